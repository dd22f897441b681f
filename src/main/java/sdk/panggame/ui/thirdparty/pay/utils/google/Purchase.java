/*
 * Parses the store's purchase JSON once in the constructor into final fields, and keeps the raw
 * text for getOriginalJson and toString. Malformed JSON throws JSONException, which IabHelper
 * catches and reports as code 6. A missing key yields an empty string rather than null, which is
 * why consumeAsync tests the token for emptiness.
 */
package sdk.panggame.ui.thirdparty.pay.utils.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, read from the purchase JSON that Google Play returns
 * (INAPP_PURCHASE_DATA).
 */
public class Purchase {
	private final String mOrderId;
	private final String mProductId;
	private final String mDeveloperPayload;
	private final String mToken;
	private final String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mProductId = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	@Override
	public String toString() {
		return "Purchase(" + mOriginalJson + ")";
	}
}
