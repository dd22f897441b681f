// Stand-in for the Google Sign-In SDK's entry point. No account is signed in until a test's own
// call sets one with setSignedInAccount.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {
	private static GoogleSignInAccount signedInAccount = null;

	/** Sets (or, with null, clears) the account the next sign-in returns. */
	public static void setSignedInAccount(GoogleSignInAccount account) {
		signedInAccount = account;
	}

	static GoogleSignInAccount getSignedInAccount() {
		return signedInAccount;
	}

	public static GoogleSignInClient getClient(Activity activity) {
		return new GoogleSignInClient(activity);
	}
}
