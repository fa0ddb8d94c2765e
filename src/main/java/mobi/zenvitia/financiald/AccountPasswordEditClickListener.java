/*
 * Starts AccountDetailsEditActivity with the stored user id and edit type 1 in its extras. Apart
 * from the type value the code matches the e-mail listener, so a change to the bundle keys has to
 * be made in both.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * Opens the account edit screen as the password form, type 1 (e-mail and phone are both edited
 * under type 0).
 */
final class AccountPasswordEditClickListener implements View.OnClickListener {
    private AccountDetailsActivity activity;

    AccountPasswordEditClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent accountDetailEditIntent = new Intent(activity,
                AccountDetailsEditActivity.class);
        Bundle bundle = new Bundle();
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // Read from the default preferences on each click, so the id matches the account stored at
        // the time of the tap.
        bundle.putString("userid",
                UserPrefs.getUserId(sharedPreferences));
        bundle.putInt("type", 1);
        accountDetailEditIntent.putExtras(bundle);

        activity.startActivity(accountDetailEditIntent);
    }
}
