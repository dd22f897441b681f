package user.sdk.thirdparty.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.naver.glink.android.sdk.Glink;
import com.nhn.android.naverlogin.OAuthLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.TestSupport;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import user.sdk.thirdparty.sns.naver.PgpNaver;

/** The SNS wrappers as the login screens reach them. */
@RunWith(RobolectricTestRunner.class)
public class SnsTest {
	private static final String EMAIL = "u@example.com";

	@Before
	public void noAccountsNoLogs() {
		GoogleSignIn.setSignedInAccount(null);
		OAuthLogin.setSignedInAccount(null, null);
		LoginManager.setSignedInAccount(null, null);
		Glink.clear();
	}

	/** Inits the SDK (with a listener), puts (section, key, value, ...) into the server's settings. */
	private void init(Object... settings) {
		TestSupport.init(TestSupport.APPID_GOOGLE, TestSupport.listener(new ArrayList<String>()));
		// Settings come in threes, e.g. ("google_api", "use_play_games", 1) puts use_play_games=1
		// into the google_api section. The section must already exist, or get gives null and put
		// throws; a count that is not a multiple of three runs past the array.
		for (int i = 0; i < settings.length; i += 3) {
			((JSONObject) TestSupport.server().settings().get(settings[i])).put(settings[i + 1], settings[i + 2]);
		}
		// Runs even without settings, so every test starts from freshly loaded settings.
		Pgmp2Sdk.getInstance().reloadInitApi();
	}

	private static Activity choiceLogin() {
		return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PgmpSdkBaseActivity.class).putExtra("fragmentTp", 440));
	}

	private static void click(Activity act, String id) {
		// Views are found by resource name through PgpLink; idle runs the work the click posted
		// before any assert.
		act.findViewById(PgpLink.getResourceId(id)).performClick();
		TestSupport.idle();
	}

	private void logsInWith(String button, int snsType) {
		init();
		click(choiceLogin(), button);

		List<JSONObject> sent = TestSupport.server().requests("sns_login.jsp");
		assertEquals(1, sent.size());
		assertEquals(snsType, ((Number) sent.get(0).get("sns_type")).intValue());
		assertEquals("id-" + snsType, sent.get(0).get("sns_id"));
		assertEquals(EMAIL, sent.get(0).get("email"));
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertEquals(EMAIL, Pgmp2Sdk.getInstance().getLoginVO().getEmail());
		// A successful login is followed by the screen with fragmentTp 4130.
		assertEquals("popup list opens", 4130, TestSupport.nextStarted().getIntExtra("fragmentTp", 0));
	}

	@Test
	public void googleButtonLogsIn() {
		GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("id-1", EMAIL));
		logsInWith("ibtnChoiceLoginGoogle", 1);
	}

	@Test
	public void naverButtonLogsIn() {
		OAuthLogin.setSignedInAccount("id-3", EMAIL);
		logsInWith("ibtnChoiceLoginNaver", 3);
	}

	@Test
	public void faceBookButtonLogsIn() {
		LoginManager.setSignedInAccount("id-4", EMAIL);
		logsInWith("ibtnChoiceLoginFaceBook", 4);
	}

	@Test
	public void signInAgainScreenLogsInWithItsProvider() {
		init();
		// The Naver account is set after init and before the sign-in-again screen is launched.
		OAuthLogin.setSignedInAccount("id-3", EMAIL);
		Activity again = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PgmpSdkBaseActivity.class).putExtra("fragmentTp", 443));
		click(again, "ibtnChoiceNaverAutoLoginLogin");

		// After logging in, the screen closes itself.
		assertTrue(again.isFinishing());
		assertEquals(3, ((Number) TestSupport.server().requests("sns_login.jsp").get(0).get("sns_type")).intValue());
	}

	@Test
	public void noAccountShowsMessageAndDoesNotLogIn() {
		init();
		// setUp left LoginManager without an account, so its logIn fails.
		click(choiceLogin(), "ibtnChoiceLoginFaceBook");

		// The failure toast text is the SDK's snslogin_fail_message, and no request, login or next
		// screen follows.
		assertEquals(PgpLink.getLanguageString().getSnslogin_fail_message(), ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.server().requests("sns_login.jsp").isEmpty());
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		assertNull(TestSupport.nextStarted());
	}

	/**
	 * Launches a fresh choice screen each time, so the image reflects the settings as last loaded.
	 */
	private static int googleImage() {
		ImageButton google = choiceLogin().findViewById(PgpLink.getResourceId("ibtnChoiceLoginGoogle"));
		return shadowOf(google.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void googleImageFollowsPlayGames() {
		init();
		assertEquals(PgpLink.getResourceIdToDrawable("pgmpsdk_google2"), googleImage());

		// With use_play_games set to 1, the Google button switches to the Play Games image.
		init("google_api", "use_play_games", 1);
		assertEquals(PgpLink.getResourceIdToDrawable("pgmpsdk_google_games2"), googleImage());
	}

	@Test
	public void naverCafeWidgetShowsWhenNoticeCloses() {
		init("game_option", "android_show_naver_cafe_widget", 1);
		OAuthLogin.setSignedInAccount("id-3", EMAIL);
		PgpNaver.getInstance().openNaverLoginActivity();
		// The Naver login has to finish before the notice opens, which drain makes sure of.
		TestSupport.drain();
		Pgmp2Sdk.getInstance().openLoginAftrNotice();
		// launchNext opens the screen the notice call started; closing it is what shows the
		// widget.
		click(TestSupport.launchNext(), "ibtnLoginAfterNoticeClose");

		// Exactly one cafe widget, shown over an activity named Activity.
		assertEquals(Arrays.asList("widget cafe=1000001 activity=Activity"), Glink.shown());
	}
}
