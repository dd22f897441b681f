package sdk.panggame.ui.android.pgmp2sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.TestSupport;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;

/** Pgmp2Sdk's own rules: the shared login call and the popups' fallback. */
@RunWith(RobolectricTestRunner.class)
public class Pgmp2SdkTest {

	/**
	 * Filled by the TestSupport listener proxy in the first test; the second passes no listener.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Test
	public void loginApiSendsTheDeviceAndOpensTheAnswersScreen() {
		TestSupport.init(TestSupport.APPID_GOOGLE, TestSupport.listener(calls));
		// the game asks for OnLoginListener at once
		((JSONObject) TestSupport.server().settings().get("game_option")).put("android_callback_login_listener", 1);
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		// init has already run, so reloadInitApi is needed for the changed login-listener option
		// to reach the SDK.
		sdk.reloadInitApi();

		PgmpApiResultVO vo = sdk.loginAPI("login.jsp", TestSupport.loginData("pgptest", "test1234"));

		assertEquals(1, vo.getCode());
		assertTrue(sdk.isLogined());
		// The guid in OnLoginListener is the one kept in the SDK's login VO.
		assertEquals(Arrays.asList("OnInitializeSuccess", "OnLoginListener " + sdk.getLoginVO().getGuid()), calls);
		// net_data, encrypted with the init's netkey, carried the device fields too
		JSONObject sent = TestSupport.server().requests("login.jsp").get(0);
		assertEquals("pgptest", sent.get("id"));
		assertEquals(2, ((Number) sent.get("market_type")).intValue());
		assertEquals("5.0", sent.get("game_ver"));
		// the stand-in's login has popups
		assertEquals(4130, TestSupport.nextStarted().getIntExtra("fragmentTp", 0));
	}

	@Test
	public void popupsOfALoginWithoutPopupsFallToTheNotice() {
		// With a null listener, nothing is recorded for this test.
		TestSupport.init(TestSupport.APPID_GOOGLE, null);
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		// The login answer is built straight from JSON with an empty popup_list; no login request
		// reaches the server.
		sdk.setLoginCompleteVO(sdk.apiResponseToJSONObject("{\"result_code\":1,\"guid\":7,\"loginkey\":\"k\",\"popup_list\":[]}"));

		sdk.openPopupListActivity();

		Intent notice = TestSupport.nextStarted();
		assertEquals(4100, notice.getIntExtra("fragmentTp", 0));
		// guid 7 from that JSON is passed on as a long extra.
		assertEquals(7L, notice.getLongExtra("guid", 0));
		// The URL is built from the web view folder plus the screen's path, app data and net data
		// extras.
		String url = sdk.getWebViewUrl(PgpLink.getDirNameWebView() + notice.getStringExtra("path"),
				notice.getStringExtra("appdata"), notice.getStringExtra("netdata"));
		assertTrue(url, url.startsWith(TestSupport.server().getUrl() + "/pgp4/pgmp/webviewlib/"));
		assertTrue(url, url.contains("?app_data=") && url.contains("&net_data="));
		assertTrue(new SubHttpURLObj().isConnected(url, 2000));
	}
}
