/*
 * Connects the app's session, user identity, push settings, first-run tracking and purchase
 * reporting to the IGAWorks analytics and LiveOps libraries through one lazily built shared
 * instance. Building the instance runs initSetting, which sets the library user id from the SDK's
 * app info and then initializes LiveOps, with two flags making sure each step runs once. onResume
 * and onPause bracket sessions, and onPause and protectSessionTracking clear the flags so a later
 * initSetting call repeats those steps. First-time events are reported once per app install by
 * storing a Base64-encoded marker in shared preferences, under a key built from the activity name,
 * app number and dev mode.
 */
package user.sdk.thirdparty.igaworks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.interfaces.DeferredLinkListener;
import com.igaworks.liveops.IgawLiveOps;

import fororojar.util.DataMap;
import fororojar.util.Utils;
import fororojar.util.cryptology.Base64Utils;

import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;

/**
 * Every library call is wrapped in try/catch, so a library or SDK failure is logged or dropped and
 * never reaches the caller.
 */
public class IGAWroksPlugin {
    /**
     * Becomes true after IgawLiveOps.initialize succeeds; protectSessionTracking and a failed
     * initialize set it back to false.
     */
    private boolean isIgawLiveOpsInitialize = false;
    /**
     * Becomes true after IgawCommon.setUserId runs; onPause, protectSessionTracking and any
     * exception in the user id step set it back to false.
     */
    private boolean isIgawCommonSetUserId = false;

    /**
     * The constructor is private so only the holder class creates the instance, and it runs
     * initSetting right away.
     */
    private IGAWroksPlugin() {
        initSetting();
    }

    //Inner Singleton 객체
    private static class Singleton{
        /**
         * The JVM initializes this holder on the first getInstance call and does so once under its
         * class-init lock, so the instance is built lazily and exactly once, even across threads.
         */
        private static final IGAWroksPlugin instance  = new IGAWroksPlugin();
    }

    //IGAWroks curr Object
    public static IGAWroksPlugin getInstance(){
        return Singleton.instance;
    }


    /**
     * The user id step is skipped when the app info or its Android id is missing or empty, and the
     * flag then stays false. An exception in one step does not stop the other step.
     */
    public void initSetting(){
        //set UserId
        try{
            AppInfoVO pgmSdkAppInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            // The current activity from PgpLink must already exist, because both library calls
            // below receive it.
            if(pgmSdkAppInfoVO != null && pgmSdkAppInfoVO.getAndroid_id() != null && !pgmSdkAppInfoVO.getAndroid_id().isEmpty()){
                InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                // Falls back to an empty DataMap when no game config is loaded, so the type lookup
                // below falls through to the default format.
                DataMap dataMap = (initGameVO != null && initGameVO.getGoogleApiMap() != null)? initGameVO.getGoogleApiMap() : new DataMap();
                String userId = "";
                // Example: app number 7, market type 2 and Android id abc give 7-2-abc for type 1
                // and abc-2-7 for type 2.
                if(dataMap.getInt("igaworks_userid_type") == 1){
                    userId = pgmSdkAppInfoVO.getAppno() + "-" + pgmSdkAppInfoVO.getMarket_type() + "-" + pgmSdkAppInfoVO.getAndroid_id();
                }
                else if(dataMap.getInt("igaworks_userid_type") == 2){
                    userId = pgmSdkAppInfoVO.getAndroid_id() + "-" + pgmSdkAppInfoVO.getMarket_type() + "-" + pgmSdkAppInfoVO.getAppno();
                }
                else{
                    // Any other type value takes this format, which joins the same three fields
                    // with fixed literal separators instead of dashes.
                    userId = pgmSdkAppInfoVO.getAndroid_id() + "MK" + pgmSdkAppInfoVO.getMarket_type() + "PSKY" + pgmSdkAppInfoVO.getAppno();
                }
                // The user id is sent only when the flag is false; otherwise the call only logs
                // that the step was skipped.
                if(!isIgawCommonSetUserId){
                    //First
                    if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IGAWroksPlugin > IgawCommon > setUserId(). First Setting(STEP1)." + (("("+((userId != null && !userId.isEmpty())? userId : "")+")")));}
                    IgawCommon.setUserId(PgpLink.getCurAct(), userId);
                    isIgawCommonSetUserId = true;
                }
                else{
                    //Second
                    if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IGAWroksPlugin > IgawCommon > setUserId(). Second Setting(STEP1) > isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + ")." + (("("+((userId != null && !userId.isEmpty())? userId : "")+")")));}
                }
            }
        }catch (Exception ee){
            // Clearing the flag lets a later initSetting call try the user id step again.
            isIgawCommonSetUserId = false;
        }finally {}


        //IgawLiveOps initialize
        try{
            // LiveOps is initialized with the current activity, and only while the flag is false.
            if(!isIgawLiveOpsInitialize){
                //First
                if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IGAWroksPlugin > IgawLiveOps > initialize(). First Setting(STEP2)");}
                IgawLiveOps.initialize(PgpLink.getCurAct());
                isIgawLiveOpsInitialize = true;
            }
            else{
                //second
                if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK","PGMP2SDK, IGAWroksPlugin > IgawLiveOps > initialize(). Second Setting(STEP2) > isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}
            }
        }catch (Exception ee){
            // As above, a failed initialize leaves the flag false so the next initSetting call
            // retries it.
            isIgawLiveOpsInitialize = false;
        }finally {}

    }


    /**
     * Starts an analytics session, resumes LiveOps and registers the deferred link listener again.
     * All three use the activity and context that PgpLink holds at call time.
     */
    public void onResume(){
        if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon startSession. isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}
        try{
            IgawCommon.startSession(PgpLink.getCurAct());
            IgawLiveOps.resume(PgpLink.getCurCtx());

            // Goes through getInstance(), which returns this same object, so the listener is
            // re-registered with the current activity on every resume.
            getInstance().setIgawDeferredLink(PgpLink.getCurAct());
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Passes straight to onResume(), which uses the activity held by PgpLink.
     */
    public void onResume(final Activity activity){
        onResume();
    }


    /**
     * Ends the analytics session and clears the user id flag, so the next initSetting call sets
     * the user id again.
     */
    public void onPause(){
        if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon endSession. isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}

        try{
            IgawCommon.endSession();
            // This line runs only when endSession does not throw, so the flag stays true after a
            // failure.
            isIgawCommonSetUserId = false;
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Asks the library to protect session tracking for the given activity, then clears both flags
     * so a following initSetting repeats both steps.
     */
    public void protectSessionTracking(final Activity activity){
        if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon protectSessionTracking. isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}

        try {
            IgawCommon.protectSessionTracking(activity);
            isIgawLiveOpsInitialize = false;
            isIgawCommonSetUserId = false;
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Registers a listener that turns a received deferred deep link into an ACTION_VIEW intent
     * started from the given activity.
     */
    public void setIgawDeferredLink(final Activity activity){
        if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, IgawCommon Set DeferredLink. isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}

        try{
            IgawCommon.setDeferredLinkListener(activity, new DeferredLinkListener() {
                @Override
                public void onReceiveDeeplink(String uri_deeplink) {
                    try{
                        if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, Facebook Deeplink(Use IgawCommon): " + uri_deeplink);}
                        // The BROWSABLE category and the parsed link URI let the system pick
                        // whatever activity handles that link. A bad link or a missing handler is
                        // caught below and logged only in debug mode.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(uri_deeplink));
                        activity.startActivity(intent);
                    }catch (Exception ee){
                        if(Pgmp2Sdk.getInstance().isDebug()) Log.e("PGMP2SDK", "PGMP2SDK, " + Utils.printStackTraceToString(ee));
                    }
                }
            });
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {
        }
    }


    /**
     * Reports a first-time event at most once per stored key. Only a null or empty stored value
     * triggers the report.
     */
    public void firstTimeExperience(String firstTimeExperience_activity_name){
        try{
            String curr_value = pgmp2PlugGetFirstTimeExperience(firstTimeExperience_activity_name);
            if((curr_value == null || curr_value.isEmpty())){
                //Set value
                if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix Call firstTimeExperience" + ((Pgmp2Sdk.getInstance().isDebug())?("("+firstTimeExperience_activity_name+")"):("")) + ". isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}
                // A session is started first when a current activity exists, so the event is sent
                // inside an open session.
                if(PgpLink.getCurAct() != null) IgawCommon.startSession(PgpLink.getCurAct());
                IgawAdbrix.firstTimeExperience(firstTimeExperience_activity_name);
                // Stores the marker only after the event call returns, so an exception from the
                // library leaves no marker and a later call tries again.
                pgmp2PlugSetFirstTimeExperience(firstTimeExperience_activity_name, "y");
            }
            else{
                //Already value set
                if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix Already Call. FirstTimeExperience" + ((Pgmp2Sdk.getInstance().isDebug())?("("+firstTimeExperience_activity_name+")"):("")) + ". isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}
            }
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}
    }
    /**
     * Clears the stored marker and reports the event again.
     */
    public void reFirstTimeExperience(String firstTimeExperience_activity_name){
        try{
            if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix reFirstTimeExperience("+firstTimeExperience_activity_name+"). isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}
            // Nothing is reported when the delete fails or its preconditions (app info, context,
            // name) are not met.
            if(pgmp2PlugDeleteFirstTimeExperience(firstTimeExperience_activity_name)) firstTimeExperience(firstTimeExperience_activity_name);
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}
    }


    /**
     * Reports a completed purchase of one product under the given order id. Currency is fixed to
     * Korean won and the payment method to mobile payment.
     */
    public void purchaseCompleteLog(String orderId, String itemId, String itemName, Double itemPrice, String categoryStr){
        try{
            if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix purchaseCompleteLog. " + ((Pgmp2Sdk.getInstance().isDebug())?("(orderID:"+orderId+",productID:"+itemId+",categoryStr:"+categoryStr+")") : ("")) + ". isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}
            // The 0.0 and 1 arguments are fixed for every purchase, and the category model is
            // built from the single category string. Errors are caught below and printed only in
            // debug mode.
            IgawAdbrix.purchase(
                    PgpLink.getCurAct(),
                    orderId,
                    IgawCommerceProductModel.create(
                            itemId,
                            itemName,
                            itemPrice,
                            0.0,
                            1, IgawCommerce.Currency.KR_KRW,
                            IgawCommerceProductCategoryModel.create(categoryStr),
                            null ),
                    IgawCommerce.IgawPaymentMethod.MobilePayment);
        }catch (Exception j){
            //IgawCommon 기타 오류를 포함한 포괄적 오류로 Non-Crash 처리.
            if(Pgmp2Sdk.getInstance().isDebug()){ j.printStackTrace();}
        }
    }

    /**
     * Passes the activity name to the retention call. The value appears in the log only in debug
     * mode.
     */
    public void retention(String retention_activity_name){
        try{
            if(Pgmp2Sdk.getInstance().isDebug()){Log.i("PGMP2SDK", "PGMP2SDK, IgawAdbrix retention(" + ((Pgmp2Sdk.getInstance().isDebug())?(retention_activity_name):("")) + "). isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")");}
            IgawAdbrix.retention(retention_activity_name);
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}
    }

    /**
     * Switches the LiveOps push service on or off for the current activity.
     */
    public void pushEnable(boolean enable){
        try{
            if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps pushEnable!!!."+( ((Pgmp2Sdk.getInstance().isDebug())? ("("+enable+")"):("")) + "). isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")"));}
            IgawLiveOps.enableService(PgpLink.getCurAct(), enable);
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}
    }
    /**
     * Stores the flag as the nightpush targeting value on the current activity, not as a separate
     * service switch.
     */
    public void nightPushEnable(boolean enable){
        try{
            if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps nightPushEnable!!!."+( ((Pgmp2Sdk.getInstance().isDebug())? ("("+enable+")"):("")) + "). isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")"));}
            // The value passed is the raw boolean, so it tracks the latest nightPushEnable call.
            IgawLiveOps.setTargetingData(PgpLink.getCurAct(), "nightpush", enable);
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}
    }
    /**
     * Sets the notification icons by resource name, together with the background color, for the
     * current activity.
     */
    public void setPushIcon(String resourceNameSmallIcon, String resourceNameLargeIcon, int backgroundColor){
        try{
            if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, IgawLiveOps setPushIcon!!!."+( ((Pgmp2Sdk.getInstance().isDebug())? ("(s:"+resourceNameSmallIcon+", L:"+resourceNameLargeIcon+", bg:"+backgroundColor+")") : ("")) + "). isIgawCommonSetUserId(" + (isIgawCommonSetUserId) + "), isIgawLiveOpsInitialize(" + (isIgawLiveOpsInitialize) + ")"));}
            IgawLiveOps.setNotificationIconStyle(PgpLink.getCurAct(), resourceNameSmallIcon, resourceNameLargeIcon, backgroundColor);
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}
    }
    /**
     * Color.argb with all zero parts is 0, a fully transparent color, and it is used as the
     * default background.
     */
    public void setPushIcon(String resourceNameSmallIcon, String resourceNameLargeIcon){
        setPushIcon(resourceNameSmallIcon, resourceNameLargeIcon, Color.argb(0x00,0x00,0x00,0x00));
    }

    /**
     * Enables push before setting the icons, and each of the two calls catches its own errors.
     */
    public void setPushEnableAndIcon(String resourceNameSmallIcon, String resourceNameLargeIcon, int backgroundColor){
        pushEnable(true);
        setPushIcon(resourceNameSmallIcon, resourceNameLargeIcon, backgroundColor);
    }
    public void setPushEnableAndIcon(String resourceNameSmallIcon, String resourceNameLargeIcon){
        setPushEnableAndIcon(resourceNameSmallIcon, resourceNameLargeIcon, Color.argb(0x00,0x00,0x00,0x00));
    }

    /**
     * Returns the decoded stored marker. It returns null when the app info, context or name is
     * missing, or on an exception, and returns the stored value as read when it is empty.
     */
    protected String pgmp2PlugGetFirstTimeExperience(String firstTimeExperience_activity_name){
        String returnString = null;
        try{
            AppInfoVO tmpApp = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context cx = PgpLink.getCurCtx();
            if(tmpApp != null && cx != null && firstTimeExperience_activity_name != null){
                // Example: name tutorial and app number 100 give the key
                // igaworks_ftexp_tutorial100_ in normal builds and igaworks_ftexp_tutorial100_dev
                // in dev mode. The set and delete methods build the key the same way.
                String keyName = ("igaworks_ftexp_" +firstTimeExperience_activity_name+ String.valueOf(tmpApp.getAppno()) + (("_")+(Pgmp2Sdk.getInstance().isDev()?"dev":"")));
                String val = SharedPreferencesUtils.getInstance().read(keyName, cx);
                // Decoding runs only on a non-empty value, so an empty or missing entry comes back
                // unchanged for the caller's empty check.
                if(!(val == null || val.isEmpty())){
                    val = Base64Utils.decodeText(val);
                    if(Pgmp2Sdk.getInstance().isDebug()){Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Value : " + val);}
                }
                returnString = val;
            }
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}

        return returnString;
    }
    /**
     * Writes the value Base64-encoded and returns the write result. It returns false without
     * writing when any input, the app info or the context is null.
     */
    protected boolean pgmp2PlugSetFirstTimeExperience(String firstTimeExperience_activity_name, String firstTimeExperience_value){
        boolean success = false;
        try{
            AppInfoVO tmpApp = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context cx = PgpLink.getCurCtx();
            if(tmpApp != null && cx != null && firstTimeExperience_activity_name != null && firstTimeExperience_value != null){
                String keyName = ("igaworks_ftexp_" +firstTimeExperience_activity_name+ String.valueOf(tmpApp.getAppno() + (("_")+(Pgmp2Sdk.getInstance().isDev()?"dev":""))));
                // Encoding here matches the decode in the getter, which reads the marker back in
                // plain text.
                String encodedValue = Base64Utils.encodeText(firstTimeExperience_value);
                success = SharedPreferencesUtils.getInstance().write(keyName, encodedValue, cx);
                if(success && Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Set : " + keyName + ", " + firstTimeExperience_value);}
            }
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}

        return success;
    }
    /**
     * Removes the stored marker for the name and returns the storage result. It returns false when
     * the app info, context or name is null, or on an exception.
     */
    protected boolean pgmp2PlugDeleteFirstTimeExperience(String firstTimeExperience_activity_name){
        boolean success = false;
        try{
            AppInfoVO tmpApp = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context cx = PgpLink.getCurCtx();
            if(tmpApp != null && cx != null && firstTimeExperience_activity_name != null){
                String keyName = ("igaworks_ftexp_" +firstTimeExperience_activity_name+ String.valueOf(tmpApp.getAppno() + (("_")+(Pgmp2Sdk.getInstance().isDev()?"dev":""))));
                // Once this succeeds, the getter sees no value and the next firstTimeExperience
                // call reports again.
                success = SharedPreferencesUtils.getInstance().removeAll(keyName, cx);
                if(Pgmp2Sdk.getInstance().isDebug()){Log.d("PGMP2SDK", "PGMP2SDK, FirstTimeExperience Delete ("+success+") : " + keyName);}
            }
        }catch (Exception ee){
            ee.printStackTrace();
        }finally {}

        return success;
    }
}
