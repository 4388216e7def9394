package com.jalrodex.zuche.ui.pubView.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件. Shows the adapter's current item in the middle row, with the label after it and the
 * neighbouring items above and below. Dragging moves the current item one item for each row
 * height, and tapping a row above or below the middle selects that item. Every change of the
 * current item is reported to the changing listeners with the old and the new position.
 */
public class AbWheelView extends View {

	/** 显示的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private AbWheelAdapter adapter = null;
	private int currentItem = 0;
	/** 是否循环 */
	private boolean isCyclic = false;
	private String label = null;

	private int valueTextSize = 30;
	private int labelTextSize = 30;
	private int labelTextColor = Color.BLACK;
	/** 中间选中行的背景 */
	private Drawable centerSelectDrawable = null;

	private List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();

	private Paint valuePaint;
	private Paint labelPaint;

	private int touchSlop;
	private float downY;
	private float lastY;
	private boolean isDragging = false;

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(AbWheelAdapter adapter) {
		this.adapter = adapter;
		// The current position stays, moved back inside the new items when they are fewer.
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public AbWheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at index. A cyclic wheel wraps an index outside its items around; any other
	 * wheel ignores it. The changing listeners hear of every change.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			notifyChangingListeners(old, index);
		}
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setValueTextSize(int valueTextSize) {
		this.valueTextSize = valueTextSize;
		requestLayout();
		invalidate();
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
		requestLayout();
		invalidate();
	}

	public void setLabelTextColor(int labelTextColor) {
		this.labelTextColor = labelTextColor;
		invalidate();
	}

	public void setCenterSelectDrawable(Drawable centerSelectDrawable) {
		this.centerSelectDrawable = centerSelectDrawable;
		invalidate();
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (AbOnWheelChangedListener listener : new ArrayList<AbOnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 每行的高度 */
	private int getItemHeight() {
		return Math.max(valueTextSize, labelTextSize) * 3 / 2;
	}

	/** The text of the item offset rows away from the current one, or null when there is none. */
	private String getItemText(int offset) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		int index = currentItem + offset;
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		valuePaint.setTextSize(valueTextSize);
		labelPaint.setTextSize(labelTextSize);
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		int width = (int) (valuePaint.measureText("0") * maxLength) + getPaddingLeft() + getPaddingRight();
		if (label != null && label.length() > 0) {
			width += (int) labelPaint.measureText(label) + valueTextSize / 2;
		}
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;

		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
			centerSelectDrawable.draw(canvas);
		}

		valuePaint.setTextSize(valueTextSize);
		labelPaint.setTextSize(labelTextSize);
		labelPaint.setColor(labelTextColor);
		int half = VISIBLE_ITEMS / 2;
		for (int offset = -half; offset <= half; offset++) {
			String text = getItemText(offset);
			if (text == null) {
				continue;
			}
			// 离中间越远颜色越淡
			valuePaint.setColor(Color.BLACK);
			valuePaint.setAlpha(offset == 0 ? 255 : 255 / (Math.abs(offset) + 1));
			float baseline = centerY + offset * itemHeight - (valuePaint.descent() + valuePaint.ascent()) / 2;
			canvas.drawText(text, centerX, baseline, valuePaint);
			if (offset == 0 && label != null && label.length() > 0) {
				float labelX = centerX + valuePaint.measureText(text) / 2 + valueTextSize / 4;
				canvas.drawText(label, labelX, baseline, labelPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			isDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(event.getY() - downY) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				// 手指向下拖动显示前面的项
				int rows = (int) ((event.getY() - lastY) / itemHeight);
				if (rows != 0) {
					moveBy(-rows);
					lastY += rows * itemHeight;
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!isDragging) {
				// 点击中间行上下的项选中该项
				float rows = (event.getY() - getHeight() / 2f) / itemHeight;
				moveBy(Math.round(rows));
			}
			isDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			return true;
		default:
			return true;
		}
	}

	/** Moves the current item by rows, stopping at the first and last items of a non-cyclic wheel. */
	private void moveBy(int rows) {
		if (rows == 0) {
			return;
		}
		int index = currentItem + rows;
		if (!isCyclic) {
			index = Math.max(0, Math.min(getItemsCount() - 1, index));
		}
		setCurrentItem(index);
	}
}
