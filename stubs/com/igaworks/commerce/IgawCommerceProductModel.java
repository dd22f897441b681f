// Stand-in for the IGAWorks commerce product: holds the values a purchase event reports.
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductModel {
	private final String text;

	private IgawCommerceProductModel(String text) {
		this.text = text;
	}

	public static IgawCommerceProductModel create(String productId, String productName, Double price, Double discount, int quantity,
			IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category, Map<String, String> extraAttrs) {
		return new IgawCommerceProductModel("product(" + productId + ", " + productName + ", " + price + ", " + discount + ", " + quantity + ", "
				+ currency + ", " + category + ", " + extraAttrs + ")");
	}

	@Override
	public String toString() {
		return text;
	}
}
