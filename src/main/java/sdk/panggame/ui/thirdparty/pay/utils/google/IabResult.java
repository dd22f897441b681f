package sdk.panggame.ui.thirdparty.pay.utils.google;

/**
 * Outcome of an in-app billing call: Play's response code (0 ok, 1 cancelled, 7 already owned, …)
 * and a message for the log.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	/**
	 * Only code 0 succeeds; cancel (1) and already owned (7) both count as failures.
	 */
	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult(" + mResponse + "): " + mMessage;
	}
}
