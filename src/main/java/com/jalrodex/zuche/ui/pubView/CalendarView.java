/*
 * Draws one date cell as an ImageView. setSelectedDate stores the selected flag and parses the
 * date string into month and day, then postInvalidate leads to onDraw painting the cell. The cell
 * is blue with white text, or white with blue text and a blue border when selected. The month sits
 * on top, the day below, and a line divides them. drawCell leaves the bottom 10dp of the view
 * unpainted.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.util.DateUtil;

public class CalendarView extends ImageView {
	private Paint paint = null;
	private float scale = 1.5f;
	private Context context = null;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Style.FILL);
		}
		scale = MyApplication.getInstance().getScale();
	}

	private boolean selected = false; // 选中

	// 日历的rects
	private Rect[] cellRects = new Rect[7];
	
	private void drawCell(Canvas canvas) {
		int width = getWidth();
		// Leaves the bottom 10dp out of the cell; for example, a 60px-high view at density 2 gives
		// cellHeight 40.
		int cellHeight = getHeight() - CommonUtils.dip2px(context, 10);
		// Header band that holds the month; with cellHeight 40 it is 40*2/5+4 = 20px.
		int topHeadHeight = cellHeight * 2/5 + 4;// 提高4像素
		int bgColor = Color.rgb(78, 132,255);
		int textColor = Color.rgb(255,255,255);
		if(selected)
		{
			// 选中状态是白底蓝字
			bgColor = Color.rgb(255,255,255);
			textColor = Color.rgb(78, 132,255);
		}
		/***********
		 * 底部,即年月日所在部分
		 * 
		 ************/
		paint.setColor(bgColor);
		RectF bottomRect = new RectF(0, 0, width, cellHeight);
		canvas.drawRect(bottomRect, paint);
		/***********
		 * 边线
		 * 
		 ************/
		if(selected)
		{
			int borderStrokeWidth = CommonUtils.dip2px(context, 0.8f);
			int distance = CommonUtils.dip2px(context, 0.5f);
			// Switches to STROKE for the border; the style is set back to FILL before any text is
			// drawn.
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(borderStrokeWidth);
			paint.setColor(Color.rgb(78, 132,255));
			// Insets the border by half a dp so the stroke stays inside the cell.
			Rect borderRect = new Rect(distance, distance, width - distance, cellHeight - distance);
			canvas.drawRect(borderRect, paint);
		}
		
		/***********
		 * 月
		 * 
		 ************/
		Point weekPointCenter = new Point();
		// The month is centred in the header: x at mid-width, y at half the header height less 2.
		// drawText then shifts it down by half the text height, because drawText places text by
		// its baseline.
		weekPointCenter.set(width / 2, topHeadHeight / 2 - 2);
		int textSize = CommonUtils.sp2px(context, 9);
		paint.setStrokeWidth(1);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.CENTER);
		paint.setColor(textColor);
		paint.setStyle(Style.FILL);
		Rect bounds = new Rect();
		String week = this.month + "月";
		paint.getTextBounds(week, 0, week.length(), bounds);// 得到bounds
		int weekHeight = bounds.bottom - bounds.top;
		canvas.drawText(week, weekPointCenter.x, weekPointCenter.y + weekHeight / 2, paint);
		/***********
		 * 天
		 * 
		 ************/
		Point dayCenter = new Point();
		// The day is centred at 70% of the cell height, for example y 28 for cellHeight 40.
		dayCenter.set(width / 2, (int) (cellHeight * 0.7));
		week = this.day + "";
		textSize = CommonUtils.sp2px(context, 13);
		paint.setTextSize(textSize);
		paint.getTextBounds(week, 0, week.length(), bounds);// 得到bounds
		int dayHeight = bounds.bottom - bounds.top;
		canvas.drawText(week, dayCenter.x, dayCenter.y + dayHeight / 2, paint);
		
		/*
		 * 分割线 
		 */
		paint.setStrokeWidth(1);
		// When the cell is not selected, the paint keeps the white text colour set above, so the
		// divider matches the text.
		if(selected)
		{
			paint.setColor(Color.rgb(78, 132,255));
		}
		else
		{
			Color.rgb(255, 255,255);
		}
		canvas.drawLine(0, topHeadHeight, width, topHeadHeight, paint);
		
	}
	private int month;
	private int day;
	private void parseDate(String date) {
		day = DateUtil.getDay(date);
		// Adds 1 to the value from DateUtil.getMonth before it is shown.
		month = DateUtil.getMonth(date) + 1;
	}

	public void setSelectedDate(boolean selected, String date) {
		this.selected = selected;
		parseDate(date);
		// postInvalidate can be called off the UI thread.
		postInvalidate();
	}
	private int index = -1;
	@Override
	protected void onDraw(Canvas canvas) {
		long start = System.currentTimeMillis();
		// The cell is painted before super.onDraw, so any drawable set on this view appears on top
		// of it.
		drawCell(canvas);
		super.onDraw(canvas);
		long end = System.currentTimeMillis();
		// Logs how long each draw took, tagged with index, which stays -1 until setIndex is
		// called.
		Log.e("test ondraw", index + " time" + (end-start) + "毫秒");
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
