/*
 * Extends CircleImageView but draws a rounded rectangle. onDraw fills the full view bounds with
 * 4dp corners using the parent's imagePaint, then strokes a 1dp light grey border over the same
 * shape. The border paint is built once, on the first draw.
 */
package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalrodex.zuche.util.CommonUtils;

public class RoundCornerImageView extends CircleImageView {
	private Paint borderPaint = null;
	private Context context = null;

	public RoundCornerImageView(Context context) {
		super(context);
		this.context = context;
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RoundCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setColor(Color.rgb(203, 203, 203));
			borderPaint.setStyle(Paint.Style.STROKE);
			int width = CommonUtils.dip2px(context, 1);
			borderPaint.setStrokeWidth(width);
		}
		// super.onDraw is never called, so what appears comes only from these two drawRoundRect
		// calls.
		RectF rectF = new RectF(0,0,getWidth(),getHeight());
		int borderConner = CommonUtils.dip2px(context, 4);
		canvas.drawRoundRect(rectF, borderConner, borderConner, imagePaint);
		// 画边框
		canvas.drawRoundRect(rectF, borderConner, borderConner, borderPaint);

	}
}
