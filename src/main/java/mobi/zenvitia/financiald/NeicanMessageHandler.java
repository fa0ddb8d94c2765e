package mobi.zenvitia.financiald;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message 1 reports a network error (in the empty view too while the list is empty) and removes the
 * footer; message 2 reports load failure; others are ignored.
 */
final class NeicanMessageHandler extends Handler
{
    private NeicanListActivity activity;

    NeicanMessageHandler(NeicanListActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 2:
        	  activity.onLoadFailed();
            break;

        case 1:
        	activity.newsList.removeFooterView(activity.footerView);
        	if (activity.loader.getItems().size() == 0)
        		activity.setEmptyText(activity.getString(R.string.network_error));
    		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();	
            break;

        }
    	
    }
}
