package sdk.panggame.ui.android.pgmp2sdk;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONObject;

/**
 * Encrypts the net_data part of an API call with the netkey from init (the init call itself uses
 * the app's appkey).
 */
public class NetDataUtils {

	private NetDataUtils() {
	}

	/**
	 * AES/ECB/PKCS5Padding with the UTF-8 bytes of the 16-character key; the result is Base64
	 * without line breaks. A null or empty key or json gives null.
	 */
	public static String encryptJson(String key, JSONObject json) {
		String result = null;
		try {
			// Nothing is encrypted without a key and a json. A key that is not 16, 24 or 32 UTF-8
			// bytes makes init throw, which ends in the catch and gives null.
			if (key != null && !key.isEmpty() && json != null) {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
				byte[] encrypted = cipher.doFinal(json.toJSONString().getBytes(StandardCharsets.UTF_8));
				// NO_WRAP keeps the text on one line, so it can go into a JSON string value and a
				// URL parameter.
				result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
			}
		} catch (Exception e) {
			if (Pgmp2Sdk.getInstance().isDebug())
				Log.d("PGMP2SDK", "PGMP2SDK, NetDataUtils. encryptJson() fail : " + e);
		}
		return result;
	}
}
