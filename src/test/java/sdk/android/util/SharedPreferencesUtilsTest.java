package sdk.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

	/** The popup list keeps "hidden today" entries per seq under one key and rebuilds them after removeAll. */
	@Test
	public void entriesOfOneKeyAreReadAndClearedTogether() {
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		String key = "109_100001_popup_expired";
		assertTrue(prefs.write(key, "1", "20240101", ctx));
		assertTrue(prefs.write(key, "2", "20240102", ctx));
		prefs.write("other_key", "kept", ctx);

		Map<String, ?> all = prefs.readAll(key, ctx);
		assertEquals(2, all.size());
		assertEquals("20240102", all.get("2"));

		assertTrue(prefs.removeAll(key, ctx));
		assertEquals(0, prefs.readAll(key, ctx).size());
		// the map read before removeAll is still usable, as FragmentPopupList needs
		assertEquals("20240101", all.get("1"));
		assertEquals("kept", prefs.read("other_key", ctx));

		prefs.removeAll("other_key", ctx);
		assertNull(prefs.read("other_key", ctx));
	}
}
