/*
 * Click listener that opens LostPasswordActivity from the login screen on top of it, with no
 * extras or flags.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.view.View;

final class LostPasswordClickListener implements android.view.View.OnClickListener
{
	private LoginActivity loginActivity;
	LostPasswordClickListener(LoginActivity activity) {
        loginActivity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(loginActivity, LostPasswordActivity.class);
        loginActivity.startActivity(intent);
    }
}
