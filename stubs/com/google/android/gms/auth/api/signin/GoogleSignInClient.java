// Stand-in for the Google Sign-In SDK's client: signing in answers at once with the account
// set through GoogleSignIn.setSignedInAccount, or null (sign-in failed) when none is set.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignInClient {
	GoogleSignInClient(Activity activity) {
	}

	/**
	 * Answers at once, with no Google sign-in screen.
	 */
	public GoogleSignInAccount signIn() {
		return GoogleSignIn.getSignedInAccount();
	}
}
