/*
 * Tests the screens shown before a login: consent screens 410 and 411, the login choice 440, guest
 * login and its result 470, auto login 99, the Pang login form 4120, and the guest upgrade screens
 * 480 and 490. Each test sets game options on the server through init and taps views by resource
 * name. It then checks the SDK's login state, the listener calls, the latest toast, the server's
 * recorded requests and the fragmentTp of the next started screen. Two tests point the SDK's API
 * at an address that gives no answer by setting the pgmp.api.url system property.
 */
package sdk.panggame.ui.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdk.TestSupport;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.Fragment.FragmentBlockMember;

/** The screens before a login: first agree, login choice, auto login, Pang login, guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends ScreenTestBase {

	@Test
	public void firstAgreeSavesConsentOnlyWhenBothAreOn() {
		init("android_use_first_agree", 1);
		Activity act = open(410);
		// Two taps turn use law on and off again, so with privacy on only one switch is on and
		// nothing is saved.
		click(act, "ibtnUseLaw");
		click(act, "ibtnUseLaw");
		click(act, "ibtnPrivacy");
		assertTrue(Pgmp2Sdk.getInstance().isBeforeFirstAgree());
		assertFalse(act.isFinishing());

		// The third tap turns use law back on; with both switches on, consent is saved and the
		// screen closes at once.
		click(act, "ibtnUseLaw");
		assertFalse(Pgmp2Sdk.getInstance().isBeforeFirstAgree());
		assertTrue(act.isFinishing());
		assertEquals(Collections.singletonList("OnAllFirstAgreeNoLoginCloseListener"), calls);
	}

	@Test
	public void changeCorpAgreeNeedsAllThree() {
		init("android_use_first_agree", 1);
		// Screen 411 adds a third switch, ibtnChangeCorp; the first two alone do not save consent.
		Activity act = open(411);
		click(act, "ibtnUseLaw");
		click(act, "ibtnPrivacy");
		assertTrue(Pgmp2Sdk.getInstance().isBeforeFirstAgree());
		click(act, "ibtnChangeCorp");
		assertFalse(Pgmp2Sdk.getInstance().isBeforeFirstAgree());
		assertEquals(Collections.singletonList("OnAllFirstAgreeNoLoginCloseListener"), calls);
	}

	@Test
	public void backBeforeAgreeingTellsNoAgree() {
		init("android_use_first_agree", 1);
		Activity act = open(410);
		act.onBackPressed();
		assertEquals(Collections.singletonList("OnNoAgreeNoLoginCloseListener"), calls);
		assertTrue(act.isFinishing());
	}

	@Test
	public void loginChoiceShowsTheButtonsTheServerAllows() {
		init("android_use_panglogin", 0);
		((JSONObject) server().settings().get("naver_api")).put("use_app_login", 0);
		// Makes the SDK read the server settings again, so the use_app_login change made after
		// init takes effect before the screen opens.
		Pgmp2Sdk.getInstance().reloadInitApi();
		Activity act = open(440);
		assertEquals(View.GONE, act.findViewById(PgpLink.getResourceId("ibtnChoiceLoginPang")).getVisibility());
		assertEquals(View.GONE, act.findViewById(PgpLink.getResourceId("ibtnChoiceLoginNaver")).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGoogle")).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGuest")).getVisibility());
	}

	@Test
	public void guestLoginShowsItsResultThenThePopups() {
		init();
		Activity choice = open(440);
		click(choice, "ibtnChoiceLoginGuest");
		assertTrue(choice.isFinishing());
		assertTrue(Pgmp2Sdk.getInstance().isGuest());

		// Guest login shows its result screen 470 first; confirming it leads on to the popups at
		// 4130.
		Activity result = next();
		assertEquals(470, tp(result));
		click(result, "ibtnGuestLoginResultConfirm");
		assertTrue(result.isFinishing());
		assertEquals(4130, tp(next()));
	}

	@Test
	public void failingGuestCallShowsTheFailMessage() {
		init();
		Activity choice = open(440);
		// Port 1 on the local host gives no answer, so the guest call fails and only the fail
		// toast appears.
		System.setProperty("pgmp.api.url", "http://127.0.0.1:1");
		try {
			click(choice, "ibtnChoiceLoginGuest");
		} finally {
			TestSupport.server();
		}
		assertEquals(PgpLink.getLanguageString().getGuestlogin_fail_message(), ShadowToast.getTextOfLatestToast());
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
	}

	@Test
	public void autoLoginAfterARestartFollowsTheOpenTypeUntilLogout() {
		init("android_callback_login_listener", 1);
		// For this account the auto login leads to the block screen 420, as the checks below show.
		login("pgpblock");
		long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();
		// start clears the SDK's state but keeps the server's; the auto login still sends the
		// earlier guid, so the login survives the restart.
		start();

		Pgmp2Sdk.getInstance().openSdkActivity(99);
		assertTrue(next().isFinishing());
		assertEquals(guid, ((Number) server().requests("auto_login.jsp").get(0).get("guid")).longValue());
		assertEquals(Collections.singletonList("OnLoginListener " + guid), calls);
		Activity block = next();
		assertEquals(420, tp(block));
		assertTrue(fragment(block) instanceof FragmentBlockMember);

		// After logoutListener, screen 99 again finishes (the first next) but opens the login
		// choice 440 instead.
		Pgmp2Sdk.getInstance().logoutListener();
		Pgmp2Sdk.getInstance().openSdkActivity(99);
		next();
		assertEquals(440, tp(next()));
	}

	@Test
	public void failedAutoLoginClearsTheLoginAndOpensTheChoice() throws Exception {
		init();
		login("pgptest");
		long guid = Pgmp2Sdk.getInstance().getLoginVO().getGuid();

		// A login key the server does not accept makes the auto login fail and drops the login.
		Activity auto = open(99, "guid", guid, "loginkey", "stale");
		assertTrue(auto.isFinishing());
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		assertEquals(440, tp(next()));

		// no answer: it closes and opens the choice too, and the login stays
		login("pgptest");
		String url = System.getProperty("pgmp.api.url");
		// Port 0 picks a free port; the socket closes at the end of the try, so nothing listens
		// there and the request is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("pgmp.api.url", "http://127.0.0.1:" + closed.getLocalPort());
		}
		try {
			assertTrue(open(99, "guid", guid, "loginkey", "k").isFinishing());
		} finally {
			// The old URL is put back, so the login checks and later tests reach the server again.
			System.setProperty("pgmp.api.url", url);
		}
		// With no answer the login is kept, unlike with the rejected key above.
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertEquals(440, tp(next()));
	}

	@Test
	public void pangLoginNeedsBothFieldsThenLogsIn() {
		init();
		Activity act = open(4120);
		type(act, "editPangLoginId", "pgptest");
		// Only the id is filled in, so no request is sent.
		click(act, "ibtnPangLoginLogin");
		assertEquals(PgpLink.getLanguageString().getLogin_input_empty_message(), ShadowToast.getTextOfLatestToast());
		assertTrue(server().requests("login.jsp").isEmpty());

		type(act, "editPangLoginPassword", "test1234");
		click(act, "ibtnPangLoginLogin");
		assertEquals("pgptest", server().requests("login.jsp").get(0).get("id"));
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertTrue(act.isFinishing());
		assertEquals(4130, tp(next()));
	}

	@Test
	public void pangLoginWithAWrongPasswordStaysOpen() {
		init();
		Activity act = open(4120);
		type(act, "editPangLoginId", "pgptest");
		type(act, "editPangLoginPassword", "wrong");
		click(act, "ibtnPangLoginLogin");
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		assertFalse(act.isFinishing());
		// the server's message, and no screen
		assertEquals("아이디 또는 비밀번호가 올바르지 않습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.nextStarted());
	}

	@Test
	public void guestUpgradeMakesAMemberAndShowsSuccess() {
		init();
		click(open(440), "ibtnChoiceLoginGuest");
		TestSupport.drain();
		Pgmp2Sdk.getInstance().openGuestUpgradeActivity();
		Activity act = next();
		assertEquals(480, tp(act));

		// pgptest is an existing account, so the first upgrade is refused and the user stays a
		// guest; the new id then succeeds.
		type(act, "editGuestUpgradeId", "pgptest");
		type(act, "editGuestUpgradePassword", "new1234");
		click(act, "ibtnGuestUpgradeConfirm");
		assertTrue(Pgmp2Sdk.getInstance().isGuest());
		assertFalse(act.isFinishing());

		type(act, "editGuestUpgradeId", "newmember");
		click(act, "ibtnGuestUpgradeConfirm");
		assertEquals(Arrays.asList("pgptest", "newmember"), Arrays.asList(
				server().requests("upgrade_guest.jsp").get(0).get("id"), server().requests("upgrade_guest.jsp").get(1).get("id")));
		assertFalse(Pgmp2Sdk.getInstance().isGuest());
		assertTrue(act.isFinishing());
		Activity success = next();
		assertEquals(490, tp(success));
		click(success, "ibtnGuestUpgradeSuccessClose");
		assertTrue(success.isFinishing());
	}
}
