// Stand-in for the game's PGP server (the "pgp4" API server: pgmp/api/client/*.jsp and its web
// pages). A small in-process HTTP server on 127.0.0.1 that runs and tests point the SDK at through
// the system property pgmp.api.url. A call is a POST of {"app_data", "net_data"}, each AES/ECB
// Base64 text: app_data with AndroidConfig.SDK_PGMP_AES_KEY_AppData, net_data with the netkey that
// init gave (init's own with the appkey). It keeps accounts, logins, purchases and request logs in
// memory and answers JSON with result_code (1 success), result_msg and open_type; its game
// settings (the init answer, popups, maintenance, seed accounts) are the data file
// /pgpserver/game_settings.json.
package pgpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import sdk.AndroidConfig;

@SuppressWarnings("unchecked")
public class PgpServer {

	/** Answer codes (result_code). 1 is success; the others are this stand-in's own. */
	private static final int RC_OK = 1;
	private static final int RC_BAD_REQUEST = -1;
	private static final int RC_NOT_INITIALIZED = -2;
	private static final int RC_MAINTENANCE = -9;
	private static final int RC_AUTO_LOGIN_FAILED = -10;
	private static final int RC_LOGIN_FAILED = -11;
	private static final int RC_ID_IN_USE = -12;
	private static final int RC_NO_ACCOUNT = -13;
	private static final int RC_NO_PURCHASE = -20;

	private static final String SETTINGS_RESOURCE = "/pgpserver/game_settings.json";
	private static final String API_DIR = "/pgmp/api/client/";
	private static final long FIRST_GUID = 10001L;

	/** Keys of the data file that are not part of the init answer. */
	private static final String[] SERVER_ONLY_KEYS = { "maintenance", "popup_list", "accounts",
			"is_test_purchase", "is_call_consume_purchase" };

	private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static class Account {
		long guid;
		String loginkey;
		String id = "";
		String password = "";
		int isGuest;
		int snsType;
		String snsId = "";
		String email = "";
		boolean resigned;
		boolean blocked;
	}

	private HttpServer http;
	private ExecutorService executor;
	private String url;
	private final String contextPath = AndroidConfig.SDK_PGMP_contextPath;
	private final Random random = new SecureRandom();

	private JSONObject settings;
	private final Map<String, String> netkeys = new HashMap<String, String>();
	private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
	private final Map<String, JSONObject> purchases = new LinkedHashMap<String, JSONObject>();
	private final Map<String, List<JSONObject>> logs = new HashMap<String, List<JSONObject>>();
	private long nextGuid = FIRST_GUID;
	private long nextPurchase = 1L;

	private PgpServer() {
	}

	/** Starts a server on 127.0.0.1 on a free port; its threads are daemon threads. */
	public static PgpServer start() {
		final PgpServer server = new PgpServer();
		try {
			server.reset();
			server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					server.handle(exchange);
				}
			});
			server.executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "pgpserver-worker");
				t.setDaemon(true);
				return t;
			});
			server.http.setExecutor(server.executor);
			// HttpServer's dispatcher thread inherits the daemon flag of the thread that starts it.
			Thread starter = new Thread(() -> server.http.start(), "pgpserver-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server.url = "http://127.0.0.1:" + server.http.getAddress().getPort();
		} catch (Exception e) {
			throw new IllegalStateException("PgpServer could not start", e);
		}
		return server;
	}

	/** "http://127.0.0.1:PORT" */
	public String getUrl() {
		return url;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Forgets accounts, purchases and request logs and reloads the settings from the data file. */
	public synchronized void reset() {
		accounts.clear();
		purchases.clear();
		logs.clear();
		nextGuid = FIRST_GUID;
		nextPurchase = 1L;
		settings = loadSettings();
		Object seeds = settings.get("accounts");
		if (seeds instanceof JSONArray) {
			for (Object o : (JSONArray) seeds) {
				JSONObject s = (JSONObject) o;
				Account a = newAccount(0);
				a.id = str(s.get("id"));
				a.password = str(s.get("password"));
				a.email = str(s.get("email"));
				a.blocked = toInt(s.get("blocked")) == 1;
			}
		}
	}

	/** The live, mutable game settings (the data file's content). */
	public synchronized JSONObject settings() {
		return settings;
	}

	/** Decrypted net_data of every call to that api (e.g. "gameuser_level.jsp"), in order. */
	public synchronized List<JSONObject> requests(String apiName) {
		List<JSONObject> list = logs.get(apiFile(apiName));
		return (list == null) ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if ("POST".equalsIgnoreCase(exchange.getRequestMethod()) && path.startsWith(contextPath + API_DIR)
					&& path.endsWith(".jsp") && body.length > 0) {
				String answer;
				synchronized (this) {
					answer = api(apiFile(path), new String(body, StandardCharsets.UTF_8)).toJSONString();
				}
				send(exchange, 200, "application/json; charset=UTF-8", answer);
			} else if (path.startsWith(contextPath + "/")) {
				send(exchange, 200, "text/html; charset=UTF-8", page(path, exchange.getRequestURI().getRawQuery()));
			} else {
				send(exchange, 404, "text/plain; charset=UTF-8", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", "error");
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return (in == null) ? new byte[0] : in.readAllBytes();
	}

	/**
	 * Terms, privacy, change-corp, popups, notice, CS center, game grade …: one small page each,
	 * with the user it was opened for when its app_data and net_data carry one.
	 */
	private String page(String path, String query) {
		// Every page is only its file name as a heading plus the guid line, unlike the game
		// server's own pages, which carry their actual text.
		String name = path.substring(path.lastIndexOf('/') + 1);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
				+ "<body><h1>" + name + "</h1><p>PGP server stand-in page.</p>" + user(query) + "</body></html>";
	}

	private synchronized String user(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (query == null) ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		JSONObject app = decryptJson(AndroidConfig.SDK_PGMP_AES_KEY_AppData, params.get("app_data"));
		JSONObject net = (app == null) ? null : decryptJson(netkeys.get(str(app.get("appno"))), params.get("net_data"));
		return (net == null) ? "" : "<p>guid " + toLong(net.get("guid")) + "</p>";
	}

	// ---------------------------------------------------------------- API

	private JSONObject api(String api, String body) {
		JSONObject request = parse(body);
		if (request == null) {
			return error(RC_BAD_REQUEST, "잘못된 요청입니다.");
		}
		JSONObject app = decryptJson(AndroidConfig.SDK_PGMP_AES_KEY_AppData, str(request.get("app_data")));
		if (app == null) {
			return error(RC_BAD_REQUEST, "잘못된 요청입니다.");
		}
		String appno = str(app.get("appno"));
		String netKey;
		if (api.equals("init_game.jsp")) {
			netKey = str(app.get("appkey"));
		} else {
			netKey = netkeys.get(appno);
			if (netKey == null) {
				return error(RC_NOT_INITIALIZED, "게임 정보를 먼저 받아야 합니다.");
			}
		}
		JSONObject net = decryptJson(netKey, str(request.get("net_data")));
		if (net == null) {
			return error(RC_BAD_REQUEST, "잘못된 요청입니다.");
		}
		List<JSONObject> list = logs.get(api);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			logs.put(api, list);
		}
		list.add(net);

		switch (api) {
		case "init_game.jsp":
			return initGame(appno);
		case "register_guest.jsp":
			return loginAnswer(newAccount(1));
		case "auto_login.jsp":
			return autoLogin(net);
		case "login.jsp":
			return login(net);
		case "sns_login.jsp":
			return snsLogin(net);
		case "upgrade_guest.jsp":
			return upgradeGuest(net);
		case "logout.jsp":
			return logout(net);
		case "resign_game.jsp":
			return resign(net);
		case "purchase_auth_insert.jsp":
			return purchaseInsert(net);
		case "purchase_auth_data.jsp":
			return purchaseData(net);
		case "gameuser_level.jsp":
		case "admob_rewarded_video.jsp":
		case "log_game_grade.jsp":
			return ok();
		default:
			return error(RC_BAD_REQUEST, "잘못된 요청입니다.");
		}
	}

	private JSONObject initGame(String appno) {
		// maintenance: 1 answers the maintenance screen (430), 2 the closed game's (431)
		int maintenance = toInt(settings.get("maintenance"));
		if (maintenance == 1 || maintenance == 2) {
			JSONObject answer = error(RC_MAINTENANCE, "서버 점검 중입니다.");
			answer.put("open_type", (maintenance == 2) ? 431 : 430);
			return answer;
		}
		String netkey = netkeys.get(appno);
		if (netkey == null) {
			netkey = randomKey(16);
			netkeys.put(appno, netkey);
		}
		JSONObject answer = copy(settings);
		for (String key : SERVER_ONLY_KEYS) {
			answer.remove(key);
		}
		for (String key : new String[] { "terms_rule_url", "privacy_rule_url", "change_corp_rule_url" }) {
			answer.put(key, absolute(str(answer.get(key))));
		}
		answer.put("result_code", RC_OK);
		answer.put("result_msg", "");
		answer.put("netkey", netkey);
		return answer;
	}

	private JSONObject autoLogin(JSONObject net) {
		Account a = findLogin(net);
		if (a == null) {
			JSONObject answer = error(RC_AUTO_LOGIN_FAILED, "자동 로그인 정보가 올바르지 않습니다.");
			answer.put("open_type", 440);
			return answer;
		}
		return loginAnswer(a);
	}

	private JSONObject login(JSONObject net) {
		String id = str(net.get("id"));
		String password = str(net.get("password"));
		for (Account a : accounts.values()) {
			if (!id.isEmpty() && a.isGuest == 0 && id.equals(a.id) && password.equals(a.password)) {
				return loginAnswer(a);
			}
		}
		return error(RC_LOGIN_FAILED, "아이디 또는 비밀번호가 올바르지 않습니다.");
	}

	private JSONObject snsLogin(JSONObject net) {
		int snsType = toInt(net.get("sns_type"));
		String snsId = str(net.get("sns_id"));
		if (snsType == 0 || snsId.isEmpty()) {
			return error(RC_LOGIN_FAILED, "SNS 로그인 정보가 올바르지 않습니다.");
		}
		for (Account a : accounts.values()) {
			if (a.snsType == snsType && snsId.equals(a.snsId)) {
				return loginAnswer(a);
			}
		}
		Account a = newAccount(0);
		a.snsType = snsType;
		a.snsId = snsId;
		a.email = str(net.get("email"));
		return loginAnswer(a);
	}

	private JSONObject upgradeGuest(JSONObject net) {
		Account a = findLogin(net);
		if (a == null || a.isGuest != 1) {
			return error(RC_NO_ACCOUNT, "게스트 계정 정보가 올바르지 않습니다.");
		}
		String id = str(net.get("id"));
		String password = str(net.get("password"));
		if (id.isEmpty() || password.isEmpty()) {
			return error(RC_LOGIN_FAILED, "아이디와 비밀번호를 입력해 주세요.");
		}
		for (Account other : accounts.values()) {
			if (id.equals(other.id)) {
				return error(RC_ID_IN_USE, "이미 사용 중인 아이디입니다.");
			}
		}
		a.id = id;
		a.password = password;
		a.isGuest = 0;
		return ok();
	}

	private JSONObject logout(JSONObject net) {
		Account a = findLogin(net);
		if (a == null) {
			return error(RC_NO_ACCOUNT, "로그인 정보가 올바르지 않습니다.");
		}
		// A logged-out loginkey no longer logs in automatically; the next login issues a new one.
		a.loginkey = randomKey(32);
		return ok();
	}

	private JSONObject resign(JSONObject net) {
		Account a = findLogin(net);
		if (a == null) {
			return error(RC_NO_ACCOUNT, "로그인 정보가 올바르지 않습니다.");
		}
		a.resigned = true;
		return ok();
	}

	private JSONObject purchaseInsert(JSONObject net) {
		String orderId = str(net.get("orderId"));
		if (orderId.isEmpty()) {
			return error(RC_BAD_REQUEST, "주문 번호가 없습니다.");
		}
		JSONObject data = copy(net);
		String token = "PGP4" + (nextPurchase++) + randomKey(12);
		data.put("pgp4purchasetoken", token);
		purchases.put(orderId, data);
		JSONObject answer = ok();
		answer.put("pgp4purchasetoken", token);
		return answer;
	}

	private JSONObject purchaseData(JSONObject net) {
		JSONObject data = purchases.get(str(net.get("orderId")));
		if (data == null) {
			return error(RC_NO_PURCHASE, "구매 정보를 찾을 수 없습니다.");
		}
		JSONObject answer = ok();
		answer.put("guid", toLong(data.get("guid")));
		answer.put("game_ver", str(data.get("game_ver")));
		answer.put("device_model", str(data.get("device_model")));
		answer.put("char_name", str(data.get("char_name")));
		answer.put("cur_game_server", str(data.get("cur_game_server")));
		answer.put("order_price", str(data.get("product_price")));
		answer.put("price_unit", toInt(data.get("price_unit")));
		answer.put("order_count", toInt(data.get("product_count")));
		answer.put("ext_3", str(data.get("pgp4purchasetoken")));
		return answer;
	}

	// ---------------------------------------------------------------- accounts

	private Account newAccount(int isGuest) {
		Account a = new Account();
		a.guid = nextGuid++;
		a.loginkey = randomKey(32);
		a.isGuest = isGuest;
		accounts.put(a.guid, a);
		return a;
	}

	/** The account whose guid and loginkey both match the request, or null. */
	private Account findLogin(JSONObject net) {
		Account a = accounts.get(toLong(net.get("guid")));
		String loginkey = str(net.get("loginkey"));
		return (a != null && !loginkey.isEmpty() && loginkey.equals(a.loginkey)) ? a : null;
	}

	/** idsort: 0 PGP id, 1 Google, 3 Naver, 4 Facebook (the sns_type), 9 guest. */
	private static int idsort(Account a) {
		if (a.isGuest == 1) {
			return 9;
		}
		return a.snsType;
	}

	/** The login fields: guid, loginkey, is_guest, email, idsort, popup_list, the purchase flags and open_type. */
	private JSONObject loginAnswer(Account a) {
		JSONObject answer = ok();
		answer.put("guid", a.guid);
		answer.put("loginkey", a.loginkey);
		answer.put("is_guest", a.isGuest);
		answer.put("email", a.email);
		answer.put("idsort", idsort(a));
		JSONArray popups = new JSONArray();
		Object list = settings.get("popup_list");
		if (list instanceof JSONArray) {
			for (Object o : (JSONArray) list) {
				JSONObject p = copy((JSONObject) o);
				p.put("url", absolute(str(p.get("url"))));
				p.put("link_url", absolute(str(p.get("link_url"))));
				popups.add(p);
			}
		}
		answer.put("popup_list", popups);
		answer.put("is_test_purchase", toInt(settings.get("is_test_purchase")));
		answer.put("is_call_consume_purchase", toInt(settings.get("is_call_consume_purchase")));
		int openType;
		if (a.blocked) {
			openType = 420;
		} else if (a.resigned) {
			openType = 460;
		} else if (!popups.isEmpty()) {
			openType = 4130;
		} else {
			openType = 4100;
		}
		answer.put("open_type", openType);
		return answer;
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject ok() {
		JSONObject answer = new JSONObject();
		answer.put("result_code", RC_OK);
		answer.put("result_msg", "");
		return answer;
	}

	private static JSONObject error(int code, String message) {
		JSONObject answer = new JSONObject();
		answer.put("result_code", code);
		answer.put("result_msg", message);
		return answer;
	}

	/** A path of this server ("pgmp/...") becomes base + context path + "/" + path; URLs with a scheme stay. */
	private String absolute(String path) {
		if (path.isEmpty() || path.contains("://")) {
			return path;
		}
		return url + contextPath + (path.startsWith("/") ? "" : "/") + path;
	}

	private static String apiFile(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private JSONObject loadSettings() {
		try (InputStream in = PgpServer.class.getResourceAsStream(SETTINGS_RESOURCE)) {
			if (in == null) {
				throw new IllegalStateException(SETTINGS_RESOURCE + " is not on the class path");
			}
			return (JSONObject) new JSONParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + SETTINGS_RESOURCE, e);
		}
	}

	private static JSONObject copy(JSONObject o) {
		return parse(o.toJSONString());
	}

	private static JSONObject parse(String text) {
		try {
			Object o = new JSONParser().parse(text);
			return (o instanceof JSONObject) ? (JSONObject) o : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** AES/ECB/PKCS5Padding with the UTF-8 bytes of the key, Base64 text in; null when it does not decrypt to a JSON object. */
	private static JSONObject decryptJson(String key, String base64) {
		try {
			if (key == null || key.isEmpty() || base64 == null || base64.isEmpty()) {
				return null;
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
			return parse(new String(plain, StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	private String randomKey(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		return sb.toString();
	}

	private static String str(Object o) {
		return (o == null) ? "" : o.toString();
	}

	private static long toLong(Object o) {
		try {
			return (o == null) ? 0L : (long) Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	private static int toInt(Object o) {
		return (int) toLong(o);
	}
}
