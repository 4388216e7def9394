// Replacement of the rental backend for local runs and tests: the endpoints only the other version's screens
// call (feedback history and its read state, recharge cards).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.util.ArrayList;
import java.util.List;

class OtherApi {

	private final RentalServer s;
	private final Store store;

	OtherApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/feedback/getFeedbackList.do", "0074", "uid issuggestion type status beginDate endDate pageSize pageNumber",
				this::feedbackList);
		s.route("/feedback/sendFeedback.do", "0075", "id read uid type", this::sendFeedback);
		s.route("/coupon/cardRecharge.do", "0092", "uid cardPwd", this::cardRecharge);
	}

	/** A page (pageNumber from 1, pageSize) of the feedback the user sent, newest first. */
	Reply feedbackList(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		List<Store.Feedback> all = new ArrayList<Store.Feedback>();
		for (Store.Feedback f : store.feedbacks) {
			if (f.uid.equals(u.id)) {
				all.add(0, f);
			}
		}
		return Reply.ok("查询成功").put("feedbacks", SiteApi.page(all, q)).put("total", all.size());
	}

	/**
	 * type "0": the user's feedback id gets the read state read; type "1": a new feedback request of the
	 * user (to be called back), with that read state.
	 */
	Reply sendFeedback(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		if (!"0".equals(q.p("read")) && !"1".equals(q.p("read"))) {
			return Reply.of(101, "查阅状态有误");
		}
		if ("0".equals(q.p("type"))) {
			for (Store.Feedback f : store.feedbacks) {
				if (f.uid.equals(u.id) && f.id.equals(q.p("id"))) {
					f.read = q.p("read");
					return Reply.ok("1".equals(f.read) ? "已读" : "未读");
				}
			}
			return Reply.of(101, "反馈不存在");
		}
		if ("1".equals(q.p("type"))) {
			Store.Feedback f = store.addFeedback(u.id);
			f.name = u.name;
			f.phone = u.phone;
			f.issuggestion = "1";
			f.type = "反馈请求";
			f.content = "请客服与我联系";
			f.read = q.p("read");
			return Reply.ok("反馈请求已提交");
		}
		return Reply.of(101, "请求类型有误");
	}

	/** A card of the catalogue, by its password, adds its amount to the user's balance, once. */
	Reply cardRecharge(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		if (!q.has("cardPwd")) {
			return Reply.of(101, "充值卡密码不能为空!");
		}
		for (Store.RechargeCard c : store.rechargeCards) {
			if (c.password.equals(q.p("cardPwd").trim())) {
				if (c.used) {
					return Reply.of(101, "该充值卡已使用");
				}
				c.used = true;
				u.account.usefull = u.account.usefull.add(c.amount);
				store.addFlow(u, "充值", c.amount, null).charge_channel = "4";
				return Reply.ok("充值成功，" + c.amount.setScale(2) + "元已存入账户");
			}
		}
		return Reply.of(101, "充值卡密码错误");
	}
}
