package com.jalrodex.zuche.ui.pubView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页广告栏. start() shows one image for each URL, adds one dot for each image to the indicator
 * (the current image's dot checked) and turns to the next image every interval, round and round,
 * while the timer runs. A tap on an image reports its index to the MyOnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class CustomGallery extends Gallery {

	public static interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private String[] urls = null;
	private int interval = 5000;
	private LinearLayout indicator = null;
	private int dotChecked;
	private int dotNormal;
	private MyOnItemClickListener myOnItemClickListener = null;
	private DisplayImageOptions options;

	private final Handler timerHandler = new Handler();
	/** 轮播: shows the next image and waits for the next turn. */
	private final Runnable nextRunnable = new Runnable() {
		@Override
		public void run() {
			if (urls == null || urls.length < 2) {
				return;
			}
			int next = (getSelectedItemPosition() + 1) % urls.length;
			setSelection(next, true);
			updateIndicator(next);
			timerHandler.postDelayed(this, interval);
		}
	};

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the images at urls, with one dot for each in indicator (dotChecked for the current one,
	 * dotNormal for the others), and starts turning them every interval milliseconds.
	 */
	public void start(Context context, String[] urls, int interval, LinearLayout indicator, int dotChecked, int dotNormal) {
		stopTimer();
		this.urls = urls;
		this.interval = interval;
		this.indicator = indicator;
		this.dotChecked = dotChecked;
		this.dotNormal = dotNormal;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		indicator.removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			dot.setLayoutParams(params);
			indicator.addView(dot);
		}

		setAdapter(new ImageAdapter(context));
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateIndicator(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(position);
				}
			}
		});
		setSelection(0);
		updateIndicator(0);
		startTimer();
	}

	/** Starts turning the images (again); nothing turns until start() has given two or more. */
	public void startTimer() {
		stopTimer();
		if (urls != null && urls.length > 1) {
			timerHandler.postDelayed(nextRunnable, interval);
		}
	}

	public void stopTimer() {
		timerHandler.removeCallbacks(nextRunnable);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	private void updateIndicator(int position) {
		if (indicator == null) {
			return;
		}
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? dotChecked : dotNormal);
		}
	}

	private class ImageAdapter extends BaseAdapter {
		private Context context;

		ImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			ImageLoader.getInstance().displayImage(urls[position], imageView, options);
			return imageView;
		}
	}
}
