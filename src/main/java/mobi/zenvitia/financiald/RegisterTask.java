/*
 * Registers a new account on a background thread and reports the server's answer. registerAccount
 * sends the typed user name, password and e-mail, plus the SIM serial, device id and subscriber id
 * from TelephonyManager, through the session's register call and returns the raw response, or ""
 * after any exception. onPostExecute reads result.status from that JSON and picks a toast; only
 * status "1003" broadcasts REGISTER_SUCCESS to this package and closes RegisterActivity. The
 * progress dialog opens in onPreExecute and is dismissed on completion or cancellation.
 */
package mobi.zenvitia.financiald;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.util.ActionNames;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterTask extends AsyncTask
{
	private RegisterActivity screen;
    private Exception error;

    RegisterTask(RegisterActivity activity)
    {
        this.screen = activity;
        this.error = null;
    }

    private String registerAccount()
    {
        try
        {
          // Waits one second before registering; an interrupt is only printed, and registration
          // goes ahead.
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        String response = "";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.screen);
        
        TelephonyManager telephonyManager = (TelephonyManager)screen.getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferences.Editor localEditor = sp.edit();
        
        AppSettings api = ((Foursquared)this.screen.getApplication()).getSession();
        
        try
        {
            // User name and password are trimmed, while the e-mail is sent as typed.
            String username = screen.usernameView.getText().toString().trim();
            String password = screen.passwordView.getText().toString().trim();
            String email = screen.emailView.getText().toString();
            response = api.register(username, password, email, telephonyManager.getSimSerialNumber(), telephonyManager.getDeviceId(), telephonyManager.getSubscriberId());
            Log.e("RegistRes", "result:" + response + ":");
          }
        catch (Exception e)
        {
          this.error = e;
          // A failed call clears any stored login and falls back to "", which onPostExecute turns
          // into the failure toast.
          UserPrefs.clearLogin(api, localEditor);
          response = "";
        }
        return response;
    }

    protected final Object doInBackground(Object[] params)
    {
        return registerAccount();
    }

    protected final void onCancelled()
    {
        this.screen.dismissProgressDialog();
    }

    protected final void onPostExecute(Object data)
    {
      String result = (String)data;
      String status = "";
      JSONObject json = null;
      try {
    	  // An empty response skips parsing; a JSONException, for example when there is no
    	  // "result" object, is printed and leaves status empty. Either way the failure toast
    	  // follows.
    	  if(!"".equals(result)){
    	  json = new JSONObject(result);
    	  JSONObject resultJson = json.getJSONObject("result");
    	  if(resultJson.has("status")){
    		  status = resultJson.getString("status");
    	  }
    	  if(resultJson.has("userid")){
    		  resultJson.getString("userid");
    	  }
      }
      } catch (JSONException e) {
    		e.printStackTrace();
      }
      if (TextUtils.isEmpty(status))
      {
          Toast.makeText(this.screen, this.screen.getString(R.string.register_fail_toast), Toast.LENGTH_LONG).show();
      }else{
    	  // Example: {"result":{"status":"1001"}} shows user_exist_toast, "1002" shows
    	  // email_exist_toast and "1004" register_fail_toast; any other non-empty status shows no
    	  // toast and only closes the dialog.
    	  if(status.equals("1001")){
        	  Toast.makeText(this.screen, this.screen.getString(R.string.user_exist_toast), Toast.LENGTH_LONG).show();
    	  }else if(status.equals("1002")){
        	  Toast.makeText(this.screen, this.screen.getString(R.string.email_exist_toast), Toast.LENGTH_LONG).show();
    	  }else if(status.equals("1003")){
        	  Toast.makeText(this.screen, this.screen.getString(R.string.register_ok_toast), Toast.LENGTH_LONG).show();
        	  String userName = this.screen.usernameView.getText().toString();
              String password = this.screen.passwordView.getText().toString();
              Bundle bun = new Bundle();
              bun.putString("userName", userName);
              bun.putString("password", password);
              Intent intent = new Intent();
              intent.putExtras(bun);
              intent.setAction(ActionNames.REGISTER_SUCCESS);
              // setPackage limits delivery to receivers in this app; the extras carry the user
              // name and password read again from the fields.
              intent.setPackage(this.screen.getPackageName());
              this.screen.sendBroadcast(intent);
        	  this.screen.finish();
    	  }else if(status.equals("1004")){
        	  Toast.makeText(this.screen, this.screen.getString(R.string.register_fail_toast), Toast.LENGTH_LONG).show();
    	  }
      }
      
      this.screen.dismissProgressDialog();
    }

    protected final void onPreExecute()
    {
        this.screen.showProgressDialog();
    }
}
