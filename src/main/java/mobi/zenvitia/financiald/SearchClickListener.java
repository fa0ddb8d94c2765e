/*
 * Click listener that opens SearchActivity from the news list screen with an intent that has no
 * extras, leaving the list behind it.
 */
package mobi.zenvitia.financiald;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements android.view.View.OnClickListener
{
	private NeicanListActivity activity;
    SearchClickListener(NeicanListActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}
