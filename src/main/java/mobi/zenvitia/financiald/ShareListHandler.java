/*
 * Applies messages to the share list screen on the handler's looper. Code 1 removes the footer and
 * shows the network_error toast, code 2 clears hasMore, code 3 shows a fixed-text toast, and other
 * codes are ignored.
 */
package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ShareListHandler extends Handler {
  private IndividualShareListActivity activity;

  ShareListHandler(IndividualShareListActivity act) {
    // The no-argument Handler binds to the looper of the thread that constructs it.
    super();
    activity = act;
  }
  
  @Override
  public final void handleMessage(Message msg) {
     switch (msg.what){  
     case 1:
       activity.stockListView.removeFooterView(activity.rootView);
       Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
       break;
     case 2:
      activity.hasMore = false;
       break;
     case 3:
       Toast.makeText(activity, "\u8bf7\u5148\u767b\u5f55\u518d\u67e5\u770b\u81ea\u9009\u80a1!", Toast.LENGTH_LONG).show();
       break;
     default:
       break;
    }
  }

}
