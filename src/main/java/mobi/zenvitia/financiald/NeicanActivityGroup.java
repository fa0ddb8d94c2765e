/*
 * Shows NeicanListActivity inside this group's LinearLayout by starting it through the local
 * activity manager and adding its window's decor view. Back opens a quit dialog on the parent
 * activity, with MainMenuDialogListener on confirm and GroupDialogListener on cancel.
 */
package mobi.zenvitia.financiald;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * The neican tab of MainActivity: hosts NeicanListActivity as a view in one LinearLayout.
 */
public class NeicanActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neican_activitygroup);
        Intent intent = new Intent(this, NeicanListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((LinearLayout) findViewById(R.id.myactivitygroup_view)).addView(getLocalActivityManager()
                .startActivity("NeicanListActivity", intent).getDecorView(),
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    }

    /**
     * Back asks whether to quit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is built on getParent(), the activity that hosts this group.
            new AlertDialog.Builder(getParent()).setTitle("退出程序").setMessage("是否退出程序")
                    .setPositiveButton("确定", new MainMenuDialogListener(this))
                    .setNegativeButton("取消", new GroupDialogListener(this)).create().show();
        }
        // Returns false for every key, Back included, so no key is reported as handled here.
        return false;
    }
}
