package sdk.panggame.ui.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import java.lang.reflect.Proxy;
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
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionCheckActivity;

/** PgpLink's start, level report, shortcut and resource helpers against the PGP server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PgpLinkTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/** The CallBackListener methods called (OnInitializeFailed with its code), in order. */
	private final List<String> calls = new ArrayList<String>();
	private final PgpLink.CallBackListener listener = (PgpLink.CallBackListener) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { PgpLink.CallBackListener.class },
			(proxy, method, args) -> {
				if (method.getDeclaringClass() == Object.class) {
					return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
				}
				calls.add(method.getName() + (method.getName().equals("OnInitializeFailed") ? args[0] : ""));
				return null;
			});

	/** PermissionActivity's start with the server's settings as they are now and no permission granted. */
	private Activity startWithoutGrant() {
		PgpLink.setCallBackListener(listener);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PgpLink.initPermission(game, TestSupport.APPID_GOOGLE, "5.0", TestSupport.PERMISSIONS, "bg_mpermission");
		TestSupport.idle();
		return game;
	}

	private static JSONObject option(String group) {
		return (JSONObject) TestSupport.server().settings().get(group);
	}

	@Test
	public void startReportsInitializeSuccess() {
		TestSupport.init(TestSupport.APPID_GOOGLE, listener);

		assertEquals(Arrays.asList("OnInitializeSuccess"), calls);
		// the init call's net_data, encrypted with the app key, reached the server whole
		JSONObject sent = TestSupport.server().requests("init_game.jsp").get(0);
		assertEquals(2, ((Number) sent.get("market_type")).intValue());
		assertEquals("5.0", sent.get("game_ver"));
		assertNotNull(PgpLink.getLanguageString());
		assertEquals("PGP Game Corp.", Pgmp2Sdk.getInstance().getCompanyName());
	}

	@Test
	public void missingPermissionsOpenThePermissionScreenInsteadOfSuccess() {
		TestSupport.reset();
		Activity game = startWithoutGrant();

		ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(7001, asked.requestCode);
		assertEquals(AppPermissionCheckActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(7001, asked.intent.getIntExtra("onRequestPermissionCode", 0));
		assertEquals(Arrays.asList(TestSupport.PERMISSIONS), Arrays.asList(asked.intent.getStringArrayExtra("doNotAllowPermissions")));
		assertEquals("bg_mpermission", asked.intent.getStringExtra("drawableMpermissionImageName"));
		assertTrue(calls.isEmpty());
	}

	@Test
	public void badAppIdReportsInitializeFailed() {
		// Base64 of a JSON object without app number and key
		TestSupport.init("eyJtayI6Mn0=", listener);

		assertEquals(Arrays.asList("OnInitializeFailed0"), calls);
		assertTrue(TestSupport.server().requests("init_game.jsp").isEmpty());
	}

	@Test
	public void maintenanceOpensCheckGameWhoseBackClosesTheGame() {
		TestSupport.reset();
		TestSupport.server().settings().put("maintenance", 1);
		shadowOf(app).grantPermissions(TestSupport.PERMISSIONS);
		startWithoutGrant();

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(430, next.getIntExtra("fragmentTp", 0));
		Activity check = TestSupport.launch(next);
		assertTrue(Pgmp2Sdk.getInstance().isCheckGame());
		// Init failed, so the screen's texts come without PgpLink's language strings.
		TextView title = check.findViewById(PgpLink.getResourceId("textCheckGameTitle"));
		assertNotEquals("", title.getText().toString());
		check.onBackPressed();
		TestSupport.idle();

		assertEquals(Arrays.asList("OnCheckActivityCloseListener"), calls);
		assertTrue(check.isFinishing());

		// maintenance 2: the closed game's screen, whose close also closes the game
		TestSupport.server().settings().put("maintenance", 2);
		Pgmp2Sdk.getInstance().reloadInitApi();
		Activity expired = TestSupport.launch(shadowOf(app).getNextStartedActivity());
		assertEquals(431, expired.getIntent().getIntExtra("fragmentTp", 0));
		TextView expiredTitle = expired.findViewById(PgpLink.getResourceId("textCheckGameExpiredTitle"));
		assertNotEquals("", expiredTitle.getText().toString());
		expired.findViewById(PgpLink.getResourceId("ibtnCheckGameExpiredClose")).performClick();
		assertEquals(Arrays.asList("OnCheckActivityCloseListener", "OnCheckActivityCloseListener"), calls);
		assertTrue(expired.isFinishing());
	}

	@Test
	public void gameUserLevelSendsTheLevelAndOpensTheGradeScreenOnce() {
		TestSupport.init(TestSupport.APPID_GOOGLE, listener);
		shadowOf(app).clearNextStartedActivities();

		PgpLink.gameUserLevel("s1", 10, "hero");
		JSONObject sent = TestSupport.server().requests("gameuser_level.jsp").get(0);
		assertEquals(10, ((Number) sent.get("level")).intValue());
		assertEquals("s1", sent.get("cur_game_server"));
		assertEquals("hero", sent.get("char_name"));
		assertEquals(GameGradeAcitvity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// same character and level: reported again, no second grade screen
		PgpLink.gameUserLevel("s1", 10, "hero");
		assertEquals(2, TestSupport.server().requests("gameuser_level.jsp").size());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the level API switched off
		option("google_api").put("google_use_gameuser_level_api", 0);
		Pgmp2Sdk.getInstance().reloadInitApi();
		PgpLink.gameUserLevel("s1", 11, "hero");
		assertEquals(2, TestSupport.server().requests("gameuser_level.jsp").size());
	}

	@Test
	public void shortcutIsMadeOncePerAppId() {
		TestSupport.init(TestSupport.APPID_GOOGLE, listener);
		int icon = PgpLink.getResourceIdToDrawable("pgmpsdk_guest");
		ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);

		PgpLink.createShortcutIcon("BLG", icon);
		PgpLink.createShortcutIcon("BLG 2", icon);
		assertEquals(1, shortcuts.getPinnedShortcuts().size());

		TestSupport.init(TestSupport.APPID_ONESTORE, listener);
		PgpLink.createShortcutIcon("BLG 3", icon);
		assertEquals(2, shortcuts.getPinnedShortcuts().size());
	}

	@Test
	public void resourceHelpersFallBackFromThemeAndSuffix() {
		TestSupport.reset();
		assertEquals(0, PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

		TestSupport.init(TestSupport.APPID_GOOGLE, listener);
		option("game_option").put("android_theme", 3);
		TestSupport.server().settings().put("sdk_type", 21);
		Pgmp2Sdk.getInstance().reloadInitApi();

		String pkg = app.getPackageName();
		int close = app.getResources().getIdentifier("pgmpsdk_close", "drawable", pkg);
		int layout = app.getResources().getIdentifier("pgmpsdk_fragment_check_game", "layout", pkg);
		assertNotEquals(0, close);
		// no "pgmpsdk3_close_21" nor "pgmpsdk3_close": the plain drawable
		assertEquals(close, PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
		// no "pgmpsdk3_fragment_check_game2" nor "pgmpsdk3_fragment_check_game": the plain layout
		assertEquals(layout, PgpLink.getResourceIdToLayout("pgmpsdk_fragment_check_game", 2));
	}
}
