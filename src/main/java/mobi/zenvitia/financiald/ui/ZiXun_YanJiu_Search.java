/*
 * Search screen for news and research items. The user picks one of three search types and types a
 * keyword. The keyword is matched against locally stored entries, which are shown as history
 * suggestions. A valid search runs a paged request whose results fill the result list. onCreate
 * builds the views and listeners and, if the starting key is valid, calls initViews, which sets up
 * the result list and the SearchPager and starts the first load. onDataLoaded appends each page to
 * the pager and redraws. The scroll listener and the footer row ask for the next page by moving
 * the pager's offset one page size further.
 */
package mobi.zenvitia.financiald.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.NavTab;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.app.SearchResultAdapter;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.DialogUtil;
import mobi.zenvitia.financiald.widget.NavTabAdapter;
import mobi.zenvitia.financiald.widget.QuoteListAdapter;

public class ZiXun_YanJiu_Search extends Activity
{

    /**
     * Static, so it is shared by all instances of this activity; initViews replaces it with a new
     * Handler on each search.
     */
    static Handler handler;

    /**
     * Indexed by Constant.limitLoadOnFlag; the scroll listener shows the footer only while that
     * entry is true.
     */
    private boolean[] flags =
    { true, true };

    protected View footerView;
    ListView historyList;
    public LinearLayout searchingLayout;

    Foursquared app;

    Context hostContext;
    EditText searchInput;
    private ImageView searchButton;
    private ImageView moreButton;
    ListView resultList;
    ListView typeList;

    // 查询结果视图
    private QuoteListAdapter resultAdapter;
    private NavTabAdapter typeAdapter;

    // 结果匹配状态
    private TextView emptyText;
    private ProgressBar progressBar;

    // 搜索类型项目
    private ItemList typeItems;

    /**
     * Holds the loaded items and the running request. initViews reuses the pager handed over by
     * getLastNonConfigurationInstance when there is one.
     */
    SearchPager loader;

    private RefreshReceiver receiver;

    private ImageView backButton;
    // 搜索关键字
    private String searchKey;
    // 内部程序使用搜索类型变量（为item的附加ID值）
    private String searchType;
    /**
     * Index of the selected type, from 0 to 2. The search button and the text watcher use it to
     * reset the hint and the type icon.
     */
    int currentType = 0;
    private int tabIndex = 0;
    /**
     * Key from the intent extra "Key"; it is validated at the end of onCreate to decide whether to
     * search at once.
     */
    private String initialKey = "";

    /**
     * Prompt built by validateInput and shown by DialogUtil when validation fails.
     */
    DialogMessage message;

    /**
     * Cleared when a page has fewer than 10 rows or a load brings nothing; the scroll listener
     * asks for more only while this is true.
     */
    boolean hasMore = true;
    /**
     * Total count of the first page seen; it is only set while still 0, so later pages never overwrite it.
     */
    int totalCount = 0;

    /**
     * Sets up the result list and the pager, then starts or resumes loading. It is called from
     * onCreate and again on each valid press of the search button. The footer is added only once
     * because footerView survives between calls, but a new adapter and a new scroll listener are
     * set each time. Without a handed-over instance, each call builds a fresh SearchPager from the
     * current searchKey and searchType.
     */
    final void initViews()
    {
        searchingLayout = (LinearLayout)findViewById(R.id.searching_id);
        progressBar = (ProgressBar)findViewById(R.id.emptyProgress);
        emptyText = (TextView)findViewById(R.id.emptyText);

        searchingLayout.setVisibility(View.VISIBLE);
        // Key presses not handled elsewhere start a local search.
        setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);

        handler = new Handler();

        // 添加滚动
        // 初始化翻页" 正在加载"尾部View，并动态加入ListView
        if (footerView == null)
        {
            footerView = View.inflate(this, R.layout.listview_footer, null);
            resultList.addFooterView(footerView, null, true);
        }
        footerView.setVisibility(View.GONE);
        resultAdapter = new QuoteListAdapter(this, ((Foursquared)getApplication())
                .getCacheManager());
        resultList.setAdapter(resultAdapter);
        resultList.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
                boolean loadable = false;
                // True when the last row is visible, e.g. first visible row 10 with 5 rows shown
                // out of 15 gives 10 + 5 == 15.
                if (firstVisibleItem + visibleItemCount == totalItemCount)
                {
                    loadable = true;
                }
                if (loadable)
                {
                    if (hasMore)
                    {
                        // The next page starts one page size further on.
                        if (loader != null && !loader.isLoading())
                        {
                            loader.setOffset(loader.getOffset() + loader.getPageSize());
                            startLoading(0);
                        }
                        if (flags[Constant.limitLoadOnFlag])
                        {
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }
        });

        resultList.setOnItemClickListener(new SearchResultClickListener(this));

        // The pager from the previous instance keeps its items and any running load, and is
        // pointed at this activity.
        if (getLastNonConfigurationInstance() != null)
        {
            loader = (SearchPager)getLastNonConfigurationInstance();
            loader.setActivity(this);
        }
        else
        {
            loader = new SearchPager(this, searchKey, searchType);
            loader.setOffset(0);
            loader.updateCursor();
        }
        // If a load is still running, the rows already loaded are shown. An empty pager starts the
        // first load, using the intent's delay extra or 0. A pager that already has items is
        // redrawn through onDataLoaded.
        if (loader.isLoading())
        {
            setProgressBarIndeterminateVisibility(true);
            showResults(loader.getItems());
        }
        else if (loader.getItems().size() == 0)
        {
            startLoading(getIntent().getExtras() != null ? getIntent().getLongExtra(
                    kSTARTUP_GEOLOC_DELAY, 0) : 0);
        }
        else
        {
            onDataLoaded(loader.getItems());
        }

    }

    private static final String kSTARTUP_GEOLOC_DELAY = "mobi.zenvitia.financiald.NewsActivity.INTENT_EXTRA_STARTUP_GEOLOC_DELAY";

    /**
     * Rebuilds the adapter from every loaded page. Each element of itm is a page ItemList of
     * QuoteItem rows, and all rows are flattened in order into one list. hasMore follows the last
     * page only: at least 10 rows means more may follow, while a last page of 7 rows sets it
     * false.
     */
    private void showResults(ItemList itm)
    {
        // Reset the view.
        resultAdapter.clear();
        // Update the view.
        if (itm != null && itm.size() > 0)
        {
            final int count = itm.size();
            ItemList results = new ItemList();
            results.setType("source");
            for (int i = 0; i < count; i++)
            {
                ItemList s = (ItemList)itm.get(i);
                if (totalCount == 0)
                {
                    totalCount = s.getTotalCount();
                }
                if (s.size() >= 10)
                {
                    // 有更多数据
                    hasMore = true;
                }
                else
                {
                    hasMore = false;
                }
                Iterator itmitr = s.iterator();
                while (itmitr.hasNext())
                {
                    QuoteItem qi = (QuoteItem)itmitr.next();
                    results.add(qi);
                }
            }
            // With no rows, the adapter stays cleared.
            if (results.size() > 0)
                resultAdapter.setItems(results);

        }
        else
        {
            String text = getResources().getString(R.string.no_favor_info);
        }

    }

    /**
     * The starting intent must carry extras, since getExtras is used without a check. "Index"
     * picks the starting type and "Key" fills the search box.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hostContext = this;
        Intent intent = getIntent();
        setContentView(R.layout.search_activity);

        tabIndex = intent.getExtras().getInt("Index", 0);
        initialKey = intent.getExtras().getString("Key");

        // 初始”搜索框“赋值
        searchInput = (EditText)findViewById(R.id.serchText);
        searchInput.setText(initialKey);
        moreButton = (ImageView)findViewById(R.id.search_more);
        // 根据Tab序号选中类型
        switch (tabIndex)
        {
            case 0:
                searchInput.setHint(R.string.tab_main_nav_nearby);
                moreButton.setImageResource(R.drawable.zixun_img_button);
                break;
            case 1:
                searchInput.setHint(R.string.tab_main_nav_tips);
                moreButton.setImageResource(R.drawable.yanjiu_img_button);
                break;
            case 2:
                moreButton.setImageResource(R.drawable.hangqin_img_button);
                break;
        }
        searchButton = (ImageView)findViewById(R.id.search_btn);

        // 选择列表并初始内容
        typeList = (ListView)findViewById(R.id.typeList);
        moreButton = (ImageView)findViewById(R.id.search_more);
        resultList = (ListView)findViewById(R.id.searchResultList);
        // 返回按钮
        backButton = (ImageView)findViewById(R.id.search_back_button);
        backButton.setImageResource(R.drawable.back_icon_clicked_xml);
        // 列表编辑框
        findViewById(R.id.edit_lyt);
        historyList = (ListView)findViewById(R.id.db_list);
        // Starts empty; validateInput fills it with the ids of the selected types.
        searchType = "";

        // 初始搜索类型列表内容
        typeItems = new ItemList();
        // Three types with ids "1" to "3". The first starts selected, and the selectType call at
        // the end of onCreate then applies the intent's tab.
        NavTab type = new NavTab();
        type.setSelected(true);
        type.setName(getString(R.string.tab_main_nav_nearby));
        type.setId("1");
        typeItems.add(type);

        type = new NavTab();
        type.setSelected(false);
        type.setName(getString(R.string.tab_main_nav_tips));
        type.setId("2");
        typeItems.add(type);

        type = new NavTab();
        type.setSelected(false);
        type.setName(getString(R.string.tab_main_nav_self));
        type.setId("3");
        typeItems.add(type);

        typeAdapter = new NavTabAdapter(this);
        typeAdapter.addItems(typeItems);
        typeList.setAdapter(typeAdapter);

        app = ((Foursquared)getApplication());

        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView parent, View view, int position, long id)
            {
                // Choosing a type hides the type list again.
                selectType(position, View.GONE);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                hideKeyboard();
                // Type 2 keeps whatever hint is already set and changes only the icon.
                if (currentType == 0)
                {
                    searchInput.setHint(R.string.tab_main_nav_nearby);
                    moreButton.setImageResource(R.drawable.zixun_img_button);

                }
                else if (currentType == 1)
                {
                    searchInput.setHint(R.string.tab_main_nav_tips);
                    moreButton.setImageResource(R.drawable.yanjiu_img_button);

                }
                else
                {
                    moreButton.setImageResource(R.drawable.hangqin_img_button);
                }

                // A valid key hides the suggestions and reruns initViews; otherwise the prompt set
                // by validateInput is shown.
                if (validateInput(searchInput.getText().toString()))
                {
                    historyList.setVisibility(View.GONE);
                    initViews();

                }
                else
                {
                    DialogUtil.showMessage(hostContext, message);
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                typeList.setVisibility(View.VISIBLE);
            }
        });

        backButton.setOnClickListener(new BackClickListener(this));

        searchInput.addTextChangedListener(new TextWatcher()
        {

            public void afterTextChanged(Editable s)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (currentType == 0)
                {
                    searchInput.setHint(R.string.tab_main_nav_nearby);
                    moreButton.setImageResource(R.drawable.zixun_img_button);
                }
                else if (currentType == 1)
                {
                    searchInput.setHint(R.string.tab_main_nav_tips);
                    moreButton.setImageResource(R.drawable.yanjiu_img_button);

                }
                else
                {
                    moreButton.setImageResource(R.drawable.hangqin_img_button);
                }

                String value = s.toString();

                ListAdapter adapter;
                // Each edit shows the suggestion list in place of the results. Blank text clears
                // the suggestions, and any other text is matched through app.searchStoreList.
                historyList.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                if (value == null || "".equals(value.trim()))
                {
                    historyList.setAdapter(null);
                }
                else
                {
                    // 根据查询条件查询
                    List list = app.searchStoreList(value);
                     adapter = new SearchResultAdapter(ZiXun_YanJiu_Search.this, list,null, 0);
                    historyList.setAdapter(adapter);
                }
            }

        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The row's tag holds its TextView. Copying its text into the box fires the text
                // watcher, which refreshes the suggestions for that text.
                TextView tv = (TextView) view.getTag();
                if (tv != null) {
                    String value = tv.getText().toString();
                    searchInput.setText(value);
                }
            }
        });
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.ACTION_REFRESH);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        receiver = new RefreshReceiver(this);
        registerReceiver(receiver, filter);
        // Applies the intent's tab to the selection marks, icon and hint before the first search
        // is validated.
        selectType(tabIndex, View.VISIBLE);
        typeList.setVisibility(View.GONE);
        // 判断当前的查询条件并展示查询结果
        if (validateInput(initialKey))
        {
            // A valid starting key searches at once; no selected type or an empty key shows the
            // matching prompt instead.
            typeList.setVisibility(View.GONE);
            historyList.setVisibility(View.GONE);
            initViews();
        }
        else
        {
            DialogUtil.showMessage(hostContext, message);
        }
    }

    /**
     * Marks the type at index as the only selected one. It sets the type icon and uses that type's
     * name as the hint, records the index in currentType, and shows suggestions for the current
     * text. The type list gets the given visibility. index must lie within the adapter's items,
     * and the loop walks typeList.getCount entries of those same items.
     */
    final void selectType(int index, int visibility)
    {
        ((NavTab)typeAdapter.items.get(index)).setSelected(true);
        switch (index)
        {
            case 0:
                moreButton.setImageResource(R.drawable.zixun_img_button);
                break;
            case 1:
                moreButton.setImageResource(R.drawable.yanjiu_img_button);
                break;
            case 2:
                moreButton.setImageResource(R.drawable.hangqin_img_button);
                break;
        }
        // 搜索类型选择后更新搜索输入框
        for (int i = 0; i < typeList.getCount(); i++)
        {
            if (i != index)
            {
                ((NavTab)typeAdapter.items.get(i)).setSelected(false);

            }
            else
            {
                searchInput.setHint(((NavTab)typeAdapter.items.get(i)).getName());
            }
        }
        currentType = index;
        // Makes the type list redraw the changed selection marks.
        typeAdapter.notifyDataSetInvalidated();
        typeList.setVisibility(visibility);
        if (historyList != null)
        {
            String value = searchInput.getText().toString();
            resultList.setVisibility(View.GONE);
            if (value == null || "".equals(value.trim()))
            {

                historyList.setAdapter(null);
            }
            else
            {
                // The search button image changes only when there is text to match.
                searchButton.setImageResource(R.drawable.search_btn_bg);
                List list = app.searchStoreList(value);
                final SearchResultAdapter adapter = new SearchResultAdapter(ZiXun_YanJiu_Search.this, list,null, 0);
                historyList.setAdapter(adapter);
            }
            historyList.setVisibility(View.VISIBLE);
        }
        // Null until initViews has run, as during the call from onCreate.
        if (searchingLayout != null)
        {
            searchingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Starts a page load only when none is running, passing the pager's cursor key and the delay.
     * The loading text appears only while the pager has no items, so later pages show just the
     * title bar spinner.
     */
    void startLoading(long delayMillis)
    {
        if (!loader.isLoading())
        {
            setProgressBarIndeterminateVisibility(true);
            if (loader.getItems().size() == 0)
            {
                progressBar.setVisibility(View.VISIBLE);
            
                emptyText.setText(R.string.loading);

            }
            loader.startLoad(this, loader.cursorKey(), delayMillis);
        }
    }

    /**
     * Appends a finished page; shows the no-result text when null came back or nothing was found
     * at all. Then redraws everything and clears the pager's task so isLoading turns false.
     */
    final void onDataLoaded(ItemList page)
    {
        if (page != null)
        {
            loader.addItems(page);
        }
        // For example, an empty first page shows the no-result text, while an empty later page
        // keeps the rows already shown.
        if (page == null || loader.getItems().size() == 0)
        {
            String text = getResources().getString(R.string.no_search_text);
            progressBar.setVisibility(View.GONE);
        
            emptyText.setText(text);
        }
        showResults(loader.getItems());
        // A failed or empty page ends the paging.
        if (page == null || page.size() == 0)
        {
            hasMore = false;
        }
        setProgressBarIndeterminateVisibility(false);
        // Clearing the task is what allows the scroll listener and startLoading to request the
        // next page.
        loader.cancelLoad();
    }

    /**
     * Joins the ids of all selected types into searchType, e.g. types 1 and 3 selected give "1,3",
     * and then checks the key. It returns false and sets message to the type prompt when nothing
     * is selected, or to the key prompt when the text is empty. On success it stores the text in
     * searchKey. inputText must not be null, and whitespace-only text counts as a key.
     */
    private boolean validateInput(String inputText)
    {
        boolean valid = false;
        searchType = "";
        StringBuffer sb = new StringBuffer();
        Iterator it = typeItems.iterator();
        boolean hasType = false;
        while (it.hasNext())
        {
            NavTab t = (NavTab)it.next();
            if (t.isSelected())
            {
                sb.append(t.getId());
                sb.append(",");
            }
        }
        if (sb.length() > 0)
        {
            hasType = true;
            // Drops the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            searchType = sb.toString();
        }

        if (!hasType)
        {
            if (message != null)
            {
                message = null;
            }
            message = new DialogMessage(getString(R.string.check_search_type));
            valid = false;
        }
        else if (inputText.length() > 0)
        {
            searchKey = inputText;
            valid = true;
        }
        else
        {
            if (message != null)
            {
                message = null;
            }
            message = new DialogMessage(getString(R.string.input_search_key));
            valid = false;
        }
        return valid;
    }

    // 隐藏搜索框的软键盘
    private void hideKeyboard()
    {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the registerReceiver call from onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
