package mobi.zenvitia.financial;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.network.LoginException;
import mobi.zenvitia.financial.network.ServerException;
import mobi.zenvitia.financial.types.ActionResult;
import mobi.zenvitia.financial.types.ArticleItem;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financial.types.StockQuote;
import mobi.zenvitia.financial.types.UserInfo;
import mobi.zenvitia.financial.types.VersionInfo;

/**
 * The client of the app's API. Every call is a form POST to API_ROOT + op; the answer is one JSON
 * envelope: {"result": {"status", "message", ...}, "item": {...}, "groups": [{"source",
 * "totalCount", "items": [...]}]}. After a login the user's token goes with every call. HTTP 401
 * is a LoginException, 5xx or an answer that is not the envelope a ServerException, any other
 * refusal a DialogMessage with the server's message; a failed connection is an IOException.
 */
public class AppSettings {
	private static final String API_ROOT = "http://finance.example/v1/";

	/**
	 * The map given to the constructor is kept as is, so later changes to it show in every later
	 * call.
	 */
	private final Map<String, String> headers;
	/**
	 * Non-null only after a login whose answer carried a token; call() then sends it as a Bearer
	 * Authorization header.
	 */
	private String token;

	/** The headers that tell the server which app version and device call it. */
	public static Map<String, String> create(String version, String deviceId, String subscriberId) {
		// A null deviceId or subscriberId leaves its header out; User-Agent is always set, even to
		// a null version.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", version);
		if (deviceId != null)
			headers.put("X-Device-Id", deviceId);
		if (subscriberId != null)
			headers.put("X-Subscriber-Id", subscriberId);
		return headers;
	}

	public AppSettings(Map<String, String> headers) {
		this.headers = headers;
	}

	/** The chart page; the caller appends "market=..&code=..". */
	public String getChartUrl() {
		// Nothing is fetched here; the caller loads the URL itself, e.g.
		// chart?market=sh&code=600000.
		return API_ROOT + "chart?";
	}

	/** Never throws; without credentials it sends nothing. Returns null when the login fails. */
	public UserInfo login(String username, String password) {
		// The old token is dropped first, so the login call goes without one and a failed or
		// skipped login leaves the client logged out.
		token = null;
		if (username == null || username.length() == 0 || password == null || password.length() == 0)
			return null;
		try {
			UserInfo user = item(new UserInfo(), "login", "username", username, "password", password);
			// A user without a token still comes back, but isLoggedIn() stays false.
			token = user.getToken();
			return user;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True from a login that gave a token until logout() or the next login attempt.
	 */
	public boolean isLoggedIn() {
		return token != null;
	}

	public void logout() {
		token = null;
	}

	/** Returns the server's answer as it is: {"result": {"status": "1001".."1004", "userid"}}. */
	public String register(String username, String password, String email, String simSerial,
			String deviceId, String subscriberId) throws IOException {
		return call("register", "username", username, "password", password, "email", email,
				"simserial", simSerial, "imei", deviceId, "imsi", subscriberId).toString();
	}

	public String requestPasswordReset(String email) throws IOException {
		return status("resetpassword", "email", email);
	}

	public UserInfo getUserInfo(String username, String token) throws IOException {
		return item(new UserInfo(), "user", "username", username, "token", token);
	}

	public UserInfo updateUserLocation(LocationParams location) throws IOException {
		// A null field of the location is left out of the request body.
		return item(new UserInfo(), "location", "lat", location.lat, "lon", location.lon,
				"accuracy", location.accuracy);
	}

	public String updateAccountInfo(String userId, String token, String email, String mobile)
			throws IOException {
		return status("account", "userid", userId, "token", token, "email", email, "mobile", mobile);
	}

	public String changePassword(String userId, String token, String oldPassword, String password)
			throws IOException {
		return status("password", "userid", userId, "token", token, "oldpassword", oldPassword,
				"password", password);
	}

	/** "ok" when the server took the order. */
	public String submitPayment(String username, String orderInfo, String extraInfo,
			String outTradeNo, String payType, String minAmount, String amount, String fee,
			String price) throws IOException {
		return status("pay", "username", username, "orderinfo", orderInfo, "extrainfo", extraInfo,
				"outtradeno", outTradeNo, "paytype", payType, "minamount", minAmount, "amount",
				amount, "fee", fee, "price", price);
	}

	/** The news (资讯) channels, in groups. */
	public ItemList getInformationGroups() throws IOException {
		return list(NavTab.class, "groups", "kind", "information");
	}

	/** The report (内参) channels, in groups. */
	public ItemList getRecordGroups() throws IOException {
		return list(NavTab.class, "groups", "kind", "records");
	}

	public NewsItem getNews(String id, String authToken) throws IOException {
		return item(new NewsItem(), "article", "kind", "news", "id", id, "token", authToken);
	}

	public NewsItem getHotNews(String id) throws IOException {
		return item(new NewsItem(), "article", "kind", "hot", "id", id);
	}

	/** A report; its full content and attachment come only for a paid subscription. */
	public NewsItem getNeican(String id, String userType) throws IOException {
		return item(new NewsItem(), "article", "kind", "report", "id", id, "usertype", userType);
	}

	/** Pages of hot items; pageKey is "start,count". */
	public ItemList getHotNewsList(String pageKey) throws IOException {
		return list(NewsItem.class, "articles", "kind", "hot", "page", pageKey);
	}

	/** Pages of the news items of one channel. */
	public ItemList getNewsList(String tag, String pageKey) throws IOException {
		return list(NewsItem.class, "articles", "kind", "news", "tag", tag, "page", pageKey);
	}

	/** Pages of the reports of one channel. */
	public ItemList getNeicanList(String tag, String pageKey) throws IOException {
		return list(NewsItem.class, "articles", "kind", "report", "tag", tag, "page", pageKey);
	}

	public ItemList getFavorList(String userId, String pageKey) throws IOException {
		return list(QuoteItem.class, "favorites", "userid", userId, "page", pageKey);
	}

	/** Adds (type 1) or removes (type 2) the articles with the comma-joined ids. */
	public ActionResult updateFavorites(String userId, String linkIds, int type) throws IOException {
		// Any type other than 2 sends "add".
		return item(new ActionResult(), "favorite", "userid", userId, "ids", linkIds, "action",
				type == 2 ? "delete" : "add");
	}

	/** Pages of the user's watch list. */
	public ItemList getShareList(String pageKey) throws IOException {
		return list(StockItem.class, "watchlist", "page", pageKey);
	}

	/** typeIds: comma-joined "1" news, "2" reports, "3" articles on the stocks the keyword names. */
	public ItemList search(String userId, String pageKey, String typeIds, String keyword)
			throws IOException {
		return list(QuoteItem.class, "search", "userid", userId, "page", pageKey, "types", typeIds,
				"keyword", keyword);
	}

	/** Whether the stock is in the user's watch list. */
	public StockQuote fetchQuote(String tag, String code, String market) throws IOException {
		return item(new StockQuote(), "stockstate", "tag", tag, "code", code, "market", market);
	}

	public StockItem fetchQuotation(String code, String market) throws IOException {
		return item(new StockItem(), "quote", "code", code, "market", market);
	}

	/** The comments on a stock. */
	public ItemList fetchStockComments(String code, String market) throws IOException {
		return list(ArticleItem.class, "stocklist", "list", "comments", "code", code, "market", market);
	}

	/** Pages of the comments on all stocks, newest first; pageKey is "start,count". */
	public ItemList fetchComments(String pageKey) throws IOException {
		return list(ArticleItem.class, "stocklist", "list", "comments", "page", pageKey);
	}

	/** The stock's F10 profile. */
	public ItemList getStockData(String code, String market) throws IOException {
		return list(ArticleItem.class, "stocklist", "list", "f10", "code", code, "market", market);
	}

	public ItemList fetchCommands(String code, String market) throws IOException {
		return list(ArticleItem.class, "stocklist", "list", "commands", "code", code, "market", market);
	}

	/** Pages of the articles on a stock; pageKey is "start,count". */
	public ItemList fetchStockDetails(String pageKey, String code, String market) throws IOException {
		return list(QuoteItem.class, "search", "page", pageKey, "types", "3", "keyword", code);
	}

	/** action "delete" removes the stock from the watch list, any other adds it. */
	public ActionResult requestStockAction(String action, String code, String market)
			throws IOException {
		return item(new ActionResult(), "watch", "action", action, "code", code, "market", market);
	}

	/** The stock lookup DB: its URL (empty when version is the newest) and newest version. */
	public VersionInfo fetchStockDbInfo(String version) throws IOException {
		return item(new VersionInfo(), "stockdb", "version", version);
	}

	/**
	 * The envelope's result status as text, empty when it has none; call() has already thrown when
	 * "result" is missing.
	 */
	private String status(String op, String... params) throws IOException {
		return call(op, params).optJSONObject("result").optString("status");
	}

	/**
	 * Fills the given object from the envelope's "item"; without "item", fill ends in a
	 * ServerException.
	 */
	private <T> T item(T item, String op, String... params) throws IOException {
		return fill(item, call(op, params).optJSONObject("item"));
	}

	/**
	 * One page per group, each holding its items as new instances of type, which needs a
	 * no-argument constructor. Example: groups [{"totalCount": 42, "items": [a, b]}] gives one
	 * page of two items whose getTotalCount() is 42. Any shape error becomes a ServerException.
	 */
	private ItemList list(Class<?> type, String op, String... params) throws IOException {
		JSONObject json = call(op, params);
		ItemList pages = new ItemList();
		try {
			JSONArray groups = json.getJSONArray("groups");
			for (int i = 0; i < groups.length(); i++) {
				ItemList page = fill(new ItemList(), groups.getJSONObject(i));
				JSONArray items = groups.getJSONObject(i).getJSONArray("items");
				for (int j = 0; j < items.length(); j++)
					page.add(fill(type.newInstance(), items.getJSONObject(j)));
				pages.add(page);
			}
		} catch (Exception e) {
			throw new ServerException("Bad answer to " + op + ": " + e);
		}
		return pages;
	}

	/** Sets each field of the item from the JSON value of the same name. */
	private static <T> T fill(T item, JSONObject json) {
		// Only fields declared on the item's own class are set, not inherited ones. A missing or
		// JSON-null key leaves the field at its default. long, int and boolean fields take those
		// JSON types; every other field is read with getString. A mismatch throws ServerException.
		try {
			for (Field f : item.getClass().getDeclaredFields()) {
				String key = f.getName();
				if (!json.has(key) || json.isNull(key))
					continue;
				f.setAccessible(true);
				Class<?> t = f.getType();
				f.set(item, t == long.class ? json.getLong(key) : t == int.class ? json.getInt(key)
						: t == boolean.class ? json.getBoolean(key) : json.getString(key));
			}
			return item;
		} catch (Exception e) {
			throw new ServerException("Bad answer: " + e);
		}
	}

	/** One request: params are name, value pairs (null values are left out). */
	private JSONObject call(String op, String... params) throws IOException {
		// Status handling comes after the body is parsed, so a 401, 5xx or other refusal carries
		// the server's message only when the body is the envelope.
		StringBuilder body = new StringBuilder();
		// Builds a body like "code=600000&market=sh"; values are UTF-8 percent-encoded, names are
		// sent as written.
		for (int i = 0; i < params.length; i += 2)
			if (params[i + 1] != null)
				body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(API_ROOT + op).openConnection();
		// 15 s to connect, then 30 s for each read.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		for (Map.Entry<String, String> h : headers.entrySet())
			conn.setRequestProperty(h.getKey(), h.getValue());
		// Set after the fixed headers, so the token wins over an Authorization entry in that map.
		if (token != null)
			conn.setRequestProperty("Authorization", "Bearer " + token);
		// Also set after the map, so this Content-Type always wins.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		int code = conn.getResponseCode();
		// Error codes carry their body on the error stream. That stream can be null, which gives
		// an empty body and so a ServerException.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;)
			text.write(buf, 0, n);
		conn.disconnect();
		JSONObject json = null;
		try {
			json = new JSONObject(text.toString("UTF-8"));
		} catch (Exception e) {
		}
		// A body that is not JSON, or JSON without "result", is a ServerException whatever the
		// HTTP code, 200 included.
		if (json == null || json.optJSONObject("result") == null)
			throw new ServerException(op + ": HTTP " + code);
		// Falls back to "op: HTTP code" when the server gives no message.
		String message = json.optJSONObject("result").optString("message", op + ": HTTP " + code);
		if (code == 401)
			throw new LoginException(message);
		if (code >= 500)
			throw new ServerException(message);
		// Only 200 is success; any other code below 500, apart from 401, becomes a DialogMessage.
		if (code != 200)
			throw new DialogMessage(message);
		return json;
	}
}
