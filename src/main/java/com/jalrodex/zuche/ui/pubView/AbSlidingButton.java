package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 滑动开关. A CheckBox drawn as a switch from five images (setImageResource): the bottom strip,
 * wider than the switch, shows through the mask, its left part when checked and its right part
 * when not; the frame is drawn over it, and the slider sits at the right end when checked and at
 * the left end when not (the pressed slider while it is touched). A tap toggles it and calls the
 * OnCheckedChangeListener, as with any CheckBox.
 */
public class AbSlidingButton extends CheckBox {

	private Bitmap bottomBitmap = null;
	private Bitmap frameBitmap = null;
	private Bitmap maskBitmap = null;
	private Bitmap sliderNormalBitmap = null;
	private Bitmap sliderPressedBitmap = null;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	public AbSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置按钮资源
	 *
	 * @param bottom 底部滑动条
	 * @param frame 边框
	 * @param mask 遮罩, gives the switch its size and shape
	 * @param sliderNormal 滑块
	 * @param sliderPressed 按下时的滑块
	 */
	public void setImageResource(int bottom, int frame, int mask, int sliderNormal, int sliderPressed) {
		Resources res = getResources();
		bottomBitmap = BitmapFactory.decodeResource(res, bottom);
		frameBitmap = BitmapFactory.decodeResource(res, frame);
		maskBitmap = BitmapFactory.decodeResource(res, mask);
		sliderNormalBitmap = BitmapFactory.decodeResource(res, sliderNormal);
		sliderPressedBitmap = BitmapFactory.decodeResource(res, sliderPressed);
		requestLayout();
		invalidate();
	}

	private boolean hasImages() {
		return bottomBitmap != null && frameBitmap != null && maskBitmap != null
				&& sliderNormalBitmap != null && sliderPressedBitmap != null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!hasImages()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(maskBitmap.getWidth(), maskBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!hasImages()) {
			super.onDraw(canvas);
			return;
		}
		int width = maskBitmap.getWidth();
		int height = maskBitmap.getHeight();

		// 底部滑动条只在遮罩内显示
		int layer = canvas.saveLayer(0, 0, width, height, null);
		paint.setXfermode(null);
		canvas.drawBitmap(maskBitmap, 0, 0, paint);
		paint.setXfermode(srcIn);
		float bottomLeft = isChecked() ? 0 : width - bottomBitmap.getWidth();
		canvas.drawBitmap(bottomBitmap, bottomLeft, 0, paint);
		paint.setXfermode(null);
		canvas.restoreToCount(layer);

		canvas.drawBitmap(frameBitmap, 0, 0, paint);

		Bitmap slider = isPressed() ? sliderPressedBitmap : sliderNormalBitmap;
		float sliderLeft = isChecked() ? width - slider.getWidth() : 0;
		canvas.drawBitmap(slider, sliderLeft, (height - slider.getHeight()) / 2f, paint);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// 按下和抬起时换滑块
		invalidate();
	}
}
