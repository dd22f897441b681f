package sdk.panggame.ui.xml;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pgpserver.PgpServer;
import sdk.TestSupport;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * Shared steps of the screen tests: start the SDK with some game options, open a screen of
 * PgmpSdkBaseActivity, tap its views, and record the callbacks the game gets.
 */
abstract class ScreenTestBase {

	/** Names of the PgpLink.CallBackListener methods called, in order. */
	protected final List<String> calls = new ArrayList<String>();
	protected final PgpLink.CallBackListener listener = (PgpLink.CallBackListener) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { PgpLink.CallBackListener.class },
			(proxy, method, args) -> {
				if (method.getDeclaringClass() == Object.class) {
					return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
				}
				calls.add(method.getName());
				return null;
			});

	/** TestSupport.init with the game options (key, value, ...) set on the server first. */
	protected Activity init(Object... gameOptions) {
		PgpServer server = TestSupport.server();
		server.reset();
		for (int i = 0; i < gameOptions.length; i += 2) {
			((JSONObject) server.settings().get("game_option")).put(gameOptions[i], gameOptions[i + 1]);
		}
		return start();
	}

	/** The game's start as in a new app process: the SDK's state is cleared, the server keeps its own. */
	protected Activity start() {
		TestSupport.restart();
		Application app = RuntimeEnvironment.getApplication();
		if (grant) {
			shadowOf(app).grantPermissions(TestSupport.PERMISSIONS);
		}
		PgpLink.setCallBackListener(listener);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PgpLink.initPermission(game, TestSupport.APPID_GOOGLE, "5.0", TestSupport.PERMISSIONS, "bg_mpermission");
		TestSupport.idle();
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

	/** PgmpSdkBaseActivity showing screen tp, with extras (key, value, ...). */
	protected static Activity open(int tp, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PgmpSdkBaseActivity.class).putExtra("fragmentTp", tp);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return TestSupport.launch(intent);
	}

	/** The screen type of the next activity the SDK started (0 when none), and launches it. */
	protected static Activity next() {
		return TestSupport.launchNext();
	}

	protected static int tp(Activity act) {
		return act == null ? 0 : act.getIntent().getIntExtra("fragmentTp", 0);
	}

	/** Forgets the activities started so far. */
	protected static void drain() {
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	protected static Fragment fragment(Activity act) {
		return act.getFragmentManager().findFragmentById(PgpLink.getResourceId("pgmpsdk_fragment_place"));
	}

	protected static void click(Activity act, String id) {
		act.findViewById(PgpLink.getResourceId(id)).performClick();
		TestSupport.idle();
	}

	protected static void type(Activity act, String id, String text) {
		((EditText) act.findViewById(PgpLink.getResourceId(id))).setText(text);
	}

	/** Logs in with the server's test account through login.jsp, and forgets what it opened. */
	protected static void login(String id) {
		JSONObject net = new JSONObject();
		net.put("id", id);
		net.put("password", "test1234");
		Pgmp2Sdk.getInstance().loginAPI("pgmp/api/client/login.jsp", net);
		TestSupport.idle();
		drain();
	}
}
