package com.jalrodex.zuche.service.api;

import android.os.Handler;

import com.jalrodex.zuche.model.entry.PostEntry;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.service.http.JSONTask;
import com.jalrodex.zuche.util.UtilLog;

import java.util.ArrayList;

/**
 * The other version's request object. The requests PAction has go to a PAction on the same
 * handler; the rest are sent here the same way, so every reply reaches the handler with
 * what = the reply's Code (-100 on a network error) and arg1 = the request code.
 */
public class ApiRequest {
	public static final int FEEDBACK_LIST = 10074; // 我的反馈列表
	public static final int FEEDBACK_SEND = 10075; // 反馈请求(标记已读/提交)
	public static final int CARD_RECHARGE = 1092; // 充值卡充值

	private final String SvcCont = "SvcCont";

	private Handler handler;
	private PAction action;
	private ArrayList<JSONTask> jsonTasks = new ArrayList<JSONTask>();

	public ApiRequest(Handler handler) {
		this.handler = handler;
		this.action = new PAction(handler);
	}

	/**
	 * 版本更新 (PAction.upgrade, 10021)
	 */
	public void checkUpdate(String versionCode) {
		action.upgrade(versionCode);
	}

	/**
	 * 后台确认充值 (PAction.recharge, 10010)
	 */
	public void requestRecharge(String uid, String amount, String payNum, String chargeChannel, String cardStyle,
			String bankName, String cardNumber, String flowId) {
		action.recharge(uid, amount, payNum, chargeChannel, cardStyle, bankName, cardNumber, flowId);
	}

	/**
	 * 我的反馈列表. Empty filters mean no filter.
	 */
	public void requestFeedbackList(String uid, String issuggestion, String type, String status, String beginDate,
			String endDate, String pageSize, String pageNumber) {
		String url = PAction.HOST + "/feedback/getFeedbackList.do";
		PostEntry params = new PostEntry();
		params.setCommon(1, 0);
		if (uid != null)
			params.addParam("uid", uid);
		if (issuggestion != null)
			params.addParam("issuggestion", issuggestion);
		if (type != null)
			params.addParam("type", type);
		if (status != null)
			params.addParam("status", status);
		if (beginDate != null)
			params.addParam("beginDate", beginDate);
		if (endDate != null)
			params.addParam("endDate", endDate);
		if (pageSize != null)
			params.addParam("pageSize", pageSize);
		if (pageNumber != null)
			params.addParam("pageNumber", pageNumber);
		params.addSvcContValue(SvcCont, params.getParam_values().toString());
		UtilLog.log("request-- 我的反馈列表: ", params.getParam_values().toString());
		execute(url, params, FEEDBACK_LIST);
	}

	/**
	 * 反馈请求: type "0" sets the read state of the feedback id, type "1" submits a new feedback
	 * request of the user.
	 */
	public void sendFeedbackRequest(String id, String read, String uid, String type) {
		String url = PAction.HOST + "/feedback/sendFeedback.do";
		PostEntry params = new PostEntry();
		params.setCommon(1, 0);
		if (id != null)
			params.addParam("id", id);
		if (read != null)
			params.addParam("read", read);
		if (uid != null)
			params.addParam("uid", uid);
		if (type != null)
			params.addParam("type", type);
		params.addSvcContValue(SvcCont, params.getParam_values().toString());
		UtilLog.log("request-- 反馈请求: ", params.getParam_values().toString());
		execute(url, params, FEEDBACK_SEND);
	}

	/**
	 * 充值卡充值
	 */
	public void cardRecharge(String uid, String cardPwd) {
		String url = PAction.HOST + "/coupon/cardRecharge.do";
		PostEntry params = new PostEntry();
		params.setCommon(1, 0);
		if (uid != null)
			params.addParam("uid", uid);
		if (cardPwd != null)
			params.addParam("cardPwd", cardPwd);
		params.addSvcContValue(SvcCont, params.getParam_values().toString());
		UtilLog.log("request-- 充值卡充值: ", "uid=" + uid);
		execute(url, params, CARD_RECHARGE);
	}

	private synchronized void execute(String url, PostEntry params, int requestCode) {
		JSONTask task = new JSONTask(handler, params, requestCode, null);
		jsonTasks.add(task);
		task.execute(url);
	}

	/**
	 * 注销所有接口网路连接
	 */
	public synchronized void cancel() {
		action.canlce();
		for (JSONTask task : jsonTasks) {
			if (task != null)
				task.onCancelled();
		}
		jsonTasks.clear();
	}
}
