package sdk.panggame.ui.thirdparty.pay.utils.google;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned, unconsumed purchases that queryInventoryAsync found, by product id.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	Inventory() {
	}

	/** The owned purchase of this product, or null when it is not owned. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		// Keyed by product id, so a later purchase of the same product replaces the earlier one.
		mPurchaseMap.put(purchase.getProductId(), purchase);
	}
}
