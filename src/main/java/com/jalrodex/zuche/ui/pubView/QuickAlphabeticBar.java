package com.jalrodex.zuche.ui.pubView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 字母快速导航条. Shows the letters A-Z from top to bottom. Touching or sliding over a letter shows
 * it large in the middle of the screen and, when the list has a section for it (the alpha indexer
 * maps each letter to the position of its first row), scrolls the list to that section.
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private ListView listView = null;
	/** 字母 -> 列表中该字母第一行的位置 */
	private HashMap<String, Integer> alphaIndexer = null;
	/** 导航条的高度, 用来算出触摸的是哪个字母 */
	private int hight = 0;
	/** 屏幕中间显示当前字母 */
	private TextView letterTv = null;
	/** 当前触摸的字母, -1 没有 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds the large letter shown while the bar is touched to the activity's window. */
	public void init(Activity activity) {
		if (letterTv != null) {
			return;
		}
		float density = activity.getResources().getDisplayMetrics().density;
		int size = (int) (80 * density);
		letterTv = new TextView(activity);
		letterTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		letterTv.setTextColor(Color.WHITE);
		letterTv.setBackgroundColor(0x99000000);
		letterTv.setGravity(Gravity.CENTER);
		letterTv.setVisibility(View.GONE);
		activity.addContentView(letterTv, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xff) : Color.DKGRAY);
			float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// setHight gives the height; before it has one, the laid-out height is used
			int barHeight = hight > 0 ? hight : getHeight();
			if (barHeight <= 0) {
				return true;
			}
			int index = (int) (event.getY() / barHeight * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			if (index != choose) {
				choose = index;
				selectLetter(LETTERS[index]);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (letterTv != null) {
				letterTv.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/** Shows the letter and scrolls the list to its section, if the list has one. */
	private void selectLetter(String letter) {
		if (letterTv != null) {
			letterTv.setText(letter);
			letterTv.setVisibility(View.VISIBLE);
		}
		if (listView != null && alphaIndexer != null && alphaIndexer.containsKey(letter)) {
			listView.setSelection(alphaIndexer.get(letter));
		}
	}
}
