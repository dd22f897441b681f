/*
 * Runs in-app purchases for two markets, Google (market type 2) and OneStore (market type 8),
 * through one shared instance. Before a store screen opens, purchaseMarket saves the order details
 * in SharedPreferences under a key built from pid, market and app number. When a receipt comes
 * back, makePurchaseVO joins the receipt JSON with that saved record, or with server data when no
 * record exists, and the game is told through the static CallBackListener. Consuming removes the
 * saved record, asks the market to consume and logs the sale to PgpFaceBook, while init starts a
 * query for purchases still left unconsumed. The expected order is setCallBackListener, then init,
 * then CallPurchase and later CallConsumePurchase.
 */
package sdk.panggame.ui.thirdparty.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import fororojar.util.DataMap;
import fororojar.util.SimpleJSONUtils;
import fororojar.util.cryptology.Base64Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabHelper;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabResult;
import sdk.panggame.ui.thirdparty.pay.utils.google.Inventory;
import sdk.panggame.ui.thirdparty.pay.utils.google.Purchase;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;

/**
 * Holds every piece of purchase state as fields, because the work is split across runnables posted
 * to the main looper, dialog button handlers and market listener callbacks; those later steps read
 * req_pid, req_payload and the flags from the fields at the time they run, not from the original
 * call's arguments.
 */
public class PayPlugin {

    /**
     * Static, so it is shared no matter which instance is used; setCallBackListener assigns it
     * only while it is null, and CallPurchase only logs and stops when it is still null.
     */
    private static CallBackListener callBackListener = null;

    // Activity (결제를 위해서.)
    private Activity mActivity;

    // Google (In-app Billing)
    private IabHelper mHelper = null;

    // 마켓 구분 (2: Google, 8: OneStore)
    private int curMarketType = 0;
    /**
     * Maximum payload length in characters as counted by String.length(), checked in CallPurchase;
     * it stays 100 unless init finds a positive limit for the current market in the Google API
     * map.
     */
    private int payloadSizeLimit = 100;

    // Request (요청값 보관)
    private String req_payload = null;
    /**
     * Set by purchaseMarket before the market launch is posted and by the Google setup callback in
     * CallNotConsumePurchase (there possibly to null); mGotInventoryListener uses it as the first
     * pid to check, and makePurchaseVO consumes it when the receipt JSON is empty.
     */
    private String req_pid = null;
    private int req_price = 0;

    //******* Google *******//
    protected Purchase mGooglePurchase = null;
    private final int RC_REQUEST = 10001;

    //******* OneStore *******//
    // One Store
    protected final int IAP_API_VERSION = 5;
    protected final int LOGIN_REQUEST_CODE = 51001;
    protected final int PURCHASE_REQUEST_CODE = 52001;
    // One Store - Action
    protected final int IAP_ACTION_PURCHASE = 4001;
    /**
     * With IAP_ACTION_PURCHASE above, these are the values of the "action" extra sent to
     * PayOneStoreActivity: oneStorePurchase sends the purchase action, CallConsumePurchase the
     * consume action and CallNotConsumePurchase the not-consumed action.
     */
    protected final int IAP_ACTION_CONSUME = 4101;
    protected final int IAP_ACTION_NOTCONSUME = 4201;

    // One Store : Value
    protected PurchaseClient mOneStorePurchaseClient = null;
    protected PurchaseData mOneStorePurchaseData = null;
    protected boolean isConsumePurchaseDoing = false;
    /**
     * Set true in purchaseMarket's posted runnable for every market branch; when
     * getUsePurchaseDuplication() returns 0, CallPurchase refuses a new purchase while this is
     * true and shows the SDK's "purchase in progress" message instead.
     */
    protected boolean isPurchaseProgressing = false;       // 현재 결제진행중인지 여부.
    /**
     * Reset to false by each CallPurchase that passes the payload checks, then set true only when
     * the tester picks the abnormal-payment button in the test dialog.
     */
    protected boolean isTestNotConsumeGuid = false;        //테스트 결제시, 비정상 결제(미지급) 테스트 여부

    /**
     * Cleared together with isTestNotConsumeGuid for each accepted request and set true only when
     * the duplicate-receipt test replays saveLatestPurchaseVO; callers read it through
     * isLatestPurchaseInfoCallPurchase, which adds further checks.
     */
    private boolean isLatestPurchaseInfoCall = false;        //테스트 결제시, 바로 전 결제정보를 재사용하는지 여부.

    // 바로 전 결제정보 (중복영수증 테스트용)
    protected PurchaseVO saveLatestPurchaseVO = null;

    public final String ONESTORE_KEY_MODE_MONTHLY = "ONESTORE_MODE_MONTHLY";
    public final String ONESTORE_KEY_PAYLOAD = "ONESTORE_PAYLOAD";
    public final String ONESTORE_KEY_IS_FIRST = "ONESTORE_IS_FIRST";

    //*************************************************************************************************//
    //Init 관련 영역
    //*************************************************************************************************//

    // new - singleton
    private static PayPlugin _plugin = null;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards; the Google inventory listener also reaches makePurchaseVO through this accessor.
     */
    public static PayPlugin getInstance() {
        if (_plugin == null) {
            _plugin = new PayPlugin();
        }
        return _plugin;
    }

    /**
     * Returns 0 until init has read a market type from AppInfoVO; 2 and 8 select the Google and
     * OneStore branches used throughout this class.
     */
    public int getCurMarkteType() {
        return this.curMarketType;
    }

    //***************************************************************//
    //Init
    //***************************************************************//

    // 게임 시작시 한번만 호출하기
    public void init(Activity act) {
        try {
            // A null argument falls back to PgpLink's current activity; this activity is later
            // used for toasts, dialogs and for starting the market activities, so init has to run
            // before CallPurchase or CallConsumePurchase use it.
            mActivity = act == null ? PgpLink.getCurAct() : act;    //ACT값이 보내주면서 널처리

            // Both VOs come from the Pgmp2Sdk singleton, so the SDK's own initialisation has to
            // have filled them; when AppInfoVO is null nothing here is set and only a failure line
            // is logged.
            final AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            final InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (appInfoVO != null) {
                // The market type read here also decides the branch of the unconsumed-purchase
                // query that init starts right after, with a null pid, so the Google path skips
                // the single-pid check and scans the configured product list.
                curMarketType = appInfoVO.getMarket_type();
                if (initGameVO != null && initGameVO.getGoogleApiMap() != null) {
	                // Picks the limit key by market: for market 2 with google_payload_size_limit =
	                // 200, payloadSizeLimit becomes 200; a zero or negative value, or any other
	                // market, resets it to 100. When initGameVO or its map is null the previous
	                // value is kept.
	                if (curMarketType == 2 && initGameVO.getGoogleApiMap().getInt("google_payload_size_limit") > 0) {
		                payloadSizeLimit = initGameVO.getGoogleApiMap().getInt("google_payload_size_limit");
	                } else if (curMarketType == 8 && initGameVO.getGoogleApiMap().getInt("onestore_payload_size_limit") > 0) {
		                payloadSizeLimit = initGameVO.getGoogleApiMap().getInt("onestore_payload_size_limit");
	                } else {
		                payloadSizeLimit = 100;
	                }
                }
                //미지급(미소비) 결제건 처리
                CallNotConsumePurchase(null);
            } else {
                Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin Init Fail(PGMP init is null).");
            }
        } catch (Exception e) {
            // Exceptions are only printed; the caller gets no result, so a failed init can leave
            // curMarketType and mActivity as they were.
            e.printStackTrace();
        }
    }

    //**********************************************************************************************************************************//
    //결제처리 영역
    //**********************************************************************************************************************************//

    //결제요청
    public void CallPurchase(String pid, String payload, String product_price, int product_count, String cur_game_server, String char_name) {
        try {
            // Guests never reach a market: they get a yes/no dialog whose positive button opens
            // the guest upgrade screen and whose negative button only writes a log line in debug
            // builds.
            if (Pgmp2Sdk.getInstance().isGuest() == true) {
                AppUtils.alertDecision(mActivity, "결제는 정회원만 가능합니다.\n정회원으로 전환하시겠습니까?", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Pgmp2Sdk.getInstance().openGuestUpgradeActivity();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //log남기고 끝
                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                    Log.d("PGMP2SDK", "PayPlugin(" + curMarketType + "). Guest User don't pay!! ");
                                }
                            }
                        });
            } else {
                // A purchase is blocked only when duplicate purchases are disallowed
                // (getUsePurchaseDuplication() == 0) and an earlier purchase is still flagged as
                // progressing; any other setting lets the new request through.
                boolean isPurchasePossable = true;
                if (Pgmp2Sdk.getInstance().getUsePurchaseDuplication() == 0 && isPurchaseProgressing == true) {
                    isPurchasePossable = false;
                }
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + "). CallPurchase. Purchase Possable(" + isPurchasePossable + "), Purchase Progressing(" + isPurchaseProgressing + ")");
                }
                // Checks run in a fixed order: busy purchase, missing listener, empty payload,
                // then payload length. Each failure ends the call with a toast or a debug log, and
                // nothing is saved or sent to a market.
                if (isPurchasePossable == false) {
                    //실제 결제가 진행중.
                    Toast.makeText(mActivity, Pgmp2Sdk.getInstance().getPurchaseDoingMessage(), Toast.LENGTH_SHORT).show();
                } else if (callBackListener == null) {
                    //결제리스너 없음.
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + "). CallPurchase. No setting. PayListener is null");
                    }
                } else if (payload == null || payload.isEmpty() == true) {
                    //결제데이터 없음.
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + "). CallPurchase(). payload is Empty.");
                    }
                } else {
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + "). CallPurchase. pid(" + pid + "), payload(" + payload + ")");
                    }
                    // The length check uses payloadSizeLimit, the market's limit set in init.
                    if (payload.length() > payloadSizeLimit) {
                        //payload 길이 초과
                        if (Pgmp2Sdk.getInstance().isDebug()) {
                            Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + "). CallPurchase(). payload is long(" + payload.length() + ").");
                        }
                        // The toast appears only in dev builds; in other builds an over-long
                        // payload, for example 120 characters against the default limit of 100,
                        // ends the call with at most a debug log.
                        if (Pgmp2Sdk.getInstance().isDev()) {
                            Toast.makeText(mActivity, "Payload Length Over(" + payload.length() + "). Max " + payloadSizeLimit + "Byte!!. ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Both test flags are cleared before each accepted request so a test
                        // choice made for a previous purchase never carries into this one.
                        isTestNotConsumeGuid = false;
                        isLatestPurchaseInfoCall = false;
                        // In test-purchase mode the tester chooses among three buttons instead of
                        // the purchase starting at once: abnormal payment (sets
                        // isTestNotConsumeGuid, then buys normally), duplicate receipt (replays
                        // the last successful purchase), or normal payment.
                        if (Pgmp2Sdk.getInstance().isTestPurchaseGuid() == true) {
                            //테스트 결제 : 비정상 결제(미지급) 테스트 -> or -> 중복 영수증 테스트 -> or -> 정상결제
                            AppUtils.alert3Decision(mActivity, "[결제]테스트하겠습니까?", "비정상 결제", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is set before purchaseMarket runs, so it is already
                                    // true for the whole of this purchase and for anything that
                                    // reads it while the purchase is in progress.
                                    isTestNotConsumeGuid = true;
                                    purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
                                }
                            }, "중복영수증 결제", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //같은 상품이면 바로 전 결제정보로 성공 콜백을 다시 호출함.
                                    if (saveLatestPurchaseVO != null && saveLatestPurchaseVO.getPurchaseInfoJSON() != null && saveLatestPurchaseVO.getPurchaseInfoJSON().size() > 0) {
                                        String latestPid = saveLatestPurchaseVO.getProduct_id();
                                        // Replay needs a saved VO with non-empty receipt JSON and
                                        // the same non-empty pid: with a last pid of gem_100, a
                                        // request for gem_100 is replayed, while a request for
                                        // gem_500 falls back to a normal purchase with a toast.
                                        if (pid != null && pid.isEmpty() == false && latestPid != null && latestPid.isEmpty() == false && pid.equals(latestPid)) {
                                            // Replay differs between markets only in toast and
                                            // logging: both hand the saved VO straight to
                                            // PurchaseSuccessListener without contacting the
                                            // store, saving a record or setting
                                            // isPurchaseProgressing.
                                            if (curMarketType == 2) {
                                                isLatestPurchaseInfoCall = true;
                                                Toast.makeText(mActivity, "[Google] 바로 전 결제정보를 이용한 결제입니다.", Toast.LENGTH_LONG).show();
                                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                                    Log.d("PGMP2SDK", "PGMP2SDK," + "Google] Use Latest PurchaseInfo." + (Pgmp2Sdk.getInstance().isDebug() ? "(" + saveLatestPurchaseVO.getOrderId() + ")" : "") + "");
                                                }
                                                //같으니까 그냥 콜리스너~~~
                                                getCallBackListener().PurchaseSuccessListener(saveLatestPurchaseVO);
                                                // Cleared so that a CallConsumePurchase following
                                                // this replayed success is not skipped because an
                                                // earlier consume was still marked as running.
                                                isConsumePurchaseDoing = false;        //대기 상태로
                                                if (Pgmp2Sdk.getInstance().isDebug()) {
                                                    Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity(" + curMarketType + "). saveLatestPurchaseVO. Call PurchaseSuccessListener.");
                                                }
                                            } else if (curMarketType == 8) {
                                                isLatestPurchaseInfoCall = true;
                                                Toast.makeText(mActivity, "[OneStore] 바로 전 결제정보를 이용한 결제입니다.", Toast.LENGTH_LONG).show();
                                                // Unlike the Google branch this line is logged in
                                                // every build; only the order id in it depends on
                                                // debug mode.
                                                Log.d("PGMP2SDK", "PGMP2SDK, " + "[OneStore] Use Latest PurchaseInfo." + (Pgmp2Sdk.getInstance().isDebug() ? "(" + saveLatestPurchaseVO.getOrderId() + ")" : "") + "");
                                                //같으니까 그냥 콜리스너~~~
                                                getCallBackListener().PurchaseSuccessListener(saveLatestPurchaseVO);
                                                isConsumePurchaseDoing = false;        //대기 상태로
                                                Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity(" + curMarketType + "). saveLatestPurchaseVO. Call PurchaseSuccessListener.");
                                            } else {
                                                // Reached when curMarketType is neither 2 nor 8, for
                                                // example 0 before init has read a market type;
                                                // nothing is purchased or replayed.
                                                Toast.makeText(mActivity, "영수증 중복결제 테스트할 수 없습니다(None Market).", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(mActivity, "영수증 중복결제는 같은 상품으로 진행하십시오. 정상결제로 진행됩니다.", Toast.LENGTH_SHORT).show();
                                            //기존 결제처럼
                                            purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
                                        }

                                    } else {
                                        // With no saved VO, or one with empty receipt JSON, the
                                        // duplicate-receipt choice turns into a normal purchase
                                        // after a toast.
                                        Toast.makeText(mActivity, "바로 전 결제정보가 없습니다. 정상결제로 진행됩니다.", Toast.LENGTH_SHORT).show();
                                        //기존 결제처럼
                                        purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
                                    }
                                }
                            }, "정상결제", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //기존 결제처럼
                                    purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
                                }
                            });
                        } else {
                            purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);        // 원래 결제처리
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //정상결제일때 호출
    private void purchaseMarket(String pid, String payload, String product_price, int product_count, String char_name, String cur_game_server) {
        try {
            // LoginVO or AppInfoVO may be null; guid then defaults to 0L and the version and model
            // to empty strings, so a record is still written.
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
            // Starts at unit 2; Google and OneStore each take their unit from Pgmp2Sdk, and any
            // other market keeps 2. The unit is stored with the record and later picks the
            // currency of the PgpFaceBook log.
            int cur_price_unit = 2;// 1:달러, 2:원, 3:엔, 4:위안, 5:대만 달러
            if (curMarketType == 2) {
                cur_price_unit = Pgmp2Sdk.getInstance().getGoogleMarketMoneyUnit();
            } else if (curMarketType == 8) {
                cur_price_unit = Pgmp2Sdk.getInstance().getOnestoreMarketMoneyUnit();
            }
            //결제요청전 결제정보를 저장.
            JSONObject insertJsonVal = new JSONObject();
            insertJsonVal.put("guid", (loginVO != null)? loginVO.getGuid() : 0L);
            insertJsonVal.put("game_ver", (appInfoVO != null)? appInfoVO.getGame_ver() : "");
            insertJsonVal.put("device_model", (appInfoVO != null)? appInfoVO.getDevice_model() : "");
            insertJsonVal.put("char_name", char_name);
            insertJsonVal.put("cur_game_server", cur_game_server);
            insertJsonVal.put("product_price", product_price);
            insertJsonVal.put("price_unit", cur_price_unit);
            insertJsonVal.put("product_count", product_count);

            // Saved before the store opens so makePurchaseVO can attach guid, server, character,
            // price and count when the receipt returns, which also works across an app restart
            // because the record is persisted.
            setSPrfPurchaseInfo(pid, insertJsonVal);

            // Stored in fields because the posted runnable reads req_pid and req_payload when it
            // runs; CallConsumePurchase also sends req_payload as the OneStore consume payload.
            req_pid = pid;
            req_payload = payload;

            // A zero delay on the main looper moves the market launch onto the UI thread, after
            // the current main-thread message finishes, whatever thread CallPurchase was called
            // on.
            new Handler(
                Looper.getMainLooper()).postDelayed(new Runnable() {

                public void run() {

                    // isPurchaseProgressing is raised in every branch just before launching; any
                    // market type other than 2 or 8 is sent to culturePurchase.
                    if (curMarketType == 2) {

                        isPurchaseProgressing = true;

                        googlePurchase(req_pid, req_payload);

                    } else if (curMarketType == 8) {
                        isPurchaseProgressing = true;

                        oneStorePurchase(req_pid, req_payload);

                    } else {

                        isPurchaseProgressing = true;

                        culturePurchase(req_pid);
                    }
                }
            }, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the duplicate-receipt flag is set, a saved VO with non-null receipt
     * JSON exists and test-purchase mode is still on; for example, flag true with
     * saveLatestPurchaseVO null gives false. An exception leaves whatever value had been computed
     * up to that point.
     */
    protected boolean isLatestPurchaseInfoCallPurchase() {
        boolean isLatestCall = isLatestPurchaseInfoCall;
        try {
            JSONObject purchaseInfo = null;

            if (saveLatestPurchaseVO != null) {
                purchaseInfo = saveLatestPurchaseVO.getPurchaseInfoJSON();
            }
            if (purchaseInfo == null) {
                isLatestCall = false;        //강제 초기화.
            }
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + ")." + "info: " + ((purchaseInfo != null) ? purchaseInfo.toString() : "null") + "");
            }

            if (isLatestCall == true) {
                isLatestCall = Pgmp2Sdk.getInstance().isTestPurchaseGuid();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLatestCall;
    }

    //소모처리 : 실제 지급처리 완료후 호출하면 됨.
    protected void CallConsumePurchase(String inappPid, double product_price) {
        try {
            // The saved purchase record and pgp4 token for this pid are removed first, for every
            // market, even when the consume itself is then skipped because another one is still
            // marked as running.
            if (inappPid != null) {
                removeSPrfPurchaseInfoAll(inappPid);
            }
            if (curMarketType == 2) {
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.d("PGMP2SDK", "PGMP2SDK, CallConsumePurchase(Google). isConsumePurchaseDoing(" + isConsumePurchaseDoing + ") , PayPlugin(" + curMarketType + "). inappPid(" + inappPid + "), product_price(" + product_price + "), req_pid(" + req_pid + "), req_payload(" + req_payload + ")");
                }
                // This flag guards both markets against a second consume before the first
                // finishes; it is set true right after the request is sent and cleared by the
                // consume listener, the inventory listener, the duplicate-receipt test path, or
                // a consume that could not be sent.
                if (!isConsumePurchaseDoing) {
                    // The Google consume runs on the main looper and consumes the purchase held in
                    // mGooglePurchase, rather than looking one up by inappPid; its outcome arrives
                    // in mConsumeFinishedListener.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (mHelper != null) {
                                    mHelper.consumeAsync(mGooglePurchase, mConsumeFinishedListener);
                                } else {
                                    isConsumePurchaseDoing = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isConsumePurchaseDoing = false;
                            }
                        }
                    }, 0);
                    // A price of -1.0, as makePurchaseVO passes when it has no receipt, skips the
                    // PgpFaceBook log; any higher value is logged in the currency chosen by the
                    // market's money unit, with units 5, 1, 3 and 4 mapped to their own calls and
                    // every other unit to the South Korea call.
                    if (product_price > -1.0) {
                        int moneyUnit = Pgmp2Sdk.getInstance().getGoogleMarketMoneyUnit();
                        if (moneyUnit == 5) {
                            PgpFaceBook.getInstance().logPurchaseTaiwanDollar(inappPid, product_price);
                        } else if (moneyUnit == 1) {
                            PgpFaceBook.getInstance().logPurchaseUnitedStatesDollar(inappPid, product_price);
                        } else if (moneyUnit == 3) {
                            PgpFaceBook.getInstance().logPurchaseJapan(inappPid, product_price);
                        } else if (moneyUnit == 4) {
                            PgpFaceBook.getInstance().logPurchaseYuan(inappPid, product_price);
                        } else {
                            PgpFaceBook.getInstance().logPurchaseSouthKorea(inappPid, product_price);
                        }
                    }
                    // Raised after the runnable is queued; the runnable clears it again if mHelper
                    // is null or consumeAsync throws, and the consume listener clears it once the
                    // store answers.
                    isConsumePurchaseDoing = true;
                }
            } else if (curMarketType == 8) {
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.d("PGMP2SDK", "PGMP2SDK, CallConsumePurchase(OneStore). isConsumePurchaseDoing(" + isConsumePurchaseDoing + "), PayPlugin(" + curMarketType + "). inappPid(" + inappPid + "), product_price(" + product_price + "), req_pid(" + req_pid + "), req_payload(" + req_payload + ")");
                }
                if (!isConsumePurchaseDoing) {
                    // OneStore consuming is done by PayOneStoreActivity with the consume action,
                    // the pid and req_payload, which is the payload of the latest purchaseMarket
                    // call.
                    Intent intent = new Intent(mActivity, PayOneStoreActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("action", IAP_ACTION_CONSUME);
                    intent.putExtra("productID", inappPid);
                    intent.putExtra("payload", req_payload);
                    mActivity.startActivity(intent);
                    if (product_price > -1.0) {
                        int moneyUnit = Pgmp2Sdk.getInstance().getOnestoreMarketMoneyUnit();
                        if (moneyUnit == 5) {
                            PgpFaceBook.getInstance().logPurchaseTaiwanDollar(inappPid, product_price);
                        } else if (moneyUnit == 1) {
                            PgpFaceBook.getInstance().logPurchaseUnitedStatesDollar(inappPid, product_price);
                        } else if (moneyUnit == 3) {
                            PgpFaceBook.getInstance().logPurchaseJapan(inappPid, product_price);
                        } else if (moneyUnit == 4) {
                            PgpFaceBook.getInstance().logPurchaseYuan(inappPid, product_price);
                        } else {
                            PgpFaceBook.getInstance().logPurchaseSouthKorea(inappPid, product_price);
                        }
                    }
                    isConsumePurchaseDoing = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for consuming once the game has delivered the item: it forwards the VO's
     * product id and parsed price, and does nothing when the VO or its product id is null or
     * empty.
     */
    public void CallConsumePurchase(PurchaseVO purchaseVO) {
        try {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.i("PGMP2SDK", ", PayPlugin(" + curMarketType + "). CallConsumePurchase(). purchaseVO : " + purchaseVO.getPurchaseInfoJSON());
            }
            if (purchaseVO != null && purchaseVO.getProduct_id() != null && purchaseVO.getProduct_id().isEmpty() == false) {
                CallConsumePurchase(purchaseVO.getProduct_id(), purchaseVO.getDoubleProductPrice());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //미지급(미소비) 결제건 조회
    public void CallNotConsumePurchase(String inappPid) {
        try {
            // For Google a new IabHelper is built on each call, replacing mHelper, and its
            // asynchronous setup has to succeed before the inventory query; on setup failure
            // nothing more happens and no listener is called.
            if (curMarketType == 2) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        mHelper = new IabHelper(mActivity, getGooglePublicKey());
                        mHelper.enableDebugLogging(false);
                        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                            public void onIabSetupFinished(IabResult result) {
                                Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + ") > CallNotConsumePurchase. Setup finished.");
                                if (!result.isSuccess()) return;
                                if (mHelper == null) return;
                                Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + ") > CallNotConsumePurchase. Setup finished2.");
                                // Stored only after setup succeeds; a null pid, as init passes,
                                // makes mGotInventoryListener skip the single-pid check and scan
                                // the configured Google product list.
                                req_pid = inappPid;
                                mHelper.queryInventoryAsync(mGotInventoryListener);
                            }
                        });
                    }
                }, 0);
            } else if (curMarketType == 8) {
                // OneStore checks are left to PayOneStoreActivity with the not-consumed action and
                // the pid, which may be null; SINGLE_TOP with CLEAR_TOP reuses a running instance
                // of that activity instead of stacking a new one.
                Intent intent = new Intent(mActivity, PayOneStoreActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("action", IAP_ACTION_NOTCONSUME);
                intent.putExtra("productID", inappPid);
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //**********************************************************************************************************************************//
    //******************* Google *******************//
    //**********************************************************************************************************************************//
    //결제요청
    public void googlePurchase(String pid, String payload) {
        // PayGooglePlayActivity performs the actual Google purchase with the pid and payload; its
        // result returns to mActivity's onActivityResult with request code 1119.
        try {
            Intent intent = new Intent(mActivity, PayGooglePlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("productID", pid);
            intent.putExtra("payload", payload);

            mActivity.startActivityForResult(intent, 1119);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //소비완료처리가 되면서 이 콜백 데이터가 호출이 된다.
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, Consumption finished. Purchase: " + purchase + ", result: " + result);
            } else {
                Log.d("PGMP2SDK", "PGMP2SDK, Consumption finished.");
            }

            if (mHelper == null) return;

            if (result.isSuccess()) {
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.i("PGMP2SDK", "PGMP2SDK, Consumption " + (Pgmp2Sdk.getInstance().isDebug() ? "CompleteConsumeListener [success]" : "success."));
                }
                if (callBackListener != null) {
                    callBackListener.CompleteConsumeListener("success");
                }
                isConsumePurchaseDoing = false;
            } else {
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.i("PGMP2SDK", "PGMP2SDK, Consumption " + (Pgmp2Sdk.getInstance().isDebug() ? "CompleteConsumeListener fail!!!" : "fail!!!."));
                }
                if (callBackListener != null) {
                    callBackListener.CompleteConsumeListener("fail");
                }
                isConsumePurchaseDoing = false;
            }
        }
    };

    //**************************************************************************************************************************//
    //*********************** OneStore *********************//
    //**************************************************************************************************************************//
    // 결제요청
    public void oneStorePurchase(String pid, String payload) {
        try {
            // Launches PayOneStoreActivity with the purchase action, the pid and the payload; its
            // result returns to mActivity's onActivityResult with request code 2119.
            Intent intent = new Intent(mActivity, PayOneStoreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("action", IAP_ACTION_PURCHASE);
            intent.putExtra("productID", pid);
            intent.putExtra("payload", payload);

            mActivity.startActivityForResult(intent, 2119);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 원스토어
    protected JSONObject castOneStorePurchaseToJSON(PurchaseData purchaseData) {
        // Returns null for null PurchaseData; otherwise builds the receipt map makePurchaseVO
        // reads, whose orderId, payload and product_id keys match those written by
        // castGooglePurchaseToJSON so one parser serves both markets.
        JSONObject insertJsonVal = null;
        try {
            if (purchaseData != null) {
                insertJsonVal = new JSONObject();
                // Market 8 tags the record as OneStore; unlike the Google map this one also
                // carries purchaseId and packageName, and receipt_json holds the PurchaseData's
                // toString() text.
                insertJsonVal.put("market", 8);                    // 1. 마켓 종류
                insertJsonVal.put("product_id", purchaseData.getProductId());    // 2. pid
                insertJsonVal.put("orderId", purchaseData.getOrderId());        // 3. 주문번호
                insertJsonVal.put("receipt_json", purchaseData.toString());    // 4. 원본데이터 장착
                insertJsonVal.put("payload", purchaseData.getDeveloperPayload());
                insertJsonVal.put("sign_token", purchaseData.getSignature());    // 5. 서명
                insertJsonVal.put("purchaseId", purchaseData.getPurchaseId());
                insertJsonVal.put("packageName", purchaseData.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertJsonVal;
    }

    //상품정보 조회
    protected void loadProducts(IapEnum.ProductType productType, ArrayList<String> products) {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK, OneStore. loadProducts(" + productType + "). products : " + products);
        }
        // Returns without querying while mOneStorePurchaseClient is null; outside debug builds
        // this happens with no log at all.
        if (mOneStorePurchaseClient == null) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, OneStore. PurchaseClient is not initialized");
            }
            return;
        }
        // Results only reach mQueryProductsListener, which logs them; the returned product details
        // are not stored anywhere in this class.
        mOneStorePurchaseClient.queryProductsAsync(IAP_API_VERSION, products, productType.getType(), mQueryProductsListener);
    }

    //등록된 모든 상품정보 조회 (일반/월정액)
    protected boolean loadAllProducts() {
        // Returns true when at least one of the two lists (in-app or AUTO) was non-empty and a
        // query was requested, even if loadProducts then skipped it for lack of a client.
        boolean result = false;
        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO != null) {
                if (initGameVO.getOneStoreInAppProducts() != null && initGameVO.getOneStoreInAppProducts().size() > 0) {
                    loadProducts(IapEnum.ProductType.IN_APP, initGameVO.getOneStoreInAppProducts());
                    result = true;
                }
                if (initGameVO.getOneStoreInAppProductsAuto() != null && initGameVO.getOneStoreInAppProductsAuto().size() > 0) {
                    loadProducts(IapEnum.ProductType.AUTO, initGameVO.getOneStoreInAppProductsAuto());
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //pid로 상품 종류(일반/월정액) 구분
    protected IapEnum.ProductType getItemType(String pid) {
        // Searches the in-app list first, so a pid present in both lists is reported as IN_APP;
        // returns null when the pid is in neither list or initGameVO is null. A null pid throws
        // inside a loop, is caught and also yields null.
        IapEnum.ProductType productType = null;
        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO != null) {
                ArrayList<String> inAppProducts = initGameVO.getOneStoreInAppProducts();
                if (inAppProducts != null && inAppProducts.size() > 0) {
                    for (int index = 0; index < inAppProducts.size(); index++) {
                        if (pid.equals(inAppProducts.get(index))) {
                            productType = IapEnum.ProductType.IN_APP;
                            break;
                        }
                    }
                }
                if (productType == null) {
                    ArrayList<String> autoProducts = initGameVO.getOneStoreInAppProductsAuto();
                    if (autoProducts != null && autoProducts.size() > 0) {
                        for (int index = 0; index < autoProducts.size(); index++) {
                            if (pid.equals(autoProducts.get(index))) {
                                productType = IapEnum.ProductType.AUTO;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productType;
    }

    /**
     * Every callback only writes a log line; neither product details nor errors are passed on to
     * CallBackListener.
     */
    PurchaseClient.QueryProductsListener mQueryProductsListener = new PurchaseClient.QueryProductsListener() {
        @Override
        public void onSuccess(List<ProductDetail> productDetails) {
            Log.d("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onSuccess.");
        }

        @Override
        public void onErrorRemoteException() {
            Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        }

        @Override
        public void onErrorSecurityException() {
            Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        }

        @Override
        public void onErrorNeedUpdateException() {
            Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        }

        @Override
        public void onError(IapResult result) {
            Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, " + result.toString());
        }
    };

    //**********************************************************************************************************************************//
    //*************************************************CallBack 영역******************************************************************//
    //**********************************************************************************************************************************//

    protected PurchaseVO makePurchaseVO(JSONObject purchaseInfoJSON) {
        // Builds the VO handed to listeners: receipt fields come from the JSON, order details from
        // the saved record or else from the server. Returns null when the JSON is null or empty,
        // and in that case consumes the pending req_pid with no price.
        PurchaseVO purchaseVO = null;
        try {
            if (purchaseInfoJSON != null && purchaseInfoJSON.size() > 0) {
                purchaseVO = new PurchaseVO();
                purchaseVO.setPurchaseInfoJSON(purchaseInfoJSON);
                // A missing orderId, payload or product_id becomes an empty string rather than
                // null, so later string handling on the VO does not meet null for these three
                // fields.
                String orderId = (purchaseInfoJSON.get("orderId") != null) ? purchaseInfoJSON.get("orderId").toString() : "";
                purchaseVO.setOrderId(orderId);
                purchaseVO.setPayload((purchaseInfoJSON.get("payload") != null) ? purchaseInfoJSON.get("payload").toString() : "");
                String product_id = (purchaseInfoJSON.get("product_id") != null) ? purchaseInfoJSON.get("product_id").toString() : "";
                purchaseVO.setProduct_id(product_id);

                // 결제요청시 저장해둔 구매정보를 다시 VO에 담는다.
                DataMap saveInfo = SimpleJSONUtils.castJSONObjectToDataMap(getSPrfPurchaseInfo(product_id));
                // The saved record is matched by product id alone, so it describes the latest
                // purchaseMarket call for that pid on the current market and app, not necessarily
                // this exact order.
                if (saveInfo != null && saveInfo.size() > 0) {
                    purchaseVO.setGuid(saveInfo.getLong("guid"));
                    purchaseVO.setGame_ver(saveInfo.getString("game_ver"));
                    purchaseVO.setDevice_model(saveInfo.getString("device_model"));
                    purchaseVO.setChar_name(saveInfo.getString("char_name"));
                    purchaseVO.setCur_game_server(saveInfo.getString("cur_game_server"));
                    purchaseVO.setProduct_price(saveInfo.getString("product_price"));
                    try {
                        // product_price is stored as a string: 1200 parses to 1200.0, while a
                        // non-numeric value is caught and becomes 0 so the VO is still returned.
                        purchaseVO.setDoubleProductPrice(Double.parseDouble(purchaseVO.getProduct_price()));
                    } catch (Exception ef) {
                        ef.printStackTrace();
                        purchaseVO.setDoubleProductPrice(0);
                    }
                    purchaseVO.setPrice_unit(saveInfo.getInt("price_unit"));
                    purchaseVO.setProduct_count(saveInfo.getInt("product_count"));

                    //pgp4 구매토큰
                    final String _tokenInfo = getSPrfPgp4PurchaseToken(product_id);
                    // The pgp4 token lives under its own key and is set only when a value was
                    // found; otherwise the VO keeps its default token.
                    if (_tokenInfo != null) {
                        purchaseVO.setPgp4purchasetoken(_tokenInfo);
                    }
                } else {
                    // =========== 저장된 정보가 없으면 API 값으로 구성. START
                    PgmpApiResultVO apiResult = Pgmp2Sdk.getInstance().getPurchaseAuthData(orderId);
                    // Without a saved record (never written, or already removed by a consume) the
                    // server is asked by orderId and the call returns its result directly; only
                    // code 1 fills the VO, any other code leaves just the receipt fields.
                    if (apiResult.getCode() == 1) {
                        purchaseVO.setGuid(apiResult.getResponseMap().getLong("guid"));
                        purchaseVO.setGame_ver(apiResult.getResponseMap().getString("game_ver"));
                        purchaseVO.setDevice_model(apiResult.getResponseMap().getString("device_model"));
                        purchaseVO.setChar_name(apiResult.getResponseMap().getString("char_name"));
                        purchaseVO.setCur_game_server(apiResult.getResponseMap().getString("cur_game_server"));
                        // The server uses different names: order_price and order_count supply the
                        // product price and count, and ext_3 supplies the pgp4 token.
                        purchaseVO.setProduct_price(apiResult.getResponseMap().getString("order_price"));
                        try {
                            purchaseVO.setDoubleProductPrice(Double.parseDouble(purchaseVO.getProduct_price()));
                        } catch (Exception ef) {
                            ef.printStackTrace();
                            purchaseVO.setDoubleProductPrice(0);
                        }
                        purchaseVO.setPrice_unit(apiResult.getResponseMap().getInt("price_unit"));
                        purchaseVO.setProduct_count(apiResult.getResponseMap().getInt("order_count"));

                        purchaseVO.setPgp4purchasetoken(apiResult.getResponseMap().getString("ext_3"));
                    }
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PayPlugIn. makePurchaseVO(). Call API Data : " + apiResult.getResponseMap());
                    }
                    // =========== API 값으로 구성. END
                }
            } else {
                // An empty receipt triggers a consume of req_pid with price -1.0, which also
                // removes that pid's saved record and skips the PgpFaceBook log; the caller still
                // receives null.
                if (Pgmp2Sdk.getInstance().isDebug()) {
                    Log.d("PGMP2SDK", "PayPlugIn. makePurchaseVO(). purchaseInfoJSON is NULL.");
                }
                //결제정보가 없으면 요청된 pid를 소모처리.
                CallConsumePurchase(req_pid, -1.0);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return purchaseVO;
    }

    //**********************************************************************************************************************************//
    //              SharedPreferences 저장 영역                                                   //
    //                 - 결제 정보 임시 저장 공간                                                //
    //**********************************************************************************************************************************//

    //구매정보 조회
    protected JSONObject getSPrfPurchaseInfo(String product_pid) {
        // The key joins pid, market type and app number with "_": pid gem_100, market 2, app
        // number 7 gives gem_100_2_7. The stored text is decoded with Base64Utils and parsed;
        // returns null when an input is missing, nothing is stored, or decoding or parsing throws.
        JSONObject result = null;
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if (appInfoVO != null && curCtx != null && product_pid != null) {
                String purchaseKey = product_pid + "_" + curMarketType + "_" + appInfoVO.getAppno();
                String value = SharedPreferencesUtils.getInstance().read(purchaseKey, curCtx);
                if (value != null && value.isEmpty() == false) {
                    String decodedJson = Base64Utils.decodeText(value);
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        AppUtils.showVeryLongLog("PGMP2SDK", "getPurchaseInfo. value : ", decodedJson);
                    }
                    result = SimpleJSONUtils.parsingJSON(decodedJson);

                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, Read getPurchaseInfo : " + purchaseKey + ", " + result.toString());
                    }
                }
            }

        } catch (Exception ef) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                ef.printStackTrace();
            }
        }
        return result;
    }

    //구매정보 저장(제품 pid를 구분자)
    private boolean setSPrfPurchaseInfo(String product_pid, JSONObject product_purchase_data) {
        // Writes the JSON text, encoded with Base64Utils, under the same key getSPrfPurchaseInfo
        // reads; returns true only when all inputs are present, the JSON is non-empty and the
        // write reports success.
        boolean result = false;
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if (appInfoVO != null && curCtx != null && product_purchase_data != null && product_purchase_data.size() > 0 && product_pid != null) {
                String purchaseKey = product_pid + "_" + curMarketType + "_" + appInfoVO.getAppno();
                String value = Base64Utils.encodeText(product_purchase_data.toString());
                boolean createRs = SharedPreferencesUtils.getInstance().write(purchaseKey, value, curCtx);
                if (createRs) {
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, Create setPurchaseInfo(" + purchaseKey + ") , " + product_purchase_data.toString());
                    }
                    result = true;
                }
            }
        } catch (Exception ef) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                ef.printStackTrace();
            }
        }
        return result;
    }

    //pgp4 구매토큰 조회
    private String getSPrfPgp4PurchaseToken(String product_pid) {
        // The token key appends _pgp4purchasetoken to the purchase key, e.g.
        // gem_100_2_7_pgp4purchasetoken; unlike the purchase record, the token is stored and read
        // as plain text.
        String tokenInfo = null;
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if (appInfoVO != null && curCtx != null && product_pid != null) {
                String purchaseKey = product_pid + "_" + curMarketType + "_" + appInfoVO.getAppno() + "_pgp4purchasetoken";
                tokenInfo = SharedPreferencesUtils.getInstance().read(purchaseKey, curCtx);
            }
        } catch (Exception ef) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                ef.printStackTrace();
            }
        }
        return tokenInfo;
    }

    //pgp4 구매토큰 저장
    protected boolean setSPrfPgp4PurchaseToken(String product_pid, String purchase_token) {
        // Returns false when the pid, token, AppInfoVO or current context is missing, or the write
        // fails; because curMarketType is part of the key, the token is only found later while the
        // same market type is active.
        boolean result = false;
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if (appInfoVO != null && curCtx != null && purchase_token != null && product_pid != null) {
                String purchaseKey = product_pid + "_" + curMarketType + "_" + appInfoVO.getAppno() + "_pgp4purchasetoken";
                boolean createRs = SharedPreferencesUtils.getInstance().write(purchaseKey, purchase_token, curCtx);
                if (createRs) {
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, Create setPgp4PurchaseToken(" + purchaseKey + "), " + purchase_token);
                    }
                    result = true;
                }
            }
        } catch (Exception ef) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                ef.printStackTrace();
            }
        }
        return result;
    }

    //구매정보 삭제(제품 pid를 구분자)
    private void removeSPrfPurchaseInfoAll(String product_pid) {
        // Removes both keys for the pid, the purchase record and the pgp4 token, each on its own,
        // so a missing record does not stop the token from being removed.
        try {
            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            Context curCtx = PgpLink.getCurCtx();
            if (appInfoVO != null && curCtx != null && product_pid != null) {
                //구매정보 삭제
                String purchaseKey = product_pid + "_" + curMarketType + "_" + appInfoVO.getAppno();
                boolean removed = SharedPreferencesUtils.getInstance().removeAll(purchaseKey, curCtx);
                if (removed) {
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PayPlug.removePurchaseAllInfo(). PurchaseInfo(" + purchaseKey + ")");
                    }
                }
                //pgp4토큰 삭제
                purchaseKey = product_pid + "_" + curMarketType + "_" + appInfoVO.getAppno() + "_pgp4purchasetoken";
                removed = SharedPreferencesUtils.getInstance().removeAll(purchaseKey, curCtx);
                if (removed) {
                    if (Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PayPlug.removePurchaseAllInfo(). Pgp4PurchaseToken(" + purchaseKey + ")");
                    }
                }
            }
        } catch (Exception ef) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                ef.printStackTrace();
            }
        }
    }

    //**********************************************************************************************************************************//
    //*************************************************각 마켓별 정보값 영역******************************************************//
    //**********************************************************************************************************************************//

    //***************************************************************
    //Google
    //***************************************************************

    //구글 결제동의보안키
    public String getGooglePublicKey() {
        // Returns an empty string when initGameVO is null; CallNotConsumePurchase passes this
        // value to each new IabHelper, and in debug builds it is written to the log.
        String result = "";
        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO != null) {
                result = initGameVO.getGooglePublicKey();
            }
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, GooglePublicKey : " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //구글 결제 pid목록
    public ArrayList<String> getGoogleInAppProducts() {
        // Returns null before initGameVO exists; mGotInventoryListener walks this list in order
        // when looking for an unconsumed purchase.
        ArrayList<String> result = null;
        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO != null) {
                result = initGameVO.getGoogleInAppProducts();
            }
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, Google pids : " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //***************************************************************
    //OneStore
    //***************************************************************
    //원스토어 결제동의보안키
    public String getOneStorePublicKey() {

        // Same fallback and debug logging as getGooglePublicKey, but reading the OneStore key from
        // initGameVO.
        String result = "";
        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if (initGameVO != null) {
                result = initGameVO.getOneStorePublicKey();
            }
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, OneStorePublicKey : " + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 결제처리후 이벤트를 처리하는 리스너들
    public interface CallBackListener {
        //결제 성공시 호출
        public void PurchaseSuccessListener(PurchaseVO purchaseVO);

        //결제 실패시 호출
        public void PurchaseFailListener(String result);

        //미지급(미소비) 결제건 콜백처리
        public void NotCompleteConsumeListener(PurchaseVO purchaseVO);

        //처리건에 대한 제품 소비처리가 완료시 호출 : 성공/실패 결과가 던져짐.
        public void CompleteConsumeListener(String result);
    }

//*******************구글 전용 변수 및 영역******************************

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            try {
                // Returns quietly when the helper is gone or the query failed; no listener is told
                // in either case.
                if (mHelper == null) return;

                //실패라면 종료
                if (result.isFailure()) {
                    return;
                }

                //미지급처리 : 요청된 pid만 우선처리.
                boolean isNotComplete = false;    //미지급 콜백 호출 여부
                if (req_pid != null && req_pid.isEmpty() == false) {
                    Purchase tempPurchase = inventory.getPurchase(req_pid);
                    if (tempPurchase != null) {
                        // Replaced before the VO is built so that a later CallConsumePurchase
                        // consumes exactly this purchase.
                        mGooglePurchase = tempPurchase;

                        JSONObject purchaseInfo = castGooglePurchaseToJSON(mGooglePurchase);
                        PurchaseVO purchaseVO = PayPlugin.getInstance().makePurchaseVO(purchaseInfo);

                        if (callBackListener != null) {
                            if (Pgmp2Sdk.getInstance().isDebug()) {
                                Log.i("PGMP2SDK", "PGMP2SDK, 111." + "Call NotCompleteConsumeListener(" + curMarketType + "). mGooglePurchase : " + mGooglePurchase);
                            }
                            callBackListener.NotCompleteConsumeListener(purchaseVO);
                            isNotComplete = true;
                            // Cleared so the consume requested for this reported purchase is not
                            // skipped because of a flag left over from an earlier consume.
                            isConsumePurchaseDoing = false;
                        }
                    }
                }

                // Fallback scan: with products [a, b, c] and only b owned, b is reported; with
                // none owned nothing is reported. When callBackListener is null the loop does not
                // stop early and mGooglePurchase ends as the last owned product it found.
                if (isNotComplete == false) {
                    //요청된 pid에 미지급건이 없으면 등록된 제품 pid목록에서 첫 미지급건을 처리.
                    ArrayList<String> googlePids = getGoogleInAppProducts();
                    if (googlePids != null && googlePids.size() > 0) {
                        for (int index = 0; index < googlePids.size(); index++) {
                            Purchase tempPurchase = inventory.getPurchase(googlePids.get(index));

                            if (tempPurchase != null) {

                                mGooglePurchase = tempPurchase;

                                JSONObject purchaseInfo = castGooglePurchaseToJSON(mGooglePurchase);
                                PurchaseVO purchaseVO = PayPlugin.getInstance().makePurchaseVO(purchaseInfo);

                                if (callBackListener != null) {
                                    if (Pgmp2Sdk.getInstance().isDebug()) {
                                        Log.i("PGMP2SDK", "PGMP2SDK, 222." + "Call NotCompleteConsumeListener(" + curMarketType + "). mGooglePurchase(" + mGooglePurchase + ")");
                                    }
                                    callBackListener.NotCompleteConsumeListener(purchaseVO);
                                    isConsumePurchaseDoing = false;
                                    break;
                                }

                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //**********************************************************************************************************************************//
    //  Check Purchase Checker && Error Check
    //**********************************************************************************************************************************//

    // 구글
    protected JSONObject castGooglePurchaseToJSON(Purchase purchase) {
        // Uses the same keys as the OneStore map except that market is 2 and sign_token holds the
        // purchase token; receipt_json keeps the original JSON string. Returns null for a null
        // purchase.
        JSONObject insertJsonVal = null;
        try {
            if (purchase != null) {
                insertJsonVal = new JSONObject();
                insertJsonVal.put("market", 2);                    // 1. 마켓 종류
                insertJsonVal.put("product_id", purchase.getProductId());    // 2. pid
                insertJsonVal.put("orderId", purchase.getOrderId());        // 3. 주문번호
                insertJsonVal.put("receipt_json", purchase.getOriginalJson());    // 4. 원본데이터 장착
                insertJsonVal.put("payload", purchase.getDeveloperPayload());
                insertJsonVal.put("sign_token", purchase.getToken());    // 5. 구매 토큰
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertJsonVal;
    }

    //***************************************************************
    // Culture
    //***************************************************************
    //컬쳐랜드 결제요청
    public void culturePurchase(String pid) {
    }

    /**
     * Returns null until setCallBackListener has run; the duplicate-receipt path calls it without
     * a check, which holds because CallPurchase stops earlier when the listener is null and it can
     * never be cleared.
     */
    public static CallBackListener getCallBackListener() {
        return callBackListener;
    }

    /**
     * Only the first non-null listener is kept; later calls with another listener are ignored, and
     * passing null while unset leaves it unset.
     */
    public static void setCallBackListener(CallBackListener callBackListener) {
        //한번만 설정 가능하게 처리함.
        if (PayPlugin.callBackListener == null) {
            PayPlugin.callBackListener = callBackListener;
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin > CallBackListener(" + PayPlugin.callBackListener + ")");
            }
        }
    }

}
