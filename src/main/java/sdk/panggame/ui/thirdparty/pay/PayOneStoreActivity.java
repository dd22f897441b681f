/*
 * Runs one OneStore billing action inside a dimmed activity that closes on a tap. onCreate reads
 * the extras and posts storeInit, which creates a PurchaseClient, puts it on PayPlugin and
 * connects. onConnected then sends mAction to the purchase, consume or not-consumed path, and each
 * path reports through PayPlugin's callback listener. Store errors reach storeFailed through
 * StoreListener, except an already-owned purchase, which goes to alreadyOwned. State shared with
 * other code lives on the PayPlugin singleton: the client, the kept PurchaseData, and the
 * isConsumePurchaseDoing and isPurchaseProgressing flags.
 */
package sdk.panggame.ui.thirdparty.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;

/**
 * Translucent activity that runs one OneStore action, the twin of PayGooglePlayActivity. The intent
 * extra "action" picks it: PayPlugin's IAP_ACTION_PURCHASE (buy "productID" with "payload"),
 * IAP_ACTION_CONSUME (consume "productID") or IAP_ACTION_NOTCONSUME (report an owned, unconsumed
 * purchase, "productID" first when given). A tap on the background closes it.
 */
public class PayOneStoreActivity extends Activity {

	/**
	 * Same object as this; inner listeners use it for the toast and the dialogs.
	 */
	private Activity mActivity = null;

	private PurchaseClient mPurchaseClient = null;

	/**
	 * Stays 0 when there are no extras; a value matching no IAP_ACTION_* constant makes
	 * onConnected finish at once.
	 */
	private int mAction = 0;
	private String mPid = null;
	private String mPayload = null;

	/**
	 * 8 is the OneStore market type in AppInfoVO; here it only shows up in log lines.
	 */
	private int curMarketType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try {
			mActivity = this;

			curMarketType = 8;

			Bundle bParams = getIntent().getExtras();
			// Without extras the action stays 0 and both pid and payload stay null.
			if (bParams != null && bParams.size() > 0)
			{
				mAction = bParams.getInt("action", 0);
				mPid = bParams.getString("productID");
				mPayload = bParams.getString("payload");
			}

			// Uses the game's orientation, so the overlay does not rotate the screen.
			setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());

			LinearLayout mainlayout = new LinearLayout(this);
			mainlayout.setOrientation(LinearLayout.VERTICAL);
			mainlayout.setBackgroundColor(Color.rgb(0, 0, 0));
			// Black at 40% alpha dims the game behind. A tap on the full-size layout is the only
			// way out when oneStorePurchase returns without starting a flow.
			mainlayout.setAlpha(0.4f);
			mainlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mainlayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d("PGMP2SDK", "mainLayout click");
					finish();
				}
			});
			setContentView(mainlayout);

			// Store setup runs once onCreate has returned and the content view is attached.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					storeInit();
				}
			}, 0);

		} catch (Exception e) {
			// An exception here leaves the activity open with whatever had been set up.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		PayPlugin plugin = PayPlugin.getInstance();
		if (mPurchaseClient != null)
		{
			// Releases the connection opened in storeInit.
			mPurchaseClient.terminate();
			// A newer OneStore activity may already have put its own client in the plugin.
			if (plugin.mOneStorePurchaseClient == mPurchaseClient)
			{
				plugin.mOneStorePurchaseClient = null;
			}
		}

		// Cleared on every exit path, so a new purchase can be started.
		plugin.isPurchaseProgressing = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Pgmp2Sdk.getInstance().isDebug())
		{
			Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity > onActivityResult. requestCode(" + requestCode + "), resultCode(" + resultCode + ")");
		}
		try {
			// The purchase listener has run when the client handled the result, so the activity can close.
			if (requestCode == PayPlugin.getInstance().PURCHASE_REQUEST_CODE && mPurchaseClient != null && mPurchaseClient.handlePurchaseFlowResult(data))
			{
				finish();
			} else {
				// Other request codes, or a result the client did not claim, go to the default
				// handling and leave the activity open.
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void storeInit() {
		try {
			// The client is also placed on PayPlugin; onDestroy clears it there only if it is
			// still this one.
			mPurchaseClient = new PurchaseClient(this, PayPlugin.getInstance().getOneStorePublicKey());
			PayPlugin.getInstance().mOneStorePurchaseClient = mPurchaseClient;

			// connect answers asynchronously, so the action starts in onConnected, not here.
			mPurchaseClient.connect(new PurchaseClient.ServiceConnectionListener() {
				@Override
				public void onConnected() {
					PayPlugin plugin = PayPlugin.getInstance();
					if (Pgmp2Sdk.getInstance().isDebug())
					{
						Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity(" + curMarketType + "). connected. action(" + mAction + "), pid(" + mPid + ")");
					}
					if (mAction == plugin.IAP_ACTION_PURCHASE) {
						oneStorePurchase();
					} else if (mAction == plugin.IAP_ACTION_CONSUME) {
						oneStoreConsume();
					} else if (mAction == plugin.IAP_ACTION_NOTCONSUME) {
						oneStoreNotConsume();
					} else {
						// Closing here leads to onDestroy, which still clears
						// isPurchaseProgressing.
						finish();
					}
				}

				@Override
				public void onDisconnected() {
					// A disconnect is only logged; the activity stays open.
					Log.d("PGMP2SDK", "PGMP2SDK, OneStore. Service disconnected.");
				}

				@Override
				public void onErrorNeedUpdateException() {
					Log.e("PGMP2SDK", "PGMP2SDK, OneStore. 원스토어 서비스앱의 업데이트가 필요합니다");
					storeFailed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 상품 종류 : 등록되지 않은 pid는 일반상품으로 요청한다.
	private String getProductType(String pid) {
		// A null pid skips the lookup and, like an unknown pid, gets the IN_APP type string.
		IapEnum.ProductType productType = (pid == null) ? null : PayPlugin.getInstance().getItemType(pid);
		return (productType == null ? IapEnum.ProductType.IN_APP : productType).getType();
	}

	// The action did not get through to the store: purchase fails, consume fails, a query just ends.
	private void storeFailed() {
		// For the not-consumed query or an unknown action no callback runs. The consume flag is
		// cleared and the activity finishes either way, and onDestroy then clears
		// isPurchaseProgressing.
		PayPlugin plugin = PayPlugin.getInstance();
		if (PayPlugin.getCallBackListener() != null) {
			if (mAction == plugin.IAP_ACTION_PURCHASE) {
				PayPlugin.getCallBackListener().PurchaseFailListener("fail");
			} else if (mAction == plugin.IAP_ACTION_CONSUME) {
				PayPlugin.getCallBackListener().CompleteConsumeListener("fail");
			}
		}
		plugin.isConsumePurchaseDoing = false;
		finish();
	}

	/** Store errors that end the action as storeFailed() does; the store's answer is logged. */
	private abstract class StoreListener implements PurchaseClient.ErrorListener {
		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onError, 원스토어 서비스와 연결을 할 수 없습니다");
			storeFailed();
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onError, 비정상 앱에서 결제가 요청되었습니다");
			storeFailed();
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			storeFailed();
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. onError, " + result);
			storeFailed();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////  OneStore Purchase
	///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Starts the purchase flow only when both the product ID and payload are set; otherwise the
	 * screen waits for a tap, as PayGooglePlayActivity does.
	 */
	private void oneStorePurchase() {
		if (mPid == null || mPayload == null) {
			return;
		}
		PayPlugin plugin = PayPlugin.getInstance();
		// The flow's answer arrives in onActivityResult, which passes it to the client; the client
		// then calls PurchaseFlowListener.
		mPurchaseClient.launchPurchaseFlowAsync(plugin.IAP_API_VERSION, this, plugin.PURCHASE_REQUEST_CODE, mPid, "", getProductType(mPid), mPayload, "", false, new PurchaseFlowListener());
	}

	private class PurchaseFlowListener extends StoreListener implements PurchaseClient.PurchaseFlowListener {
		@Override
		public void onSuccess(PurchaseData purchaseData) {
			// No finish here; the activity closes from onActivityResult once the client has
			// handled the result.
			try {
				PayPlugin plugin = PayPlugin.getInstance();
				// Kept on the plugin before server registration, so a later consume finds it.
				plugin.mOneStorePurchaseData = purchaseData;

				JSONObject purchaseInfoJSON = plugin.castOneStorePurchaseToJSON(purchaseData);
				PurchaseVO purchaseVO = plugin.makePurchaseVO(purchaseInfoJSON);

				// Returns the server answer directly, so this call blocks until the purchase is
				// registered. Its pgp4purchasetoken goes on the VO and into preferences keyed by
				// the product id.
				PgmpApiResultVO resultVo = Pgmp2Sdk.getInstance().purchaseAuthDataInsertAPI(purchaseVO);
				if (purchaseVO != null && resultVo != null && resultVo.getResponseMap() != null)
				{
					purchaseVO.setPgp4purchasetoken(resultVo.getResponseMap().getString("pgp4purchasetoken"));
					plugin.setSPrfPgp4PurchaseToken(purchaseVO.getProduct_id(), resultVo.getResponseMap().getString("pgp4purchasetoken"));
				}

				// The game is told only when a listener is set and the purchase JSON is non-empty.
				// Otherwise no callback runs and isConsumePurchaseDoing keeps its value.
				if (PayPlugin.getCallBackListener() != null && purchaseVO != null && purchaseVO.getPurchaseInfoJSON() != null && purchaseVO.getPurchaseInfoJSON().size() > 0)
				{
					if (Pgmp2Sdk.getInstance().isTestPurchaseGuid())
					{
						// For test accounts the latest purchase is kept on the plugin.
						plugin.saveLatestPurchaseVO = purchaseVO;
					}

					// Test of an unpaid purchase: the success callback is skipped on purpose.
					if (plugin.isTestNotConsumeGuid && Pgmp2Sdk.getInstance().isTestPurchaseGuid())
					{
						if (Pgmp2Sdk.getInstance().isDebug())
						{
							Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity(" + curMarketType + "). TEST, Don't call PurchaseSuccessListener()!!!!!");
						}
					} else {
						if (Pgmp2Sdk.getInstance().isDebug())
						{
							Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity(" + curMarketType + "). Call PurchaseSuccessListener.");
						}
						PayPlugin.getCallBackListener().PurchaseSuccessListener(purchaseVO);
						plugin.isConsumePurchaseDoing = false;
					}
				}
			} catch (Exception e) {
				// A failure here sends no callback; the activity still closes through
				// onActivityResult.
				e.printStackTrace();
			}
		}

		@Override
		public void onError(IapResult result) {
			if (Pgmp2Sdk.getInstance().isDebug())
			{
				Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity. purchase fail. result : " + result);
			}
			// An already-owned product goes to the choice dialog; any other error ends as a
			// purchase failure.
			if (result == IapResult.RESULT_ITEM_ALREADY_OWNED) {
				alreadyOwned();
			} else {
				storeFailed();
			}
		}
	}

	// 이미 보유(미소비)한 상품 : PayGooglePlayActivity 와 같이 미지급 처리 / 실패 / (허용시) 강제 소모를 묻는다.
	private void alreadyOwned() {
		// reloadInitApi must answer 1 before the dialog is shown. Otherwise a toast appears and
		// the activity stays open with no callback sent.
		if (Pgmp2Sdk.getInstance().reloadInitApi() != 1) {
			Toast.makeText(mActivity, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
			return;
		}
		DialogInterface.OnClickListener notConsume = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Hands the owned pid to PayPlugin's not-consumed path, then closes.
				PayPlugin.getInstance().CallNotConsumePurchase(mPid);
				finish();
			}
		};
		DialogInterface.OnClickListener fail = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				storeFailed();
			}
		};
		// The third choice, a forced consume, is offered only when isCallConsumePurchaseGuid() is
		// true.
		if (Pgmp2Sdk.getInstance().isCallConsumePurchaseGuid()) {
			AppUtils.alert3Decision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(), notConsume, fail,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Pgmp2Sdk.getInstance().isDebug())
							{
								Log.d("PGMP2SDK", "PGMP2SDK, Compulsory Consume Purchase(OneStore)!!!");
							}
							// The forced consume is handed to PayPlugin with the same pid, and
							// this activity closes.
							PayPlugin.getInstance().CallConsumePurchase(mPid, -1.0);
							finish();
						}
					});
		} else {
			AppUtils.alertDecision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(), notConsume, fail);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////  OneStore Consume
	///////////////////////////////////////////////////////////////////////////////////////
	// The purchase kept by the last purchase or query is consumed; otherwise the store is asked for it.
	private void oneStoreConsume() {
		PurchaseData purchaseData = PayPlugin.getInstance().mOneStorePurchaseData;
		// Example: the kept purchase is for "gem_100" and mPid is "gem_100", so it is consumed at
		// once. A null mPid or a different pid asks the store instead.
		if (purchaseData != null && mPid != null && mPid.equals(purchaseData.getProductId())) {
			consume(purchaseData);
			return;
		}
		mPurchaseClient.queryPurchasesAsync(PayPlugin.getInstance().IAP_API_VERSION, getProductType(mPid), new QueryPurchaseListener() {
			@Override
			public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
				PurchaseData owned = find(purchaseDataList, mPid);
				// No owned purchase with this pid is reported as a consume failure.
				if (owned == null) {
					storeFailed();
				} else {
					consume(owned);
				}
			}
		});
	}

	private void consume(PurchaseData purchaseData) {
		// The outcome arrives in ConsumeListener; errors reach storeFailed through StoreListener.
		mPurchaseClient.consumeAsync(PayPlugin.getInstance().IAP_API_VERSION, purchaseData, new ConsumeListener());
	}

	private class ConsumeListener extends StoreListener implements PurchaseClient.ConsumeListener {
		@Override
		public void onSuccess(PurchaseData purchaseData) {
			PayPlugin plugin = PayPlugin.getInstance();
			if (Pgmp2Sdk.getInstance().isDebug())
			{
				Log.i("PGMP2SDK", "PGMP2SDK, OneStore Consumption CompleteConsumeListener [success]");
			}
			// Cleared, so a later consume of the same pid queries the store instead of reusing the
			// consumed data.
			plugin.mOneStorePurchaseData = null;
			if (PayPlugin.getCallBackListener() != null) {
				PayPlugin.getCallBackListener().CompleteConsumeListener("success");
			}
			plugin.isConsumePurchaseDoing = false;
			finish();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////  OneStore Not consumed (미지급)
	///////////////////////////////////////////////////////////////////////////////////////
	// The requested pid is reported first; otherwise the first owned purchase. One per query.
	private void oneStoreNotConsume() {
		// Only purchases of mPid's product type are listed; with a null mPid that type is IN_APP.
		mPurchaseClient.queryPurchasesAsync(PayPlugin.getInstance().IAP_API_VERSION, getProductType(mPid), new QueryPurchaseListener() {
			@Override
			public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
				try {
					PayPlugin plugin = PayPlugin.getInstance();
					PurchaseData owned = find(purchaseDataList, mPid);
					// Example: owned [A, B] with mPid "B" gives B; with mPid "C" or null it gives
					// A. An empty or null list gives none, so no callback runs.
					if (owned == null && purchaseDataList != null && purchaseDataList.size() > 0) {
						owned = purchaseDataList.get(0);
					}
					if (owned != null && PayPlugin.getCallBackListener() != null) {
						// Kept so that a following consume of the same pid skips the store query.
						plugin.mOneStorePurchaseData = owned;
						PurchaseVO purchaseVO = plugin.makePurchaseVO(plugin.castOneStorePurchaseToJSON(owned));
						if (Pgmp2Sdk.getInstance().isDebug())
						{
							Log.i("PGMP2SDK", "PGMP2SDK, Call NotCompleteConsumeListener(" + curMarketType + "). " + owned);
						}
						PayPlugin.getCallBackListener().NotCompleteConsumeListener(purchaseVO);
						plugin.isConsumePurchaseDoing = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Finishes on every outcome, including no owned purchase or an exception.
				finish();
			}
		});
	}

	/**
	 * Only joins the store's query interface to StoreListener's error handling; each query call
	 * supplies its own onSuccess.
	 */
	private abstract class QueryPurchaseListener extends StoreListener implements PurchaseClient.QueryPurchaseListener {
	}

	/**
	 * A linear scan where the first match wins. A null list or pid gives null, which callers treat
	 * as not owned.
	 */
	private static PurchaseData find(List<PurchaseData> purchaseDataList, String pid) {
		if (purchaseDataList != null && pid != null) {
			for (PurchaseData purchaseData : purchaseDataList) {
				if (pid.equals(purchaseData.getProductId())) {
					return purchaseData;
				}
			}
		}
		return null;
	}
}
