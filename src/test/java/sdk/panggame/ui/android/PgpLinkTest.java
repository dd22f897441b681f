package sdk.panggame.ui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sdk.TestSupport;
import sdk.panggame.ui.android.gamegrade.GameGradeAcitvity;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionCheckActivity;

/** PgpLink's start, level report and grade screen, shortcut and resource helpers against the PGP server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PgpLinkTest {

	/**
	 * The Robolectric application the SDK runs in, so permission grants, started activities and
	 * shortcuts seen through it are the SDK's own.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** The CallBackListener calls, in order (see TestSupport.listener). */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * JUnit builds a new instance for each test, so calls and this proxy start empty every time.
	 */
	private final PgpLink.CallBackListener listener = TestSupport.listener(calls);

	/** PermissionActivity's start with the server's settings as they are now and no permission granted. */
	private Activity startWithoutGrant() {
		// Unlike TestSupport.init this neither resets nor grants permissions, so the caller
		// decides the server's state and which permissions are already granted.
		PgpLink.setCallBackListener(listener);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PgpLink.initPermission(game, TestSupport.APPID_GOOGLE, "5.0", TestSupport.PERMISSIONS, "bg_mpermission");
		// Runs the main looper's queued work so the init callbacks have fired before the activity
		// is returned.
		TestSupport.idle();
		return game;
	}

	private static JSONObject option(String group) {
		// Tests change the returned object in place and rely on the server answering with it on
		// the next call.
		return (JSONObject) TestSupport.server().settings().get(group);
	}

	@Test
	public void startReportsInitializeSuccess() {
		// init resets the server and SDK and grants every PERMISSIONS entry, so success is the
		// only callback expected.
		TestSupport.init(TestSupport.APPID_GOOGLE, listener);

		assertEquals(Arrays.asList("OnInitializeSuccess"), calls);
		// the init call's net_data, encrypted with the app key, reached the server whole
		JSONObject sent = TestSupport.server().requests("init_game.jsp").get(0);
		// 2 is the Google market that TestSupport gives for APPID_GOOGLE.
		assertEquals(2, ((Number) sent.get("market_type")).intValue());
		assertEquals("5.0", sent.get("game_ver"));
		assertNotNull(PgpLink.getLanguageString());
		assertEquals("PGP Game Corp.", Pgmp2Sdk.getInstance().getCompanyName());

		// a game without the web view folder option starts the same way
		option("game_option").remove("android_webview_directory");
		// restart clears only the SDK's statics; the server keeps the removed option, and the
		// grants from init stay on the application, so startWithoutGrant still reaches success.
		TestSupport.restart();
		// Cleared so the assertion below covers only the second start.
		calls.clear();
		startWithoutGrant();
		assertEquals(Arrays.asList("OnInitializeSuccess"), calls);
	}

	@Test
	public void missingPermissionsOpenThePermissionScreenInsteadOfSuccess() {
		// reset grants nothing, so every PERMISSIONS entry is missing.
		TestSupport.reset();
		Activity game = startWithoutGrant();

		// The permission screen is started for a result from the game activity, so it is read from
		// that activity's shadow, which keeps the request code.
		ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
		// 7001 is the same request code StartApp answers on its permission screen.
		assertEquals(7001, asked.requestCode);
		assertEquals(AppPermissionCheckActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(7001, asked.intent.getIntExtra("onRequestPermissionCode", 0));
		assertEquals(Arrays.asList(TestSupport.PERMISSIONS), Arrays.asList(asked.intent.getStringArrayExtra("doNotAllowPermissions")));
		assertEquals("bg_mpermission", asked.intent.getStringExtra("drawableMpermissionImageName"));
		// No callback fires while the permission screen is still open.
		assertTrue(calls.isEmpty());
	}

	@Test
	public void badAppIdReportsInitializeFailed() {
		// Base64 of a JSON object without app number and key
		TestSupport.init("eyJtayI6Mn0=", listener);

		// Failure code 0 and no init_game.jsp request show the app id is rejected before that
		// call.
		assertEquals(Arrays.asList("OnInitializeFailed 0"), calls);
		assertTrue(TestSupport.server().requests("init_game.jsp").isEmpty());
	}

	@Test
	public void maintenanceOpensCheckGameWhoseBackClosesTheGame() {
		TestSupport.reset();
		TestSupport.server().settings().put("maintenance", 1);
		// reset alone grants nothing, so the grant is made here to keep permissions out of the
		// way.
		shadowOf(app).grantPermissions(TestSupport.PERMISSIONS);
		startWithoutGrant();

		Intent next = TestSupport.nextStarted();
		// Maintenance 1 yields fragmentTp 430; maintenance 2 further down yields 431.
		assertEquals(430, next.getIntExtra("fragmentTp", 0));
		Activity check = TestSupport.launch(next);
		assertTrue(Pgmp2Sdk.getInstance().isCheckGame());
		// Init failed, so the screen's texts come without PgpLink's language strings.
		TextView title = check.findViewById(PgpLink.getResourceId("textCheckGameTitle"));
		// Non-empty text shows the screen fills its title without the language strings.
		assertNotEquals("", title.getText().toString());
		check.onBackPressed();
		// Idle lets the back press finish and the close callback run.
		TestSupport.idle();

		assertEquals(Arrays.asList("OnCheckActivityCloseListener"), calls);
		assertTrue(check.isFinishing());

		// the next success ends the check; a later failure keeps its settings
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		TestSupport.server().settings().put("maintenance", 0);
		// With maintenance back to 0, reloadInitApi returns 1 and clears the check flag.
		assertEquals(1, sdk.reloadInitApi());
		assertFalse(sdk.isCheckGame());
		// Kept to show that a failing reload leaves the previous InitGameVO in place.
		InitGameVO before = sdk.getInitGameVO();

		// maintenance 2: the closed game's screen, whose close also closes the game
		TestSupport.server().settings().put("maintenance", 2);
		// Maintenance 2 makes reloadInitApi return -9, sets the check flag again and starts the
		// closed-game screen.
		assertEquals(-9, sdk.reloadInitApi());
		assertSame(before, sdk.getInitGameVO());
		assertTrue(sdk.isCheckGame());
		Activity expired = TestSupport.launch(TestSupport.nextStarted());
		assertEquals(431, expired.getIntent().getIntExtra("fragmentTp", 0));
		TextView expiredTitle = expired.findViewById(PgpLink.getResourceId("textCheckGameExpiredTitle"));
		assertNotEquals("", expiredTitle.getText().toString());
		expired.findViewById(PgpLink.getResourceId("ibtnCheckGameExpiredClose")).performClick();
		// No idle is needed: the click itself records the second close callback.
		assertEquals(Arrays.asList("OnCheckActivityCloseListener", "OnCheckActivityCloseListener"), calls);
		assertTrue(expired.isFinishing());
	}

	@Test
	public void gameUserLevelSendsTheLevelAndOpensTheGradeScreenOnce() {
		TestSupport.init(TestSupport.APPID_GOOGLE, listener);
		// Drops screens queued by init and events logged so far, so the grade screen and the level
		// event are the next ones.
		shadowOf(app).clearNextStartedActivities();
		AppEventsLogger.clear();

		// Arguments are game server, level and character name, matching the cur_game_server, level
		// and char_name fields sent.
		PgpLink.gameUserLevel("s1", 10, "hero");
		JSONObject sent = TestSupport.server().requests("gameuser_level.jsp").get(0);
		assertEquals(10, ((Number) sent.get("level")).intValue());
		assertEquals("s1", sent.get("cur_game_server"));
		assertEquals("hero", sent.get("char_name"));
		assertEquals(Arrays.asList("level_achieved level=10"), AppEventsLogger.events());
		assertEquals(GameGradeAcitvity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

		// same character and level: reported again, no second grade screen
		PgpLink.gameUserLevel("s1", 10, "hero");
		assertEquals(2, TestSupport.server().requests("gameuser_level.jsp").size());
		// A repeat with the same character and level still reports, but opens no second grade
		// screen.
		assertNull(TestSupport.nextStarted());

		// the level API switched off
		option("google_api").put("google_use_gameuser_level_api", 0);
		// After the level API is switched off and reloaded, the call sends nothing, so the request
		// count stays at 2.
		Pgmp2Sdk.getInstance().reloadInitApi();
		PgpLink.gameUserLevel("s1", 11, "hero");
		assertEquals(2, TestSupport.server().requests("gameuser_level.jsp").size());
	}

	@Test
	public void gameGradeMoveToMarketOpensTheMarketAndLogsIt() {
		TestSupport.init(TestSupport.APPID_GOOGLE, listener);
		shadowOf(app).clearNextStartedActivities();
		PgpLink.gameUserLevel("s1", 10, "hero");
		// launchNext builds the grade screen queued by gameUserLevel.
		Activity grade = TestSupport.launchNext();

		grade.findViewById(PgpLink.getResourceId("ibtnGameGradeYes")).performClick();

		assertTrue(grade.isFinishing());
		Intent market = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		// log_type 1 when the screen opened, 2 for the tap, with the market's url
		List<JSONObject> logs = TestSupport.server().requests("log_game_grade.jsp");
		// Two logs: one from opening the screen, one from the tap checked next.
		assertEquals(2, logs.size());
		assertEquals(2, ((Number) logs.get(1).get("log_type")).intValue());
		assertEquals(market.getDataString(), logs.get(1).get("grade_url"));
	}

	@Test
	public void shortcutIsMadeOncePerAppId() {
		TestSupport.init(TestSupport.APPID_GOOGLE, listener);
		// The same drawable id is reused for every shortcut below.
		int icon = PgpLink.getResourceIdToDrawable("pgmpsdk_guest");
		ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);

		PgpLink.createShortcutIcon("BLG", icon);
		PgpLink.createShortcutIcon("BLG 2", icon);
		// A second call under the same app id, even with another label, pins nothing new.
		assertEquals(1, shortcuts.getPinnedShortcuts().size());

		// A new init with the OneStore app id resets SDK state, but the shortcut manager keeps the
		// first pin, so one more makes two.
		TestSupport.init(TestSupport.APPID_ONESTORE, listener);
		PgpLink.createShortcutIcon("BLG 3", icon);
		assertEquals(2, shortcuts.getPinnedShortcuts().size());
	}

	@Test
	public void resourceHelpersFallBackFromThemeAndSuffix() {
		TestSupport.reset();
		// Before any init the helper returns 0, though the drawable exists in the package, as
		// asserted further down.
		assertEquals(0, PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

		TestSupport.init(TestSupport.APPID_GOOGLE, listener);
		option("game_option").put("android_theme", 3);
		TestSupport.server().settings().put("sdk_type", 21);
		// Theme 3 and sdk_type 21 give the candidate names named in the comments below.
		Pgmp2Sdk.getInstance().reloadInitApi();

		String pkg = app.getPackageName();
		// getIdentifier gives the plain resource ids the helpers should fall back to.
		int close = app.getResources().getIdentifier("pgmpsdk_close", "drawable", pkg);
		int layout = app.getResources().getIdentifier("pgmpsdk_fragment_check_game", "layout", pkg);
		assertNotEquals(0, close);
		// no "pgmpsdk3_close_21" nor "pgmpsdk3_close": the plain drawable
		assertEquals(close, PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
		// no "pgmpsdk3_fragment_check_game2" nor "pgmpsdk3_fragment_check_game": the plain layout
		assertEquals(layout, PgpLink.getResourceIdToLayout("pgmpsdk_fragment_check_game", 2));
	}
}
