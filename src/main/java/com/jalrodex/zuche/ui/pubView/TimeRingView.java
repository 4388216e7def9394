/*
 * Draws a fixed-size grey ring centred horizontally in the view and overlays blue arcs for each
 * range held in enableTimes, mapping 0.25 degree per unit so 1440 units span the whole circle.
 * Arcs start at the top and run clockwise, matching the 0/6/12/18 labels drawn at the top, right,
 * bottom and left of the ring. An optional title is drawn in the centre. setEnableTimes replaces
 * the ranges and triggers a redraw; a single Paint is reconfigured several times within each draw
 * pass.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.fusion.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class TimeRingView extends View {

	/**
	 * Shared by the ring, arcs and text; drawRing changes its style, width, colour and text size
	 * as it goes.
	 */
	private Paint paint = null;
	private float density = 1.5F;
	private Context context = null;
	private String title = null;
	/**
	 * Each key is a range start and its value the range end, in the same units; the view keeps its
	 * own copy.
	 */
	private HashMap<Integer, Integer> enableTimes = new HashMap<>();

	public TimeRingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		initPaint();
	}

	private void initPaint()
	{
		if (paint == null) {
	        paint = new Paint();
	        paint.setAntiAlias(true);  
	        paint.setStyle(Paint.Style.STROKE);
		}
		density = MyApplication.getInstance().getDensity();
	}

	private void drawRing(Canvas canvas) 
	{

		int mainColor = Color.rgb(0xB1, 0xB1, 0xB1);
		int secondColor = Color.rgb(49, 157, 233);

		// Both coordinates of the centre use half the width, so the ring sits at (w/2, w/2).
		int center = getWidth()/2;
		int innerRadius = CommonUtils.dpToPx(context, 40);
		int lineWidth = CommonUtils.dpToPx(context, 15);
		// The stroke straddles the path, so centring it half a stroke out keeps the ring's inner
		// edge at 40dp.
		int ringRadius = innerRadius + lineWidth / 2;
		paint.setColor(mainColor);
		// Reset to STROKE because the text section below leaves the paint in FILL from the
		// previous draw.
		paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
		canvas.drawCircle(center, center, ringRadius, paint);

		if (enableTimes != null && enableTimes.size() > 0) {

			RectF oval = new RectF();
			oval.left = center - ringRadius;
			oval.top = center - ringRadius;
			oval.right = center + ringRadius;
			oval.bottom = center + ringRadius;

			paint.setColor(secondColor);
			for (Map.Entry<Integer, Integer> entry : enableTimes.entrySet()) {
				Integer beginTime = entry.getKey();
				// Example: entry 360→720 gives sweep 360 units, start floor(90)=90°, sweep
				// ceil(90)=90°; minus 90 moves Android's 3 o'clock zero to the top, so the arc
				// runs from 3 to 6 o'clock.
				int sweepTime = entry.getValue() - beginTime;
				double startAngle = Math.floor(0.25 * beginTime);
				double sweepAngle = Math.ceil(0.25 * sweepTime);
				canvas.drawArc(oval, (float) (startAngle - 90), (float) sweepAngle, false, paint);
			}
		}

		int textSize = CommonUtils.spToPx(context, 11);
		paint.setStrokeWidth((float)1);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		Rect bounds = new Rect();
		String text = "0";
		paint.getTextBounds(text, 0, text.length(), bounds);		
		int height = bounds.bottom - bounds.top;
		// drawText takes the baseline as y, so adding half the text height roughly centres each
		// label on the ring line; CENTER alignment centres it horizontally.
		canvas.drawText(text, center, center-ringRadius+height/2, paint);

		text = "6";
		paint.getTextBounds(text, 0, text.length(), bounds);
		height = bounds.bottom - bounds.top;
		canvas.drawText(text, center+ringRadius, center+height/2, paint);

		text = "12";
		paint.getTextBounds(text, 0, text.length(), bounds);
		height = bounds.bottom - bounds.top;
		canvas.drawText(text, center, center+ringRadius+height/2, paint);

		text = "18";
		paint.getTextBounds(text, 0, text.length(), bounds);
		height = bounds.bottom - bounds.top;
		canvas.drawText(text, center-ringRadius, center+height/2, paint);

		if (!CommonUtils.isEmpty(title)) {
			paint.setColor(Color.BLACK);
			textSize = CommonUtils.spToPx(context, 14);
			paint.setTextSize(textSize);
			paint.getTextBounds(title, 0, title.length(), bounds);
			height = bounds.bottom - bounds.top;
			canvas.drawText(title, center, center+height/2, paint);
		}
	}

	/**
	 * 绘制ringView
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		drawRing(canvas);
		super.onDraw(canvas);
	}

	/**
	 * 刷新ringView UI
	 */
	public void setEnableTimes(HashMap<Integer, Integer> enableTimes) {

		if (enableTimes != null && enableTimes.size() >= 1) {

			this.enableTimes.clear();
			this.enableTimes.putAll(enableTimes);
			this.postInvalidate();
		}
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
}
