/*
 * Shows one 内参 report and handles its attachment. onCreate wires the views, registers an observer
 * on the downloads provider and asks NeicanTaskManager to load the report named by the intent's
 * ItemId. onLoadFinished renders the report into the WebView and, when it has a file url, shows
 * the download link and calls refresh. refresh turns the provider status into codes 12 to 15 for
 * NeicanDownloadHandler and sends one only when it changes. The link queues the download or opens
 * the finished file, and falls back to a dialog offering a PDF reader search.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financial.types.NewsItem;
import mobi.zenvitia.financiald.providers.downloads.AllDownloadsContract;
import mobi.zenvitia.financiald.providers.downloads.DownloadStatus;
import mobi.zenvitia.financiald.util.DialogUtil;

/**
 * 内参详细页面: the report with id "ItemId", and a link to its attachment. The link queues the
 * download, follows its state in the downloads provider, and opens the file once it is done.
 */
public class NeicanActivity extends Activity implements View.OnClickListener {
	/**
	 * Runs the report load; both onLoadFinished and onDestroy cancel it.
	 */
	NeicanTaskManager taskManager = new NeicanTaskManager(this);
	/**
	 * Never assigned in this class; refresh and the link both read it, so it must hold the loaded
	 * report before either can act.
	 */
	NewsItem neicanItem;
	/**
	 * Built anew each time opening the file fails; its confirm button comes back to onClick as
	 * off_btn.
	 */
	Dialog dialog;
	TextView statusText;
	ImageView iconView;
	WebView webView;
	LinearLayout emptyLayout;
	TextView emptyText;
	ProgressBar emptyProgress;
	private NeicanDownloadHandler downloadHandler = new NeicanDownloadHandler(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private NeicanContentObserver downloadObserver;
	/** The download state last sent to downloadHandler (12 to 15), 0 while there is no download. */
	private int downloadState = 0;

	/**
	 * Returns the empty layout to its loading look; onLoadFinished later hides the spinner and
	 * either hides the layout or shows the failure text.
	 */
	final void showLoading() {
		emptyLayout.setVisibility(View.VISIBLE);
		emptyProgress.setVisibility(View.VISIBLE);
		emptyText.setText(R.string.loading);
	}

	/**
	 * Gets the loaded report or null. On null the failure text stays in the empty layout, and a
	 * non-null error also goes to a dialog.
	 */
	static void onLoadFinished(NeicanActivity activity, NewsItem neican, Exception error) {
		activity.taskManager.cancelTask();
		activity.emptyProgress.setVisibility(View.GONE);
		if (neican == null) {
			activity.emptyText.setText(R.string.loading_data_failured);
			if (error != null) {
				DialogUtil.showError(activity, error);
			}
			return;
		}
		activity.emptyLayout.setVisibility(View.GONE);
		// The content is first reduced to plain text by Html.fromHtml and then escaped, so the
		// page shows its text without its own tags; the title is escaped too, the date goes in as
		// it is.
		String html = "<html><head><style type=\"text/css\">body {font-family: serif; font-size: 1.1em; line-height: 1.6em;background:#fff;color:#000;}</style></head><body>"
				+ "<h3>" + TextUtils.htmlEncode(neican.getTitle()) + "</h3>" + "<b>"
				+ activity.getString(R.string.date) + "\uff1a" + neican.getDate() + "</b><br/><br/>"
				+ TextUtils.htmlEncode(Html.fromHtml(neican.getContent()).toString()) + "<br/><br/></body></html>";
		activity.webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
		// Only a report with a file url gets the link; the underlined label is its look before
		// refresh sends any state.
		if (!TextUtils.isEmpty(neican.getFileUrl())) {
			activity.findViewById(R.id.neican_download).setVisibility(View.VISIBLE);
			activity.statusText.setText(Html.fromHtml("<u>" + activity.getString(R.string.download) + "</u>"));
			// refresh reads neicanItem, not the neican argument, so it returns at once unless that
			// field already holds the report.
			activity.refresh();
		}
	}

	/** Sends the attachment's download state to downloadHandler when it has changed. */
	final void refresh() {
		// With no report or no file url there is nothing to track, and downloadState keeps its
		// value.
		if (neicanItem == null || TextUtils.isEmpty(neicanItem.getFileUrl())) {
			return;
		}
		int status = ((Foursquared) getApplication()).getDownloadStatus(neicanItem.getFileUrl());
		// -1 from getDownloadStatus gives 0, status 193 gives 12, a successful status 15, any
		// other completed status 13, and a status not yet completed 14.
		int state = status == -1 ? 0 : status == 193 ? 12 : DownloadStatus.isStatusSuccess(status) ? 15
				: DownloadStatus.isStatusCompleted(status) ? 13 : 14;
		// Only a change is sent: a second success is dropped while downloadState is still 15. A 0
		// is never sent but is stored, so a later new download sends again.
		if (state != 0 && state != downloadState) {
			downloadHandler.sendEmptyMessage(state);
		}
		downloadState = state;
	}

	/** The attachment link, and "confirm" of the no-PDF-reader dialog (look for one in the market). */
	public void onClick(View view) {
		// off_btn is in the no-PDF-reader dialog only, so dialog is set when this branch runs.
		if (view.getId() == R.id.off_btn) {
			dialog.dismiss();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf")));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.market_missing, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		Foursquared app = (Foursquared) getApplication();
		// info is read as the file path at index 0 and the MIME type at 1; null makes the link
		// queue the download instead.
		String[] info = app.getDownloadInfo(neicanItem.getFileUrl());
		// External storage is checked before both queueing and opening.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			DialogUtil.showMessage(this, new DialogMessage(getString(R.string.nosdcard)));
		} else if (info == null) {
			// The report's title names the download in the list; a url already listed only toasts.
			app.queueDownload(neicanItem.getFileUrl(), neicanItem.getTitle(), String.valueOf(neicanItem.getId()));
		} else {
			// Opens the file with its stored MIME type; with no app for that type the dialog
			// offers a PDF reader search.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(info[0])), info[1]);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(R.layout.dialog_layout);
				((TextView) dialog.findViewById(R.id.titleHint)).setText(R.string.no_pdf_down);
				Button cancel = (Button) dialog.findViewById(R.id.relink_btn);
				cancel.setText(R.string.main_cancel);
				// Cancel only dismisses, through NeicanDismissListener; confirm comes back here as
				// off_btn.
				cancel.setOnClickListener(new NeicanDismissListener(this));
				Button confirm = (Button) dialog.findViewById(R.id.off_btn);
				confirm.setText(R.string.main_confirm);
				confirm.setOnClickListener(this);
				dialog.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neican_activity);
		Button back = (Button) findViewById(R.id.leftMenuButton);
		back.setBackgroundResource(R.drawable.back_icon);
		back.setOnClickListener(new NeicanCloseListener(this));
		statusText = (TextView) findViewById(R.id.neican_download_status);
		iconView = (ImageView) findViewById(R.id.neican_download_icon);
		// The status text is the download link, so its taps reach onClick.
		statusText.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web);
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		emptyText = (TextView) findViewById(R.id.emptyText);
		emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
		downloadObserver = new NeicanContentObserver(this);
		// true also reports changes under descendant URIs, so a change to a single download row
		// reaches the observer.
		getContentResolver().registerContentObserver(AllDownloadsContract.CONTENT_URI, true, downloadObserver);
		// A missing ItemId gives 0, so the load is then asked for id 0.
		taskManager.startTask(this, String.valueOf(getIntent().getLongExtra("ItemId", 0)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The observer and any running load are both stopped here, so neither outlives the
		// activity.
		getContentResolver().unregisterContentObserver(downloadObserver);
		taskManager.cancelTask();
	}
}
