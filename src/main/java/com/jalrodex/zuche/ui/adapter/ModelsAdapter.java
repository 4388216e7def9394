/*
 * Lists car models, one row per CarBean. Each row shows a picture, a series/model title, the model
 * name and a monthly and yearly price. Universal Image Loader loads the pictures with the display
 * options passed to the constructor. A shared listener fades each image in only the first time its
 * URI finishes loading, counted across all adapter instances. Rows are reused through a ViewHolder
 * stored as the view tag.
 */
package com.jalrodex.zuche.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.CarBean;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ModelsAdapter extends BaseAdapter {
	private static final String TAG = ModelsAdapter.class.getSimpleName();
	/**
	 * 上下文
	 */
	private Context mContext = null;

	/**
	 * 数据集合
	 */
	private List<CarBean> mList = null;

	/**
	 * Each adapter has its own listener instance, but the URIs it records go into a static list,
	 * so the first-display memory is shared by every instance.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Supplied by the caller and passed unchanged to every displayImage call.
	 */
	DisplayImageOptions options;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public ModelsAdapter(Context context, DisplayImageOptions options,
			List<CarBean> list) {

		mContext = context;

		this.options = options;

		mList = list;
	}

	@Override
	public int getCount() {
		// Null and empty lists both count as zero rows.
		return mList == null || mList.isEmpty() ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ui_company_models_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.pictureIv = (ImageView) convertView
					.findViewById(R.id.iv_item_picture);
			viewHolder.carNameTv = (TextView) convertView
					.findViewById(R.id.tv_item_car_name);
			viewHolder.modelNameTv = (TextView) convertView
					.findViewById(R.id.tv_item_model_name);
			viewHolder.priceTv = (TextView) convertView
					.findViewById(R.id.tv_item_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With a null or empty list the row is returned without data.
		if (mList != null && !mList.isEmpty()) {
			String picturetUrl = mList.get(position).getCarFile();
			// displayImage binds the URL to this ImageView, so a reused row loads the picture for
			// its new position; the listener runs once loading completes.
			ImageLoader.getInstance().displayImage(picturetUrl,
					viewHolder.pictureIv, options, animateFirstListener);
			
			// The title joins series and model with a slash, e.g. series X3 and model 2.0T give
			// X3/2.0T.
			viewHolder.carNameTv.setText(mList.get(position).getCarseries() + "/" + mList.get(position).getModel());
			
			viewHolder.modelNameTv.setText(mList.get(position).getModel());
			// The price is only set when both monthly and yearly prices are non-empty; otherwise it is cleared.
			// Integer.parseInt throws NumberFormatException on non-integer text such as "99.5".
			// Output spans two lines, e.g. "3000 元/月\t\n30000 元/年".
			if(!TextUtils.isEmpty(mList.get(position).getMonthPrice()) && !TextUtils.isEmpty(mList.get(position).getFrisyePrice())){
				viewHolder.priceTv.setText(Integer.parseInt(mList.get(position).getMonthPrice()) + " 元/月\t\n" + Integer.parseInt(mList.get(position).getFrisyePrice()) + " 元/年");
			} else {
				viewHolder.priceTv.setText("");
			}
		}
		return convertView;
	}

	private static class ViewHolder {

		ImageView pictureIv = null;
		TextView carNameTv = null;
		TextView modelNameTv = null;
		TextView priceTv = null;

	}

	// Fades an image in only the first time its URI is displayed
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and never cleared in this code, so it grows by one entry per distinct URI for as
		 * long as the class stays loaded.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is neither animated nor recorded, so a later load of the same URI can
			// still fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms. The URI is recorded right after, so the next
					// completion for that URI, e.g. when scrolling back, shows the image without
					// animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
