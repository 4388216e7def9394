/*
 * Shows one past rental order in full. The order passed in the launching Intent is painted onto
 * the screen at once. The car it names is then fetched from the server, and when the reply arrives
 * that car's prices, name, plate and picture overwrite what the order showed. The PAction built
 * with the handler p_h sends the request, and the reply is handled in responseJSONTaskMsg, which
 * also closes the progress dialog. Taps open bottom popups that break the deposit and the spend
 * into items, navigate to a pick-up or return site, start an invoice request, or rebook the same
 * car, all working on the order and car beans held in fields.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.fenshi.UICarOrder;
import com.jalrodex.zuche.ui.nearsite.NavigationMain;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;

import java.text.DecimalFormat;

/**
 * 历史订单详情
 */
public class UIMyOrderHisInfor extends UIParent implements View.OnClickListener {
	private static final int REQUST_FOR_TICKET = 8002;// 开发票
	/**
	 * Points at this activity itself; it serves as the click listener for every registered view
	 * and as the Context for toasts and window access.
	 */
	private UIMyOrderHisInfor mContext;
	private OrderBean curOrderBean = null;
	/**
	 * Stays null until the car-info reply arrives. Rebooking forwards whatever is here at the
	 * moment of the tap, so a tap before the reply, or after a failed request, passes null.
	 */
	private CarInfoBean curCarInfo = null;
	/**
	 * Shared by both image loads: the default car drawable is shown while loading, for an empty
	 * address and on failure, and loaded images are cached in memory and on disk.
	 */
	DisplayImageOptions options;

	// 规范化小数点值得类
	private DecimalFormat df = new DecimalFormat("0.00");

	// 还车网点
	private ImageView imageView_backNet;
	// 取车网点
	private ImageView imageView_takeNet;
	private TextView textView_ticket_opt;// 申请开票
	private TextView textView_rebook_opt;// 再次预订
	private TextView textView_orderid;// 订单id
	private TextView textView_ordernum;// 订单编号
	private TextView textView_ordertime;// 下单时间
	private TextView textView_orderstate;// 订单状态
	private TextView textView_carname;// 车系名字
	private TextView textView_carargs;// 车系介绍
	private TextView textView_new_hourcost;// 钟点费
	private TextView textView_old_hourcost;// 每小时价格
	private TextView textView_daycost;// 每天价格
	private TextView textView_carNumPricetv;
	private ImageView imageView_carImg;// 车辆图片
	private TextView textView_getBrachTimeTv;// 取车日期
	private TextView textView_returnBrachTimeTv;// 还车日期
	private TextView textView_getBrachTv;// 取车网点编号
	private TextView textView_returnBrachTv;// 还车网点编号
	private TextView textView_takeNetName;// 取车网点名字
	private TextView textView_backNetName;// 还车网点名字
	private TextView textView_caltime;// 结算时间
	private TextView textView_yucunmoney;// 预存金额
	private TextView textView_xiaofeimoney;// 消费金额
	/**
	 * Root of the screen, used as the anchor when the popups are shown at the bottom.
	 */
	private RelativeLayout relativeLayout_curorder_root;
	private RelativeLayout relative_caltime; // 结算时间
	private RelativeLayout relative_xiaofeimoney; // 消费金额
	private LinearLayout linearlayout_opt_confirm_cancel; // 确定,取消—操作Linear
	private RelativeLayout relative_yucunmoney; // 预存金额
	
	// 消费金额详情列表和预存金额详情列表
	private PopupWindow histyucunmoneyPopWin; // 预存
	/**
	 * Both popup fields are replaced by a new PopupWindow each time their row is tapped.
	 */
	private PopupWindow histxiaofeimoneyPopWin; // 消费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uimy_order_historder_info);
		// The options must exist before initDatas runs, because updateHistOrderInfo may already
		// hand the order's car picture to the image loader with them.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_car)
				.showImageForEmptyUri(R.drawable.default_car)
				.showImageOnFail(R.drawable.default_car).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Widgets and the PAction are created first because initDatas writes into those views and
		// sends the request through that action, so these two calls cannot swap.
		initAllWidgets();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initAllWidgets() {
		// 顶部标题栏
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "订单详情",
				"返回");
		// 顶部标题栏右侧按钮
		topBarView.hideAction();
		// The action is bound to the handler p_h, the same handler later given to the progress
		// dialog in initDatas.
		action = new PAction(p_h);
		textView_ticket_opt = (TextView) findViewById(R.id.textView_ticket_opt);
		textView_rebook_opt = (TextView) findViewById(R.id.textView_rebook_opt);
		textView_orderid = (TextView) findViewById(R.id.textView_orderid);
		textView_ordernum = (TextView) findViewById(R.id.textView_ordernum);
		textView_ordertime = (TextView) findViewById(R.id.textView_ordertime);
		textView_orderstate = (TextView) findViewById(R.id.textView_orderstate);
		textView_carname = (TextView) findViewById(R.id.carseriestv);
		textView_carargs = (TextView) findViewById(R.id.modeltv);
		textView_new_hourcost = (TextView) findViewById(R.id.activePricetv);
		textView_old_hourcost = (TextView) findViewById(R.id.unitPricetv);
		textView_daycost = (TextView) findViewById(R.id.dayPricetv);
		textView_carNumPricetv = (TextView) findViewById(R.id.carNumPricetv);
		imageView_carImg = (ImageView) findViewById(R.id.carImg);
		textView_getBrachTimeTv = (TextView) findViewById(R.id.textView_getBrachTimeTv);
		textView_returnBrachTimeTv = (TextView) findViewById(R.id.textView_returnBrachTimeTv);
		textView_getBrachTv = (TextView) findViewById(R.id.textView_getBrachTv);
		textView_returnBrachTv = (TextView) findViewById(R.id.textView_returnBrachTv);
		textView_takeNetName = (TextView) findViewById(R.id.textView_takeNetName);
		textView_backNetName = (TextView) findViewById(R.id.textView_backNetName);
		textView_caltime = (TextView) findViewById(R.id.textView_caltime);
		textView_yucunmoney = (TextView) findViewById(R.id.textView_yucunmoney);
		imageView_takeNet = (ImageView) findViewById(R.id.imageView_takeNet);
		imageView_backNet = (ImageView) findViewById(R.id.imageView_backNet);

		relative_yucunmoney = (RelativeLayout) findViewById(R.id.relative_yucunmoney);
		textView_xiaofeimoney = (TextView) findViewById(R.id.textView_xiaofeimoney);
		
		relativeLayout_curorder_root = (RelativeLayout) findViewById(R.id.relativeLayout_curorder_root);
		relative_caltime = (RelativeLayout) findViewById(R.id.relative_caltime);
		relative_xiaofeimoney = (RelativeLayout) findViewById(R.id.relative_xiaofeimoney);
		relative_caltime = (RelativeLayout) findViewById(R.id.relative_caltime);
		linearlayout_opt_confirm_cancel = (LinearLayout) findViewById(R.id.linearlayout_opt_confirm_cancel);
		// Registers this activity for the six tappable views that onClick dispatches on.
		textView_ticket_opt.setOnClickListener(mContext);
		textView_rebook_opt.setOnClickListener(mContext);
		imageView_takeNet.setOnClickListener(mContext);
		imageView_backNet.setOnClickListener(mContext);
		relative_yucunmoney.setOnClickListener(mContext);
		relative_xiaofeimoney.setOnClickListener(mContext);
	}

	private void initDatas() {
		// The order arrives as a Serializable extra. If it is missing, updateHistOrderInfo does
		// nothing, no car request is sent, and the layout keeps its own texts.
		curOrderBean = (OrderBean) mContext.getIntent().getSerializableExtra(
				"hist_order_info");
		updateHistOrderInfo(curOrderBean);
		// The car request is only sent when the order names a non-empty car id. Otherwise the
		// placeholder prices written by updateHistOrderInfo stay on screen and curCarInfo stays
		// null.
		if (curOrderBean != null && curOrderBean.getCarId() != null
				&& !"".equals(curOrderBean.getCarId())) {
			// The dialog opens before the request so that responseJSONTaskMsg or responseErrorMsg
			// can close it when the reply or an error comes back.
			showProgressDialog("正在加载，请稍候...", true, p_h);
			action.getCarInfo(curOrderBean.getCarId());
		}

	}

	@Override
	protected void create() {
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}

	@Override
	public void onClick(View v) {
		// Dispatches taps by view id. Each navigation branch builds its own Bundle and opens the
		// next screen with jumpToPage, without finishing this one.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.imageView_takeNet: {
			Bundle mBundle = new Bundle();
			// The pick-up site id is passed under the key str_takeNetId. A null or empty id shows
			// a toast instead of opening the map screen.
			String str_takeNetId = curOrderBean.getTakeNet();
			if (str_takeNetId != null && !"".equals(str_takeNetId)) {
				mBundle.putString("str_takeNetId", str_takeNetId);
				jumpToPage(NavigationMain.class, mBundle, false);
			} else {
				Util.tipToaskShort(mContext, "取车网点缺少信息，无法定位");
			}
		}
			break;
		case R.id.imageView_backNet: {
			Bundle mBundle = new Bundle();
			// The return site uses a different key, str_returnNetId, so each launch of the map
			// screen carries exactly one of the two keys.
			String str_returnNetId = curOrderBean.getBackNet();
			if (str_returnNetId != null && !"".equals(str_returnNetId)) {
				mBundle.putString("str_returnNetId", str_returnNetId);
				jumpToPage(NavigationMain.class, mBundle, false);
			} else {
				Util.tipToaskShort(mContext, "还车网点缺少信息，无法定位");
			}
		}
			break;
		case R.id.relative_yucunmoney: // 预存金额详情
			// The popup branches only run when an order was received from the Intent.
			if (curOrderBean != null) {
				openHistyucunmoneyPopWin(curOrderBean);
			}
			break;
		case R.id.relative_xiaofeimoney: // 消费金额详细
			if (curOrderBean != null) {
				openHistxiaofeimoneyPopWin(curOrderBean);
			}
			break;
		case R.id.textView_ticket_opt: // 开发票
			// Only status "4", labelled 结算完成, opens the invoice screen; every other status,
			// including null, gets the toast. For an order already invoiced, updateHistOrderInfo
			// made this button unclickable, so the branch is not reached.
			if (curOrderBean.getStatus() != null
					&& "4".equals(curOrderBean.getStatus())) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("curOrderBean", curOrderBean);
				jumpToPage(UIMyOrderHisInforTicket.class, mBundle, false);
			} else {
				Util.tipToaskShort(mContext, "亲，只有结算完成的订单可以申请开票！");
			}
			break;
		case R.id.textView_rebook_opt: // 再次预定
			Bundle mBundle = new Bundle();
			// The rebook screen receives the order, the car bean (possibly null, see curCarInfo)
			// and the goFrom marker orderListAgain.
			mBundle.putSerializable("hist_order_info", curOrderBean);
			mBundle.putSerializable("carlist_carInfo", curCarInfo);
			mBundle.putString("goFrom", "orderListAgain");
			jumpToPage(UICarOrder.class, mBundle, false);
			break;
		default:
			break;
		}

	}

	// 将从服务器上获取到的信息显示到界面
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// Only a reply with what 100 and arg1 10032 is acted on here. It stores the car bean for
		// rebooking and repaints the car section. Any other what value goes to the parent's error
		// handling, and the progress dialog is hidden on every path.
		if (msg.what == 100) {
			if (msg.arg1 == 10032) { // 车辆信息
				topBarView.hideAction();
				Response response = (Response) msg.obj;
				curCarInfo = response.carInfo;
				updateCurrOrderCarInfo(curCarInfo);
			}
		} else {
			// Calls the parent's responseErrorMsg directly rather than this class's override, so
			// hideProgressDialog runs once, from the line below.
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		// Errors close the progress dialog that initDatas opened.
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		// what 99 stops the pending car request through the action, if one was created.
		case 99: // 取消当前请求
			if (action != null) {
				action.canlce();
			}
			break;
		default:
			break;
		}
	}

	// 将从历史订单列表过来的订单信息更新到界面相关控件
	private void updateHistOrderInfo(OrderBean curOrderBean) {
		// Each text field below follows one pattern: a null value becomes an empty string before
		// it is written to its view. A null order leaves every view untouched.
		if (curOrderBean != null) {
			String str_orderid = "";
			if (curOrderBean.getId() == null) {
				str_orderid = "";
			} else {
				str_orderid = curOrderBean.getId();
			}
			textView_orderid.setText(str_orderid);

			String str_ordernum = "";
			if (curOrderBean.getOrderNum() == null) {
				str_ordernum = "";
			} else {
				str_ordernum = curOrderBean.getOrderNum();
			}
			textView_ordernum.setText(str_ordernum);

			String str_ordertime = "";
			if (curOrderBean.getCreatTime() == null) {
				str_ordertime = "";
			} else {
				str_ordertime = curOrderBean.getCreatTime();
			}
			str_ordertime = TimeUitl.formatDate(str_ordertime);// 转换时间
			textView_ordertime.setText(str_ordertime);

			String str_orderstate = "";
			if (curOrderBean.getStatus() == null) {
				str_orderstate = "";
			} else {
				str_orderstate = curOrderBean.getStatus();
			}
			// Status codes "1" to "6" choose the label and which rows and buttons show. An unknown
			// or empty status leaves the label and all rows as the layout declared them.
			if ("1".equals(str_orderstate)) { // 待结算
				textView_orderstate.setText("待结算");
				relative_xiaofeimoney.setVisibility(View.VISIBLE);
			} else if ("2".equals(str_orderstate)) { // 已退订
				textView_orderstate.setText("已退订");
				// A cancelled order hides both the invoice button and the spend row.
				textView_ticket_opt.setVisibility(View.GONE);
				relative_xiaofeimoney.setVisibility(View.GONE);

			} else if ("3".equals(str_orderstate)) {// 租金已结算
				textView_orderstate.setText("租金已结算");
				relative_caltime.setVisibility(View.VISIBLE);// 将结算时间显示
				relative_xiaofeimoney.setVisibility(View.VISIBLE);
				// For status "3" the settle time and spend rows appear while the bottom
				// confirm/cancel bar is hidden.
				linearlayout_opt_confirm_cancel.setVisibility(View.GONE);
			} else if ("4".equals(str_orderstate)) { // 结算完成
				// 检查是否开发票
				String sInvoice = curOrderBean.getInvoice();
				// An order whose invoice flag is "1" gets a grey, unclickable invoice button. The
				// settle time and spend rows are only made visible in the other branch, so an
				// invoiced order keeps them as the layout declared them.
				if(sInvoice != null && sInvoice.equals("1")){//已经开过发票
					textView_ticket_opt.setBackgroundResource(R.drawable.button_bg_gray_round_bg);
					textView_ticket_opt.setClickable(false);
				} else {//未开过发票
					relative_caltime.setVisibility(View.VISIBLE);// 将结算时间显示
					relative_xiaofeimoney.setVisibility(View.VISIBLE);
				}
				textView_orderstate.setText("结算完成");

			} else if ("5".equals(str_orderstate)) { // 已续订
				textView_orderstate.setText("已续订");
				relative_xiaofeimoney.setVisibility(View.VISIBLE);
			} else if ("6".equals(str_orderstate)) { // 已延时
				textView_orderstate.setText("已延时");
				relative_xiaofeimoney.setVisibility(View.VISIBLE);
			}

			// The settle time is logged before formatting. Its row only becomes visible for status
			// "3", or status "4" without an invoice.
			String str_caltime = curOrderBean.getEndTime();
			UtilLog.log(">> 结算时间>>", str_caltime);
			str_caltime = TimeUitl.formatDate(str_caltime);
			textView_caltime.setText(str_caltime);

			String str_carname = "";
			if (curOrderBean.getCarseries() == null) {
				str_carname = "";
			} else {
				str_carname = curOrderBean.getCarseries();
			}
			textView_carname.setText(str_carname);

			String str_carargs = "";
			if (curOrderBean.getModel() == null) {
				str_carargs = "";
			} else {
				str_carargs = curOrderBean.getModel();
			}
			textView_carargs.setText(str_carargs);

			// Prices are not part of the order bean. These placeholders stay until
			// updateCurrOrderCarInfo writes the car's real prices.
			textView_new_hourcost.setText("0元/时");
			textView_old_hourcost.setText("0元");

			textView_daycost.setText("0元");

			String str_carNumPiricetv = "";
			if (curOrderBean.getPlateNum() == null) {
				str_carNumPiricetv = "";
			} else {
				str_carNumPiricetv = curOrderBean.getPlateNum();
			}
			textView_carNumPricetv.setText(str_carNumPiricetv);

			String str_carImg = "";
			if (curOrderBean.getCarFile() == null) {
				str_carImg = "";
			} else {
				str_carImg = curOrderBean.getCarFile();
			}
			// The picture is only requested for a non-empty address; otherwise the image view
			// keeps what the layout gives it.
			if (str_carImg != null && !"".equals(str_carImg)) {
				ImageLoader.getInstance().displayImage(str_carImg,
						imageView_carImg, options);
			}

			String str_brachtimetv = "";
			if (curOrderBean.getEffectTime() == null) {
				str_brachtimetv = "";
			} else {
				str_brachtimetv = curOrderBean.getEffectTime();
			}
			str_brachtimetv = TimeUitl.formatDate(str_brachtimetv);
			textView_getBrachTimeTv.setText(str_brachtimetv);

			String str_returnBrachTimeTv = "";
			if (curOrderBean.getNewReturnTime() == null) {
				str_returnBrachTimeTv = "";
			} else {
				str_returnBrachTimeTv = curOrderBean.getNewReturnTime();
			}
			str_returnBrachTimeTv = TimeUitl.formatDate(str_returnBrachTimeTv);
			textView_returnBrachTimeTv.setText(str_returnBrachTimeTv);

			String str_getBrachTv = "";
			if (curOrderBean.getTakeNet() == null) {
				str_getBrachTv = "";
			} else {
				str_getBrachTv = curOrderBean.getTakeNet();
			}
			textView_getBrachTv.setText(str_getBrachTv);

			String str_returnBrachTv = "";
			if (curOrderBean.getBackNet() == null) {
				str_returnBrachTv = "";
			} else {
				str_returnBrachTv = curOrderBean.getBackNet();
			}
			textView_returnBrachTv.setText(str_returnBrachTv);

			String str_takeNetName = "";
			if (curOrderBean.getTakeNetName() == null) {
				str_takeNetName = "";
			} else {
				str_takeNetName = curOrderBean.getTakeNetName();
			}
			textView_takeNetName.setText(str_takeNetName);

			String str_backNetName = "";
			if (curOrderBean.getBackNetName() == null) {
				str_backNetName = "";
			} else {
				str_backNetName = curOrderBean.getBackNetName();
			}
			textView_backNetName.setText(str_backNetName);

			String str_yucunmoney = "";
			if (curOrderBean.getTotalDeposit() == null) {
				str_yucunmoney = "";
			} else {
				str_yucunmoney = curOrderBean.getTotalDeposit();
			}
			// 保留两位有效数字
			textView_yucunmoney.setText(CommonUtil.formatStr(str_yucunmoney)+"元");

			String str_xiaofeimoney = "";
			if (curOrderBean.getTotalPrice() == null) {
				str_xiaofeimoney = "";
			} else {
				str_xiaofeimoney = curOrderBean.getTotalPrice();
			}
			// 保留两位有效数字
			textView_xiaofeimoney.setText(CommonUtil.formatStr(str_xiaofeimoney)+"元");
			
		}
	}

	/**
	 * Repaints the car section from the server's car bean, overwriting the name, model, plate and
	 * picture the order had shown. A null bean leaves the order's values and the placeholder
	 * prices in place.
	 */
	private void updateCurrOrderCarInfo(CarInfoBean carInfo) {
		if (carInfo != null) {
			String str_new_hourcost = "";
			if (carInfo.getActivePrice() == null) {
				str_new_hourcost = "";
			} else {
				str_new_hourcost = carInfo.getActivePrice();
			}
			String str_old_hourcost = "";
			if (carInfo.getUnitPrice() == null) {
				str_old_hourcost = "";
			} else {
				str_old_hourcost = carInfo.getUnitPrice();
			}
			// A missing unit price still gets its suffix, so the view shows just 元/时.
			textView_old_hourcost.setText(str_old_hourcost + "元/时");

			// With an active price, it is shown and the regular hourly price is struck through by
			// OR-ing the strike flag into the paint. Without one, the active view is hidden and
			// the flag is masked out with AND-NOT, so a repaint never leaves a stale line.
			// Example: active "15" and unit "20" show 15元/时 beside a struck 20元/时.
			if (str_new_hourcost != null && !"".equals(str_new_hourcost)) { // 如果存在活动价
				textView_new_hourcost.setText(str_new_hourcost + "元/时");
				textView_new_hourcost.setVisibility(View.VISIBLE);
				textView_old_hourcost.getPaint().setFlags(
						textView_old_hourcost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {// 不存在活动价
				textView_new_hourcost.setVisibility(View.GONE);
				textView_old_hourcost.getPaint().setFlags(textView_old_hourcost.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}

			String str_daycost = "";
			if (carInfo.getDayPrice() == null) {
				str_daycost = "";
			} else {
				str_daycost = carInfo.getDayPrice();
			}
			// A missing day price shows just 元, because the empty fallback is concatenated with
			// the suffix.
			textView_daycost.setText(str_daycost + "元");

			String str_carname = "";
			if (carInfo.getCarseries() == null) {
				str_carname = "";
			} else {
				str_carname = carInfo.getCarseries();
			}
			textView_carname.setText(str_carname);

			String str_carargs = "";
			if (carInfo.getModel() == null) {
				str_carargs = "";
			} else {
				str_carargs = carInfo.getModel();
			}
			textView_carargs.setText(str_carargs);

			String str_carNumPiricetv = "";
			if (carInfo.getPlateNum() == null) {
				str_carNumPiricetv = "";
			} else {
				str_carNumPiricetv = carInfo.getPlateNum();
			}
			textView_carNumPricetv.setText(str_carNumPiricetv);

			String str_carImg = "";
			if (carInfo.getCarFile() == null) {
				str_carImg = "";
			} else {
				str_carImg = carInfo.getCarFile();
			}
			if (str_carImg != null && !"".equals(str_carImg)) {
				ImageLoader.getInstance().displayImage(str_carImg,
						imageView_carImg, options);
			}
		}
	}

	// 历史订单预存详情
	public void openHistyucunmoneyPopWin(OrderBean histOrder) {
		// Inflates the deposit breakdown and fills it from the given order before the popup is
		// built. The caller guarantees a non-null order.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) mLayoutInflater.inflate(
				R.layout.activity_uimy_order_historder_yucun_detail, null,
				true);
		TextView textView_timeDeposit = (TextView) rootView
				.findViewById(R.id.textView_timeDeposit);
		TextView textView_mileageDeposit = (TextView) rootView
				.findViewById(R.id.textView_mileageDeposit);
		TextView textView_dispatchDeposit = (TextView) rootView
				.findViewById(R.id.textView_dispatchDeposit);
		TextView textView_damageCost = (TextView) rootView
				.findViewById(R.id.textView_damageCost);
		TextView textView_yucunmoney = (TextView) rootView
				.findViewById(R.id.textView_yucunmoney);

		// A parse failure in any amount stops the remaining rows from being filled. The exception
		// is printed, and the popup is still shown with those rows left as the layout had them.
		try {
			String str_reTimeDeposit = "0.00";
			if (histOrder.getReTimeDeposit() == null) {
				str_reTimeDeposit = "0.00";
			} else {
				str_reTimeDeposit = histOrder.getReTimeDeposit();
			}

			String str_reMileageDeposit = "0.00";
			if (histOrder.getReMileageDeposit() == null) {
				str_reMileageDeposit = "0.00";
			} else {
				str_reMileageDeposit = histOrder.getReMileageDeposit();
			}

			String str_timeDeposit = "0.00";
			Double dTimeDeposit = 0.00;
			if (histOrder.getTimeDeposit() == null) {
				dTimeDeposit = Double.valueOf("0.00");
			} else {
				dTimeDeposit = Double.valueOf(histOrder.getTimeDeposit());
			}
			// 用续订金额加上原来的预消费金额
			if (str_reTimeDeposit == null || str_reTimeDeposit.equals("")) {

			} else {
				// The time deposit shown is the original plus the renewal part. Example: time
				// deposit "30" and renewal "12.5" give 42.5, shown as 42.50元. A null original
				// counts as 0, and the renewal was already defaulted to "0.00" when null.
				dTimeDeposit = dTimeDeposit
						+ Double.valueOf(str_reTimeDeposit);
			}
			// 预存时长金额保留两位小数并且后面加上文字”元”
			str_timeDeposit = df.format(dTimeDeposit) + "元";
			textView_timeDeposit.setText(str_timeDeposit);

			String str_mileageDeposit = "0.00";
			Double dMileageDeposit = 0.00;
			// 预存里程金额保留两位小数并且后面加上文字”元”
			if (histOrder.getMileageDeposit() == null) {
				dMileageDeposit = Double.valueOf("0.00");
			} else {
				dMileageDeposit = Double
						.valueOf(histOrder.getMileageDeposit());
			}
			// 用续订的金额加上原来的预存费用
			if (str_reMileageDeposit == null || str_reMileageDeposit.equals("")) {

			} else {
				// The mileage deposit adds its renewal part the same way, e.g. "20" plus "5" shows
				// 25.00元.
				dMileageDeposit = dMileageDeposit
						+ Double.valueOf(str_reMileageDeposit);
			}
			str_mileageDeposit = df.format(dMileageDeposit) + "元";
			textView_mileageDeposit.setText(str_mileageDeposit);

			String str_dispatchDeposit = "";
			if (histOrder.getDispatchDeposit() == null) {
				str_dispatchDeposit = "0.00";
			} else {
				str_dispatchDeposit = histOrder.getDispatchDeposit();
			}

			double dispatchDeposit = Double.parseDouble(str_dispatchDeposit);
			// Only a positive dispatch deposit is formatted; zero, or a negative value such as -5,
			// prints 0.00元.
			if (dispatchDeposit > 0) {
				String str_dispatchDeposit1 = df.format(dispatchDeposit);
				textView_dispatchDeposit.setText(str_dispatchDeposit1 + "元");
			} else {
				textView_dispatchDeposit.setText("0.00元");
			}
			// 预存违章和车损
			String str_damageCost = "0.00";
			if (histOrder.getDamageDeposit() == null) {
				str_damageCost = "0.00";
			} else {
				str_damageCost = histOrder.getDamageDeposit();
			}
			String str_peccancyCost = "0.00";
			if (histOrder.getPeccancyDeposit() == null) {
				str_peccancyCost = "0.00";
			} else {
				str_peccancyCost = histOrder.getPeccancyDeposit();
			}
			// Damage and violation deposits share one row as their sum: "100" and "50.5" show
			// 150.50元.
			double dou_cost = Double.parseDouble(str_damageCost)
					+ Double.parseDouble(str_peccancyCost);
			textView_damageCost.setText(df.format(dou_cost) + "元");

			String str_yucunmoney = "";
			if (histOrder.getTotalDeposit() == null) {
				str_yucunmoney = "0.00";
			} else {
				str_yucunmoney = histOrder.getTotalDeposit();
			}
			// The total is the server's total deposit as given, not the sum of the rows above.
			textView_yucunmoney.setText(df.format(Double
					.valueOf(str_yucunmoney)) + "元");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 参数:1.要显示的布局;2.宽度;3.高度
		histyucunmoneyPopWin = new PopupWindow(rootView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A focusable, full-width popup whose height wraps its content, with a translucent
		// background and a slide-from-bottom animation.
		histyucunmoneyPopWin.setBackgroundDrawable(new ColorDrawable(
				0x55000000));
		histyucunmoneyPopWin
				.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);

		// 监听器,窗口消失的时候,调用
		histyucunmoneyPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mContext.getWindow()
						.getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 将背景调暗一些
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 0.8 while the popup is up.
		lp.alpha = 0.8f;
		mContext.getWindow().setAttributes(lp);
		histyucunmoneyPopWin.showAtLocation(relativeLayout_curorder_root,
				Gravity.BOTTOM, 0, 0);
		histyucunmoneyPopWin.update();
	}

	// 历史订单消费详情
	public void openHistxiaofeimoneyPopWin(OrderBean histOrder) {

		// Builds the spend breakdown the same way as the deposit popup: each cost defaults a
		// missing amount to zero, is formatted with df, and the order status decides whether the
		// damage and violation rows appear.
		UtilLog.log(">>历史订单消费详细的弹出框>>", "");

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) mLayoutInflater.inflate(
				R.layout.activity_uimy_order_historder_xiaofei_detail, null,
				true);

		// 消费信息的控件
		// 时长费用
		TextView textView_timeDeposit = (TextView) rootView
				.findViewById(R.id.textView_timeDeposit);
		TextView tvShichang = (TextView) rootView
				.findViewById(R.id.textView_shichang);
		
		// 里程费用
		TextView textView_mileageDeposit = (TextView) rootView
				.findViewById(R.id.textView_mileageDeposit);
		TextView tvMileage = (TextView) rootView
				.findViewById(R.id.textView_mileage);
		
		// 调度费用
		TextView textView_dispatchDeposit = (TextView) rootView
				.findViewById(R.id.textView_dispatchDeposit);
		// 延时费用
		TextView textView_delayCost = (TextView) rootView
				.findViewById(R.id.textView_delayCost);
		// 延时时间
		TextView textView_delaytime = (TextView) rootView
				.findViewById(R.id.textView_delaytime);

		// 调度费一行
		RelativeLayout layout = (RelativeLayout) rootView
				.findViewById(R.id.relative_dispatchDeposit);
		// 车损控件
		RelativeLayout relativeLayout_chesun = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayout_chesun);
		TextView textView_chesunCost = (TextView) rootView
				.findViewById(R.id.textView_chesunCost);// 车损费用
		RelativeLayout relativeLayout_weizhang = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayout_weizhang);
		TextView textView_weizhangCost = (TextView) rootView
				.findViewById(R.id.textView_weizhangCost);// 违章费用
		// 优惠券
		TextView textView_discount = (TextView) rootView
				.findViewById(R.id.textView_discount);// 优惠券
		// 取得消费总金额控件
		TextView textView_xiaofeimoney = (TextView) rootView
				.findViewById(R.id.textView_xiaofeimoney);

		// 优惠券一行
		RelativeLayout rlyDiscount = (RelativeLayout) rootView.findViewById(R.id.relative_damageCost);

		// One try block covers every amount, so the first value that cannot be parsed leaves all
		// later rows unfilled while the popup still opens.
		try {

			// 时长费用
			String str_timeCost = "";
			if (histOrder.getTimeCost() == null) {
				str_timeCost = "0.00";
			} else {
				str_timeCost = histOrder.getTimeCost();
			}
			// 格式化成两位小数
			textView_timeDeposit.setText(df.format(Double
					.parseDouble(str_timeCost)) + "元");
			
			// 使用时长
			String str_shichangTime = histOrder.getTrueTime();
			// Usage time is shown as received, not reformatted: "3.5" becomes 共3.5小时, and a
			// missing value 共0.0小时.
			if(str_shichangTime == null || str_shichangTime.equals("")){
				str_shichangTime = "0.0";
			}
			tvShichang.setText("共" + str_shichangTime + "小时");

			// 里程费用
			String str_mileageCost = "";
			if (histOrder.getMileageCost() == null) {
				str_mileageCost = "0.00";
			} else {
				str_mileageCost = histOrder.getMileageCost();
			}
			textView_mileageDeposit.setText(df.format(Double
					.parseDouble(str_mileageCost)) + "元");
			
			// 行驶里程
			String str_licheng = histOrder.getMileage();
			// Mileage follows the same rule, e.g. "120" shows 共120公里.
			if(str_licheng == null || str_licheng.equals("")){
				str_licheng = "0.0";
			}
			tvMileage.setText("共" + str_licheng + "公里");

			String str_dispatchCost = "";
			if (histOrder.getDispatchCost() == null) {
				str_dispatchCost = "0.00";
			} else {
				str_dispatchCost = histOrder.getDispatchCost();
			}
			double dispatchDeposit = Double.parseDouble(str_dispatchCost);
			// Same rule as the deposit popup: only a positive dispatch cost is formatted,
			// otherwise 0.00元 is printed.
			if (dispatchDeposit > 0) {
				String str_dispatchDeposit1 = df.format(dispatchDeposit);
				textView_dispatchDeposit.setText(str_dispatchDeposit1 + "元");
			} else {
				textView_dispatchDeposit.setText("0.00元");
			}

			String str_delayCost = "";
			if (histOrder.getLateCost() == null) {
				str_delayCost = "0.00";
			} else {
				str_delayCost = histOrder.getLateCost();
			}
			textView_delayCost.setText(df.format(Double
					.parseDouble(str_delayCost)) + "元"); // 格式化成两位小数
			
			// 延时时长
			String str_delayTime = histOrder.getLateLong();
			// Delay length is shown as received, e.g. "2" becomes 共2小时.
			if(str_delayTime == null || str_delayTime.equals("")){
				str_delayTime = "0.0";
			}
			textView_delaytime.setText("共" + str_delayTime + "小时");

			String chesunCost = histOrder.getDamageCost();
			if (chesunCost == null || chesunCost.equals("")) {
				chesunCost = "0.00";
			}
			textView_chesunCost.setText(df.format(Double
					.parseDouble(chesunCost)) + "元");

			String weizhangCost = histOrder.getPeccancyCost();
			if (weizhangCost == null || weizhangCost.equals("")) {
				weizhangCost = "0.00";
			}
			textView_weizhangCost
					.setText(df.format(Double.parseDouble(weizhangCost)) + "元");
			String strDiscount = histOrder.getToken();
			// The discount row is hidden for null, empty or exactly "0". Any other string, such as
			// "10" or "0.00", is parsed and shown, so "10" becomes 10.00元.
			if (strDiscount == null || strDiscount.equals("")|| strDiscount.equals("0")) {//优惠券为0或不存在
				rlyDiscount.setVisibility(View.GONE);
			} else {//有优惠时显示
				textView_discount.setText(df.format(Double.parseDouble(strDiscount)) + "元");
			}
			String str_xiaofei = "";
			if (histOrder.getTotalPrice() == null) {
				str_xiaofei = "0.00";
			} else {
				str_xiaofei = histOrder.getTotalPrice();
			}
			// The total is the server's total price as given, not a sum of the rows above.
			textView_xiaofeimoney.setText(df.format(Double
					.parseDouble(str_xiaofei)) + "元");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The status check runs outside the try block, so the damage and violation rows are set
		// even when an amount failed to parse. Status "3" hides them, "4" shows them, and any
		// other status leaves the layout's own visibility.
		String str_historder_state = "";
		if (histOrder.getStatus() == null) {
			str_historder_state = "";
		} else {
			str_historder_state = histOrder.getStatus();
		}

		if ("3".equals(str_historder_state)) { // 3租金已结算
			relativeLayout_chesun.setVisibility(View.GONE);
			relativeLayout_weizhang.setVisibility(View.GONE);
		} else if ("4".equals(str_historder_state)) { // 4结算完成
			relativeLayout_chesun.setVisibility(View.VISIBLE);
			relativeLayout_weizhang.setVisibility(View.VISIBLE);

		}
		// A fresh popup is created on each tap and replaces the previous one held in the field.
		histxiaofeimoneyPopWin = new PopupWindow(rootView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		histxiaofeimoneyPopWin.setBackgroundDrawable(new ColorDrawable(
				0x55000000));
		histxiaofeimoneyPopWin
				.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
		// 监听器,窗口消失的时候,调用
		histxiaofeimoneyPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mContext.getWindow()
						.getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 将背景调暗一些
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Same dimming as the deposit popup; the dismiss listener above restores opacity 1.0.
		lp.alpha = 0.8f;
		mContext.getWindow().setAttributes(lp);
		histxiaofeimoneyPopWin.showAtLocation(relativeLayout_curorder_root,
				Gravity.BOTTOM, 0, 0);
		histxiaofeimoneyPopWin.update();
	}

}
