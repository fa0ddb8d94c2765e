package mobi.zenvitia.financiald.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of choices: the chosen item is drawn highlighted with its label between its neighbours,
 * which are faded until revealAll. Dragging turns the wheel one item per item height, tapping a
 * neighbour chooses it; each change is told to the listeners.
 */
public class WheelView extends View {
	/**
	 * This is odd, so the chosen item can sit in the middle row through VISIBLE_ITEMS / 2 in
	 * firstItem.
	 */
	private static final int VISIBLE_ITEMS = 3;

	/** Item text size in sp. */
	public int textSize = 18;

	private NumberWheelAdapter adapter;
	private String[] items = new String[0];
	private String label = "";
	private int current;
	private boolean revealed;
	private float lastY;
	private boolean dragged;
	private List listeners = new ArrayList();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumberWheelAdapter adapter) {
		this.adapter = adapter;
	}

	/** Takes the items from the adapter and chooses the first. */
	public void initItems() {
		// setAdapter must come first. The adapter is read only here, so later changes to it show
		// only after another initItems.
		items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i);
		}
		current = 0;
		// This needs a layout pass, not just a redraw, because the measured height depends on the
		// item count.
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** Draws the neighbours of the chosen item in full colour. */
	public void revealAll() {
		revealed = true;
		invalidate();
	}

	public void addChangingListener(PayItemSelectListener listener) {
		listeners.add(listener);
	}

	private int itemHeight() {
		// Each row is two text heights in pixels: 18 sp at scaledDensity 2 gives 72 px.
		return (int) (textSize * 2 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** The item shown in the first row. */
	private int firstItem() {
		// Centres the chosen item, clamped at both ends. With 10 items, current 0 gives 0, current
		// 5 gives 4 and current 9 gives 7. With fewer than 3 items it is always 0.
		return Math.max(0, Math.min(current - VISIBLE_ITEMS / 2, items.length - VISIBLE_ITEMS));
	}

	private void select(int index) {
		// An index out of range clamps to the nearest end. Listeners hear only a real change.
		index = Math.max(0, Math.min(index, items.length - 1));
		if (index != current) {
			current = index;
			for (int i = 0; i < listeners.size(); i++) {
				((PayItemSelectListener) listeners.get(i)).onPositionSelected(current);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One item height per row, at most three rows; with no items the height is 0.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				itemHeight() * Math.min(VISIBLE_ITEMS, items.length));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = itemHeight();
		paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
		int first = firstItem();
		for (int row = 0; row < VISIBLE_ITEMS && first + row < items.length; row++) {
			int index = first + row;
			if (index == current) {
				paint.setColor(Color.rgb(231, 128, 45));
				canvas.drawRect(0, row * height, getWidth(), (row + 1) * height, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(revealed ? Color.DKGRAY : Color.LTGRAY);
			}
			String text = index == current ? items[index] + " " + label : items[index];
			// The baseline sits two thirds down the row, which roughly centres the text.
			canvas.drawText(text, getWidth() / 2, row * height + height * 2 / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Cleared so that only a gesture that turned the wheel skips the tap choice on UP.
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging up turns to the following items.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				// The remainder is kept: a 150 px drag with 72 px items turns 2 steps and keeps 6
				// px toward the next one.
				lastY -= steps * itemHeight();
				dragged = true;
				select(current + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				// A tap chooses the row under the finger; a tap below the last item is clamped in
				// select.
				select(firstItem() + (int) (event.getY() / itemHeight()));
			}
			break;
		}
		// Returning true keeps the gesture, so MOVE and UP events keep arriving.
		return true;
	}
}
