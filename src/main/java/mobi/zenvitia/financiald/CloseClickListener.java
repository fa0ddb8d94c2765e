package mobi.zenvitia.financiald;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    private NewsActivity screen;

    CloseClickListener(NewsActivity paramNewsActivity)
    {
        this.screen = paramNewsActivity;
    }

    public final void onClick(View paramView)
    {
        this.screen.finish();
    }
}
