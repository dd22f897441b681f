/*
 * Reads Google feature switches from the game's init data and starts Google sign-in, passing the
 * account to SnsLogin. One lazily created instance serves all callers.
 */
package user.sdk.thirdparty.sns.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import fororojar.util.DataMap;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import user.sdk.thirdparty.sns.SnsLogin;

public class PgpGoogle {

	public static PgpGoogle getInstance() {
		return Singleton.instance;
	}
	private PgpGoogle(){
	}
	private static class Singleton {
		private final static PgpGoogle instance = new PgpGoogle();
	}

	/** google_api use_app_login is 1. */
	public boolean isUseAppLogin() {
		// Both switches read as false until init data with a google_api map is present.
		return getGoogleApiInt("use_app_login") == 1;
	}

	/** google_api use_play_games is 1. */
	public boolean isUsePlayGames() {
		return getGoogleApiInt("use_play_games") == 1;
	}

	/**
	 * Returns 0 when there is no init data or no google_api map, so a missing map reads as
	 * disabled. A value of 1 is the only one that turns a switch on.
	 */
	private int getGoogleApiInt(String key) {
		InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		DataMap googleApiMap = (initGameVO != null) ? initGameVO.getGoogleApiMap() : null;
		return (googleApiMap != null) ? googleApiMap.getInt(key) : 0;
	}

	/**
	 * Signs in with Google; with an account the SDK logs in by sns_login.jsp (sns_type 1),
	 * without one it shows the login-failed message.
	 */
	public void openGooglePlusSignInActivity() {
		try {
			// A null account passes a null id and email, so SnsLogin shows the failure message.
			// Any exception from getting or using the sign-in client is caught below and printed
			// only in debug mode.
			GoogleSignInAccount account = PgpLink.getGoogleService().getSignInClient().signIn();
			SnsLogin.login(SnsLogin.SNS_TYPE_GOOGLE, (account != null) ? account.getId() : null, (account != null) ? account.getEmail() : null);
		} catch (Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()){
				e.printStackTrace();
			}
		}
	}
}
