/*
 * Sends message 1 to the given handler to signal that loading has started. It then posts the URL
 * load onto the WebView's own thread, because WebView calls must run there, so this thread does no
 * loading itself.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.webkit.WebView;

/**
 * 页面加载线程
 * 
 * 
 */
public final class PageLoadThread extends Thread {
	/**
	 * 接收加载开始消息的handler
	 */
	private Handler loadHandler;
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
	 * @param loadHandler
	 * @param webView
	 * @param url
	 */
	public PageLoadThread(final Handler loadHandler,
			final WebView webView, final String url) {
		super();
		this.loadHandler = loadHandler;
		this.webView = webView;
		this.url = url;
	}

	/**
	 * run方法
	 * 
	 */
	public void run() {
		// 发送详情加载开始消息
		loadHandler.sendEmptyMessage(1);
		webView.post(() -> webView.loadUrl(this.url));
		// With no Runnable target passed to the constructor, this call does nothing.
		super.run();
	}
}
