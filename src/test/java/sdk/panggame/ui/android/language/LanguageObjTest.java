package sdk.panggame.ui.android.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;

import org.junit.Test;

import sdk.AndroidConfig;

public class LanguageObjTest {

	/** Every text is set for both languages; only the global SDK type gets English. */
	@Test
	public void globalTypeIsEnglishAndOthersKorean() throws Exception {
		LanguageStringVO en = new LanguageObj().setting(AndroidConfig.SDK_TYPE_GLOBAL_VERSION);
		LanguageStringVO ko = new LanguageObj().setting(AndroidConfig.SDK_TYPE_FULL_TAIWAN);
		for (Method m : LanguageStringVO.class.getMethods()) {
			if (!m.getName().startsWith("get") || m.getReturnType() != String.class) {
				continue;
			}
			String e = (String) m.invoke(en);
			String k = (String) m.invoke(ko);
			assertFalse(m.getName() + " English missing", e == null || e.isEmpty());
			assertFalse(m.getName() + " Korean missing", k == null || k.isEmpty());
			assertFalse(m.getName() + " English has Korean: " + e, e.matches(".*[\\uAC00-\\uD7A3].*"));
		}
		assertEquals("App permissions", en.getApp_permission_title());
		assertEquals("앱 권한 안내", new LanguageObj().setting(AndroidConfig.SDK_TYPE_FULL_VERSION).getApp_permission_title());
	}
}
