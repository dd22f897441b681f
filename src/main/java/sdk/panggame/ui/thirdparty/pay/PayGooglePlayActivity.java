/*
 * Runs one Google Play in-app purchase for a single product. onCreate reads the product id and
 * payload from the launching intent, shows a dark, dimmed full-screen layout that closes the
 * activity when tapped, and posts storeInit to the main looper. storeInit builds an IabHelper with
 * the plugin's public key, and once setup succeeds googlePurchase launches the purchase flow.
 * onActivityResult hands the returning result to the helper, which calls
 * mPurchaseFinishedListener. That listener registers the purchase with the SDK server and reports
 * success or failure through PayPlugin's callback listener, clearing PayPlugin flags that other
 * code shares.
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

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabHelper;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabResult;
import sdk.panggame.ui.thirdparty.pay.utils.google.Purchase;

public class PayGooglePlayActivity extends Activity {
	/**
	 * Request code passed to launchPurchaseFlow, so the returning activity result can be routed
	 * back through mHelper in onActivityResult.
	 */
	static final int RC_REQUEST = 10001; // request code for the purchase flow

	private static final int HANDLER_GOOGLE_LOGIN = 1;

	private static Handler sHandler;

	private boolean mResolvingError = false;

	private static final int REQUEST_RESOLVE_ERROR = 1001;

	private Activity mActivity = null;

	/**
	 * Created in storeInit and null until then; googlePurchase, onActivityResult and the purchase
	 * listener each check it before use.
	 */
	IabHelper mHelper;

	/**
	 * Read from the intent extras "productID" and "payload"; googlePurchase starts nothing unless
	 * both are set.
	 */
	private String mPid = null;
	private String mPayload = null;

	/**
	 * Set to 2 in onCreate and read only in debug log lines of the purchase listener.
	 */
	private int curMarketType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Bundle bParams = null;

		super.onCreate(savedInstanceState);

		try {
			// Kept so the listener and dialog callbacks can finish this instance through
			// mActivity.
			if (mActivity == null)
			{
				mActivity = this;
			}

			curMarketType = 2;

			Intent intent = getIntent();
			bParams = intent.getExtras();
			// Without extras, mPid and mPayload stay null, so the purchase flow is never launched
			// later.
			if (bParams != null && bParams.size() > 0)
			{
				if (bParams.containsKey("productID"))
				{
					mPid = bParams.getString("productID");
				}

				if (bParams.containsKey("payload"))
				{
					mPayload = bParams.getString("payload");
				}
			}

			setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());

			LinearLayout mainlayout = new LinearLayout(this);
			mainlayout.setOrientation(LinearLayout.VERTICAL);
			mainlayout.setBackgroundColor(Color.rgb(0, 0, 0));
			// A black background at alpha 0.4 dims the view rather than hiding what lies behind
			// it.
			mainlayout.setAlpha(0.4f);
			mainlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

			// Tapping anywhere on the overlay finishes the activity, and onDestroy then clears the
			// in-progress flag.
			mainlayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Log.d("PGMP2SDK", "mainLayout click");
					closeActivity();
				}
			});

			setContentView(mainlayout);


			// Store setup is posted rather than run inline, so it starts only after onCreate has
			// returned.
			CallAndroidInit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Clears the shared flag whenever the activity is destroyed, whichever path finished it.
		PayPlugin.getInstance().isPurchaseProgressing = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Pgmp2Sdk.getInstance().isDebug())
		{
			Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity > onActivityResult. requestCode(" + requestCode + "), resultCode(" + resultCode + ")");
		}

		boolean handled = false;
		try {
			if (mHelper != null) {
				// Only results that the helper claims end the activity; any other result goes to
				// the default handling below.
				handled = mHelper.handleActivityResult(requestCode, resultCode, data);

				if (handled) {
					finish();
				}
			}

			if (mHelper == null || !handled) {
				super.onActivityResult(requestCode, resultCode, data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeActivity()
	{
		if (mActivity != null)
		{
			mActivity.finish();
		}
	}

	public void CallAndroidInit()
	{
		try {
			// A zero delay still defers storeInit to a later pass of the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					storeInit();
				}
			}, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////  Google Purchase
	///////////////////////////////////////////////////////////////////////////////////////
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase mGooglePurchase) {
			try {
				if (Pgmp2Sdk.getInstance().isDebug())
				{
					Log.d("PGMP2SDK", "PGMP2SDK, Start OnIabPurchaseFinishedListener");
				}

				// A null helper counts as a failed purchase: the listener gets "fail", the consume
				// flag is cleared and the activity closes.
				if (mHelper == null)
				{
					if (Pgmp2Sdk.getInstance().isDebug())
					{
						Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. mHelper : " + mHelper);
					}

					if (PayPlugin.getCallBackListener() != null) {
						PayPlugin.getCallBackListener().PurchaseFailListener("fail");
					}

					PayPlugin.getInstance().isConsumePurchaseDoing = false;

					if (mActivity != null)
					{
						mActivity.finish();
					}

					return;
				}


				if (result.isFailure()) {

					if (Pgmp2Sdk.getInstance().isDebug())
					{
						Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. result : " + result + ", response: " + result.getResponse());
		            }

					// 7: item already owned
					if (result.getResponse() == 7) {

						// For an already-owned item, the user is asked only when reloadInitApi
						// returns 1; any other value shows a toast instead.
						if (Pgmp2Sdk.getInstance().reloadInitApi() == 1)
						{
							if (Pgmp2Sdk.getInstance().isCallConsumePurchaseGuid())
							{
								// Three-button dialog: the first button calls
								// CallNotConsumePurchase, the second reports "fail", and the third
								// forces consumption with CallConsumePurchase(mPid, -1.0); every
								// button finishes the activity.
								AppUtils.alert3Decision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												PayPlugin.getInstance().CallNotConsumePurchase(mPid);
												if (mActivity != null)
												{
													mActivity.finish();
												}
											}
										},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												if (PayPlugin.getCallBackListener() != null) {
													PayPlugin.getCallBackListener().PurchaseFailListener("fail");
												}

												PayPlugin.getInstance().isConsumePurchaseDoing = false;

												if (mActivity != null)
												{
													mActivity.finish();
												}
											}
										},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												if (Pgmp2Sdk.getInstance().isDebug())
												{
													Log.d("PGMP2SDK", "PGMP2SDK, Compulsory Consume Purchase(Google)!!!");
												}

												PayPlugin.getInstance().CallConsumePurchase(mPid, -1.0);

												if (mActivity != null)
												{
													mActivity.finish();
												}
											}
										});
							} else {

								// Same dialog without the forced-consume choice, used when
								// isCallConsumePurchaseGuid is false.
								AppUtils.alertDecision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												PayPlugin.getInstance().CallNotConsumePurchase(mPid);
												if (mActivity != null)
												{
													mActivity.finish();
												}
											}
										},
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												if (PayPlugin.getCallBackListener() != null) {
													PayPlugin.getCallBackListener().PurchaseFailListener("fail");
												}

												PayPlugin.getInstance().isConsumePurchaseDoing = false;

												if (mActivity != null)
												{
													mActivity.finish();
												}
											}
										});
							}
						} else {
							Toast.makeText(mActivity, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
						}
		            }  else {
						// Every other failure code reports "fail", clears the consume flag and
						// closes.
						if (PayPlugin.getCallBackListener() != null) {
							PayPlugin.getCallBackListener().PurchaseFailListener("fail");
						}

						PayPlugin.getInstance().isConsumePurchaseDoing = false;

						if (mActivity != null)
						{
							mActivity.finish();
						}
					}

					return;
				}


			    // Kept on the shared plugin instance before it is converted to JSON and then to a
			    // PurchaseVO.
			    PayPlugin.getInstance().mGooglePurchase = mGooglePurchase;

				JSONObject purchaseInfoJSON = PayPlugin.getInstance().castGooglePurchaseToJSON(mGooglePurchase);
                PurchaseVO purchaseVO = PayPlugin.getInstance().makePurchaseVO(purchaseInfoJSON);

				// The purchase is sent to the SDK server. If the reply has a response map, its
				// pgp4purchasetoken is copied into the VO and also saved under the product id
				// through setSPrfPgp4PurchaseToken.
				PgmpApiResultVO resultVo = Pgmp2Sdk.getInstance().purchaseAuthDataInsertAPI(purchaseVO);
				if (resultVo != null && resultVo.getResponseMap() != null)
				{
					purchaseVO.setPgp4purchasetoken(resultVo.getResponseMap().getString("pgp4purchasetoken"));

					PayPlugin.getInstance().setSPrfPgp4PurchaseToken(purchaseVO.getProduct_id(), resultVo.getResponseMap().getString("pgp4purchasetoken"));

				}

				// Success is reported only when a callback listener exists and the converted
				// purchase JSON is non-empty; otherwise the only effect is a debug log.
				if (PayPlugin.getCallBackListener() != null && purchaseVO != null && purchaseVO.getPurchaseInfoJSON() != null && purchaseVO.getPurchaseInfoJSON().size() > 0)
				{
					if (Pgmp2Sdk.getInstance().isTestPurchaseGuid())
					{
						PayPlugin.getInstance().saveLatestPurchaseVO = purchaseVO;
					}

					// When both test switches are on, PurchaseSuccessListener is skipped and
					// isConsumePurchaseDoing is left unchanged, so only saveLatestPurchaseVO holds
					// this purchase.
					if (PayPlugin.getInstance().isTestNotConsumeGuid && Pgmp2Sdk.getInstance().isTestPurchaseGuid())
		            {
		            	if (Pgmp2Sdk.getInstance().isDebug())
		            	{
		            		Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity(" + curMarketType +"). TEST, Don't call PurchaseSuccessListener()!!!!!");
		            	}
		            } else {

						if (Pgmp2Sdk.getInstance().isDebug())
						{
							Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity(" + curMarketType +"). Call PurchaseSuccessListener.");
						}

						PayPlugin.getCallBackListener().PurchaseSuccessListener(purchaseVO);

						PayPlugin.getInstance().isConsumePurchaseDoing = false;
					}
				} else {
					if (Pgmp2Sdk.getInstance().isDebug())
					{
						Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity(" + curMarketType +"). OnIabPurchaseFinishedListener. mPgpPayListener is null.");
					}
				}

			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void googlePurchase() {

		try {

			// All three must be set; if any is missing, the call returns without launching a flow.
			if (mHelper != null && mPid != null && mPayload != null)
			{
				mHelper.launchPurchaseFlow(this, mPid, RC_REQUEST,
						mPurchaseFinishedListener, mPayload);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void storeInit() {

		try {

			// The public key comes from PayPlugin, and each call to storeInit replaces mHelper.
			mHelper = new IabHelper(this, PayPlugin.getInstance().getGooglePublicKey());

			mHelper.enableDebugLogging(false);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
		            if (Pgmp2Sdk.getInstance().isDebug())
		            {
		            	Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity >  storeInit. Setup finished.");
		            }

					if (!result.isSuccess()) {
						// Setup failed, nothing to do.

					} else {

						if (mHelper == null) return;

			            if (Pgmp2Sdk.getInstance().isDebug())
			            {
			            	Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity >  storeInit. Setup finished2.");
			            }
						// This is the only place the purchase flow is started, and it runs only
						// after setup reports success.
						googlePurchase();

					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
