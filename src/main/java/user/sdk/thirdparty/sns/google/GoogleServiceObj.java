package user.sdk.thirdparty.sns.google;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Made by PgpLink at init; holds the Google sign-in client that PgpGoogle uses.
 */
public class GoogleServiceObj {
	private GoogleSignInClient signInClient = null;

	public GoogleServiceObj(Activity activity) {
		// Bound to the activity passed at init; PgpGoogle uses this one client for every sign-in.
		signInClient = GoogleSignIn.getClient(activity);
	}

	public GoogleSignInClient getSignInClient() {
		return signInClient;
	}
}
