/*
 * Tests AppPermissionCheckActivity and the quick menu. init opens the permission screen with
 * request code 7001 when permissions are missing, and a game can open it with code 7101 and the
 * permissions to ask for. The tests pass permission results straight to
 * onRequestPermissionsResult, with every entry set alike by all. grantAll grants the permissions
 * on the application for the success paths. Two tests start from PermissionActivity as the
 * launcher after TestSupport.reset, to follow the launcher and the game's MainActivity.
 */
package sdk.panggame.ui.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;

import com.mj.blg.google.MainActivity;
import com.mj.blg.google.PermissionActivity;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdk.TestSupport;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionCheckActivity;

/** The permission screen (7001 from init, 7101), its Quit through the launcher, and the quick menu. */
@RunWith(RobolectricTestRunner.class)
public class PermissionAndMenuTest extends ScreenTestBase {

	private static int[] all(int result) {
		// One entry per permission in TestSupport.PERMISSIONS, all with the same result.
		int[] results = new int[TestSupport.PERMISSIONS.length];
		Arrays.fill(results, result);
		return results;
	}

	private static void grantAll() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TestSupport.PERMISSIONS);
	}

	@Test
	public void initAsksForMissingPermissionsAndDenyOffersTheSettings() {
		// With grant false, start grants nothing, so init stops at the permission screen and gives
		// no init callback yet.
		grant = false;
		init();
		assertTrue(initCalls.isEmpty());
		Activity act = next();
		assertTrue(act instanceof AppPermissionCheckActivity);

		// The tap target that asks for permissions is the first child of the first view in the
		// screen's content.
		ViewGroup image = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		image.getChildAt(0).performClick();
		assertEquals(7001, shadowOf(act).getNextStartedActivityForResult().requestCode);

		// A denial shows a dialog; its positive button opens this app's details settings through a
		// package: URI.
		act.onRequestPermissionsResult(7001, TestSupport.PERMISSIONS, all(PackageManager.PERMISSION_DENIED));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent settings = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + act.getPackageName(), settings.getDataString());

		// The permissions are granted before the repeated result, so the success path finds them
		// granted.
		grantAll();
		act.onRequestPermissionsResult(7001, TestSupport.PERMISSIONS, all(PackageManager.PERMISSION_GRANTED));
		assertEquals(Collections.singletonList("OnInitializeSuccess"), calls);
		assertTrue(act.isFinishing());
	}

	@Test
	public void quitAfterADenialClosesTheLauncher() {
		TestSupport.reset();
		Activity launcher = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class));
		Activity act = next();
		act.onRequestPermissionsResult(7001, TestSupport.PERMISSIONS, all(PackageManager.PERMISSION_DENIED));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();

		assertTrue(act.isFinishing());
		assertTrue(launcher.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("PGMP2SDK").stream().anyMatch(l -> l.msg.endsWith("OnCheckActivityCloseListener")));
	}

	@Test
	public void gameStartPermissionsAskAfterTheIntroduction() {
		init();
		// With code 7101 the screen first shows an introduction dialog, and asks for permissions
		// with that code only after its positive button.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPermissionCheckActivity.class)
				.putExtra("onRequestPermissionCode", 7101)
				.putExtra("doNotAllowPermissions", TestSupport.PERMISSIONS);
		Activity act = TestSupport.launch(intent);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(7101, shadowOf(act).getNextStartedActivityForResult().requestCode);

		act.onRequestPermissionsResult(7101, TestSupport.PERMISSIONS, all(PackageManager.PERMISSION_GRANTED));
		assertEquals(Collections.singletonList("OnInitializeSuccess"), calls);
		assertTrue(act.isFinishing());
	}

	@Test
	public void quickMenuShowsOnTheGameInItsCornerOpensTheNoticeAndHides() {
		TestSupport.reset();
		JSONObject options = (JSONObject) server().settings().get("game_option");
		options.put("android_use_quickmenu", 1);
		// Position 3 puts the menu in the bottom-right corner, as the gravity check below shows.
		options.put("android_quickmenu_show_pos", 3);
		grantAll();
		TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class));
		Activity game = next();
		assertTrue(game instanceof MainActivity);
		View menu = game.getWindow().getDecorView().findViewWithTag("pgmpsdk_quickmenu");
		assertNotNull(menu);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ((FrameLayout.LayoutParams) menu.getLayoutParams()).gravity);

		menu.performClick();
		// Before a login, tapping the menu opens nothing.
		assertNull(next());
		login("pgptest");
		menu.performClick();
		assertEquals(4100, tp(next()));

		// The menu leaves the game's window once the posted work runs.
		PgpLink.hideWidget();
		TestSupport.idle();
		assertNull(game.getWindow().getDecorView().findViewWithTag("pgmpsdk_quickmenu"));
	}
}
