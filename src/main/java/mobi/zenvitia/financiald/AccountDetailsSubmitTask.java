/*
 * Submits the account edit form in the background and reports the server's reply to the activity's
 * handler. doInBackground reads the email, password, phone and old password fields plus the stored
 * token. It then calls one of two session methods, chosen by the activity's editType.
 * onPostExecute turns the reply string into a Message code.
 */
package mobi.zenvitia.financiald;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.network.LoginException;
import mobi.zenvitia.financial.network.ServerException;
import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * 更新用户信息的线程
 * 
 */
public final class AccountDetailsSubmitTask extends AsyncTask {
	private AccountDetailsEditActivity activity;

	public AccountDetailsSubmitTask(AccountDetailsEditActivity activity) {
		super();
		this.activity = activity;
	}

	private String submitAccountDetails() {
		AppSettings service;
		String email, password, phone, oldPassword;
		// Starts empty, so an editType other than 0 or 1, or any caught exception, returns ""
		// rather than null.
		String info = "";
		try {
			email = this.activity.emailEdit.getText().toString();
			password = this.activity.passwordEdit.getText().toString();
			phone = this.activity.phoneEdit.getText().toString();
			oldPassword = this.activity.oldPasswordEdit.getText().toString();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			String token = UserPrefs.getToken(prefs);
			Log.i("AccountDetailsEditActivity", email + "  , " + phone);
			// The session comes from the application object, which must be the Foursquared class
			// for this cast to succeed.
			service = ((Foursquared) this.activity.getApplication())
					.getSession();
			// 0: 修改邮箱和电话, 1: 修改密码
			if(this.activity.editType == 0){
				info = service.updateAccountInfo(this.activity.userId, token, email,
						phone);
			}else if(this.activity.editType == 1){
				info = service.changePassword(this.activity.userId, token, oldPassword,
						password);
			}
			
			Log.i("AccountDetailsEditActivity", "请求结果:" + info);
		} catch (LoginException e) {
			e.printStackTrace();
		} catch (ServerException e) {
			e.printStackTrace();
		} catch (DialogMessage e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return submitAccountDetails();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String info = (String) result;
		// Only the four reply strings below set what. Any other reply, including "" after a
		// failure, leaves what at 0. The message is sent in every case, so the activity always
		// hears back.
		Message msg = new Message();
		if ("1005".equals(info)) {
			msg.what = 1005;
		} else if ("1006".equals(info)) {
			msg.what = 1006;
		} else if ("1008".equals(info)) {
			msg.what = 1008;
		} else if("1007".equals(info)){
			msg.what = 1007;
		}
		this.activity.handler.sendMessage(msg);

	}

}
