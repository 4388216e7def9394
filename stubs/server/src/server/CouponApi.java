// Replacement of the rental backend for local runs and tests: the coupon endpoints (my coupons, use
// record, exchange a code, statistics, coupons suitable for an order, discard and clear).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CouponApi {

	private final RentalServer s;
	private final Store store;

	/** "uid code" of each code a user has exchanged: a user exchanges each code once. */
	private final Set<String> exchanged = new HashSet<String>();
	private int lastNo;

	CouponApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/coupon/getMyCoupon.do", "0044", "id pageNumber pageSize sortType type", this::myCoupons);
		s.route("/coupon/getCouponUseRecord.do", "0045", "id begindate enddate", this::useRecord);
		s.route("/coupon/exchangeCoupon.do", "0043", "id authcode", this::exchange);
		s.route("/coupon/getStatistics.do", "0046", "id", this::statistics);
		s.route("/coupon/getSuitableCoupon.do", "0047", "orderId", this::suitable);
		s.route("/coupon/discardCoupon.do", "0048", "id couponno", this::discard);
	}

	/**
	 * Usable: not discarded, not past its end date, and something left (leftnum for a count-based
	 * coupon; for a continuous one leftcash (type 4), lefttime or leftmileage (type 3), else the
	 * remainder that usetype names).
	 */
	static boolean usable(Store.Coupon c) {
		if (c.discarded) {
			return false;
		}
		if (c.enddate != null && !c.enddate.isEmpty()
				&& c.enddate.compareTo(LocalDate.now().toString()) < 0) {
			return false;
		}
		if (c.iscountinue == 0) {
			return left(c.leftnum);
		}
		if (c.type == 4) {
			return left(c.leftcash);
		}
		if (c.type == 3) {
			return left(c.lefttime) || left(c.leftmileage);
		}
		if ("1".equals(c.usetype)) {
			return left(c.lefttime);
		}
		if ("2".equals(c.usetype)) {
			return left(c.lefttimevalue);
		}
		if ("3".equals(c.usetype)) {
			return left(c.leftmileage);
		}
		return left(c.leftmileagevalue);
	}

	private static boolean left(String amount) {
		return CarApi.amount(amount).signum() > 0;
	}

	/** type 0 usable page, 1 invalid page, 2 a page of each; sortType 1 newest first, 2 by end date, 3 by type. */
	Reply myCoupons(Request q) {
		Store.User u = q.user(store, "id");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		List<Store.Coupon> enable = new ArrayList<Store.Coupon>();
		List<Store.Coupon> disable = new ArrayList<Store.Coupon>();
		for (Store.Coupon c : u.coupons) {
			(usable(c) ? enable : disable).add(0, c);
		}
		if ("2".equals(q.p("sortType"))) {
			// The soonest end first; no end date last.
			Comparator<Store.Coupon> byEnd = Comparator.comparing(
					c -> c.enddate == null || c.enddate.isEmpty() ? "9999" : c.enddate);
			Collections.sort(enable, byEnd);
		} else if ("3".equals(q.p("sortType"))) {
			Collections.sort(enable, Comparator.comparingInt(c -> c.type));
		}
		String type = q.has("type") ? q.p("type") : "2";
		return Reply.ok("查询成功")
				.put("canUseNum", enable.size())
				.put("cantUseNum", disable.size())
				.put("coupon_enable", type.equals("1") ? new ArrayList<Store.Coupon>() : SiteApi.page(enable, q))
				.put("coupon_disable", type.equals("0") ? new ArrayList<Store.Coupon>() : SiteApi.page(disable, q));
	}

	/** The user's coupon uses, paid within begindate..enddate ("yyyy-MM-dd", empty = open). */
	Reply useRecord(Request q) {
		Store.User u = q.user(store, "id");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		List<Store.CouponUse> list = new ArrayList<Store.CouponUse>();
		for (Store.CouponUse x : u.couponUses) {
			String day = x.paytime.substring(0, 10);
			if ((!q.has("begindate") || day.compareTo(q.p("begindate")) >= 0)
					&& (!q.has("enddate") || day.compareTo(q.p("enddate")) <= 0)) {
				list.add(x);
			}
		}
		return Reply.ok("查询成功").put("couponRecordLists", list);
	}

	/** A known code gives its coupon, once a user; an unknown or used code is refused with 101. */
	Reply exchange(Request q) {
		Store.User u = q.user(store, "id");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		String code = q.has("authcode") ? q.p("authcode").trim() : "";
		Store.ExchangeCode known = null;
		for (Store.ExchangeCode x : store.exchangeCodes) {
			if (x.code.equals(code)) {
				known = x;
			}
		}
		if (known == null) {
			return Reply.of(101, "兑换码无效，请核对后重新输入");
		}
		if (!exchanged.add(u.id + " " + code)) {
			return Reply.of(101, "该兑换码已使用过");
		}
		Store.Coupon c = RentalServer.GSON.fromJson(RentalServer.GSON.toJson(known.coupon), Store.Coupon.class);
		c.no = String.format("YHQ%08d", ++lastNo);
		u.coupons.add(c);
		return Reply.ok("兑换成功，您获得了一张" + c.name + "！");
	}

	/** leftCoupon: usable coupons; totalnum and totalfee: uses and the money they saved. */
	Reply statistics(Request q) {
		Store.User u = q.user(store, "id");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		int left = 0;
		for (Store.Coupon c : u.coupons) {
			if (usable(c)) {
				left++;
			}
		}
		BigDecimal fee = BigDecimal.ZERO;
		for (Store.CouponUse x : u.couponUses) {
			fee = fee.add(x.savemoney);
		}
		Map<String, Object> stats = new LinkedHashMap<String, Object>();
		stats.put("totalnum", String.valueOf(u.couponUses.size()));
		stats.put("totalfee", fee);
		return Reply.ok("查询成功").put("leftCoupon", String.valueOf(left)).put("couponStatistics", stats);
	}

	/** The usable coupons of the order's user that fit its car model and its pick-up site's city. */
	static List<Store.Coupon> suitable(Store store, OrderApi.Order order) {
		Store.Site site = store.site(order.takeNet);
		List<Store.Coupon> list = new ArrayList<Store.Coupon>();
		for (Store.Coupon c : store.user(order.uid).coupons) {
			boolean model = c.model == null || c.model.isEmpty() || c.model.equals("全部车型") || c.model.equals(order.model);
			boolean area = c.area == null || c.area.isEmpty() || (site != null && c.area.equals(site.city));
			if (usable(c) && model && area) {
				list.add(c);
			}
		}
		return list;
	}

	/** The order's suitable coupons; 101 = none. */
	Reply suitable(Request q) {
		OrderApi.Order order = OrderApi.find(store, q.p("orderId"));
		if (order == null) {
			return Reply.of(101, "订单不存在");
		}
		List<Store.Coupon> list = suitable(store, order);
		if (list.isEmpty()) {
			return Reply.of(101, "暂无适用于此订单的优惠券");
		}
		return Reply.ok("查询成功").put("suitableCoupon", list);
	}

	/** Each named coupon: a usable one is discarded (becomes invalid), an invalid one is cleared away. */
	Reply discard(Request q) {
		Store.User u = q.user(store, "id");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		Set<String> nos = new HashSet<String>();
		if (q.has("couponno")) {
			for (String no : q.p("couponno").split(",")) {
				nos.add(no.trim());
			}
		}
		int done = 0;
		for (Store.Coupon c : new ArrayList<Store.Coupon>(u.coupons)) {
			if (nos.contains(c.no)) {
				if (usable(c)) {
					c.discarded = true;
				} else {
					u.coupons.remove(c);
				}
				done++;
			}
		}
		if (done == 0) {
			return Reply.of(101, "优惠券不存在");
		}
		return Reply.ok("操作成功");
	}
}
