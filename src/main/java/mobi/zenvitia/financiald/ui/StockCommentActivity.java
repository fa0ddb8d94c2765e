/*
 * Shows a list of stock comments with a title-bar search for stocks, on a layout that BaseActivity
 * sets up in contentRoot from the layout and title ids passed to it. onCreate binds the views,
 * fills commentList through a CommentListAdapter and a CommentLoadTask, and attaches listeners for
 * comment clicks, search text changes and search result clicks. The right menu button opens the
 * search bar; the search button closes it when the query is empty or starts a StockSearchTask when
 * the network is up. resetSearchView, reached from the left menu button and the back key, drops
 * focus and the keyboard and toggles the navigator menu.
 */
package mobi.zenvitia.financiald.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;
import mobi.zenvitia.financiald.util.NetworkUtil;
import mobi.zenvitia.financiald.widget.CommentListAdapter;

public class StockCommentActivity extends BaseActivity {

    AppSettings            apiClient;
    Foursquared app;
    // 搜索结果
    ItemList               searchResults     = null;
    LinearLayout            loadingLayout        = null;
    ProgressBar             loadingProgress      = null;
    TextView                emptyText            = null;
    ListView                commentList            = null;
    CommentListAdapter commentAdapter = null;
    String                  pageRange            = "0,20";

    private Button          searchToggleButton  = null;
    private TextView        titleText           = null;
    // 搜索框按钮
    ImageView               searchButton        = null;
    // 搜索框
    EditText                searchInput         = null;
    // 搜索的结果列表
    ListView                searchResultList    = null;
    // 搜索的Layout
    private RelativeLayout  searchBar           = null;

    /**
     * Clears focus, hides the keyboard, toggles the navigator's menu and registers navigator with
     * ActionNames as the current scroll view; the search bar's visibility is left as it is.
     */
    private void resetSearchView() {
        searchInput.clearFocus();
        BackPressHelper.hideKeyboard(this, searchInput);
        navigator.toggleMenu();
        ActionNames.setCurrentScrollView(navigator);
    }

    // 隐藏搜索框的软键盘
    static void hideSoftInput(StockCommentActivity activity) {
        ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
    }
    
    @Override
    public void onClick(View v) {
        Log.e("StockCommentActivity", "onClick...");
        switch (v.getId()) {
            case R.id.rightMenuButton:
                // 右菜单键
                searchInput.setPadding(30, 0, 30, 0);
                // Opening search hides the toggle button and the title so the search bar takes
                // their place, then focuses the input.
                searchToggleButton.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                break;
                
            case R.id.search_btn:
                // 进行搜索
                if ("".equals(searchInput.getText().toString())) {
                    // An empty query acts as a cancel: the bar closes and the toggle button and
                    // title come back.
                    searchBar.setVisibility(View.GONE);
                    searchToggleButton.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    // 按市场顺序搜索股票
                    if(NetworkUtil.isNetworkAvailable(this)){
                        // Shows the loading layout and hides the previous results before starting
                        // StockSearchTask with the query text and the string "market".
                        loadingLayout.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        String srText = searchInput.getText().toString();
                        new StockSearchTask(this, srText, "market").execute();
                    }else {
                        Toast.makeText(this, getString(R.string.check_net_work), 3).show();
                    }
                }
                // Runs after both the empty and the non-empty branch, so the keyboard closes
                // whichever way the button was used.
                BackPressHelper.hideKeyboard(this, searchInput);
                
                break;
            case R.id.leftMenuButton:
            	// The left menu button only resets the search view; the case then falls into
            	// default, which just breaks.
            	resetSearchView();
                
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("StockCommentActivity", "onCreate...");
        // A fresh bundle holding the content layout and title string ids goes to BaseActivity in
        // place of savedInstanceState.
        Bundle bundle = new Bundle();
        bundle.putInt("layout", R.layout.stock_comments);// 给内容区设置布局文件Id
        bundle.putInt("title", R.string.mystock);

        // The contentRoot lookups below depend on this call running first.
        super.onCreate(bundle);

        apiClient = ((Foursquared) getApplication()).getSession();
        loadingLayout = (LinearLayout) contentRoot.findViewById(R.id.commsPrgOuter);
        loadingProgress = (ProgressBar) contentRoot.findViewById(R.id.commsemptyProgress);
        emptyText = (TextView) contentRoot.findViewById(R.id.commsemptyText);
        commentList = (ListView) contentRoot.findViewById(R.id.stockcommentList);
        
        searchToggleButton = (Button) contentRoot.findViewById(R.id.rightMenuButton);
        searchToggleButton.setOnClickListener(this);
        searchToggleButton.setVisibility(View.VISIBLE);
        titleText = (TextView) contentRoot.findViewById(R.id.titleView);

        searchInput = (EditText) contentRoot.findViewById(R.id.serchText);
        searchInput.setHint(getString(R.string.search_gupin));
        searchButton = (ImageView) contentRoot.findViewById(R.id.search_btn);
        searchBar = (RelativeLayout) contentRoot.findViewById(R.id.search_ryt);
        searchButton.setOnClickListener(this);
        searchResultList = (ListView) contentRoot.findViewById(R.id.db_list);
        
        commentAdapter = new CommentListAdapter(this,((Foursquared) this.getApplication())
                .getCacheManager());
        commentList.setAdapter(commentAdapter);
        app = (Foursquared)getApplication();
        // 注册列表点击事件
        commentList.setOnItemClickListener(new CommentItemClickListener(this));
        
        // The comment load starts only after commentAdapter has been set on commentList.
        CommentLoadTask commentLoadTask = new CommentLoadTask(this,this);
        commentLoadTask.execute();
        
        /*进行搜索列表的处理，监听输入框的变化*/
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        
        // 搜索结果列表的点击事件
        searchResultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns true only for the back key, which is consumed in both branches; other keys
        // return false without reaching super.onKeyDown.
        boolean flag = false;
        Log.e("KeyCode", String.valueOf(keyCode));

        // 返回键：左菜单打开时交给返回处理，否则退出搜索状态
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the left menu open, back asks whether to exit; otherwise it only resets the
            // search view, so back never finishes the activity directly here.
            if (navigator.isLeftMenuOpen()) {
                BackPressHelper.showExitDialog(this);
            } else {
            	resetSearchView();
            }
            flag = true;
        }
        return flag;
    }
    
    @Override
    protected void onResume() {
        // A pending tab switch, flagged in MyHorizontalScrollView's static field, resets
        // ActionNames once and clears the flag before the normal resume.
        if(MyHorizontalScrollView.tabSwitchPending) {
            ActionNames.getInstance().resetState();
            MyHorizontalScrollView.tabSwitchPending = false;
        }
        super.onResume();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Any touch the activity itself receives closes the keyboard and sets navigator again as
        // the current scroll view before the default handling.
        BackPressHelper.hideKeyboard(this, searchInput);
        ActionNames.setCurrentScrollView(navigator);

        return super.onTouchEvent(evt);
    }
}
