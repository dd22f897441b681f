// Stand-in for the Facebook login SDK: logIn answers at once with the account set through
// setSignedInAccount, and fails while none is set (only a test's own call sets one).
package com.facebook.login;

import android.app.Activity;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private static String accountId = null;
	private static String accountEmail = null;

	private String userId = null;
	private String email = null;

	public static LoginManager getInstance() {
		return instance;
	}

	/** Sets (or, with a null id, clears) the Facebook account the next logIn returns. */
	public static void setSignedInAccount(String id, String email) {
		accountId = id;
		accountEmail = email;
	}

	/** True when the login succeeded; then getUserId/getEmail name the account. */
	public boolean logIn(Activity activity) {
		// Answers at once; Facebook's LoginManager reports through a callback.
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
