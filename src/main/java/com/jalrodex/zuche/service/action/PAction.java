/*
 * Builds and sends the HTTP requests of a vehicle rental client: accounts, profiles, coupons,
 * branches, cars, orders, renewals, payments, invoices and messages. Each public request method
 * fills a PostEntry with named string parameters and folds them into one "SvcCont" value. It then
 * wraps the entry in a JSONTask bound to the shared Handler and a request-code constant, appends
 * the task to jsonTasks and executes it against HOST plus an endpoint path. No request method
 * returns a result; whatever comes back is left to JSONTask and the handler, keyed by the code
 * each method passes. canlce walks the same jsonTasks list to stop outstanding work, and
 * controlcmd alone builds a GET-style URL from CAR_HOST instead of a PostEntry.
 */
package com.jalrodex.zuche.service.action;

import android.os.Handler;
import android.text.TextUtils;

import com.jalrodex.zuche.model.bean.Invoice;
import com.jalrodex.zuche.model.biz.EvaluateOrder;
import com.jalrodex.zuche.model.entry.PostEntry;
import com.jalrodex.zuche.service.http.JSONTask;
import com.jalrodex.zuche.util.Base64;
import com.jalrodex.zuche.util.MD5;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;

/**
 * Keeps only two pieces of instance state, the handler and the task list, so one instance can
 * issue any number of requests. Most request methods repeat the same sequence: build the URL, call
 * setCommon, add parameters, snapshot them into SvcCont, log, then create, record and execute the
 * task.
 */
public class PAction {
	/**
	 * Every endpoint except the vehicle-control call is built as HOST plus a path such as
	 * "/user/login.do", so changing this value moves all of them together.
	 */
	public static final String HOST= "http://www.rental-service.example:18778/sbdcar";
	/**
	 * Every request method appends its task here before executing it, and finished tasks are not
	 * removed; within this class the list is emptied only by canlce, which relies on it to reach
	 * every task started since the last cancel.
	 */
	protected ArrayList<JSONTask> jsonTasks = new ArrayList<JSONTask>();
	/**
	 * Given unchanged to every JSONTask this instance creates, so all replies from one PAction go
	 * to the same Handler and must be told apart by the request code passed alongside it.
	 */
	protected Handler handler;
	
	/**
	 * The small values near 100 and the negative values are result codes, separate in range from
	 * the 10000-plus request codes that the methods below hand to JSONTask.
	 */
	public static final int SUCCESS = 100;//成功
	public static final int NETWORK_ERROR = -100;
	public static final int SUCCESS_OTHER = 101; //非标准提示（）
	
	/**
	 * Negative like NETWORK_ERROR but with its own value, so a receiver can tell a cancelled
	 * request apart from a failed one.
	 */
	public static final int NETWORK_CANCLE= -200; //手动取消网络
	
	/**
	 * The 10000-plus constants below identify request kinds; each request method passes exactly
	 * one of them as the third JSONTask argument.
	 */
	public static final int REQUEST_CODE = 10000;
	public static final int REQUEST_LOGIN = 10001; //登陆返回标示
	public static final int REQUEST_LOGOUT = 10002; //退出登录
	public static final int USER_REGISTER = 10003; //注册
	public static final int USER_CONFIRM = 10004; //上传图片验证注册信息
	public static final int USER_SENDCODE = 10005; //收验证码标示
	public static final int REQUEST_PROFILE_EDIT = 10006; //资料修改
	public static final int REQUEST_PROFILE_PWD = 10007; //修改密码
	public static final int REQUEST_PROFILE_GET = 10009; //获取资料
	public static final int GET_HOSTS = 10008;
	public static final int RECHARGE = 10010;//充值
	public static final int  ACCOUNTREFUND= 10011; //申请提现
	public static final int ACCOUNTDETAILS= 10012; //查询账户金额明细
	public static final int  ORDER_ORDERLIST= 10013; //我的订单列表
	public static final int ORDER_ORDERINFO= 10014; //当前订单详情
	public static final int ORDER_GETORDERINFO= 10015;//订单完善页面数据
	public static final int ORDER_EVALUATEORDER= 10016; //订单评估
	public static final int ORDER_SUBMITORDER= 10017; //提交订单
	public static final int MYORDER_CANCEL_ORDER= 10018; //取消订单
	public static final int GET_CURORDER_RENEW_LIST = 10019; 
	public static final int MYORDER_CURORDER_RENEW = 10020;
	public static final int REQUEST_UPGRADE =10021;//版本更新
	public static final int MYINVOICE= 10021;//我的发票
	public static final int ADDINVOICE=10022;// 申请发票
	public static final int GETCOMMONBRANCHLIST= 10023; //获取常用网点
	public static final int GETBRANCHLISTBYPOSITION= 10024; //根据经纬度获取网点
	public static final int SELECTBRANCHBYCONDITION = 10026;//根据网点条件搜索网点
	public static final int SELECTCARSBYCONDITION = 10029;//根据条件获取车辆列表 
	public static final int SELECTORDERTIMEBYCARID = 10031;//车辆时间轴数据
	public static final int GET_CURORDER_RENEW_FULL_INFO = 10052;//当前订单续订相关信息
	public static final int GET_MY_MESSAGE = 10040;//获取我的消息
	public static final int SET_MESSAGE_READED = 10041;//是否读过消息
	public static final int MYCAR_RETURN_CAR = 10055;
	public static final int CREATEPAYNUM = 10058;//创建充值流水

	
	/**
	 * A path that already carries a query string ("?method=..."), which is the shape controlcmd
	 * expects of its base URL because it appends further pairs with '&'.
	 */
	public static final String CAR_URL="/sarmonitor/controlcmdAction.do?method=ccpcmd";
	/**
	 * Sits in the 20000 range, apart from the other request codes, and is used only by controlcmd.
	 */
	public static final int CONTROLCMD = 20001; //车辆控制
	public static final int SEND_COMPANY_CONSULT = 10038;
	public static final int GET_COMPANY_CAR_BRAND = 10039;
	public static final int GET_COMPANY_CAR_TYPE_LIST = 10060;
	
	
	public static final int USER_sentSmsForUpdatePwd = 10056;
	/**
	 * 修改密码
	 */
	public static final int UPDATEPWDBYPHONE = 10057;
	public static final int GETACCOUNT = 10053;
	public static final int SENTSMSFORUPDATEPWD = 10056;
	public static final int SELECT_COMPANY_CONSULT = 10059;
	
	public static final int COMPANY_TIME = 10062;
	
	
	public static final int MYORDER_ESTIMATE_MODIFY_ORDER = 10050;//预估修改订单 
	public static final int MYORDER_CURORDER_ESTIMATE_RENEW = 10051; 
	
	public static final int MYORDER_MODIFY_ORDER = 10064; //修改订单 
	public static final int GET_BRANCH_INFO_BY_ID = 10027; //根据网店ID获取网店信息
	public static final int GETAREALISTBYCITY = 10028; //根据城市获取区域列表
	public static final int GETCARPRICE = 10030; //押金计算接口
	public static final int GET_CAR_INFO = 10032; //车辆信息接口
	public static final int GET_COMPLAIN = 10033; //投诉调整接口
	
	public static final int GETTN = 10088;//获取银联TN

	/**
	 * Sent as the client-type value under a different key per endpoint: loginType, regWay,
	 * confirmWay and appType.
	 */
	private final String	ANDORIDTYPE= "android";

	public static final int  PASSWD = 10056;
	/**
	 * 获取广播列表
	 */
	public static final int GET_ADVERTISEMENTS = 10042;
	
	public static final int MYCOUPON_CLEAR_ALL_DISABLED_COUPON = 10048;

	/**
	 * Key under which every request stores the serialized copy of its parameters via
	 * addSvcContValue.
	 */
	private final String SvcCont = "SvcCont";
	
	/**
	 * Static and not final, so one assignment affects every instance; controlcmd reads it at call
	 * time, so it must be set before the first controlcmd call or the URL is built on a null base.
	 */
	public static String CAR_HOST;
	public static final String IMG_URL="";
	
	public static final int COUPON_exchangeCoupon= 10043;
	public static final int COUPON_GETMYCOUPON= 10044;
	public static final int COUPON_getCouponUseRecord= 10045;
	public static final int COUPON_getStatistics= 10046;
	public static final int COUPON_sendCode = 10005;
	public static final int GETSUITABLECOUPON = 10047;
	
	public static final int GETCARCOORDINATE =  10071;
	
	
	
	/**
	 * Order-related result codes in the 101 to 104 range, grouped by the order conditions their
	 * comments name.
	 */
	public static final int ORDER_MYORDER_RETURNTIME_ERROR = 102;// 下单时间应该大于还车时间
	public static final int ORDER_MYORDER_SHORTAGE_OF_MONEY = 101;// 余额不足
	public static final int ORDER_MYORDER_EFFECTTIME_ERROR = 103;// 下单时间过早
	public static final int ORDER_MYORDER_TIME_ERROR = 104;
	public static final int ORDER_NOENOUGH_MONEY =103; //当前流水不足
	
	/**
	 * The handler is stored as given and never replaced, so every request made through this
	 * instance reports to it.
	 */
	public PAction(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * 用户登陆
	 */
	public void login(String account, String pwd){
		String url = HOST+"/user/login.do";
		PostEntry params = new PostEntry();
		// Most requests call setCommon(1,0); userConfirm, profileEdit, upgrade and
		// getAdvertisements use (0,0), and getHosts does not call it at all. Keep the pair that
		// each endpoint already uses when editing a method.
		params.setCommon(1,0);
		params.addParam("account", account);
		// The password is sent as the result of getMD5ofStr, and passwd applies the same call to
		// both of its passwords, so the two endpoints receive values produced the same way.
		params.addParam("pwd", new MD5().getMD5ofStr(pwd));
		params.addParam("loginType", ANDORIDTYPE);
		// toString captures the parameters at this moment and the resulting String cannot change,
		// so every addParam must come before this line; a parameter added afterwards would be
		// missing from the SvcCont copy.
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		// The task gets the shared handler, the filled entry and REQUEST_LOGIN; recording it in
		// jsonTasks before execute lets canlce reach it even while it is still running.
		JSONTask task = new JSONTask(handler, params, REQUEST_LOGIN, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 
	 * 获取验证码
	 */
	public void sendCode(String account, String type){
		String url = HOST+"/user/sendCode.do";
		PostEntry params = new PostEntry();
		// type is forwarded as given; this method only picks the endpoint and the USER_SENDCODE
		// code.
		params.setCommon(1,0);
		params.addParam("account", account);
		params.addParam("type", type);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		// Logging after addSvcContValue prints the same parameter snapshot that was just stored.
		UtilLog.log("request--获取验证码: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, USER_SENDCODE, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 注册
	 */
	public void register(String account, String pwd, String sms){
		String url = HOST+"/user/register.do";
		PostEntry params = new PostEntry();
		// account, pwd and sms are added as given, with ANDORIDTYPE under "regWay"; none of them
		// is checked for null here.
		params.setCommon(1,0);
		params.addParam("account", account);
		params.addParam("pwd", pwd);
		params.addParam("sms", sms);
		params.addParam("regWay", ANDORIDTYPE);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, USER_REGISTER, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 上传图片验证注册信息
	 */
	public void userConfirm(String phone, String idNumber,
			byte[] positiveFile,byte[] negativeFile,byte[] leftFile,byte[] rightFile){
		String url = HOST+"/user/confirm.do";
		PostEntry params = new PostEntry();
		// Uses setCommon(0,0), unlike login and register; this call sends four Base64 images
		// alongside the phone and id number.
		params.setCommon(0,0);
		params.addParam("phone", phone);
		params.addParam("idcode", idNumber);
		params.addParam("confirmWay" , ANDORIDTYPE);
		// A missing image is still sent, as key "pic1" with a null value, so the key set is the
		// same whichever images the caller supplies; the same pattern repeats for pic2 to pic4.
		if(positiveFile!=null)
			params.addParam("pic1", new String(Base64.encode(positiveFile)));
		else 
			params.addParam("pic1", null);
		if(negativeFile!=null)
			params.addParam("pic2", new String(Base64.encode(negativeFile)));
		else 
			params.addParam("pic2", null);
		if(leftFile!=null)
			params.addParam("pic3", new String(Base64.encode(leftFile)));
		else 
			params.addParam("pic3", null);
		if(rightFile!=null)
			params.addParam("pic4", new String(Base64.encode(rightFile)));
		else 
			params.addParam("pic4", null);

		// Each image type is fixed to ".jpg" whatever bytes the caller passed, so callers must
		// supply JPEG data for the type to match.
		params.addParam("pic1Type", ".jpg");
		params.addParam("pic2Type", ".jpg");
		params.addParam("pic3Type", ".jpg");
		params.addParam("pic4Type", ".jpg");
		// Logs the raw parameters before they are copied into SvcCont; the later log prints the
		// whole entry after the copy.
		UtilLog.log("request--profileEdit: ", params.getParam_values().toString());
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		
		UtilLog.log("request--profileEdit: ", params.toString());
		
		JSONTask task = new JSONTask(handler, params, USER_CONFIRM, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	
	
	
	
	
	/**
	 * 资料编辑
	 */
	public void profileEdit(String id, String name,String nickName, String sex,
			String birthday,String incomeLevels,String email, String address,
			byte[] headImgByte){
		String url = HOST+"/profile/edit.do";
		PostEntry params = new PostEntry();
		// Like userConfirm this uses setCommon(0,0); id is sent under the upper-case key "ID".
		params.setCommon(0,0);
		params.addParam("ID", id);
		params.addParam("name", name);
		params.addParam("nickname", nickName);
		params.addParam("sex", sex);
		params.addParam("birthday", birthday);
		params.addParam("income", incomeLevels);
		params.addParam("email", email);
		params.addParam("address" , address);
		// A missing head image is sent as an empty string, not null as userConfirm does, so
		// "headImage" is always present with a non-null value.
		if(headImgByte!=null)
			params.addParam("headImage", new String(Base64.encode(headImgByte)));
		else
			params.addParam("headImage", "");
		
		// The type is ".jpg" even when no image bytes were passed.
		params.addParam("headImageType", ".jpg");
		UtilLog.log("request--profileEdit: ", params.getParam_values().toString());
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		
		UtilLog.log("request--profileEdit: ", params.toString());
		
		JSONTask task = new JSONTask(handler, params, REQUEST_PROFILE_EDIT, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 资料查询
	 */
	public void profileQuery(String id){
		String url = HOST+"/profile/index.do";
		PostEntry params = new PostEntry();
		// The id goes under the lower-case key "id", whereas profileEdit sends its id as "ID";
		// keep each key as it is when editing.
		params.setCommon(1,0);
		params.addParam("id", id);
		UtilLog.log("request--getProfile: ", params.getParam_values().toString());
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--getProfile: ", params.toString());
		JSONTask task = new JSONTask(handler, params, REQUEST_PROFILE_GET, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	/**
	 * 我的优惠券列表
	 */
	public void getMyCoupon(String id, String pageNumber, String pageSize, int type,String sortType){
		String url = HOST+"/coupon/getMyCoupon.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		params.addParam("id", id);
		// pageNumber is left out entirely when null; callers page forward by increasing it
		// themselves, as the inline note says.
		if(pageNumber!=null)
			params.addParam("pageNumber", pageNumber);//pageNumber 页数，需自增
		// An empty or null pageSize falls back to "20", so the key is always sent; "15" is kept as
		// "15".
		params.addParam("pageSize", TextUtils.isEmpty(pageSize) ? "20" : pageSize);
		if(sortType!=null)
			params.addParam("sortType", sortType);
		// The int type is turned into its decimal text, e.g. 2 becomes "2", because the entry only
		// carries strings.
		params.addParam("type", type+"");
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--getMyCoupon: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, COUPON_GETMYCOUPON, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 获取使用记录
	 */
	public void getCouponUseRecord(String id, String begindate, String enddate){
		String url = HOST+"/coupon/getCouponUseRecord.do";
		PostEntry params = new PostEntry();
		// begindate and enddate are forwarded untouched, with no ":00" suffix and no null check.
		params.setCommon(1,0);
		params.addParam("id", id);
		params.addParam("begindate", begindate);
		params.addParam("enddate", enddate);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--upgrade: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, COUPON_getCouponUseRecord, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/**
	 *兑换优惠券
	 */
	public void exchangeCoupon(String id, String authcode){
		String url = HOST+"/coupon/exchangeCoupon.do";
		PostEntry params = new PostEntry();
		// id and authcode are added as given, even when null.
		params.setCommon(1,0);
		params.addParam("id", id);
		params.addParam("authcode", authcode);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--upgrade: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, COUPON_exchangeCoupon, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 *优惠券统计接口
	 */
	public void getStatistics(String id){
		String url = HOST+"/coupon/getStatistics.do";
		PostEntry params = new PostEntry();
		// Sends only the id besides the common fields set by setCommon.
		params.setCommon(1,0);
		params.addParam("id", id);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--upgrade: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, COUPON_getStatistics, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	/**
	 * 版本更新
	 */
	public void upgrade(String ver){
		String url = HOST+"/client/upgrade.do";
		PostEntry params = new PostEntry();
		// Uses setCommon(0,0) and sends the client type under "appType" with the caller's version
		// string under "ver".
		params.setCommon(0,0);
		params.addParam("appType", ANDORIDTYPE);
		params.addParam("ver", ver);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--upgrade: ", params.getParam_values().toString());
		
		JSONTask task = new JSONTask(handler, params, REQUEST_UPGRADE, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 
	 *获取广播列表 
	 */
	public void getAdvertisements(String number){
		String url = HOST+"/client/getAdvertisement.do";
		PostEntry params = new PostEntry();
		params.setCommon(0,0);
		// An empty or null count falls back to "1", so "num" is always sent; "5" stays "5".
		if(TextUtils.isEmpty(number))
			params.addParam("num", "1");
		else 
			params.addParam("num", number);//广播数量
		// The type is fixed to "2" for every call from this method.
		params.addParam("type", "2");
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 首页广告位: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GET_ADVERTISEMENTS, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 获取常用网点
	 */
	public void getCommonBranchList(String id,String type,String pageSize,String pageNo){
		String url = HOST+"/client/getCommonBranchList.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The user id goes under "uid" and type is sent even when null; only the two paging values
		// are optional.
		params.addParam("uid", id);
		params.addParam("type", type);
		if(pageSize!=null){
			params.addParam("pageSize", pageSize);
		}
		if(pageNo!=null){
			// The page index is sent under "pageNumber", the same key the other paged requests
			// use.
			params.addParam("pageNumber", pageNo);
		}
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 获取常用网点: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GETCOMMONBRANCHLIST, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 根据条件搜索网点
	 */
	public void selectBranchByCondition(String branchName,String city,String area,String pageSize,String pageNo){
		String url = HOST+"/client/selectBranchByCondition.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The three filters are skipped only when null, so an empty string is still sent as an
		// empty filter value.
		if(branchName!=null)
			params.addParam("branchName", branchName);
		if(city!=null)
			params.addParam("city", city);
		if(area!=null)
			params.addParam("area", area);
		// The paging values are skipped when null or empty, unlike the filters above, so ""
		// behaves like an absent page setting.
		if(!TextUtils.isEmpty(pageSize))
			params.addParam("pageSize", pageSize);
		if(!TextUtils.isEmpty(pageNo))
			params.addParam("pageNumber", pageNo);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 根据条件搜索网点: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, SELECTBRANCHBYCONDITION, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
/**
	 * @param branchId 网点
	 * @param city 城市
	 * @param brand	车品牌
	 **/
	public void selectCarsByCondition(String branchId,String city,String brand,String pageSize,String pageNo){
		String url = HOST+"/client/selectCarsByCondition.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// Each filter and paging value is included only when non-null; with all five null the
		// request carries just the common fields.
		if(branchId!=null)
			params.addParam("branchId", branchId);
		if(city!=null)
			params.addParam("city", city);
		if(brand!=null)
			params.addParam("brand", brand);
		if(pageSize!=null)
			params.addParam("pageSize", pageSize);
		if(pageNo!=null)
			params.addParam("pageNumber", pageNo);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 城市/网点/车品牌获取车辆列表: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, SELECTCARSBYCONDITION, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * @param longtitude 当前位置经度
	 * @param latitude 当前位置纬度
	 * 根据该位置计算周边的网点
	 */
	public void getBranchListByPosition(String longtitude,String latitude,String pageSize,String pageNo){
		String url = HOST+"/client/getBranchListByPosition.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The longitude is sent under the key spelled "longtitude"; both coordinates are skipped
		// when null.
		if(longtitude!=null)
			params.addParam("longtitude", longtitude);
		if(latitude!=null)
			params.addParam("latitude", latitude);
		if(pageSize!=null)
			params.addParam("pageSize", pageSize);
		if(pageNo!=null)
			params.addParam("pageNumber", pageNo);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 根据经纬度获取网点列表: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GETBRANCHLISTBYPOSITION, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	  * @param carId  车辆ID
	  */
	public void selectOrderTimeByCarId(String carId){
		String url = HOST+"/client/selectOrderTimeByCarId.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// A null carId leaves the request with only the common fields.
		if(carId!=null)
			params.addParam("carId", carId);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--  车辆时间轴: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, SELECTORDERTIMEBYCARID, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	/**
	 *  车辆ID;取车网点;还车网点;取车时间;还车时间;
	 */
	public void evaluateOrder(String carId,String getBranch,String returnBranch,String start,String end){
		String url = HOST+"/order/evaluateOrder.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		if(carId!=null)
			params.addParam("carId", carId);
		if(getBranch!=null)
			params.addParam("getBranch", getBranch);
		if(returnBranch!=null)
			params.addParam("returnBranch", returnBranch);
		// The server receives seconds appended to the caller's time, e.g. a start of "10:30"
		// becomes "10:30:00", so callers pass times to the minute; end is treated the same way.
		if(start!=null)
			params.addParam("start", start+":00");
		if(end!=null)
			params.addParam("end", end+":00");
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--  订单评估: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, ORDER_EVALUATEORDER, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 *评估完成之后提交订单
	 */
	public void submitOrder(EvaluateOrder eo){
		String url = HOST+"/order/submitOrder.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// eo is dereferenced unconditionally, so it must not be null; each field is sent only when
		// its getter returns non-null.
		if(eo.getUid()!=null)
			params.addParam("uid", eo.getUid());
		if(eo.getCarId()!=null)
			params.addParam("carId", eo.getCarId());
		if(eo.getGetBranch()!=null)
			params.addParam("getBranch", eo.getGetBranch());
		if(eo.getReturnBranch()!=null)
			params.addParam("returnBranch", eo.getReturnBranch());
		// As in evaluateOrder, both times gain ":00", so EvaluateOrder should hold them to the
		// minute.
		if(eo.getStart()!=null)
			params.addParam("start",eo.getStart()+":00");
		if(eo.getEnd()!=null)
			params.addParam("end",eo.getEnd()+":00");
		// The deposit amounts are forwarded as strings without any arithmetic here; the total
		// "deposit" is sent separately from the parts.
		if(eo.getMileageDeposit()!=null)
			params.addParam("mileageDeposit", eo.getMileageDeposit());
		if(eo.getTimeDeposit()!=null)
			params.addParam("timeDeposit", eo.getTimeDeposit());
		if(eo.getDamageDeposit()!=null)
			params.addParam("damageDeposit", eo.getDamageDeposit());
		if(eo.getPeccancyDeposit()!=null)
			params.addParam("peccancyDeposit", eo.getPeccancyDeposit());
		if(eo.getDispatchDeposit()!=null)
			params.addParam("dispatchDeposit", eo.getDispatchDeposit());
		if(eo.getDeposit()!=null)
			params.addParam("deposit", eo.getDeposit());
		// The two unit fields use isEmpty rather than a null check, so an empty unit string is
		// left out instead of sent.
		if(!TextUtils.isEmpty(eo.getMileageunit()))
			params.addParam("mileageunit", eo.getMileageunit());
		if(!TextUtils.isEmpty(eo.getLateunit()))
			params.addParam("lateunit", eo.getLateunit());
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--  订单提交: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, ORDER_SUBMITORDER, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * ID;分页条数;页码
	 */
	public void orderlist(String ID,String pageSize,String pageNo){
		String url = HOST+"/order/orderlist.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The user id goes under upper-case "ID"; paging keys are "pageSize" and "pageNumber",
		// each only when non-null.
		if(ID!=null)
			params.addParam("ID", ID);
		if(pageSize!=null)
			params.addParam("pageSize", pageSize);
		if(pageNo!=null)
			params.addParam("pageNumber", pageNo);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 我的订单列表: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, ORDER_ORDERLIST, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/**
	 * 当前订单
	 */
	public void orderinfo(String ID){
		String url = HOST+"/order/orderinfo.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The same upper-case "ID" key as orderlist, sent only when non-null.
		if(ID!=null)
			params.addParam("ID", ID);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 当前订单: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, ORDER_ORDERINFO, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 订单信息 
	 */
	public void getOrderInfo(String orderId){
		String url = HOST+"/order/getOrderInfo.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The order id is sent under "orderId" and skipped when null.
		if(orderId!=null)
			params.addParam("orderId", orderId);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--  订单信息: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, ORDER_GETORDERINFO, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 获取服务器地址
	 */
	public void getHosts(){
		// The only request that skips both setCommon and addSvcContValue, so it sends an entry
		// with no SvcCont copy.
		String url = HOST+"/client/getHosts.do";
		PostEntry params = new PostEntry();
		// params.toString is logged here because no parameter snapshot exists for this request.
		UtilLog.log("request--live: ", params.toString());
		JSONTask task = new JSONTask(handler, params, GET_HOSTS, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 注销所有接口网路连接
	 */
	public void canlce(){
		// The loop calls onCancelled on each recorded task, skipping null entries, then clears the
		// list so later calls start from empty; an empty list makes the whole method a no-op.
		if(jsonTasks.size()>0){
			for (JSONTask task : jsonTasks) {
				if(task!=null)
					task.onCancelled();
			}
			jsonTasks.clear();
		}
	}
	
	
	
	/**
	 *　获取优惠使用清单订单
	 */
	public void getSuitableCoupon(String  orderId) {
		String url = HOST+"/coupon/getSuitableCoupon.do";
		PostEntry params = new PostEntry();
		// orderId is added as given, even when null.
		params.setCommon(1,0);
		params.addParam("orderId", orderId);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 获得适用于此订单的优惠券: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GETSUITABLECOUPON, null);
		jsonTasks.add(task);
		task.execute(url);
		
	}
	
	
	/**
	 *车系
	 */
	public void getCompanyCarBrand() {
		String url = HOST+"/client/getCompanyCarBrand.do";
		PostEntry params = new PostEntry();
		// No parameters besides the common fields, so SvcCont receives the text of an empty
		// parameter set.
		params.setCommon(1,0);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GET_COMPANY_CAR_BRAND, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/**
	 * 车型
	 */
	public void getCompanyCarTypeList(String brandName) {
		String url = HOST+"/client/getCompanyCarTypeList.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// brandName is sent under "brand", matching the key selectCarsByCondition uses for the
		// brand filter.
		params.addParam("brand", brandName);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GET_COMPANY_CAR_TYPE_LIST, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * @param carId	车辆ID
	 * 计算租车费用接口
	 */
	public void getCarPrice(String carId,String time ) {
		String url = HOST+"/client/getCarPrice.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// carId and time are each sent only when non-null; time is passed without the ":00" suffix
		// used by the order methods.
		if(carId!=null)
			params.addParam("carId", carId);
		if(time!=null)
			params.addParam("time", time);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--  订单信息: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GETCARPRICE, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	/**
	 *根据城市获取区域列表
	 */
	
	public void getAreaListByCity(String city) {
		String url = HOST+"/client/getAreaListByCity.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// city is skipped when null, leaving only the common fields.
		if(city!=null)
			params.addParam("city", city);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--  根据城市获取区域列表: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GETAREALISTBYCITY, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 后台确认充值接口
	 */
	public void recharge(String uid,String amount,String payNum,String chargeChannel,String cardStyle,String bankName,String cardNumber,String flowId
			) {
		String url = HOST+"/account/recharge.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// All eight payment fields are optional and each is dropped when null.
		if(uid!=null)
			params.addParam("uid", uid);
		if(amount!=null)
			params.addParam("amount", amount);
		if(payNum!=null)
			params.addParam("payNum", payNum);
		if(chargeChannel!=null)
			params.addParam("chargeChannel", chargeChannel);
		if(cardStyle!=null)
			params.addParam("cardStyle", cardStyle);
		if(bankName!=null)
			params.addParam("bankName", bankName);
		if(cardNumber!=null)
			params.addParam("cardNumber", cardNumber);
		if(flowId!=null)
			params.addParam("flowId", flowId);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--  账户充值: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, RECHARGE, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/*
	 * carid:车辆ID, type:命令代号, orderid:订单Id
	 * 车辆控制接口
	 */
	public void controlcmd(String carId,String type,String orderId) {
		JSONTask task;
		// Values are concatenated without any URL encoding, e.g. carId "12", type "3" and orderId
		// "7" give CAR_HOST + "&carid=12&type=3&orderid=7"; a null argument becomes the text
		// "null".
		String url =CAR_HOST+ "&carid="+carId+"&type="+type+"&orderid="+orderId;
		UtilLog.log(">>>controlcmd>>>",url);
		 // No PostEntry is built for this call, so the task receives null parameters and
		 // everything it needs is in the URL.
		 task = new JSONTask(handler, null, CONTROLCMD, null);
		jsonTasks.add(task);
		task.execute(url);
	}

	
	/**
	 * 根据网点ID获取网点信息
	 */
	public void getBranchById(String ID) {
		String url = HOST+"/client/getBranchById.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The branch id is sent under "branchId" and skipped when null.
		if(ID!=null)
			params.addParam("branchId", ID);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 网点信息: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GET_BRANCH_INFO_BY_ID, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	/**
	 * 续订时间订单列表
	 */
	public void getCurOrderRenewListById(String ID){
		String url = HOST+"/order/repeatOrderList.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The order id is sent under "orderId" to the repeatOrderList endpoint.
		if(ID!=null)
			params.addParam("orderId", ID);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 续订时间订单列表: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,GET_CURORDER_RENEW_LIST, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 获取生成充值流水
	 */
	public void createPayNum(String ID,String price,String channel) {
		String url = HOST+"/account/createPayNum.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The user id goes under "uid"; price and channel are each skipped when null.
		if(ID!=null)
			params.addParam("uid", ID);
		if(price!=null)
			params.addParam("price", price);
		if(channel!=null)
			params.addParam("channel", channel);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request--获取生成充值流水: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,CREATEPAYNUM, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	/**
	 * 账户信息
	 */
	public void getAccount(String ID) {
		String url = HOST+"/account/getAccount.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The user id is sent under "uid", skipped when null.
		if(ID!=null)
			params.addParam("uid", ID);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 我的账户信息: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,GETACCOUNT, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 申请发票
	 */
	
	public void addInvoice(Invoice invoice){
		String url = HOST+"/account/addInvoice.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// invoice is dereferenced unconditionally, so it must not be null; each of its seven
		// fields is sent only when non-null.
		if(invoice.getUid()!=null)
			params.addParam("uid", invoice.getUid());
		if(invoice.getUserName()!=null)
			params.addParam("userName", invoice.getUserName());
		if(invoice.getAddress()!=null)
			params.addParam("address", invoice.getAddress());
		if(invoice.getPhone()!=null)
			params.addParam("phone", invoice.getPhone());
		if(invoice.getTitle()!=null)
			params.addParam("title", invoice.getTitle());
		if(invoice.getPrice()!=null)
			params.addParam("price", invoice.getPrice());
		if(invoice.getOrderId()!=null)
			params.addParam("orderId", invoice.getOrderId());
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 申请发票: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,ADDINVOICE, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 我的发票
	 */
	public void myInvoice(String ID,String pageSize,String pageNo){
		String url = HOST+"/account/myInvoice.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The same optional uid and paging keys as accountDetails, sent under the MYINVOICE code.
		if(ID!=null)
			params.addParam("uid", ID);
		if(pageSize!=null)
			params.addParam("pageSize", pageSize);
		if(pageNo!=null)
			params.addParam("pageNumber", pageNo);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 我的发票: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, MYINVOICE, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 退出登录
	 */
	
	public void logout(){
		String url = HOST+"/user/logout.do";
		PostEntry params = new PostEntry();
		// No parameters beyond the common fields; logging out sends an otherwise empty entry.
		params.setCommon(1,0);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 退出登录: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, REQUEST_LOGOUT, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 *  
	 * 查询企业订单
	 */
	public void selectCompanyConsult(String uid){
		String url = HOST+"/order/selectCompanyConsult.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// uid is added as given, even when null.
		params.addParam("uid", uid);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 查询企业订单列表: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, SELECT_COMPANY_CONSULT, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	
	/**
	 * 提交企业意向订单 
	 */
	public void sendCompanyConsult(String id, String city, String date,
			String brand, String model, String lease, String carNumber,
			String isOneselfDriving,String companyName , String contact,
			String phone) {
		String url = HOST+"/order/sendCompanyConsult.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// Several keys differ from the argument names: model goes under "carseries", lease under
		// "time", isOneselfDriving under "designated_driver", companyName under "company" and
		// contact under "linkman".
		params.addParam("userID", id); 
		params.addParam("city", city);
		params.addParam("useTime", date);
		params.addParam("brand", brand);
		params.addParam("carseries", model);
		params.addParam("time", lease);
		params.addParam("carNum", carNumber);
		params.addParam("designated_driver", isOneselfDriving);
		params.addParam("company", companyName);
		params.addParam("linkman", contact);
		params.addParam("phone", phone);
		// remark is always sent, always as an empty string, since no argument supplies it.
		params.addParam("remark", "");
		
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 提交企业意向订单: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, SEND_COMPANY_CONSULT, null);
		jsonTasks.add(task);
		task.execute(url);
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(String ID){
		String url = HOST+"/order/cancelOrder.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The order id is sent under "orderId" and skipped when null.
		if(ID!=null)
			params.addParam("orderId", ID);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 取消订单: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, MYORDER_CANCEL_ORDER, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 修改订单
	 * 
	 */
	public void modifyOrder(String ID,String backNet,String startTime,String endTime,String deposit,String addDeposit,String timeDeposit,String mileageDeposit,String dispatchDeposit){
		// Posts to realUpdateOrder, while computeModifyOrder posts the same first four fields to
		// updateOrder; this one also carries the deposit amounts.
		String url = HOST+"/order/realUpdateOrder.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		if(ID!=null)
			params.addParam("orderId", ID);
		if(backNet!=null)
			params.addParam("backNet", backNet);
		// Both times gain ":00", so "10:30" is sent as "10:30:00".
		if(startTime!=null)
			params.addParam("startTime", startTime+":00");
		if(endTime!=null)
			params.addParam("endTime", endTime+":00");
		if(deposit!=null)
			params.addParam("deposit", deposit);
		if(addDeposit!=null)
			params.addParam("addDeposit", addDeposit);
		if(timeDeposit!=null)
			params.addParam("timeDeposit", timeDeposit);
		if(mileageDeposit!=null)
			params.addParam("mileageDeposit", mileageDeposit);
		if(dispatchDeposit!=null)
			params.addParam("dispatchDeposit", dispatchDeposit);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 修改订单: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, MYORDER_MODIFY_ORDER, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	public void companyTime() {
		String url = HOST+"/client/companyTime.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// No parameters beyond the common fields.
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 获取企业租车日期: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, COMPANY_TIME, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 预估修改订单 
	 */
	public void computeModifyOrder(String ID,String backNet,String startTime,String endTime) {
		// Takes the same order id, return branch and times as modifyOrder but no deposits, and
		// reports under MYORDER_ESTIMATE_MODIFY_ORDER.
		String url = HOST+"/order/updateOrder.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		if(ID!=null)
			params.addParam("orderId", ID);
		if(backNet!=null)
			params.addParam("backNet", backNet);
		// Same ":00" suffix as modifyOrder, so both calls send times in the same form.
		if(startTime!=null)
			params.addParam("startTime", startTime+":00");
		if(endTime!=null)
			params.addParam("endTime", endTime+":00");
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 预估修改订单: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, MYORDER_ESTIMATE_MODIFY_ORDER, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	
	/**
	 * 预估续订押金接口
	 */
	public void computeRenewOrder(String ID,String carId,String duration){
		String url = HOST+"/order/computeRenew.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The first argument is a user id sent under "uid"; duration is forwarded as given.
		if(ID!=null)
			params.addParam("uid", ID);
		if(carId!=null)
			params.addParam("carId", carId);
		if(duration!=null)
			params.addParam("duration", duration);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 预估续订押金: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, MYORDER_CURORDER_ESTIMATE_RENEW, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/**
	 * 续订订单 
	 */
	public void renewOrder(String uid,String orderId,String orderTime,String str_sTime, String str_endTime,String deposit,
			String mileageDeposit, String timeDeposit){
		String url = HOST+"/order/renewOrder.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		if(uid!=null)
			params.addParam("uid", uid);
		if(orderId!=null)
			params.addParam("orderId", orderId);
		if(orderTime!=null)
			params.addParam("orderTime", orderTime);
		// Unlike modifyOrder, the times are sent exactly as passed with no ":00" added, and
		// str_sTime goes under "startTime".
		if(str_sTime!=null)
			params.addParam("startTime", str_sTime);
		if(str_endTime!=null)
			params.addParam("endTime", str_endTime);
		if(deposit!=null)
			params.addParam("deposit", deposit);
		if(mileageDeposit!=null)
			params.addParam("mileageDeposit", mileageDeposit);
		if(timeDeposit!=null)
			params.addParam("timeDeposit", timeDeposit);
		
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 续订订单: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, MYORDER_CURORDER_RENEW, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 手机号和验证码修改密码接口  

	 */
	public void updatePwdByPhone(String account, String sms, String pwd) {
		String url = HOST+"/user/updatePwdByPhone.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// account, sms and pwd are each sent only when non-null; pwd is forwarded as given.
		if(account!=null)
			params.addParam("account", account);
		if(sms!=null)
			params.addParam("sms", sms);
		if(pwd!=null)
			params.addParam("pwd", pwd);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, UPDATEPWDBYPHONE, null);
		jsonTasks.add(task);
		task.execute(url);
		
	}
	
	/**
	 * 获取可续订相关信息
	 */
	public void getRenewFullInfo(String uid, String carId){
		String url = HOST+"/order/getRenewFullInfo.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// uid and carId are each skipped when null.
		if(uid!=null)
			params.addParam("uid", uid);
		if(carId!=null)
			params.addParam("carId", carId);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 获取可续订相关信息，时间轴与可续时长: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GET_CURORDER_RENEW_FULL_INFO, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 投诉/建议 
	 */
	public void complain(String feedbackType,String questionsType,String contact,String phoneNumber,String content){
		String url = HOST+"/client/complain.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// feedbackType goes under "type" and questionsType under "contentType"; all five values
		// are added even when null.
		params.addParam("type", feedbackType);
		params.addParam("contentType", questionsType);
		params.addParam("name", contact);
		params.addParam("telephone", phoneNumber);
		params.addParam("content", content);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 投诉/建议: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GET_COMPLAIN, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 获取车辆信息接口 
	 */
	public void getCarInfo(String carId){
		String url = HOST+"/client/getCarInfo.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// carId is added as given, even when null.
		params.addParam("carId", carId);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 获取车辆信息: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, GET_CAR_INFO, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/**
	 * 账户金额明细
	 */
	public void accountDetails(String uid, String type, String pageSize, String pageNumber){
		String url = HOST+"/account/accountDetails.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// All four values are optional and each is dropped when null.
		if(uid!=null)
			params.addParam("uid", uid);
		if(type!=null)
			params.addParam("type", type);
		if(pageSize!=null)
			params.addParam("pageSize", pageSize);
		if(pageNumber!=null)
			params.addParam("pageNumber", pageNumber);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 账户金额明细: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params, ACCOUNTDETAILS, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 密码修改
	 */
	public void passwd(String userId, String pwd, String newpwd) {
		String url = HOST+"/profile/passwd.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		params.addParam("userId", userId);
		// Both the old and the new password go through getMD5ofStr, matching what login sends for
		// the password.
		params.addParam("pwd", new MD5().getMD5ofStr(pwd));
		params.addParam("newpwd", new MD5().getMD5ofStr(newpwd));
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  PASSWD, null);
		jsonTasks.add(task);
		task.execute(url);
	}

	/**
	 *优惠券的清空操作
	 */
	public void clearMyCoupons(String id,String couponno){
		String url = HOST+"/coupon/discardCoupon.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// id and couponno are each dropped when null.
		if(id!=null)
			params.addParam("id", id);
		if(couponno!=null)
			params.addParam("couponno", couponno);

		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 优惠券的清空操作: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  MYCOUPON_CLEAR_ALL_DISABLED_COUPON, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 获取我的消息
	 */
	public void getMyMessage (String phoneNumber, String pageNumber){
		String url = HOST+"/client/getMyMessage.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// The phone and page number are dropped when null or empty, so "" behaves like an absent
		// value.
		if(!TextUtils.isEmpty(phoneNumber))
			params.addParam("phone", phoneNumber);
		if(!TextUtils.isEmpty(pageNumber))
			params.addParam("pageNumber", pageNumber);
		// The page size is fixed at "10" and type is always sent empty, so callers control only
		// the page number.
		params.addParam("pageSize", "10");
		params.addParam("type", "");
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 我的消息: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  GET_MY_MESSAGE, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 获取银联TN
	 */
	public void getTn (String uid, String money){
		String url = HOST+"/account/upmpPayServer.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// uid and money are dropped when null or empty.
		if(!TextUtils.isEmpty(uid))
			params.addParam("uid", uid);
		if(!TextUtils.isEmpty(money))
			params.addParam("money", money);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 获取银联TN: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  GETTN, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/**
	 * 是否读消息和删除操作
	 */
	public void setMessageReaded(String msgId, String msgStatus){
		String url = HOST+"/client/setMessageReaded.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// Both values are added as given, even when null; msgStatus selects the read or delete
		// action server-side.
		params.addParam("id", msgId);
		params.addParam("status", msgStatus);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 我的消息是否读和删除操作: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  SET_MESSAGE_READED, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	
	/**
	 * 提现
	 */
	public void accountRefund(String uid, String refund, String sms){
		String url = HOST+"/account/accountRefund.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// Each of the three values is dropped when null or empty.
		if(!TextUtils.isEmpty(uid))
			params.addParam("uid", uid);
		if(!TextUtils.isEmpty(refund))
			params.addParam("refund", refund);
		if(!TextUtils.isEmpty(sms))
			params.addParam("sms", sms);
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 提现: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  ACCOUNTREFUND, null);
		jsonTasks.add(task);
		task.execute(url);
	}
	/**
	 * 确认还车接口
	 */
	public void returnCar(String orderId,String uid,String useCoupon,String couponId,String phone, String  type){
		String url = HOST+"/account/returnCar.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// phone and type are turned from null into "", so both keys are always sent with non-null
		// values; the other four arguments are added unchanged.
		if(phone==null)
			phone = "";
		if(type==null)
			type ="";
		params.addParam("phone",phone);
		params.addParam("type",type);
		params.addParam("orderId", orderId);
		params.addParam("uid", uid);
		params.addParam("useCoupon", useCoupon);
		params.addParam("couponId", couponId);
		
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 我的车辆-确认还车: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  MYCAR_RETURN_CAR, null);
		jsonTasks.add(task);
		task.execute(url);
	}

	
	/**
	 * 获取车辆离我当前距离接口
	 */
	public void getCarCoordinate(String carId,String lat,String lng,String uid, String orderId,String phone, String  type){
		String url = HOST+"/client/getCarCoordinate.do";
		PostEntry params = new PostEntry();
		params.setCommon(1,0);
		// uid, orderId, phone and type are turned from null into "" so their keys always carry a
		// non-null value; carId, lat and lng are forwarded as given.
		if(uid==null)
			uid = "";
		if(orderId==null)
			orderId = "";
		if(phone==null)
			phone = "";
		if(type==null)
			type ="";
		
		params.addParam("uid",uid);
		params.addParam("phone",phone);
		params.addParam("type", type);
		params.addParam("orderId", orderId);
		params.addParam("carId", carId);
		params.addParam("lat", lat);
		params.addParam("lng", lng);
		
		params.addSvcContValue(SvcCont,params.getParam_values().toString());
		UtilLog.log("request-- 获得当前距离车辆距离: ", params.getParam_values().toString());
		JSONTask task = new JSONTask(handler, params,  GETCARCOORDINATE, null);
		jsonTasks.add(task);
		task.execute(url);
	}

}
