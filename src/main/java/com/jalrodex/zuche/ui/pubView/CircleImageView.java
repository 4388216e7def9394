package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 圆形头像. Draws its image cropped to the largest centred circle. imagePaint holds the image as a
 * shader scaled to cover the view (centre crop); it is rebuilt whenever the image or the size
 * changes, so subclasses can draw other shapes with it (RoundCornerImageView).
 */
public class CircleImageView extends ImageView {

	/** Paints the current image, scaled to cover the view; no shader while there is no image. */
	Paint imagePaint;

	public CircleImageView(Context context) {
		super(context);
		updateImagePaint();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateImagePaint();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateImagePaint();
	}

	/**
	 * Shows defaultRes, then the image at url once it has been loaded. An empty url keeps the
	 * default image.
	 */
	public void setImageBitmapFromHttp1(String url, int defaultRes) {
		if (TextUtils.isEmpty(url)) {
			setImageResource(defaultRes);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, this, options);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateImagePaint();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateImagePaint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateImagePaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (imagePaint.getShader() == null) {
			return;
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, imagePaint);
	}

	/** Rebuilds imagePaint's shader from the current image and size. */
	private void updateImagePaint() {
		// ImageView's constructor may set an image before this class's fields are set up.
		if (imagePaint == null) {
			imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			imagePaint.setShader(null);
			invalidate();
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		int width = getWidth();
		int height = getHeight();
		if (width > 0 && height > 0 && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			// 按比例缩放到铺满控件, 居中
			float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
			shader.setLocalMatrix(matrix);
		}
		imagePaint.setShader(shader);
		invalidate();
	}

	/** The drawable as a bitmap, drawn at its own size (or the view's when it has none). */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
