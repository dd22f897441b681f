package fororojar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class DataMapTest {

	/** Init options arrive as JSON; the SDK reads flags with getInt and nested arrays back through getString. */
	@Test
	public void readsNumbersAndNestedArraysFromJson() {
		DataMap map = SimpleJSONUtils.castJSONObjectToDataMap(SimpleJSONUtils.parsingJSON(
				"{\"on\":1,\"text\":\"7\",\"word\":\"yes\",\"big\":3000000000,"
				+ "\"arr\":[{\"code\":\"a\",\"unit\":\"u1\"},{\"code\":\"b\"}]}"));
		assertEquals(1, map.getInt("on"));
		assertEquals(7, map.getInt("text"));
		assertEquals(0, map.getInt("word"));
		assertEquals(0, map.getInt("missing"));
		assertEquals(3000000000L, map.getLong("big"));
		assertNull(map.getString("missing"));

		List<DataMap> list = SimpleJSONUtils.castJSONArrayToListMap(map.getString("arr"));
		assertEquals(2, list.size());
		assertEquals("u1", list.get(0).getString("unit"));
		assertEquals("b", list.get(1).getString("code"));
		assertEquals(0, SimpleJSONUtils.castJSONArrayToListMap("not json").size());
	}
}
