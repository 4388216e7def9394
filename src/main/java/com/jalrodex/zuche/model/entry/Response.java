/*
 * Turns one server JSON reply into a flat object, filling only the public fields that belong to
 * the reply's message type. The JSONObject constructor first reads the common header, then gets
 * the payload from SvcCont. When IsSec is "1" that payload is Base64-decoded, run through
 * DES.decrypt, decompressed when IsZip is "1", and then UTF-8 and URL decoded before parsing;
 * otherwise it is read as a nested object. A long if/else chain on MsgType then fills that type's
 * fields, mostly through Gson. Replies with no MsgType are treated as acknowledgements, and the
 * static reJSONObjcet helpers read single fields with defaults instead of throwing.
 */
package com.jalrodex.zuche.model.entry;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.zuche.model.bean.AdvertisementBean;
import com.jalrodex.zuche.model.bean.BrandBean;
import com.jalrodex.zuche.model.bean.CarBean;
import com.jalrodex.zuche.model.bean.CarInfoBean;
import com.jalrodex.zuche.model.bean.CarInfoListModel;
import com.jalrodex.zuche.model.bean.Coupon;
import com.jalrodex.zuche.model.bean.CouponHistory;
import com.jalrodex.zuche.model.bean.EnterpriseCarIntentBean;
import com.jalrodex.zuche.model.bean.FeedbackBean;
import com.jalrodex.zuche.model.bean.InvoiceListBean;
import com.jalrodex.zuche.model.bean.MyAccount;
import com.jalrodex.zuche.model.bean.MyCouponBean;
import com.jalrodex.zuche.model.bean.MyMsg;
import com.jalrodex.zuche.model.bean.OrderBean;
import com.jalrodex.zuche.model.bean.OrderTimeBean;
import com.jalrodex.zuche.model.bean.RenewBean;
import com.jalrodex.zuche.model.bean.RenewInfoBean;
import com.jalrodex.zuche.model.bean.ReturnCarBean;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.model.bean.SiteBean;
import com.jalrodex.zuche.model.bean.Stream;
import com.jalrodex.zuche.model.bean.StreamBean;
import com.jalrodex.zuche.model.bean.UpgradeBean;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.biz.EvaluateOrder;
import com.jalrodex.zuche.model.biz.EvaluateUpdateOrder;
import com.jalrodex.zuche.model.biz.OrderSubmit;
import com.jalrodex.zuche.util.Base64;
import com.jalrodex.zuche.util.DES;
import com.jalrodex.zuche.util.GZipUtil;
import com.jalrodex.zuche.util.UtilLog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed reply for every message type at once; for any one reply, most fields stay null
 * or zero, so callers must read only the fields their MsgType fills.
 */
public class Response implements  Serializable {

	private static final String TAG = Response.class.getSimpleName();
	/**
	 * Fixes the Java serialization stream version, so changing the field layout without changing
	 * this number can break reading previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/** 消息类型 */
	public String MsgType;
	/**交易流水号*/
	public String uuid;
	
	public String exceptionMsg;
	
	/**
	 * Taken from "Code" for typed replies and from lowercase "code" for acknowledgements; 0 when
	 * the key is absent or not numeric.
	 */
	public int code;
	public String message;
	/**
	 * IsSec and IsZip are set only for typed replies, and only the exact text "1" turns on
	 * decryption or decompression; null or any other value means off.
	 */
	public String IsSec;
	public String IsZip;
	/**
	 * Stays 0 when the reply carries no currentTime, which cannot be told apart from a real zero.
	 */
	public long currentTime;
	/**用户登陆 返回的用户类*/
	public User user;
	/**响应 服务器升级信息*/
	public UpgradeBean upgrade;
	
	/**门店站点信息*/
	public static ArrayList<Site> sites;
	
	/**站点集合*/
	public ArrayList<Site> branches;
	
	/**站点 */
	public SiteBean brachBean;


	/**
	 * Filled only for 0029, holding the same car list as cars together with the reply's
	 * totalNumber.
	 */
	public CarInfoListModel carInfoListModel;

	/**取还车时间*/
	public OrderTimeBean orderTimeBean;
	/**预估结果车型信息*/
	public EvaluateOrder evaluateOrder;
	/**提交订单 车型信息*/
	public OrderSubmit orderSubmit;

	
	/**当前订单信息 以bean的形式请求过来*/
	public OrderBean currentOrderInfo;
	
	/**
	 * Filled only for 0062; each element is a string-to-string map exactly as Gson builds it from
	 * one JSON object in "list".
	 */
	public List<Map<String, String>> leaseList = null;
	
	/**历史订单数据*/
	public List<OrderBean> histroyOrderInfo;
	
	/**历史订单总数量*/
	public int histroyOrderInfoTotalNum;
	
	/**广告数据集合*/
	public List<AdvertisementBean> advertisements;

	/**品牌数据集合*/
	public List<BrandBean> brandsList;

	/**某个品牌下 车系列表*/
	public List<CarBean> modeList;
	
	/**获取到区域名称*/
	public static ArrayList<String> areas;
	
	/**获取到车辆信息*/
	public ArrayList<CarInfoBean> cars;
	
	/**
	 * For 0030 the whole decoded payload is kept as raw JSON text, and any parsing is left to the
	 * caller.
	 */
	public String carPriceJsonStr;
	
	/**获取到当前订单的续租信息集合*/
	public List<RenewBean> curOrderRenewList;

	/**用户可以使用里面优惠卷 useCoupon*/
	public MyCouponBean myCouponBean;
	
	/**获取到发票记录集合*/
	public List<InvoiceListBean> invoiceList;
	
	/**我的优惠卷界面 可用的优惠卷*/
	public String leftCoupon;
	
	/**优惠卷历史一共多少条*/
	public String totalnum;
	
	/**历史优惠卷使用金额总和*/
	public String totalfee;
	
	/**流水号*/
	public String flowId;



	
	/**优惠劵使用记录集合*/
	public List<CouponHistory> couponRecordList;

	/**用户账号信息*/
	public MyAccount myAccount;
	
	/**企业用车意向信息集合 */
	public List<EnterpriseCarIntentBean> enterpriseCarIntentList;
	
	/**预估订单更新返回结果*/
	public EvaluateUpdateOrder evaluateUpdateOrder;
	
	/**订单续租完成返回结果*/
	public List<String> renewResult;
	
	/** 订单续租单个订单信息*/
	public RenewInfoBean renewInfo;
	
	/**车辆详情*/
	public CarInfoBean carInfo;
	
	/**
	 * Filled only for 0012 with the parsed flows and the reply's total.
	 */
	public StreamBean sTreamBean;
	/** 我的消息集合*/
	public List<MyMsg> messageList;	
	/**支付参数*/
	public String tn ;
	
	/** 在线支付订单详情*/
	public OrderBean orderInfo;

	/** 还车信息 */
	public ReturnCarBean returnCarInfo;

	/**可以使用的优惠卷记录*/
	public ArrayList<Coupon> suitableCouponList;

	/**有效host*/
	public ArrayList<String> hostsList;

	/**我的反馈列表*/
	public ArrayList<FeedbackBean> lstFeedback;

	/**
	 * Leaves every field at its default, giving an empty reply without parsing anything.
	 */
	public Response(){

	}
	
	/**
	 * Errors are caught at the end. A JSONException is logged and any other exception is printed,
	 * so the caller always gets an object, possibly filled only up to the point of failure.
	 */
	public Response(JSONObject obj) {
		super();

		
		try {
			JSONObject jsonObject;
			// The header is read through the lenient helpers before anything else, so a missing
			// key gives null or 0 instead of aborting, and acknowledgements still get message and
			// currentTime.
			MsgType = reJSONObjcetStr(obj, "MsgType");
			code = reJSONObjcetInt(obj, "Code");
			message = reJSONObjcetStr(obj, "message");
			currentTime = reJSONObjcetLong(obj, "currentTime");
			
			Log.d("---服务器端响应返回obj---->", obj.toString());
			
			// Whether MsgType is present is what separates typed business replies from plain
			// acknowledgements.
			if (!obj.isNull("MsgType")) {
				
				
				IsSec = reJSONObjcetStr(obj, "IsSec");
				IsZip = reJSONObjcetStr(obj, "IsZip");
				// Starts as null so that later branches can tell an empty or blank payload from a
				// parsed one.
				jsonObject = null;
				if ("1".equals(IsSec)) {
					// getString throws when SvcCont is missing, which skips the whole MsgType
					// chain.
					String svcCont = obj.getString("SvcCont");

					// A blank encrypted payload leaves jsonObject null.
					if (svcCont.trim().length() != 0) {
						// The steps must run in this order: decode text to bytes, decrypt,
						// optionally decompress, turn the bytes into UTF-8 text, then URL-decode.
						// For example, decoded text "%7B%22k%22%3A1%7D" becomes {"k":1}, and
						// URLDecoder also turns '+' into a space.
						byte[] data = Base64.decode(svcCont);
						data = DES.decrypt(data);// 解密

						// 解压缩
						if ("1".equals(IsZip)) {
							// Decompression runs on the decrypted bytes, never on the Base64 text.
							data = GZipUtil.byteDecompress(data);
						}
						String string = new String(data, "utf-8");// 解码
						string = URLDecoder.decode(string, "utf-8");// 解码
						Log.d("---服务器端响应返回SvcCont---->", string);

						// Decoded text made only of whitespace leaves jsonObject null instead of
						// failing in the JSONObject parser.
						if (new String(string).trim().length() != 0) {
							 jsonObject= new JSONObject(new String(string));
						} 
					}
				}else{
					// The unencrypted path expects SvcCont to be a JSON object; a string or a
					// missing key throws JSONException.
					jsonObject = obj.getJSONObject("SvcCont");
				}
				
				if (jsonObject != null) {
					Log.d("jsonObject", jsonObject.toString());
				} 
				
				// Branches that call jsonObject without a null check need a non-empty payload;
				// otherwise the exception ends parsing in the generic catch and their fields stay
				// unset.
				if ("0001".equals(MsgType)) {// 客户端定时检测到有版本升级时使用。
					Gson gson = new Gson();
					upgrade = gson.fromJson(jsonObject.toString(), UpgradeBean.class);
					// Header code and message are copied into the UpgradeBean so callers can get
					// everything from that one object.
					upgrade.setCode(code);
					upgrade.setMessage(message);
					UtilLog.log(">>upgrade>>", upgrade.toString());
				} else if ("0002".equals(MsgType)|| "0009".equals(MsgType)) {// 用户登录
					if (!jsonObject.isNull("user")) {
						Gson gson = new Gson();
						user = gson.fromJson(jsonObject.getJSONObject("user").toString(), User.class);

					}
				} else if ("0024".equals(MsgType)) {
					// A null or missing "branches" leaves brachBean and branches null.
					if (jsonObject.isNull("branches")) {						
					}else {
						if (jsonObject != null) {
							// The anonymous TypeToken subclass keeps the generic type
							// ArrayList<Site>, so Gson builds Site objects instead of plain maps.
							Type listType = new TypeToken<ArrayList<Site>>() {}.getType();
							Gson gson= new Gson();
							brachBean = new SiteBean();
							branches = new ArrayList<Site>();
							branches = gson.fromJson(jsonObject.getJSONArray("branches").toString(), listType);
							brachBean.setBranches(branches);
							// totalNumber is required here, and a missing key throws after
							// branches has already been set.
							brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
						}
					}					
				} else if ("0026".equals(MsgType)) {
					// Parsed exactly like 0024.
					if (jsonObject.isNull("branches")) {						
					}else {
						if (jsonObject != null) {
							Type listType = new TypeToken<ArrayList<Site>>() {}.getType();
							Gson gson= new Gson();
							brachBean = new SiteBean();
							branches = new ArrayList<Site>();
							branches = gson.fromJson(jsonObject.getJSONArray("branches").toString(), listType);
							brachBean.setBranches(branches);
							brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
						}
					}					
				} else if ("0027".equals(MsgType)) {//获取站点数据
					if (jsonObject.isNull("branches")) {
					}else {						
							Type listType = new TypeToken<ArrayList<Site>>() {}.getType();
							Gson gson= new Gson();
							brachBean = new SiteBean();
							branches = new ArrayList<Site>();
							branches = gson.fromJson(jsonObject.getJSONArray("branches").toString(), listType);
							brachBean.setBranches(branches);	
							// Unlike 0024 and 0026, a missing totalNumber is allowed here and
							// simply leaves the SiteBean's total unset.
							if (!jsonObject.isNull("totalNumber")) {
								brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
							}
					}					
				} else if ("0023".equals(MsgType)) {//获取站点数据
						// This type reads its list from the key "getbranches", not "branches".
						if (jsonObject != null && !jsonObject.isNull("getbranches")) {
							Type listType = new TypeToken<ArrayList<Site>>() {}.getType();
							Gson gson= new Gson();
							brachBean = new SiteBean();
							branches = new ArrayList<Site>();
							branches = gson.fromJson(jsonObject.getJSONArray("getbranches").toString(), listType);
							brachBean.setBranches(branches);
							brachBean.setTotalNumber(jsonObject.getInt("totalNumber"));
						}					
				} else if ("0029".equals(MsgType)) {//获取车辆信息
					if (jsonObject != null && !jsonObject.isNull("cars")) {
						Type listType = new TypeToken<ArrayList<CarInfoBean>>() {}.getType();
						Gson gson= new Gson();
						carInfoListModel = new CarInfoListModel();
						cars = new ArrayList<CarInfoBean>();
						cars = gson.fromJson(jsonObject.getJSONArray("cars").toString(), listType);
						carInfoListModel.setCars(cars);
						// A missing totalNumber throws after cars has already been assigned.
						carInfoListModel.setTotalNumber(jsonObject.getInt("totalNumber"));
					}				
				}else if ("0031".equals(MsgType)) {//获取建议还车时间
					if (jsonObject != null) {
						Type listType = new TypeToken<OrderTimeBean>() {}.getType();
						Gson gson= new Gson();
						orderTimeBean = new OrderTimeBean();
						orderTimeBean = gson.fromJson(jsonObject.toString(), listType);
						UtilLog.log(">>0031>>", orderTimeBean.toString());
					}
				}else if ("0016".equals(MsgType)) {//预估订单结果
					if (jsonObject !=null) {
						Gson gson = new Gson();
						evaluateOrder = gson.fromJson(jsonObject.toString(), EvaluateOrder.class);
						UtilLog.log(">>0016.预估订单结果 >>", evaluateOrder.toString());
					}
				}else if ("0017".equals(MsgType)) {//提交订单
					Gson gson = new Gson();
					orderSubmit = gson.fromJson(jsonObject.toString(), OrderSubmit.class);
					
				}else if ("0014".equals(MsgType)) {//获取当前订单(getCurrentOrder)
					if (jsonObject != null && !jsonObject.isNull("order")) {
						Gson gson= new Gson();
						currentOrderInfo = gson.fromJson(jsonObject.getJSONObject("order").toString(), OrderBean.class);
					}					
				}else if ("0013".equals(MsgType)) {//获取历史订单表
					if (jsonObject != null && !jsonObject.isNull("orderList")) {
						Type listType = new TypeToken<List<OrderBean>>() {}.getType();
						Gson gson= new Gson();
						histroyOrderInfo = new ArrayList<OrderBean>();
						histroyOrderInfo = gson.fromJson(jsonObject.getJSONArray("orderList").toString(), listType);
						// The list is assigned before totalNumber is read, so a reply without
						// totalNumber keeps the list and leaves the count at 0.
						histroyOrderInfoTotalNum = jsonObject.getInt("totalNumber");
						UtilLog.log(">>0013>>", histroyOrderInfo.toString());
					}					
				}else if ("0042".equals(MsgType)) {//获取广告数据集合
					if (jsonObject != null && !jsonObject.isNull("adLists")) {
						Type listType = new TypeToken<List<AdvertisementBean>>() {}.getType();
						Gson gson= new Gson();
						advertisements = new ArrayList<AdvertisementBean>();
						advertisements = gson.fromJson(jsonObject.getJSONArray("adLists").toString(), listType);
						UtilLog.log(">>0042>>", advertisements.toString());	
					}					
				}else if ("0039".equals(MsgType)) {//获取品牌集合
					Log.d(TAG, "--------->>0039--->" + jsonObject);
					// The payload "reslutMap" maps a sort key to a map of brand code to brand
					// name.
					Map<String, String> codeBrand = new HashMap<String, String>();

					Type listType = new TypeToken<Map<String, Map<String, String>>>() {}.getType();
					Gson gson= new Gson();

					Map<String, Map<String, String>> map  = gson.fromJson(jsonObject.getJSONObject("reslutMap").toString(), listType);

					Log.d(TAG, "--------->>map:" + map);
					// A null or empty map leaves brandsList null rather than empty.
					if (map!=null && !map.isEmpty()) {
						brandsList = new ArrayList<BrandBean>();
						BrandBean brand = null;
						// Flattens the two levels into one BrandBean per inner entry. For example,
						// {"A":{"x1":"N1","x2":"N2"},"B":{}} gives two beans with sort key "A",
						// codes x1 and x2 and names N1 and N2, while "B" adds nothing. The order
						// is whatever Gson's map yields.
						for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
							codeBrand = entry.getValue();
							if (codeBrand!=null && !codeBrand.isEmpty()) {	
								for (Map.Entry<String, String> brandEntry : codeBrand.entrySet()) {
									brand = new BrandBean();
									brand.setSortKey(entry.getKey());
									brand.setBandCodeName(brandEntry.getKey());
									brand.setBrandName(brandEntry.getValue());
									brandsList.add(brand);
								}
							}else {
								continue;
							}
						}
					}
				}else if ("0060".equals(MsgType)) {//获取车系列表数据
					if (jsonObject != null && !jsonObject.isNull("carseries")) {
						modeList = new ArrayList<CarBean>();
						Type listType = new TypeToken<List<CarBean>>() {}.getType();
						Gson gson= new Gson();
						modeList = gson.fromJson(jsonObject.getJSONArray("carseries").toString(), listType);
						Log.d(TAG, "--------->>0060--->" + modeList.toString());

					}					
				}else if ("0028".equals(MsgType)) {//获取区县数据
					if (jsonObject.isNull("areas")) {
					}else {						
						Type listType = new TypeToken<ArrayList<String>>() {}.getType();
						Gson gson= new Gson();
						// areas is static, so this list is shared by every Response, and each
						// later 0028 reply replaces what earlier readers see.
						areas = null;
						areas = gson.fromJson(jsonObject.getJSONArray("areas").toString(), listType);
						UtilLog.log(">>0028>>", areas.toString());	
					}					
				}else if ("0030".equals(MsgType)) {//获取用车零时报价
					carPriceJsonStr = jsonObject.toString();
				}else if ("0010".equals(MsgType)) {//启动
					
				}else if ("0019".equals(MsgType)) {//获取订单当前可以续租信息
					if (jsonObject != null && !jsonObject.isNull("renewOrderList")) {
						Type listType = new TypeToken<List<RenewBean>>() {}.getType();
						Gson gson= new Gson();
						curOrderRenewList = new ArrayList<RenewBean>();
						curOrderRenewList = gson.fromJson(jsonObject.getJSONArray("renewOrderList").toString(), listType);
						UtilLog.log(">>0019>>", curOrderRenewList.toString());
					}					
				}else if ("0044".equals(MsgType)) {//用户账户可以使用优惠卷列表
					myCouponBean = new MyCouponBean();
					// Both counts are required and are read before the lists, so if either is
					// missing, neither list is set. The canUseNum value goes into setCanUserNum.
					myCouponBean.setCantUseNum(jsonObject.getInt("cantUseNum"));
					myCouponBean.setCanUserNum(jsonObject.getInt("canUseNum"));
					if (jsonObject.isNull("coupon_enable")) {
					} else {
						Type listType = new TypeToken<List<Coupon>>() {}.getType();
						Gson gson= new Gson();
						// Assigning Gson's result to ArrayList works because Gson builds an
						// ArrayList for a List type.
						ArrayList<Coupon> can_list = gson.fromJson(jsonObject.getJSONArray("coupon_enable").toString(), listType);
						myCouponBean.setEnableCouponList(can_list);
					}	

					if (jsonObject.isNull("coupon_disable")) {
					}else {
						Type listType = new TypeToken<List<Coupon>>() {}.getType();
						Gson gson= new Gson();
						ArrayList<Coupon> unable_list = gson.fromJson(jsonObject.getJSONArray("coupon_disable").toString(), listType);
						myCouponBean.setDisableCouponList(unable_list);
					}	
				}else if ("0021".equals(MsgType)) {//获取当前用户所有订单的发票信息
					if (jsonObject.isNull("invoices")) {
					}else {					
						Type listType = new TypeToken<List<InvoiceListBean>>() {}.getType();
						Gson gson= new Gson();
						invoiceList = new ArrayList<InvoiceListBean>();
						invoiceList = gson.fromJson(jsonObject.getJSONArray("invoices").toString(), listType);
						UtilLog.log(">>0021>>", invoiceList.toString());
					}	
				}else if ("0046".equals(MsgType)) {//当前用户所有可用优惠卷金额汇总
					// leftCoupon and couponStatistics are each optional, but inside
					// couponStatistics both totalnum and totalfee are required.
					if (!jsonObject.isNull("leftCoupon")) {
						leftCoupon = jsonObject.getString("leftCoupon");
					}	
					if (!jsonObject.isNull("couponStatistics")) {
						JSONObject temp = (JSONObject) jsonObject.get("couponStatistics");
						totalnum = temp.getString("totalnum");
						totalfee = temp.getString("totalfee");
					}	
				}else if ("0058".equals(MsgType)) {//流水号
					// flowId is required for 0058; if it is missing, the field stays null.
					flowId = jsonObject.getString("flowId");
				}else if ("0010".equals(MsgType)) {
					
				}else if ("0045".equals(MsgType)) {//用户优惠劵使用记录
					if (jsonObject != null && !jsonObject.isNull("couponRecordLists")) {
						Type listType = new TypeToken<List<CouponHistory>>() {}.getType();
						Gson gson= new Gson();
						couponRecordList = new ArrayList<CouponHistory>();
						couponRecordList = gson.fromJson(jsonObject.getJSONArray("couponRecordLists").toString(), listType);
						UtilLog.log(TAG, "--------->>" + couponRecordList.toString());

					}					
				}else if ("0053".equals(MsgType)) {//获取我的账户信息
					if (jsonObject != null && !jsonObject.isNull("account")) {
						Gson gson = new Gson();
						myAccount = gson.fromJson(jsonObject.getJSONObject("account").toString(), MyAccount.class);
					}
				}else if ("0059".equals(MsgType)) {//用户提交的企业用车意向信息，且处于待联系状态
					if (jsonObject != null && !jsonObject.isNull("cons")) {
						Type listType = new TypeToken<List<EnterpriseCarIntentBean>>() {}.getType();
						Gson gson= new Gson();
						enterpriseCarIntentList = new ArrayList<EnterpriseCarIntentBean>();
						enterpriseCarIntentList = gson.fromJson(jsonObject.getJSONArray("cons").toString(), listType);
						UtilLog.log(TAG, "--------->>" + enterpriseCarIntentList.toString());
					}	
				}else if ("0018".equals(MsgType)) {//支付宝
					
				}else if ("0050".equals(MsgType)) {//预估修改订单
					if (jsonObject != null) {
						Log.d("---预估修改订单---->", jsonObject.toString());
						Gson gson = new Gson();
						evaluateUpdateOrder = gson.fromJson(jsonObject.toString(), EvaluateUpdateOrder.class);
						UtilLog.log(">>renewInfo>>", evaluateUpdateOrder.toString());
					}	
				}else if ("0062".equals(MsgType)) {
					if (jsonObject != null && !jsonObject.isNull("list")) {
						Type listType = new TypeToken<List<Map<String, String>>>() {}.getType();
						Gson gson= new Gson();
						leaseList = new ArrayList<Map<String,String>>();
						leaseList = gson.fromJson(jsonObject.getJSONArray("list").toString(), listType);
						UtilLog.log(">>0062>>", leaseList.toString());
					}	
				}else if ("0051".equals(MsgType)) {//	订单续租完成
					if (jsonObject != null ) {
						// The result is positional: index 0 is timeDeposit, 1 mileageDeposit, 2
						// endTime, 3 usefull, 4 startTime. Callers read it by index, so this order
						// must be kept, and a missing key leaves a shorter list.
						renewResult = new ArrayList<String>();
						renewResult.add(jsonObject.getString("timeDeposit"));
						renewResult.add(jsonObject.getString("mileageDeposit"));
						renewResult.add(jsonObject.getString("endTime"));
						renewResult.add(jsonObject.getString("usefull"));
						renewResult.add(jsonObject.getString("startTime"));
					}	
				}else if ("0020".equals(MsgType)) {//	完成预定（租车支付）
					
				}else if ("0052".equals(MsgType)) {//	获取订单续租信息
					if (jsonObject != null ) {
						Gson gson = new Gson();
						renewInfo = gson.fromJson(jsonObject.toString(), RenewInfoBean.class);
						UtilLog.log(">>renewInfo>>", renewInfo.toString());
					}	
				}else if ("0032".equals(MsgType)) {//	获取车辆详情
					if (jsonObject != null && !jsonObject.isNull("cars")) {
						Gson gson = new Gson();
						// getString on a nested object returns its JSON text, which Gson then
						// parses as a single CarInfoBean despite the plural key.
						carInfo = gson.fromJson(jsonObject.getString("cars"), CarInfoBean.class);
						UtilLog.log(">>CarInfo>>", carInfo.toString());
					}	
				}else if ("0012".equals(MsgType)) {//	0012-流水数据
					if (jsonObject != null && !jsonObject.isNull("flows")) {
						Type listType = new TypeToken<ArrayList<Stream>>() {}.getType();
						Gson gson= new Gson();
						sTreamBean = new StreamBean();
						ArrayList<Stream> flows = new ArrayList<Stream>();
						// getString on an array returns its JSON text, so Gson parses flows from
						// text rather than from a JSONArray.
						flows = gson.fromJson(jsonObject.getString("flows"), listType);
						sTreamBean.setFlows(flows);
						// total is required, and a missing key throws after sTreamBean already
						// holds the flows.
						sTreamBean.setTotal(jsonObject.getInt("total"));
						UtilLog.log(">>flows>>", jsonObject.getString("flows"));
					}	
				}else if ("0040".equals(MsgType)) {//	0040-我的消息
					if (jsonObject != null && !jsonObject.isNull("mymess")) {
						 Type listType = new TypeToken<ArrayList<MyMsg>>() {}.getType();  
						Gson gson= new Gson();
						messageList = new ArrayList<MyMsg>();
						messageList = gson.fromJson(jsonObject.getJSONArray("mymess").toString(), listType);
						UtilLog.log("--------->>messageList>>", messageList.toString());
					}	
				}else if ("0088".equals(MsgType)) {// 获取支付流水号数据
					if (jsonObject != null && !jsonObject.isNull("flowId")) {
						// The guard checks only flowId, but tn is read first; when tn is missing,
						// the exception leaves both fields unset.
						tn = jsonObject.getString("tn");
						flowId = jsonObject.getString("flowId");
						UtilLog.log(">>银联支付流水号 flowId>>...", flowId);
					}	
				}else if ("0015".equals(MsgType)) {//	0015 -根据订单编号获取订单信息
					if (jsonObject != null && !jsonObject.isNull("order")) {
						Gson gson = new Gson();
						orderInfo = gson.fromJson(jsonObject.getJSONObject("order").toString(), OrderBean.class);
					}	
					
				}else if ("0055".equals(MsgType)) {//	0055 确认还车
					if (jsonObject != null ) {
						Gson gson = new Gson();
						returnCarInfo = gson.fromJson(jsonObject.toString(), ReturnCarBean.class);
						UtilLog.log(">>我的车辆-确认还车 信息>>...", jsonObject.toString());
					}	
				}else if ("0011".equals(MsgType)) {
					
				}else if ("0047".equals(MsgType)) {//	0047 可用优惠卷
					// A null or missing "suitableCoupon" leaves suitableCouponList null.
					if (jsonObject.isNull("suitableCoupon")) {
					}else {					
						Type listType = new TypeToken<List<Coupon>>() {}.getType();
						Gson gson= new Gson();
						suitableCouponList = new ArrayList<Coupon>();
						suitableCouponList = gson.fromJson(jsonObject.getJSONArray("suitableCoupon").toString(), listType);
						UtilLog.log(">>0047>>", suitableCouponList.toString());
					}	
				}else if ("0008".equals(MsgType)) {//	0008 有效host列表
					// hostsList is set only when "hosts" is present and not null.
					if (!jsonObject.isNull("hosts")) {
						Type listType = new TypeToken<ArrayList<String>>() {}.getType();
						Gson gson= new Gson();
						hostsList = new ArrayList<String>();
						hostsList = gson.fromJson(jsonObject.getJSONArray("hosts").toString(), listType);
						UtilLog.log(">>0008>>", hostsList.toString());
					}	
				}else if ("0074".equals(MsgType)) {//	0074 我的反馈列表
					if (jsonObject != null && !jsonObject.isNull("feedbacks")) {
						Type listType = new TypeToken<ArrayList<FeedbackBean>>() {}.getType();
						Gson gson= new Gson();
						// lstFeedback is assigned the Gson list directly, so it stays null unless
						// "feedbacks" is present.
						lstFeedback = gson.fromJson(jsonObject.getJSONArray("feedbacks").toString(), listType);
						UtilLog.log(">>0074>>", lstFeedback.toString());
					}	
				}else {//其他
					
				}
			}
			
			else {//应答类
				// Acknowledgements carry lowercase "code", which replaces the value read from
				// "Code" earlier.
				code = reJSONObjcetInt(obj, "code");
				reJSONObjcetBoolean(obj, "success");
			}
		} catch (JSONException e) {
			// The stack trace is printed as well as logged, and the partly filled object is still
			// returned.
			e.printStackTrace();
			UtilLog.log("respose-obj: ", e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Returns null when the object is null, the key is missing or JSON null, or reading fails.
	 * Numbers and nested values come back as their text, for example 12 as "12".
	 */
	public static String reJSONObjcetStr(JSONObject jsonObject, String fieldName) {

		String fieldValue = null;

		try {
			if (null != jsonObject && !jsonObject.isNull(fieldName)) {

				fieldValue = jsonObject.getString(fieldName);

			}

		} catch (Exception e) {
		}

		return fieldValue;
	}

	/**
	 * Returns false for a missing, null or unreadable key; org.json also accepts the strings
	 * "true" and "false".
	 */
	public static boolean reJSONObjcetBoolean(JSONObject jsonObject, String fieldName) {

		boolean fieldValue = false;

		try {
			if (null != jsonObject && !jsonObject.isNull(fieldName)) {

				fieldValue = jsonObject.getBoolean(fieldName);

			}

		} catch (Exception e) {
		}

		return fieldValue;
	}

	/**
	 * Returns 0 for a missing, null or unreadable key. org.json coerces numeric strings and
	 * truncates decimals, so "12" gives 12 and 3.9 gives 3.
	 */
	public static int reJSONObjcetInt(JSONObject jsonObject, String fieldName) {

		int fieldValue = 0;

		try {
			if (null != jsonObject && !jsonObject.isNull(fieldName)) {

				fieldValue = jsonObject.getInt(fieldName);

			}

		} catch (Exception e) {
		}

		return fieldValue;
	}

	/**
	 * Returns 0d for a missing, null or unreadable key, so a real zero cannot be told apart from
	 * absence.
	 */
	public static double reJSONObjcetDouble(JSONObject jsonObject, String fieldName) {

		double fieldValue = 0d;

		try {
			if (null != jsonObject && !jsonObject.isNull(fieldName)) {

				fieldValue = jsonObject.getDouble(fieldName);

			}

		} catch (Exception e) {
		}

		return fieldValue;
	}


	/**
	 * Returns 0 for a missing, null or unreadable key; the constructor uses it for currentTime.
	 */
	public static long reJSONObjcetLong(JSONObject jsonObject, String fieldName) {

		long fieldValue = 0;

		try {
			if (null != jsonObject && !jsonObject.isNull(fieldName)) {

				fieldValue = jsonObject.getLong(fieldName);

			}

		} catch (Exception e) {
		}

		return fieldValue;
	}
	
	
}
