/*
 * Shows the download list as a page inside a sliding-menu scroll view, backed by a cursor over the
 * downloads provider sorted newest first. onCreate registers a content observer, inflates the
 * page, wires the side menus and binds the list. Tapping a row opens a popup whose actions (open,
 * pause, resume, retry, delete, details) act on the row index held in selected and the row view
 * held in popView. Per-row data is read from maps keyed by list position or by row view, and each
 * refresh re-queries the provider and swaps the new cursor into the adapter, while download
 * control itself goes through the application object.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mobi.zenvitia.financial.network.DialogMessage;
import mobi.zenvitia.financiald.providers.downloads.AllDownloadsContract;
import mobi.zenvitia.financiald.providers.downloads.DownloadStatus;
import mobi.zenvitia.financiald.ui.MainMenuActivity;
import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.ui.PageAdapter;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;
import mobi.zenvitia.financiald.util.DialogUtil;
import mobi.zenvitia.financiald.util.ScreenUtil;

public class AppDownloadPageActivity extends Activity implements View.OnClickListener {	
	private DownloadObserver downloadObserver;
	private DownloadAdapter adapter = null;
	ListView l_page = null;
	private Map downloadIds = new HashMap();
	private Cursor cursor = null;
	/**
	 * Position of the row whose popup was opened last; the popup actions and updatePopupState both
	 * compare against it.
	 */
	int selected = 0;
	View popView = null;
	/**
	 * The path, MIME type, item id and URL maps are read by list position (the boxed value of
	 * selected), while states and rowIds are read by row view; a row view missing from states or
	 * rowIds makes the int unboxing in showPopup, toggleDownloadControl or the stop action throw.
	 */
	Map filePaths = new HashMap();
	Map mimeTypes = new HashMap();
	Map itemIds = new HashMap();
	Map urls = new HashMap();
	Map states = new HashMap();
	Map rowIds = new HashMap();
	Dialog pdf_dialog = null;
	TextView lookat_btn = null;
	TextView stop_btn = null;
	TextView start_btn = null;
	TextView more_btn = null;
	TextView delete_btn = null;
	TextView downagain = null;
	/**
	 * Popup states used only by updatePopupState; they are this class's own codes and differ from
	 * the provider status values that showPopup switches on.
	 */
	private final int pausedstatus = 100;
	private final int runstatus = 200;
	private final int okstatus = 300;
	private final int errstatus = 400;	
	
	private Context con;
	private View pageView;
	private MyHorizontalScrollView scrollView;
	private MainMenuActivity mainMenu;
	/**
	 * Needs pageView inflated first, since the title bar buttons are looked up in it; clearing the
	 * pending tab-switch flag here keeps onResume from resetting ActionNames on this opening.
	 */
	private void showScrollView()
	{				
		MyHorizontalScrollView.tabSwitchPending = false;
		
		scrollView = (MyHorizontalScrollView) findViewById(R.id.ScrollView);
		// The main menu arrives as a serializable extra and may be null, which the menu choice
		// below allows for.
		mainMenu = (MainMenuActivity) getIntent().getSerializableExtra("main");
		scrollView.scrollOffset=1;
		
		ActionNames.setCurrentScrollView(scrollView);
		
		Button lfBtn = (Button) pageView.findViewById(R.id.leftMenuButton);
		View rgBtn = pageView.findViewById(R.id.rightMenuButton);
		TextView titleView = (TextView) pageView.findViewById(R.id.titleView);
		rgBtn.setVisibility(View.GONE);
		titleView.setText(getString(R.string.mydownload));					
		lfBtn.setOnClickListener(this);
		
		View viewLeft = new View(this);
		View viewRight = new View(this);
		viewLeft.setBackgroundColor(Color.TRANSPARENT);
		viewRight.setBackgroundColor(Color.TRANSPARENT);
		// The page is the second panel, after a transparent blank view.
		View[] views = new View[]{viewLeft,pageView};				
		//增加左右界面ｍｅｎｕ菜单
		// Opened without the main menu (e.g. from the hot news menu), the page slides over an empty panel.
		View menu = mainMenu != null ? mainMenu.leftMenuView : findViewById(R.id.menuPlaceholder);
		scrollView.attachMenus(views, new PageAdapter(), menu, mainMenu != null ? mainMenu.rightMenuView : menu);		
	}

	/**
	 * Binds the list to a managed cursor with the full projection, including the hint column that
	 * the retry action later reads through the adapter; touch and item clicks go to helper
	 * listeners that take this activity, and states is emptied so no row status from an earlier
	 * binding remains.
	 */
	private void initialList() {
			cursor = managedQuery(
					AllDownloadsContract.CONTENT_URI,
					new String[] { "_id", "title",
							"uri", "status",
							"total_bytes",
							"current_bytes", "_data",
							"description",
							"mimetype", "itemid",
							"hint" }, null, null,
					"_id DESC");

			l_page = (ListView) pageView.findViewById(R.id.downloadpage_list);
			adapter = new DownloadAdapter(this, this, cursor);
			l_page.setOnItemClickListener(new AppDownloadItemClickListener(this));
			l_page.setAdapter(adapter);
			l_page.setOnTouchListener(new AppDownloadTouchListener(this));
			states.clear();
	}


	/**
	 * Lets the application switch the download between running and paused, by the provider row id
	 * stored for the row view.
	 */
	private void toggleDownloadControl(View view) {
		int id = (Integer) rowIds.get(view);
		Foursquared app = (Foursquared) getApplication();
		app.toggleDownloadControl(id);
	}

	final void updatePopupState(int id, int status) {
		// Changes nothing unless the popup is open for this same position; any status besides the
		// first three, errstatus included, leaves only the download-again action visible.
		if(popupWindow != null && popupWindow.isShowing() && id==selected){ 
			switch (status) {
			case pausedstatus:
				lookat_btn.setVisibility(View.GONE);
				stop_btn.setVisibility(View.GONE);
				start_btn.setVisibility(View.VISIBLE);
				downagain.setVisibility(View.GONE);
				break;
			case runstatus:
				lookat_btn.setVisibility(View.GONE);
				stop_btn.setVisibility(View.VISIBLE);
				start_btn.setVisibility(View.GONE);
				downagain.setVisibility(View.GONE);
				break;
			case okstatus:	
				lookat_btn.setVisibility(View.VISIBLE);
				stop_btn.setVisibility(View.GONE);
				start_btn.setVisibility(View.GONE);
				downagain.setVisibility(View.GONE);
				break;
			default:
				lookat_btn.setVisibility(View.GONE);
				stop_btn.setVisibility(View.GONE);
				start_btn.setVisibility(View.GONE);	
				downagain.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	// Fills one list row with title and progress, and keeps the open popup in step with the row's status
	final void bindItemView(int position, View itemView, String data, int status, long currentBytes,
			long totalBytes, String title) {
		l_page.getSelectedItemPosition();
		boolean completed = DownloadStatus.isStatusCompleted(status);
		TextView titleText = (TextView) itemView.findViewById(R.id.applist_item_title);
		TextView percentText = (TextView) itemView.findViewById(R.id.applist_download_persent);
		ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.applist_download_ProgressBar);
		// Rows with no _data value keep their title and progress as they were.
		if (data != null) {
			titleText.setText(title != null && title.length() != 0 ? title
					: getResources().getString(R.string.download_unknown_title));
			if (completed) {
				percentText.setVisibility(View.GONE);
				if (DownloadStatus.isStatusSuccess(status)) {
					updatePopupState(position, okstatus);
				} else {
					updatePopupState(position, errstatus);
				}
				progressBar.setVisibility(View.GONE);
			} else if (currentBytes > 0L) {
				progressBar.setVisibility(View.VISIBLE);
				// Multiplying in long before dividing keeps large sizes from overflowing, and the
				// result truncates: 512 of 2048 bytes gives 25, and a total of 0 or less shows 0%.
				int progress = totalBytes > 0L ? (int) (100L * currentBytes / totalBytes) : 0;
				percentText.setVisibility(View.VISIBLE);
				int percent = totalBytes > 0L ? (int) (currentBytes * 100L / totalBytes) : 0;
				percentText.setText(String.valueOf(percent) + "%");
				progressBar.setProgress(progress);
				// Only status 192, the value for which showPopup shows the stop action, moves the
				// open popup into the running layout.
				if (status == 192) {
					updatePopupState(position, runstatus);
				}
			} else if (currentBytes <= 0L) {
				updatePopupState(position, errstatus);
			}
		}
	}

	// Shows the action popup for a row, below it or above it when there is no room at the bottom
	final void showPopup(View anchor, int position) {
		// The row view must have an entry in states, or the unboxing throws.
		int status = (Integer) states.get(anchor);
		selected = position;
		// popView and selected stay set after the popup closes, so the action clicks handled in
		// onClick still find this row.
		popView = anchor;
		View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindow, null);
		lookat_btn = (TextView) popupView.findViewById(R.id.lookat);
		stop_btn = (TextView) popupView.findViewById(R.id.stop);
		start_btn = (TextView) popupView.findViewById(R.id.start);
		more_btn = (TextView) popupView.findViewById(R.id.more);
		delete_btn = (TextView) popupView.findViewById(R.id.delete);
		downagain = (TextView) popupView.findViewById(R.id.down_again);
		// The provider status decides which actions show: 192 shows stop, 193 shows start, 200
		// shows open, and any other value shows download again; more and delete are left as
		// inflated.
		switch (status) {
		case 192:
			lookat_btn.setVisibility(View.GONE);
			stop_btn.setVisibility(View.VISIBLE);
			start_btn.setVisibility(View.GONE);
			downagain.setVisibility(View.GONE);
			break;
		case 193:
			lookat_btn.setVisibility(View.GONE);
			stop_btn.setVisibility(View.GONE);
			start_btn.setVisibility(View.VISIBLE);
			downagain.setVisibility(View.GONE);
			break;
		case 200:
			lookat_btn.setVisibility(View.VISIBLE);
			stop_btn.setVisibility(View.GONE);
			start_btn.setVisibility(View.GONE);
			downagain.setVisibility(View.GONE);
			break;
		default:
			lookat_btn.setVisibility(View.GONE);
			stop_btn.setVisibility(View.GONE);
			start_btn.setVisibility(View.GONE);
			downagain.setVisibility(View.VISIBLE);
			break;
		}
		lookat_btn.setOnClickListener(this);
		stop_btn.setOnClickListener(this);
		start_btn.setOnClickListener(this);
		more_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		downagain.setOnClickListener(this);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] anchorLocation = new int[2];
		anchor.getLocationOnScreen(anchorLocation);
		// The popup gets a background drawable so that touches outside it can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		int[] bottomLocation = new int[2];
		anchor.getLocationOnScreen(bottomLocation);
		int bottom = bottomLocation[1] + anchor.getHeight();
		// A row ending within 10 pixels of the screen bottom gets the popup above it: a 100 px row
		// spanning 1200 to 1300 on a 1280 px screen puts the popup top at 1300 - 150 = 1150, half
		// a row above the row; otherwise the popup top is half a row below the row's top.
		if (bottom >= ScreenUtil.getScreenHeight(this) - 10) {
			popupView.setBackgroundResource(R.drawable.pop_down);
			popupWindow.showAtLocation((View) findViewById(R.id.dateSliderMainLayout), Gravity.NO_GRAVITY, bottomLocation[0],
					bottom - (anchor.getHeight() / 2 + anchor.getHeight()));
		} else {
			popupView.setBackgroundResource(R.drawable.pop_top);
			popupWindow.showAtLocation((View) findViewById(R.id.dateSliderMainLayout), Gravity.NO_GRAVITY,
					anchorLocation[0], anchorLocation[1] + anchor.getHeight() / 2);
		}
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		Rect rect = new Rect();
		popupWindow.getContentView().getWindowVisibleDisplayFrame(rect);
	}

	PopupWindow popupWindow =null;
	float x = 0;
	float y = 0;
	
	public AppDownloadPageActivity() {
	}
	
	/**
	 * Re-queries in the same _id DESC order as the list so the list position reaches the same
	 * provider row, reads its _id, has the application delete that download and then refreshes the
	 * list.
	 */
	private void deleteDownloadRow(int position) {
		cursor = managedQuery(
				AllDownloadsContract.CONTENT_URI,
				new String[] { "_id",
						"title", "uri",
						"status",
						"total_bytes",
						"current_bytes",
						"_data",
						"description",
						"mimetype",
						"itemid",
						"hint" }, null, null,
						"_id DESC");			
		cursor.moveToPosition(position);
		int id = cursor.getColumnIndexOrThrow("_id");
		int did = cursor.getInt(id);
		Foursquared app = (Foursquared) getApplication();
		app.deleteDownload(did);
		refreshList();
	}
	
	/**
	 * Each refresh runs a new managed query, and swapping it into the adapter makes the list draw
	 * the provider's current rows.
	 */
	final void refreshList(){
		cursor = managedQuery(
				AllDownloadsContract.CONTENT_URI,
				new String[] { "_id",
						"title", "uri",
						"status",
						"total_bytes",
						"current_bytes",
						"_data",
						"description",
						"mimetype",
						"itemid",
						"hint" }, null, null,
						"_id DESC");	
		adapter.swapCursor(cursor);
		adapter.notifyDataSetChanged();
	}
	
	private void dismissPopup(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	public final void reloadDownloads(){
		// This cursor lacks the itemid column, but refreshList then replaces it with a
		// full-projection cursor, and that is the one the adapter ends up bound to.
		cursor = managedQuery(AllDownloadsContract.CONTENT_URI,
				new String[] { "_id", "title",
						"uri", "status",
						"total_bytes", "current_bytes",
						"_data", "description",
						"mimetype", "hint" }, null,
				null, "_id DESC");
		cursor.requery();		
		refreshList();
	}

	private int[] location = new int[2];

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		  case R.id.leftMenuButton :
			  scrollView.toggleMenu();
			  ActionNames.setCurrentScrollView(scrollView);
			  dismissPopup();
			  break;		  				
		  case R.id.lookat:	
			  String f_path = (String) filePaths.get(selected);		
			  String f_mtype = (String) mimeTypes.get(selected);		
			  // Nothing opens unless external storage is mounted, the path is non-empty and the
			  // file exists, and each failed check shows its own message.
			  if (!Environment.getExternalStorageState().equals(
					  Environment.MEDIA_MOUNTED)) {
				  DialogUtil.showMessage(this, new DialogMessage(getString(R.string.nosdcard)));
			  } else if (!"".equals(f_path) && f_path != null) {
				  Uri filePath = Uri.parse(f_path);
				  File lookFile = new File(f_path);
				  if (!lookFile.exists()) {
					  DialogUtil.showMessage(this, new DialogMessage(getString(R.string.nofile)));
				  } else {
					  // A plain path has no scheme, so it is turned into a file Uri before being
					  // handed to the viewer.
					  if (filePath.getScheme() == null) {
						  filePath = Uri.fromFile(lookFile);
					  }
					  Intent intent = null;
					  intent = new Intent(
							  Intent.ACTION_VIEW);
					  intent.setDataAndType(filePath, f_mtype);
					  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  try {
						  con.startActivity(intent);
					  } catch (ActivityNotFoundException e) {
						  // A missing viewer is handled only for PDF files, with a dialog kept in
						  // pdf_dialog and reused on later attempts; other types get no message.
						  if ("application/pdf"
								  .equals(f_mtype)) {
							  try{
								  if (pdf_dialog == null) {
									  pdf_dialog = new Dialog(
											  this,
											  R.style.dialog);
								  } 
								  pdf_dialog.setCancelable(false);					
								  pdf_dialog.setContentView(R.layout.dialog_layout);
								  TextView message = (TextView) pdf_dialog
										  .findViewById(R.id.titleHint);
								  message.setText(R.string.no_pdf_down);
								  message.setGravity(Gravity.LEFT);
								  Button confirmBtn = (Button) pdf_dialog
										  .findViewById(R.id.relink_btn);
								  confirmBtn
								  .setText(R.string.main_cancel);
								  confirmBtn
								  .setOnClickListener(new AppDownloadCancelClickListener(this));
								  Button offBtn = (Button) pdf_dialog
										  .findViewById(R.id.off_btn);
								  offBtn
								  .setText(R.string.main_confirm);
								  offBtn
								  .setOnClickListener(new AppDownloadPdfClickListener(this));
								  pdf_dialog.show();
							  }catch(Exception ee){
								  Toast.makeText(
										  con,
										  R.string.market_missing,
										  1000).show();
							  }
						  }
					  }
				  }
			  }
		      dismissPopup();
		      break;
		  case R.id.down_again:
			  // The hint is read from the adapter's cursor before deleteDownloadRow swaps in a new
			  // cursor and the row disappears; the download is then queued again with the URL and
			  // item id stored for this position.
			  String url = (String)this.urls.get(selected);
			  String itemId = (String)this.itemIds.get(selected);
			  Cursor cord= adapter.getItem(selected);
			  int ind =cord.getColumnIndexOrThrow("hint");
			  String nf= cord.getString(ind);
			  this.deleteDownloadRow(selected);
			  Foursquared app = (Foursquared) getApplication();
			  app.queueDownload(url, nf, itemId);
			  this.downagain.setTextColor(getResources().getColor(R.color.red));
			  this.dismissPopup();
			  break;
		  case R.id.start:
			  // Resume and stop change the action buttons before the popup is closed; resume goes
			  // through toggleDownloadControl, stop pauses by the row id stored for popView.
			  lookat_btn.setVisibility(View.GONE);
			  stop_btn.setVisibility(View.VISIBLE);
			  start_btn.setVisibility(View.GONE);
			  this.toggleDownloadControl(popView);
			  this.dismissPopup();
			  break;
		  case R.id.stop:
			  this.lookat_btn.setVisibility(View.GONE);
			  stop_btn.setVisibility(View.GONE);
			  start_btn.setVisibility(View.VISIBLE);
			  int id = (Integer) rowIds.get(popView);
			  Foursquared app2 = (Foursquared) getApplication();
			  app2.pauseDownload(id);
			  this.dismissPopup();
			  break;
		  case R.id.delete:
			  this.deleteDownloadRow(selected);
			  if (popView != null) {
				  filePaths.remove(selected);
				  mimeTypes.remove(selected);				 
				  this.urls.remove(selected);
				  this.itemIds.remove(selected);				
			  }
			  this.dismissPopup();
			  break;
		  case R.id.more:
			  String msid = (String) this.itemIds.get(selected);
			  Intent intent = new Intent(this, NeicanActivity.class);
			  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  // The item id must be a numeric string, since a null or non-numeric value makes
			  // parseLong throw.
			  intent.putExtra("ItemId", Long.parseLong(msid));
			  startActivity(intent);
			  this.dismissPopup();
			  break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		con = this;
		// The observer watches the downloads URI and its descendants and is unregistered again in
		// onDestroy.
		downloadObserver = new DownloadObserver(this);
		getContentResolver().registerContentObserver(
				AllDownloadsContract.CONTENT_URI, true,
				downloadObserver);		
				
		this.setContentView(R.layout.menuscrollview);
		// pageView has to exist before showScrollView and initialList, which both find their views
		// inside it.
		pageView = LayoutInflater.from(this).inflate(R.layout.app_download_page, null);
		
		showScrollView();		
		
		initialList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  boolean ret = false;
		  Log.e("KeyCode", keyCode+"");
		  //返回事件
		  if(keyCode==KeyEvent.KEYCODE_BACK)
		  {
			  dismissPopup();
			  if(scrollView.isLeftMenuOpen())
				  BackPressHelper.showExitDialog(this);
			  else
			  {
				  scrollView.toggleMenu();
				  ActionNames.setCurrentScrollView(scrollView);
			  }
			 
			  ret = true;
		  }
		  else
			  ret = false;
		  return ret;
	}
	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(downloadObserver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// ActionNames is reset only when the tab-switch flag was set while this screen was away,
		// and the flag is cleared again.
		if(MyHorizontalScrollView.tabSwitchPending)
		{
			ActionNames.getInstance().resetState();
			MyHorizontalScrollView.tabSwitchPending=false;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		ActionNames.setCurrentScrollView(scrollView);
		// Each move event re-queries the provider, and every touch closes the popup.
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			this.refreshList();
		}
		this.dismissPopup();
		return super.onTouchEvent(ev);
	}

}
