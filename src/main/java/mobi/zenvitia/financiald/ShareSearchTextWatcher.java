/*
 * Runs on every edit of the watch list's search bar and switches which of its lists is visible:
 * the database match list for non-blank text, the stock list otherwise. Matches come from
 * app.searchStoreList and are shown through a fresh SearchResultAdapter, built with the screen's
 * pendingList and currentType.
 */
package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

import mobi.zenvitia.financiald.app.SearchResultAdapter;

/**
 * Lists the stock matches while text is typed in the watch list's search bar; clearing the text
 * brings the watch list back.
 */
final class ShareSearchTextWatcher implements TextWatcher
{
    private IndividualShareListActivity screen;

    ShareSearchTextWatcher(IndividualShareListActivity screen)
    {
        this.screen = screen;
    }

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String key = this.screen.searchInput.getText().toString();
        // Text made only of spaces counts as cleared, while non-blank text is passed on untrimmed;
        // for example, " 600" is searched with its leading space.
        if ((key != null) && (!"".equals(key.trim())))
        {
            this.screen.searchButton.setImageResource(R.drawable.search_btn_bg);
            List matches = this.screen.app.searchStoreList(key);
            this.screen.dbListView.setAdapter(new SearchResultAdapter(this.screen, matches, this.screen.pendingList, this.screen.currentType));
            this.screen.typeListView.setVisibility(View.GONE);
            this.screen.stockListView.setVisibility(View.GONE);
            this.screen.dbListView.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing drops the match adapter and hides the type list as well as the match list.
        this.screen.searchButton.setImageResource(R.drawable.cancel_search_bg);
        this.screen.dbListView.setAdapter(null);
        this.screen.typeListView.setVisibility(View.GONE);
        this.screen.dbListView.setVisibility(View.GONE);
        this.screen.stockListView.setVisibility(View.VISIBLE);
    }
}
