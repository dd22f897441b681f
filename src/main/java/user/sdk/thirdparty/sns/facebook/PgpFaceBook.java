/*
 * Links the game to Facebook through a lazily created singleton. It starts a Facebook login and
 * hands the outcome to SnsLogin, and it logs level and purchase events through AppEventsLogger for
 * the current context.
 */
package user.sdk.thirdparty.sns.facebook;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import java.math.BigDecimal;
import java.util.Currency;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import user.sdk.thirdparty.sns.SnsLogin;

public class PgpFaceBook {

	public static PgpFaceBook getInstance() {
		return Singleton.instance;
	}
	private PgpFaceBook(){
	}
	/**
	 * The holder class is initialized only on the first getInstance call, so the single instance
	 * is created then. JVM class initialization makes that creation thread-safe.
	 */
	private static class Singleton {
		private final static PgpFaceBook instance = new PgpFaceBook();
	}

	/**
	 * Logs in with Facebook; with an account the SDK logs in by sns_login.jsp (sns_type 4),
	 * without one it shows the login-failed message.
	 */
	public void openFaceBookLoginActivity() {
		try {
			LoginManager loginManager = LoginManager.getInstance();
			// When logIn returns false, a null id and email are passed on, so SnsLogin shows the
			// failure message and makes no server call.
			boolean ok = loginManager.logIn(PgpLink.getCurAct());
			SnsLogin.login(SnsLogin.SNS_TYPE_FACEBOOK, ok ? loginManager.getUserId() : null, ok ? loginManager.getEmail() : null);
		} catch (Exception e) {
			// Exceptions from the login are printed only in debug mode.
			if(Pgmp2Sdk.getInstance().isDebug()){
				e.printStackTrace();
			}
		}
	}

	/** Facebook "level achieved" event. */
	public void logLevelEvent(int level) {
		AppEventsLogger.newLogger(PgpLink.getCurCtx()).logEvent("level_achieved", "level", String.valueOf(level));
	}

	public void logPurchaseSouthKorea(String pid, double price) {
		// Each currency method only fixes the ISO 4217 code. For example, logPurchaseJapan("p1",
		// 1200) logs 1200 JPY for product p1.
		logPurchase(pid, price, "KRW");
	}

	public void logPurchaseUnitedStatesDollar(String pid, double price) {
		logPurchase(pid, price, "USD");
	}

	public void logPurchaseJapan(String pid, double price) {
		logPurchase(pid, price, "JPY");
	}

	public void logPurchaseYuan(String pid, double price) {
		logPurchase(pid, price, "CNY");
	}

	public void logPurchaseTaiwanDollar(String pid, double price) {
		logPurchase(pid, price, "TWD");
	}

	private void logPurchase(String pid, double price, String currencyCode) {
		// BigDecimal.valueOf uses the double's shortest decimal string, so 0.99 is logged as
		// exactly 0.99.
		AppEventsLogger.newLogger(PgpLink.getCurCtx()).logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currencyCode), pid);
	}
}
