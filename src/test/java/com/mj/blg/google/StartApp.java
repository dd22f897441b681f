package com.mj.blg.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pgpserver.PgpServer;

/**
 * Start runner (README's start command). Robolectric is the host here, so this plays Android's
 * launcher: it starts the PGP server stand-in, points the SDK at it (pgmp.api.url), launches
 * PermissionActivity, keeps launching every activity the app starts, taps the permission screen
 * (request code 7001) and grants what it asks for, and prints the app's log and the activity it
 * ends on. Its name does not match surefire's test names, so `mvn test` does not run it.
 */
public class StartApp {

    /**
     * Only intents whose "onRequestPermissionCode" extra equals this value get the permission
     * screen tapped and answered; PermissionActivity's screen carries 7001, as PgpLinkTest
     * asserts.
     */
    private static final int REQUEST_CODE_CLIENT_GAME_PERMISSION = 7001;
    /** Rounds without a newly started activity before the run counts as settled. */
    private static final int QUIET_ROUNDS = 20;
    /**
     * Caps the activities kept in launched, so an app that keeps starting screens still ends the
     * run; skipped intents (start returning null) do not count.
     */
    private static final int MAX_LAUNCHES = 30;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * JUnitCore runs Launcher so that RobolectricTestRunner builds the Android environment a plain
     * main method would lack.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure f : result.getFailures()) {
            System.out.println("StartApp failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.out.flush();
        // Flushed first so the printed failures are not lost at exit; the exit code is 0 only when
        // the launch test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {

        @Test
        public void launch() throws Exception {
            // the app's log; the test monitor's lifecycle lines are Robolectric's, not the app's
            ShadowLog.stream = new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    // A null line is still printed; only Robolectric's lifecycle monitor lines are
                    // dropped.
                    if (line == null || !line.contains("/LifecycleMonitor:"))
                        super.println(line);
                }
            };
            PgpServer server = PgpServer.start();
            System.setProperty("pgmp.api.url", server.getUrl());
            System.out.println("StartApp: PGP server stand-in at " + server.getUrl());
            try {
                Application app = RuntimeEnvironment.getApplication();
                Intent launcherIntent = new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app, PermissionActivity.class.getName());
                List<Activity> launched = new ArrayList<>();
                launched.add(start(app, launcherIntent));

                int quiet = 0;
                // Ends after 20 consecutive rounds with no new start, at least about 1 second
                // given the 50 ms sleeps, or once 30 activities have been launched.
                while (quiet < QUIET_ROUNDS && launched.size() < MAX_LAUNCHES) {
                    idle();
                    Intent next = shadowOf(app).getNextStartedActivity();
                    if (next == null) {
                        quiet++;
                        // background work (AsyncTask, server calls) may still start an activity
                        Thread.sleep(50);
                        continue;
                    }
                    // Any started intent, even one that start skips, resets the quiet count.
                    quiet = 0;
                    Activity started = start(app, next);
                    if (started != null)
                        launched.add(started);
                }

                // the app ends on the newest launched activity that has not finished
                Activity end = null;
                // Later entries overwrite earlier ones, so end is the last unfinished activity in
                // launch order.
                for (Activity a : launched)
                    if (a != null && !a.isFinishing())
                        end = a;
                System.out.println("StartApp: ended on " + (end == null ? "no activity (all finished)" : end.getClass().getName()));
            } finally {
                // In finally, so the server stops even when an activity's setup throws.
                server.stop();
            }
        }

        /** Builds, creates, starts and resumes the activity the intent names, as the launcher would. */
        private static Activity start(Application app, Intent intent) throws Exception {
            // The system permission prompt has no activity to build here; its answer is given by
            // calling onRequestPermissionsResult directly.
            if (REQUEST_PERMISSIONS.equals(intent.getAction()))
                return null; // the system permission prompt, answered in answerPermissionScreen
            // Implicit intents, such as a market VIEW link, name no class to build.
            if (intent.getComponent() == null) {
                System.out.println("StartApp: not an activity of this app, skipped: " + intent);
                return null;
            }
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("StartApp: launching " + cls.getName());
            // setup() runs create, start, postCreate and resume, and makes the activity visible;
            // idle then runs whatever those callbacks posted.
            Activity act = Robolectric.buildActivity(cls, intent).setup().get();
            idle();

            // The -1 default means an intent without the extra never matches 7001.
            if (intent.getIntExtra("onRequestPermissionCode", -1) == REQUEST_CODE_CLIENT_GAME_PERMISSION)
                answerPermissionScreen(app, act, intent);
            return act;
        }

        /**
         * The permission screen asks only after a tap on its image; the user taps, and grants
         * every permission in the system prompt, which Android answers with
         * onRequestPermissionsResult.
         */
        private static void answerPermissionScreen(Application app, Activity act, Intent intent) {
            // An activity that finished during setup gets no tap and no grant.
            if (act.isFinishing())
                return;
            // The first clickable view found depth-first stands in for the screen's image.
            View image = findClickable(act.getWindow().getDecorView());
            if (image != null) {
                image.performClick();
                idle();
            }

            // Prefers the request the tap actually made; the intent's extras are used only when no
            // request was recorded.
            ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
            String[] permissions;
            int requestCode;
            if (request != null) {
                permissions = request.requestedPermissions;
                requestCode = request.requestCode;
            } else {
                // doNotAllowPermissions wins over requirePermissions when both are present.
                permissions = intent.getStringArrayExtra("doNotAllowPermissions");
                if (permissions == null)
                    permissions = intent.getStringArrayExtra("requirePermissions");
                requestCode = REQUEST_CODE_CLIENT_GAME_PERMISSION;
            }
            if (permissions == null || permissions.length == 0) {
                System.out.println("StartApp: the permission screen asked for no permission");
                return;
            }

            System.out.println("StartApp: granting " + Arrays.toString(permissions));
            // Granted before the callback, so a permission check inside onRequestPermissionsResult
            // already sees them granted.
            shadowOf(app).grantPermissions(permissions);
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Robolectric does not answer a permission request by itself, so the result is
            // delivered here, every entry PERMISSION_GRANTED.
            act.onRequestPermissionsResult(requestCode, permissions, results);
            idle();
        }

        private static View findClickable(View v) {
            // Pre-order search: a parent with a click listener is returned before any of its
            // children.
            if (v.hasOnClickListeners())
                return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = findClickable(g.getChildAt(i));
                    if (found != null)
                        return found;
                }
            }
            return null;
        }

        private static void idle() {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
