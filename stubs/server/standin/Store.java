package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's data: the seed (users with their watch lists and favourites, channel
 * groups, articles, stocks, comments, the stock DB version) as JSON, changed by the calls, plus
 * what the calls record (payments, password mails) and the update a test sets.
 */
public final class Store {
	final JSONObject data;
	final List<Map<String, String>> payments = new ArrayList<Map<String, String>>();
	final List<String> mails = new ArrayList<String>();
	String updateUrl = "";
	byte[] apk;

	Store(String seed) throws Exception {
		data = new JSONObject(seed);
	}

	/** Makes update.json answer url (empty: no update); the APK bytes are served at that URL. */
	public synchronized void setUpdate(String url, byte[] apk) {
		this.updateUrl = url;
		this.apk = apk;
	}

	/** The payments the server took, each with the parameters of its request. */
	public synchronized List<Map<String, String>> payments() {
		return new ArrayList<Map<String, String>>(payments);
	}

	/** The password mails sent, as "address: text". */
	public synchronized List<String> mails() {
		return new ArrayList<String>(mails);
	}

	/** The data the server answers from (seed.json as changed since), for a test to change. */
	public synchronized JSONObject data() {
		return data;
	}

	/** The stored user record (with password, watch list and favourites), or null. */
	public synchronized JSONObject user(String username) {
		return find(data.optJSONArray("users"), "username", username);
	}

	JSONObject userByToken(String token) {
		return token == null ? null : find(data.optJSONArray("users"), "token", token);
	}

	JSONArray articles(String kind) {
		return data.optJSONObject("articles").optJSONArray(kind);
	}

	/** The article with the id, of any kind, or null; "kind" is set on the answer. */
	JSONObject article(String id) throws Exception {
		for (Iterator<String> kinds = data.getJSONObject("articles").keys(); kinds.hasNext();) {
			String kind = kinds.next();
			JSONObject a = find(articles(kind), "id", id);
			if (a != null)
				return new JSONObject(a.toString()).put("kind", kind);
		}
		return null;
	}

	JSONObject stock(String code) {
		return find(data.optJSONArray("stocks"), "code", code);
	}

	static JSONObject find(JSONArray list, String key, String value) {
		for (int i = 0; list != null && i < list.length(); i++)
			if (list.optJSONObject(i).optString(key).equals(value))
				return list.optJSONObject(i);
		return null;
	}

	static List<JSONObject> list(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.optJSONObject(i));
		return list;
	}

	/** One page of the list for pageKey "start,count" (no key: all), as the API's groups. */
	static JSONObject page(List<JSONObject> all, String pageKey, String source) throws Exception {
		int start = 0, count = all.size();
		if (pageKey != null && pageKey.contains(",")) {
			start = Integer.parseInt(pageKey.split(",")[0].trim());
			count = Integer.parseInt(pageKey.split(",")[1].trim());
		}
		JSONArray items = new JSONArray();
		for (int i = Math.max(start, 0); i < Math.min(all.size(), start + count); i++)
			items.put(all.get(i));
		return new JSONObject().put("groups", new JSONArray().put(new JSONObject()
				.put("source", source).put("totalCount", all.size()).put("items", items)));
	}
}
