/*
 * Starts AccountDetailsEditActivity from the account details screen. It puts the stored user id
 * and the edit type 0 into a Bundle, and the edit screen reads both from the intent extras.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import mobi.zenvitia.financiald.prefs.UserPrefs;

/**
 * Opens the account edit screen for the e-mail and phone fields: type 0 (the password form is 1).
 */
final class AccountEmailEditClickListener implements View.OnClickListener {
    private AccountDetailsActivity activity;

    AccountEmailEditClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent accountDetailEditIntent = new Intent(activity,
                AccountDetailsEditActivity.class);
        Bundle bundle = new Bundle();
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // The id is read from the default shared preferences on each click, so the edit screen
        // gets whatever id is stored at the moment of the tap.
        bundle.putString("userid",
                UserPrefs.getUserId(sharedPreferences));
        bundle.putInt("type", 0);
        accountDetailEditIntent.putExtras(bundle);

        activity.startActivity(accountDetailEditIntent);
    }
}
