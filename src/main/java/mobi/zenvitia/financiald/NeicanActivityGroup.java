package mobi.zenvitia.financiald;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The neican tab of the older tab shell: hosts NeicanListActivity as a view in one LinearLayout;
 * any view at index 1 is a pushed page.
 */
public class NeicanActivityGroup extends ActivityGroup {
    private LinearLayout container = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neican_activitygroup);
        container = (LinearLayout) findViewById(R.id.myactivitygroup_view);

        container.removeAllViews();
        Intent intent = new Intent(this, NeicanListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        View view = getLocalActivityManager().startActivity("NeicanListActivity", intent).getDecorView();
        container.addView(view);
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) view.getLayoutParams();
        lps.width = ViewGroup.LayoutParams.FILL_PARENT;
        lps.height = ViewGroup.LayoutParams.FILL_PARENT;
        view.setLayoutParams(lps);
    }

    /**
     * Back pops the page at index 1; with only the list left it asks whether to quit. Menu goes to
     * the embedded list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            Activity active = getLocalActivityManager().getCurrentActivity();
            active.openOptionsMenu();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (container.getChildCount() > 1) {
                container.getChildAt(0).setVisibility(View.VISIBLE);
                container.removeViewAt(1);
                return true;
            }
            new AlertDialog.Builder(getParent()).setTitle("退出程序").setMessage("是否退出程序")
                    .setPositiveButton("确定", new MainMenuDialogListener(this))
                    .setNegativeButton("取消", new GroupDialogListener(this)).create().show();
        }
        return false;
    }
}
