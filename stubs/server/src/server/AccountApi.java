// Replacement of the rental backend for local runs and tests: the account endpoints (balance, flows,
// withdrawal with an SMS code, pay numbers and recharge).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AccountApi {

	private final RentalServer s;
	private final Store store;

	/** A recharge asked for: made by createPayNum, credited once by recharge. */
	private static class PayNum {
		String uid;
		BigDecimal amount;
		boolean paid;
	}

	/** flowId -> the pay number. */
	private final Map<String, PayNum> payNums = new HashMap<String, PayNum>();
	private int lastPayNum;

	AccountApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/account/getAccount.do", "0053", "uid", this::account);
		s.route("/account/accountDetails.do", "0012", "uid type pageSize pageNumber", this::details);
		s.route("/account/accountRefund.do", "0011", "uid refund sms", this::refund);
		s.route("/account/createPayNum.do", "0058", "uid price channel", this::createPayNum);
		s.route("/account/recharge.do", "0010",
				"uid amount payNum chargeChannel cardStyle bankName cardNumber flowId", this::recharge);
	}

	Reply account(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		return Reply.ok("查询成功").put("account", u.account);
	}

	/** type 1 all, 2 recharges, 3 withdrawals, 4 the rest (consumption); pages of pageSize, newest first. */
	Reply details(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		String type = q.has("type") ? q.p("type") : "1";
		List<Store.Flow> all = new ArrayList<Store.Flow>();
		for (Store.Flow f : u.flows) {
			boolean recharge = "充值".equals(f.flow_type);
			boolean withdraw = "提现".equals(f.flow_type);
			if (type.equals("1") || (type.equals("2") && recharge) || (type.equals("3") && withdraw)
					|| (type.equals("4") && !recharge && !withdraw)) {
				all.add(f);
			}
		}
		return Reply.ok("查询成功").put("flows", SiteApi.page(all, q)).put("total", all.size());
	}

	/** Withdrawal: needs the withdraw SMS code just sent; the amount goes from usefull to withdrawfreeze. */
	Reply refund(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		BigDecimal refund = money(q.p("refund"));
		if (refund == null || refund.signum() <= 0) {
			return Reply.of(101, "请输入正确的提现金额");
		}
		if (refund.compareTo(u.account.usefull) > 0) {
			return Reply.of(101, "可用余额不足，无法提现");
		}
		if (!store.useSmsCode(u.phone, "withdraw", q.p("sms"))) {
			return Reply.of(102, "验证码错误");
		}
		u.account.usefull = u.account.usefull.subtract(refund);
		u.account.withdrawfreeze = u.account.withdrawfreeze.add(refund);
		Store.Flow f = store.addFlow(u, "提现", refund.negate(), null);
		f.withdraw_status = "1";
		f.withdraw_amount = refund;
		return Reply.ok("提现申请已提交，请等待处理");
	}

	/** A pay number (flowId) for a recharge of price through channel; the balance grows only on recharge. */
	Reply createPayNum(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		BigDecimal price = money(q.p("price"));
		if (price == null || price.signum() <= 0) {
			return Reply.of(101, "请输入正确的充值金额");
		}
		PayNum p = new PayNum();
		p.uid = u.id;
		p.amount = price;
		String flowId = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++lastPayNum);
		payNums.put(flowId, p);
		return Reply.ok("充值流水已生成").put("flowId", flowId);
	}

	/** The payment of a pay number is confirmed: usefull grows by its amount, once. */
	Reply recharge(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		String flowId = q.p("flowId");
		PayNum p = payNums.get(flowId);
		if (p == null || !p.uid.equals(u.id)) {
			return Reply.of(101, "充值流水不存在");
		}
		if (p.paid) {
			return Reply.of(101, "该笔充值已到账，请勿重复提交");
		}
		p.paid = true;
		u.account.usefull = u.account.usefull.add(p.amount);
		Store.Flow f = store.addFlow(u, "充值", p.amount, null);
		f.charge_channel = q.p("chargeChannel");
		f.flow_id = flowId;
		return Reply.ok("充值成功");
	}

	/** An amount in yuan with at most two decimals, or null. */
	private static BigDecimal money(String text) {
		try {
			BigDecimal m = new BigDecimal(text.trim());
			return m.scale() > 2 ? null : m;
		} catch (Exception e) {
			return null;
		}
	}
}
