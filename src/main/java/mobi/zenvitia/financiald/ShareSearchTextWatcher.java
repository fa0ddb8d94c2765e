package mobi.zenvitia.financiald;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

import mobi.zenvitia.financiald.app.SearchResultAdapter;

/**
 * Lists the stock matches while text is typed in the watch list's search bar; clearing the text
 * brings the watch list back.
 */
final class ShareSearchTextWatcher implements TextWatcher
{
    private IndividualShareListActivity screen;

    ShareSearchTextWatcher(IndividualShareListActivity paramIndividualShareListActivity)
    {
        this.screen = paramIndividualShareListActivity;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        String str = this.screen.searchInput.getText().toString();
        if ((str != null) && (!"".equals(str.trim())))
        {
            this.screen.searchButton.setImageResource(R.drawable.search_btn_bg);
            List localList = this.screen.app.searchStoreList(str);
            SearchResultAdapter localSearchResultAdapter = new SearchResultAdapter(this.screen, localList, this.screen.pendingList, this.screen.currentType);
            this.screen.dbListView.setAdapter(localSearchResultAdapter);
            this.screen.typeListView.setVisibility(8);
            this.screen.stockListView.setVisibility(8);
            this.screen.dbListView.setVisibility(0);
            return;
        }
        this.screen.searchButton.setImageResource(R.drawable.cancel_search_bg);
        this.screen.dbListView.setAdapter(null);
        this.screen.typeListView.setVisibility(8);
        this.screen.dbListView.setVisibility(8);
        this.screen.stockListView.setVisibility(0);
    }
}
