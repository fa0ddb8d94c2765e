/*
 * Fetches the current user's info in the background with the username and token saved in the
 * default shared preferences. It saves the returned record through UserPrefs and posts message
 * code 4 to the main activity's handler when a user came back. loadUser returns null on every
 * path, so results reach the app only through preferences and that message.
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
import mobi.zenvitia.financial.types.UserInfo;
import mobi.zenvitia.financiald.prefs.UserPrefs;

final class UserLoadTask extends AsyncTask {
  private MainActivity activity;

  UserLoadTask(MainActivity activity) {
    this.activity = activity;
  }

  private String loadUser() {
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      
      String username = UserPrefs.getUsername(prefs);
      String token = UserPrefs.getToken(prefs);
      AppSettings service = ((Foursquared) activity.getApplication()).getSession();
      UserInfo user = service.getUserInfo(username, token);
      String mail = null;
      if (user != null) {
        mail = user.getEmail();
        Log.i("UserDetailsActivity", "mail = " + mail);
      } else {
        Log.i("UserDetailsActivity", " user is null");
      }
     
      // saveUser runs whether or not a user came back, so a null result is passed to it as well.
      UserPrefs.saveUser(prefs.edit(), user);
      if (user != null) {
        Message message = new Message();
        message.what = 4;
        // sendMessage queues the message on the handler's own looper, so the activity handles it
        // there and not on this background thread.
        activity.handler.sendMessage(message);
      }
    } catch (LoginException e) {
      e.printStackTrace();
    } catch (ServerException e) {
      e.printStackTrace();
    } catch (DialogMessage e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  protected final Object doInBackground(Object... args) {
    return loadUser();
  }
}
