package sdk.panggame.ui.android.pgmp2sdk;

import fororojar.util.DataMap;

/**
 * Parsed answer of a PGP server API: result_code, result_msg, open_type and the whole answer as a
 * DataMap. A fresh object has code 0, an empty message and no response map.
 */
public class PgmpApiResultVO {

	/**
	 * result_code. 1 = success.
	 */
	private int code = 0;

	/**
	 * result_msg, "" when absent.
	 */
	private String message = "";

	/**
	 * The answer object, null when the answer was not a JSON object.
	 */
	private DataMap responseMap = null;

	/**
	 * open_type : the SDK screen (fragment type) the answer asks to open, 0 for none.
	 */
	private int openType = 0;

	public PgmpApiResultVO() {
		super();
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		// A null message is stored as "", so getMessage never returns null.
		this.message = (message == null) ? "" : message;
	}
	public DataMap getResponseMap() {
		return responseMap;
	}
	public void setResponseMap(DataMap responseMap) {
		// The map is kept as given, null included; getResponseMap hands back the same object.
		this.responseMap = responseMap;
	}
	public int getOpenType() {
		return openType;
	}
	public void setOpenType(int openType) {
		this.openType = openType;
	}
}
