/*
 * Shows one stock's detail screen, using the code, name and market passed in the launching intent.
 * onCreate binds the views and starts several background loads: the quote task, the chart page in
 * a web view, the paged quote list, the F10 article and the comments. Their results come back
 * through showQuoteList, showF10Content and updateQuote, which fill the views. updateQuote parses
 * a StockItem's text fields into floats and colours each cell against the previous close.
 * showQuoteList merges every page held by dataLoader into one adapter list and stores per-item
 * colour pairs in the shared AppConfig params map. In landscape the price panels are hidden and
 * chart page switching is turned off.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AppStats;

import java.util.HashMap;
import java.util.Timer;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.ArticleItem;
import mobi.zenvitia.financial.types.ItemList;
import mobi.zenvitia.financial.types.QuoteItem;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.util.PriceFormatter;
import mobi.zenvitia.financiald.widget.ChartPagerAdapter;
import mobi.zenvitia.financiald.widget.CommentListAdapter;
import mobi.zenvitia.financiald.widget.MyScrollLayout;
import mobi.zenvitia.financiald.widget.QuoteListAdapter;

import org.apache.http.impl.client.DefaultHttpClient;
import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class MystockwithScrollActivity extends Activity {

	TextView progressText; // F10进度文本
	ViewGroup commsPanel; // 评论区进度面板
	ViewGroup hintPanel; // 滑动提示
	/**
	 * Mirrors the "hint_tag" preference as read by updateHintPanel; true keeps the swipe hint
	 * hidden.
	 */
	boolean hintShown;

	// 列表底部加载更多
	protected TextView askForMoreText;
	protected ProgressBar rectangleProgress;
	
	// 个股报价数据
	private int decimalPlaces = 2;
	/**
	 * Set to null by clearQuoteData; no other assignment appears in this class.
	 */
	private String[] labels;
	/**
	 * Nine numbers parsed by updateQuote, in this order: last price, change percent, change,
	 * previous close, open, high, low, volume, turnover. The array is rebuilt on every accepted
	 * quote.
	 */
	private float[] values;
	/**
	 * Six table cells in this order: previous close, open, high, low, volume, turnover. Each index
	 * matches the same index in colors.
	 */
	private String[] formattedValues;
	private int[] colors;
	
	private TextView nowPriceText;
	private TextView upDownPriceText, upDownPercentText;
	private TextView highPriceText, lowPriceText;
	private TextView todayOpenText, yesterCloseText;
	private TextView totalVolText, totalPriceText;	
	
	/** 获得实时数据  */
	private NowPriceTask quoteTask;

	private ListView mainList;
	private ListView commentList;
	WebView chartWeb; // 图表
	WebView f10Web;
	ViewGroup webLoading;
	TextView emptyText;
	Handler loadHandler;

	CommentListAdapter commentAdapter; // 评论
	ViewGroup emptyPanel; // 列表整体进度
	TextView emptyMessage; // 列表整体进度-文本
	TextView commentsEmptyText;
	ProgressBar emptyProgress;
	ProgressBar commentsProgress;

	ProgressBar outerProgress; // f10进度
	QuoteListAdapter quoteListAdapter; // 列表
	ImageView imageView;
	MyScrollLayout scrollLayout = null;
	/**
	 * The same map object as AppConfig params. Keys are quote ids parsed to Long; each value is an
	 * int pair, and new ids get {Color.BLACK, Theme.brandColor}.
	 */
	public HashMap colorMap;
	
	private int tabIdle = 0;
	private int tabChart = 1;
	private int tabComments = 2;
	

	String optionalValue="optional";
	boolean inWatchlist;
	private Timer hideTimer = null;
	private Animation fadeIn = null;
	
	Timer refreshTimer;
	private int currentTab = 1;
	private int lastTab = 2;
	private final DefaultHttpClient httpClient = new DefaultHttpClient();
	long delayMillis = 20000L;
	

	/**
	 * Accumulates every loaded page; showQuoteList adds each new result and then rebuilds the
	 * whole list from getItems.
	 */
	MystockTaskManager dataLoader = new MystockTaskManager(this);

	/**
	 * Zero means not yet known; showQuoteList copies a page's total count into it the first time
	 * it sees a non-zero value.
	 */
	int lastPageId = 0;
	/**
	 * Reflects only the last page merged: a page of ten or more items means more may follow.
	 */
	boolean hasMoreData = true;
	
	MystockF10Loader f10Loader = new MystockF10Loader(this);
	MystockCommentsLoader commentLoader = new MystockCommentsLoader(this);
	private Handler uiHandler = new MystockUiHandler(this);
	public Handler messageHandler = new MystockEventHandler(this);
	private View.OnClickListener addClickListener = new AddStockClickListener(this);
	
	String stockCode;
	private String stockName;
	String stockMarket;
	Context context;

	String optionLabel ; //标题
	String optionTitle ; //弹窗提示标题
	String optionInfo  ; //弹窗提示内容
	String optionTag; // 提交的操作: insert 或 delete
	String extraInfo;
	Button addButton;
	private ViewFlow viewFlow;
	private ChartPagerAdapter flowAdapter;
	private View footerView;
	private ViewGroup topPanel, bottomPanel, nowPriceView,tableContent;
	private TitleFlowIndicator flowIndicator;
	private DisplayMetrics displayMetrics;

	/**
	 * Only textSizeLarge is used in this class, on table cells whose text is longer than six
	 * characters. A later shorter value does not reset the size.
	 */
	private final int textSizeLarge = 14;
	private final int textSizeSmall = 6;
	
	/**
	 * Each call starts a new thread that reports through loadHandler, so loadHandler must be
	 * assigned first; onCreate sets it before loading the chart.
	 */
	final void loadChartHtml(WebView view, String uri) {
		new PageLoadThread(loadHandler, view, uri).start();
	}	

	// 列表数据加载完成后合并各页并刷新列表
	static void showQuoteList(MystockwithScrollActivity activity, ItemList result) {
		// A null result skips the merge, but the list is still rebuilt from the pages already
		// held.
		if (result != null) {
			activity.dataLoader.addItems(result);
			// The colour map is re-read from AppConfig on every result and written back below, so
			// entries added here are shared.
			activity.colorMap = AppConfig.getInstance().params;
			// Only the first page of the result is scanned. Ids already in the map keep their
			// pair, and Long.parseLong throws NumberFormatException for a non-numeric id.
			if (result.size() > 0 && ((ItemList) result.get(0)).size() > 0) {
				for (int i = 0; i < ((ItemList) result.get(0)).size(); i++) {
					if (!activity.colorMap.containsKey(Long.parseLong(((QuoteItem) ((ItemList) result.get(0))
							.get(i)).id))) {
						int[] colorPair = {Color.BLACK, Theme.brandColor};
						activity.colorMap.put(Long.parseLong(((QuoteItem) ((ItemList) result.get(0))
								.get(i)).id), colorPair);
					}
				}
			}
		}
		// The footer's "load more" text is hidden on every result, before the list is rebuilt.
		activity.askForMoreText.setVisibility(View.GONE);
		ItemList pages = activity.dataLoader.getItems();
		// The adapter is emptied first. If no pages are held, the list stays empty and only the
		// empty message changes.
		activity.quoteListAdapter.clear();
		AppConfig.getInstance().putParams(activity.colorMap);
		if (pages != null && pages.size() > 0) {
			int size = pages.size();
			ItemList merged = new ItemList();
			merged.setType("source");
			for (int i = 0; i < size; i++) {
				ItemList page = (ItemList) pages.get(i);
				if (activity.lastPageId == 0) {
					activity.lastPageId = page.getTotalCount();
				}
				// Overwritten for each page, so the last page decides. For example, pages of 10,
				// 10 and 4 items leave hasMoreData false.
				if (page.size() >= 10) {
					activity.hasMoreData = true;
				} else {
					activity.hasMoreData = false;
				}
				for (QuoteItem item : (Iterable<QuoteItem>) page) {
					merged.add(item);
				}
			}
			// If pages exist but all are empty, the empty panel keeps whatever state it already
			// had.
			if (merged.size() > 0) {
				activity.emptyPanel.setVisibility(View.GONE);
				activity.emptyProgress.setVisibility(View.GONE);
				activity.emptyMessage.setVisibility(View.GONE);
				activity.quoteListAdapter.setItems(merged);
			}
		} else {
			activity.emptyProgress.setVisibility(View.GONE);
			activity.emptyMessage.setText(R.string.no_data);
		}
		// The loader task is cancelled after every result, whether or not any data arrived.
		activity.dataLoader.cancelTask();
	}
	
	final void updateHintPanel() {
		// 未设置 hint_tag 时显示滑动提示
		hintShown = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hint_tag", false);
		if (hintShown) {
			hintPanel.setVisibility(View.GONE);
		} else {
			hintPanel.setVisibility(View.VISIBLE);
		}
	}

	// 将F10内容显示到网页中
	static void showF10Content(MystockwithScrollActivity activity, ItemList result) {
		// Only the first article's content reaches the page, with its markup. An empty result
		// leaves the web view untouched.
		int size = result.size();
		// result must not be null, because size() is called on it first. Titles are gathered
		// alongside the contents.
		if (size > 0) {
			String[] titles = new String[size];
			String[] contents = new String[size];
			for (int i = 0; i < size; i++) {
				titles[i] = ((ArticleItem) result.get(i)).getTitle();
				contents[i] = ((ArticleItem) result.get(i)).getContent();
			}
			String html = new StringBuffer()
					.append("<html><head><style type=\"text/css\">body {font-family: serif; font-size: 1.1em; line-height: 1.6em;background:#fff;color:#000;} img{max-width:300px;border:solid 2px #EEE;display:block} a{color: #000;}</style></head><body>")
					.append(contents[0]).append("<br/><br/><br/><br/></body></html>").toString();
			// Loaded with an empty base URL and UTF-8 encoding, so the inline style rules apply to
			// the article markup.
			activity.f10Web.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
			activity.f10Web.setEnabled(false);
			return;
		}
	}

	final void loadListData() {
		// Prevents a second concurrent load; the task fetches whatever page key dataLoader
		// currently holds.
		if (!dataLoader.isRunning()) {
			setProgressBarIndeterminateVisibility(true);
			dataLoader.startTask(this, dataLoader.getPageKey());
		}
	}


	private void clearQuoteData() {
		// 释放报价数据
		labels = null;
		values = null;
		formattedValues = null;
		colors = null;
	}

	public final void updateOptionTexts() {
		// The delete texts are chosen when the stock is already in the watchlist, otherwise the
		// add texts; other code reads these three fields.
		if (inWatchlist)
		{
			optionLabel=getResources().getString(R.string.del_option);
			optionTitle=getResources().getString(R.string.del_option_title);
			optionInfo=getResources().getString(R.string.del_option_info);
		}
		else
		{
			optionLabel = getResources().getString(R.string.add_option);		
			optionTitle = getResources().getString(R.string.add_option_title);
			optionInfo = getResources().getString(R.string.add_option_info);
		}			
		
	}
	

	public final void updateQuote(StockItem stockItem) {
		// 更新股票报价
		if (stockItem == null )
			
			return;
		// Each field is checked for the literal text "null". If any one field matches, or one
		// that passes is not a number, the method returns and the previous quote stays on screen.
		if (stockItem.getLastPrice().equals("null"))
			return;
		if (stockItem.getChangePercent().equals("null"))
			return;
		if (stockItem.getChange().equals("null"))
			return;
		if (stockItem.getPrevClose().equals("null"))
			return;
		if (stockItem.getOpen().equals("null"))
			return;
		if (stockItem.getHigh().equals("null"))
			return;
		if (stockItem.getLow().equals("null"))
			return;
		if (stockItem.getVolume().equals("null"))
			return;
		if (stockItem.getTurnover().equals("null"))
			return;
		
		// Clearing here means a later parse failure leaves colors and formattedValues null and
		// values only partly filled.
		if (values != null) {			
			clearQuoteData();
		}
		values = new float[9];

		try {
			values[0] = Float.parseFloat(stockItem.getLastPrice()); // 现价
			values[1] = Float.parseFloat(stockItem.getChangePercent()); // 涨跌幅
			values[2] = Float.parseFloat(stockItem.getChange()); // 涨跌价
			values[3] = Float.parseFloat(stockItem.getPrevClose()); // 昨收
			values[4] = Float.parseFloat(stockItem.getOpen()); // 今开
			values[5] = Float.parseFloat(stockItem.getHigh()); // 最高
			values[6] = Float.parseFloat(stockItem.getLow()); // 最低
			values[7] = Float.parseFloat(stockItem.getVolume()); // 总量
			values[8] = Float.parseFloat(stockItem.getTurnover()); // 总金额
		} catch (NumberFormatException e) {
			return;
		}

		colors = new int[6]; // 取得了6个报价数据
		formattedValues = new String[6];

		colors[0] = Color.BLACK; // 昨收black
		formattedValues[0] = PriceFormatter.roundPrice(
				PriceFormatter.formatPrice(values[3], decimalPlaces), decimalPlaces);// yesterClose

		// compare ranks the open against the previous close (values[3]), and colorOf turns that
		// rank into a text colour. High and low use the same rule.
		colors[1] = PriceFormatter.colorOf(PriceFormatter.compare(
				values[4], values[3])); // 今开
		formattedValues[1] = PriceFormatter.roundPrice(
				PriceFormatter.formatPrice(values[4], decimalPlaces), decimalPlaces);// todayOpen

		colors[2] = PriceFormatter.colorOf(PriceFormatter.compare(values[5],
						values[3])); // 最高
		formattedValues[2] = PriceFormatter.roundPrice(
				PriceFormatter.formatPrice(values[5], decimalPlaces), decimalPlaces);

		colors[3] = PriceFormatter.colorOf(PriceFormatter.compare(values[6],
				values[3])); // 最低
		formattedValues[3] = 
				PriceFormatter.roundPrice(
				PriceFormatter.formatPrice(values[6], decimalPlaces), decimalPlaces);

		colors[4] = Color.BLACK; // 总量black
		// Volume is formatted from the original string, not from the parsed float in values[7].
		formattedValues[4] = PriceFormatter.formatVolume(stockItem.getVolume(), decimalPlaces);// totalCount

		colors[5] = Color.BLACK; // 总额black
		formattedValues[5] = 
				PriceFormatter.roundPrice(
					PriceFormatter.formatPrice(values[8], decimalPlaces), decimalPlaces);// totalPrice

		// 现价
		int nowPriceColor = PriceFormatter.compare(values[0], values[3]);

		String nowPrice = PriceFormatter.formatPrice(values[0], decimalPlaces);
		nowPriceText.setText(nowPrice);
		nowPriceText.setTextColor(PriceFormatter.colorOf(nowPriceColor));

		// 涨跌
		int upDownColor = PriceFormatter.changeColor(values[2]);

		upDownPriceText.setTextColor(upDownColor);
		upDownPriceText.setText(PriceFormatter.formatPrice(values[2],
				decimalPlaces)); // 涨跌价

		upDownPercentText.setTextColor(upDownColor);

		upDownPercentText.setText(PriceFormatter.formatPercent(values[1],
				decimalPlaces)); // 涨跌幅

		highPriceText.setTextColor(colors[2]); // 最高
		// For example, "1234.56" has seven characters and switches to size 14, while "12.34" keeps
		// the layout size.
		if (formattedValues[2].length() > 6) {
			highPriceText.setTextSize(textSizeLarge);
		}
		highPriceText.setText(formattedValues[2]);

		lowPriceText.setTextColor(colors[3]); // 最低
		if (formattedValues[3].length() > 6) {
			lowPriceText.setTextSize(textSizeLarge);
		}
		lowPriceText.setText(formattedValues[3]);

		todayOpenText.setTextColor(colors[1]); // 今开
		if (formattedValues[1].length() > 6) {
			todayOpenText.setTextSize(textSizeLarge);
		}
		todayOpenText.setText(formattedValues[1]);

		yesterCloseText.setTextColor(colors[0]); // 昨收
		if (formattedValues[0].length() > 6) {
			yesterCloseText.setTextSize(textSizeLarge);
		}
		yesterCloseText.setText(formattedValues[0]);



		totalVolText.setTextColor(colors[4]); // 总量

		if (formattedValues[4].length() > 6) {
			totalVolText.setTextSize(textSizeLarge);
		}
		totalVolText.setText(formattedValues[4]);

		totalPriceText.setTextColor(colors[5]); // 总额
		if (formattedValues[5].length() > 6) {
			totalPriceText.setTextSize(textSizeLarge);
		}
		totalPriceText.setText(formattedValues[5]);

		
	}	
	
	// 方向调整
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In portrait, page switching is re-enabled and, on the first flow page, all panels come
		// back with the chart faded in.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			viewFlow.setSwitchingEnabled(true);
			if (viewFlow.getSelectedItemPosition() == 0) {
				topPanel.setVisibility(View.VISIBLE);
				bottomPanel.setVisibility(View.VISIBLE);
				nowPriceView.setVisibility(View.VISIBLE);
				tableContent.setVisibility(View.VISIBLE);
				chartWeb.setVisibility(View.VISIBLE);		
				chartWeb.startAnimation(fadeIn);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Switching is disabled so the flow stays on its current page. On the first page
			// everything but the chart is hidden, and fadeIn must already be loaded.
			viewFlow.setSwitchingEnabled(false);
			if (viewFlow.getSelectedItemPosition() == 0) {
				topPanel.setVisibility(View.GONE);
				bottomPanel.setVisibility(View.GONE);
				nowPriceView.setVisibility(View.GONE);
				tableContent.setVisibility(View.GONE);
				chartWeb.setVisibility(View.VISIBLE);		
				chartWeb.startAnimation(fadeIn);
			}
		}		
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取传入的股票信息
		Bundle extras = getIntent().getExtras();
		this.colorMap = AppConfig.getInstance().params;
		
		stockCode = extras.getString("stockCode");
		stockName = extras.getString("stockName");
		stockMarket = extras.getString("stockMarket");	
		context = this;				
		setContentView(R.layout.stock_activity_1); // 首先加载个股详情Main
		addButton = (Button) findViewById(R.id.addSelbtn);
		TextView dspStockName = (TextView) findViewById(R.id.stockName);
		dspStockName.setText(stockName);
		
		// 个股详情数据
		MystockTask mytask=new MystockTask(this, stockCode);
		mytask.execute();
		
		// 图表区滚动
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		flowIndicator = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
        flowAdapter = new ChartPagerAdapter(this);
        viewFlow.setAdapter(flowAdapter);        
        flowIndicator.setTitleProvider(flowAdapter);
        viewFlow.setFlowIndicator(flowIndicator);
                
		hintPanel = (ViewGroup) findViewById(R.id.hint_panel);
		updateHintPanel();
		topPanel = (ViewGroup) findViewById(R.id.top_panel);
		bottomPanel = (ViewGroup) findViewById(R.id.bottom_panel);
        
		// 下方表格内容：当前价、涨跌、涨跌幅、高、低、今开、昨收、总数、总额
		// 表格区
		tableContent = (ViewGroup) findViewById(R.id.tablecontent);
		nowPriceView = (ViewGroup) findViewById(R.id.now_priceview);
		nowPriceText = (TextView) findViewById(R.id.nowprice);
		upDownPriceText = (TextView) findViewById(R.id.updownprice);
		upDownPercentText = (TextView) findViewById(R.id.updownpersent);

		highPriceText = (TextView) findViewById(R.id.high_pric);
		lowPriceText = (TextView) findViewById(R.id.low_pric);
		todayOpenText = (TextView) findViewById(R.id.today_open);
		yesterCloseText = (TextView) findViewById(R.id.yester_close);
		totalVolText = (TextView) findViewById(R.id.total_vol);
		totalPriceText = (TextView) findViewById(R.id.total_pric);
		
		//获得实时数据
		quoteTask = new NowPriceTask(this, this);
		// The price text views are already bound at this point, so updateQuote can write to them.
		quoteTask.execute();

		chartWeb = (WebView) findViewById(R.id.chartWeb);
		webLoading = (ViewGroup) findViewById(R.id.webloading);
		emptyText = (TextView) findViewById(R.id.emptyText);
		loadHandler = new MystockMessageHandler(this);
		// The application object supplies the chart URL prefix; the market and code are appended
		// as query parameters.
		final Foursquared foursquared = (Foursquared) getApplication();
		final AppSettings settings = foursquared.getSession();
		chartWeb.setWebViewClient(new MystockwithScrollWebClient(this));				
		chartWeb.setWebChromeClient(new ProgressChromeClient(this));		
		WebSettings webSettings = chartWeb.getSettings();
		// The chart page needs JavaScript, and its load progress goes to ProgressChromeClient.
		webSettings.setJavaScriptEnabled(true);

		chartWeb.setOnTouchListener(new ClearFocusOnTouchListener(this));
		// 加载图表
		loadChartHtml(chartWeb, settings.getChartUrl() + "market="+ stockMarket + "&code=" + stockCode);

		// 加载动画
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		
		this.colorMap = AppConfig.getInstance().params;
			
		// 列表
		mainList = (ListView) findViewById(R.id.listView1);		
				
		footerView = View.inflate(this,R.layout.listview_footer, null); 
		// The footer is added before setAdapter below; older Android versions reject addFooterView
		// once an adapter is set.
		mainList.addFooterView(footerView, null, true);
		// The footer's own views are looked up in the footer: the list adds it to the window only
		// when it lays out.
		askForMoreText = (TextView) footerView.findViewById(R.id.ask_for_more);		
		rectangleProgress = (ProgressBar) footerView.findViewById(R.id.rectangleProgressBar);
				
		emptyPanel = (ViewGroup) findViewById(R.id.empty);
		// R.id.emptyText also exists in other containers, so each one is looked up inside its own
		// panel rather than the window.
		emptyMessage = (TextView) emptyPanel.findViewById(R.id.emptyText);
		emptyProgress = (ProgressBar) emptyPanel
				.findViewById(R.id.emptyProgress);
		
		quoteListAdapter=new QuoteListAdapter(context,((Foursquared)getApplication()).getCacheManager());
		mainList.setAdapter(quoteListAdapter);

		// 加载list数据
		if (dataLoader == null) {
			dataLoader = new MystockTaskManager(this);
		}
		// The list starts again from page 0 with the default page size before the first load.
		dataLoader.setPage(0);
		dataLoader.resetPageSize();

		loadListData();// 后台加载
		// 加载F10
		if (f10Loader == null)
			f10Loader = new MystockF10Loader(this);
		ViewGroup vgP = (ViewGroup) findViewById(R.id.f10progessbarOuter);
		// These share ids with the list's empty panel and are found inside the F10 container so
		// they are separate views.
		outerProgress = (ProgressBar) vgP.findViewById(R.id.emptyProgress);
		progressText = (TextView) vgP.findViewById(R.id.emptyText);
		f10Web = (WebView) findViewById(R.id.f10web);
		// Only one F10 load runs at a time; the result reaches showF10Content.
		if (!f10Loader.isLoading()) {
			setProgressBarIndeterminateVisibility(true);
			f10Loader.startLoad(this);
		}				
		// 评论区
		commentList = (ListView) findViewById(R.id.stockcommentList);

		commsPanel = (ViewGroup) findViewById(R.id.commsPrgOuter);
		commentsEmptyText = (TextView) commsPanel
				.findViewById(R.id.commsemptyText);
		commentsProgress = (ProgressBar) commsPanel
				.findViewById(R.id.commsemptyProgress);
		
		commentAdapter=new CommentListAdapter(context,((Foursquared)getApplication()).getCacheManager());
		commentList.setAdapter(commentAdapter);
		// Comments load right away, with commentsProgress and commentsEmptyText bound first.
		commentLoader.start(this); 		

		// 监听
		addButton.setOnClickListener(addClickListener);

		
		mainList.setOnScrollListener(new MystockScrollListener(this));
		mainList.setOnItemClickListener(new MystockItemClickListener(
				this));
		mainList
				.setOnItemLongClickListener(new MystockItemLongClickListener(
						this));


		hintPanel.setOnClickListener(new MystockClickListener(
				this));
		hintPanel.setOnTouchListener(new MystockTouchListener(
				this));
				
		displayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// A landscape start hides the panels whatever flow page is shown and, unlike
		// onConfigurationChanged, leaves page switching as it is.
		if (displayMetrics.widthPixels>displayMetrics.heightPixels)
		{
			topPanel.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.GONE);
			nowPriceView.setVisibility(View.GONE);
			tableContent.setVisibility(View.GONE);	
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the quote arrays before the activity is torn down.
		clearQuoteData();
		super.onDestroy();
	}

	
	@Override
	public void onPause() {
		super.onPause();
        // Sent on every pause, whether or not anything changed on this screen.
        this.sendBroadcast(new Intent("mobi.zenvitia.financiald.intent.action.REFRESH_INVIDUALSHARE"));
        
        // 统计
		AppStats.onPause(this);	

		
	}

	@Override
	public void onResume() {
		super.onResume();

	    // 统计
		AppStats.onResume(this);
		
	
	}
}
