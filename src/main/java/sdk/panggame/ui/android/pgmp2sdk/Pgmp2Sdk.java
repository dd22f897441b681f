package sdk.panggame.ui.android.pgmp2sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import fororojar.util.DataMap;
import fororojar.util.SimpleJSONUtils;

import sdk.AndroidConfig;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.SubAsyncTaskObj;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionCheckActivity;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;

import user.ProjectConfig;

/**
 * Core of the SDK: the game app (makeApplication), its settings from the PGP server
 * (reloadInitApi), the logged-in user, the server calls and the openers of the SDK screens.
 * One instance per process.
 */
@SuppressWarnings("unchecked")
public class Pgmp2Sdk {

	private static Pgmp2Sdk instance;

	/**
	 * Synchronized so that two threads asking at the same time still create only one instance.
	 */
	public static synchronized Pgmp2Sdk getInstance() {
		if (instance == null) {
			instance = new Pgmp2Sdk();
		}
		return instance;
	}

	/**
	 * The system property that points every call at one server (runs and tests set it to the
	 * server stand-in).
	 */
	private static final String PROPERTY_API_URL = "pgmp.api.url";
	private static final String API_PATH = "pgmp/api/client/";
	/**
	 * The notice page, under PgpLink.getDirNameWebView().
	 */
	private static final String PATH_LOGIN_AFTER_NOTICE = "/login_after_notice.jsp";
	/**
	 * The customer service page, under PgpLink.getDirNameWebView().
	 */
	private static final String PATH_CS_CENTER = "/cs_center.jsp";
	private static final int API_CONNECT_TIMEOUT = 10000;
	private static final int REQUEST_CODE_PERMISSION = 7001;

	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	private LoginVO loginVO = null;
	/**
	 * The last init answered maintenance (open_type 430) or a closed game (431).
	 */
	private boolean isCheckGame = false;
	/**
	 * ActivityInfo.SCREEN_ORIENTATION_* that the game activity requested, taken in makeApplication.
	 */
	private int gameOrientationResId = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	private Pgmp2Sdk() {
	}

	//*********************************************************************************************//
	// App and init
	//*********************************************************************************************//

	/**
	 * Makes the AppInfoVO from the app id (Base64 of the JSON object {no, dev, key, mk}) and the
	 * current Activity. False when the id does not parse or lacks its number or key.
	 */
	public boolean makeApplication(String csGameId, String csGameVer) {
		boolean isSuccess = false;
		try {
			// Bad Base64 or text that is not JSON throws, and the catch turns that into false. A
			// parsed array or number fails the instanceof check below.
			String json = new String(Base64.decode(csGameId, Base64.DEFAULT), StandardCharsets.UTF_8);
			Object parsed = new JSONParser().parse(json);
			if (parsed instanceof JSONObject) {
				DataMap idMap = SimpleJSONUtils.castJSONObjectToDataMap((JSONObject) parsed);
				String key = idMap.getString("key");
				// Only no and key are required. The other id fields are read however DataMap reads
				// absent keys.
				if (idMap.getInt("no") > 0 && key != null && !key.isEmpty()) {
					Context ctx = PgpLink.getCurCtx();
					Activity act = PgpLink.getCurAct();

					AppInfoVO vo = new AppInfoVO();
					vo.setAppId(csGameId);
					vo.setAppno(idMap.getInt("no"));
					vo.setAppkey(key);
					vo.setMarket_type(idMap.getInt("mk"));
					vo.setDev(idMap.getInt("dev"));
					// Empty strings instead of null, so the net_data fields built from these
					// values are always text.
					vo.setGame_ver(csGameVer == null ? "" : csGameVer);
					vo.setDevice_model(Build.MODEL == null ? "" : Build.MODEL);
					vo.setLocale_code(Locale.getDefault().toString());
					// Without a context, android_id and the package name stay as AppInfoVO left
					// them.
					if (ctx != null) {
						String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
						vo.setAndroid_id(androidId == null ? "" : androidId);
						vo.setCurPackageName(ctx.getPackageName());
					}
					// appInfoVO is replaced only on success, so a failed call keeps the earlier
					// app.
					this.appInfoVO = vo;
					// The orientation is read once, here, from the Activity current at this
					// moment. SDK screens reuse it later.
					this.gameOrientationResId = (act != null) ? act.getRequestedOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
		if (isDebug())
			Log.d("PGMP2SDK", "PGMP2SDK, makeApplication(" + isSuccess + ")");
		return isSuccess;
	}

	public AppInfoVO getAppInfoVO() {
		return appInfoVO;
	}

	/**
	 * Calls init_game.jsp. On code 1 the InitGameVO is replaced; otherwise the old one is kept and
	 * the answer goes to apiErrorResult (430 opens the maintenance screen). Returns result_code,
	 * 0 when there was no answer or no app.
	 */
	public int reloadInitApi() {
		int nResult = 0;
		try {
			if (appInfoVO != null) {
				JSONObject appData = new JSONObject();
				appData.put("appno", appInfoVO.getAppno());
				appData.put("appkey", appInfoVO.getAppkey());
				// init has no netkey yet, so an empty one is sent.
				appData.put("netkey", "");

				JSONObject netData = new JSONObject();
				netData.put("android_id", appInfoVO.getAndroid_id());
				netData.put("market_type", appInfoVO.getMarket_type());
				netData.put("game_ver", appInfoVO.getGame_ver());
				netData.put("device_model", appInfoVO.getDevice_model());

				// The init call has no netkey yet: its net_data is encrypted with the appkey.
				String answer = getResponseData(getPGPSeverURL(getPGPApiConnectTimeout()), API_PATH + "init_game.jsp", getPGPApiConnectTimeout(),
						AppDataUtils.encryptJson(appData), NetDataUtils.encryptJson(appInfoVO.getAppkey(), netData));
				PgmpApiResultVO vo = apiResponseToJSONObject(answer);
				nResult = vo.getCode();
				// With no JSON object in the answer (null, "", "-3" or other text), initGameVO and
				// isCheckGame stay as they were and no screen opens. nResult is then 0.
				if (vo.getResponseMap() != null) {
					if (vo.getCode() == 1) {
						isCheckGame = false;
						// The whole answer is parsed again, because InitGameVO takes the raw
						// object, not the DataMap.
						initGameVO = new InitGameVO(parseObject(answer));
					} else {
						// Any failed init clears isCheckGame unless open_type is 430 or 431.
						isCheckGame = (vo.getOpenType() == 430 || vo.getOpenType() == 431);
						apiErrorResult(vo);
					}
				}
				if (isDebug())
					Log.d("PGMP2SDK", "PGMP2SDK, reloadInitApi(" + nResult + "), checkGame(" + isCheckGame + ")");
			}
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
		return nResult;
	}

	public InitGameVO getInitGameVO() {
		return initGameVO;
	}

	public boolean isDev() {
		return appInfoVO != null && appInfoVO.getDev() == 1;
	}

	/**
	 * Debug logging is on for a development app id.
	 */
	public boolean isDebug() {
		return isDev();
	}

	public boolean isCheckGame() {
		return isCheckGame;
	}

	public String getTargetSdkVersion() {
		Context ctx = PgpLink.getCurCtx();
		return (ctx == null) ? "" : String.valueOf(ctx.getApplicationInfo().targetSdkVersion);
	}

	public int getGameOrientationResId() {
		return gameOrientationResId;
	}

	public boolean isGameOrientationLandScape() {
		return gameOrientationResId == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| gameOrientationResId == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				|| gameOrientationResId == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
				|| gameOrientationResId == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
	}

	/**
	 * The init answer's company_name, else the SDK's.
	 */
	public String getCompanyName() {
		// An empty company_name from init also falls back to the SDK name.
		if (initGameVO != null && !initGameVO.getCompany_name().isEmpty())
			return initGameVO.getCompany_name();
		return ProjectConfig.SDK_COMPANY_NAME;
	}

	//*********************************************************************************************//
	// Server
	//*********************************************************************************************//

	/**
	 * The system property pgmp.api.url when set; else the dev address (falling back to the second
	 * one) for a dev app, the real one (falling back to a random one of the list) for a live app.
	 * Always with the context path.
	 */
	public String getPGPSeverURL(int nTimeout) {
		// The property is read on every call and wins without any probe, so setting or clearing it
		// takes effect on the next request.
		String url = System.getProperty(PROPERTY_API_URL);
		if (url != null && !url.isEmpty())
			return url + AndroidConfig.SDK_PGMP_contextPath;

		SubHttpURLObj http = new SubHttpURLObj();
		if (isDev()) {
			url = AndroidConfig.SDK_PGP4_devApiURL;
			// Every call probes the first address first, so a dead first server adds up to
			// nTimeout ms before each request. The fallback is returned without a probe.
			if (!http.isConnected(url + AndroidConfig.SDK_PGMP_contextPath, nTimeout))
				url = AndroidConfig.SDK_PGP4_devApiURL_1;
		} else {
			url = AndroidConfig.SDK_PGP4_realApiURL;
			if (!http.isConnected(url + AndroidConfig.SDK_PGMP_contextPath, nTimeout))
				url = AndroidConfig.SDK_PGP4_realApiRandomURL_LIST[new Random().nextInt(AndroidConfig.SDK_PGP4_realApiRandomURL_LIST.length)];
		}
		return url + AndroidConfig.SDK_PGMP_contextPath;
	}

	public int getPGPApiConnectTimeout() {
		return API_CONNECT_TIMEOUT;
	}

	/**
	 * POSTs {"app_data": .., "net_data": ..} to base/apiPath and returns the answer text ("" or
	 * "-3" as SubAsyncTaskObj leaves it, null when the call could not run).
	 */
	public String getResponseData(String csBaseUrl, String csApiPath, int nTimeout, String csAppData, String csNetData) {
		String response = null;
		try {
			JSONObject body = new JSONObject();
			body.put("app_data", csAppData);
			body.put("net_data", csNetData);
			// The body is JSON text whose two values are already-encrypted Base64 strings.
			SubAsyncTaskObj task = new SubAsyncTaskObj(22, csBaseUrl + "/" + csApiPath, nTimeout, ProjectConfig.SDK_USER_AGENT, body.toJSONString());
			// get() blocks the calling thread until the task has finished.
			task.execute().get();
			// The text the task left, or "" and "-3", passed on unchanged.
			response = task.callBackResponseData;
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
		if (isDebug())
			Log.d("PGMP2SDK", "PGMP2SDK, getResponseData(" + csApiPath + ") : " + response);
		return response;
	}

	/**
	 * Never null. responseMap stays null when the text is not a JSON object.
	 */
	public PgmpApiResultVO apiResponseToJSONObject(String csResponse) {
		PgmpApiResultVO vo = new PgmpApiResultVO();
		// parseObject gives null for null, blank or non-object text. The result then keeps the
		// defaults of a new PgmpApiResultVO.
		JSONObject object = parseObject(csResponse);
		if (object != null) {
			DataMap map = SimpleJSONUtils.castJSONObjectToDataMap(object);
			vo.setResponseMap(map);
			vo.setCode(map.getInt("result_code"));
			vo.setMessage(map.getString("result_msg"));
			vo.setOpenType(map.getInt("open_type"));
		}
		return vo;
	}

	private JSONObject parseObject(String text) {
		try {
			// Blank text counts as no answer and is never handed to the parser.
			if (text != null && !text.trim().isEmpty()) {
				Object parsed = new JSONParser().parse(text.trim());
				if (parsed instanceof JSONObject)
					return (JSONObject) parsed;
			}
		} catch (Exception e) {
			if (isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, not a JSON object : " + text);
		}
		return null;
	}

	/**
	 * Opens the screen that the answer's open_type names (the notice, popups and CS center through
	 * their openers); otherwise shows result_msg, if any.
	 */
	public void apiErrorResult(PgmpApiResultVO vo) {
		if (vo == null)
			return;
		if (isDebug())
			Log.d("PGMP2SDK", "PGMP2SDK, apiErrorResult. code(" + vo.getCode() + "), open_type(" + vo.getOpenType() + "), msg(" + vo.getMessage() + ")");
		// Only one action is taken. 4100 and 4130 go first, because their openers add page data or
		// fall back to the notice. Any other type known to FragmentConst opens directly, and 450
		// is routed to the CS center by openSdkActivity(int).
		if (vo.getOpenType() == 4100) {
			openLoginAftrNotice();
		} else if (vo.getOpenType() == 4130) {
			openPopupListActivity();
		} else if (FragmentConst.getFragmentMaps().containsKey(vo.getOpenType())) {
			openSdkActivity(vo.getOpenType());
		} else if (!vo.getMessage().isEmpty()) {
			showToast(vo.getMessage());
		}
	}

	/**
	 * base + "/" + path + "?app_data=..&net_data=.." (URL-encoded).
	 */
	public String getWebViewUrl(String csPath, String csAppData, String csNetData) {
		// This also probes the server, as getPGPSeverURL does for API calls.
		return getPGPSeverURL(getPGPApiConnectTimeout()) + "/" + csPath + "?app_data=" + urlEncode(csAppData) + "&net_data=" + urlEncode(csNetData);
	}

	private static String urlEncode(String text) {
		try {
			// A null value gives an empty parameter, so both app_data= and net_data= are always
			// present.
			return (text == null) ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * app_data of a call after init: appno, appkey, netkey.
	 */
	private JSONObject appData() {
		JSONObject appData = new JSONObject();
		appData.put("appno", appInfoVO.getAppno());
		appData.put("appkey", appInfoVO.getAppkey());
		appData.put("netkey", initGameVO.getNetkey());
		return appData;
	}

	/**
	 * Sends one API call after init. A fresh result (code 0) when there is no app or init yet.
	 */
	private PgmpApiResultVO callApi(String csApiName, JSONObject netData) {
		PgmpApiResultVO vo = new PgmpApiResultVO();
		try {
			// Before makeApplication and a successful init nothing is sent, and the caller gets
			// code 0 with no responseMap.
			if (appInfoVO != null && initGameVO != null) {
				String answer = getResponseData(getPGPSeverURL(getPGPApiConnectTimeout()), API_PATH + csApiName, getPGPApiConnectTimeout(),
						AppDataUtils.encryptJson(appData()), NetDataUtils.encryptJson(initGameVO.getNetkey(), netData));
				vo = apiResponseToJSONObject(answer);
			}
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
		return vo;
	}

	//*********************************************************************************************//
	// Login state
	//*********************************************************************************************//

	public LoginVO getLoginVO() {
		return loginVO;
	}

	public boolean isLogined() {
		// A LoginVO with guid 0 or less does not count as logged in.
		return loginVO != null && loginVO.getGuid() > 0;
	}

	public boolean isGuest() {
		return loginVO != null && loginVO.getIs_guest() == 1;
	}

	/**
	 * Keeps the login of a successful login answer (guid and loginkey also on the device, for the
	 * auto login after a restart), takes its open_type, and calls OnLoginListener at once when
	 * game_option android_callback_login_listener is 1 (otherwise the notice screen calls it when
	 * it closes).
	 */
	public PgmpApiResultVO setLoginCompleteVO(PgmpApiResultVO vo) {
		// A null vo or one without a responseMap is returned unchanged, and the kept login stays.
		if (vo != null && vo.getResponseMap() != null) {
			loginVO = new LoginVO(vo.getResponseMap());
			// The guid is stored as text under the per-app key. openSdkActivity(99) parses it back
			// with Long.parseLong.
			SharedPreferencesUtils.getInstance().write(loginKey(), "guid", String.valueOf(loginVO.getGuid()), PgpLink.getCurCtx());
			SharedPreferencesUtils.getInstance().write(loginKey(), "loginkey", loginVO.getLoginkey(), PgpLink.getCurCtx());
			vo.setOpenType(vo.getResponseMap().getInt("open_type"));
			if (isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, setLoginCompleteVO. guid(" + loginVO.getGuid() + "), is_guest(" + loginVO.getIs_guest() + "), open_type(" + vo.getOpenType() + ")");

			// This runs before loginAPI opens any open_type screen. The game therefore hears of
			// the login first.
			if (gameOption("android_callback_login_listener") == 1 && PgpLink.getCallBackListener() != null) {
				PgpLink.getCallBackListener().OnLoginListener(loginVO.getGuid(), loginVO.getIs_guest(), loginVO.getEmail(), loginVO.getIdsort());
			}
		}
		return vo;
	}

	/**
	 * The user logged out: forget the login.
	 */
	public void clearGameUser() {
		deleteLoginVO();
	}

	/**
	 * Forgets the login, in memory and on the device.
	 */
	public void deleteLoginVO() {
		loginVO = null;
		// removeAll drops both guid and loginkey kept under this app's key.
		SharedPreferencesUtils.getInstance().removeAll(loginKey(), PgpLink.getCurCtx());
	}

	/**
	 * logout.jsp; on code 1 the user is cleared and OnLogoutListener is called. Not logged in:
	 * nothing is sent and the result has code 0.
	 */
	public PgmpApiResultVO logoutListener() {
		PgmpApiResultVO vo = new PgmpApiResultVO();
		if (isLogined()) {
			vo = callApi("logout.jsp", userData());
			// The login is kept when logout fails or gets no answer.
			if (vo.getCode() == 1) {
				clearGameUser();
				if (PgpLink.getCallBackListener() != null) {
					PgpLink.getCallBackListener().OnLogoutListener();
					if (isDebug())
						Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener");
				}
			}
		}
		return vo;
	}

	/**
	 * resign_game.jsp for the logged-in user (the caller logs out afterwards).
	 */
	public PgmpApiResultVO resignGameAPI() {
		PgmpApiResultVO vo = new PgmpApiResultVO();
		if (isLogined()) {
			vo = callApi("resign_game.jsp", userData());
		}
		return vo;
	}

	/**
	 * upgrade_guest.jsp: the logged-in guest gets an id and a password. Not logged in: nothing is
	 * sent and the result has code 0.
	 */
	public PgmpApiResultVO guestUpgradeAPI(String id, String password) {
		if (!isLogined())
			return new PgmpApiResultVO();
		// userData dereferences loginVO. The isLogined check above guarantees it is set.
		JSONObject netData = userData();
		netData.put("id", id);
		netData.put("password", password);
		return callApiAndReport("upgrade_guest.jsp", netData);
	}

	/**
	 * Needs a non-null loginVO. Every caller checks isLogined first.
	 */
	private JSONObject userData() {
		JSONObject netData = new JSONObject();
		netData.put("guid", loginVO.getGuid());
		netData.put("loginkey", loginVO.getLoginkey());
		return netData;
	}

	public void setLevelProductJsonInLoginVO(JSONArray levelProductJson) {
		if (loginVO != null)
			loginVO.setLevel_product_json(levelProductJson);
	}

	public boolean isTestPurchaseGuid() {
		return loginVO != null && loginVO.getIs_test_purchase() == 1;
	}

	public boolean isCallConsumePurchaseGuid() {
		return loginVO != null && loginVO.getIs_call_consume_purchase() == 1;
	}

	/**
	 * login.jsp (id, password) or sns_login.jsp (sns_type, sns_id, email): adds the device fields,
	 * and on code 1 keeps the login and opens the open_type screen as auto login does; otherwise
	 * apiErrorResult.
	 */
	public PgmpApiResultVO loginAPI(String csApiName, JSONObject netData) {
		PgmpApiResultVO vo = new PgmpApiResultVO();
		try {
			if (appInfoVO != null && initGameVO != null) {
				JSONObject data = new JSONObject();
				// The caller's fields are copied first. A caller field with the same name as a
				// device field below is overwritten.
				if (netData != null)
					data.putAll(netData);
				data.put("android_id", appInfoVO.getAndroid_id());
				data.put("market_type", appInfoVO.getMarket_type());
				data.put("game_ver", appInfoVO.getGame_ver());
				data.put("device_model", appInfoVO.getDevice_model());
				data.put("config_notify", appInfoVO.getConfig_notify());
				data.put("pushid", appInfoVO.getPushid());

				vo = callApi(csApiName, data);
				// A failed answer with a responseMap goes to apiErrorResult. With no answer at
				// all, apiErrorResult only logs.
				if (vo.getResponseMap() != null && vo.getCode() == 1) {
					// The login is kept before any screen opens, so openSdkActivity puts guid and
					// loginkey into the screen's intent.
					vo = setLoginCompleteVO(vo);
					// Other open_type values open nothing after a successful login. 4130 without
					// popups falls back to the notice.
					if (vo.getOpenType() == 4130) {
						openPopupListActivity();
					} else if (vo.getOpenType() == 4100) {
						openLoginAftrNotice();
					} else if (vo.getOpenType() == 460) {
						openDeleteMemberActivity();
					} else if (vo.getOpenType() == 420) {
						openBlockMemberActivity();
					}
				} else {
					apiErrorResult(vo);
				}
			}
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
		return vo;
	}

	//*********************************************************************************************//
	// Options and texts
	//*********************************************************************************************//

	/**
	 * A game_option flag (0 when unset or before init).
	 */
	private int gameOption(String key) {
		if (initGameVO != null && initGameVO.getGameOptionMap() != null)
			return initGameVO.getGameOptionMap().getInt(key);
		return 0;
	}

	private int googleApi(String key) {
		if (initGameVO != null && initGameVO.getGoogleApiMap() != null)
			return initGameVO.getGoogleApiMap().getInt(key);
		return 0;
	}

	private boolean isEnglish() {
		return initGameVO != null && initGameVO.getSdkType() == AndroidConfig.SDK_TYPE_GLOBAL_VERSION;
	}

	public boolean isUsePangLogin() {
		return gameOption("android_use_panglogin") == 1;
	}

	public boolean isUseFirsAgree() {
		return gameOption("android_use_first_agree") == 1;
	}

	private String loginKey() {
		// Keys are per app number, for example appno 123 gives "pgmp_login_123". Before
		// makeApplication every app uses "pgmp_login_0".
		return "pgmp_login_" + ((appInfoVO != null) ? appInfoVO.getAppno() : 0);
	}

	private String firstAgreeKey() {
		return "pgmp_first_agree_" + ((appInfoVO != null) ? appInfoVO.getAppno() : 0);
	}

	/**
	 * True until the user's consent is saved on this device.
	 */
	public boolean isBeforeFirstAgree() {
		// Only the exact value "Y" counts. A missing or other value means consent is still needed.
		return !"Y".equals(SharedPreferencesUtils.getInstance().read(firstAgreeKey(), PgpLink.getCurCtx()));
	}

	public void setSharedPreferencesFirstAgree() {
		SharedPreferencesUtils.getInstance().write(firstAgreeKey(), "Y", PgpLink.getCurCtx());
	}

	public void deleteSharedPreferencesFirstAgree() {
		SharedPreferencesUtils.getInstance().removeAll(firstAgreeKey(), PgpLink.getCurCtx());
	}

	public String getFirstAgreeTitleUselaw() {
		return isEnglish() ? "Terms of Service" : "이용약관";
	}

	public String getFirstAgreeTitlePrivacy() {
		return isEnglish() ? "Privacy Policy" : "개인정보 수집 및 이용";
	}

	public String getFirstAgreeTitleChangeCompany() {
		return isEnglish() ? "Transfer of Service" : "서비스 이관 동의";
	}

	public boolean isNotUseWebViewCaChe() {
		return gameOption("android_not_use_webview_cache") == 1;
	}

	public boolean isUseWebViewHardWareAcceleration() {
		return gameOption("android_use_webview_hardware_acceleration") == 1;
	}

	public boolean isSimpleApiSdkAdWebSiteFullScreen() {
		return gameOption("android_simple_api_sdk_ad_website_fullscreen") == 1;
	}

	public boolean isFaceBookURL(String url) {
		if (url == null)
			return false;
		String lower = url.toLowerCase(Locale.ROOT);
		// "http" also covers https. facebook.com may appear anywhere in the url, the query
		// included.
		return lower.startsWith("http") && lower.contains("facebook.com");
	}

	/**
	 * The Facebook app's scheme for a facebook.com page.
	 */
	public String getFaceBookAppSchemURL(String url) {
		return "fb://facewebmodal/f?href=" + url;
	}

	/**
	 * Urls that another app opens: store pages and every scheme a web view does not load itself.
	 */
	public boolean isNewAppToURI(String url) {
		if (url == null || url.isEmpty())
			return false;
		String lower = url.toLowerCase(Locale.ROOT);
		// An http(s) url goes to another app only for the two store addresses. All other web pages
		// stay in the web view.
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return lower.contains("play.google.com/store") || lower.contains("://onesto.re/");
		}
		// Every other scheme counts as another app's, for example "market:", "intent:" or "tel:".
		// Only about, javascript, file and data stay.
		return !(lower.startsWith("about:") || lower.startsWith("javascript:") || lower.startsWith("file:") || lower.startsWith("data:"));
	}

	public void copyClipBoard(String text) {
		try {
			Context ctx = PgpLink.getCurCtx();
			if (ctx != null && text != null) {
				ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("pgmpsdk", text));
			}
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
	}

	//*********************************************************************************************//
	// Game and pay
	//*********************************************************************************************//

	/**
	 * gameuser_level.jsp: guid (0 without a login), cur_game_server, level, char_name.
	 */
	public PgmpApiResultVO gameUserLevelAPI(String csServerNo, int nLevelNo, String csGameChName) {
		JSONObject netData = new JSONObject();
		netData.put("guid", (loginVO != null) ? loginVO.getGuid() : 0L);
		netData.put("cur_game_server", csServerNo);
		netData.put("level", nLevelNo);
		netData.put("char_name", csGameChName);
		return callApiAndReport("gameuser_level.jsp", netData);
	}

	private PgmpApiResultVO callApiAndReport(String csApiName, JSONObject netData) {
		PgmpApiResultVO vo = callApi(csApiName, netData);
		// Success (code 1) and a missing answer are both silent. Only a server error reaches
		// apiErrorResult.
		if (vo.getResponseMap() != null && vo.getCode() != 1)
			apiErrorResult(vo);
		return vo;
	}

	private String gameGradeKey(long nGuid, String csServerNo, int nLevelNo, String csGameChName) {
		// For example appno 7, guid 42, server "s1", level 10 and character "Hero" give
		// "pgmp_game_grade_7_42_s1_10_Hero". Each level has its own key.
		return "pgmp_game_grade_" + ((appInfoVO != null) ? appInfoVO.getAppno() : 0) + "_" + nGuid + "_" + csServerNo + "_" + nLevelNo + "_" + csGameChName;
	}

	/**
	 * 1 once the game-grade screen was opened for this guid, server, level and character; 0 before.
	 */
	public int getSharedPrefGameGradeLevelInfo(long nGuid, String csServerNo, int nLevelNo, String csGameChName) {
		String value = SharedPreferencesUtils.getInstance().read(gameGradeKey(nGuid, csServerNo, nLevelNo, csGameChName), PgpLink.getCurCtx());
		// Only the stored text "1" counts. Anything else, including no value, gives 0.
		return "1".equals(value) ? 1 : 0;
	}

	public void setSharedPrefGameGradeLevelInfo(long nGuid, String csServerNo, int nLevelNo, String csGameChName) {
		SharedPreferencesUtils.getInstance().write(gameGradeKey(nGuid, csServerNo, nLevelNo, csGameChName), "1", PgpLink.getCurCtx());
	}

	/**
	 * purchase_auth_insert.jsp: the purchase and its receipt; the answer carries pgp4purchasetoken.
	 */
	public PgmpApiResultVO purchaseAuthDataInsertAPI(PurchaseVO purchaseVO) {
		if (purchaseVO == null)
			return new PgmpApiResultVO();
		JSONObject netData = new JSONObject();
		// The purchase's own guid is used when it is above 0 or nobody is logged in. Otherwise the
		// logged-in guid is used.
		netData.put("guid", (purchaseVO.getGuid() > 0 || loginVO == null) ? purchaseVO.getGuid() : loginVO.getGuid());
		netData.put("game_ver", purchaseVO.getGame_ver());
		netData.put("device_model", purchaseVO.getDevice_model());
		netData.put("char_name", purchaseVO.getChar_name());
		netData.put("cur_game_server", purchaseVO.getCur_game_server());
		netData.put("product_id", purchaseVO.getProduct_id());
		netData.put("orderId", purchaseVO.getOrderId());
		netData.put("product_price", purchaseVO.getProduct_price());
		netData.put("price_unit", purchaseVO.getPrice_unit());
		netData.put("product_count", purchaseVO.getProduct_count());
		netData.put("payload", purchaseVO.getPayload());
		// The receipt is sent as JSON text, or "" when the purchase has none.
		netData.put("receipt", (purchaseVO.getPurchaseInfoJSON() != null) ? purchaseVO.getPurchaseInfoJSON().toJSONString() : "");
		return callApiAndReport("purchase_auth_insert.jsp", netData);
	}

	/**
	 * purchase_auth_data.jsp: what purchase_auth_insert.jsp kept for this order.
	 */
	public PgmpApiResultVO getPurchaseAuthData(String orderId) {
		JSONObject netData = new JSONObject();
		netData.put("orderId", orderId);
		return callApiAndReport("purchase_auth_data.jsp", netData);
	}

	/**
	 * 1 lets a purchase start while another one is in progress.
	 */
	public int getUsePurchaseDuplication() {
		return gameOption("android_use_purchase_duplication");
	}

	/**
	 * 1 dollar, 2 won, 3 yen, 4 yuan, 5 Taiwan dollar; 2 when unset.
	 */
	public int getGoogleMarketMoneyUnit() {
		int unit = googleApi("google_market_money_unit");
		// 0 or a negative value, including an unset option or no init, falls back to 2.
		return (unit > 0) ? unit : 2;
	}

	public int getOnestoreMarketMoneyUnit() {
		int unit = googleApi("onestore_market_money_unit");
		return (unit > 0) ? unit : 2;
	}

	public String getPurchaseDoingMessage() {
		return isEnglish() ? "A purchase is in progress. Please try again in a moment."
				: "결제가 진행중입니다. 잠시 후 다시 시도해 주세요.";
	}

	public String getUnConsumePurchaseMessage() {
		return isEnglish() ? "There is a purchase whose item has not been given yet. Receive it now?"
				: "아직 지급되지 않은 결제건이 있습니다. 지금 지급받으시겠습니까?";
	}

	//*********************************************************************************************//
	// Screens
	//*********************************************************************************************//

	/**
	 * Starts PgmpSdkBaseActivity with the screen type, the game's orientation and the login (for
	 * 99 without one in memory, the login kept on the device), from PgpLink.getCurAct() (or,
	 * without one, from the context as a new task).
	 */
	public void openSdkActivity(int fragmentTp) {
		// 450 always goes through openCSCenterActivity, even from apiErrorResult, so the page gets
		// its app and user data.
		if (fragmentTp == 450)
			openCSCenterActivity();
		else
			openSdkActivity(fragmentTp, null);
	}

	private void openSdkActivity(int fragmentTp, Bundle extras) {
		try {
			Activity act = PgpLink.getCurAct();
			// An Activity is preferred. When only a context is available, NEW_TASK is added below,
			// which Android needs to start an Activity from a non-Activity context.
			Context ctx = (act != null) ? act : PgpLink.getCurCtx();
			if (ctx == null)
				return;
			Intent intent = new Intent(ctx, PgmpSdkBaseActivity.class);
			if (extras != null)
				intent.putExtras(extras);
			// The caller's extras go in first. The fixed keys below overwrite any of the same
			// name.
			intent.putExtra("fragmentTp", fragmentTp);
			intent.putExtra("orientationResId", getGameOrientationResId());
			intent.putExtra("useBackButton", true);
			// A login in memory always wins over the one kept on the device.
			if (isLogined()) {
				intent.putExtra("guid", loginVO.getGuid());
				intent.putExtra("loginkey", loginVO.getLoginkey());
			} else if (fragmentTp == 99) {
				// auto login after a restart: the login kept on the device
				Map<String, ?> kept = SharedPreferencesUtils.getInstance().readAll(loginKey(), ctx);
				// The kept login is used only for screen 99, and only when a guid was stored.
				if (kept.get("guid") != null) {
					// A stored guid that is not a number throws. The catch then drops the whole
					// start, so no screen opens.
					intent.putExtra("guid", Long.parseLong(kept.get("guid").toString()));
					intent.putExtra("loginkey", String.valueOf(kept.get("loginkey")));
				}
			}
			if (act == null)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, openSdkActivity(" + fragmentTp + ")");
			ctx.startActivity(intent);
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
	}

	/**
	 * The popups of the login (4130); the notice when the login has none.
	 */
	public void openPopupListActivity() {
		// A missing login or an empty popup map shows the notice instead of an empty list.
		if (loginVO == null || loginVO.getPopupListMap() == null || loginVO.getPopupListMap().isEmpty()) {
			openLoginAftrNotice();
		} else {
			openSdkActivity(4130);
		}
	}

	/**
	 * The notice page (4100), with the encrypted app and user data the page is called with.
	 */
	public void openLoginAftrNotice() {
		openSdkActivity(4100, webPageExtras(PATH_LOGIN_AFTER_NOTICE));
	}

	/**
	 * The customer service page (450), called like the notice page.
	 */
	public void openCSCenterActivity() {
		openSdkActivity(450, webPageExtras(PATH_CS_CENTER));
	}

	/**
	 * The ad web site (4900) at the url the game gives.
	 */
	public void openSimpleApiSdkAdWebSiteActivity(String url) {
		Bundle extras = new Bundle();
		extras.putString("path", url);
		openSdkActivity(4900, extras);
	}

	/**
	 * path, appdata and netdata of a page of the server for the current login.
	 */
	private Bundle webPageExtras(String path) {
		Bundle extras = new Bundle();
		extras.putString("path", path);
		// Without an app or init, only the path is passed, and the page opens without appdata or
		// netdata.
		if (appInfoVO != null && initGameVO != null) {
			JSONObject appData = appData();
			// locale_code is added only for pages, not for API calls.
			appData.put("locale_code", appInfoVO.getLocale_code());
			JSONObject netData = new JSONObject();
			// Without a login the page still gets guid 0 and an empty loginkey.
			netData.put("guid", (loginVO != null) ? loginVO.getGuid() : 0L);
			netData.put("loginkey", (loginVO != null) ? loginVO.getLoginkey() : "");
			netData.put("android_id", appInfoVO.getAndroid_id());
			netData.put("market_type", appInfoVO.getMarket_type());
			netData.put("game_ver", appInfoVO.getGame_ver());
			netData.put("device_model", appInfoVO.getDevice_model());
			extras.putString("appdata", AppDataUtils.encryptJson(appData));
			extras.putString("netdata", NetDataUtils.encryptJson(initGameVO.getNetkey(), netData));
		}
		return extras;
	}

	public void openDeleteMemberActivity() {
		openSdkActivity(460);
	}

	public void openBlockMemberActivity() {
		openSdkActivity(420);
	}

	public void openPangLoginActivity() {
		openSdkActivity(4120);
	}

	public void openGuestUpgradeActivity() {
		openSdkActivity(480);
	}

	/**
	 * Keeps the new guest's login, then shows its result (470).
	 */
	public void openGuestLoginResultActivity(PgmpApiResultVO vo) {
		// The login is kept first, so the result screen's intent carries the new guest's guid and
		// loginkey. A null or empty vo still opens the screen.
		setLoginCompleteVO(vo);
		openSdkActivity(470);
	}

	//*********************************************************************************************//
	// Permissions
	//*********************************************************************************************//

	/**
	 * The asked permissions that are not granted yet (none before Android 6).
	 */
	public String[] getDoNotAllowPermissions(Activity act, Context ctx, String[] permissions) {
		List<String> result = new ArrayList<String>();
		// The given context is preferred over the Activity for the check.
		Context checkCtx = (ctx != null) ? ctx : act;
		// Before Android 6 permissions are granted at install, so nothing is reported missing.
		if (permissions != null && checkCtx != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				// Null entries are skipped instead of being checked.
				if (permission != null && checkCtx.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
					result.add(permission);
			}
		}
		// Always an array, empty when nothing is missing.
		return result.toArray(new String[0]);
	}

	/**
	 * Starts the permission screen (request code 7001) with the permissions and its image. Its
	 * Quit reaches the game as OnCheckActivityCloseListener; all grants report OnInitializeSuccess
	 * from the screen itself.
	 */
	public void useMPermmsionAgree(String[] permissions, String imageName) {
		try {
			Activity act = PgpLink.getCurAct();
			if (act != null) {
				// Only the Quit callback reaches the game. The two all-grants methods do nothing
				// here.
				AppPermissionUtils.setCallBackListener(new AppPermissionUtils.CallBackListener() {
					public void OnMAppPermissionActivityCloseListener() {
						if (PgpLink.getCallBackListener() != null)
							PgpLink.getCallBackListener().OnCheckActivityCloseListener();
					}

					public void OnMAppPermissionAllGrantsClientGameListener() {
					}

					public void OnMAppPermissionAllGrantsGameStartListener() {
					}
				});
				Intent intent = new Intent(act, AppPermissionCheckActivity.class);
				intent.putExtra("onRequestPermissionCode", REQUEST_CODE_PERMISSION);
				intent.putExtra("requirePermissions", permissions);
				intent.putExtra("doNotAllowPermissions", getDoNotAllowPermissions(act, PgpLink.getCurCtx(), permissions));
				intent.putExtra("drawableMpermissionImageName", imageName);
				// The result comes back to the current Activity's onActivityResult with request
				// code 7001.
				act.startActivityForResult(intent, REQUEST_CODE_PERMISSION);
			}
		} catch (Exception e) {
			if (isDebug())
				e.printStackTrace();
		}
	}

	//*********************************************************************************************//

	/**
	 * Toasts run on the main thread; API calls may come from a game thread.
	 */
	private void showToast(final String message) {
		final Context ctx = PgpLink.getCurCtx();
		if (ctx == null)
			return;
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
			}
		};
		// The toast runs directly on the main thread and is posted there from any other thread.
		if (Looper.myLooper() == Looper.getMainLooper())
			show.run();
		else
			new Handler(Looper.getMainLooper()).post(show);
	}
}
