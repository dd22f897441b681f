package sdk.panggame.ui.xml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pgpserver.PgpServer;
import sdk.TestSupport;
import sdk.panggame.ui.android.PgpLink;

/**
 * Shared steps of the screen tests: start the SDK with some game options, open a screen of
 * PgmpSdkBaseActivity, tap its views, and record the callbacks the game gets.
 */
abstract class ScreenTestBase {

	/** The PgpLink.CallBackListener calls, in order (see TestSupport.listener). */
	protected final List<String> calls = new ArrayList<String>();
	/**
	 * One listener per test instance, writing into calls.
	 */
	protected final PgpLink.CallBackListener listener = TestSupport.listener(calls);

	/** TestSupport.init with the game options (key, value, ...) set on the server first. */
	protected Activity init(Object... gameOptions) {
		PgpServer server = TestSupport.server();
		// Cleared first, so options and data from an earlier test do not carry over.
		server.reset();
		// Options come in key-value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < gameOptions.length; i += 2) {
			((JSONObject) server.settings().get("game_option")).put(gameOptions[i], gameOptions[i + 1]);
		}
		return start();
	}

	/** The game's start as in a new app process: the SDK's state is cleared, the server keeps its own. */
	protected Activity start() {
		TestSupport.restart();
		Application app = RuntimeEnvironment.getApplication();
		// grant is read here, so a test sets it before init.
		if (grant) {
			shadowOf(app).grantPermissions(TestSupport.PERMISSIONS);
		}
		PgpLink.setCallBackListener(listener);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PgpLink.initPermission(game, TestSupport.APPID_GOOGLE, "5.0", TestSupport.PERMISSIONS, "bg_mpermission");
		TestSupport.idle();
		// Init's callbacks are kept in initCalls, so calls holds only those that come later.
		initCalls = new ArrayList<String>(calls);
		calls.clear();
		return game;
	}

	/** The callbacks init gave (then calls starts empty). */
	protected List<String> initCalls;

	/** Whether init grants the permissions first. */
	protected boolean grant = true;

	protected static PgpServer server() {
		return TestSupport.server();
	}

	/** PgmpSdkBaseActivity showing screen tp, with extras (key, value, ...): texts or longs. */
	protected static Activity open(int tp, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PgmpSdkBaseActivity.class).putExtra("fragmentTp", tp);
		for (int i = 0; i < extras.length; i += 2) {
			// Longs stay long and every other value is cast to String; any other type throws
			// ClassCastException.
			if (extras[i + 1] instanceof Long) {
				intent.putExtra((String) extras[i], (long) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return TestSupport.launch(intent);
	}

	/** The screen type of the next activity the SDK started (0 when none), and launches it. */
	protected static Activity next() {
		return TestSupport.launchNext();
	}

	protected static int tp(Activity act) {
		// A missing activity counts as 0, so "nothing started" compares as a screen type.
		return act == null ? 0 : act.getIntent().getIntExtra("fragmentTp", 0);
	}

	protected static Fragment fragment(Activity act) {
		return act.getFragmentManager().findFragmentById(PgpLink.getResourceId("pgmpsdk_fragment_place"));
	}

	protected static void click(Activity act, String id) {
		act.findViewById(PgpLink.getResourceId(id)).performClick();
		// Runs the work the click posted before the next step.
		TestSupport.idle();
	}

	protected static void type(Activity act, String id, String text) {
		((EditText) act.findViewById(PgpLink.getResourceId(id))).setText(text);
	}

	/** Logs in with the server's test account through login.jsp, and forgets what it opened. */
	protected static void login(String id) {
		TestSupport.login("login.jsp", id);
	}
}
