/*
 * Hosts IndividualShareListActivity as an embedded window in one LinearLayout whose children act
 * as a stack, with child 0 the list. Back removes the top child when one is stacked, and otherwise
 * shows an exit dialog built on the parent activity's context. Menu opens the embedded activity's
 * options menu, and search starts SearchActivity. onKeyDown reports every outcome except a pop as
 * unhandled, the dialog case included.
 */
package mobi.zenvitia.financiald;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class IndividualShareActivityGroup extends ActivityGroup {
	private LinearLayout container = null;
	private String logTag = "NewsActivityGroup";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_share_activitygroup);

		container = (LinearLayout) findViewById(R.id.individual_share_view);
		// Clearing first makes the list's decor view child 0, which back shows again after
		// popping.
		container.removeAllViews();
	      Intent intent = new Intent(this, IndividualShareListActivity.class);
	      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      Window subActivity = getLocalActivityManager().startActivity("SubAActivity", intent);
	      View subView = subActivity.getDecorView();
	      subView.findFocus();
	      
	      container.addView(subView);
	      
	      // The params set by addView are widened so the list fills the container.
	      LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) subView.getLayoutParams();
	      layout_params.width = LinearLayout.LayoutParams.FILL_PARENT;
	      layout_params.height = LinearLayout.LayoutParams.FILL_PARENT;
	      subView.setLayoutParams(layout_params);
	}
	
	@Override
	  public void onDetachedFromWindow() {
		  super.onDetachedFromWindow();
	  }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		return super.onTouchEvent(event);
	}

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  if (keyCode == KeyEvent.KEYCODE_MENU) {
			  getLocalActivityManager() .getCurrentActivity() .openOptionsMenu();
		  }
		  LinearLayout container =(LinearLayout) findViewById(R.id.individual_share_view);
		  int count = container.getChildCount();
	      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    	  if (count > 1) {
	        	container.getChildAt(0).setVisibility(View.VISIBLE);
		  		container.removeViewAt(1);
		  		return true;
		  	}else {
	    	  // Built on getParent(), so the dialog belongs to the activity hosting this group.
	    	  // Yes leads to FinishToMainMenuListener and no to NoOpDialogListener.
	    	  new AlertDialog.Builder(getParent()).setTitle("退出程序").setMessage("是否退出程序").setPositiveButton("确定", new FinishToMainMenuListener(this)).setNegativeButton("取消", new NoOpDialogListener(this)).create().show();
		  	}
		  }
	     if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH){

	    	 Intent i= new Intent(IndividualShareActivityGroup.this,SearchActivity.class);
	    	 startActivity(i);
	     }	
	     // Reached for every key except a back that pops a view; super is never called, so nothing
	     // else here handles them.
	     return false;
	    }
}
