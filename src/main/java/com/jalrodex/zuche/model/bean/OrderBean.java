/*
 * Holds one rental order for display: identifiers, the car and its control address, the pick-up
 * and return points, the timeline from creation to settlement, the deposit breakdown, the charge
 * breakdown and the invoice flag. Every value is a String, including money, times and mileage, so
 * callers parse them themselves. It is Serializable for passing between screens, has getters only,
 * and toString prints every field.
 */
package com.jalrodex.zuche.model.bean;

import java.io.Serializable;

/**
 * 订单信息。
 */
public class OrderBean implements Serializable {
	/**
	 * Fixed at 1; a serialized OrderBean reads back only into a class with the same value, so
	 * changing it stops copies written earlier from being read.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 订单id
	private String uid; // 用户id
	private String carId; // 车辆id
	/**
	 * Nothing in this class splits or checks this value, so callers must separate the host and
	 * port themselves.
	 */
	private String ip; // 车辆控制服务地址 host[:port]
	private String orderNum; // 订单编号
	private String creatTime; // 下单时间
	private String status; // 订单状态
	/**
	 * Times are kept as the server's text; no format is parsed or checked here.
	 */
	private String effectTime; // 取车时间
	private String returnTime; // 预订还车时间
	/**
	 * Kept separate from returnTime so that both the originally booked return time and the
	 * extended one remain available.
	 */
	private String newReturnTime; // 续租后的还车时间
	private String updateTime; // 延时时间
	private String cancelTime; // 取消时间
	private String endTime; // 结算时间
	/**
	 * Branch ids and names come in pairs: takeNet goes with takeNetName, and backNet goes with
	 * backNetName.
	 */
	private String takeNet; // 取车网点id
	private String takeNetName; // 取车网点名称
	private String backNet; // 还车网点id
	private String backNetName; // 还车网点名称
	private String carseries; // 车系
	private String model; // 车型
	private String plateNum; // 车牌号
	private String carFile; // 车辆图片地址
	/**
	 * The deposit fields are independent strings, and this class does not check that the parts add
	 * up to totalDeposit.
	 */
	private String deposit; // 押金
	private String totalDeposit; // 预存总额
	private String timeDeposit; // 时长押金
	private String mileageDeposit; // 里程押金
	private String dispatchDeposit; // 送车上门押金
	private String damageDeposit; // 车损押金
	private String peccancyDeposit; // 违章押金
	/**
	 * The deposits with the "re" prefix belong to renewals and are kept apart from the first
	 * deposit amounts.
	 */
	private String reTimeDeposit; // 续租时长押金
	private String reMileageDeposit; // 续租里程押金
	/**
	 * Each cost pairs with the quantity it charges for: timeCost with trueTime, mileageCost with
	 * mileage, and lateCost with lateLong.
	 */
	private String timeCost; // 时长费
	private String trueTime; // 实际用车时长
	private String mileageCost; // 里程费
	private String mileage; // 行驶里程
	private String dispatchCost; // 送车上门费
	private String lateCost; // 超时费
	private String lateLong; // 超时时长
	private String damageCost; // 车损费
	private String peccancyCost; // 违章费
	/**
	 * This is a money amount, not an authentication value.
	 */
	private String token; // 优惠券抵扣
	private String totalPrice; // 消费总额
	/**
	 * Compared as text; per the field note, "1" means an invoice has already been issued.
	 */
	private String invoice; // 是否已开发票 1是

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getCarId() {
		return carId;
	}

	public String getIp() {
		return ip;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getStatus() {
		return status;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public String getNewReturnTime() {
		return newReturnTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTakeNet() {
		return takeNet;
	}

	public String getTakeNetName() {
		return takeNetName;
	}

	public String getBackNet() {
		return backNet;
	}

	public String getBackNetName() {
		return backNetName;
	}

	public String getCarseries() {
		return carseries;
	}

	public String getModel() {
		return model;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public String getCarFile() {
		return carFile;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getTotalDeposit() {
		return totalDeposit;
	}

	public String getTimeDeposit() {
		return timeDeposit;
	}

	public String getMileageDeposit() {
		return mileageDeposit;
	}

	public String getDispatchDeposit() {
		return dispatchDeposit;
	}

	public String getDamageDeposit() {
		return damageDeposit;
	}

	public String getPeccancyDeposit() {
		return peccancyDeposit;
	}

	public String getReTimeDeposit() {
		return reTimeDeposit;
	}

	public String getReMileageDeposit() {
		return reMileageDeposit;
	}

	public String getTimeCost() {
		return timeCost;
	}

	public String getTrueTime() {
		return trueTime;
	}

	public String getMileageCost() {
		return mileageCost;
	}

	public String getMileage() {
		return mileage;
	}

	public String getDispatchCost() {
		return dispatchCost;
	}

	public String getLateCost() {
		return lateCost;
	}

	public String getLateLong() {
		return lateLong;
	}

	public String getDamageCost() {
		return damageCost;
	}

	public String getPeccancyCost() {
		return peccancyCost;
	}

	public String getToken() {
		return token;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getInvoice() {
		return invoice;
	}

	@Override
	public String toString() {
		return "OrderBean [id=" + id + ", uid=" + uid + ", carId=" + carId + ", ip=" + ip + ", orderNum=" + orderNum + ", creatTime=" + creatTime + ", status=" + status + ", effectTime=" + effectTime + ", returnTime=" + returnTime + ", newReturnTime=" + newReturnTime + ", updateTime=" + updateTime + ", cancelTime=" + cancelTime + ", endTime=" + endTime + ", takeNet=" + takeNet + ", takeNetName=" + takeNetName + ", backNet=" + backNet + ", backNetName=" + backNetName + ", carseries=" + carseries + ", model=" + model + ", plateNum=" + plateNum + ", carFile=" + carFile + ", deposit=" + deposit + ", totalDeposit=" + totalDeposit + ", timeDeposit=" + timeDeposit + ", mileageDeposit=" + mileageDeposit + ", dispatchDeposit=" + dispatchDeposit + ", damageDeposit=" + damageDeposit + ", peccancyDeposit=" + peccancyDeposit + ", reTimeDeposit=" + reTimeDeposit + ", reMileageDeposit=" + reMileageDeposit + ", timeCost=" + timeCost + ", trueTime=" + trueTime + ", mileageCost=" + mileageCost + ", mileage=" + mileage + ", dispatchCost=" + dispatchCost + ", lateCost=" + lateCost + ", lateLong=" + lateLong + ", damageCost=" + damageCost + ", peccancyCost=" + peccancyCost + ", token=" + token + ", totalPrice=" + totalPrice + ", invoice=" + invoice + "]";
	}
}
