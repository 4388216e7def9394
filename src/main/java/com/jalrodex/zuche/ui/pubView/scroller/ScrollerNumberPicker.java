/*
 * Custom-drawn picker that keeps a list of texts and the index of the selected one. Touch moves
 * update that index and the leftover drag offset, and onDraw paints the rows around the selection
 * shifted by that offset. setData must come first; setDefault and the getters then work on that
 * list.
 */
package com.jalrodex.zuche.ui.pubView.scroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚动选择器: a vertical list of texts with the selected one in the middle. Dragging up or down
 * moves the selection one row for every row height dragged.
 */
public class ScrollerNumberPicker extends View {
	/** 可见行数 */
	private static final int SHOW_COUNT = 5;

	private ArrayList<String> itemList = new ArrayList<String>();
	/**
	 * Stays within 0 to size-1 once a list is set, and is 0 for an empty list; every path that
	 * changes it clamps to those bounds.
	 */
	private int selected = 0;

	private Paint paint;
	private float itemHeight;
	private float normalTextSize;
	private float selectedTextSize;

	/**
	 * Moved by one row height for each row the selection steps, so offsetY stays measured from the
	 * last step and not from the first touch.
	 */
	private float downY;
	/** 手指拖动中未换行的偏移 */
	private float offsetY = 0;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = 40 * density;
		normalTextSize = 16 * density;
		selectedTextSize = 20 * density;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
	}

	/** 设置数据; the first item is selected */
	public void setData(ArrayList<String> list) {
		// The caller's list itself is held, so later changes to it appear on the next redraw.
		itemList = list == null ? new ArrayList<String>() : list;
		selected = 0;
		offsetY = 0;
		invalidate();
	}

	/** 设置默认选项; an index past the end selects the last item */
	public void setDefault(int index) {
		if (itemList.isEmpty()) {
			return;
		}
		selected = Math.max(0, Math.min(index, itemList.size() - 1));
		invalidate();
	}

	/** 当前选中的文字, "" when the list is empty */
	public String getSelectedText() {
		if (itemList.isEmpty()) {
			return "";
		}
		return itemList.get(selected);
	}

	/** 当前选中的位置 */
	public int getSelected() {
		return selected;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Asks for five rows of height, e.g. 200dp at 40dp a row, unless the parent's spec forces
		// another size; the width is whatever the spec offers.
		int height = resolveSize((int) (itemHeight * SHOW_COUNT), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			offsetY = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			// With a 40px row, a drag from y=100 to y=190 gives offsetY 90; the first loop steps
			// back twice, leaving offsetY 10 and downY 180. At the first or last item the loops
			// stop, and offsetY can then grow past a row.
			offsetY = event.getY() - downY;
			// Dragging down shows the items above, so the selection moves back.
			while (offsetY >= itemHeight && selected > 0) {
				selected--;
				offsetY -= itemHeight;
				downY += itemHeight;
			}
			while (offsetY <= -itemHeight && selected < itemList.size() - 1) {
				selected++;
				offsetY += itemHeight;
				downY -= itemHeight;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the leftover offset is dropped, so the selected row snaps back to the
			// middle with no fling.
			offsetY = 0;
			invalidate();
			return true;
		}
		// Any other action falls through to View's own handling.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;

		// 选中行的上下分割线
		paint.setColor(Color.rgb(78, 132, 255));
		paint.setStrokeWidth(2);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);

		// Three rows are drawn on each side, one more than the five visible rows need, so that a
		// row sliding in during a drag is already painted.
		int half = SHOW_COUNT / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = selected + i;
			if (index < 0 || index >= itemList.size()) {
				continue;
			}
			float rowCenter = centerY + i * itemHeight + offsetY;
			if (i == 0) {
				paint.setColor(Color.BLACK);
				paint.setTextSize(selectedTextSize);
			} else {
				paint.setColor(Color.GRAY);
				paint.setTextSize(normalTextSize);
			}
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Ascent is negative and descent positive, so subtracting their mean puts the middle
			// of the glyphs on rowCenter.
			float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
			canvas.drawText(itemList.get(index), centerX, baseline, paint);
		}
	}
}
