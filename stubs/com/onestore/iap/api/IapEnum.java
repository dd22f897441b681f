// Stand-in for the OneStore IAP SDK's IapEnum: product types as the store names them.
package com.onestore.iap.api;

public class IapEnum {
	public enum ProductType {
		IN_APP("inapp"), AUTO("auto");

		private final String type;

		ProductType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
}
