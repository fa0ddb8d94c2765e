/*
 * Refreshes the account details screen when a broadcast arrives. It reads the e-mail and phone
 * from the default shared preferences and writes them into two text views under the activity's
 * contentRoot. The intent's action and extras are ignored, so only the stored preferences matter.
 */
package mobi.zenvitia.financiald;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import mobi.zenvitia.financiald.prefs.UserPrefs;

final class AccountInfoReceiver extends BroadcastReceiver {
    private AccountDetailsActivity activity;

    AccountInfoReceiver(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // Both values come from preferences, so a sender must save the new values before
        // broadcasting, or the old ones are shown.
        String email = UserPrefs.getEmail(sharedPreferences);
        String phone = UserPrefs.getPhone(sharedPreferences);
        // activity.contentRoot must already hold these views, or findViewById returns null and
        // setText throws.
        TextView phoneTextView = (TextView) activity.contentRoot
                .findViewById(R.id.txtv_account_detail_phonenumber);
        phoneTextView.setText(phone);
        TextView emailTextView = (TextView) activity.contentRoot
                .findViewById(R.id.txtv_account_detail_email);
        emailTextView.setText(email);
    }
}
