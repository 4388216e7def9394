package com.jalrodex.zuche.ui.pay;

import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.User;

/**
 * 卡支付充值: sends the card password the screen has read, for the signed-in user. The reply comes
 * to the screen's handler with arg1 1092.
 */
public class RechargeRunnable implements Runnable {
	private UICardRecharge activity;

	public RechargeRunnable(UICardRecharge activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		User user = Finals.user;
		if (user != null && activity.apiRequest != null) {
			activity.apiRequest.cardRecharge(user.getId(), activity.cardPassword);
		}
	}
}
