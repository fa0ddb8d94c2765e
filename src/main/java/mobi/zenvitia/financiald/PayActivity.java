/*
 * Lets the user pick a number of months on a wheel, shows the resulting price, and builds an order
 * string for the AliPay activity; a second page offers a phone call. onCreate inflates the pay
 * details page, puts the ali_pay and bank_pay views into a ViewFlipper, and wires the tab texts
 * and indicator images to switch between them. It then embeds the page in the sliding menu scroll
 * view. refreshPrice and the pay branch of onClick compute the same discount and total from
 * monthCount, pricePerMonth and discountRate.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mobi.zenvitia.financiald.adapter.NumberWheelAdapter;
import mobi.zenvitia.financiald.adapter.WheelView;
import mobi.zenvitia.financiald.prefs.UserPrefs;
import mobi.zenvitia.financiald.ui.MainMenuActivity;
import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.ui.PageAdapter;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;

public class PayActivity extends Activity implements View.OnClickListener {

    private String username;// 获取用户名作为订单描述信息

    private String outTradeNo;// 订单号

    private String orderSubject;// 订单名称

    private String orderBody;// 订单详细

    private double totalFee;// 订单总金额

    private TextView payTitleText;// 订单描述信息

    private List paymentItems = new ArrayList();

    /**
     * Months being paid for; package-private, starting at 1.
     */
    int monthCount = 1;

    private double pricePerMonth = 10;

    /**
     * With a rate of 0 the discount is 0 and the total is months times pricePerMonth, e.g. 3
     * months give 30.0.
     */
    private double discountRate = 0;

    private double discount = 0;

    private ViewFlipper payFlipper = null;

    private TextView aliPayTab = null;
    private TextView bankPayTab = null;

    private ImageView aliPayIndicator = null;
    private ImageView bankPayIndicator = null;

    private View aliPayView;
    private View bankPayView;
    private View payDetailsView;

    private MyHorizontalScrollView scrollView;
    private MainMenuActivity mainMenu;

    private Button callPhoneButton;
    private Button backButton;
    private Button payButton;
    private TextView dateSliderTitle;
    private TextView moneyText;
    private TextView titleView;

    /**
     * Recomputes discount and totalFee from monthCount and shows the month title and amount. For
     * example, 6 months at rate 0.1 give discount 6.0 and total 54.0. Nothing happens until
     * onCreate has found dateSliderTitle.
     */
    protected final void refreshPrice() {
        if (dateSliderTitle != null) {
            discount = monthCount * pricePerMonth * discountRate;
            totalFee = monthCount * pricePerMonth - discount;
            dateSliderTitle.setText(getString(R.string.dateSliderTitle, monthCount));
            moneyText.setText(getResources().getString(R.string.moneyText, totalFee));
        }
    }

    /**
     * 点击事件响应
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 拨打电话
            case R.id.btn_callphone:
                String phoneNumber = getString(R.string.customer_service_number);
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                break;
            // 点击返回
            case R.id.leftMenuButton:
                scrollView.toggleMenu();
                ActionNames.setCurrentScrollView(scrollView);
                break;

            // 点击进入alipay客户端
            case R.id.pay:
                intent = new Intent(PayActivity.this, AliPay.class);
                intent.putExtra("username", username);// 向新activity传值

                // 产生订单号
                SimpleDateFormat simpledateformat = new SimpleDateFormat("MMddHHmmss");
                String date = simpledateformat.format(new Date());
                Random ran = new Random();
                outTradeNo = date + ran.nextInt();
                // The number is the ten timestamp digits followed by the first five characters of
                // the random int, which can begin with a minus sign.
                outTradeNo = outTradeNo.substring(0, 15);// 为订单号赋值

                // 订单信息与金额
                discount = monthCount * pricePerMonth * discountRate;
                totalFee = monthCount * pricePerMonth - discount;
                orderSubject = getResources().getText(
                        R.string.ali_pay_subject).toString();
                orderBody = getResources().getText(
                        R.string.ali_pay_body).toString();
                // Each value is wrapped in double quotes as it stands, and the pairs are joined by
                // &; total_fee uses the double's string form, e.g. 30.0.
                String orderInfo = "";

                // 签约合作者身份ID
                orderInfo += "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
                orderInfo += "&";

                // 签约卖家支付宝账号
                orderInfo += "seller=" + "\"" + "YOUR_PARTNER_ID" + "\"";
                orderInfo += "&";

                // 商户网站唯一订单号
                orderInfo += "out_trade_no=" + "\"" + outTradeNo + "\"";
                orderInfo += "&";

                // 商品名称
                orderInfo += "subject=" + "\"" + orderSubject + "\"";
                orderInfo += "&";


                // 商品详情
                orderInfo += "body=" + "\"" + orderBody + "\"";
                orderInfo += "&";

                // 商品金额
                orderInfo += "total_fee=" + "\"" + totalFee + "\"";
                orderInfo += "&";

                // 服务器异步通知页面路径
                orderInfo += "notify_url=" + "\""
                        + "http://notify.pay.example/index.jsp" + "\"";

                intent.putExtra("orderInfo", orderInfo);
                startActivity(intent);
                break;
            case R.id.ali_pay_btn:
            case R.id.ali_pay_bottom:
                // A tab acts only while the other page is showing. The flipper holds aliPayView
                // then bankPayView, so showPrevious and showNext move between just these two. The
                // active tab's text turns orange and its indicator is shown.
                if (payFlipper.getCurrentView() == bankPayView) {
                    payFlipper.showPrevious();
                    payFlipper.findFocus();

                    aliPayTab.setTextColor(Color.rgb(231, 128, 45));
                    bankPayTab.setTextColor(Color.BLACK);

                    aliPayIndicator.setVisibility(View.VISIBLE);
                    bankPayIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.bank_pay_btn:
            case R.id.bank_pay_bottom:
                if (payFlipper.getCurrentView() == aliPayView) {
                    payFlipper.findFocus();
                    payFlipper.showNext();

                    aliPayTab.setTextColor(Color.BLACK);
                    bankPayTab.setTextColor(Color.rgb(231, 128, 45));

                    aliPayIndicator.setVisibility(View.INVISIBLE);
                    bankPayIndicator.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuscrollview);

        // Holds the title bar, tabs and flipper that are shown as the scroll view's content page.
        payDetailsView = LayoutInflater.from(PayActivity.this).inflate(
                R.layout.pay_details, null);
        backButton = (Button) payDetailsView.findViewById(R.id.leftMenuButton);
        backButton.setOnClickListener(this);
        titleView = (TextView) payDetailsView.findViewById(R.id.titleView);
        titleView.setText(R.string.my_pay_label);
        payFlipper = (ViewFlipper) payDetailsView.findViewById(R.id.viewfilter_test);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        username = UserPrefs.getUsername(prefs);

        aliPayView = LayoutInflater.from(PayActivity.this).inflate(
                R.layout.ali_pay, null);
        bankPayView = LayoutInflater.from(PayActivity.this).inflate(
                R.layout.bank_pay_activity, null);
        // The order title, month title, amount and pay button live in aliPayView, and the call
        // button in bankPayView.
        payTitleText = (TextView) aliPayView.findViewById(R.id.titleText);
        dateSliderTitle = (TextView) aliPayView.findViewById(R.id.dateSliderTitleText);
        moneyText = (TextView) aliPayView.findViewById(R.id.moneyText);
        payButton = (Button) aliPayView.findViewById(R.id.pay);
        callPhoneButton = (Button) bankPayView.findViewById(R.id.btn_callphone);

        // 为"立即支付"按钮设置监听器
        payButton.setOnClickListener(this);

        payTitleText.setText(getString(R.string.payTitle, username));

        // 为"拨打电话"按钮设置监听器
        callPhoneButton.setOnClickListener(this);

        // Adding ali first and bank second gives the order the tab handlers rely on.
        payFlipper.addView(aliPayView);
        payFlipper.addView(bankPayView);

        aliPayTab = (TextView) payDetailsView.findViewById(R.id.ali_pay_btn);
        bankPayTab = (TextView) payDetailsView.findViewById(R.id.bank_pay_btn);
        aliPayIndicator = (ImageView) payDetailsView.findViewById(R.id.ali_pay_bottom);
        bankPayIndicator = (ImageView) payDetailsView.findViewById(R.id.bank_pay_bottom);
        aliPayIndicator.setOnClickListener(this);
        bankPayIndicator.setOnClickListener(this);
        aliPayTab.setOnClickListener(this);
        bankPayTab.setOnClickListener(this);

        // Cleared here and checked in onResume, which resets the ActionNames state when the flag
        // is set again by then.
        MyHorizontalScrollView.tabSwitchPending = false;
        scrollView = (MyHorizontalScrollView) this.findViewById(R.id.ScrollView);
        mainMenu = (MainMenuActivity) getIntent().getSerializableExtra("main");
        scrollView.scrollOffset = 1;
        ActionNames.setCurrentScrollView(scrollView);

        View view0 = new View(this);
        view0.setBackgroundColor(Color.TRANSPARENT);
        View[] args = new View[]{view0, payDetailsView};
        // Opened without the main menu (from the older shell's user page), the page slides over an
        // empty panel.
        View menu = mainMenu != null ? mainMenu.leftMenuView : findViewById(R.id.menuPlaceholder);
        // Without a main menu, the placeholder view serves as both the left and the right menu.
        scrollView.attachMenus(args, new PageAdapter(), menu, mainMenu != null ? mainMenu.rightMenuView : menu);

        // The wheel offers 1 to 12 with a month label and passes changes to a listener holding
        // this activity. refreshPrice then shows the starting values.
        WheelView month = (WheelView) aliPayView.findViewById(R.id.month);
        NumberWheelAdapter adapter = new NumberWheelAdapter(1, 12, (byte) 0);
        month.setAdapter(adapter);

        month.initItems();
        month.setLabel("个月");
        month.revealAll();
        month.addChangingListener(new PayActivityItemListener(this)); // 加监听
        month.textSize = 24;
        refreshPrice();
    }

    @Override
    public boolean onKeyDown(int keycode, android.view.KeyEvent keyevent) {
        boolean flag = false;

        // Menu and Back are consumed. Every other key returns false without calling super, so the
        // base class never handles keys here.
        switch (keycode) {
            case KeyEvent.KEYCODE_MENU:
                break;

            case KeyEvent.KEYCODE_BACK:
                if (scrollView.isLeftMenuOpen()) {
                    BackPressHelper.showExitDialog(this);
                } else {
                    scrollView.toggleMenu();
                    ActionNames.setCurrentScrollView(scrollView);
                }

                flag = true;

                break;
        }

        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyHorizontalScrollView.tabSwitchPending) {
            ActionNames.getInstance().resetState();
            MyHorizontalScrollView.tabSwitchPending = false;
        }
    }

    /**
     * Registers this screen's scroll view with ActionNames on each touch the activity receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ActionNames.setCurrentScrollView(scrollView);
        return super.onTouchEvent(event);
    }

}
