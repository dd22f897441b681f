// Stand-in for the outside fororojar.util library (DataMap): a working replacement written from
// the SDK's call sites. A map of JSON-like values with typed readers.
package fororojar.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;

public class DataMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * The value's text, or null when the key is absent or holds null. Nested maps and lists are
	 * given back as JSON text, so a nested array can be parsed again by SimpleJSONUtils.
	 */
	public String getString(String key) {
		Object value = get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof Map || value instanceof List) {
			return JSONValue.toJSONString(value);
		}
		return value.toString();
	}

	/** The value as an int; 0 when absent or not a number. */
	public int getInt(String key) {
		return (int) getLong(key);
	}

	/** The value as a long (a number cut toward zero, a text parsed); 0 when absent or not a number. */
	public long getLong(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value instanceof String) {
			try {
				return Long.parseLong(((String) value).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}
}
