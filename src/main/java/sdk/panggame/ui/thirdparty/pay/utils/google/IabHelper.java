/*
 * Wraps the InAppBillingService calls for one-time "inapp" products. startSetup must first answer
 * with code 0, because it sets the flag that launch, query and consume check. Setup, query and
 * consume post their work to a main-thread handler, so their listeners run later.
 * launchPurchaseFlow runs at once and may answer before it returns. A purchase takes two steps:
 * launchPurchaseFlow stores a request code and a listener, and the host activity passes its
 * activity result to handleActivityResult, which calls that listener once. Results reach callers
 * as IabResult codes, with purchases parsed into Purchase and grouped in Inventory.
 */
package sdk.panggame.ui.thirdparty.pay.utils.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;

/**
 * Google Play in-app billing (API 3) for one-time, consumable products ("inapp"). Every answer
 * comes back on the main thread through the listener given to the call. The public key is kept
 * but purchase signatures are not checked here; the receipt goes to the server
 * (purchase_auth_insert.jsp).
 */
public class IabHelper {
	/**
	 * These are the store response codes this class compares against and reports. Code 6 is also
	 * reported for failures that the store itself answered with 0, so a failure never reads as a
	 * success.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * This handler is bound to the main looper, so posted work and the listener calls it makes run
	 * on the main thread after the caller has returned.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Only startSetup sets this flag. While it is false, including after a setup that failed,
	 * launch, query and consume report error 6.
	 */
	private boolean mSetupDone = false;

	// The purchase flow that waits for its activity result.
	private int mRequestCode;
	/**
	 * This is non-null only between a launch that opened the purchase screen and the matching
	 * handleActivityResult, and mRequestCode is the code that result must carry.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The helper keeps the application context, not the caller's, and uses it only for the
		// package name.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Connects to the store and checks that it bills in-app products. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				// A response other than 0 leaves mSetupDone false. The listener may be null.
				int response = InAppBillingService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				// The log says only whether a key was given, never the key itself.
				logDebug("Setup finished. response " + response + ", key " + (mSignatureBase64 == null || mSignatureBase64.isEmpty() ? "empty" : "set"));
				if (listener != null) {
					listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing unavailable."));
				}
			}
		});
	}

	/**
	 * Opens the store's purchase screen for sku; its answer reaches the listener through
	 * handleActivityResult(requestCode, ...). An item already owned (7) or a store error is reported
	 * at once.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		// Unlike the posted calls, this answers synchronously, and the listener must not be null.
		if (!mSetupDone) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "IAB helper is not set up."), null);
			return;
		}
		Bundle buyIntentBundle = InAppBillingService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
		int response = buyIntentBundle.getInt("RESPONSE_CODE");
		logDebug("getBuyIntent(" + sku + "): " + response);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
			return;
		}
		// These are stored only after the store returns a buy intent, so a failed launch leaves no
		// listener waiting. A second launch before the first result replaces both, and the first
		// listener is then never called.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		InAppBillingService.startPurchaseScreen(act, (Intent) buyIntentBundle.getParcelable("BUY_INTENT"), requestCode);
	}

	/** Hands the purchase screen's result to the waiting listener; false when it is not that result. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one that arrives when no flow is pending, is left
		// for the caller to handle.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared before delivery, so a repeated result with the same code returns
		// false and the listener hears only once.
		mPurchaseListener = null;

		// A missing RESPONSE_CODE extra counts as 0, but a null intent counts as 6.
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		logDebug("Purchase result " + resultCode + ", response " + response);
		// For example, RESULT_OK with code 0 but no purchase data skips this branch and is
		// reported as 6 by the last branch.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
			} catch (Exception e) {
				// JSON that cannot be parsed is reported as 6 with no purchase.
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancel is reported as 1, whatever code the store sent.
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		} else {
			// The store's code is passed on unless it is 0, in which case 6 is reported instead.
			listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Problem purchasing item."), null);
		}
		return true;
	}

	/** Lists the owned, unconsumed purchases. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				// The listener gets this inventory even on error, and it may be empty or partly
				// filled.
				Inventory inventory = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				if (!mSetupDone) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "IAB helper is not set up.");
				} else {
					Bundle owned = InAppBillingService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = owned.getInt("RESPONSE_CODE");
					ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					// A response of 0 that comes with no list is reported as 6.
					if (response != BILLING_RESPONSE_RESULT_OK || dataList == null) {
						result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Error refreshing inventory.");
					} else {
						try {
							// Parsing stops at the first bad entry: entries before it stay in the
							// inventory and the result becomes 6. A repeated product id replaces
							// the earlier purchase.
							for (String purchaseData : dataList) {
								inventory.addPurchase(new Purchase(purchaseData));
							}
						} catch (Exception e) {
							result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data.");
						}
					}
				}
				logDebug("Query inventory: " + result);
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	/** Consumes an owned purchase so that it can be bought again. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				IabResult result;
				if (!mSetupDone) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "IAB helper is not set up.");
				} else if (purchase == null || purchase.getToken() == null || purchase.getToken().isEmpty()) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "No purchase token to consume.");
				} else {
					int response = InAppBillingService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getProductId() : "Error consuming sku " + purchase.getProductId());
				}
				logDebug("Consume: " + result);
				// The listener gets back the same Purchase it was given, even on failure, and it
				// must not be null.
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	private void logDebug(String msg) {
		// Logging is off unless enableDebugLogging(true) was called.
		if (mDebugLog) {
			Log.d("IabHelper", msg);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
