package sdk.panggame.ui.android.pgmp2sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;

import fororojar.util.DataMap;

/**
 * The logged-in game user, from the login fields of a login answer. A LoginVO with guid 0 (as
 * new LoginVO() has) is nobody.
 */
public class LoginVO {

	private long guid = 0L;
	private String loginkey = "";
	/**
	 * 1 = guest account.
	 */
	private int is_guest = 0;
	private String email = "";
	private int idsort = 0;
	/**
	 * popup_list : {seq, url, link_url, is_newapp} each.
	 */
	private List<DataMap> popupListMap = null;
	private JSONArray level_product_json = null;
	private int is_test_purchase = 0;
	private int is_call_consume_purchase = 0;

	public LoginVO() {
		super();
	}

	/**
	 * @param map a login answer as a DataMap
	 */
	public LoginVO(DataMap map) {
		super();
		// map must not be null; null strings from it become "" through text().
		guid = map.getLong("guid");
		loginkey = text(map, "loginkey");
		is_guest = map.getInt("is_guest");
		email = text(map, "email");
		idsort = map.getInt("idsort");
		// Unlike new LoginVO(), which leaves popupListMap null, this always sets a list, empty
		// when popup_list is absent.
		popupListMap = toListMap(map.get("popup_list"));
		is_test_purchase = map.getInt("is_test_purchase");
		is_call_consume_purchase = map.getInt("is_call_consume_purchase");
	}

	private static String text(DataMap map, String key) {
		String value = map.getString(key);
		return (value == null) ? "" : value;
	}

	/**
	 * popup_list is a list of maps; anything else is an empty list.
	 */
	@SuppressWarnings("unchecked")
	private static List<DataMap> toListMap(Object value) {
		List<DataMap> result = new ArrayList<DataMap>();
		if (value instanceof List) {
			for (Object item : (List<Object>) value) {
				// Items that are not DataMaps are skipped, so the result can be shorter than
				// popup_list.
				if (item instanceof DataMap) {
					result.add((DataMap) item);
				}
			}
		}
		return result;
	}

	public long getGuid() {
		return guid;
	}
	public String getLoginkey() {
		return loginkey;
	}
	public int getIs_guest() {
		return is_guest;
	}
	public void setIs_guest(int is_guest) {
		this.is_guest = is_guest;
	}
	public String getEmail() {
		return email;
	}
	public int getIdsort() {
		return idsort;
	}
	public List<DataMap> getPopupListMap() {
		return popupListMap;
	}
	public void setLevel_product_json(JSONArray level_product_json) {
		this.level_product_json = level_product_json;
	}
	public int getIs_test_purchase() {
		return is_test_purchase;
	}
	public int getIs_call_consume_purchase() {
		return is_call_consume_purchase;
	}
}
