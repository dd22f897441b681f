// Stand-in for the OneStore IAP SDK's IapResult: the store's error answers.
package com.onestore.iap.api;

/**
 * Four answers only; the SDK's enum also has RESULT_OK and others.
 */
public enum IapResult {
	RESULT_USER_CANCELED(1, "결제가 취소되었습니다"),
	RESULT_ERROR(6, "결제 중 오류가 발생했습니다"),
	RESULT_ITEM_ALREADY_OWNED(7, "이미 보유한 상품입니다"),
	RESULT_ITEM_NOT_OWNED(8, "보유하지 않은 상품입니다");

	private final int code;
	private final String description;

	IapResult(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	static IapResult of(int code) {
		for (IapResult result : values()) {
			if (result.code == code) {
				return result;
			}
		}
		return RESULT_ERROR;
	}

	@Override
	public String toString() {
		return "IapResult(" + code + "): " + description;
	}
}
