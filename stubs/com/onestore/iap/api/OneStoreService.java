// Stand-in for the OneStore service app behind the OneStore IAP SDK (its store, its purchase
// screen). No store runs here: it answers unpaid, so a purchase does not go through. Only a test's
// own call, sell(productId) or holdOwned(productId, payload), makes it sell an item or hold an
// owned, unconsumed one.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class OneStoreService {
	private static final Set<String> sold = new HashSet<String>();
	/** productId -> purchase JSON of an owned, unconsumed item. */
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();
	private static int orderSeq = 0;

	private OneStoreService() {
	}

	// ---- the test's calls ----

	/** From now on the store sells this product (each purchase leaves it owned until consumed). */
	public static synchronized void sell(String productId) {
		sold.add(productId);
	}

	/** The user owns this product, bought earlier and not consumed. */
	public static synchronized void holdOwned(String productId, String developerPayload) {
		// A purchase held this way has an empty packageName, whereas OneStore's purchase data
		// names the app.
		owned.put(productId, purchaseJson(null, productId, developerPayload));
	}

	/** Forgets what the store sells and what is owned. */
	public static synchronized void reset() {
		sold.clear();
		owned.clear();
	}

	// ---- the store, as PurchaseClient reaches it ----

	static synchronized boolean isOwned(String productId) {
		return owned.containsKey(productId);
	}

	static synchronized List<PurchaseData> ownedPurchases() {
		List<PurchaseData> list = new ArrayList<PurchaseData>();
		for (String json : owned.values()) {
			list.add(new PurchaseData(json, signature(json)));
		}
		return list;
	}

	static synchronized boolean consume(PurchaseData purchaseData) {
		String json = owned.get(purchaseData.getProductId());
		if (json != null && new PurchaseData(json, "").getPurchaseId().equals(purchaseData.getPurchaseId())) {
			owned.remove(purchaseData.getProductId());
			return true;
		}
		return false;
	}

	/**
	 * The purchase screen: when it closes, the activity gets onActivityResult(requestCode, ...) on the
	 * main thread. RESULT_OK with the purchase for a product the store sells; otherwise
	 * RESULT_CANCELED with code 1 (nothing paid).
	 */
	static void showPurchaseScreen(final Activity act, final int requestCode, final String productId, final String devPayload) {
		// No activity is started, so the caller is never paused or resumed around the screen. Its
		// onActivityResult is called directly, not through the framework's dispatch.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Intent data = new Intent();
				int resultCode = Activity.RESULT_CANCELED;
				synchronized (OneStoreService.class) {
					if (sold.contains(productId) && !owned.containsKey(productId)) {
						String json = purchaseJson(act.getPackageName(), productId, devPayload);
						owned.put(productId, json);
						data.putExtra("code", 0);
						data.putExtra("purchaseData", json);
						data.putExtra("signature", signature(json));
						resultCode = Activity.RESULT_OK;
					} else {
						data.putExtra("code", IapResult.RESULT_USER_CANCELED.getCode());
					}
				}
				deliverResult(act, requestCode, resultCode, data);
			}
		});
	}

	private static String purchaseJson(String packageName, String productId, String developerPayload) {
		try {
			orderSeq++;
			JSONObject json = new JSONObject();
			json.put("orderId", String.format("ONESTORE%08d", orderSeq));
			json.put("packageName", packageName == null ? "" : packageName);
			json.put("productId", productId);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseId", "SANDBOX" + String.format("%012d", orderSeq));
			json.put("developerPayload", developerPayload == null ? "" : developerPayload);
			json.put("purchaseState", 0);
			return json.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Not a real signature: nothing here holds OneStore's private key. */
	private static String signature(String json) {
		return "standin-signature-" + Integer.toHexString(json.hashCode());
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
