package sdk.panggame.ui.thirdparty.MAppPermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * Runtime permission helpers for AppPermissionCheckActivity, and the listener it reports to.
 */
public class AppPermissionUtils {

    /**
     * Request code of the app's own settings screen (AppPermissionCheckActivity re-checks on its
     * return).
     */
    static final int ACTION_APP_SETTINGS = 29132;

    private static AppPermissionUtils instance;

    public static AppPermissionUtils getInstance() {
        if( instance == null ) {
            instance = new AppPermissionUtils();
        }
        return instance;
    }

    /**
     * Asks the system for the permissions; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode. Nothing is asked below API 23 or for no
     * permission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install, so there is nothing to ask and no
        // onRequestPermissionsResult follows.
        if( activity != null && permissions != null && permissions.length > 0 && AppUtils.isOverVersion_23() ) {
            if( Pgmp2Sdk.getInstance().isDebug() ) {
                Log.d("PGMP2SDK", "PGMP2SDK, AppPermissionUtils.requestPermissions(" + permissions.length + "), code(" + requestCode + ")");
            }
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * True when the permission is denied and the system will not ask again ("don't ask again"),
     * so only the settings screen can grant it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isDoNotShowAndPermissionDenied(Activity activity, Context context, String permission) {
        // Null arguments and devices below API 23 give false: below 23 nothing can be refused at
        // run time.
        if( activity == null || context == null || permission == null || !AppUtils.isOverVersion_23() ) {
            return false;
        }
        boolean denied = context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
        // shouldShowRequestPermissionRationale is also false for a permission never requested, so
        // before the first request a denied permission reads as true here too.
        return denied && !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 29132: the settings screen of the package. Null for another code or no package.
     */
    public Intent getActionIntent(int actionCode, String packageName) {
        if( actionCode == ACTION_APP_SETTINGS && packageName != null && !packageName.isEmpty() ) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The details screen takes the app as a package URI, "package:" followed by the
            // package name.
            intent.setData(Uri.parse("package:" + packageName));
            return intent;
        }
        return null;
    }

    private static CallBackListener callBackListener;

    public static CallBackListener getCallBackListener() {
        return callBackListener;
    }

    /**
     * Only the first listener is kept, as in PgpLink.
     */
    public static void setCallBackListener(CallBackListener _callBackListener) {
        // Later calls, null or not, are ignored, so the first listener can be neither replaced nor
        // cleared.
        if( callBackListener == null ) {
            callBackListener = _callBackListener;
        }
    }

    /**
     * What AppPermissionCheckActivity reports: closed without all grants (7001), all granted for
     * the client game (7001) or for the game start (7101).
     */
    public interface CallBackListener {
        void OnMAppPermissionActivityCloseListener();
        void OnMAppPermissionAllGrantsClientGameListener();
        void OnMAppPermissionAllGrantsGameStartListener();
    }
}
