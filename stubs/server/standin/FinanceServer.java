package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's two servers: finance.example (the API under /v1/, its files and the chart
 * page) and update-server.example (/v2/update.json and the APK it names). It binds a free loopback
 * port and is the JVM's HTTP proxy while it runs, so the app's fixed URLs reach it unchanged.
 * Every answer is computed from the Store (seeded from seed.json) and the request. API calls are
 * form POSTs to /v1/op; answers are {"result": {...}, "item": {...}, "groups": [{"source",
 * "totalCount", "items"}]}; the user is the one whose token the call sends ("token" parameter,
 * else "Authorization: Bearer"). 401 = not logged in, 4xx = refused with a message.
 */
public final class FinanceServer {
	static final String DIR = "stubs/server/standin/";
	static final String API = "http://finance.example/v1/";
	private static HttpServer server;
	private static Store store;

	/** Starts with a fresh store from seed.json (cwd = project dir) and routes HTTP through it. */
	public static synchronized Store start() throws Exception {
		stop();
		store = new Store(new String(Files.readAllBytes(Paths.get(DIR, "seed.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", FinanceServer::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return store;
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public static synchronized Store store() {
		return store;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String url = "http://" + ex.getRequestURI().getHost() + ex.getRequestURI().getPath();
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			Map<String, String> p = params(ex);
			synchronized (store) {
				if (url.equals("http://update-server.example/v2/update.json")) {
					type = "text/plain; charset=UTF-8";
					body = store.updateUrl.getBytes(StandardCharsets.UTF_8);
				} else if (url.equals(store.updateUrl) && store.apk != null) {
					type = "application/vnd.android.package-archive";
					body = store.apk;
				} else if (url.equals(API + "files/" + store.data.getJSONObject("stockDb").getString("file"))) {
					type = "application/octet-stream";
					body = Files.readAllBytes(Paths.get(DIR, store.data.getJSONObject("stockDb").getString("file")));
				} else if (url.startsWith(API + "files/report-") && url.endsWith(".pdf")) {
					JSONObject a = article("report", url.replaceAll(".*report-|\\.pdf$", ""), null);
					type = "application/pdf";
					body = pdf("Report " + a.getLong("id") + ", " + a.getString("date"));
				} else if (url.equals(API + "chart")) {
					JSONObject s = stock(p.get("code"));
					type = "text/html; charset=UTF-8";
					body = ("<html><body><h3>" + s.getString("name") + " (" + s.getString("code") + ")</h3><p>"
							+ s.getString("lastPrice") + " " + s.getString("change") + " ("
							+ s.getString("changePercent") + "%)</p></body></html>").getBytes(StandardCharsets.UTF_8);
				} else if (url.startsWith(API)) {
					JSONObject answer = answer(url.substring(API.length()), p, user(ex, p));
					if (!answer.has("result"))
						answer.put("result", new JSONObject().put("status", "ok"));
					body = answer.toString().getBytes(StandardCharsets.UTF_8);
				} else {
					throw new Failure(404, "No such page: " + url);
				}
			}
		} catch (Exception e) {
			code = e instanceof Failure ? ((Failure) e).code : 500;
			type = "application/json; charset=UTF-8";
			body = ("{\"result\":{\"status\":\"error\",\"message\":" + JSONObject.quote(e instanceof Failure
					? e.getMessage() : String.valueOf(e)) + "}}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The API: one answer per op name. */
	private static JSONObject answer(String op, Map<String, String> p, JSONObject u) throws Exception {
		JSONArray users = store.data.getJSONArray("users");
		switch (op) {
		case "login": {
			JSONObject user = store.user(p.get("username"));
			if (user == null || !user.getString("password").equals(p.get("password")))
				throw new Failure(401, "用户名或密码错误");
			return item(view(user));
		}
		case "register": {
			String name = p.get("username"), email = p.get("email"), id = String.valueOf(10001 + users.length());
			if (empty(name) || empty(p.get("password")))
				return result("1004");
			if (store.user(name) != null)
				return result("1001");
			if (!empty(email) && Store.find(users, "email", email) != null)
				return result("1002");
			users.put(new JSONObject().put("userId", id).put("username", name).put("password", p.get("password"))
					.put("token", "tk-" + id + "-" + UUID.randomUUID().toString().substring(0, 4))
					.put("email", email == null ? "" : email).put("mobile", "").put("accountKey", "")
					.put("userType", 0).put("watch", new JSONArray()).put("favorites", new JSONArray()));
			return new JSONObject().put("result", new JSONObject().put("status", "1003").put("userid", id));
		}
		case "resetpassword": {
			String email = p.get("email");
			if (empty(email) || !email.contains("@"))
				return result("1004");
			JSONObject user = Store.find(users, "email", email);
			if (user == null)
				return result("1001");
			user.put("password", UUID.randomUUID().toString().substring(0, 8));
			store.mails.add(email + ": " + user.getString("password"));
			return result("1003");
		}
		case "user":
			if (u == null || (p.get("username") != null && !p.get("username").equals(u.getString("username"))))
				throw new Failure(401, "请重新登录");
			return item(view(u));
		case "location":
			loggedIn(u, p).put("lat", p.get("lat")).put("lon", p.get("lon")).put("accuracy", p.get("accuracy"));
			return item(view(u));
		case "account": {
			JSONObject other = Store.find(users, "email", p.get("email"));
			if (u == null || !u.getString("userId").equals(p.get("userid")))
				return result("1007");
			if (other != null && other != u)
				return result("1008");
			u.put("email", p.get("email")).put("mobile", p.get("mobile"));
			return result("1006");
		}
		case "password":
			if (u == null || !u.getString("userId").equals(p.get("userid")))
				return result("1007");
			if (!u.getString("password").equals(p.get("oldpassword")))
				return result("1005");
			u.put("password", p.get("password"));
			return result("1006");
		case "pay": {
			String no = p.get("outtradeno"), order = p.get("orderinfo"), fee = p.get("fee");
			boolean wellFormed = loggedIn(u, p).getString("username").equals(p.get("username")) && !empty(no)
					&& order != null && order.contains("out_trade_no=\"" + no + "\"") && fee != null
					&& fee.matches("\\d+(\\.\\d+)?") && Double.parseDouble(fee) > 0
					&& order.contains("total_fee=\"" + fee + "\"");
			if (!wellFormed)
				return result("failed");
			Map<String, String> payment = new HashMap<String, String>(p);
			payment.put("userId", u.getString("userId"));
			store.payments.add(payment);
			u.put("userType", 1);
			return result("ok");
		}
		case "groups":
			return new JSONObject().put("groups", store.data.getJSONObject("groups").getJSONArray(p.get("kind")));
		case "article":
			return item(article(p.get("kind"), p.get("id"), u));
		case "articles": {
			String kind = p.get("kind"), tag = p.get("tag");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject a : Store.list(store.articles(kind)))
				if (empty(tag) || ("," + tag + ",").contains("," + a.optString("tag") + ","))
					all.add(view(kind, a, false, u));
			return Store.page(all, p.get("page"), empty(tag) ? typeName(kind) : tag);
		}
		case "favorites": {
			List<JSONObject> all = new ArrayList<JSONObject>();
			JSONArray ids = loggedIn(u, p).getJSONArray("favorites");
			for (int i = 0; i < ids.length(); i++)
				all.add(quoteItem(store.article(ids.getString(i))));
			return Store.page(all, p.get("page"), "收藏");
		}
		case "favorite": {
			JSONArray ids = loggedIn(u, p).getJSONArray("favorites");
			boolean delete = "delete".equals(p.get("action"));
			int changed = 0;
			for (String id : p.get("ids").split(",")) {
				int at = indexOf(ids, id.trim());
				if (delete && at >= 0) {
					ids.remove(at);
					changed++;
				} else if (!delete && at < 0 && store.article(id.trim()) != null) {
					ids.put(id.trim());
					changed++;
				}
			}
			return item(new JSONObject().put("success", changed > 0).put("title", "收藏")
					.put("message", (delete ? "已删除" : "已添加") + changed + "条"));
		}
		case "watchlist": {
			List<JSONObject> all = new ArrayList<JSONObject>();
			JSONArray keys = loggedIn(u, p).getJSONArray("watch");
			for (int i = 0; i < keys.length(); i++)
				all.add(quote(Store.find(store.data.getJSONArray("stocks"), "key", keys.getString(i))));
			return Store.page(all, p.get("page"), "自选股");
		}
		case "search": {
			// No hit is an answer without groups, which the search screens take as "nothing found".
			List<JSONObject> hits = search(p.get("types"), p.get("keyword"));
			return hits.isEmpty() ? new JSONObject().put("groups", new JSONArray()) : Store.page(hits, p.get("page"), "搜索");
		}
		case "stockstate":
			return item(new JSONObject().put("inWatchlist",
					u != null && indexOf(u.getJSONArray("watch"), stock(p.get("code")).getString("key")) >= 0));
		case "quote":
			return item(quote(stock(p.get("code"))));
		case "stocklist": {
			String code = p.get("code");
			if (!"comments".equals(p.get("list")))
				return Store.page(Store.list(stock(code).getJSONArray(p.get("list"))), null, stock(code).getString("name"));
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject c : Store.list(store.data.getJSONArray("comments")))
				if (empty(code) || code.equals(c.getString("code")))
					all.add(new JSONObject().put("title", c.getString("title")).put("content", c.getString("content")));
			return Store.page(all, p.get("page"), "评论");
		}
		case "watch": {
			JSONObject s = stock(p.get("code"));
			JSONArray keys = loggedIn(u, p).getJSONArray("watch");
			int at = indexOf(keys, s.getString("key"));
			boolean delete = "delete".equals(p.get("action"));
			if (delete && at >= 0)
				keys.remove(at);
			if (!delete && at < 0)
				keys.put(s.getString("key"));
			return item(new JSONObject().put("success", delete == at >= 0).put("title", s.getString("name"))
					.put("message", delete ? (at >= 0 ? "已从自选股删除" : "不在自选股中")
							: (at >= 0 ? "已在自选股中" : "已加入自选股")));
		}
		case "stockdb": {
			JSONObject db = store.data.getJSONObject("stockDb");
			String version = db.getString("version");
			return item(new JSONObject().put("version", version)
					.put("url", version.equals(p.get("version")) ? "" : API + "files/" + db.getString("file")));
		}
		default:
			throw new Failure(404, "No such call: " + op);
		}
	}

	/** QuoteItems of news ("1"), reports ("2") and all articles on the stocks the keyword names ("3"). */
	private static List<JSONObject> search(String types, String keyword) throws Exception {
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (String kind : new String[] { "news", "report", "hot" })
			for (JSONObject a : Store.list(store.articles(kind))) {
				JSONObject s = store.stock(a.optString("code"));
				boolean text = a.getString("title").contains(keyword) || a.getString("content").contains(keyword);
				if ((("news".equals(kind) && types.contains("1")) || ("report".equals(kind) && types.contains("2"))) && text
						|| types.contains("3") && s != null && (s.getString("code").contains(keyword) || s.getString("name").contains(keyword)))
					hits.add(quoteItem(new JSONObject(a.toString()).put("kind", kind)));
			}
		return hits;
	}

	/** A full article; a report's content and attachment only for a paid user. */
	private static JSONObject article(String kind, String id, JSONObject u) throws Exception {
		JSONObject a = Store.find(store.articles(kind), "id", id);
		// The hot news page opens any 资讯 item: the app records hot items as 资讯, and its recent list
		// reopens every 资讯 item (news too) there.
		if (a == null && "hot".equals(kind))
			a = Store.find(store.articles("news"), "id", id);
		if (a == null)
			throw new Failure(404, "文章不存在");
		return view(kind, a, true, u);
	}

	private static JSONObject view(String kind, JSONObject a, boolean full, JSONObject u) throws Exception {
		JSONObject v = new JSONObject().put("id", a.getLong("id")).put("title", a.getString("title"))
				.put("source", a.getString("source")).put("date", a.getString("date"));
		boolean paid = u != null && u.getInt("userType") == 1;
		if (full && "report".equals(kind))
			v.put("content", a.getString(paid ? "content" : "summary")).put("fileUrl", paid ? API + "files/" + a.getString("file") : "");
		else if (full)
			v.put("content", a.getString("content"));
		return v;
	}

	private static JSONObject quoteItem(JSONObject a) throws Exception {
		return new JSONObject().put("id", a.getString("id")).put("type", typeName(a.getString("kind")))
				.put("title", a.getString("title")).put("date", a.getString("date"));
	}

	private static JSONObject view(JSONObject user) throws Exception {
		JSONObject v = new JSONObject();
		for (String key : new String[] { "userId", "username", "token", "email", "mobile", "accountKey", "userType" })
			v.put(key, user.get(key));
		return v;
	}

	private static JSONObject quote(JSONObject stock) throws Exception {
		JSONObject q = new JSONObject(stock.toString());
		q.remove("f10");
		q.remove("commands");
		return q;
	}

	private static JSONObject stock(String code) {
		JSONObject s = store.stock(code);
		if (s == null)
			throw new Failure(404, "没有这只股票: " + code);
		return s;
	}

	private static JSONObject loggedIn(JSONObject u, Map<String, String> p) {
		if (u == null || (p.get("userid") != null && !p.get("userid").equals(u.optString("userId"))))
			throw new Failure(401, "请先登录");
		return u;
	}

	private static JSONObject user(HttpExchange ex, Map<String, String> p) {
		String token = p.get("token"), auth = ex.getRequestHeaders().getFirst("Authorization");
		if (token == null && auth != null && auth.startsWith("Bearer "))
			token = auth.substring(7);
		return store.userByToken(token);
	}

	private static String typeName(String kind) {
		return store.data.optJSONObject("typeNames").optString(kind);
	}

	private static int indexOf(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++)
			if (array.optString(i).equals(value))
				return i;
		return -1;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static JSONObject result(String status) throws Exception {
		return new JSONObject().put("result", new JSONObject().put("status", status));
	}

	private static JSONObject item(JSONObject item) throws Exception {
		return new JSONObject().put("item", item);
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&"))
			if (pair.indexOf('=') > 0)
				p.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		return p;
	}

	/** A one-page PDF showing the text (ASCII). */
	static byte[] pdf(String text) {
		String stream = "BT /F1 18 Tf 72 770 Td (" + text + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = b.length();
			b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = b.length();
		b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			b.append(String.format("%010d 00000 n \n", offset));
		b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static final class Failure extends RuntimeException {
		final int code;

		Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
