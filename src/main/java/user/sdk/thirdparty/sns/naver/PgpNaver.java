package user.sdk.thirdparty.sns.naver;

import android.util.Log;

import com.naver.glink.android.sdk.Glink;
import com.nhn.android.naverlogin.OAuthLogin;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import user.sdk.thirdparty.sns.SnsLogin;

public class PgpNaver {

	/**
	 * One instance, made lazily by class initialization.
	 */
	public static PgpNaver getInstance() {
		return Singleton.instance;
	}
	private PgpNaver(){
	}
	private static class Singleton {
		private final static PgpNaver instance = new PgpNaver();
	}

	/**
	 * Logs in with Naver; with an account the SDK logs in by sns_login.jsp (sns_type 3),
	 * without one it shows the login-failed message.
	 */
	public void openNaverLoginActivity() {
		try {
			OAuthLogin oAuthLogin = OAuthLogin.getInstance();
			// On false a null id is passed, so SnsLogin shows the login-failed message.
			boolean ok = oAuthLogin.login(PgpLink.getCurAct());
			SnsLogin.login(SnsLogin.SNS_TYPE_NAVER, ok ? oAuthLogin.getUserId() : null, ok ? oAuthLogin.getEmail() : null);
		} catch (Exception e) {
			// Failures are swallowed; the trace prints only in debug.
			if(Pgmp2Sdk.getInstance().isDebug()){
				e.printStackTrace();
			}
		}
	}

	/** Shows the Naver cafe widget over the current activity (cafe from naver_api cafe_id). */
	public void showNaverCafePlugWidget() {
		try {
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			// Null when the init data or naver_api is missing; it is passed to the widget as it
			// is.
			String cafeId = (initGameVO != null && initGameVO.getNaverApiMap() != null) ? initGameVO.getNaverApiMap().getString("cafe_id") : null;
			if(Pgmp2Sdk.getInstance().isDebug()){
				Log.d("PGMP2SDK", "PGMP2SDK, PgpNaver. showNaverCafePlugWidget(" + cafeId + ")");
			}
			Glink.showWidget(PgpLink.getCurAct(), cafeId);
		} catch (Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()){
				e.printStackTrace();
			}
		}
	}
}
