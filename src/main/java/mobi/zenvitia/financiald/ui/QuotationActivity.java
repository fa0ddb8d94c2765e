/*
 * Displays a detailed quote and an intraday chart page for one stock named by the launching
 * intent's stockCode, stockName and stockMarket extras. onCreate binds the price views, starts a
 * QuotationLoader and hands the chart URL to a PageLoadThread that reports through loadHandler,
 * after giving the WebView its client, chrome client, touch listener and JavaScript. showQuote
 * takes a StockItem, has loadValues parse it into the values, formattedValues and colors arrays,
 * then reads those arrays back to set each view's text, colour and size. onDestroy cancels the
 * loader, destroys the WebView and drops the arrays.
 */
package mobi.zenvitia.financiald.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import mobi.zenvitia.financial.AppSettings;
import mobi.zenvitia.financial.types.StockItem;
import mobi.zenvitia.financiald.Foursquared;
import mobi.zenvitia.financiald.PageLoadThread;
import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.util.PriceFormatter;
import mobi.zenvitia.financiald.widget.MyScrollLayout;

public class QuotationActivity extends Activity {

    // 提示信息的
    TextView emptyTextView;
    private MyScrollLayout scrollLayout = null;
    private int stateIdle = 0;
    private int stateLoading = 1;
    private int stateError = 2;
    private String optionalTag = "optional";
    Handler loadHandler;
    private Timer pollTimer = null;
    private Animation fadeInAnimation = null;
    // 保留的小数位数
    private int decimalPlaces = 2;
    
    String stockCode;
    
    private String stockName;
    
    String stockMarket;

    private String[] labels;
    
    /**
     * Parsed quote numbers in a fixed order: 0 last price, 1 change percent, 2 change, 3 previous
     * close, 4 open, 5 high, 6 low, 7 volume, 8 turnover; index 3 is the baseline that the price
     * colour comparisons use.
     */
    private float[] values;
    /**
     * The display strings and their colours share one index order, different from values: 0
     * previous close, 1 open, 2 high, 3 low, 4 volume, 5 turnover.
     */
    private String[] formattedValues;
    private int[] colors;
    
    
    private Handler uiHandler = new UpdateHandler(this);
    
    // 图表加载中的视图
    ViewGroup loadingView;
    // 加自选股的按钮
    Button addSelectButton;
    ImageView chartIcon;
    String chartUrl;

    // 股票详情的主体内容
    private ViewGroup tableContent;
    // 当前价格的内容
    private ViewGroup priceInfo;
    // 分时图显示控件
    WebView chartView;
    // 调用行情的 的线程
    private QuotationLoader quoteTask;

    private int styleMode;
    
    private int displayMode;
    
    // 定时更新机制
    Timer refreshTimer;
    
    // 定时更新间隔毫秒数
    long refreshIntervalMillis = 20000L;

    private Context context;

    // 实时价格
    private TextView nowPriceView;
     // 涨跌
    private TextView changeView;
     // 涨跌幅
    private TextView changePercentView;
     // 高
    private TextView highView;
     // 低
    private TextView lowView;    
     // 开
    private TextView openView;         
     // 昨收
    private TextView prevCloseView;         
     // 量
    private TextView volumeView;         
    // 额
    private TextView turnoverView; 

    // 文本过长时使用的字号
    private final int largeTextSize = 14;

    private final int maxTextLength = 6;

    /**
     * Sets only the two mode fields; views, handlers and the loader are set up later in onCreate.
     */
    public QuotationActivity() {

        styleMode = 1;

        displayMode = 2;

    }

    /**
     * Nulls all three arrays; showQuote calls it before reparsing a new quote, and onDestroy calls
     * it so the arrays are not held past the activity.
     */
    private void clearCachedData() {
        labels = null;
        values = null;
        formattedValues = null;
        colors = null;

    }

    /**
     * The page loads on its own thread and reports through loadHandler, so loadHandler has to be
     * assigned before this is called, as onCreate does.
     */
    final void loadChart(WebView webView, String url) {
        new PageLoadThread(loadHandler, webView, url).start();
    }

    /**
     * 显示行情数据
     * 
     * @param stock
     */
    public final void showQuote(StockItem stock) {

    	// 任一字段为 "null" 时不更新显示
        if (stock != null
                && !stock.getLastPrice().equals("null")
                && !stock.getChangePercent().equals("null")
                && !stock.getChange().equals("null")
                && !stock.getPrevClose().equals("null")
                && !stock.getOpen().equals("null")
                && !stock.getHigh().equals("null")
                && !stock.getLow().equals("null")
                && !stock.getVolume().equals("null")
                && !stock.getTurnover().equals("null")) {
        	
            // Arrays from an earlier quote are dropped before reparsing; on the first quote they
            // are still null and this is skipped.
            if (values != null) {
                clearCachedData();
            }
            
            // 加载数组赋值
            // A field that is not a number (an empty one, say) leaves the quote shown as it was.
            try {
                loadValues(stock);
            } catch (NumberFormatException e) {
                return;
            }

            // 当前价格
            float timeValue = values[0];
            float changeVal = values[2]; // 绝对涨跌

            // The last price is coloured by comparing it with the previous close, values[3];
            // compare's result is turned into a colour through colorOf.
            int timeColor = PriceFormatter.compare(timeValue, values[3]);
            String timeString = PriceFormatter.formatPrice(timeValue, decimalPlaces);
            nowPriceView.setText(timeString);
            nowPriceView.setTextColor(PriceFormatter.colorOf(timeColor));
            
            // 涨跌
            timeColor = PriceFormatter.changeColor(changeVal);
            // changeColor already yields a colour here, unlike compare, whose result must
            // go through colorOf.
            changeView.setTextColor(timeColor);
            changeView.setText(PriceFormatter.formatPrice(changeVal, decimalPlaces));
            
            // 涨跌幅
            changePercentView.setTextColor(timeColor);
            // The percent reuses the change's colour, so the two always show the same colour.
            changePercentView.setText(PriceFormatter.formatPercent(values[1],
                    decimalPlaces));

            // 最高价
            highView.setTextColor(colors[2]);
            // Strings longer than six characters switch the view to size 14; for example a
            // formatted high of "12345.67" has eight characters and gets that size.
            if (formattedValues[2].length() > 6) {
                highView.setTextSize(largeTextSize);
            }
            highView.setText(formattedValues[2]);

            // 最低价
            lowView.setTextColor(colors[3]);
            if (formattedValues[3].length() > 6) {
                lowView.setTextSize(largeTextSize);
            }
            lowView.setText(formattedValues[3]);
            
            // 今开
            openView.setTextColor(colors[1]);
            if (formattedValues[1].length() > 6) {
                openView.setTextSize(largeTextSize);
            }
            openView.setText(formattedValues[1]);

            // 昨收
            prevCloseView.setTextColor(colors[0]);
            if (formattedValues[0].length() > 6) {
            	prevCloseView.setTextSize(largeTextSize);
            }
            prevCloseView.setText(formattedValues[0]);
                
            // 量 总手
            volumeView.setTextColor(colors[4]);
            if (formattedValues[4].length() > 6) {
            	volumeView.setTextSize(largeTextSize);
            }
            volumeView.setText(formattedValues[4]);
            
            // 额 金额
            turnoverView.setTextColor(colors[5]);
            if (formattedValues[5].length() > 6) {
            	turnoverView.setTextSize(largeTextSize);
            }
            turnoverView.setText(formattedValues[5]);
        }
    }

    /**
     * 加载数组
     * @param stock
     */
    private void loadValues(StockItem stock) {
        // Every field goes through Float.parseFloat, so a non-numeric field throws before colors
        // and formattedValues are built; showQuote catches the exception and returns before
        // reading them.
        values = new float[9];
        
        // 最近一次成交
        values[0] = Float.parseFloat(stock.getLastPrice());
        // 涨跌幅
        values[1] = Float.parseFloat(stock.getChangePercent());
        // 绝对涨跌
        values[2] = Float.parseFloat(stock.getChange());
        // 昨收
        values[3] = Float.parseFloat(stock.getPrevClose());
        // 今日开盘
        values[4] = Float.parseFloat(stock.getOpen());
        // 最高
        values[5] = Float.parseFloat(stock.getHigh());
        // 最低
        values[6] = Float.parseFloat(stock.getLow());
        // 成交量
        values[7] = Float.parseFloat(stock.getVolume());
        // 成交额
        values[8] = Float.parseFloat(stock.getTurnover());

        // 颜色的数组
        colors = new int[6];
        
        // 显示的数组
        formattedValues = new String[6];
        
        // 昨收
        colors[0] = Color.BLACK;
        // Each price is formatted to decimalPlaces digits and then passed through roundPrice with
        // the same digit count; the previous close stays black because it is the baseline the
        // others are compared with.
        formattedValues[0] = PriceFormatter.roundPrice(
                PriceFormatter.formatPrice(values[3], decimalPlaces),
                decimalPlaces);

        // 今开
        colors[1] = PriceFormatter.colorOf(PriceFormatter.compare(
                values[4], values[3]));
        // Open, high and low are coloured by comparing them with values[3], the previous close,
        // not with the last price.
        formattedValues[1] = PriceFormatter.roundPrice(
                PriceFormatter.formatPrice(values[4], decimalPlaces),
                decimalPlaces);
        
        // 最高
        colors[2] = PriceFormatter.colorOf(PriceFormatter.compare(
                values[5], values[3]));
        formattedValues[2] = PriceFormatter.roundPrice(
                PriceFormatter.formatPrice(values[5], decimalPlaces),
                decimalPlaces);

        // 最低
        colors[3] = PriceFormatter.colorOf(PriceFormatter.compare(
                values[6], values[3]));
        formattedValues[3] = PriceFormatter.roundPrice(
                PriceFormatter.formatPrice(values[6], decimalPlaces),
                decimalPlaces);
        
        // 量(总手)
        colors[4] = Color.BLACK;
        // Volume is formatted from the raw string rather than from values[7]; values[7] is still
        // parsed, so a non-numeric volume stops the whole update.
        formattedValues[4] = PriceFormatter.formatVolume(stock.getVolume(), decimalPlaces);

        // 额
        colors[5] = Color.BLACK;
        // Turnover takes the same format-then-round path as the prices but, like volume, stays
        // black.
        formattedValues[5] = PriceFormatter.roundPrice(
                PriceFormatter.formatPrice(values[8], decimalPlaces),
                decimalPlaces);
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras; getExtras() returns null otherwise and these
        // lookups would throw.
        Bundle extras = getIntent().getExtras();
        stockCode = extras.getString("stockCode");
        stockName = extras.getString("stockName");
        stockMarket = extras.getString("stockMarket");
        this.context = this;
        setContentView(R.layout.stock_chart);

        // 加自选股按钮
        addSelectButton = (Button) findViewById(R.id.addSelbtn);

        // 下边的内容显示
        tableContent = (ViewGroup) findViewById(R.id.tablecontent);
        // 当前价格
        priceInfo = (ViewGroup) findViewById(R.id.now_priceview);
        
        // 实时价格
        nowPriceView = (TextView) findViewById(R.id.nowprice);
        // 涨跌
        changeView = (TextView) findViewById(R.id.updownprice);
        // 涨跌幅
        changePercentView = (TextView) findViewById(R.id.updownpersent);
        // 最高
        highView = (TextView) findViewById(R.id.high_pric);
        // 最低
        lowView = (TextView) findViewById(R.id.low_pric);
        // 今开
        openView = (TextView) findViewById(R.id.today_open);
        // 昨收
        prevCloseView = (TextView) findViewById(R.id.yester_close);
        // 总手
        volumeView = (TextView) findViewById(R.id.total_vol);
        // 金额
        turnoverView = (TextView) findViewById(R.id.total_pric);
        
        // Started once the price views are bound and before the chart views are looked up; this
        // activity is passed for both constructor arguments.
        quoteTask = new QuotationLoader(this, this);
        quoteTask.execute();

        // 分时图
        chartView = (WebView) findViewById(R.id.chartWeb);
        // 加载中视图
        loadingView = (ViewGroup) findViewById(R.id.webloading);
        // 提示信息
        emptyTextView = (TextView) findViewById(R.id.emptyText);
        
        // Assigned here, before the loadChart call at the end of onCreate hands it to the
        // PageLoadThread.
        loadHandler = new ChartHandler(this);

        AppSettings session = ((Foursquared)getApplication()).getSession();
        
        // 设置WebView属性，能够执行Javascript脚本
        chartView.setWebViewClient(new ChartWebViewClient(this));
        chartView.setWebChromeClient(new ChartChromeClient(this));
        // JavaScript is enabled on the chart WebView before the page load starts.
        chartView.getSettings().setJavaScriptEnabled(true);
        chartView.setOnTouchListener(new ChartTouchListener(this));
        
        // The query is appended to the session's chart URL as it stands, e.g. market "sh" and code
        // "600000" add market=sh&code=600000, so any '?' or '&' separator has to come from the
        // session value.
        loadChart(chartView,  session.getChartUrl() + "market=" + stockMarket + "&code=" + stockCode);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    }

    @Override
    protected void onDestroy() {
        // The quote loader is cancelled and the chart view released with the quote arrays.
        quoteTask.cancel(true);
        // After destroy() the WebView must not be used again.
        chartView.destroy();
        clearCachedData();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
