// Replacement of the rental backend for local runs and tests: the orders (their model, the car list, a car's
// booked times and prices, evaluation and submission, the order lists, cancel, modify, renew and invoices).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class OrderApi {

	/** Kilometres an hour of rental prepaid as the mileage deposit. */
	static final BigDecimal KM_PER_HOUR = new BigDecimal("10");
	/** The longest booking or renewal, in minutes. */
	static final long MAX_MINUTES = 72 * 60;
	static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter HOURS = DateTimeFormatter.ofPattern("HH:mm");

	private final RentalServer s;
	private final Store store;
	private int lastOrderId;

	OrderApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
		seed();
	}

	void register() {
		s.route("/client/selectCarsByCondition.do", "0029", "branchId city brand pageSize pageNumber", this::cars);
		s.route("/client/getCarInfo.do", "0032", "carId", this::carInfo);
		s.route("/client/getCarPrice.do", "0030", "carId time", this::carPrice);
		s.route("/client/selectOrderTimeByCarId.do", "0031", "carId", this::bookedTimes);
		s.route("/order/evaluateOrder.do", "0016", "carId getBranch returnBranch start end", this::evaluate);
		s.route("/order/submitOrder.do", "0017", "uid carId getBranch returnBranch start end mileageDeposit timeDeposit"
				+ " damageDeposit peccancyDeposit dispatchDeposit deposit mileageunit lateunit", this::submit);
		s.route("/order/orderlist.do", "0013", "ID pageSize pageNumber", this::list);
		s.route("/order/orderinfo.do", "0014", "ID", this::current);
		s.route("/order/getOrderInfo.do", "0015", "orderId", this::info);
		s.route("/order/cancelOrder.do", "0018", "orderId", this::cancel);
		s.route("/order/updateOrder.do", "0050", "orderId backNet startTime endTime", this::modifyEstimate);
		// A refusal is read as the estimate's payload, so the reply keeps the estimate's MsgType.
		s.route("/order/realUpdateOrder.do", "0050", "orderId backNet startTime endTime deposit addDeposit timeDeposit"
				+ " mileageDeposit dispatchDeposit", this::modify);
		s.route("/order/getRenewFullInfo.do", "0052", "uid carId", this::renewInfo);
		s.route("/order/computeRenew.do", "0051", "uid carId duration", this::renewEstimate);
		s.route("/order/renewOrder.do", "0020", "uid orderId orderTime startTime endTime deposit mileageDeposit timeDeposit",
				this::renew);
		s.route("/order/repeatOrderList.do", "0019", "orderId", this::renewals);
		s.route("/account/myInvoice.do", "0021", "uid pageSize pageNumber", this::invoices);
		s.route("/account/addInvoice.do", "0022", "uid userName address phone title price orderId", this::addInvoice);
	}

	/**
	 * An order; field names are the app's OrderBean keys, times "yyyy-MM-dd HH:mm:ss", money with two decimals.
	 * status: "1" booked, not settled; "2" cancelled; "3" rent settled (car returned); "4" settlement complete;
	 * "5" renewed; "6" delayed. 1, 5 and 6 hold the car and a frozen deposit.
	 */
	public static class Order {
		String id;
		String uid;
		String carId;
		/** host:port of the car controller */
		String ip;
		String orderNum;
		String creatTime;
		String status;
		/** pick-up */
		String effectTime;
		/** booked return */
		String returnTime;
		/** return after renewals */
		String newReturnTime;
		/** time of the last renewal */
		String updateTime;
		String cancelTime;
		/** settlement */
		String endTime;
		String takeNet;
		String takeNetName;
		String backNet;
		String backNetName;
		String carseries;
		String model;
		String plateNum;
		String carFile;
		/** the booking's prepayment: the five parts below */
		BigDecimal deposit;
		/** all the order holds: deposit and the renewals' */
		BigDecimal totalDeposit;
		BigDecimal timeDeposit;
		BigDecimal mileageDeposit;
		BigDecimal dispatchDeposit;
		BigDecimal damageDeposit;
		BigDecimal peccancyDeposit;
		/** sums over the renewals */
		BigDecimal reTimeDeposit;
		BigDecimal reMileageDeposit;
		/** costs, set when the car is returned and settled */
		BigDecimal timeCost;
		String trueTime;
		BigDecimal mileageCost;
		String mileage;
		BigDecimal dispatchCost;
		BigDecimal lateCost;
		String lateLong;
		BigDecimal damageCost;
		BigDecimal peccancyCost;
		BigDecimal token;
		BigDecimal totalPrice;
		/** "1" once invoiced */
		String invoice;
		/** kept here, sent by their own endpoints */
		transient List<Renewal> renewals = new ArrayList<Renewal>();
		transient Invoice invoiceApplied;
		/** seed orders only (catalogue): pick-up in hours from the server's start, and the length in hours */
		transient Double startsIn;
		transient Double hours;
	}

	/** A renewal of an order (RenewBean keys); time in hours, e.g. "1.50". */
	public static class Renewal {
		String creatTime;
		String time;
		BigDecimal deposit;
		BigDecimal timeDeposit;
		BigDecimal mileageDeposit;
	}

	/** An invoice (InvoiceListBean keys); status "0" pending, "1" mailed. */
	public static class Invoice {
		String invoice_title;
		BigDecimal price;
		String recip_address;
		String apply_time;
		String status;
		String express_id;
		String order_id;
	}

	/** The prepaid parts of a booking. */
	static class Deposits {
		BigDecimal timeDeposit;
		BigDecimal mileageDeposit;
		BigDecimal dispatchDeposit;
		BigDecimal damageDeposit;
		BigDecimal peccancyDeposit;

		BigDecimal total() {
			return timeDeposit.add(mileageDeposit).add(dispatchDeposit).add(damageDeposit).add(peccancyDeposit);
		}
	}

	// ---- the rules ----

	static boolean active(Order o) {
		return "1".equals(o.status) || "5".equals(o.status) || "6".equals(o.status);
	}

	static Order find(Store store, String id) {
		for (Order o : store.orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** "yyyy-MM-dd HH:mm" and anything after it (seconds, or the ":00:00" the modify estimate sends); null if not a time. */
	static LocalDateTime time(String v) {
		try {
			return LocalDateTime.parse(v.trim().substring(0, 16), MINUTES);
		} catch (Exception e) {
			return null;
		}
	}

	static String text(LocalDateTime t) {
		return t.format(SECONDS);
	}

	static LocalDateTime now() {
		return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
	}

	static BigDecimal money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP);
	}

	/** Whole days at the day price; the rest by the started half hour at the hourly (promotional) rate, at most a day price. */
	static BigDecimal timeFee(Store.Car c, long minutes) {
		BigDecimal rate = c.activePrice != null ? c.activePrice : c.unitPrice;
		BigDecimal rest = rate.multiply(BigDecimal.valueOf((minutes % 1440 + 29) / 30)).divide(BigDecimal.valueOf(2));
		return money(c.dayPrice.multiply(BigDecimal.valueOf(minutes / 1440)).add(rest.min(c.dayPrice)));
	}

	static BigDecimal mileageFee(Store.Car c, long minutes) {
		return money(c.mileageunit.multiply(KM_PER_HOUR).multiply(BigDecimal.valueOf(minutes))
				.divide(BigDecimal.valueOf(60), 2, RoundingMode.HALF_UP));
	}

	Deposits deposits(Store.Car c, long minutes, String take, String back) {
		Deposits d = new Deposits();
		d.timeDeposit = timeFee(c, minutes);
		d.mileageDeposit = mileageFee(c, minutes);
		d.dispatchDeposit = money(take.equals(back) ? BigDecimal.ZERO : store.dispatchFee);
		d.damageDeposit = money(c.damageDeposit);
		d.peccancyDeposit = money(c.peccancyDeposit);
		return d;
	}

	/** The first order (other than but) that holds the car in [start, end), or null. */
	Order conflict(String carId, LocalDateTime start, LocalDateTime end, Order but) {
		for (Order o : store.orders) {
			if (o != but && active(o) && o.carId.equals(carId)
					&& start.isBefore(time(o.newReturnTime)) && time(o.effectTime).isBefore(end)) {
				return o;
			}
		}
		return null;
	}

	/** The user's order that holds the car now or next, or null. */
	Order currentOf(Store.User u) {
		Order cur = null;
		for (Order o : store.orders) {
			if (o.uid.equals(u.id) && active(o) && (cur == null || time(o.effectTime).isBefore(time(cur.effectTime)))) {
				cur = o;
			}
		}
		return cur;
	}

	/** How long the order can be renewed: up to the car's next booking, at most 72 h. */
	long renewableMinutes(Order o) {
		LocalDateTime from = time(o.newReturnTime);
		long max = MAX_MINUTES;
		for (Order x : store.orders) {
			if (x != o && active(x) && x.carId.equals(o.carId) && !time(x.effectTime).isBefore(from)) {
				max = Math.min(max, Duration.between(from, time(x.effectTime)).toMinutes());
			}
		}
		return max;
	}

	/** Fills a new or seed order's car, site and deposit fields for its span. */
	private void fill(Order o, Store.Car c, Store.Site take, Store.Site back, LocalDateTime start, LocalDateTime end) {
		o.carId = c.id;
		o.ip = store.carControlHost + ":" + URI.create(store.base).getPort();
		o.orderNum = "ZC" + start.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", Integer.parseInt(o.id));
		o.effectTime = text(start);
		o.returnTime = text(end);
		o.newReturnTime = o.returnTime;
		o.takeNet = take.id;
		o.takeNetName = take.name;
		o.backNet = back.id;
		o.backNetName = back.name;
		o.carseries = c.carseries;
		o.model = c.model;
		o.plateNum = c.plateNum;
		o.carFile = c.carFile;
		Deposits d = deposits(c, Duration.between(start, end).toMinutes(), take.id, back.id);
		o.timeDeposit = d.timeDeposit;
		o.mileageDeposit = d.mileageDeposit;
		o.dispatchDeposit = d.dispatchDeposit;
		o.damageDeposit = d.damageDeposit;
		o.peccancyDeposit = d.peccancyDeposit;
		o.deposit = d.total();
		o.totalDeposit = o.deposit;
		o.reTimeDeposit = money(BigDecimal.ZERO);
		o.reMileageDeposit = money(BigDecimal.ZERO);
	}

	/** The catalogue's orders: times from the server's start; a running one's deposit is frozen on its user's account. */
	private void seed() {
		LocalDateTime now = now().truncatedTo(ChronoUnit.MINUTES);
		for (Order o : store.orders) {
			LocalDateTime start = now.plusMinutes(Math.round(o.startsIn * 60));
			LocalDateTime end = start.plusMinutes(Math.round(o.hours * 60));
			fill(o, store.car(o.carId), store.site(o.takeNet), store.site(o.backNet), start, end);
			o.creatTime = text((start.isBefore(now) ? start : now).minusHours(1));
			if ("3".equals(o.status) || "4".equals(o.status)) {
				o.endTime = o.returnTime;
			}
			if (active(o)) {
				store.user(o.uid).account.hold(o.deposit);
			}
			lastOrderId = Math.max(lastOrderId, Integer.parseInt(o.id));
		}
	}

	// ---- cars ----

	/** The cars at a site (or in a city, of a brand), times aside. */
	Reply cars(Request q) {
		List<Store.Car> list = new ArrayList<Store.Car>();
		for (Store.Car c : store.cars) {
			if ((!q.has("branchId") || c.branchid.equals(q.p("branchId")))
					&& (!q.has("city") || store.site(c.branchid).city.equals(q.p("city")))
					&& (!q.has("brand") || c.brand.equals(q.p("brand")))) {
				list.add(c);
			}
		}
		return Reply.ok("查询成功").put("cars", SiteApi.page(list, q)).put("totalNumber", list.size());
	}

	Reply carInfo(Request q) {
		Store.Car c = store.car(q.p("carId"));
		if (c == null) {
			return Reply.of(101, "车辆不存在");
		}
		return Reply.ok("查询成功").put("cars", c);
	}

	/** The car's rates and deposits, for the price-detail page. */
	Reply carPrice(Request q) {
		Store.Car c = store.car(q.p("carId"));
		if (c == null) {
			return Reply.of(101, "车辆不存在");
		}
		Reply r = Reply.ok("查询成功").put("unitPrice", c.unitPrice);
		if (c.activePrice != null) {
			r.put("activePrice", c.activePrice);
		}
		return r.put("dayPrice", c.dayPrice).put("mileagePrice", c.mileageunit)
				.put("damageDeposit", c.damageDeposit).put("peccancyDeposit", c.peccancyDeposit);
	}

	/** The car's held spans today, tomorrow and the day after, "HH:mm-HH:mm" (a span to midnight ends "24:00"). */
	Reply bookedTimes(Request q) {
		Store.Car c = store.car(q.p("carId"));
		if (c == null) {
			return Reply.of(101, "车辆不存在");
		}
		Reply r = Reply.ok("查询成功");
		for (int day = 0; day < 3; day++) {
			LocalDateTime from = LocalDate.now().plusDays(day).atStartOfDay();
			LocalDateTime to = from.plusDays(1);
			List<String> spans = new ArrayList<String>();
			for (Order o : store.orders) {
				LocalDateTime start = time(o.effectTime);
				LocalDateTime end = time(o.newReturnTime);
				if (active(o) && o.carId.equals(c.id) && start.isBefore(to) && from.isBefore(end)) {
					String a = start.isAfter(from) ? start.format(HOURS) : "00:00";
					String b = end.isBefore(to) ? end.format(HOURS) : "24:00";
					spans.add(a + "-" + b);
				}
			}
			r.put("using" + (day + 1), spans).put("checking" + (day + 1), new ArrayList<String>());
		}
		return r;
	}

	// ---- booking ----

	/** The price of a booking: the deposits for the car, the sites and the span. */
	Reply evaluate(Request q) {
		Store.Car c = store.car(q.p("carId"));
		if (c == null) {
			return Reply.of(101, "车辆不存在");
		}
		Store.Site take = store.site(q.has("getBranch") ? q.p("getBranch") : c.branchid);
		Store.Site back = q.has("returnBranch") ? store.site(q.p("returnBranch")) : take;
		if (take == null || back == null) {
			return Reply.of(101, "网点不存在");
		}
		LocalDateTime start = time(q.p("start"));
		LocalDateTime end = time(q.p("end"));
		if (start == null || end == null || !start.isBefore(end)) {
			return Reply.of(101, "还车时间需大于取车时间");
		}
		Deposits d = deposits(c, Duration.between(start, end).toMinutes(), take.id, back.id);
		return Reply.ok("预估成功").put("carId", c.id).put("getBranch", take.id).put("returnBranch", back.id)
				.put("getBranchName", take.name).put("returnBranchName", back.name)
				.put("start", start.format(MINUTES)).put("end", end.format(MINUTES))
				.put("timeDeposit", d.timeDeposit).put("mileageDeposit", d.mileageDeposit)
				.put("dispatchDeposit", d.dispatchDeposit).put("damageDeposit", d.damageDeposit)
				.put("peccancyDeposit", d.peccancyDeposit).put("deposit", d.total())
				.put("mileageunit", c.mileageunit).put("lateunit", c.lateunit).put("carinfo", c);
	}

	/**
	 * Books the car: a certified user; pick-up at least 15 min ahead and before midnight three days on; 1 to 72 h;
	 * the car free for the span; the deposit (computed here) within the usable balance, else 103. The deposit is
	 * frozen.
	 */
	Reply submit(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		if (!"3".equals(u.status)) {
			return Reply.of(101, "请先完成实名认证");
		}
		Store.Car c = store.car(q.p("carId"));
		Store.Site take = store.site(q.p("getBranch"));
		Store.Site back = q.has("returnBranch") ? store.site(q.p("returnBranch")) : take;
		LocalDateTime start = time(q.p("start"));
		LocalDateTime end = time(q.p("end"));
		if (c == null || take == null || back == null || start == null || end == null) {
			return Reply.of(101, "订单信息不完整");
		}
		LocalDateTime now = now().truncatedTo(ChronoUnit.MINUTES);
		long minutes = Duration.between(start, end).toMinutes();
		if (start.isBefore(now.plusMinutes(15))) {
			return Reply.of(101, "取车至少选择15分钟以后的时间");
		}
		if (!start.isBefore(LocalDate.now().plusDays(3).atStartOfDay())) {
			return Reply.of(101, "只可选择3天内的订单");
		}
		if (minutes < 60 || minutes > MAX_MINUTES) {
			return Reply.of(101, "租车时长须在1至72小时之间");
		}
		if (conflict(c.id, start, end, null) != null) {
			return Reply.of(101, "该时间段车辆已被预订");
		}
		Deposits d = deposits(c, minutes, take.id, back.id);
		BigDecimal deposit = d.total();
		if (u.account.usefull.compareTo(deposit) < 0) {
			return Reply.of(103, "账户可用余额不足，请先充值").put("deposit", deposit).put("usefull", u.account.usefull);
		}
		Order o = new Order();
		o.id = String.valueOf(++lastOrderId);
		o.uid = u.id;
		o.status = "1";
		o.creatTime = text(now());
		fill(o, c, take, back, start, end);
		store.orders.add(o);
		u.account.hold(deposit);
		return Reply.ok("订单提交成功").put("deposit", deposit).put("usefull", u.account.usefull);
	}

	// ---- the user's orders ----

	/** All the user's orders, newest first. */
	Reply list(Request q) {
		Store.User u = q.user(store, "ID");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		List<Order> list = new ArrayList<Order>();
		for (Order o : store.orders) {
			if (o.uid.equals(u.id)) {
				list.add(o);
			}
		}
		list.sort(Comparator.comparing((Order o) -> o.creatTime).thenComparing(o -> Integer.parseInt(o.id)).reversed());
		return Reply.ok("查询成功").put("orderList", SiteApi.page(list, q)).put("totalNumber", list.size());
	}

	/** The order that holds a car for the user now or next; 101 when there is none. */
	Reply current(Request q) {
		Store.User u = q.user(store, "ID");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		Order o = currentOf(u);
		if (o == null) {
			return Reply.of(101, "您没有即将开始的订单");
		}
		return Reply.ok("查询成功").put("order", o);
	}

	Reply info(Request q) {
		Order o = find(store, q.p("orderId"));
		if (o == null) {
			return Reply.of(101, "订单不存在");
		}
		return Reply.ok("查询成功").put("order", o);
	}

	/** Before pick-up only: the order is cancelled and all it holds goes back to the usable balance. */
	Reply cancel(Request q) {
		Order o = find(store, q.p("orderId"));
		if (o == null || !active(o)) {
			return Reply.of(101, "订单不存在或已结束");
		}
		if (!now().isBefore(time(o.effectTime))) {
			return Reply.of(101, "订单已开始，不可退订");
		}
		store.user(o.uid).account.hold(o.totalDeposit.negate());
		o.status = "2";
		o.cancelTime = text(now());
		return Reply.ok("退订成功");
	}

	/** A checked change of a booked order, with its new deposits. */
	private static class Change {
		Order order;
		Store.Site back;
		LocalDateTime start;
		LocalDateTime end;
		Deposits deposits;
		BigDecimal add;
		Reply refusal;
	}

	/**
	 * The rules of a change: not within 30 min of pick-up (104); pick-up only earlier, yet 15 min ahead (103);
	 * return only later (102); at most 72 h and the car free (105); the extra deposit within the usable balance
	 * (101 with deposit = the extra and usefull).
	 */
	private Change change(Request q) {
		Change ch = new Change();
		ch.order = find(store, q.p("orderId"));
		Order o = ch.order;
		if (o == null || !("1".equals(o.status) || "5".equals(o.status))) {
			ch.refusal = Reply.of(105, "订单不存在或不可修改");
			return ch;
		}
		LocalDateTime now = now();
		if (Duration.between(now, time(o.effectTime)).toMinutes() <= 30) {
			ch.refusal = Reply.of(104, "订单开始前半小时内不可修改");
			return ch;
		}
		ch.back = store.site(q.has("backNet") ? q.p("backNet").trim() : o.backNet);
		ch.start = time(q.p("startTime"));
		ch.end = time(q.p("endTime"));
		if (ch.back == null || ch.start == null || ch.end == null) {
			ch.refusal = Reply.of(105, "订单信息不完整");
		} else if (ch.start.isAfter(time(o.effectTime))) {
			ch.refusal = Reply.of(103, "取车时间只可提前");
		} else if (ch.start.isBefore(now.truncatedTo(ChronoUnit.MINUTES).plusMinutes(15))) {
			ch.refusal = Reply.of(103, "取车至少选择15分钟以后的时间");
		} else if (ch.end.isBefore(time(o.returnTime))) {
			ch.refusal = Reply.of(102, "还车时间只可延后");
		} else if (Duration.between(ch.start, ch.end).toMinutes() > MAX_MINUTES) {
			ch.refusal = Reply.of(105, "租车时长不能超过72小时");
		} else if (conflict(o.carId, ch.start, ch.end, o) != null) {
			ch.refusal = Reply.of(105, "该时间段车辆已被预订");
		}
		if (ch.refusal != null) {
			return ch;
		}
		ch.deposits = deposits(store.car(o.carId), Duration.between(ch.start, ch.end).toMinutes(), o.takeNet, ch.back.id);
		ch.add = ch.deposits.total().subtract(o.deposit);
		BigDecimal usefull = store.user(o.uid).account.usefull;
		if (usefull.compareTo(ch.add) < 0) {
			ch.refusal = Reply.of(101, "账户可用余额不足").put("deposit", ch.add).put("usefull", usefull);
		}
		return ch;
	}

	Reply modifyEstimate(Request q) {
		Change ch = change(q);
		if (ch.refusal != null) {
			return ch.refusal;
		}
		return Reply.ok("查询成功").put("addDeposit", ch.add).put("deposit", ch.deposits.total())
				.put("usefull", store.user(ch.order.uid).account.usefull).put("timeDeposit", ch.deposits.timeDeposit)
				.put("mileageDeposit", ch.deposits.mileageDeposit).put("dispatchDeposit", ch.deposits.dispatchDeposit);
	}

	/** Applies a change (checked again, deposits computed here); the difference moves between usable and frozen. */
	Reply modify(Request q) {
		Change ch = change(q);
		if (ch.refusal != null) {
			return ch.refusal;
		}
		Order o = ch.order;
		o.effectTime = text(ch.start);
		o.returnTime = text(ch.end);
		o.newReturnTime = o.returnTime;
		o.backNet = ch.back.id;
		o.backNetName = ch.back.name;
		o.timeDeposit = ch.deposits.timeDeposit;
		o.mileageDeposit = ch.deposits.mileageDeposit;
		o.dispatchDeposit = ch.deposits.dispatchDeposit;
		o.deposit = ch.deposits.total();
		o.totalDeposit = o.totalDeposit.add(ch.add);
		store.user(o.uid).account.hold(ch.add);
		return Reply.ok("修改成功");
	}

	// ---- renewals ----

	/** The user's running order on the car (renewals start at its return), or null. */
	private Order running(Request q) {
		Store.User u = q.user(store, "uid");
		Order o = u == null ? null : currentOf(u);
		return o != null && o.carId.equals(q.p("carId")) ? o : null;
	}

	/** The longest renewal, "X小时Y分钟" ("0小时0分钟" before pick-up), and the usable balance. */
	Reply renewInfo(Request q) {
		Order o = running(q);
		if (o == null) {
			return Reply.of(101, "没有可续订的订单");
		}
		long max = now().isBefore(time(o.effectTime)) ? 0 : renewableMinutes(o);
		return Reply.ok("查询成功").put("time", max / 60 + "小时" + max % 60 + "分钟")
				.put("usefull", store.user(o.uid).account.usefull);
	}

	private static long minutes(String hours) {
		try {
			return Math.round(Double.parseDouble(hours.trim()) * 60);
		} catch (Exception e) {
			return -1;
		}
	}

	/** The deposits of a renewal of duration hours, from the order's return on. */
	Reply renewEstimate(Request q) {
		Order o = running(q);
		if (o == null) {
			return Reply.of(101, "没有可续订的订单");
		}
		long minutes = minutes(q.p("duration"));
		if (minutes < 0 || minutes > renewableMinutes(o)) {
			return Reply.of(101, "续订时长不可超过最大可续订时长");
		}
		Store.Car c = store.car(o.carId);
		LocalDateTime from = time(o.newReturnTime);
		return Reply.ok("查询成功").put("timeDeposit", timeFee(c, minutes)).put("mileageDeposit", mileageFee(c, minutes))
				.put("endTime", text(from.plusMinutes(minutes))).put("usefull", store.user(o.uid).account.usefull)
				.put("startTime", text(from));
	}

	/** After pick-up: the return moves on by orderTime hours, the renewal's deposit (computed here) is frozen. */
	Reply renew(Request q) {
		Order o = find(store, q.p("orderId"));
		if (o == null || !active(o) || (q.has("uid") && !o.uid.equals(q.p("uid")))) {
			return Reply.of(105, "订单不存在或已结束");
		}
		if (now().isBefore(time(o.effectTime))) {
			return Reply.of(105, "订单尚未开始，不可续订");
		}
		long minutes = minutes(q.p("orderTime"));
		if (minutes <= 0 || minutes > renewableMinutes(o)) {
			return Reply.of(105, "续订时长不可超过最大可续订时长");
		}
		Store.Car c = store.car(o.carId);
		Renewal r = new Renewal();
		r.timeDeposit = timeFee(c, minutes);
		r.mileageDeposit = mileageFee(c, minutes);
		r.deposit = r.timeDeposit.add(r.mileageDeposit);
		Store.Account a = store.user(o.uid).account;
		if (a.usefull.compareTo(r.deposit) < 0) {
			return Reply.of(101, "账户可用余额不足");
		}
		r.creatTime = text(now());
		r.time = money(BigDecimal.valueOf(minutes).divide(BigDecimal.valueOf(60), 2, RoundingMode.HALF_UP)).toPlainString();
		o.renewals.add(r);
		o.newReturnTime = text(time(o.newReturnTime).plusMinutes(minutes));
		o.updateTime = r.creatTime;
		o.status = "5";
		o.reTimeDeposit = o.reTimeDeposit.add(r.timeDeposit);
		o.reMileageDeposit = o.reMileageDeposit.add(r.mileageDeposit);
		o.totalDeposit = o.totalDeposit.add(r.deposit);
		a.hold(r.deposit);
		return Reply.ok("续订成功");
	}

	Reply renewals(Request q) {
		Order o = find(store, q.p("orderId"));
		if (o == null) {
			return Reply.of(101, "订单不存在");
		}
		return Reply.ok("查询成功").put("renewOrderList", o.renewals);
	}

	// ---- invoices ----

	/** The user's invoices, newest first. */
	Reply invoices(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		List<Invoice> list = new ArrayList<Invoice>();
		for (Order o : store.orders) {
			if (o.uid.equals(u.id) && o.invoiceApplied != null) {
				list.add(o.invoiceApplied);
			}
		}
		list.sort(Comparator.comparing((Invoice i) -> i.apply_time).reversed());
		return Reply.ok("查询成功").put("invoices", SiteApi.page(list, q));
	}

	/** One invoice per settled order (status "4"), for what the order cost. */
	Reply addInvoice(Request q) {
		Order o = find(store, q.p("orderId"));
		if (o == null || (q.has("uid") && !o.uid.equals(q.p("uid")))) {
			return Reply.of(101, "订单不存在");
		}
		if (!"4".equals(o.status)) {
			return Reply.of(101, "只有结算完成的订单可以申请开票");
		}
		if ("1".equals(o.invoice)) {
			return Reply.of(101, "该订单已申请过发票");
		}
		if (!q.has("title") || !q.has("address") || !q.has("userName") || !q.has("phone")) {
			return Reply.of(101, "请填写完整的发票信息");
		}
		Invoice i = new Invoice();
		i.invoice_title = q.p("title");
		i.price = o.totalPrice == null ? money(BigDecimal.ZERO) : o.totalPrice;
		i.recip_address = q.p("address");
		i.apply_time = text(now());
		i.status = "0";
		i.express_id = "";
		i.order_id = o.orderNum;
		o.invoiceApplied = i;
		o.invoice = "1";
		return Reply.ok("发票申请已提交");
	}
}
