// Stand-in for the Alipay client helper mobi.alipay.client.util.Logger2: toJson splits a pay result
// "key={value};key={value}" into a JSONObject (values keep their braces); showDialog shows an alert.
package mobi.alipay.client.util;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger2 {
	public static JSONObject toJson(String text, String separator) throws JSONException {
		JSONObject json = new JSONObject();
		for (String pair : text.split(separator)) {
			int equals = pair.indexOf('=');
			json.put(pair.substring(0, equals), pair.substring(equals + 1));
		}
		return json;
	}

	public static void showDialog(Activity activity, String title, String message, int icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
