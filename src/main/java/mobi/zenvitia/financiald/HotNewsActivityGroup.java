/*
 * Hosts HotNewsListActivity as an embedded window inside one LinearLayout and treats that layout's
 * children as a stack: child 0 is the list, and a later child is a view stacked on it. Back pops
 * the top child, or asks whether to exit when only the list is left. Menu opens the embedded
 * activity's options menu, and search starts SearchActivity.
 */
package mobi.zenvitia.financiald;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class HotNewsActivityGroup extends ActivityGroup{
	private LinearLayout container = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_news_activitygroup);
		container = (LinearLayout) findViewById(R.id.myactivitygroup_view);
		// Clearing first makes the list's decor view child 0, the index that the back handling
		// shows again.
		container.removeAllViews();
	      Intent intent = new Intent(this, HotNewsListActivity.class);
	      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      Window subActivity = getLocalActivityManager().startActivity("SubAActivity", intent);
	      View subView = subActivity.getDecorView();
	      container.addView(subView);
	      
	      // addView gave the view the container's LinearLayout params; they are widened so the
	      // list fills the container.
	      LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) subView.getLayoutParams();
	      layout_params.width = LinearLayout.LayoutParams.FILL_PARENT;
	      layout_params.height = LinearLayout.LayoutParams.FILL_PARENT;
	      subView.setLayoutParams(layout_params);
	}

	
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  if (keyCode == KeyEvent.KEYCODE_MENU) {
			  // Menu is not consumed here: after the options menu opens, the key still reaches the
			  // default handling.
			  getLocalActivityManager() .getCurrentActivity() .openOptionsMenu();
		  }
		  LinearLayout container =(LinearLayout) findViewById(R.id.myactivitygroup_view);
		  int count = container.getChildCount();
	      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    	  // Back pops the detail view if one is stacked; otherwise it asks whether to exit. The
	    	  // group is opened on its own, so the dialog is its own, and the key is consumed.
	    	  if (count > 1) {
	        	container.getChildAt(0).setVisibility(View.VISIBLE);
		  		container.removeViewAt(1);
		  		return true;
		  	}else {
	    	  new AlertDialog.Builder(this).setTitle("退出程序").setMessage("是否退出程序").setPositiveButton("确定", new FinishOnClickListener(this)).setNegativeButton("取消", new NoopClickListener(this)).create().show();
	    	  return true;
		  	}
		  }
	     if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){

	    	 Intent i= new Intent(HotNewsActivityGroup.this,SearchActivity.class);
	    	 startActivity(i);
	     }	
	     return super.onKeyDown(keyCode, event);
	    }

}
