/*
 * Keeps the host Activity, Context and Application from the first initialization in static fields
 * and routes SDK setup, level reporting, shortcut creation and resource lookups through the
 * Pgmp2Sdk singleton. initPermission, or init, must run first. It stores the Android handles,
 * builds the app through makeApplication and reloadInitApi, and sets the WebView folder name. It
 * then shows or hides the quick-menu widget, loads the language strings and reports the result to
 * the registered CallBackListener. The resource getters resolve names against the package named in
 * AppInfoVO and return 0 or an empty string until both the Context and AppInfoVO exist. The
 * listener has to be set before initialization, because results go only to a listener that is
 * already present.
 */
package sdk.panggame.ui.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import fororojar.util.Utils;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.gamegrade.GameGradePlugin;
import sdk.panggame.ui.android.language.LanguageObj;
import sdk.panggame.ui.android.language.LanguageStringVO;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.GoogleServiceObj;

public class PgpLink
{
    /**
     * These handles are assigned only while they are null, so the first Activity passed to
     * initPermission stays for the life of the process, and later calls with another Activity do
     * not replace it.
     */
    private static Activity curAct;
    private static Context curCtx;
    private static Application curApp;
    private static GoogleServiceObj googleService;
    /**
     * Default WebView directory. initPermission overwrites it with "pgmp/" plus the
     * android_webview_directory game option when that option is non-empty; for example, the option
     * "mylib" gives "pgmp/mylib".
     */
    private static String DIRNAME_WEBVIEW = "pgmp/webviewlib";
    /**
     * Filled by LanguageObj.setting with the SDK type from InitGameVO after a successful reload,
     * and null before that.
     */
    private static LanguageStringVO languageStringVO;

    public static Activity getCurAct() { return curAct; }
    public static Context getCurCtx() { return curCtx; }
    public static Application getCurApp() { return curApp; }
    public static GoogleServiceObj getGoogleService() { return googleService; }
    public static String getDirNameWebView() { return DIRNAME_WEBVIEW; }
    public static LanguageStringVO getLanguageString() { return languageStringVO; }

    /**
     * Stores the Activity, Context and Application, builds the app, reloads the init API and then
     * either asks for missing permissions or reports OnInitializeSuccess. Any exception is printed
     * and reported as OnInitializeFailed(0).
     */
    public static void initPermission(Activity csAct, String csGameId, String csApiKey, String[] csPermissionList, String csPermissionAgreeMsg)
    {
        try{
            if (curAct == null)
                curAct = csAct;

            if (curCtx == null)
                curCtx = csAct.getBaseContext();

            if (curApp == null)
                curApp = csAct.getApplication();

            int nResultCode = 0;
            // Failure is reported when there is no Activity, makeApplication fails or a step throws. When
            // reloadInitApi does not return 1, neither OnInitializeSuccess nor OnInitializeFailed
            // is called.
            if (getCurAct() != null && Pgmp2Sdk.getInstance().makeApplication(csGameId, csApiKey)) {
                if (Pgmp2Sdk.getInstance().reloadInitApi() == 1) {
                    AppInfoVO pgAppInfoVO = null;
                    InitGameVO pgInitGameVO = null;

                    // A new GoogleServiceObj is created on each successful initialization and
                    // bound to the stored Activity, which can differ from csAct on a repeated
                    // call.
                    googleService = new GoogleServiceObj(getCurAct());
                    pgAppInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                    pgInitGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                    if (pgInitGameVO != null) {
                        if (pgInitGameVO.getGameOptionMap() != null) {
                            // An absent option, like an empty one, keeps the default folder.
                            if (pgInitGameVO.getGameOptionMap().getString("android_webview_directory") == null || pgInitGameVO.getGameOptionMap().getString("android_webview_directory").isEmpty()) {
                                DIRNAME_WEBVIEW = "pgmp/webviewlib";
                            } else {
                                DIRNAME_WEBVIEW = "pgmp/" + pgInitGameVO.getGameOptionMap().getString("android_webview_directory");
                            }

                            if (Pgmp2Sdk.getInstance().isDebug())
                                Log.d( "PGMP2SDK","PGMP2SDK, WEBVIEW Name(" + DIRNAME_WEBVIEW + ")");

                            // The quick menu is shown only when the option equals 1 and both
                            // handles exist; any other value hides it.
                            if (getCurAct() != null && getCurCtx() != null && pgInitGameVO.getGameOptionMap().getInt("android_use_quickmenu") == 1) {
                                showWidget();
                            } else {
                                hideWidget();
                            }
                        }

                        // Language strings are loaded only when InitGameVO is present, even if its
                        // option map is missing.
                        languageStringVO = new LanguageObj().setting(pgInitGameVO.getSdkType());
                    }

                    String [] csCheckNoTAllowPermissionList = null;
                    // While some requested permissions are still denied, success is not reported
                    // here; useMPermmsionAgree takes over with the full list and the agree
                    // message. OnInitializeSuccess is called directly only when nothing is left to
                    // grant.
                    csCheckNoTAllowPermissionList = Pgmp2Sdk.getInstance().getDoNotAllowPermissions(csAct, getCurCtx(), csPermissionList);
                    if (csCheckNoTAllowPermissionList !=null && csCheckNoTAllowPermissionList.length > 0) {
                        Log.d( "PGMP2SDK","PGMP2SDK, Go Check-MPerission");
                        Pgmp2Sdk.getInstance().useMPermmsionAgree(csPermissionList, csPermissionAgreeMsg);
                    } else {
                        if (Pgmp2Sdk.getInstance().isDebug())
                            Log.d( "PGMP2SDK","PGMP2SDK, PgpLink > Initialize API Success. CallBack OnInitializeSuccess("+ getCallBackListener() + ") !!! ");

                        if (getCallBackListener() != null)
                            getCallBackListener().OnInitializeSuccess();
                    }

                    // The development-mode toast runs after either permission branch and includes
                    // the target SDK version.
                    if (Pgmp2Sdk.getInstance().isDev()) {
                        Toast.makeText(getCurCtx(), "Development Mode(pgmp2sdk_4.5.0.6-aar),Target(" + Pgmp2Sdk.getInstance().getTargetSdkVersion() + ")", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Log.d( "PGMP2SDK","PGMP2SDK, initPermission() Fail("+nResultCode+")");
                if (getCallBackListener() != null)
                    getCallBackListener().OnInitializeFailed(0);
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (getCallBackListener() != null)
                getCallBackListener().OnInitializeFailed(0);
        }
    }

    /**
     * Shorthand for initPermission with no permission list and no agree message.
     */
    public static void init(Activity csAct, String csGameId, String csApiKey)
    {
        initPermission(csAct, csGameId, csApiKey, null, null);
    }

    /**
     * Reports a character level. It logs the level through PgpFaceBook, optionally sends it to the
     * level API for the current market, and may open the game-grade screen once for levels listed
     * in that market's option. A level of 0 or below, or a missing InitGameVO, makes it do
     * nothing. Exceptions are swallowed and printed only in debug.
     */
    public static void gameUserLevel(String csServerNo, int nLevelNo, String csGameChName)
    {
        try{
            InitGameVO pgInitGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (pgInitGameVO != null && nLevelNo > 0) {
                int nTmpUseGameUserLevelAPI = 0;
                int nTmpMarketType = 0;
                long nGuid = 0L;
                String csOpenGameGradeToLevel = null;

                AppInfoVO pgAppInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                if (pgAppInfoVO != null)
                    nTmpMarketType = pgAppInfoVO.getMarket_type();

                LoginVO pgLoginVO = Pgmp2Sdk.getInstance().getLoginVO();
                if (pgLoginVO != null) {
                    // nGuid stays 0 without a LoginVO, so a grade screen shown before login is
                    // stored under guid 0.
                    nGuid = pgLoginVO.getGuid();
                }

                // Market type 2 reads the google_* keys and type 8 reads the onestore_* keys, both
                // from the Google API map. Any other market leaves the API flag at 0 and the level
                // list null, so neither the API call nor the grade screen happens.
                if (nTmpMarketType == 2) {
                    csOpenGameGradeToLevel = pgInitGameVO.getGoogleApiMap().getString("google_open_game_grade_to_level");
                    nTmpUseGameUserLevelAPI = pgInitGameVO.getGoogleApiMap().getInt("google_use_gameuser_level_api");
                } else if (nTmpMarketType == 8) {
                    csOpenGameGradeToLevel = pgInitGameVO.getGoogleApiMap().getString("onestore_open_game_grade_to_level");
                    nTmpUseGameUserLevelAPI = pgInitGameVO.getGoogleApiMap().getInt("onestore_use_gameuser_level_api");
                }

                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.d( "PGMP2SDK","PgpLink. gameUserLevel(). useGameUserLevelApi(" + nTmpUseGameUserLevelAPI + "), open_game_grade_to_level(" + csOpenGameGradeToLevel +") ");
                }

                // The level event is logged for every accepted level, whether or not the market
                // enables the level API.
                PgpFaceBook.getInstance().logLevelEvent(nLevelNo);

                if (nTmpUseGameUserLevelAPI == 1)
                    Pgmp2Sdk.getInstance().gameUserLevelAPI(csServerNo, nLevelNo, csGameChName);

                if (GameGradePlugin.getInstance().isUseGameGrade()) {
                    if (csOpenGameGradeToLevel != null && !csOpenGameGradeToLevel.isEmpty()) {
                        // Example: the option "10,20,abc" with nLevelNo 20. "10" does not match,
                        // and "abc" fails isInteger and is skipped. "20" matches, so the stored
                        // flag for this guid, server, level and character is read; if it is 0, the
                        // flag is written and the screen is opened.
                        String[] csOpenGradeToLevelList = csOpenGameGradeToLevel.split(",");
                        if (csOpenGradeToLevelList != null && csOpenGradeToLevelList.length > 0) {
                            boolean bSkipGradeOpen = true;
                            for (String element : csOpenGradeToLevelList) {
                                if (Utils.isInteger(element) && Integer.parseInt(element) == nLevelNo) {
                                    int nSharePerfValue = Pgmp2Sdk.getInstance().getSharedPrefGameGradeLevelInfo(nGuid, csServerNo, nLevelNo, csGameChName);

                                    if (Pgmp2Sdk.getInstance().isDebug()) {
                                        Log.d( "PGMP2SDK","PgpLink. gameUserLevel(). strOpenLevel(" + element + "), alreadyOpen(" + nSharePerfValue + "), guid(" + nGuid + "), gameServer(" + csServerNo + "), levelNo(" + nLevelNo + "), charName("+ csGameChName +")");
                                    }

                                    // A nonzero stored value means this guid, server, level and
                                    // character already saw the screen. The loop then continues,
                                    // and unless another listed entry matches with no flag stored,
                                    // the screen stays closed.
                                    if (nSharePerfValue == 0) {
                                        Pgmp2Sdk.getInstance().setSharedPrefGameGradeLevelInfo(nGuid, csServerNo, nLevelNo, csGameChName);
                                        bSkipGradeOpen = false;
                                        break;
                                    }
                                }
                            }

                            if (bSkipGradeOpen) {
                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                    Log.d( "PGMP2SDK","PgpLink. gameUserLevel(). Aleady Open OR None-Level GameGrade Activity. ");
                                }
                            } else {
                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                    Log.d( "PGMP2SDK","PgpLink. gameUserLevel(). Open GameGrade Activity!! ");
                                }

                                GameGradePlugin.getInstance().openGameGradeActivity(csServerNo, csGameChName, false);
                            }
                        }
                    }
                }
                // The init data is reloaded after every accepted level report, whether or not the
                // grade screen opened, and the result code is ignored.
                Pgmp2Sdk.getInstance().reloadInitApi();
            }
        } catch(Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug())
                e.printStackTrace();
        }
    }

    /**
     * Adds a home-screen launcher shortcut to the stored Activity once per app id, tracked in
     * shared preferences under "setShortCutIcon" plus the app id with the value "exist". It
     * returns null on API 26 and above, when the shortcut was already created, or on failure. It
     * returns a Korean confirmation message naming the application only after the broadcast used
     * below API 26.
     */
    @TargetApi(26)
    public static String createShortcutIcon(String csApplicationName, int nResourceID) {
        String csPrefKey = null;
        String csPrefResult = null;
        String csResultMessage = null;

        try{
            if (getCurAct() != null && getCurCtx() != null && nResourceID != 0) {
                // getAppInfoVO is not null-checked here; if it is missing, the exception is caught
                // below and null is returned.
                csPrefKey = "setShortCutIcon" + Pgmp2Sdk.getInstance().getAppInfoVO().getAppId();
                csPrefResult = SharedPreferencesUtils.getInstance().read(csPrefKey, getCurCtx());

                // Returns null early when the flag is already "exist", so later calls do not
                // prompt the launcher again.
                if (csPrefResult != null && !csPrefResult.isEmpty() && csPrefResult.equals("exist")) {
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PgpLink. Aleady createShortcutIcon!!.");
                    }
                    return csResultMessage;
                }

                if (AppUtils.isOverVersion_26() == true) {
                    if(Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PgpLink. Android(26) Over To createShortcutIcon()");
                    }

                    ShortcutManager shortcutManager = getCurCtx().getSystemService(ShortcutManager.class);
                    // When pinning is not supported, nothing is stored, so a later call tries
                    // again.
                    if (shortcutManager.isRequestPinShortcutSupported()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setClassName(getCurAct(), getCurAct().getClass().getName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                        // The shortcut id is derived from the application name, so two calls with
                        // the same name refer to the same pinned shortcut.
                        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getCurCtx(), csApplicationName +"-shortcut")
                                .setShortLabel(csApplicationName)
                                .setLongLabel("long")
                                .setIcon(Icon.createWithResource(getCurCtx(), nResourceID))
                                .setIntent(intent)
                                .build();

                        Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                        // The broadcast PendingIntent wraps the result intent from ShortcutManager
                        // and is declared immutable, as newer Android versions require a
                        // PendingIntent to state its mutability.
                        PendingIntent successCallback = PendingIntent.getBroadcast(getCurCtx(), 0,pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                        IntentSender intentSender = successCallback.getIntentSender();

                        // The flag is written as soon as the launcher accepts the request, before
                        // the user confirms the pin dialog, so a declined pin still counts as
                        // created.
                        if (shortcutManager.requestPinShortcut(shortcutInfo, intentSender)) {
                            if(Pgmp2Sdk.getInstance().isDebug()) {
                                Log.d("PGMP2SDK", "PGMP2SDK, PgpLink. execute createShortcutIcon(Over 26)");
                            }

                            SharedPreferencesUtils.getInstance().write(csPrefKey, "exist", getCurCtx());
                        }
                    }
                } else {
                    // Older devices use the legacy INSTALL_SHORTCUT broadcast, and "duplicate" set
                    // to false asks the launcher not to add a second copy. The flag is written
                    // right after sending, with no confirmation from the launcher.
                    Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
                    shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shortcutIntent.setClassName(getCurAct(), getCurAct().getClass().getName());
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    Intent intent = new Intent();
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, csApplicationName);
                    Parcelable icon = Intent.ShortcutIconResource.fromContext(getCurCtx(), nResourceID);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                    intent.putExtra("duplicate", false);
                    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    getCurAct().sendBroadcast(intent);

                    if(Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PgpLink. execute createShortcutIcon(Under 26)");
                    }

                    SharedPreferencesUtils.getInstance().write(csPrefKey, "exist", getCurCtx());
                    csResultMessage = "홈화면에 " + csApplicationName + " 바로가기 아이콘이 생성되었습니다.";
                }
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug())
                e.printStackTrace();
        } finally {
            // Runs on every path, including the early return for an existing shortcut, and logs
            // the stored flag and the message being returned.
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, PgpLink. createShortcutIcon(" +nResourceID+"). appName(" + csApplicationName +"), SharedPref(" + csPrefResult + "), toastMessage(" + csResultMessage + ")");
            }
        }

        return csResultMessage;
    }

    /**
     * Returns 0 when the Context or AppInfoVO is missing. Otherwise it looks the name up in the
     * package reported by AppInfoVO, as the raw, dimen, string and color getters below also do.
     */
    public static int getResourceId(String csVariableName) {
        int nReturn = 0;
        if (getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null)
            nReturn = AppUtils.getResId(csVariableName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
        return nReturn;
    }

    /**
     * Resolves a drawable with fallbacks: the themed name with the SDK type suffix, then the
     * themed name, then the plain name. It returns 0 if none is found or on error. Example: with
     * theme 2, SDK type 21 and "pgmpsdk_btn", it tries "pgmpsdk2_btn_21", then "pgmpsdk2_btn",
     * then "pgmpsdk_btn".
     */
    public static int getResourceIdToDrawable(String csVariableName) {
        int nReturn = 0;

        try{
            if (getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) {
                String csLookupName = null;
                boolean bThemed = false;
                InitGameVO pgInitGameVO = null;
                int nTheme = 0;
                int nSdkType = 0;

                pgInitGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                // Without init data or an option map, theme and SDK type stay 0, so only the plain
                // name is tried.
                if (pgInitGameVO != null && pgInitGameVO.getGameOptionMap() != null) {
                    nTheme = pgInitGameVO.getGameOptionMap().getInt("android_theme");
                    nSdkType = pgInitGameVO.getSdkType();
                } else {
                    nTheme = 0;
                    nSdkType = 0;
                }

                csLookupName = csVariableName;
                // Only names with the "pgmpsdk_" prefix are themed, and String.replace swaps every
                // occurrence of that text, not only the leading one.
                if (nTheme > 0 && csVariableName.startsWith("pgmpsdk_")) {
                    bThemed =true;
                    csLookupName = csVariableName.replace("pgmpsdk_", "pgmpsdk"+nTheme+"_");
                }

                // Replacing the whole string with itself plus a suffix appends "_21"; any other
                // SDK type adds nothing.
                if(nSdkType == 21)
                    csLookupName = csLookupName.replace(csLookupName, csLookupName +"_"+ nSdkType);
                nReturn = AppUtils.getResIdToDrawable(csLookupName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

                // The themed retry runs only when a theme was applied. An unthemed name with SDK
                // type 21 goes straight from the suffixed name to the plain one.
                if (nReturn == 0) {
                    if (bThemed) {
                        csLookupName = csVariableName;
                        csLookupName = csLookupName.replace("pgmpsdk_", "pgmpsdk"+nTheme+"_");
                        nReturn = AppUtils.getResIdToDrawable(csLookupName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
                    }
                }

                if (nReturn == 0)
                    nReturn = AppUtils.getResIdToDrawable(csVariableName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return nReturn;
    }

    public static int getResourceIdToRaw(String csVariableName) {
        int nReturn = 0;
        if (getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null)
            nReturn = AppUtils.getResIdToRaw(csVariableName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

        return nReturn;
    }

    public static int getResourceIdToDimen(String csVariableName) {
        int nReturn = 0;
        if (getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null)
            nReturn = AppUtils.getResIdToDimen(csVariableName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

        return nReturn;
    }

    public static int getResourceIdToLayout(String csVariableName) {
        return getResourceIdToLayout(csVariableName, 0);
    }

    /**
     * Resolves a layout with an optional numeric suffix. Example: with theme 1, "pgmpsdk_dialog"
     * and value 4, it tries "pgmpsdk1_dialog4", then "pgmpsdk1_dialog", then "pgmpsdk_dialog". A
     * value of 0 or below adds no suffix, so the first two attempts look up the same name. It
     * returns 0 if nothing is found or on error.
     */
    public static int getResourceIdToLayout(String csVariableName, int nCenterDisplayBitValue) {
        int nReturn = 0;

        try{
            if (getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null) {
                String csLookupName = null;
                boolean bThemed = false;
                InitGameVO pgInitGameVO = null;
                int nTheme = 0;

                pgInitGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                if (pgInitGameVO != null && pgInitGameVO.getGameOptionMap() != null) {
                    nTheme = pgInitGameVO.getGameOptionMap().getInt("android_theme");
                } else {
                    nTheme = 0;
                }

                csLookupName = csVariableName;
                if (nTheme > 0 && csVariableName.startsWith("pgmpsdk_")) {
                    bThemed = true;
                    csLookupName = csVariableName.replace("pgmpsdk_", "pgmpsdk"+nTheme+"_");
                }

                // The number is appended directly with no separator, so a value of 12 turns
                // "pgmpsdk1_dialog" into "pgmpsdk1_dialog12".
                if (nCenterDisplayBitValue > 0)
                    csLookupName += nCenterDisplayBitValue;
                nReturn = AppUtils.getResIdToLayout(csLookupName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

                if (nReturn == 0) {
                    if (bThemed) {
                        csLookupName = csVariableName;
                        csLookupName = csLookupName.replace("pgmpsdk_", "pgmpsdk"+nTheme+"_");
                    } else {
                        csLookupName = csVariableName;
                    }
                    nReturn = AppUtils.getResIdToLayout(csLookupName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());
                }

                // The final plain-name attempt matters only for themed names; for unthemed ones it
                // repeats the second lookup.
                if (nReturn == 0)
                    nReturn = AppUtils.getResIdToLayout(csVariableName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

                // The logged layout name is the suffixed one only when the first lookup succeeded;
                // otherwise it is the unsuffixed name from the second attempt, even if the third
                // attempt found the resource.
                if (Pgmp2Sdk.getInstance().isDebug()){
                    Log.d( "PGMP2SDK","PGMP2SDK, name(" + csVariableName + "), layout(" + csLookupName + "). resid(" + nReturn + "), theme("+nTheme+"), nCenterDisplayBitValue("+nCenterDisplayBitValue+")");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return nReturn;
    }

    /**
     * Returns an empty string rather than null when the Context or AppInfoVO is missing.
     */
    public static String getResourceString(String csVariableName) {
        String cssReturn = "";
        if (getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null)
            cssReturn = AppUtils.getResNameToString(csVariableName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

        return cssReturn;
    }

    public static int getResourceIdToColor(String csVariableName) {
        int nReturn = 0;
        if (getCurCtx() != null && Pgmp2Sdk.getInstance().getAppInfoVO() != null)
            nReturn = AppUtils.getResIdToColor(csVariableName, getCurCtx(), Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName());

        return nReturn;
    }

    /**
     * Checks the quick-menu option again itself, so a direct call does nothing unless the init
     * data has android_use_quickmenu equal to 1. The screen position comes from
     * android_quickmenu_show_pos and is passed to WidgetMenu unchanged.
     */
    public static void showWidget() {
        InitGameVO pgInitGameVO = null;
        try{
            pgInitGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (getCurAct() != null && getCurCtx() != null && pgInitGameVO != null && pgInitGameVO.getGameOptionMap() != null
                    && pgInitGameVO.getGameOptionMap().getInt("android_use_quickmenu") == 1) {
                int nQuickMenuShowPos = 0;
                if (pgInitGameVO != null && pgInitGameVO.getGameOptionMap() != null) {
                    nQuickMenuShowPos = pgInitGameVO.getGameOptionMap().getInt("android_quickmenu_show_pos");
                }
                WidgetMenu.getInstance().show(nQuickMenuShowPos);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the widget without checking the handles or the init data, so it can run before
     * initialization.
     */
    public static void hideWidget() {
        WidgetMenu.getInstance().hide();
    }

    /**
     * The one listener that receives initialization results and the login and close events
     * declared in CallBackListener.
     */
    private static CallBackListener callBackListener;
    public static CallBackListener getCallBackListener() {
        return callBackListener;
    }

    /**
     * Only the first call with a non-null listener takes effect. Later calls are ignored, so the
     * listener cannot be replaced or cleared here.
     */
    public static void setCallBackListener(CallBackListener _callBackListener) {
        if (callBackListener == null) {
            callBackListener = _callBackListener;
            if (Pgmp2Sdk.getInstance().isDebug())
                Log.d( "PGMP2SDK","PGMP2SDK, PgpLInk > CallBackListener(" + callBackListener +")");
        }
    }

    /**
     * Callback contract for the host game. Within this class, only OnInitializeSuccess and
     * OnInitializeFailed(0) are called.
     */
    public interface CallBackListener {
        void OnInitializeSuccess();
        void OnInitializeFailed(int nErrCode);
        void OnCheckActivityCloseListener();
        void OnLoginListener(long nGuid, int nIsGuest, String csEmail, int nIdSort);
        void OnLogoutListener();
        void OnAllFirstAgreeNoLoginCloseListener();
        void OnNoAgreeNoLoginCloseListener();
        void OnNoLoginCloseListener();
    }
}
