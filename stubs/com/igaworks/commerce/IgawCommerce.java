// Stand-in for the IGAWorks commerce API (IgawCommerce): only the currency and payment-method values used.
package com.igaworks.commerce;

public class IgawCommerce {
	private IgawCommerce() {
	}

	public enum Currency {
		KR_KRW
	}

	public enum IgawPaymentMethod {
		MobilePayment
	}
}
