/*
 * Handles messages for the favourites list. A message with what 1 shows its obj as a toast when
 * obj is present and removes the list footer. A message with what 2 reloads the favourites.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FavorListHandler extends Handler {
    private FavorListActivity activity;

    FavorListHandler(FavorListActivity element) {
        this.activity = element;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            if (message.obj != null) {
                Toast.makeText(this.activity, message.obj.toString(), 3)
                        .show();
            }
        }
        switch (message.what) {
            case 1:
                // The null checks keep a message that arrives while the static list or the footer
                // is unset from throwing.
                if (FavorListActivity.listView != null
                        && activity.footerView != null) {
                    FavorListActivity.listView
                            .removeFooterView(activity.footerView);
                }
                break;
            case 2:
                activity.refreshFavors();
                break;
            default:
                break;
        }
    }
}
