/*
 * Clears focus from the touched view on finger down and finger up; other touch actions such as
 * move or cancel are left alone.
 */
package mobi.zenvitia.financiald;

import android.view.MotionEvent;
import android.view.View;

final class ClearFocusOnTouchListener implements View.OnTouchListener {
    private MystockwithScrollActivity activity;

    ClearFocusOnTouchListener(MystockwithScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (view.hasFocus()) {
                    view.clearFocus();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (view.hasFocus()) {
                    view.clearFocus();
                }
                break;
            }
        }

        // Pass through as we're just clearing focus.
        return false;
    }
}
