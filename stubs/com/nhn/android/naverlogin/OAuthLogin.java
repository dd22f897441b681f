// Stand-in for the Naver login SDK (OAuth login): login answers at once with the account set
// through setSignedInAccount, and fails while none is set (only a test's own call sets one).
package com.nhn.android.naverlogin;

import android.app.Activity;

public class OAuthLogin {
	private static final OAuthLogin instance = new OAuthLogin();
	private static String accountId = null;
	private static String accountEmail = null;

	private String userId = null;
	private String email = null;

	public static OAuthLogin getInstance() {
		return instance;
	}

	/** Sets (or, with a null id, clears) the Naver account the next login returns. */
	public static void setSignedInAccount(String id, String email) {
		accountId = id;
		accountEmail = email;
	}

	/** True when the login succeeded; then getUserId/getEmail name the account. */
	public boolean login(Activity activity) {
		userId = accountId;
		email = accountEmail;
		return userId != null;
	}

	public String getUserId() {
		return userId;
	}

	public String getEmail() {
		return email;
	}
}
