/*
 * Reacts to each edit of the search box by reading the whole input text instead of the changed
 * range. An empty box shows the news list again and resets the search icon; any other text,
 * including only spaces, is passed to searchNews.
 */
package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NeicanSearchWatcher implements TextWatcher
{
    private NeicanListActivity activity;

    NeicanSearchWatcher(NeicanListActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        String s = activity.searchInput.getText().toString();

        if("".equals(s)){
        	activity.searchIcon.setImageResource(R.drawable.cancel_search_bg);
        	activity.newsList.setVisibility(View.VISIBLE);        	
        }else{
        	activity.searchNews(s);
        }
    }
}
