package sdk.panggame.ui.android.pgmp2sdk;

import org.json.simple.JSONObject;

import sdk.AndroidConfig;

/**
 * Encrypts the app_data part of an API call (appno, appkey, netkey, ...) with the SDK's fixed
 * AppData key.
 */
public class AppDataUtils {

	private AppDataUtils() {
	}

	/**
	 * @return Base64 (no line breaks) of AES/ECB/PKCS5Padding over the JSON text, null on failure.
	 */
	public static String encryptJson(JSONObject json) {
		// A null from NetDataUtils, for a missing key or a failed encryption, is returned as it
		// is.
		return NetDataUtils.encryptJson(AndroidConfig.SDK_PGMP_AES_KEY_AppData, json);
	}
}
