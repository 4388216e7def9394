// Replacement of the rental backend for local runs and tests: the rented car (its controller's commands at
// /sarmonitor/controlcmdAction.do, the distance check before the doors open) and returning it (settlement).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class CarApi {

	/** How near, in metres, the renter must be to the car to open it, and the car to the return site to return it. */
	static final double REACH = 500;

	private final RentalServer s;
	private final Store store;

	/** Order id -> where its car is (lat, lng) since the renter took it; before that it stands at the pick-up site. */
	private final Map<String, double[]> carAt = new HashMap<String, double[]>();
	/** Order id -> kilometres the car went between the positions reported. */
	private final Map<String, Double> km = new HashMap<String, Double>();
	/** Orders whose car has its doors open (else locked). */
	private final Set<String> open = new HashSet<String>();

	CarApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/client/getCarCoordinate.do", "0071", "uid phone type orderId carId lat lng", this::coordinate);
		// The car's controller, at the order's ip; a GET with carid, type and orderid in the query.
		s.route("/sarmonitor/controlcmdAction.do", "2001", "", this::command);
		s.route("/account/returnCar.do", "0055", "phone type orderId uid useCoupon couponId", this::returnCar);
	}

	/** Metres between two (lat, lng) points. */
	static double metres(double[] a, double[] b) {
		return SiteApi.distance(a[0], a[1], b[0], b[1]);
	}

	static double[] at(Store.Site site) {
		return new double[] { Double.parseDouble(site.latitude), Double.parseDouble(site.longitude) };
	}

	/**
	 * The renter's position before the doors open: 107 when it is no fix (missing, or 0,0 before the first fix);
	 * while the car stands at its pick-up site the renter must be within reach of it (102); once taken the car is
	 * with the renter, and goes where the renter reports from.
	 */
	Reply coordinate(Request q) {
		OrderApi.Order o = OrderApi.find(store, q.p("orderId"));
		if (o == null || !OrderApi.active(o) || !o.carId.equals(q.p("carId")) || (q.has("uid") && !o.uid.equals(q.p("uid")))) {
			return Reply.of(101, "订单不存在或已结束");
		}
		double[] phone;
		try {
			phone = new double[] { Double.parseDouble(q.p("lat")), Double.parseDouble(q.p("lng")) };
		} catch (Exception e) {
			phone = null;
		}
		if (phone == null || (phone[0] == 0 && phone[1] == 0) || Math.abs(phone[0]) > 90 || Math.abs(phone[1]) > 180) {
			return Reply.of(107, "定位异常");
		}
		double[] car = carAt.get(o.id);
		if (car == null) {
			car = at(store.site(o.takeNet));
			if (metres(phone, car) > REACH) {
				return Reply.of(102, "距离车辆过远");
			}
		}
		km.merge(o.id, metres(car, phone) / 1000, Double::sum);
		carAt.put(o.id, phone);
		return Reply.ok("定位成功");
	}

	/**
	 * The car's controller: type 1 authenticate, 10 horn, 11 open the doors, 12 lock them. The order must be on
	 * this car (101) and not returned (103); the car answers from 5 minutes before pick-up on (102).
	 */
	Reply command(Request q) {
		OrderApi.Order o = OrderApi.find(store, q.p("orderid"));
		if (o == null || !o.carId.equals(q.p("carid"))) {
			return Reply.of(101, "车辆认证失败");
		}
		if ("3".equals(o.status) || "4".equals(o.status)) {
			return Reply.of(103, "已还车");
		}
		if (!OrderApi.active(o)) {
			return Reply.of(101, "订单已取消");
		}
		if (OrderApi.now().isBefore(OrderApi.time(o.effectTime).minusMinutes(5))) {
			return Reply.of(102, "未到取车时间，暂时不能操作车辆");
		}
		String type = q.has("type") ? q.p("type") : "";
		switch (type) {
		case "1":
			return Reply.ok("认证成功");
		case "10":
			return Reply.ok("鸣笛成功");
		case "11":
			open.add(o.id);
			return Reply.ok("开门成功");
		case "12":
			open.remove(o.id);
			return Reply.ok("关门成功");
		default:
			return Reply.of(101, "指令错误");
		}
	}

	/**
	 * Returns the car after pick-up, locked, within reach of the return site (102). Settles: the time used (at
	 * least an hour, at most the booked span) at the car's rates, the kilometres driven, each started hour past
	 * the return time at the late rate, the dispatch fee; the chosen coupon takes off what it covers. The order
	 * becomes "3", what it holds is unfrozen less the price, the car stays free at the return site.
	 */
	Reply returnCar(Request q) {
		OrderApi.Order o = OrderApi.find(store, q.p("orderId"));
		if (o == null || !OrderApi.active(o) || (q.has("uid") && !o.uid.equals(q.p("uid")))) {
			return Reply.of(101, "订单不存在或已还车");
		}
		LocalDateTime now = OrderApi.now();
		LocalDateTime start = OrderApi.time(o.effectTime);
		LocalDateTime end = OrderApi.time(o.newReturnTime);
		if (now.isBefore(start)) {
			return Reply.of(101, "订单尚未开始，不可还车");
		}
		if (open.contains(o.id)) {
			return Reply.of(101, "请先锁好车门");
		}
		Store.Site back = store.site(o.backNet);
		double[] car = carAt.containsKey(o.id) ? carAt.get(o.id) : at(store.site(o.takeNet));
		if (metres(car, at(back)) > REACH) {
			return Reply.of(102, "距离网点过远，无法还车！");
		}
		Store.Coupon coupon = null;
		if ("1".equals(q.p("useCoupon"))) {
			for (Store.Coupon k : CouponApi.suitable(store, o)) {
				if (k.no.equals(q.p("couponId"))) {
					coupon = k;
				}
			}
			if (coupon == null) {
				return Reply.of(101, "该优惠券不可用于此订单");
			}
		}
		Store.Car c = store.car(o.carId);
		long minutes = Math.max(60, Math.min(Duration.between(start, now).toMinutes(), Duration.between(start, end).toMinutes()));
		long lateHours = now.isAfter(end) ? (Duration.between(end, now).toMinutes() + 59) / 60 : 0;
		BigDecimal kms = BigDecimal.valueOf(km.getOrDefault(o.id, 0.0)).setScale(1, RoundingMode.HALF_UP);
		BigDecimal timeCost = OrderApi.timeFee(c, minutes);
		BigDecimal mileageCost = OrderApi.money(c.mileageunit.multiply(kms));
		BigDecimal lateCost = OrderApi.money(c.lateunit.multiply(BigDecimal.valueOf(lateHours)));
		BigDecimal cost = timeCost.add(mileageCost).add(lateCost).add(o.dispatchDeposit);
		BigDecimal token = OrderApi.money(coupon == null ? BigDecimal.ZERO : spend(coupon, c, timeCost, mileageCost, cost));
		BigDecimal price = cost.subtract(token);

		o.status = "3";
		o.endTime = OrderApi.text(now);
		o.timeCost = timeCost;
		o.trueTime = BigDecimal.valueOf(minutes).divide(BigDecimal.valueOf(60), 1, RoundingMode.HALF_UP).toPlainString();
		o.mileageCost = mileageCost;
		o.mileage = kms.toPlainString();
		o.dispatchCost = o.dispatchDeposit;
		o.lateCost = lateCost;
		o.lateLong = String.valueOf(lateHours);
		o.damageCost = OrderApi.money(BigDecimal.ZERO);
		o.peccancyCost = OrderApi.money(BigDecimal.ZERO);
		o.token = token;
		o.totalPrice = price;
		carAt.remove(o.id);
		km.remove(o.id);
		c.branchid = back.id;
		c.branchName = back.name;

		Store.User u = store.user(o.uid);
		u.account.hold(o.totalDeposit.negate());
		u.account.usefull = u.account.usefull.subtract(price);
		Store.Flow f = store.addFlow(u, "租车消费", o.totalDeposit.subtract(price), price.negate());
		f.order_id = o.orderNum;
		f.orderStatus = o.status;
		f.total_change = price.negate();
		f.timeMoney = timeCost;
		f.disMoney = mileageCost;
		f.dispatchMoney = o.dispatchCost;
		f.lateMoney = lateCost;
		f.peccancyMoney = o.peccancyCost;
		f.damageMoney = o.damageCost;
		if (coupon != null) {
			Store.CouponUse use = new Store.CouponUse();
			use.couponName = coupon.name;
			use.orderId = o.id;
			use.orderno = o.orderNum;
			use.paytime = o.endTime;
			use.savemoney = token;
			u.couponUses.add(use);
		}
		// A late or dispatch fee of "0" hides its row on the success screen.
		return Reply.ok("还车成功").put("deposit", o.totalDeposit).put("cost", cost).put("timeCost", timeCost)
				.put("timeLong", o.trueTime).put("milCost", mileageCost).put("mil", o.mileage)
				.put("lateCost", lateHours == 0 ? "0" : lateCost.toPlainString()).put("lateLong", o.lateLong)
				.put("dispatchCost", o.dispatchCost.signum() == 0 ? "0" : o.dispatchCost.toPlainString())
				.put("token", token).put("truePrice", price);
	}

	/**
	 * What a coupon takes off: a time (type 1), mileage (2) or time-and-mileage (3) voucher those fees, a cash
	 * voucher (4) the whole cost. A count-based one covers them in full, once (leftnum); a continuous one up to its
	 * remainder (cash; hours or their value, usetype 1 or 2; kilometres or their value, usetype 3 or 4), which goes
	 * down by what it covered.
	 */
	static BigDecimal spend(Store.Coupon k, Store.Car car, BigDecimal time, BigDecimal mileage, BigDecimal all) {
		BigDecimal rate = car.activePrice != null ? car.activePrice : car.unitPrice;
		BigDecimal t = k.type == 1 || k.type == 3 ? time : BigDecimal.ZERO;
		BigDecimal m = k.type == 2 || k.type == 3 ? mileage : BigDecimal.ZERO;
		if (k.iscountinue == 0) {
			k.leftnum = String.valueOf(Integer.parseInt(k.leftnum.trim()) - 1);
			return k.type == 4 ? all.min(amount(k.leftcash)) : t.add(m);
		}
		if (k.type == 4) {
			BigDecimal cash = all.min(amount(k.leftcash));
			k.leftcash = left(amount(k.leftcash).subtract(cash));
			return cash;
		}
		if (k.type != 2 && (k.type == 3 || "1".equals(k.usetype))) {
			t = t.min(amount(k.lefttime).multiply(rate));
			k.lefttime = left(amount(k.lefttime).subtract(t.divide(rate, 2, RoundingMode.HALF_UP)));
		} else if (k.type == 1 && "2".equals(k.usetype)) {
			t = t.min(amount(k.lefttimevalue));
			k.lefttimevalue = left(amount(k.lefttimevalue).subtract(t));
		}
		if (k.type != 1 && (k.type == 3 || "3".equals(k.usetype))) {
			m = m.min(amount(k.leftmileage).multiply(car.mileageunit));
			k.leftmileage = left(amount(k.leftmileage).subtract(m.divide(car.mileageunit, 2, RoundingMode.HALF_UP)));
		} else if (k.type == 2 && "4".equals(k.usetype)) {
			m = m.min(amount(k.leftmileagevalue));
			k.leftmileagevalue = left(amount(k.leftmileagevalue).subtract(m));
		}
		return t.add(m);
	}

	/** A coupon's remainder ("" or unreadable = 0). */
	static BigDecimal amount(String v) {
		try {
			return new BigDecimal(v.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	private static String left(BigDecimal v) {
		return v.max(BigDecimal.ZERO).stripTrailingZeros().toPlainString();
	}
}
