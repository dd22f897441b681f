package user.sdk.thirdparty.igaworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.igaworks.IgawStandIn;

import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.TestSupport;
import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/** IGAWroksPlugin as a game calls it, against the IGAWorks stand-in's record of calls. */
@RunWith(RobolectricTestRunner.class)
public class IGAWroksPluginTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Every expected user id in userIdLayoutFollowsSetting contains this device id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		activity = TestSupport.init(TestSupport.APPID_GOOGLE, null);
		IGAWroksPlugin.getInstance();
		// This also drops the deferred-link listener, which is why
		// deferredDeepLinkStartsViewIntent calls onResume first.
		IgawStandIn.clear();
	}

	@Test
	public void firstTimeExperienceOncePerNameUntilReset() {
		IGAWroksPlugin plugin = IGAWroksPlugin.getInstance();
		plugin.firstTimeExperience("tutorial");
		plugin.firstTimeExperience("tutorial");
		// The marker is stored under a preference key that contains the experience name.
		assertEquals("eQ==", SharedPreferencesUtils.getInstance().read("igaworks_ftexp_tutorial109_", activity));
		plugin.reFirstTimeExperience("tutorial");
		long sent = IgawStandIn.calls().stream().filter(c -> c.equals("IgawAdbrix.firstTimeExperience(tutorial)")).count();
		// Two sends: the first call and the one after reFirstTimeExperience; the repeated call in
		// between sent nothing.
		assertEquals(2, sent);
	}

	@Test
	public void userIdLayoutFollowsSetting() {
		// Indexed by the igaworks_userid_type value 0, 1 or 2; each layout puts the device id in a
		// different place.
		String[] expected = { "a1b2c3MK2PSKY109", "109-2-a1b2c3", "a1b2c3-2-109" };
		for (int type = 0; type < 3; type++) {
			((JSONObject) TestSupport.server().settings().get("google_api")).put("igaworks_userid_type", type);
			// Reloading the init API makes the SDK take up the changed igaworks_userid_type.
			Pgmp2Sdk.getInstance().reloadInitApi();
			IgawStandIn.clear();
			IGAWroksPlugin.getInstance().onPause();
			IGAWroksPlugin.getInstance().initSetting();
			// contains, not equals, since initSetting may record other calls in the same round.
			assertTrue(IgawStandIn.calls().contains("IgawCommon.setUserId(" + expected[type] + ")"));
		}
	}

	@Test
	public void purchaseAndPushCallsCarryTheirValues() {
		IGAWroksPlugin plugin = IGAWroksPlugin.getInstance();
		// Besides these values, the product reports discount 0.0, quantity 1, KR_KRW, null extras
		// and the MobilePayment method.
		plugin.purchaseCompleteLog("GPA.1", "gem_100", "Gem 100", 1100.0, "gem");
		plugin.setPushEnableAndIcon("ic_small", "ic_large");
		plugin.nightPushEnable(false);
		List<String> expected = Arrays.asList(
				"IgawAdbrix.purchase(GPA.1, product(gem_100, Gem 100, 1100.0, 0.0, 1, KR_KRW, gem, null), MobilePayment)",
				"IgawLiveOps.enableService(true)",
				"IgawLiveOps.setNotificationIconStyle(ic_small, ic_large, 0)",
				"IgawLiveOps.setTargetingData(nightpush, false)");
		// The whole list is compared, so any extra or reordered call fails.
		assertEquals(expected, IgawStandIn.calls());
	}

	@Test
	public void deferredDeepLinkStartsViewIntent() {
		// onResume registers the deferred-link listener again; without it deliverDeeplink would
		// return false.
		IGAWroksPlugin.getInstance().onResume(activity);
		assertTrue(IgawStandIn.deliverDeeplink("blg://event/7"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("blg://event/7", intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
	}
}
