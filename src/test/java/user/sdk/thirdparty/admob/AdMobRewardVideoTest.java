package user.sdk.thirdparty.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Window;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.TestSupport;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/** Rewarded video: AdMobPlugin opens AdMobRewardVideoAcitvity, which logs the outcome to the server. */
@RunWith(RobolectricTestRunner.class)
public class AdMobRewardVideoTest {
	/**
	 * Static because the listener is a static constant; setUp clears it so each test sees only its
	 * own callbacks.
	 */
	private static final List<String> rewards = new ArrayList<String>();
	private static final AdMobPlugin.CallBackRewardVideoListener LISTENER = new AdMobPlugin.CallBackRewardVideoListener() {
		@Override
		public void onRewarded(long guid, int is_guest, String ad_unit_id) {
			rewards.add(guid + "," + is_guest + "," + ad_unit_id);
		}
	};

	@Before
	public void setUp() {
		rewards.clear();
		MobileAds.setTestFill(null, 0);
		MobileAds.setTestClosedEarly(false);
		AdMobPlugin.setCallBackRewardVideoListener(LISTENER);
		TestSupport.init(TestSupport.APPID_GOOGLE, null);
		// The login gives getLoginVO a positive guid, which the reward log and the listener must
		// both carry.
		TestSupport.login("login.jsp", "pgptest");
	}

	/** Opens the default reward's ad, plays it out and returns the admob log. */
	private List<JSONObject> watch() {
		// No reward code here, unlike the three-argument call in unknownRewardCodeOpensNothing;
		// "s1" and "hero" come back as cur_game_server and char_name.
		AdMobPlugin.getInstance().openRewardedVideo("s1", "hero");
		// Null when nothing was started, as unknownRewardCodeOpensNothing relies on.
		Intent intent = TestSupport.nextStarted();
		assertEquals(AdMobRewardVideoAcitvity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ca-app-pub-0000000000000000/2222222222", intent.getStringExtra("ad_unit_id"));
		// translucent over the game, with no title bar
		assertTrue(TestSupport.launch(intent).getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		return TestSupport.server().requests("admob_rewarded_video.jsp");
	}

	@Test
	public void rewardReachesServerAndGame() {
		// Fill "gem" with amount 5, so the log must read is_rewarded 1, reward_type gem,
		// reward_amount 5.
		MobileAds.setTestFill("gem", 5);
		List<JSONObject> log = watch();
		assertEquals(1, log.size());
		JSONObject sent = log.get(0);
		// The five fields are joined with spaces so one assert compares them all.
		assertEquals("1 gem 5 s1 hero", sent.get("is_rewarded") + " " + sent.get("reward_type") + " "
				+ sent.get("reward_amount") + " " + sent.get("cur_game_server") + " " + sent.get("char_name"));
		long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
		assertTrue(guid > 0);
		// Both sides go through String.valueOf, so the check holds whatever numeric type the JSON
		// parser gave the guid.
		assertEquals(String.valueOf(sent.get("guid")), String.valueOf(guid));
		// Exactly one callback: the logged-in guid, is_guest 0 and the same ad unit id the intent
		// carried.
		assertEquals(List.of(guid + ",0,ca-app-pub-0000000000000000/2222222222"), rewards);
	}

	@Test
	public void noFillLogsNothing() {
		assertEquals(0, watch().size());
		assertTrue(rewards.isEmpty());
	}

	@Test
	public void closedBeforeRewardLogsNoReward() {
		MobileAds.setTestFill("gem", 5);
		MobileAds.setTestClosedEarly(true);
		List<JSONObject> log = watch();
		assertEquals(1, log.size());
		assertEquals("0 N/A 0", log.get(0).get("is_rewarded") + " " + log.get(0).get("reward_type") + " " + log.get(0).get("reward_amount"));
		assertTrue(rewards.isEmpty());
	}

	@Test
	public void unknownRewardCodeOpensNothing() {
		AdMobPlugin.getInstance().openRewardedVideo("no_such_code", "s1", "hero");
		assertNull(TestSupport.nextStarted());
	}
}
