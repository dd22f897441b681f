// Stand-in for the outside fororojar.util library (cryptology.Base64Utils): a working replacement
// written from the SDK's call sites. UTF-8 text <-> Base64 text (no line breaks).
package fororojar.util.cryptology;

import java.nio.charset.StandardCharsets;

import android.util.Base64;

public class Base64Utils {

	/** Base64 of the text's UTF-8 bytes; null for null. */
	public static String encodeText(String text) {
		if (text == null) {
			return null;
		}
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** The UTF-8 text of Base64 data; null for null or for text that is not Base64. */
	public static String decodeText(String base64) {
		if (base64 == null) {
			return null;
		}
		try {
			return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
