package sdk.panggame.ui.thirdparty.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.vending.billing.InAppBillingService;
import com.facebook.appevents.AppEventsLogger;
import com.onestore.iap.api.OneStoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.TestSupport;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/** PayPlugin as a game calls it, on Google Play (market 2) and OneStore (market 8). */
@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {
	private static final String GEM = "blg.gem100";
	private static final String LOGIN = "login.jsp";

	private final List<String> calls = new ArrayList<String>();
	/**
	 * Set by both the success and the not-consumed callbacks, so it holds whichever came last.
	 */
	private PurchaseVO vo;
	/**
	 * Set by start, and reused by the payload test for a second PayPlugin.init.
	 */
	private Activity game;
	/** Account flag of the login answer set to 1 (is_test_purchase, is_call_consume_purchase), or null. */
	private String accountFlag = null;

	/**
	 * Records each PayPlugin callback as a short string; success and fail results are kept after
	 * the colon.
	 */
	private final PayPlugin.CallBackListener listener = new PayPlugin.CallBackListener() {
		public void PurchaseSuccessListener(PurchaseVO purchaseVO) {
			vo = purchaseVO;
			calls.add("success");
		}

		public void PurchaseFailListener(String result) {
			calls.add("fail:" + result);
		}

		public void NotCompleteConsumeListener(PurchaseVO purchaseVO) {
			vo = purchaseVO;
			calls.add("notConsumed");
		}

		public void CompleteConsumeListener(String result) {
			calls.add("consumed:" + result);
		}
	};

	@Before
	public void freshStoresAndPlugin() {
		// Only pay state is cleared here; start's TestSupport.init resets the server and SDK.
		TestSupport.resetPay();
		AppEventsLogger.clear();
	}

	/** An initialised SDK, logged in through loginApi, and PayPlugin started as a game starts it. */
	private PayPlugin start(String appId, String loginApi) {
		// A null SDK listener keeps calls limited to PayPlugin's callbacks.
		game = TestSupport.init(appId, null);
		if (accountFlag != null) {
			// Set after init, whose reset clears the server's settings, and before login, so the
			// login answer carries the flag.
			TestSupport.server().settings().put(accountFlag, 1);
		}
		// login also drains the screens the login opened, so they do not reach runStore.
		TestSupport.login(loginApi, "pgptest");
		PayPlugin pay = PayPlugin.getInstance();
		PayPlugin.setCallBackListener(listener);
		pay.init(game);
		// PayPlugin.init can start a store screen; runStore runs it, which is how an item already
		// owned is reported during start.
		TestSupport.runStore();
		return pay;
	}

	private static void sell(String appId, String pid) {
		if (appId.equals(TestSupport.APPID_GOOGLE)) {
			InAppBillingService.sell(pid);
		} else {
			OneStoreService.sell(pid);
		}
	}

	private static void holdOwned(String appId, String pid) {
		if (appId.equals(TestSupport.APPID_GOOGLE)) {
			// The fixed payload is what the owned-item tests read back from vo.
			InAppBillingService.holdOwned(pid, "owned-payload");
		} else {
			OneStoreService.holdOwned(pid, "owned-payload");
		}
	}

	private static AlertDialog dialog() {
		// The most recently shown dialog, used for its message and buttons.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	// ---- a purchase the store does not sell ----

	private void unsold(String appId) {
		PayPlugin pay = start(appId, LOGIN);
		pay.CallPurchase(GEM, "payload-1", "1100", 1, "s1", "hero");
		TestSupport.runStore();
		assertEquals(Arrays.asList("fail:fail"), calls);

		pay.CallPurchase(GEM, "payload-2", "1100", 1, "s1", "hero");
		// A store screen for the second purchase shows the failed one released PayPlugin's
		// in-flight state.
		assertNotNull("the next purchase reaches the store", TestSupport.nextStarted());
	}

	@Test
	public void unsoldPurchaseFailsAndFreesTheNext_google() {
		unsold(TestSupport.APPID_GOOGLE);
	}

	@Test
	public void unsoldPurchaseFailsAndFreesTheNext_oneStore() {
		unsold(TestSupport.APPID_ONESTORE);
	}

	// ---- a sold item: registered, reported, consumed ----

	private void sold(String appId) {
		PayPlugin pay = start(appId, LOGIN);
		// Selling GEM first lets the store complete the purchase.
		sell(appId, GEM);
		pay.CallPurchase(GEM, "order-7", "1100", 2, "s1", "hero");
		TestSupport.runStore();

		assertEquals(Arrays.asList("success"), calls);
		List<JSONObject> registered = TestSupport.server().requests("purchase_auth_insert.jsp");
		assertEquals(1, registered.size());
		// The order id the server registered is the one in the VO handed to the game.
		assertEquals(vo.getOrderId(), registered.get(0).get("orderId"));
		assertTrue(vo.getOrderId().length() > 0);
		assertEquals(GEM, vo.getProduct_id());
		assertEquals("order-7", vo.getPayload());
		assertEquals("1100", vo.getProduct_price());
		assertEquals(2, vo.getProduct_count());
		assertEquals("s1", vo.getCur_game_server());
		assertEquals(Pgmp2Sdk.getInstance().getLoginVO().getGuid(), vo.getGuid());
		// The token stored on the server under ext_3 is the one put in the VO.
		String serverToken = Pgmp2Sdk.getInstance().getPurchaseAuthData(vo.getOrderId()).getResponseMap().getString("ext_3");
		assertTrue(serverToken.length() > 0);
		assertEquals(serverToken, vo.getPgp4purchasetoken());
		// Purchase info stays saved until the purchase is consumed.
		assertNotNull(pay.getSPrfPurchaseInfo(GEM));

		pay.CallConsumePurchase(vo);
		TestSupport.runStore();
		assertEquals(Arrays.asList("success", "consumed:success"), calls);
		assertNull("saved purchase info cleared", pay.getSPrfPurchaseInfo(GEM));
		// Only the consume logs an event, with the 1100 price as 1100.0 KRW.
		assertEquals(Arrays.asList("purchase 1100.0 KRW content_id=" + GEM), AppEventsLogger.events());
	}

	@Test
	public void soldItemIsRegisteredReportedAndConsumed_google() {
		sold(TestSupport.APPID_GOOGLE);
	}

	@Test
	public void soldItemIsRegisteredReportedAndConsumed_oneStore() {
		sold(TestSupport.APPID_ONESTORE);
	}

	// ---- an owned, unconsumed item ----

	private void owned(String appId) {
		// Held before start, so PayPlugin.init finds it and reports it unconsumed.
		holdOwned(appId, GEM);
		start(appId, LOGIN);
		assertEquals(Arrays.asList("notConsumed"), calls);
		assertEquals(GEM, vo.getProduct_id());
		assertEquals("owned-payload", vo.getPayload());
	}

	@Test
	public void initReportsOwnedUnconsumedItem_google() {
		owned(TestSupport.APPID_GOOGLE);
	}

	@Test
	public void initReportsOwnedUnconsumedItem_oneStore() {
		owned(TestSupport.APPID_ONESTORE);
	}

	// ---- buying again an item still owned ----

	@Test
	public void ownedItemBoughtAgainIsReportedAgain_google() {
		holdOwned(TestSupport.APPID_GOOGLE, GEM);
		PayPlugin pay = start(TestSupport.APPID_GOOGLE, LOGIN);
		pay.CallPurchase(GEM, "payload-1", "1100", 1, "s1", "hero");
		TestSupport.runStore();
		assertEquals(Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(), shadowOf(dialog()).getMessage());
		// The positive button reports the owned item to the game a second time.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.runStore();
		assertEquals(Arrays.asList("notConsumed", "notConsumed"), calls);
	}

	@Test
	public void ownedItemBoughtAgainCanBeConsumed_oneStore() {
		// With this flag on the account, the dialog's neutral button consumes the owned item.
		accountFlag = "is_call_consume_purchase";
		holdOwned(TestSupport.APPID_ONESTORE, GEM);
		PayPlugin pay = start(TestSupport.APPID_ONESTORE, LOGIN);
		pay.CallPurchase(GEM, "payload-1", "1100", 1, "s1", "hero");
		TestSupport.runStore();
		assertEquals(Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(), shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestSupport.runStore();
		assertEquals(Arrays.asList("notConsumed", "consumed:success"), calls);
	}

	// ---- purchases that never reach the store ----

	@Test
	public void guestIsAskedToUpgradeInsteadOfPaying() {
		// A guest login through register_guest.jsp stops the purchase at a dialog; no store screen
		// opens.
		PayPlugin pay = start(TestSupport.APPID_GOOGLE, "register_guest.jsp");
		pay.CallPurchase(GEM, "payload-1", "1100", 1, "s1", "hero");
		assertNull(TestSupport.nextStarted());
		assertEquals("결제는 정회원만 가능합니다.\n정회원으로 전환하시겠습니까?", shadowOf(dialog()).getMessage());
	}

	@Test
	public void badPayloadSendsNothingAndASecondPurchaseWaits() {
		PayPlugin pay = start(TestSupport.APPID_ONESTORE, LOGIN);
		// the market's own limit, 120, holds instead of the default 100
		((JSONObject) TestSupport.server().settings().get("google_api")).put("onestore_payload_size_limit", 120);
		Pgmp2Sdk.getInstance().reloadInitApi();
		// The reload and a second init let PayPlugin pick up the 120 limit.
		pay.init(game);
		TestSupport.runStore();
		// 121 characters exceed the 120 limit, and the empty payload is rejected too; neither
		// opens the store.
		pay.CallPurchase(GEM, "x".repeat(121), "1100", 1, "s1", "hero");
		pay.CallPurchase(GEM, "", "1100", 1, "s1", "hero");
		assertNull(TestSupport.nextStarted());

		// 101 characters pass: over the default 100 but within 120.
		pay.CallPurchase(GEM, "x".repeat(101), "1100", 1, "s1", "hero");
		assertNotNull(TestSupport.nextStarted());
		pay.CallPurchase(GEM, "payload-2", "1100", 1, "s1", "hero");
		// The first purchase is still open at the store, so this one is refused with a toast.
		assertNull(TestSupport.nextStarted());
		assertEquals(Pgmp2Sdk.getInstance().getPurchaseDoingMessage(), ShadowToast.getTextOfLatestToast());
		// Rejected purchases raise no callback.
		assertTrue(calls.isEmpty());
	}

	// ---- a test-purchase account ----

	private void duplicateReceipt(String appId) {
		// A test-purchase account gets a dialog before each purchase.
		accountFlag = "is_test_purchase";
		PayPlugin pay = start(appId, LOGIN);
		sell(appId, GEM);
		pay.CallPurchase(GEM, "payload-1", "1100", 1, "s1", "hero");
		// Idle shows the dialog instead of going straight to the store.
		TestSupport.idle();
		assertEquals("[결제]테스트하겠습니까?", shadowOf(dialog()).getMessage());
		assertEquals("정상결제", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// The neutral button goes on to a normal store purchase.
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestSupport.runStore();
		PurchaseVO first = vo;
		assertEquals(Arrays.asList("success"), calls);

		pay.CallPurchase(GEM, "payload-2", "1100", 1, "s1", "hero");
		TestSupport.idle();
		assertEquals("중복영수증 결제", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button replays the last purchase: no store screen, the same VO object, and
		// no second purchase_auth_insert.jsp request.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull("no new purchase at the store", TestSupport.nextStarted());
		assertEquals(Arrays.asList("success", "success"), calls);
		assertSame(first, vo);
		assertEquals(1, TestSupport.server().requests("purchase_auth_insert.jsp").size());
	}

	@Test
	public void testAccountReplaysLastPurchase_google() {
		duplicateReceipt(TestSupport.APPID_GOOGLE);
	}

	@Test
	public void testAccountReplaysLastPurchase_oneStore() {
		duplicateReceipt(TestSupport.APPID_ONESTORE);
	}
}
