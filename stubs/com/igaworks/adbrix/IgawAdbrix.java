// Stand-in for the IGAWorks adbrix event API (IgawAdbrix): logs each call with its values (IgawStandIn).
package com.igaworks.adbrix;

import android.app.Activity;

import com.igaworks.IgawStandIn;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {
	private IgawAdbrix() {
	}

	public static void firstTimeExperience(String name) {
		IgawStandIn.record("IgawAdbrix.firstTimeExperience(" + name + ")");
	}

	public static void retention(String name) {
		IgawStandIn.record("IgawAdbrix.retention(" + name + ")");
	}

	/**
	 * The activity is ignored, whereas the adbrix SDK uses its context to send the event; only the
	 * other three values reach the record.
	 */
	public static void purchase(Activity activity, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod paymentMethod) {
		IgawStandIn.record("IgawAdbrix.purchase(" + orderId + ", " + product + ", " + paymentMethod + ")");
	}
}
