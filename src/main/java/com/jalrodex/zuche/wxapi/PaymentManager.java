package com.jalrodex.zuche.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信支付信息: the recharge screen keeps here what it has sent to WeChat, before it calls
 * sendReq, so that WXPayEntryActivity can take the answer and confirm the recharge.
 */
public class PaymentManager {

	private static PayInfo payInfo = null;

	public static PayInfo getPayInfo() {
		return payInfo;
	}

	/**
	 * @param wxApi
	 *            the api the pay request is sent with
	 * @param orderNo
	 *            充值流水号
	 * @param amountFen
	 *            充值金额(分)
	 */
	public static void setPayInfo(IWXAPI wxApi, String orderNo, int amountFen) {
		payInfo = new PayInfo(wxApi, orderNo, amountFen);
	}

	/** 一次微信支付 */
	public static class PayInfo {
		private IWXAPI wxApi;
		private String orderNo;
		private int amountFen;

		public PayInfo(IWXAPI wxApi, String orderNo, int amountFen) {
			this.wxApi = wxApi;
			this.orderNo = orderNo;
			this.amountFen = amountFen;
		}

		public IWXAPI getWxApi() {
			return wxApi;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public int getAmountFen() {
			return amountFen;
		}
	}
}
