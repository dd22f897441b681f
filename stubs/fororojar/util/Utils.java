// Stand-in for the outside fororojar.util library (Utils): a working replacement written from the
// SDK's call sites.
package fororojar.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.List;

public class Utils {

	/** The object's text, "" for null. */
	public static String isNull(Object value) {
		return (value == null) ? "" : value.toString();
	}

	/** UTF-8 URL decoding; "" for null, the text unchanged when it is not valid URL encoding. */
	public static String urlDecode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	/** True when the text is a whole int number (no spaces). */
	public static boolean isInteger(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** True when the array has an entry at index. */
	public static boolean isExistsKeyInInts(int[] array, int index) {
		return array != null && index >= 0 && index < array.length;
	}

	/** True when the array has an entry at index. */
	public static boolean isExistsKeyInStrings(String[] array, int index) {
		return array != null && index >= 0 && index < array.length;
	}

	/** True when the list has an entry at index. */
	public static boolean isExistsKeyInListDataMap(List<DataMap> list, int index) {
		return list != null && index >= 0 && index < list.size();
	}

	/** The stack trace as text; "" for null. */
	public static String printStackTraceToString(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
