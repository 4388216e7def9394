/*
 * Collects a company rental request (city, start date, car model, lease period, number of cars and
 * whether a driver is wanted), checks it and passes it on to UICompanyInfo in a Bundle. create()
 * sets the layout and calls findViews, which wires every field and builds two wheel dialogs from
 * separately inflated layouts. The model is chosen on UIBrandsList and comes back through
 * activityResult. Lease labels live in leaseList, which initLease fills and initWheelData reads,
 * so those two must run in that order. checkInfo reads the current text of each field only when
 * the next button is pressed.
 */
package com.jalrodex.zuche.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.pubView.AbSlidingButton;
import com.jalrodex.zuche.ui.pubView.AddAndSubtractView;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.ui.pubView.wheel.AbWheelUtil;
import com.jalrodex.zuche.ui.pubView.wheel.AbWheelView;
import com.jalrodex.zuche.util.DateUtil;
import com.jalrodex.zuche.util.DialogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍：企业用户信息填写
 */
public class UICompanyMain extends UIParent implements View.OnClickListener {
	private static final String TAG = UICompanyMain.class.getSimpleName();

	/**
	 * Request code for the brand and model page; activityResult matches it before reading the
	 * "model" extra.
	 */
	private static final int REQUEST_CODE_MODEL = 1; //车型
	private TextView cityTv = null;
	/**
	 * Inflated without a parent and never added to the content view; showWheelDialog shows it as
	 * the date dialog.
	 */
	private View mDateView = null;
	private TextView dateTv = null;
	private TextView modelsTv = null;
	/**
	 * A second inflation of the same layout, so the lease dialog has its own wheel and buttons
	 * apart from the date dialog.
	 */
	private View mLeaseView = null;
	private TextView leaseTv = null;
	private AddAndSubtractView addAndSubtractView = null;//加减控件View
	private AbSlidingButton switchView = null;//切换控件
	/**
	 * The opposite of the "needs a driver" switch, which starts off; checkInfo sends it as
	 * "isOneselfDriving".
	 */
	private boolean isOneselfDriving = true;//是否自驾--默认是自驾
	/**
	 * Each map holds one "label" key. initLease fills the list and initWheelData turns it into the
	 * wheel's list of strings.
	 */
	private List<Map<String, String>> leaseList = new ArrayList<Map<String, String>>();
	
	/**
	 * 初始化控件
	 */
	protected void create() {
		// The layout must be set before findViews, because findViewById only searches the current
		// content view.
		setContentView(R.layout.ui_company_main);

		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.company_main_title), true,
				true);
		
		findViews();
	}

	private void findViews() {
		/**
		 * 城市
		 */
		cityTv = (TextView) findViewById(R.id.tv_city);
		/**
		 * 起始日期
		 */
		mDateView = LayoutInflater.from(this).inflate(R.layout.layout_wheel_one, null);
		dateTv = (TextView) findViewById(R.id.tv_date);
		// Today's date is filled in as yyyy-MM-dd, so the field is never empty. This string is
		// what checkInfo later passes to DateUtil.isNowBefore.
		dateTv.setText(DateUtil.getStringDateByFormat(new Date(), "yyyy-MM-dd"));//默认当天日期
		dateTv.setOnClickListener(this);
		/**
		 * 车型
		 */
		modelsTv = (TextView) findViewById(R.id.tv_models);
		modelsTv.setOnClickListener(this);
		/**
		 * 租赁期限
		 */
		mLeaseView = LayoutInflater.from(this).inflate(R.layout.layout_wheel_one, null);
		leaseTv = (TextView) findViewById(R.id.tv_lease);
		// The default text matches the first label that initLease adds, so the lease field passes
		// the empty check even if the wheel is never opened.
		leaseTv.setText("一周以内");//默认一周以内
		leaseTv.setOnClickListener(this);
		/**
		 * 租赁的车辆数
		 */
		LinearLayout carNumberLl = (LinearLayout) findViewById(R.id.ll_car_number);
		// The counter is created in code and added to the ll_car_number container; checkInfo reads
		// its getNum().
		addAndSubtractView = new AddAndSubtractView(this);
		carNumberLl.addView(addAndSubtractView);
		// The listener does nothing; the count is read only when the form is submitted.
		addAndSubtractView.setOnNumChangeListener(new AddAndSubtractView.OnNumChangeListener() {
			@Override
			public void onNumChange(View view, int numerical) {
			}
		});
		/**
		 * 是否需要司机
		 */
		switchView = (AbSlidingButton) findViewById(R.id.switchView);
		//设置按钮资源
        switchView.setImageResource(
        		R.drawable.switch_bottom, R.drawable.switch_frame, R.drawable.switch_state_mask,
        		R.drawable.switch_slider_normal, R.drawable.switch_slider_pressed);
        //设置监听器
        switchView.setChecked(false);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The switch asks for a driver, so self-driving is its opposite.
				isOneselfDriving = !isChecked;
				Log.d(TAG, "--------->>isChecked="+isChecked);
			}
		});
		/**
		 * 下一步
		 */
		Button nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(this);
		
		initWheelDate(mDateView, dateTv);
		// initLease must come before initWheelData, which copies the labels out of leaseList; in
		// the other order the lease wheel would get an empty list.
		initLease();
		initWheelData(mLeaseView, leaseTv);
	}
	
	@Override
	protected void resume() {
		
	}

	@Override
	protected void stop() {
		
	}
	
	/**
	 * 初始化租赁期限
	 */
	private void initLease() {

		// Six options are added in a fixed order, and the wheel shows them in that same order.
		Map<String, String> MapA = new HashMap<String, String>();
		MapA.put("label", "一周以内");
		leaseList.add(MapA);

		Map<String, String> MapB = new HashMap<String, String>();
		MapB.put("label", "一个月以内");
		leaseList.add(MapB);

		Map<String, String> MapC = new HashMap<String, String>();
		MapC.put("label", "三个月以内");
		leaseList.add(MapC);

		Map<String, String> MapD = new HashMap<String, String>();
		MapD.put("label", "半年以内");
		leaseList.add(MapD);
		
		Map<String, String> MapE = new HashMap<String, String>();
		MapE.put("label", "一年以内");
		leaseList.add(MapE);
		
		Map<String, String> MapF = new HashMap<String, String>();
		MapF.put("label", "一年以上");
		leaseList.add(MapF);
	}
	
	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lease:
			//租赁期限
			showWheelDialog(mLeaseView);
			break;
		case R.id.tv_date:
			//日期选择
			showWheelDialog(mDateView);
			break;
		case R.id.tv_models:
			//品牌车型搜索
			jumpToPage(UIBrandsList.class, null, true, REQUEST_CODE_MODEL, false);
			break;
		case R.id.btn_next://下一步
			checkInfo();
			
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_help:
			Bundle helpBundle = new Bundle();
			// Passes help_type 2 to the help page.
			helpBundle.putInt("help_type", 2);
			jumpToPage(UIHelpDetail.class, helpBundle, false);
			break;
		case R.id.top_action:
			DialogUtil.callPhone(this, null, null, null, null);// 客户电话
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查填写信息
	 */
	private void checkInfo() {
		// Only the city is trimmed, so a city of only spaces counts as empty, while the other
		// fields are checked as they are.
		String cityStr = cityTv.getText().toString().trim();
		String dateStr = dateTv.getText().toString();
		String brandAndModelStr = modelsTv.getText().toString();
		String leaseStr = leaseTv.getText().toString();
		int carNumber = addAndSubtractView.getNum();
		// Any empty field or a count of zero or less stops here with one toast. Only a full form
		// goes on to the date check and then the upper limit on cars.
		if(TextUtils.isEmpty(cityStr) || TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(brandAndModelStr) || TextUtils.isEmpty(leaseStr) || carNumber <= 0) {
			Toast.makeText(UICompanyMain.this, "请补全所有信息！", Toast.LENGTH_LONG).show();
		} else {
			if(DateUtil.isNowBefore(dateStr)) {
				Toast.makeText(UICompanyMain.this, "起始日期为当天！", Toast.LENGTH_LONG).show();
			} else if(carNumber > 100) {
				Toast.makeText(UICompanyMain.this, "车辆数最高为100，请重新输入！", Toast.LENGTH_SHORT).show();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("city", cityStr);
				bundle.putString("date", dateStr);
				bundle.putString("brandAndModel", brandAndModelStr);
				bundle.putString("lease", leaseStr);
				// The car count is sent as a string, while the driver choice is sent as a boolean.
				bundle.putString("carNumber", carNumber+"");
				bundle.putBoolean("isOneselfDriving", isOneselfDriving);
				Log.d(TAG, "--------->>To:cityStr="+cityStr+"---dateStr="+dateStr+"---brandAndModelStr="+brandAndModelStr+
						"---leaseStr="+leaseStr+"---carNumber="+carNumber+"---isOneselfDriving="+isOneselfDriving);
				jumpToPage(UICompanyInfo.class, bundle, false);
			}
		}
		
	}
	
	/**
	 * 初始化数据
	 * @param dataView
	 */
	private void initWheelData(View dataView,final TextView contentTv) {

		AbWheelView wheelView1 = (AbWheelView) dataView.findViewById(R.id.wheelView1);
		Button mBtnConfirm = (Button) dataView.findViewById(R.id.btn_confirm);
		Button mBtnCancel = (Button) dataView.findViewById(R.id.btn_cancel);

		List<String> list = new ArrayList<String>();

		// If the list is empty, the wheel is built with an empty list and no labels.
		if (leaseList != null && !leaseList.isEmpty()) {
			
			for (int i = 0; i < leaseList.size(); i++) {
				list.add(leaseList.get(i).get("label"));
			}
			
		}

		// Hands the label list, the target TextView and this dialog's wheel and buttons to
		// AbWheelUtil.
		AbWheelUtil.initWheelLeasePicker(this, list, contentTv, wheelView1, mBtnConfirm,
				mBtnCancel, false);

	}
	
	/**
	 * 设置日期选择对话框
	 */
	protected void initWheelDate(View dateView, final TextView dateTv) {
		AbWheelView wheelViewMD = (AbWheelView)dateView.findViewById(R.id.wheelView1);
		Button mBtnConfirm = (Button) dateView.findViewById(R.id.btn_confirm);
		Button mBtnCancel = (Button) dateView.findViewById(R.id.btn_cancel);
		// Only the date wheel gets the centre highlight drawable.
		wheelViewMD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		AbWheelUtil.initWheelDatePicker(this,dateTv, wheelViewMD, mBtnConfirm,mBtnCancel, 2014, 11, 26,true);
	}
	
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		// The parent handler runs first, then this activity handles its own request code.
		super.activityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_MODEL:	
			// A cancelled result or a missing Intent leaves the model text as it was.
			if (resultCode == RESULT_OK && data != null) {
				String model = data.getStringExtra("model");
				modelsTv.setText(model);
			}
			break;
		default:
			break;
		}
	}
}
