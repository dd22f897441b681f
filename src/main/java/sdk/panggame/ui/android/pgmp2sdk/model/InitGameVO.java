/*
 * Turns the init answer object into read-only settings. Single values are read through one DataMap
 * copy of the answer, with a missing string turned into "". Option groups and product lists are
 * read straight from the JSONObject, so their JSON type can be checked before use. Each helper
 * falls back to "" or an empty collection for an absent or wrongly typed value. There are no
 * setters, so nothing changes after the constructor.
 */
package sdk.panggame.ui.android.pgmp2sdk.model;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import fororojar.util.DataMap;
import fororojar.util.SimpleJSONUtils;

/**
 * The game's settings as init_game.jsp answered them. The option groups are DataMaps (flags are
 * read by their snake-case names, 1 is on); the rule urls are full urls.
 */
public class InitGameVO {

	private String netkey = "";
	private int sdkType = 0;
	private String company_name = "";
	private String terms_rule_url = "";
	private String privacy_rule_url = "";
	private String change_corp_rule_url = "";
	private DataMap gameOptionMap = null;
	private DataMap googleApiMap = null;
	private DataMap naverApiMap = null;
	private DataMap facebookApiMap = null;
	private String googlePublicKey = "";
	private ArrayList<String> googleInAppProducts = null;
	private String oneStorePublicKey = "";
	private ArrayList<String> oneStoreInAppProducts = null;
	private ArrayList<String> oneStoreInAppProductsAuto = null;

	/**
	 * @param answer the init answer object
	 */
	public InitGameVO(JSONObject answer) {
		super();
		// Every single value below is read from this copy; groups and lists use the raw answer
		// instead, to test instanceof.
		DataMap map = SimpleJSONUtils.castJSONObjectToDataMap(answer);
		netkey = text(map, "netkey");
		sdkType = map.getInt("sdk_type");
		company_name = text(map, "company_name");
		terms_rule_url = text(map, "terms_rule_url");
		privacy_rule_url = text(map, "privacy_rule_url");
		change_corp_rule_url = text(map, "change_corp_rule_url");
		// A group sent as anything but an object, such as a string or an array, is treated like a
		// missing one.
		gameOptionMap = group(answer, "game_option");
		googleApiMap = group(answer, "google_api");
		naverApiMap = group(answer, "naver_api");
		facebookApiMap = group(answer, "facebook_api");
		googlePublicKey = text(map, "google_public_key");
		googleInAppProducts = list(answer, "google_inapp_products");
		oneStorePublicKey = text(map, "onestore_public_key");
		oneStoreInAppProducts = list(answer, "onestore_inapp_products");
		oneStoreInAppProductsAuto = list(answer, "onestore_inapp_products_auto");
	}

	/**
	 * A missing key gives "", so the string getters can be compared without a null check.
	 */
	private static String text(DataMap map, String key) {
		String value = map.getString(key);
		return (value == null) ? "" : value;
	}

	/**
	 * An absent or non-object group gives an empty map, so flag reads answer 0.
	 */
	private static DataMap group(JSONObject answer, String key) {
		Object value = answer.get(key);
		if (value instanceof JSONObject)
			return SimpleJSONUtils.castJSONObjectToDataMap((JSONObject) value);
		return new DataMap();
	}

	/**
	 * Each non-null element is kept as its toString() text, so a numeric array [1001, 1002]
	 * becomes "1001" and "1002". Null elements are dropped, and a missing or non-array value gives
	 * an empty list.
	 */
	private static ArrayList<String> list(JSONObject answer, String key) {
		ArrayList<String> result = new ArrayList<String>();
		Object value = answer.get(key);
		if (value instanceof JSONArray) {
			for (Object item : (JSONArray) value) {
				if (item != null)
					result.add(item.toString());
			}
		}
		return result;
	}

	public String getNetkey() {
		return netkey;
	}
	public int getSdkType() {
		return sdkType;
	}
	public String getCompany_name() {
		return company_name;
	}
	public String getTerms_rule_url() {
		return terms_rule_url;
	}
	public String getPrivacy_rule_url() {
		return privacy_rule_url;
	}
	public String getChange_corp_rule_url() {
		return change_corp_rule_url;
	}
	public DataMap getGameOptionMap() {
		return gameOptionMap;
	}
	public DataMap getGoogleApiMap() {
		return googleApiMap;
	}
	public DataMap getNaverApiMap() {
		return naverApiMap;
	}
	public DataMap getFacebookApiMap() {
		return facebookApiMap;
	}
	public String getGooglePublicKey() {
		return googlePublicKey;
	}
	/**
	 * The field itself is returned, not a copy, so a caller that edits the list changes what every
	 * later caller sees.
	 */
	public ArrayList<String> getGoogleInAppProducts() {
		return googleInAppProducts;
	}
	public String getOneStorePublicKey() {
		return oneStorePublicKey;
	}
	public ArrayList<String> getOneStoreInAppProducts() {
		return oneStoreInAppProducts;
	}
	public ArrayList<String> getOneStoreInAppProductsAuto() {
		return oneStoreInAppProductsAuto;
	}
}
