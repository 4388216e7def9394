/*
 * Draws a 24-hour timeline: a white rounded bar with a blue outline, blue blocks for each used
 * span, then half-hour ticks and hour labels 0 to 24 below. setUsedTimes replaces the span list
 * and requests a redraw. Each entry is "start,end", with each time as colon-separated hours and
 * minutes, and malformed entries are skipped. Times map linearly to x, with 1440 minutes across
 * the full width.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.util.CommonUtils;

import java.util.ArrayList;

public class TimeLineView extends View {
	private Paint paint = null;
	private float scale = 1.5f;
	private Context context = null;

	public TimeLineView(Context context, AttributeSet attrs) {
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
	
	private ArrayList<String> usedTimes = new ArrayList<String>();
	private void drawTimeline(Canvas canvas) {
		int width = getWidth();
		// The bar and ticks use the top three-fifths of the view; the labels sit lower, near
		// seven-eighths of the full height.
		int height = getHeight() * 3/5;
		int totalHeight = getHeight();
		int blue = Color.rgb(78, 132,255);
		int white = Color.rgb(255,255,255);
		// The bar spans 2/5 to 3/5 of that band. For a 100px view, height is 60, so the top is 26
		// and the bottom is 34.
		int topHeadHeight = height * 2/5 + 2;
		int borderHeight = height * 3/5 - 2;
		paint.setColor(white);
		RectF bottomRect = new RectF();
		bottomRect.set(0, topHeadHeight, width, borderHeight);
		// 时间轴背景
		canvas.drawRoundRect(bottomRect, 10, 10, paint);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.rgb(78, 132,255));
		paint.setStrokeWidth(1);
		// 时间轴边框
		canvas.drawRoundRect(bottomRect, 10, 10, paint);
		/**
		 * 时间轴刻度
		 */
		int lineInnerWidth = CommonUtils.dip2px(context, 0.6f);
		// Odd (half-hour) ticks run from 1/4 to 3/4 of height; even (hour) ticks run longer, from
		// height/15+2 to 13/15 of height.
		float topV = height / 4;
		float bottomV = height * 3 / 4;
		float topH = (height / 15f + 2);
		float bottomH = height * 13 /15f;
		// Makes 48 half-hour steps across the width; with width 480, the ticks are 10px apart.
		float timeTickPixel = width / 48f;
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(lineInnerWidth);
		int textSize = CommonUtils.sp2px(context, 12);
		Rect bounds = new Rect();
		
		/************
		 * 已被使用的时间段
		 ***********/
		if(usedTimes!=null && usedTimes.size() > 0)
		{
			int length = usedTimes.size();
			for(int i=0;i<length;i++)
			{
				String usedTime = usedTimes.get(i);
				if(usedTime==null)
				{
					continue;
				}
				String []times = usedTime.split(",");
				// An entry needs exactly two parts, start and end; anything else is skipped.
				if(times==null || times.length != 2)
				{
					continue;
				}
				String startTime = times[0];
				String endTime = times[1];
				String [] startTimeStrings = parseTimes(startTime);
				String [] endTimeStrings = parseTimes(endTime);
				// Each time needs at least hours and minutes; any later parts, such as seconds, do
				// not affect the position.
				if(startTimeStrings==null || endTimeStrings==null || startTimeStrings.length < 2 || endTimeStrings.length < 2)
				{
					continue;
				}
				// A non-numeric part makes Integer.valueOf throw NumberFormatException, which is
				// not caught here.
				int startHour = Integer.valueOf(startTimeStrings[0]);
				int startMinute = Integer.valueOf(startTimeStrings[1]);
				int endHour = Integer.valueOf(endTimeStrings[0]);
				int endMinute = Integer.valueOf(endTimeStrings[1]);
				// Converts minutes since midnight to a position on the width; 09:30 on a 480px
				// view gives 570*480/1440 = 190.
				int startV = ((startHour * 60 + startMinute) * width/1440);
				int top = (int) bottomRect.top;
				int endV = (width * (endHour * 60 + endMinute)/1440);
				int bottom = (int) bottomRect.bottom;
				RectF timeRect = null;
				paint.setColor(blue);
				// Spans that touch either end of the day get rounded corners to match the bar's
				// 10px corners. Their inner end is then squared by drawing a plain 8px rectangle
				// over it.
				if("00:00:00".equals(startTime) || "23:59:59".equals(endTime))
				{
					// 从一天开头开始或到一天末尾结束的时间片绘制圆角
					boolean isMoveLeft2Start = false;
					if("00:00:00".equals(startTime))
					{
						// Start and end are pinned to the exact edges so the rounding lines up
						// with the bar.
						startV = 0;
						isMoveLeft2Start = true;
					}
					boolean isMoveRight2Finish = false;
					if("23:59:59".equals(endTime))
					{
						endV = width;
						isMoveRight2Finish = true;
					}
					timeRect  = new RectF(startV, top, endV, bottom);
					// 用圆角
					canvas.drawRoundRect(timeRect, 10, 10, paint);
					// 让右边变成直角
					if(isMoveLeft2Start && endV < width - 10)
					{
						RectF r = new RectF(endV-8, top, endV, bottom);
						canvas.drawRect(r, paint);
					}
					// 让左边边变成直角
					if(isMoveRight2Finish && startV > 10)
					{
						RectF l = new RectF(startV, top, startV + 8, bottom);
						canvas.drawRect(l, paint);
					}
				}
				
				else
				{
					// 普通的时间片
					canvas.drawRect(startV, top, endV, bottom, paint);
				}
			}
		}
		/******
		 * 绘制0到24
		 ******/
		for (int i = 0; i <= 48; i++) {
			paint.setColor(Color.rgb(190, 190, 190));
			float x1 = (i * timeTickPixel);
			float x2 = (i * timeTickPixel) + lineInnerWidth;
			if (i % 2 != 0) {
				canvas.drawRect(x1, topV, x2, bottomV,
						paint);
			} else {
				/*******
				 * 不绘制第一个和最后一个的刻度线
				 *******/
				if(i != 0 && i != 48)
				{
					canvas.drawRect(x1, topH, x2, bottomH,
							paint);
				}

				paint.setStrokeWidth(1);
				paint.setTextSize(textSize);
				paint.setTextAlign(Align.CENTER);
				paint.setColor(Color.rgb(147, 147, 147));
				String time = i / 2 + "";
				paint.getTextBounds(time, 0, time.length(), bounds);// 得到bounds
				int weekHeight = bounds.bottom - bounds.top;
				float xx = x1;
				// Moves the first and last labels inward by about half their width so they stay
				// inside the view.
				if (i == 0) {
					xx += 2 + bounds.width() / 2;
				}
				if (i == 48) {
					xx -= (bounds.width() / 2 - 2);
				}
				canvas.drawText(time, xx, totalHeight
						* 7 / 8 + weekHeight / 2, paint);
			}
		}
	}
	public String[] parseTimes(String times)
	{
		// Returns null for empty input, as judged by CommonUtils.isEmpty, and the caller then
		// skips the entry.
		if(CommonUtils.isEmpty(times))
		{
			return null;
		}
		return times.split(":");
	}
	@Override
	protected void onDraw(Canvas canvas) {
		drawTimeline(canvas);
		super.onDraw(canvas);
	}

	public void setUsedTimes(ArrayList<String> usedTimes) {
		// Stores the given list itself, so later changes to it appear on the next redraw; null is
		// accepted because drawTimeline checks for it.
		this.usedTimes = usedTimes;
		postInvalidate();
	}
}
