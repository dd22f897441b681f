/*
 * Tests the screens a user sees once logged in, under Robolectric. Each test resets the server and
 * the SDK through init, logs in with login, and opens a screen by its fragmentTp number with open.
 * It then taps views by resource name and checks several results: whether the activity is
 * finishing, which screen the SDK started next (read with next and tp), the requests the server
 * recorded, and the listener calls gathered in calls. Web view screens are also driven from the
 * page's side: bridge calls the registered JavaScript interface by reflection, and loadedPage
 * fetches what a view last loaded. Steps inside a test depend on the SDK's login and the server's
 * state left by the steps before them.
 */
package sdk.panggame.ui.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.TestSupport;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.xml.Fragment.FragmentDeleteMemberInfo;

/** The screens of a logged-in user: popups, notice, resign, logout, CS center, ad web site and its links. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInScreensTest extends ScreenTestBase {

	/**
	 * A successful login answer with guid 777 and open_type 4100; the tests check that the SDK
	 * stores guid 777 and then starts screen 4100.
	 */
	private static final String LOGIN_ANSWER = "{\"result_code\":1,\"result_msg\":\"\",\"guid\":777,\"loginkey\":\"k\",\"is_guest\":0,"
			+ "\"email\":\"\",\"idsort\":0,\"popup_list\":[],\"level_product_json\":\"[]\",\"open_type\":4100}";

	/** Calls a JavaScript bridge method of the web view as the page would. */
	private static void bridge(Activity act, String webView, String name, String method, String... args) throws Exception {
		WebView view = (WebView) act.findViewById(PgpLink.getResourceId(webView));
		// The shadow keeps the objects registered as JavaScript interfaces by name, so name must
		// match the one the screen registered, or js is null and the getMethod line throws.
		Object js = shadowOf(view).getJavascriptInterface(name);
		// Every bridge argument is a String, so the method is found by its count of String
		// parameters, e.g. (String, String, String) for webViewResponse with three arguments.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method m = js.getClass().getMethod(method, types);
		// Lets invoke reach the method even when the interface object's class is not public.
		m.setAccessible(true);
		m.invoke(js, (Object[]) args);
		TestSupport.idle();
	}

	/**
	 * URL-encodes JSON for the bridge, so braces and quotes travel as %-escapes, e.g. { becomes
	 * %7B.
	 */
	private static String enc(String json) throws Exception {
		return URLEncoder.encode(json, "UTF-8");
	}

	@Test
	public void popupsStepOnAndTodayHidesOne() {
		init();
		// a second popup whose page does not answer: it shows nothing, and its close steps on
		JSONObject gone = new JSONObject();
		gone.put("seq", 3);
		gone.put("url", server().getUrl() + "/gone.jsp");
		((JSONArray) server().settings().get("popup_list")).add(1, gone);
		login("pgptest");
		Activity act = open(4130);
		// Ticking the box before the first close hides the first popup for today, which the second
		// open relies on.
		click(act, "chkBoxPopupListTodayInvisible");
		click(act, "ibtnPopupListClose");
		click(act, "ibtnPopupListClose");
		assertFalse(act.isFinishing());
		click(act, "ibtnPopupListClose");
		assertTrue(act.isFinishing());
		// Closing the last popup leads to screen 4100, the notice screen with web view
		// webViewLoginAfterNotice.
		assertEquals(4100, tp(next()));

		// the first popup is hidden for today: two closes end the list
		Activity again = open(4130);
		click(again, "ibtnPopupListClose");
		click(again, "ibtnPopupListClose");
		assertTrue(again.isFinishing());
	}

	@Test
	public void noticeBridgeAnswers() throws Exception {
		init();
		login("pgptest");
		Activity act = open(4100, "path", "/login_after_notice.jsp");
		JSONArray products = new JSONArray();
		products.add("blg.gem100");
		// level_product_json is itself a JSON string inside the answer, so its quotes are escaped,
		// e.g. ["blg.gem100"] becomes [\"blg.gem100\"], before the whole answer is URL-encoded.
		bridge(act, "webViewLoginAfterNotice", "pgmpsdk_bridge", "webViewResponse", "webview_response_level_product_json",
				enc("{\"result_code\":1,\"level_product_json\":\"" + products.toJSONString().replace("\"", "\\\"") + "\"}"), "false");
		// The test reads the stored products by reflection; the field holds a value equal to the
		// JSONArray sent, not the escaped string.
		Field field = Pgmp2Sdk.getInstance().getLoginVO().getClass().getDeclaredField("level_product_json");
		field.setAccessible(true);
		assertEquals(products, field.get(Pgmp2Sdk.getInstance().getLoginVO()));

		// calls is still empty here, because without android_callback_login_listener a login alone
		// records nothing (see the next test), so the logout is the only entry.
		bridge(act, "webViewLoginAfterNotice", "pgmpsdk_bridge", "webViewResponse", "webview_response_logout", enc("{\"result_code\":1}"), "true");
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		assertEquals(Collections.singletonList("OnLogoutListener"), calls);
		assertTrue(act.isFinishing());

		Activity page = open(4100, "path", "/login_after_notice.jsp");
		bridge(page, "webViewLoginAfterNotice", "pgmpsdk_bridge", "webViewResponse", "webview_response_login", enc(LOGIN_ANSWER), "true");
		assertEquals(777L, Pgmp2Sdk.getInstance().getLoginVO().getGuid());
		assertEquals(4100, tp(next()));
	}

	@Test
	public void noticeCloseCallsOnLoginUnlessTheLoginCalledItAlready() {
		init();
		login("pgptest");
		// With the default options, the login records no call; closing the notice by back reports
		// OnLoginListener with the guid.
		open(4100).onBackPressed();
		assertEquals(Collections.singletonList("OnLoginListener " + Pgmp2Sdk.getInstance().getLoginVO().getGuid()), calls);

		// init resets the server and restarts the SDK, which empties calls; with
		// android_callback_login_listener set to 1, the login itself makes the call.
		init("android_callback_login_listener", 1);
		login("pgptest");
		assertEquals(Collections.singletonList("OnLoginListener " + Pgmp2Sdk.getInstance().getLoginVO().getGuid()), calls);
		Activity act = open(4100);
		click(act, "ibtnLoginAfterNoticeClose");
		assertTrue(act.isFinishing());
		// the back key asks the shown screen, which read the same option
		Activity back = open(4100);
		back.onBackPressed();
		assertTrue(back.isFinishing());
		// Still only the call made by login, after both a button close and a back press.
		assertEquals(1, calls.size());
	}

	@Test
	public void resignLogsOutAndTheNextLoginShowsTheDeleteInfo() {
		init();
		login("pgptest");
		Activity act = open(4140);
		click(act, "ibtnResignGameYes");
		assertEquals(1, server().requests("resign_game.jsp").size());
		assertEquals(1, server().requests("logout.jsp").size());
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		assertTrue(act.isFinishing());

		// After the resign, the same account logging in on the Pang login screen gets screen 460
		// with FragmentDeleteMemberInfo, not the popups at 4130 seen in
		// pangLoginNeedsBothFieldsThenLogsIn.
		Activity login = open(4120);
		type(login, "editPangLoginId", "pgptest");
		type(login, "editPangLoginPassword", "test1234");
		click(login, "ibtnPangLoginLogin");
		Activity info = next();
		assertEquals(460, tp(info));
		assertTrue(fragment(info) instanceof FragmentDeleteMemberInfo);
		click(info, "ibtnDeleteMemberInfoClose");
		assertTrue(info.isFinishing());
	}

	@Test
	public void loginOnlyScreensCloseWithoutALogin() {
		init();
		// Right after init there is no login, so both screens finish as soon as they open.
		assertTrue(open(420).isFinishing());
		assertTrue(open(450).isFinishing());
	}

	@Test
	public void logoutNoKeepsTheLoginYesEndsIt() {
		init();
		login("pgptest");
		Activity act = open(4110);
		click(act, "ibtnLogoutNo");
		assertTrue(act.isFinishing());
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertTrue(server().requests("logout.jsp").isEmpty());

		Activity again = open(4110);
		click(again, "ibtnLogoutYes");
		assertFalse(Pgmp2Sdk.getInstance().isLogined());
		assertEquals(Collections.singletonList("OnLogoutListener"), calls);
		assertTrue(again.isFinishing());
	}

	@Test
	public void failedLogoutShowsTheServersMessage() {
		init();
		login("pgptest");
		// Resetting the server after the login makes the logout below fail, while the SDK still
		// counts as logged in.
		server().reset();
		Activity act = open(4110);
		click(act, "ibtnLogoutYes");
		assertFalse(act.isFinishing());
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}

	/** The page a web view of the screen loaded, as the server stand-in answers it. */
	private static String loadedPage(Activity act, String webView) throws Exception {
		// getLastLoadedUrl gives the URL the screen loaded; fetching it again returns the server's
		// page text, so the test can check that it names the user.
		String url = shadowOf((WebView) act.findViewById(PgpLink.getResourceId(webView))).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// URL and page text are joined in one string, so a single assert message shows both
			// when a check fails.
			return url + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void csCenterAndTheAnswersNoticeLoadTheirPagesForTheUser() throws Exception {
		init();
		login("pgptest");
		String user = "guid " + Pgmp2Sdk.getInstance().getLoginVO().getGuid();
		Pgmp2Sdk.getInstance().openSdkActivity(450);
		Activity act = next();
		String page = loadedPage(act, "webViewCSCenter");
		assertTrue(page, page.startsWith(server().getUrl() + "/pgp4/pgmp/webviewlib/cs_center.jsp?app_data=") && page.contains(user));
		click(act, "ibtnCSCenterClose");
		assertTrue(act.isFinishing());
		assertTrue(calls.isEmpty());

		// An error answer with result_code -1 and open_type 4100 makes the SDK open the notice
		// screen, whose page is also loaded for the logged-in user.
		Pgmp2Sdk.getInstance().apiErrorResult(Pgmp2Sdk.getInstance().apiResponseToJSONObject("{\"result_code\":-1,\"open_type\":4100}"));
		page = loadedPage(next(), "webViewLoginAfterNotice");
		assertTrue(page, page.contains("/login_after_notice.jsp?app_data=") && page.contains(user));
	}

	@Test
	public void adWebSiteBridgeLogsInAndCloses() throws Exception {
		init();
		String site = server().getUrl() + "/pgp4/ad.jsp";
		Pgmp2Sdk.getInstance().openSimpleApiSdkAdWebSiteActivity(site);
		Activity act = next();
		assertEquals(site, shadowOf((WebView) act.findViewById(PgpLink.getResourceId("webViewSimpleApiSdkAdWebSite"))).getLastLoadedUrl());
		// This screen's bridge is named smilemeka_android_bridge, not the notice screen's
		// pgmpsdk_bridge.
		bridge(act, "webViewSimpleApiSdkAdWebSite", "smilemeka_android_bridge", "webViewResponse", "webview_response_login", enc(LOGIN_ANSWER), "true");
		assertTrue(act.isFinishing());
		assertTrue(Pgmp2Sdk.getInstance().isLogined());
		assertEquals(4100, tp(next()));

		Activity page = open(4900, "path", server().getUrl() + "/pgp4/ad.jsp");
		// webViewClose takes one argument; result_code 0 shows the not-connected toast and closes
		// the screen without starting another one, and the login from above is kept.
		bridge(page, "webViewSimpleApiSdkAdWebSite", "smilemeka_android_bridge", "webViewClose", enc("{\"result_code\":0}"));
		assertEquals(PgpLink.getLanguageString().getCommon_not_connect_message(), ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertNull(next());
		assertNotNull(Pgmp2Sdk.getInstance().getLoginVO());
	}

	@Test
	public void webViewClientsHandleLinksCertificatesAndClosingWindows() {
		init();
		String site = server().getUrl() + "/pgp4/ad.jsp";
		Activity act = open(4900, "path", site);
		WebView view = act.findViewById(PgpLink.getResourceId("webViewSimpleApiSdkAdWebSite"));
		WebViewClient client = shadowOf(view).getWebViewClient();
		// market, Facebook (through its app's scheme) and another app's links
		String market = "https://play.google.com/store/apps/details?id=com.mj.blg";
		// Each row holds the link given to the client and the data the started VIEW intent must
		// carry; only the second row is rewritten, into its app's scheme with the original link as
		// href.
		String[][] links = { { market, market },
				{ "https://www.facebook.com/pgpgame", "fb://facewebmodal/f?href=https://www.facebook.com/pgpgame" },
				{ "kakaotalk://launch", "kakaotalk://launch" } };
		for (String[] link : links) {
			// true means the web view does not load the link itself, which the last loaded URL
			// staying at site confirms.
			assertTrue(client.shouldOverrideUrlLoading(view, link[0]));
			Intent started = TestSupport.nextStarted();
			assertEquals(link[0], Intent.ACTION_VIEW, started.getAction());
			assertEquals(link[1], started.getDataString());
			assertEquals(site, shadowOf(view).getLastLoadedUrl());
		}

		// a certificate error never loads the page, whichever button is tapped
		List<String> answers = new ArrayList<String>();
		SslErrorHandler handler = new SslErrorHandler() {
			public void proceed() {
				answers.add("proceed");
			}

			public void cancel() {
				answers.add("cancel");
			}
		};
		// An untrusted-certificate error with no certificate makes the client ask through a
		// dialog; the handler records its answer.
		client.onReceivedSslError(view, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, site));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(Collections.singletonList("cancel"), answers);

		// a popup window that closes before it loads a page closes the screen
		shadowOf(view).getWebChromeClient().onCloseWindow(new WebView(act));
		assertTrue(act.isFinishing());
	}
}
