// Stand-in for the OneStore IAP SDK's ProductDetail: one product the store sells.
package com.onestore.iap.api;

public class ProductDetail {
	private final String productId;
	private final String type;

	ProductDetail(String productId, String type) {
		this.productId = productId;
		this.type = type;
	}

	@Override
	public String toString() {
		return "ProductDetail(" + productId + ", " + type + ")";
	}
}
