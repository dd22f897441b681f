/*
 * Hosts the SDK's screens in one activity whose screen is picked by an integer type code read from
 * the intent extras. onCreate stores that code in fragmentTp and the parsed extras in intentKeyVO;
 * code 99 runs a stored-login request, and any other code goes to executeFragment, which builds
 * the matching fragment and commits it into the layout's container. Back presses are routed
 * through executeFragment again, so the fragment on screen decides whether the whole activity
 * closes. The results travel back in PgmpSdkBaseActivityVO flags. onKeyDown and onBackPressed rely
 * on the state that onCreate saved.
 */
package sdk.panggame.ui.xml;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.Fragment.FragmentBlockMember;
import sdk.panggame.ui.xml.Fragment.FragmentCSCenter;
import sdk.panggame.ui.xml.Fragment.FragmentCheckGame;
import sdk.panggame.ui.xml.Fragment.FragmentCheckGameExpired;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceFaceBookAutoLogin;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceGoogleAutoLogin;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceLogin;
import sdk.panggame.ui.xml.Fragment.FragmentChoiceNaverAutoLogin;
import sdk.panggame.ui.xml.Fragment.FragmentDeleteMemberInfo;
import sdk.panggame.ui.xml.Fragment.FragmentFirstAgree;
import sdk.panggame.ui.xml.Fragment.FragmentFirstAgreeCCorp;
import sdk.panggame.ui.xml.Fragment.FragmentGuestLoginResult;
import sdk.panggame.ui.xml.Fragment.FragmentGuestUpgrade;
import sdk.panggame.ui.xml.Fragment.FragmentGuestUpgradeSuccess;
import sdk.panggame.ui.xml.Fragment.FragmentLoginAfterNotice;
import sdk.panggame.ui.xml.Fragment.FragmentLogout;
import sdk.panggame.ui.xml.Fragment.FragmentPangLogin;
import sdk.panggame.ui.xml.Fragment.FragmentPopupList;
import sdk.panggame.ui.xml.Fragment.FragmentResignGame;
import sdk.panggame.ui.xml.Fragment.FragmentSimpleApiSdkAdWebSite;

/**
 * Extends the platform Activity, so screens are android.app.Fragment objects managed through
 * getFragmentManager rather than a support library.
 */
public class PgmpSdkBaseActivity extends Activity {


    /**
     * 현재 실행 중인 Activity.
     */
    private Activity curAct = null;
    /**
     * 현재 실행 중인 Context.
     */
    private Context curCtx = null;
    /**
     * Activity Type From Intent
     */
    private int fragmentTp = 0;
    /**
     * Intent Data VO.
     */
    private IntentKeyVO intentKeyVO = null;

    /**
     * Copies of the SDK singleton's app and game data. autoLoginApi reads them again and needs
     * both to be non-null, both to send its request and to run its closing fallback.
     */
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    /**
     * Action codes for executeFragment, compared only by equality. onCreate passes REPLACE and
     * onBackPressed passes BACKBUTTON; a code other than REPLACE or ADD still commits a
     * transaction, but an empty one.
     */
    private final int FRAGMENT_ACT_REPLACE = 1;
    private final int FRAGMENT_ACT_ADD = 10;
    private final int FRAGMENT_ACT_BACKBUTTON = 20;
    private final int FRAGMENT_ACT_ACTIVTY_RESULT = 30;

    public PgmpSdkBaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Both fields point at this instance; autoLoginApi finishes the activity and shows its
            // toast through curAct.
            this.curAct = this;
            this.curCtx = this;

            // Either value can be null here; autoLoginApi checks them again before building its
            // request.
            this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        }

        try {
            Bundle bundle = getIntent().getExtras();
            // With no extras, fragmentTp stays 0 and intentKeyVO stays null. Code 0 matches no
            // branch in executeFragment, so the activity finishes, and the orientation call below
            // then throws on the null intentKeyVO, which the catch also answers with finish.
            if (bundle != null && bundle.size() > 0) {
                if (bundle.containsKey("fragmentTp")) {
                    fragmentTp = bundle.getInt("fragmentTp");
                }
                this.intentKeyVO = FragmentConst.setIntentKeyVO(bundle);
            }
            // 99: auto login without a fragment
            if (fragmentTp == 99) {
                // autoLoginApi waits here, on the main thread, for the call that SubAsyncTaskObj
                // runs on its own thread, and it finishes this activity itself whatever the answer.
                autoLoginApi();
            } else {
                // Fragment Execute //
                if (!executeFragment(FRAGMENT_ACT_REPLACE, bundle).isFragment()) {
                    // isFragment is false when fragmentTp has no branch or when the screen needs a
                    // login that is absent. For example, fragmentTp 450 while logged out leaves
                    // nothing to show, so the activity closes at once.
                    this.curAct.finish();
                }
            }
            // Runs even after autoLoginApi or the line above has called finish, because finish
            // only marks the activity for closing and does not end onCreate.
            this.setRequestedOrientation(intentKeyVO.getOrientationResId());
            // The layout supplies the pgmpsdk_fragment_place container. Setting it after the
            // commit works because commit only schedules the transaction on the main thread, and
            // that transaction runs after onCreate returns, when the container exists.
            this.setContentView(PgpLink.getResourceIdToLayout("pgmp_common_base_activity"));
        } catch (Exception e) {
            // Any failure in this block, a missing intentKeyVO included, closes the activity.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super runs first for every key, so its side effects still happen for the keys this
        // method then reports as handled.
        boolean retVal = super.onKeyDown(keyCode, event);

        switch (keyCode) {
            // Search and home are reported as handled whatever super returned.
            case KeyEvent.KEYCODE_SEARCH:
                retVal = true;
                break;
            case KeyEvent.KEYCODE_HOME:
                retVal = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back replaces super's answer with the flag carried in the intent. This needs
                // intentKeyVO from onCreate, which is only set when the intent had extras.
                retVal = intentKeyVO.isUseBackButton();
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.i("PGMP2SDK", "PGMP2SDK, onKeyDown (" + retVal + ")");
                }
                break;
            default:
                break;
        }

        return retVal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only asks the VM for a collection; it neither forces one nor waits for it.
        System.gc();
    }

    @Override
    public void onBackPressed() {
        try {
            // Looks up the fragment the container holds now; with none, vo stays null and the
            // default back handling runs.
            Fragment fragment = getFragmentManager().findFragmentById(PgpLink.getResourceId("pgmpsdk_fragment_place"));
            PgmpSdkBaseActivityVO vo = null;
            if (fragment != null) {
                // Each pass calls executeFragment with the same arguments, and that method picks
                // its branch from the fragmentTp field. The loop stops as soon as a pass reports
                // isBackPress.
                for (int keyFragmentTp : FragmentConst.getFragmentMaps().keySet()) {
                    vo = executeFragment(FRAGMENT_ACT_BACKBUTTON, null, fragment);
                    if (vo.isBackPress()) {
                        break;
                    }
                }
            }
            // True from the shown fragment's own onBackPressed closes the whole activity. False,
            // or no fragment at all, hands the press to the platform's default handling.
            if (vo != null && vo.isBackPress()) {
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // An exception thrown before either call leaves the press with no effect.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used by onCreate. With no shown fragment to ask, only the building and placing of the new
     * screen matters.
     */
    private PgmpSdkBaseActivityVO executeFragment(int fragmentAct, Bundle bundle) {
        return executeFragment(fragmentAct, bundle, null);
    }


    /**
     * Maps fragmentTp to a new fragment instance. With REPLACE or ADD that instance is placed in
     * the container; with BACKBUTTON, the displayed execFragment supplies isBackPress if its class
     * matches the branch. The returned vo is never null, even after a caught exception, and
     * carries whichever flags were set before the failure.
     */
    private PgmpSdkBaseActivityVO executeFragment(int fragmentAct, Bundle bundle, Fragment execFragment) {
        PgmpSdkBaseActivityVO vo = new PgmpSdkBaseActivityVO();
        try {
            Fragment fragment = null;

            // Only types 4100 and 4130 get the window hardware-acceleration flag, and only when
            // the SDK option is on. Called from onCreate, this happens before setContentView
            // creates the views.
            if ((fragmentTp == 4100 ||
                    fragmentTp == 4130) && Pgmp2Sdk.getInstance().isUseWebViewHardWareAcceleration()) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                );
            }

            // Each type code pairs with one fragment class. An unknown code, such as 0 or 99,
            // leaves fragment null.
            if (fragmentTp == 410) {
                fragment = new FragmentFirstAgree();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentFirstAgree) {
                        // The shown fragment, execFragment, answers the back press, with the
                        // state it was created with. The same pattern repeats in every branch below.
                        vo.setBackPress(((FragmentFirstAgree) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 411) {
                fragment = new FragmentFirstAgreeCCorp();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentFirstAgreeCCorp) {
                        vo.setBackPress(((FragmentFirstAgreeCCorp) execFragment).onBackPressed());
                    }
                }

            } else if (fragmentTp == 430) {
                fragment = new FragmentCheckGame();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentCheckGame) {
                        vo.setBackPress(((FragmentCheckGame) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 431) {
                fragment = new FragmentCheckGameExpired();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentCheckGameExpired) {
                        vo.setBackPress(((FragmentCheckGameExpired) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 420) {
                fragment = new FragmentBlockMember();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentBlockMember) {
                        vo.setBackPress(((FragmentBlockMember) execFragment).onBackPressed());
                    }
                }

            } else if (fragmentTp == 440) {
                fragment = new FragmentChoiceLogin();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentChoiceLogin) {
                        vo.setBackPress(((FragmentChoiceLogin) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 441) {
                fragment = new FragmentChoiceGoogleAutoLogin();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentChoiceGoogleAutoLogin) {
                        vo.setBackPress(((FragmentChoiceGoogleAutoLogin) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 443) {
                fragment = new FragmentChoiceNaverAutoLogin();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentChoiceNaverAutoLogin) {
                        vo.setBackPress(((FragmentChoiceNaverAutoLogin) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 444) {
                fragment = new FragmentChoiceFaceBookAutoLogin();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentChoiceFaceBookAutoLogin) {
                        vo.setBackPress(((FragmentChoiceFaceBookAutoLogin) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 450) {
                fragment = new FragmentCSCenter();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentCSCenter) {
                        vo.setBackPress(((FragmentCSCenter) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 460) {
                fragment = new FragmentDeleteMemberInfo();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentDeleteMemberInfo) {
                        vo.setBackPress(((FragmentDeleteMemberInfo) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 470) {
                fragment = new FragmentGuestLoginResult();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentGuestLoginResult) {
                        vo.setBackPress(((FragmentGuestLoginResult) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 480) {
                fragment = new FragmentGuestUpgrade();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentGuestUpgrade) {
                        vo.setBackPress(((FragmentGuestUpgrade) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 490) {
                fragment = new FragmentGuestUpgradeSuccess();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentGuestUpgradeSuccess) {
                        vo.setBackPress(((FragmentGuestUpgradeSuccess) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 4100) {
                fragment = new FragmentLoginAfterNotice();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentLoginAfterNotice) {
                        vo.setBackPress(((FragmentLoginAfterNotice) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 4110) {
                fragment = new FragmentLogout();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentLogout) {
                        vo.setBackPress(((FragmentLogout) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 4120) {
                fragment = new FragmentPangLogin();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentPangLogin) {
                        vo.setBackPress(((FragmentPangLogin) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 4130) {
                fragment = new FragmentPopupList();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentPopupList) {
                        vo.setBackPress(((FragmentPopupList) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 4140) {
                fragment = new FragmentResignGame();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentResignGame) {
                        vo.setBackPress(((FragmentResignGame) execFragment).onBackPressed());
                    }
                }
            } else if (fragmentTp == 4900) {
                fragment = new FragmentSimpleApiSdkAdWebSite();
                if (fragmentAct == FRAGMENT_ACT_BACKBUTTON) {
                    if (execFragment instanceof FragmentSimpleApiSdkAdWebSite) {
                        vo.setBackPress(((FragmentSimpleApiSdkAdWebSite) execFragment).onBackPressed());
                    }
                }
            }

            // These screens are only shown to a logged-in user
            if (fragmentTp == 420 ||
                    fragmentTp == 450 ||
                    fragmentTp == 460 ||
                    fragmentTp == 4140 ||
                    fragmentTp == 4130) {
                // This check comes after the back-press answer was recorded, so for these types
                // the shown fragment still decides the back press while logged out; only placing a
                // new screen is blocked. Example: fragmentTp 4130 with no login gives isFragment
                // false, and onCreate finishes.
                if (!Pgmp2Sdk.getInstance().isLogined()) {
                    fragment = null;
                }
            }

            if (fragment != null) {
                vo.setFragment(true);
                // The fragment receives the whole intent extras, fragmentTp included; when called
                // from onBackPressed, the bundle is null.
                fragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // REPLACE removes whatever the container held, and ADD puts the new fragment on
                // top of it. BACKBUTTON reaches commit with no operation in the transaction.
                if (fragmentAct == FRAGMENT_ACT_REPLACE) {
                    ft.replace(PgpLink.getResourceId("pgmpsdk_fragment_place"), fragment);
                } else if (fragmentAct == FRAGMENT_ACT_ADD) {
                    ft.add(PgpLink.getResourceId("pgmpsdk_fragment_place"), fragment);
                }
                // No back stack entry is added here.
                ft.commit();
            }
        } catch (Exception e) {
            // Errors are only printed; the caller sees isFragment as it stood when the error
            // occurred.
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * Runs the stored-login request for type 99. The outcome shows in which activity opens next,
     * not in the returned value: onCreate ignores it, and the code allows it to be null when the
     * response is not parsed.
     */
    private PgmpApiResultVO autoLoginApi() {
        PgmpApiResultVO vo = new PgmpApiResultVO();
        try {
            // Read again from the singleton rather than using the copies taken in onCreate.
            this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            // With intentKeyVO missing, nothing is sent, but the fallback after the catch still
            // closes this activity and opens screen 440 when both SDK objects exist. With either
            // SDK object missing, nothing in this method closes the activity.
            if (this.intentKeyVO == null || this.appInfoVO == null || this.initGameVO == null) {

            } else {
                this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                JSONObject apiObject = new JSONObject();
                // apiObject identifies the app and carries the netkey; AppDataUtils encrypts it
                // without a key argument.
                apiObject.put("appno", appInfoVO.getAppno());
                apiObject.put("appkey", appInfoVO.getAppkey());
                apiObject.put("netkey", initGameVO.getNetkey());

                JSONObject apiOptionObject = new JSONObject();
                // guid and loginkey come from the intent extras; the other fields describe the app
                // and the device.
                apiOptionObject.put("guid", intentKeyVO.getGuid());
                apiOptionObject.put("loginkey", intentKeyVO.getLoginkey());
                apiOptionObject.put("android_id", appInfoVO.getAndroid_id());
                apiOptionObject.put("market_type", appInfoVO.getMarket_type());
                apiOptionObject.put("game_ver", appInfoVO.getGame_ver());
                apiOptionObject.put("device_model", appInfoVO.getDevice_model());
                apiOptionObject.put("config_notify", appInfoVO.getConfig_notify());
                apiOptionObject.put("pushid", appInfoVO.getPushid());

                String appData = AppDataUtils.encryptJson(apiObject);
                // The option data is encrypted with the same netkey that travels inside appData,
                // so both payloads depend on one initGameVO.
                String netData = NetDataUtils.encryptJson(initGameVO.getNetkey(), apiOptionObject);

                // One connect timeout value is passed both to choose the server URL and to the
                // request itself.
                String response = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), "pgmp/api/client/auto_login.jsp", Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appData, netData);
                vo = Pgmp2Sdk.getInstance().apiResponseToJSONObject(response);
                if (vo != null && vo.getResponseMap() != null) {
                    // Code 1 means success. Any other code with a response map clears the stored
                    // login and reports the error. With no answer, see below the catch.
                    if (vo.getCode() == 1) {

                        if (Pgmp2Sdk.getInstance().isDebug()) {
                            Log.d("PGMP2SDK", "PgmpSdkBaseActivity. autoLoginApi(). SUCCESS !!! ");
                        }
                        // Calling finish first makes isFinishing true, so the fallback at the end
                        // does nothing. vo is then replaced by the object that setLoginCompleteVO
                        // returns, and that object supplies openType.
                        this.curAct.finish();
                        vo = Pgmp2Sdk.getInstance().setLoginCompleteVO(vo);
                        // 강제 오픈 Type //
                        if (vo.getOpenType() == 4130) {
                            // openType uses the same codes as the executeFragment branches (4130,
                            // 4100, 460, 420). Any other value, for example 0, opens nothing
                            // further.
                            Pgmp2Sdk.getInstance().openPopupListActivity();
                        } else if (vo.getOpenType() == 4100) {
                            Pgmp2Sdk.getInstance().openLoginAftrNotice();
                        } else if (vo.getOpenType() == 460) {
                            Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                        } else if (vo.getOpenType() == 420) {
                            Pgmp2Sdk.getInstance().openBlockMemberActivity();
                        }
                    } else {
                        if (Pgmp2Sdk.getInstance().isDev()) {
                            // Shown only when isDev is set, and before finish is called on curAct.
                            Toast.makeText(this.curAct, "자동로그인이 실패했습니다. 로그인 창을 엽니다.", Toast.LENGTH_SHORT).show();
                        }
                        if (Pgmp2Sdk.getInstance().isDebug()) {
                            Log.d("PGMP2SDK", "PgmpSdkBaseActivity. 자동로그인이 실패했습니다. 로그인 창을 엽니다. !!! ");
                        }
                        // The following finish sets isFinishing, so the fallback below does not
                        // also open screen 440; whatever follows the error is left to
                        // apiErrorResult.
                        Pgmp2Sdk.getInstance().deleteLoginVO();
                        this.curAct.finish();
                        Pgmp2Sdk.getInstance().apiErrorResult(vo);
                    }
                }
            }
        } catch (Exception e) {
            // Errors from building, encrypting, sending or parsing are printed and then fall
            // through to the fallback.
            e.printStackTrace();
        }
        // No answer, or an error before either result finished the activity: it closes and the
        // login screen opens, and the login kept on the device stays for the next auto login.
        if (this.appInfoVO != null && this.initGameVO != null && !this.curAct.isFinishing()) {
            // Example: a null response gives a null vo, so neither branch runs and isFinishing
            // stays false. This closes the activity and opens type 440, which executeFragment maps
            // to FragmentChoiceLogin.
            this.curAct.finish();
            Pgmp2Sdk.getInstance().openSdkActivity(440);
        }
        return vo;
    }

}
