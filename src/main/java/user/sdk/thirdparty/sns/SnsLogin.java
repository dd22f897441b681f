package user.sdk.thirdparty.sns;

import android.util.Log;
import android.widget.Toast;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;

/**
 * What PgpGoogle, PgpNaver and PgpFaceBook share once their provider answered: an account logs in
 * through sns_login.jsp, no account shows the login-failed message.
 */
public class SnsLogin {
	/**
	 * Sent as sns_type to sns_login.jsp.
	 */
	public static final int SNS_TYPE_GOOGLE = 1;
	public static final int SNS_TYPE_NAVER = 3;
	public static final int SNS_TYPE_FACEBOOK = 4;

	/**
	 * With a null or empty snsId the provider gave no account: the message is shown and null is
	 * returned. Otherwise Pgmp2Sdk.loginAPI logs in (and opens the open_type screen).
	 */
	public static PgmpApiResultVO login(int snsType, String snsId, String email) {
		if(Pgmp2Sdk.getInstance().isDebug()){
			// The debug log includes the id and the email.
			Log.d("PGMP2SDK", "PGMP2SDK, SnsLogin. sns_type(" + snsType + "), sns_id(" + snsId + "), email(" + email + ")");
		}
		if(snsId == null || snsId.isEmpty()){
			showLoginFail();
			// Null here means no request was sent.
			return null;
		}
		JSONObject netData = new JSONObject();
		netData.put("sns_type", snsType);
		netData.put("sns_id", snsId);
		// A null email is sent as "", so the key is always present.
		netData.put("email", email == null ? "" : email);
		return Pgmp2Sdk.getInstance().loginAPI("sns_login.jsp", netData);
	}

	private static void showLoginFail() {
		// Without a current context or language strings, nothing is shown.
		if(PgpLink.getCurCtx() != null && PgpLink.getLanguageString() != null){
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getSnslogin_fail_message(), Toast.LENGTH_SHORT).show();
		}
	}
}
