package mobi.zenvitia.financiald;

import android.view.KeyEvent;
import android.view.View;

/**
 * Close button of a news article; works both when stacked inside an activity group and when run as
 * a standalone activity.
 */
final class CloseClickListener implements View.OnClickListener
{
    private NewsActivity screen;

    CloseClickListener(NewsActivity activity)
    {
        this.screen = activity;
    }

    public final void onClick(View view)
    {
        // Stacked in NewsActivityGroup, the group takes the article off as its Back key does;
        // finish() would close the group with it.
        if (this.screen.getParent() != null)
            this.screen.getParent().onKeyDown(KeyEvent.KEYCODE_BACK,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        else
            this.screen.finish();
    }
}
