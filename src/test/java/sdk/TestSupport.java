package sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.onestore.iap.api.OneStoreService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pgpserver.PgpServer;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.WidgetMenu;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;

/**
 * Shared by the Robolectric tests: one server stand-in per JVM, and the SDK's static state
 * cleared between tests, as a fresh app process would have it.
 */
public final class TestSupport {
	/** PermissionActivity's live app ids: market 2 (Google) and 8 (OneStore). */
	public static final String APPID_GOOGLE = "eyJubyI6MTA5LCJkZXYiOjAsImtleSI6Im1nRDBtU0hDMjN6NXgzTzUiLCJtayI6Mn0=";
	public static final String APPID_ONESTORE = "eyJubyI6MTA5LCJkZXYiOjAsImtleSI6Im1nRDBtU0hDMjN6NXgzTzUiLCJtayI6OH0=";
	public static final String[] PERMISSIONS = { "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE" };

	private static PgpServer server;

	private TestSupport() {
	}

	/**
	 * synchronized so two callers cannot start two servers; the URL property is set on every call,
	 * not only on the first start.
	 */
	public static synchronized PgpServer server() {
		if (server == null) {
			server = PgpServer.start();
		}
		System.setProperty("pgmp.api.url", server.getUrl());
		return server;
	}

	/** Clears PgpLink's and Pgmp2Sdk's static state and the server's accounts, logs and settings. */
	public static void reset() {
		// The server is reset before the static state, so the next init meets empty accounts and
		// logs.
		server().reset();
		restart();
	}

	/** Clears PgpLink's and Pgmp2Sdk's static state, as a new app process has it; the server keeps its own. */
	public static void restart() {
		try {
			// These names must match PgpLink's static fields exactly; a missing field throws
			// NoSuchFieldException, rethrown as IllegalStateException.
			for (String name : new String[] { "curAct", "curCtx", "curApp", "googleService", "languageStringVO", "callBackListener" }) {
				set(PgpLink.class, name, null);
			}
			set(PgpLink.class, "DIRNAME_WEBVIEW", "pgmp/webviewlib");
			set(Pgmp2Sdk.class, "instance", null);
			set(WidgetMenu.class, "instance", null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clears the two stores' stand-ins and PayPlugin's instance and listener. */
	public static void resetPay() {
		InAppBillingService.reset();
		OneStoreService.reset();
		try {
			set(PayPlugin.class, "_plugin", null);
			set(PayPlugin.class, "callBackListener", null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A game's listener that adds each call to calls: the method's name, then its first argument
	 * if it has one (OnInitializeFailed's code, OnLoginListener's guid).
	 */
	public static PgpLink.CallBackListener listener(List<String> calls) {
		return (PgpLink.CallBackListener) Proxy.newProxyInstance(TestSupport.class.getClassLoader(),
				new Class<?>[] { PgpLink.CallBackListener.class }, (proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						// Object's methods are answered here and never added to calls; equals is
						// by identity.
						return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
					}
					// args is null for a method with no parameters; only the first argument is
					// recorded, e.g. "OnInitializeFailed 0".
					calls.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				});
	}

	/** The net data of a login: id and password. */
	public static JSONObject loginData(String id, String password) {
		JSONObject net = new JSONObject();
		net.put("id", id);
		net.put("password", password);
		return net;
	}

	/** Logs in through api (e.g. "login.jsp") with the server's test password, and forgets what it opened. */
	public static void login(String api, String id) {
		Pgmp2Sdk.getInstance().loginAPI(api, loginData(id, "test1234"));
		// Draining here means a later nextStarted sees only activities started after the login.
		drain();
	}

	/** Starts the SDK as PermissionActivity does, with every permission already granted. */
	public static Activity init(String appId, PgpLink.CallBackListener listener) {
		reset();
		Application app = RuntimeEnvironment.getApplication();
		// Granted before initPermission, so no permission screen opens;
		// PgpLinkTest.startWithoutGrant skips this step.
		shadowOf(app).grantPermissions(PERMISSIONS);
		PgpLink.setCallBackListener(listener);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PgpLink.initPermission(activity, appId, "5.0", PERMISSIONS, "bg_mpermission");
		idle();
		return activity;
	}

	/** Builds and resumes the activity that the given intent names. */
	public static Activity launch(Intent intent) {
		try {
			// Throws NullPointerException for an intent without a component.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The next activity the app started, after the main looper ran, or null when it started none. */
	public static Intent nextStarted() {
		// The looper runs first, so starts posted to it are already recorded.
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the next activity the app started, or returns null when it started none. */
	public static Activity launchNext() {
		Intent next = nextStarted();
		return next == null ? null : launch(next);
	}

	/** Forgets the activities started so far. */
	public static void drain() {
		// The empty body is deliberate: every call to nextStarted consumes one started intent.
		while (nextStarted() != null) {
		}
	}

	/** Runs the screens the SDK started (the stores' pay screens), as Android would, destroying those that finish. */
	public static void runStore() {
		Intent next;
		while ((next = nextStarted()) != null) {
			try {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
				idle();
				// Finishing screens are driven through pause, stop and destroy, as Android would.
				if (screen.get().isFinishing()) {
					screen.pause().stop().destroy();
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The null target means set works only on static fields.
		field.set(null, value);
	}
}
