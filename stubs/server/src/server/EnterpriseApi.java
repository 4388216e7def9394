// Replacement of the rental backend for local runs and tests: the enterprise rental endpoints (brands and
// models of the catalogue, consults sent and the user's consults).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EnterpriseApi {

	/** A consult; field names are the keys the consult history reads. */
	static class Consult {
		/** yyyy-MM-dd HH:mm:ss */
		String createdate;
		/** the day the cars are wanted, yyyy-MM-dd */
		String getTime;
		String brand;
		String carseries;
		/** lease term */
		String tenancytime;
		String carNum;
		String city;
		String company;
		/** "0" self-drive, "1" with a driver */
		String designated_driver;
		String linkman;
		String phone;
		String remark;
		/** the sender, "" when nobody was signed in */
		transient String uid;
	}

	private final RentalServer s;
	private final Store store;
	/** Every consult sent, oldest first. */
	private final List<Consult> consults = new ArrayList<Consult>();

	EnterpriseApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/client/getCompanyCarBrand.do", "0039", "", this::brands);
		s.route("/client/getCompanyCarTypeList.do", "0060", "brand", this::models);
		s.route("/order/sendCompanyConsult.do", "0038",
				"userID city useTime brand carseries time carNum designated_driver company linkman phone remark", this::send);
		s.route("/order/selectCompanyConsult.do", "0059", "uid", this::list);
	}

	/** The catalogue's brands as reslutMap (sic): initial letter -> (brand code -> brand name). */
	Reply brands(Request q) {
		Map<String, Map<String, String>> map = new LinkedHashMap<String, Map<String, String>>();
		for (Store.Brand b : store.brands) {
			map.computeIfAbsent(b.initial, k -> new LinkedHashMap<String, String>()).put(b.code, b.name);
		}
		return Reply.ok("查询成功").put("reslutMap", map);
	}

	/** The models of the brand with that code. */
	Reply models(Request q) {
		for (Store.Brand b : store.brands) {
			if (b.code.equals(q.p("brand"))) {
				return Reply.ok("查询成功").put("carseries", b.models);
			}
		}
		return Reply.of(101, "没有该品牌");
	}

	/** Keeps a consult of the user named by userID, else of the session's user, else of nobody. */
	Reply send(Request q) {
		for (String k : new String[] { "city", "useTime", "brand", "carseries", "time", "carNum", "company", "linkman", "phone" }) {
			if (!q.has(k)) {
				return Reply.of(101, "请补全所有信息！");
			}
		}
		int num;
		try {
			num = Integer.parseInt(q.p("carNum"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		if (num < 1 || num > 100) {
			return Reply.of(101, "车辆数为1到100");
		}
		if (!q.p("phone").matches("1[0-9]{10}")) {
			return Reply.of(101, "输入的手机号码格式有误！");
		}
		Store.User u = q.user(store, "userID");
		Consult c = new Consult();
		c.createdate = OrderApi.text(OrderApi.now());
		c.getTime = q.p("useTime");
		c.brand = q.p("brand");
		c.carseries = q.p("carseries");
		c.tenancytime = q.p("time");
		c.carNum = String.valueOf(num);
		c.city = q.p("city");
		c.company = q.p("company");
		c.designated_driver = q.has("designated_driver") ? q.p("designated_driver") : "";
		c.linkman = q.p("linkman");
		c.phone = q.p("phone");
		c.remark = q.has("remark") ? q.p("remark") : "";
		c.uid = u != null ? u.id : "";
		consults.add(c);
		return Reply.ok("意向提交成功");
	}

	/** The consults of the user named by uid (else the session's user), all still waiting to be contacted. */
	Reply list(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		List<Consult> list = new ArrayList<Consult>();
		for (Consult c : consults) {
			if (c.uid.equals(u.id)) {
				list.add(c);
			}
		}
		return Reply.ok("查询成功").put("cons", list);
	}
}
