package sdk.panggame.ui.android.pgmp2sdk.model;

/**
 * The game app as Pgmp2Sdk.makeApplication made it: the fields of the app id (Base64 of
 * {no, dev, key, mk}) plus the device and package facts sent with every API call.
 */
public class AppInfoVO {

	/**
	 * The app id as the game passed it.
	 */
	private String appId = "";
	/**
	 * no
	 */
	private int appno = 0;
	/**
	 * key (16 characters; the AES key of the init call's net_data)
	 */
	private String appkey = "";
	/**
	 * mk : 2 Google, 8 OneStore
	 */
	private int market_type = 0;
	/**
	 * dev : 1 = development app id
	 */
	private int dev = 0;
	/**
	 * These start as "" rather than null, but their setters store whatever they get, so null is
	 * possible once a setter has run.
	 */
	private String game_ver = "";
	private String android_id = "";
	private String device_model = "";
	private String locale_code = "";
	private String curPackageName = "";
	/**
	 * 1 = the device takes notifications.
	 */
	private int config_notify = 1;
	private String pushid = "";

	public AppInfoVO() {
		super();
	}

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		// appId is kept as given; the parsed fields below are set separately and are not checked
		// against it.
		this.appId = appId;
	}
	public int getAppno() {
		return appno;
	}
	public void setAppno(int appno) {
		this.appno = appno;
	}
	public String getAppkey() {
		return appkey;
	}
	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	public int getMarket_type() {
		return market_type;
	}
	public void setMarket_type(int market_type) {
		this.market_type = market_type;
	}
	public int getDev() {
		return dev;
	}
	public void setDev(int dev) {
		this.dev = dev;
	}
	public String getGame_ver() {
		return game_ver;
	}
	public void setGame_ver(String game_ver) {
		this.game_ver = game_ver;
	}
	public String getAndroid_id() {
		return android_id;
	}
	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}
	public String getDevice_model() {
		return device_model;
	}
	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}
	public String getLocale_code() {
		return locale_code;
	}
	public void setLocale_code(String locale_code) {
		this.locale_code = locale_code;
	}
	public String getCurPackageName() {
		return curPackageName;
	}
	public void setCurPackageName(String curPackageName) {
		this.curPackageName = curPackageName;
	}
	/**
	 * config_notify and pushid have no setters: outside this class they always read 1 and "".
	 */
	public int getConfig_notify() {
		return config_notify;
	}
	public String getPushid() {
		return pushid;
	}
}
