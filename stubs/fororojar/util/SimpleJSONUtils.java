// Stand-in for the outside fororojar.util library (SimpleJSONUtils): a working replacement written
// from the SDK's call sites, on top of json-simple (org.json.simple).
package fororojar.util;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class SimpleJSONUtils {

	/** Parses JSON object text; null when the text is empty, not JSON or not an object. */
	public static JSONObject parsingJSON(String text) {
		Object parsed = parse(text);
		return (parsed instanceof JSONObject) ? (JSONObject) parsed : null;
	}

	/** Parses JSON array text; null when the text is empty, not JSON or not an array. */
	public static JSONArray parsingJSONArray(String text) {
		Object parsed = parse(text);
		return (parsed instanceof JSONArray) ? (JSONArray) parsed : null;
	}

	/** Copies a JSON object into a DataMap (nested objects become DataMaps, arrays Lists); null for null. */
	public static DataMap castJSONObjectToDataMap(JSONObject json) {
		if (json == null) {
			return null;
		}
		DataMap map = new DataMap();
		for (Object key : json.keySet()) {
			map.put(String.valueOf(key), convert(json.get(key)));
		}
		return map;
	}

	/** The objects of a JSON array as DataMaps; entries that are not objects are skipped. Never null. */
	public static List<DataMap> castJSONArrayToListMap(JSONArray array) {
		List<DataMap> list = new ArrayList<DataMap>();
		if (array != null) {
			for (Object item : array) {
				if (item instanceof JSONObject) {
					list.add(castJSONObjectToDataMap((JSONObject) item));
				}
			}
		}
		return list;
	}

	/** Same for JSON array text; an empty list when the text is not a JSON array. */
	public static List<DataMap> castJSONArrayToListMap(String text) {
		return castJSONArrayToListMap(parsingJSONArray(text));
	}

	private static Object parse(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			return new JSONParser().parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	private static Object convert(Object value) {
		if (value instanceof JSONObject) {
			return castJSONObjectToDataMap((JSONObject) value);
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (List<?>) value) {
				list.add(convert(item));
			}
			return list;
		}
		return value;
	}
}
