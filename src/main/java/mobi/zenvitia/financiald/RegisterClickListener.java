/*
 * Click listener that opens RegisterActivity from the login screen. setFlags with CLEAR_TOP
 * replaces any other flags, so an existing RegisterActivity in the task is reused and the
 * activities above it are closed.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements android.view.View.OnClickListener
{
	private LoginActivity loginActivity; 
	RegisterClickListener(LoginActivity activity) {
        loginActivity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(loginActivity, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginActivity.startActivity(intent);
    }
}
