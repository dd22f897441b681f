// Stand-in for the OneStore IAP SDK's PurchaseData: one purchase, as the store's purchase JSON
// (toString) and its signature.
package com.onestore.iap.api;

import org.json.JSONObject;

/**
 * Lacks the SDK's getPurchaseTime and getPurchaseState, though the stored JSON carries both
 * fields.
 */
public class PurchaseData {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	PurchaseData(String originalJson, String signature) {
		this.originalJson = originalJson;
		this.signature = signature;
		try {
			this.json = new JSONObject(originalJson);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getOrderId() {
		return json.optString("orderId");
	}

	public String getPackageName() {
		return json.optString("packageName");
	}

	public String getProductId() {
		return json.optString("productId");
	}

	public String getPurchaseId() {
		return json.optString("purchaseId");
	}

	public String getDeveloperPayload() {
		return json.optString("developerPayload");
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return originalJson;
	}
}
