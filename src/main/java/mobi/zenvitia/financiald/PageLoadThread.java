package mobi.zenvitia.financiald;

import android.webkit.WebView;

/**
 * 页面加载线程
 * 
 * 
 */
final class PageLoadThread extends Thread {
	/**
	 * 线程绑定的activity
	 */
	private MystockwithScrollActivity activity;
	/**
	 * 需要加载的地址
	 */
	private final String url;
	/**
	 * 显示内容的控件
	 */
	private final WebView webView;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param webView
	 * @param url
	 */
	PageLoadThread(final MystockwithScrollActivity activity,
			final WebView webView, final String url) {
		super();
		this.activity = activity;
		this.webView = webView;
		this.url = url;
	}

	/**
	 * run方法
	 * 
	 */
	public void run() {
		// 发送详情加载开始消息
		activity.loadHandler.sendEmptyMessage(1);
		webView.loadUrl(this.url);
		super.run();
	}
}
