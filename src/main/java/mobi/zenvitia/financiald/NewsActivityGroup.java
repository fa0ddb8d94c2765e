/*
 * Hosts the news list inside an ActivityGroup. On creation it starts NewsListActivity through the
 * local activity manager and puts that activity's window decor view, stretched to fill, into the
 * group's container layout. Key presses reach the group first. Menu opens the hosted activity's
 * options menu. Back either drops the second child view and reveals the first, or asks whether to
 * quit. Search starts SearchActivity.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class NewsActivityGroup extends ActivityGroup {
    private LinearLayout container = null;
    private String logTag = "NewsActivityGroup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activitygroup);
        container = (LinearLayout) findViewById(R.id.myactivitygroup_view);

        // Clearing first leaves the started list view as the container's only child, and onKeyDown
        // relies on that to tell the root page from a pushed one.
        container.removeAllViews();
        Intent intent = new Intent(this, NewsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only the window's decor view is used here; the activity itself stays with the local
        // activity manager under this id.
        View view = getLocalActivityManager().startActivity("SubAActivity", intent).getDecorView();
        view.findFocus();
        container.addView(view);
        // The decor view only has LinearLayout params after addView, so this cast must come after
        // addView.
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) view.getLayoutParams();
        lps.width = ViewGroup.LayoutParams.FILL_PARENT;
        lps.height = ViewGroup.LayoutParams.FILL_PARENT;
        view.setLayoutParams(lps);
    }

    @Override
    public void onDetachedFromWindow() {
        Log.i(logTag, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(logTag, "onKeyDown -" + keyCode + " , " + KeyEvent.KEYCODE_BACK);

        // Menu does not return, so the method still reaches the Back and Search checks and ends by
        // returning false.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            Activity active = getLocalActivityManager().getCurrentActivity();
            active.openOptionsMenu();
        }

        LinearLayout view = (LinearLayout) findViewById(R.id.myactivitygroup_view);

        int count = view.getChildCount();

        // A container with two or more children means a page was pushed over the list, so index 1
        // is removed and index 0 shown again, e.g. 2 children become 1. With only the list left,
        // the quit dialog is built on the parent activity's context and the method still returns
        // false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (count > 1) {
                //返回上一个activity
                view.getChildAt(0).setVisibility(View.VISIBLE);
                view.removeViewAt(1);
                return true;
            } else {
                new AlertDialog.Builder(getParent()).setTitle("退出程序").setMessage(
                        "是否退出程序").setPositiveButton("确定", new NewsActivityGroupMainMenuListener(this))
                        .setNegativeButton("取消", new NewsActivityGroupCancelListener(this)).create().show();
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            Intent intent = new Intent(this,SearchActivity.class);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(logTag, "onTouchEvent:" + event.toString());

        return super.onTouchEvent(event);
    }
}
