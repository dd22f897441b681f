package sdk.panggame.ui.android.pgmp2sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.TestSupport;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;

/** Pgmp2Sdk's own rules: answers, server address, init failures and the shared login call. */
@RunWith(RobolectricTestRunner.class)
public class Pgmp2SdkTest {

	private final List<Long> logins = new ArrayList<Long>();

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static JSONObject login(String id, String password) {
		JSONObject netData = new JSONObject();
		netData.put("id", id);
		netData.put("password", password);
		return netData;
	}

	@Test
	public void answersThatAreNoJsonObjectGiveNoResponseMap() {
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		for (String answer : new String[] { null, "", "-3", "<html>error</html>", "[1,2]" }) {
			PgmpApiResultVO vo = sdk.apiResponseToJSONObject(answer);
			assertNull(answer, vo.getResponseMap());
			assertEquals(0, vo.getCode());
			assertEquals("", vo.getMessage());
		}
		PgmpApiResultVO vo = sdk.apiResponseToJSONObject("{\"result_code\":-9,\"open_type\":\"430\"}");
		assertEquals(-9, vo.getCode());
		assertEquals(430, vo.getOpenType());
		assertEquals("", vo.getMessage());
	}

	@Test
	public void serverUrlIsThePropertyWithTheContextPath() {
		String url = TestSupport.server().getUrl();
		try {
			System.setProperty("pgmp.api.url", " http://127.0.0.1:1/ ");
			assertEquals("http://127.0.0.1:1/pgp4", Pgmp2Sdk.getInstance().getPGPSeverURL(100));
		} finally {
			System.setProperty("pgmp.api.url", url);
		}
	}

	@Test
	public void failedInitKeepsTheSettingsUntilTheNextSuccess() {
		TestSupport.init(TestSupport.APPID_GOOGLE, null);
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		InitGameVO before = sdk.getInitGameVO();

		TestSupport.server().settings().put("maintenance", 1);
		assertEquals(-9, sdk.reloadInitApi());
		assertSame(before, sdk.getInitGameVO());
		assertTrue(sdk.isCheckGame());
		assertEquals(430, nextStarted().getIntExtra("fragmentTp", 0));

		TestSupport.server().settings().put("maintenance", 0);
		assertEquals(1, sdk.reloadInitApi());
		assertFalse(sdk.isCheckGame());
	}

	@Test
	public void loginApiSendsTheDeviceAndOpensTheAnswersScreen() {
		TestSupport.init(TestSupport.APPID_GOOGLE, (PgpLink.CallBackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { PgpLink.CallBackListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("OnLoginListener"))
						logins.add((Long) args[0]);
					return null;
				}));
		// the game asks for OnLoginListener at once
		((JSONObject) TestSupport.server().settings().get("game_option")).put("android_callback_login_listener", 1);
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		sdk.reloadInitApi();

		PgmpApiResultVO vo = sdk.loginAPI("pgmp/api/client/login.jsp", login("pgptest", "test1234"));

		assertEquals(1, vo.getCode());
		assertTrue(sdk.isLogined());
		assertEquals(Arrays.asList(sdk.getLoginVO().getGuid()), logins);
		// net_data, encrypted with the init's netkey, carried the device fields too
		JSONObject sent = TestSupport.server().requests("login.jsp").get(0);
		assertEquals("pgptest", sent.get("id"));
		assertEquals(2, ((Number) sent.get("market_type")).intValue());
		assertEquals("5.0", sent.get("game_ver"));
		// the stand-in's login has popups
		assertEquals(4130, nextStarted().getIntExtra("fragmentTp", 0));
	}

	@Test
	public void failedLoginShowsTheServersMessage() {
		TestSupport.init(TestSupport.APPID_GOOGLE, null);
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();

		PgmpApiResultVO vo = sdk.loginAPI("login.jsp", login("pgptest", "wrong"));

		assertFalse(sdk.isLogined());
		assertFalse(vo.getMessage().isEmpty());
		assertEquals(vo.getMessage(), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void popupsOfALoginWithoutPopupsFallToTheNotice() {
		TestSupport.init(TestSupport.APPID_GOOGLE, null);
		Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
		sdk.setLoginCompleteVO(sdk.apiResponseToJSONObject("{\"result_code\":1,\"guid\":7,\"loginkey\":\"k\",\"popup_list\":[]}"));

		sdk.openPopupListActivity();

		Intent notice = nextStarted();
		assertEquals(4100, notice.getIntExtra("fragmentTp", 0));
		assertEquals(7L, notice.getLongExtra("guid", 0));
		String url = sdk.getWebViewUrl(PgpLink.getDirNameWebView() + notice.getStringExtra("path"),
				notice.getStringExtra("appdata"), notice.getStringExtra("netdata"));
		assertTrue(url, url.startsWith(TestSupport.server().getUrl() + "/pgp4/pgmp/webviewlib/"));
		assertTrue(url, url.contains("?app_data=") && url.contains("&net_data="));
		assertTrue(new SubHttpURLObj().isConnected(url, 2000));
	}
}
