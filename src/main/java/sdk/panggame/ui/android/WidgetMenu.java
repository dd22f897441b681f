package sdk.panggame.ui.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * The quick menu: a small button in a corner of the game's activity in front (first
 * PgpLink.getCurAct(); then, through PgpLink.getCurApp()'s activity resumes, each game activity
 * that comes to the front, never the SDK's own screens). A tap opens the notice for a logged-in
 * user.
 */
public class WidgetMenu {

    /**
     * Tag of the button, so it can be found in the activity's views.
     */
    private static final String TAG_QUICK_MENU = "pgmpsdk_quickmenu";

    /**
     * android_quickmenu_show_pos: 0 left top, 1 right top, 2 left bottom, 3 right bottom.
     */
    private static final int[] SHOW_POS_GRAVITY = {
            Gravity.LEFT | Gravity.TOP,
            Gravity.RIGHT | Gravity.TOP,
            Gravity.LEFT | Gravity.BOTTOM,
            Gravity.RIGHT | Gravity.BOTTOM
    };

    private static WidgetMenu instance;

    /**
     * The button currently added to a view, or null when none is. Changed only inside UI-thread
     * runnables, except in hide() without an activity.
     */
    private ImageButton quickMenuButton = null;
    /**
     * Kept even when no activity is available, so the next resumed game activity still gets the
     * button at showPos.
     */
    private boolean isShown = false;
    private int showPos = 0;
    /**
     * The game's activity last resumed, while it lives.
     */
    private Activity gameAct = null;
    /**
     * The Application whose lifecycle callbacks are registered. It prevents registering the
     * callbacks twice for the same Application.
     */
    private Application followedApp = null;

    public static WidgetMenu getInstance() {
        if( instance == null ) {
            instance = new WidgetMenu();
        }
        return instance;
    }

    /**
     * Puts the button on the game's activity in front at the corner of pos (another value: left
     * top). A button already shown moves there, and follows the game's activities until hide().
     */
    public void show(final int pos) {
        // The state is set before looking for an activity. Even when none is found now, a later
        // onActivityResumed shows the button.
        isShown = true;
        showPos = pos;
        followActivities();
        // Prefers the game activity last resumed, and falls back to PgpLink.getCurAct() until one
        // has been seen.
        final Activity act = (gameAct != null) ? gameAct : PgpLink.getCurAct();
        if( act == null ) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removed first so that at most one button exists. This is also how a shown
                    // button moves to a new corner or activity.
                    removeButton();
                    // android.R.id.content is a FrameLayout, which is why FrameLayout.LayoutParams
                    // with a gravity place the button in a corner.
                    ViewGroup content = act.findViewById(android.R.id.content);
                    if( content == null ) {
                        return;
                    }
                    ImageButton button = new ImageButton(act);
                    button.setTag(TAG_QUICK_MENU);
                    button.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_quickmenu"));
                    button.setBackgroundColor(0);
                    button.setPadding(0, 0, 0, 0);
                    button.setOnClickListener(setOnClick);

                    // 40dp converted to pixels. Example: density 3.0 gives a 120 × 120 px button.
                    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, act.getResources().getDisplayMetrics());
                    // An out-of-range pos falls back to left top, while showPos keeps the raw
                    // value for later re-shows.
                    int gravity = (pos >= 0 && pos < SHOW_POS_GRAVITY.length) ? SHOW_POS_GRAVITY[pos] : SHOW_POS_GRAVITY[0];
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
                    content.addView(button, params);
                    quickMenuButton = button;

                    if( Pgmp2Sdk.getInstance().isDebug() ) {
                        Log.d("PGMP2SDK", "PGMP2SDK, WidgetMenu.show(" + pos + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the button away; nothing happens when none is shown.
     */
    public void hide() {
        isShown = false;
        // isShown is cleared first, so resumes that come later no longer bring the button back.
        // Without an activity the view is removed on the calling thread.
        final Activity act = PgpLink.getCurAct();
        if( act == null ) {
            removeButton();
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeButton();
            }
        });
    }

    private void followActivities() {
        Application app = PgpLink.getCurApp();
        // Registers only once per Application, so a repeated show() adds no second set of
        // callbacks.
        if( app == null || app == followedApp ) {
            return;
        }
        followedApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getName();
                // Activities whose class names start with "sdk." or "user.sdk." are skipped. While
                // those screens are in front, gameAct and the button stay on the game's activity.
                if( name.startsWith("sdk.") || name.startsWith("user.sdk.") ) {
                    return;
                }
                gameAct = activity;
                // Rebuilt only when there is no button or it belongs to another activity, so
                // resuming the same activity keeps the existing button.
                if( isShown && (quickMenuButton == null || quickMenuButton.getContext() != activity) ) {
                    show(showPos);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared so the destroyed activity is no longer held, and show() falls back to
                // PgpLink.getCurAct().
                if( activity == gameAct ) {
                    gameAct = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The view is removed from whatever parent holds it, even when that parent is not the current
     * activity's. The field is cleared either way.
     */
    private void removeButton() {
        if( quickMenuButton != null ) {
            ViewGroup parent = (ViewGroup) quickMenuButton.getParent();
            if( parent != null ) {
                parent.removeView(quickMenuButton);
            }
            quickMenuButton = null;
        }
    }

    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap does nothing visible for a user who is not logged in.
            if( Pgmp2Sdk.getInstance().isLogined() ) {
                Pgmp2Sdk.getInstance().openLoginAftrNotice();
            } else if( Pgmp2Sdk.getInstance().isDebug() ) {
                Log.d("PGMP2SDK", "PGMP2SDK, WidgetMenu. not logged in");
            }
        }
    };
}
