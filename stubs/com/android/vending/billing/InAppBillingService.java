// Stand-in for the Google Play Store's in-app billing service (billing API 3) and its purchase
// screen, which IabHelper talks to. No store runs here: the stand-in answers unpaid, so a purchase
// does not go through. Only a test's own call, sell(sku) or holdOwned(sku, payload), makes it sell
// an item or hold an owned, unconsumed one. Response codes are Play's: 0 ok, 1 user cancelled,
// 3 billing unavailable, 7 item already owned, 8 item not owned.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class InAppBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private static final Set<String> sold = new HashSet<String>();
	/** sku -> purchase JSON of an owned, unconsumed item. */
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();
	private static int orderSeq = 0;

	private InAppBillingService() {
	}

	// ---- the test's calls ----

	/** From now on the store sells this item (each purchase leaves it owned until consumed). */
	public static synchronized void sell(String sku) {
		sold.add(sku);
	}

	/** The user owns this item, bought earlier and not consumed. */
	public static synchronized void holdOwned(String sku, String developerPayload) {
		owned.put(sku, purchaseJson(null, sku, developerPayload));
	}

	/** Forgets what the store sells and what is owned. */
	public static synchronized void reset() {
		sold.clear();
		owned.clear();
	}

	// ---- the service ----

	public static int isBillingSupported(int apiVersion, String packageName, String type) {
		// Only "inapp" counts as supported; Play also answers 0 for "subs" where subscriptions are
		// available.
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/** RESPONSE_CODE, and BUY_INTENT (the purchase screen) when it is 0. */
	public static synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		if (owned.containsKey(sku)) {
			bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
			return bundle;
		}
		Intent buyIntent = new Intent("com.android.vending.billing.PURCHASE");
		buyIntent.putExtra("packageName", packageName);
		buyIntent.putExtra("sku", sku);
		buyIntent.putExtra("developerPayload", developerPayload);
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putParcelable("BUY_INTENT", buyIntent);
		return bundle;
	}

	/**
	 * Shows the purchase screen for a buy intent; when it closes, the activity gets
	 * onActivityResult(requestCode, ...) on the main thread, as from Play: RESULT_OK with
	 * INAPP_PURCHASE_DATA for an item the store sells, otherwise
	 * RESULT_CANCELED with RESPONSE_CODE 1 (nothing paid).
	 */
	public static void startPurchaseScreen(final Activity act, final Intent buyIntent, final int requestCode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Intent data = new Intent();
				int resultCode = Activity.RESULT_CANCELED;
				synchronized (InAppBillingService.class) {
					String sku = buyIntent.getStringExtra("sku");
					if (sold.contains(sku) && !owned.containsKey(sku)) {
						String json = purchaseJson(buyIntent.getStringExtra("packageName"), sku, buyIntent.getStringExtra("developerPayload"));
						owned.put(sku, json);
						data.putExtra("RESPONSE_CODE", RESULT_OK);
						// No INAPP_DATA_SIGNATURE is added, though Play sends one with
						// INAPP_PURCHASE_DATA.
						data.putExtra("INAPP_PURCHASE_DATA", json);
						resultCode = Activity.RESULT_OK;
					} else {
						data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
					}
				}
				deliverResult(act, requestCode, resultCode, data);
			}
		});
	}

	/** The owned, unconsumed items: INAPP_PURCHASE_DATA_LIST. */
	public static synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		// Only this list is returned, and type and continuationToken are ignored; Play also sends
		// INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST.
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		return bundle;
	}

	public static synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		try {
			for (Map.Entry<String, String> entry : owned.entrySet()) {
				if (new JSONObject(entry.getValue()).optString("purchaseToken").equals(purchaseToken)) {
					owned.remove(entry.getKey());
					return RESULT_OK;
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return RESULT_ITEM_NOT_OWNED;
	}

	private static String purchaseJson(String packageName, String sku, String developerPayload) {
		try {
			orderSeq++;
			JSONObject json = new JSONObject();
			json.put("orderId", String.format("GPA.0000-0000-0000-%05d", orderSeq));
			json.put("packageName", packageName == null ? "" : packageName);
			json.put("productId", sku);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			json.put("developerPayload", developerPayload == null ? "" : developerPayload);
			json.put("purchaseToken", "token." + sku + "." + orderSeq);
			return json.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Delivers a screen's result as the framework does when a started activity closes. */
	private static void deliverResult(Activity act, int requestCode, int resultCode, Intent data) {
		for (Class<?> c = act.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				method.setAccessible(true);
				method.invoke(act, requestCode, resultCode, data);
				return;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
