/*
 * One account flow record (recharge, withdrawal or consumption), held as String fields that only
 * have getters. It is Serializable, so a whole record can be written to an object stream or put in
 * a Bundle.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

/**
 * 账户流水记录（充值、提现、消费）。
 */
public class Stream implements Serializable {
	/**
	 * Fixed at 1, so serialized records can still be read back as long as the fields stay
	 * compatible; changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every amount and status is kept as a String, so callers that add or compare values must
	 * parse them first and handle null, which each field holds until assigned.
	 */
	private String flow_type; // 流水类型
	private String time; // 时间
	private String avaliable_amount; // 变动后可用余额
	private String avaliable_change; // 可用余额变动
	private String advance_change; // 预存款变动
	private String total_change; // 总额变动
	private String charge_channel; // 充值渠道
	private String card_style; // 卡类型
	private String card_number; // 卡号
	private String flow_id; // 流水号
	private String third_flow_id; // 第三方流水号
	private String withdraw_status; // 提现状态
	private String withdraw_amount; // 提现金额
	private String order_id; // 订单编号
	/**
	 * The six fee fields are separate Strings and no total is kept here, so any sum has to be
	 * built by parsing each one.
	 */
	private String timeMoney; // 时长费
	private String disMoney; // 里程费
	private String dispatchMoney; // 送车上门费
	private String lateMoney; // 超时费
	private String peccancyMoney; // 违章费
	private String damageMoney; // 车损费
	private String orderStatus; // 订单状态
	private String remarks; // 备注

	public String getFlow_type() {
		return flow_type;
	}

	public String getTime() {
		return time;
	}

	public String getAvaliable_amount() {
		return avaliable_amount;
	}

	public String getAvaliable_change() {
		return avaliable_change;
	}

	public String getAdvance_change() {
		return advance_change;
	}

	public String getTotal_change() {
		return total_change;
	}

	public String getCharge_channel() {
		return charge_channel;
	}

	public String getCard_style() {
		return card_style;
	}

	public String getCard_number() {
		return card_number;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public String getThird_flow_id() {
		return third_flow_id;
	}

	public String getWithdraw_status() {
		return withdraw_status;
	}

	public String getWithdraw_amount() {
		return withdraw_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getTimeMoney() {
		return timeMoney;
	}

	public String getDisMoney() {
		return disMoney;
	}

	public String getDispatchMoney() {
		return dispatchMoney;
	}

	public String getLateMoney() {
		return lateMoney;
	}

	public String getPeccancyMoney() {
		return peccancyMoney;
	}

	public String getDamageMoney() {
		return damageMoney;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getRemarks() {
		return remarks;
	}
}
