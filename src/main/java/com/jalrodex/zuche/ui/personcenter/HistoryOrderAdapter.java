/*
 * Binds a list of OrderBean records to history order rows, one row per list entry. getView
 * inflates the row layout once per recycled view and caches its child views in a ViewHolder tag.
 * It then fills text, prices and a car image from the bean at that position, and shows or hides
 * row sections according to the order status. Three sections carry the bean in their tag and, on
 * click, hand it to the hosting UIMyOrder activity or open UIMyOrderRenewList. Car images load
 * through the shared ImageLoader, and a process-wide listener fades each image URI in only the
 * first time it loads.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater inflater;
	private List<OrderBean> list;
	private int xml_resource;

	private DecimalFormat df;
	DisplayImageOptions options;
	/**
	 * One listener instance per adapter, but its record of shown URIs is static, so the fade-in
	 * history is shared by all adapters.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Holds the bean of the row bound most recently; the click handlers don't read it but take the
	 * bean from each section's tag, which stays tied to its own row.
	 */
	private OrderBean order;

	public HistoryOrderAdapter(Context context, List<OrderBean> list, int xml_resource) {
		super();
		this.ctx = context;
		inflater = LayoutInflater.from(context);
		// Kept by reference, not copied, so changes made by the caller or by remove appear in the
		// list only after notifyDataSetChanged is called on this adapter.
		this.list = list;
		this.xml_resource = xml_resource;
		// Money always shows two decimals: 12.5 becomes 12.50 and 3 becomes 3.00.
		df = new DecimalFormat("0.00");
		// Used by every displayImage call in getView: default_car shows while loading, for an
		// empty URI and on failure, and loaded bitmaps are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car) 
				.showImageOnFail(R.drawable.default_car)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true) 
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift when an earlier row is removed.
		return position;
	}
	/**
	 * Removes from the shared backing list without notifying, so the caller must call
	 * notifyDataSetChanged afterwards; an out-of-range position throws IndexOutOfBoundsException.
	 */
	public void remove(int position){
		list.remove(position);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 预先定义一些变量，以便在取不到数据的时候给予一个默认值
		String pictureUrl;
		if (convertView == null) {
			convertView = inflater.inflate(xml_resource, null);
			// 新建一个ViewHolder，并给它设置各种组件
			holder = new ViewHolder();
			holder.textView_orderid = (TextView) convertView.findViewById(R.id.textView_orderid);
			holder.textView_ordernum = (TextView) convertView.findViewById(R.id.textView_ordernum);
			holder.textView_ordertime = (TextView) convertView.findViewById(R.id.textView_ordertime);
			holder.textView_orderstate = (TextView) convertView.findViewById(R.id.textView_orderstate);
			holder.textView_caltime = (TextView) convertView.findViewById(R.id.textView_caltime);
			holder.carNumPricetv = (TextView) convertView.findViewById(R.id.carNumPricetv);
			holder.textView_carname = (TextView) convertView.findViewById(R.id.modeltv);
			holder.textView_carargs = (TextView) convertView.findViewById(R.id.carseriestv);
			holder.textView_xiaofeimoney = (TextView) convertView.findViewById(R.id.textView_xiaofeimoney);
			holder.imageView_carImg = (ImageView) convertView.findViewById(R.id.carImg);
			holder.textView_yucunmoney = (TextView) convertView.findViewById(R.id.textView_yucunmoney);
			holder.relative_caltime = (RelativeLayout) convertView.findViewById(R.id.relative_caltime);
			holder.relative_delaytime = (RelativeLayout) convertView.findViewById(R.id.relative_delaytime);
			holder.textView_delaytime = (TextView) convertView.findViewById(R.id.textView_delaytime);
			holder.relative_canceltime = (RelativeLayout) convertView.findViewById(R.id.relative_canceltime);
			holder.textView_canceltime = (TextView) convertView.findViewById(R.id.textView_canceltime);
			// 将ViewHolder与convertView绑定
			convertView.setTag(holder);
		} else {
			// 将convertView的给holder
			holder = (ViewHolder) convertView.getTag();
		}
		// These three sections are looked up on every call rather than through the holder; they
		// must be final locals because the click listeners below capture them.
		final RelativeLayout relative_yucunmoney = (RelativeLayout) convertView.findViewById(R.id.relative_yucunmoney);
		final RelativeLayout relative_xiaofeimoney = (RelativeLayout) convertView.findViewById(R.id.relative_xiaofeimoney);
		final RelativeLayout relative_delaytime = (RelativeLayout) convertView.findViewById(R.id.relative_delaytime);
		
		// The position must be within the list; a null entry skips all binding, so a recycled view
		// keeps whatever it showed before.
		order = (OrderBean) list.get(position);
		// 显示数据
		if (order != null) {
			String str_orderid = order.getId();
			holder.textView_orderid.setText(str_orderid);
			String str_ordernum = order.getOrderNum();
			holder.textView_ordernum.setText(str_ordernum);
			
			String str_ordertime = null == order.getCreatTime() ? "" : order.getCreatTime();
			str_ordertime = TimeUitl.formatDate(str_ordertime);
			holder.textView_ordertime.setText(str_ordertime);
			
			String str_orderstate = null == order.getStatus() ? "" : order.getStatus();
			String str_state="";
			// A recycled row starts with every section shown, as a new row does; statuses 2, 3 and 4
			// then hide the sections they don't have.
			holder.relative_canceltime.setVisibility(View.VISIBLE);
			holder.relative_caltime.setVisibility(View.VISIBLE);
			holder.relative_delaytime.setVisibility(View.VISIBLE);
			relative_yucunmoney.setVisibility(View.VISIBLE);
			relative_xiaofeimoney.setVisibility(View.VISIBLE);
			// Status codes map to labels: 1 awaiting settlement, 2 cancelled, 3 rent settled, 4
			// settlement complete, 5 renewed, 6 extended; any other value, including a missing
			// one, leaves the label empty and every section visible.
			if("1".equals(str_orderstate)){
                str_state = "待结算";
            }else if("2".equals(str_orderstate)){
            	str_state = "已退订";
            	holder.relative_canceltime.setVisibility(View.VISIBLE);
            	holder.relative_caltime.setVisibility(View.GONE);
        		holder.relative_delaytime.setVisibility(View.GONE);
        		relative_yucunmoney.setVisibility(View.GONE);
        		relative_xiaofeimoney.setVisibility(View.GONE);
            }else if("3".equals(str_orderstate)){
            	str_state = "租金已结算";
            	holder.relative_canceltime.setVisibility(View.GONE);
            	holder.relative_caltime.setVisibility(View.VISIBLE);
        		holder.relative_delaytime.setVisibility(View.VISIBLE);
        		relative_yucunmoney.setVisibility(View.VISIBLE);
        		relative_xiaofeimoney.setVisibility(View.VISIBLE);
            }else if("4".equals(str_orderstate)){
            	str_state = "结算完成";
            	holder.relative_canceltime.setVisibility(View.GONE);
            	holder.relative_caltime.setVisibility(View.VISIBLE);
        		holder.relative_delaytime.setVisibility(View.GONE);
        		relative_yucunmoney.setVisibility(View.GONE);
        		relative_xiaofeimoney.setVisibility(View.VISIBLE);
            }else if("5".equals(str_orderstate)){
            	str_state = "已续订";
            }else if("6".equals(str_orderstate)){
            	str_state = "已延时";
            }
			holder.textView_orderstate.setText(str_state);
			
			// The end time is shown as the settlement time and is passed to the log and to
			// formatDate as returned, null included.
			String str_caltime = order.getEndTime();
			UtilLog.log(">> 结算时间>>", str_caltime);
			str_caltime = TimeUitl.formatDate(str_caltime);
			holder.textView_caltime.setText(str_caltime);
			
			String str_carNumPricetv = null == order.getPlateNum() ? "" : order.getPlateNum();
			holder.carNumPricetv.setText(str_carNumPricetv);
			String str_carname = null == order.getModel() ? "" : order.getModel();
			holder.textView_carname.setText(str_carname);
			String str_carargs = null == order.getCarseries() ? "" : order.getCarseries();
			holder.textView_carargs.setText(str_carargs);
			// A missing total becomes 0.00, and whatever CommonUtil.formatStr returns must parse
			// as a double, or getView throws NumberFormatException; for example 125.5 shows as
			// 125.50元.
			String str_xiaofaimoney = null == order.getTotalPrice() ? "0.00" : order.getTotalPrice();
			holder.textView_xiaofeimoney.setText(df.format(Double.parseDouble(CommonUtil.formatStr(str_xiaofaimoney))) + "元");
			
			String str_carImg = null == order.getCarFile() ? "" : order.getCarFile();
			// A non-empty URL loads the car picture; an empty one still goes through displayImage,
			// so the default_car image from options replaces any picture left over from a recycled
			// row.
			if (str_carImg != null && !"".equals(str_carImg)) {
				pictureUrl = str_carImg;
				ImageLoader.getInstance().displayImage(pictureUrl,
						holder.imageView_carImg, options, animateFirstListener);
			} else {
				ImageLoader.getInstance().displayImage(str_carImg,
						holder.imageView_carImg, options, animateFirstListener);
			}
			
			// Same rule as the total price: a missing deposit shows as 0.00元, and the formatted
			// string must parse as a double.
			String str_yucunmoney = null == order.getTotalDeposit() ? "0.00" : order.getTotalDeposit();
			holder.textView_yucunmoney.setText(df.format(Double.parseDouble(CommonUtil.formatStr(str_yucunmoney))) + "元");
			
			// This check runs after the status switch and overrides it for the delay section: an
			// empty update time hides the section for every status, and a non-empty one shows it
			// even for statuses 2 and 4.
			String str_delaytime = null == order.getUpdateTime() ? "" : order.getUpdateTime();
			if(str_delaytime.isEmpty()){
				relative_delaytime.setVisibility(View.GONE);
			}else{
				relative_delaytime.setVisibility(View.VISIBLE);
				str_delaytime = TimeUitl.formatDate(str_delaytime);
				holder.textView_delaytime.setText(str_delaytime);
			}
			
			// A null cancel time is formatted from an empty string; the section holding it is
			// hidden for statuses 3 and 4.
			String str_canceltime = null == order.getCancelTime() ? "" : order.getCancelTime();
			str_canceltime = TimeUitl.formatDate(str_canceltime);
            holder.textView_canceltime.setText(str_canceltime);
			
			//设置item中布局的可点击性。
			relative_yucunmoney.setTag(order);
			relative_xiaofeimoney.setTag(order);
			relative_delaytime.setTag(order);
			// New listeners replace the old ones on each bind; the context given to the
			// constructor must be a UIMyOrder, or the cast fails with ClassCastException on click.
			relative_yucunmoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderBean ob = (OrderBean) relative_yucunmoney.getTag();//获取item数据
					UIMyOrder mContext = (UIMyOrder)ctx;
					UtilLog.log(">>预付费明细order>>", ob.toString());
					mContext.openHistyucunmoneyPopWin(ob);
					
				}
			});
			relative_xiaofeimoney.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderBean ob = (OrderBean) relative_xiaofeimoney.getTag();//获取item数据
					UIMyOrder mContext = (UIMyOrder)ctx;
					UtilLog.log(">>消费费明细order>>", ob.toString());
					mContext.openHistxiaofeimoneyPopWin(ob);
					
				}
			});
			// Opens the renewal list for this order, passing the bean as a Serializable extra
			// under the key curOrderBean.
			relative_delaytime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderBean ob = (OrderBean) relative_delaytime.getTag();//获取item数据
					UIMyOrder mContext = (UIMyOrder)ctx;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("curOrderBean", ob);
					Intent intent = new Intent(mContext, UIMyOrderRenewList.class);
					intent.putExtras(mBundle);
					mContext.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Created once per inflated row and stored as its tag, so findViewById for these views runs
	 * only when a new row is inflated.
	 */
	private static class ViewHolder {
		TextView textView_orderid; // 订单id
		TextView textView_ordernum; // 订单号
		TextView textView_ordertime; // 下单时间
		TextView textView_caltime; // 结算时间
		TextView textView_canceltime; // 取消时间
		TextView textView_orderstate; // 订单状态
		TextView textView_carname;
		TextView carNumPricetv; // 车牌号-日单价
		ImageView imageView_carImg;
		TextView textView_carargs; // 配置信息
		TextView textView_yucunmoney; // 预存额
		TextView textView_xiaofeimoney; // 消费额
		TextView textView_delaytime; // 延时时间
		RelativeLayout relative_caltime;
		RelativeLayout relative_delaytime;
		RelativeLayout relative_canceltime;
		LinearLayout pricelayout;
		LinearLayout daypricelayout;
		Button gochoosecarBtn;
	}

	//====================================异步图片加载
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so it lives for the process and is shared by every adapter; it grows by one
		 * entry per distinct URI shown, and contains scans it linearly.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Only a completed load with a bitmap counts: the first completion for a URI fades the
			// image in over 500 ms, and later completions for the same URI, such as from the cache
			// after scrolling, show it at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
