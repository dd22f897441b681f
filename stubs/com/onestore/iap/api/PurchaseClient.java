// Stand-in for the OneStore IAP SDK's PurchaseClient (API version 5): the app's connection to the
// OneStore service (OneStoreService here). Every answer comes back on the main thread through the
// listener given to the call.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected = false;
	private PurchaseFlowListener purchaseFlowListener = null;

	/**
	 * Ignores the context and the public key; the OneStore SDK uses that key to check purchase
	 * signatures.
	 */
	public PurchaseClient(Context context, String base64PublicKey) {
	}

	/**
	 * Always connects; onDisconnected and onErrorNeedUpdateException are never called in this
	 * stub.
	 */
	public void connect(final ServiceConnectionListener listener) {
		handler.post(new Runnable() {
			public void run() {
				connected = true;
				listener.onConnected();
			}
		});
	}

	public void terminate() {
		connected = false;
		purchaseFlowListener = null;
	}

	public void queryProductsAsync(int apiVersion, final ArrayList<String> productIdList, final String productType, final QueryProductsListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (!connected) {
					listener.onErrorRemoteException();
					return;
				}
				List<ProductDetail> details = new ArrayList<ProductDetail>();
				// Gives one empty ProductDetail per id, whether or not the store sells that
				// product.
				for (String productId : productIdList) {
					details.add(new ProductDetail());
				}
				listener.onSuccess(details);
			}
		});
	}

	public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (!connected) {
					listener.onErrorRemoteException();
					return;
				}
				// Returns every owned purchase, whatever productType asks for.
				listener.onSuccess(OneStoreService.ownedPurchases(), productType);
			}
		});
	}

	/**
	 * Opens the purchase screen; its answer reaches the listener through
	 * handlePurchaseFlowResult(data) from the activity's onActivityResult(requestCode, ...). An item
	 * already owned is reported at once.
	 */
	public void launchPurchaseFlowAsync(int apiVersion, final Activity activity, int requestCode, final String productId, String productName, String productType, String devPayload, String gameUserId, boolean promotionApplicable, final PurchaseFlowListener listener) {
		// productName, productType, gameUserId and promotionApplicable are ignored here.
		if (!connected) {
			listener.onErrorRemoteException();
			return;
		}
		if (OneStoreService.isOwned(productId)) {
			handler.post(new Runnable() {
				public void run() {
					listener.onError(IapResult.RESULT_ITEM_ALREADY_OWNED);
				}
			});
			return;
		}
		purchaseFlowListener = listener;
		OneStoreService.showPurchaseScreen(activity, requestCode, productId, devPayload);
	}

	/** Hands the purchase screen's result to the waiting listener; false when none waits. */
	public boolean handlePurchaseFlowResult(Intent data) {
		PurchaseFlowListener listener = purchaseFlowListener;
		purchaseFlowListener = null;
		if (listener == null) {
			return false;
		}
		int code = data == null ? IapResult.RESULT_ERROR.getCode() : data.getIntExtra("code", IapResult.RESULT_ERROR.getCode());
		if (code == 0) {
			listener.onSuccess(new PurchaseData(data.getStringExtra("purchaseData"), data.getStringExtra("signature")));
		} else {
			listener.onError(IapResult.of(code));
		}
		return true;
	}

	public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (!connected) {
					listener.onErrorRemoteException();
				} else if (OneStoreService.consume(purchaseData)) {
					listener.onSuccess(purchaseData);
				} else {
					listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
				}
			}
		});
	}

	public interface ServiceConnectionListener {
		void onConnected();

		void onDisconnected();

		void onErrorNeedUpdateException();
	}

	/** The errors every store call can end in. */
	public interface ErrorListener {
		void onErrorRemoteException();

		void onErrorSecurityException();

		void onErrorNeedUpdateException();

		void onError(IapResult result);
	}

	public interface QueryProductsListener extends ErrorListener {
		void onSuccess(List<ProductDetail> productDetails);
	}

	public interface QueryPurchaseListener extends ErrorListener {
		void onSuccess(List<PurchaseData> purchaseDataList, String productType);
	}

	public interface PurchaseFlowListener extends ErrorListener {
		void onSuccess(PurchaseData purchaseData);
	}

	public interface ConsumeListener extends ErrorListener {
		void onSuccess(PurchaseData purchaseData);
	}
}
