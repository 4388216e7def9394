/*
 * Shows a list of CarInfoBean rows. getView reuses each row's views through a HoldView tag, fills
 * in the price and car texts, strikes through the list price when there is an activity price, and
 * loads the car photo with Universal Image Loader. Both the choose button and the info area open
 * UICarOrder with the same Bundle. The pick-up and return times in that Bundle are read from the
 * UICarList that created the adapter.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;

/**
 * 描述：车辆列表适配器
 */
public class CarListAdapter extends BaseAdapter {
	private final static String IMG_TAG="CarList";
	private LayoutInflater inflater;
	private UICarList context;
	private ArrayList<CarInfoBean> carList;
	DisplayImageOptions options;//配置类
	
	/**
	 * The context is cast to UICarList, so any other Context throws ClassCastException. This
	 * constructor leaves carList null, so getCount reports 0 rows.
	 */
	public CarListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context=(UICarList)context;
		
		/**
		 * 车辆图片显示配置
		 */
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car)
				.showImageOnFail(R.drawable.default_car)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	/**
	 * Keeps the list that is passed in rather than a copy, so changes the caller makes show up
	 * after notifyDataSetChanged.
	 */
	public CarListAdapter(Context context,ArrayList<CarInfoBean> carList) {
		this(context);
		this.carList=carList;		
	}
	
	@Override
	public int getCount() {
		return carList == null ? 0 : carList.size();
	}

	@Override
	public Object getItem(int pos) {
		// There is no null guard here; the list only asks for positions below getCount.
		return carList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup parent) {
		HoldView hv = null;
		// A new row gets its views looked up once and stored in the tag. A recycled row takes them
		// back from the tag.
		if (cv == null) {
			hv = new HoldView();
			cv = inflater.inflate(R.layout.ui_main_fenshi_carlist_item_new, null);
			hv.gochoosecarBtn = (Button) cv.findViewById(R.id.gochoosecarBtn);
			/**
			 *  牌价
			 *  活动价
			 *  日租价
			 *  车系
			 *  车型
			 *  车牌号
			 */
			hv.unitPricetv = (TextView) cv.findViewById(R.id.unitPricetv);
			hv.activePricetv = (TextView) cv.findViewById(R.id.activePricetv);
			hv.dayPricetv = (TextView) cv.findViewById(R.id.dayPricetv);
			hv.carseriestv = (TextView) cv.findViewById(R.id.carseriestv);
			hv.modeltv = (TextView) cv.findViewById(R.id.modeltv);
			hv.carNumPricetv = (TextView) cv.findViewById(R.id.carNumPricetv);
			hv.carImg = (ImageView) cv.findViewById(R.id.carImg);
			hv.linearlayout_carinfo = (LinearLayout) cv.findViewById(R.id.linearlayout_carinfo);
			cv.setTag(hv);
		} else {
			hv = (HoldView) cv.getTag();
		}
		// It is final because both click listeners below capture the car for this position.
		final CarInfoBean carInfo = carList.get(pos);
		
		/**
		 * 填充车辆信息
		 */
		//1.牌价
		String unitPrice = carInfo.getUnitPrice();
		UtilLog.log(">>>carInfo.getUnitPrice()>>>", unitPrice);
		hv.unitPricetv.setText(unitPrice+"元/时");
		
		//2.活动价
		String activePrice = carInfo.getActivePrice();
		UtilLog.log(">>>carInfo.activePrice()>>>", "-"+activePrice+"-");
		// A recycled row may still have the strike-through from an earlier car, so both branches
		// set the flag explicitly. A null or "" activity price hides the activity text and clears
		// the strike.
		if(activePrice == null || "".equals(activePrice)) {
			hv.activePricetv.setVisibility(View.GONE);
			// Only the strike-through flag is cleared; other paint flags are kept.
			hv.unitPricetv.getPaint().setFlags(hv.unitPricetv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			hv.activePricetv.setText(activePrice+"元/时");
			hv.activePricetv.setVisibility(View.VISIBLE);
			hv.unitPricetv.getPaint().setFlags(hv.unitPricetv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
		}
		
		//3.日租价
		hv.dayPricetv.setText(carInfo.getDayPrice()+"元");
		
		//4.车系
		hv.carseriestv.setText(carInfo.getCarseries());
		//5.车型
		hv.modeltv.setText(carInfo.getModel());
		//车牌号
		hv.carNumPricetv.setText(carInfo.getPlateNum());

		// 设置点击事件和显示图片文件(车辆图片)
		hv.gochoosecarBtn.setVisibility(View.VISIBLE);
		// A new listener replaces the old one on each bind, so a recycled row always opens the car
		// currently shown in it.
		hv.gochoosecarBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("carlist_carInfo", carInfo);//车辆信息->CarInfo
				bundle.putString("chooseGetCarSiteId", carInfo.getBranchid());//取车地点ID->String
				bundle.putString("chooseGetBranchName", carInfo.getBranchName());//取车地点Name->String
				// getTime and returnTime are read from the activity when the row is clicked, not
				// when it is bound.
				bundle.putString("getTime", context.getTime);//取车时间
				bundle.putString("returnTime", context.returnTime);//还车时间
				
				Intent intent = new Intent(context, UICarOrder.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// The info area sends the same Bundle to the same page as the button, so tapping either
		// one has the same effect.
		hv.linearlayout_carinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("carlist_carInfo", carInfo);//车辆信息->CarInfo
				bundle.putString("chooseGetCarSiteId", carInfo.getBranchid());//取车地点ID->String
				bundle.putString("chooseGetBranchName", carInfo.getBranchName());//取车地点Name->String
				bundle.putString("getTime", context.getTime);//取车时间
				bundle.putString("returnTime", context.returnTime);//还车时间
				
				Intent intent = new Intent(context, UICarOrder.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		// The options set default_car for loading, for an empty URI and for a failure, and cache
		// images in memory and on disk.
		ImageLoader.getInstance().displayImage(
				carInfo.getCarFile(),
				hv.carImg, options);
		return cv;
	}

	/**
	 * Holds the row's views so they are looked up only once for each inflated row.
	 */
	class HoldView {
		Button gochoosecarBtn;
		ImageView carImg;//车辆照片
		TextView unitPricetv;//牌价
		TextView activePricetv;//活动价
		TextView dayPricetv;//日租价
		TextView carseriestv;//车系
		TextView modeltv;//车型
		TextView carNumPricetv;//车牌号
		LinearLayout linearlayout_carinfo;//这是车辆信息部分
	}
}
