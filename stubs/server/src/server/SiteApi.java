// Replacement of the rental backend for local runs and tests: the site endpoints (areas of a city, common
// sites, sites near a position, by condition, by id).
package server;

import com.google.gson.JsonObject;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SiteApi {

	private final RentalServer s;
	private final Store store;

	SiteApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/client/getAreaListByCity.do", "0028", "city", this::areas);
		s.route("/client/getCommonBranchList.do", "0023", "uid type pageSize pageNumber", this::common);
		s.route("/client/getBranchListByPosition.do", "0024", "longtitude latitude pageSize pageNumber", this::byPosition);
		s.route("/client/selectBranchByCondition.do", "0026", "branchName city area pageSize pageNumber", this::byCondition);
		s.route("/client/getBranchById.do", "0027", "branchId", this::byId);
	}

	/** The districts of a city that has sites (the catalogue's areas are those of 南京); none for another city. */
	Reply areas(Request q) {
		List<String> areas = new ArrayList<String>();
		for (Store.Site x : store.sites) {
			if (!q.has("city") || x.city.equals(q.p("city"))) {
				areas = store.areas;
				break;
			}
		}
		return Reply.ok("查询成功").put("areas", areas);
	}

	/** The user's sites of past orders, most used first: type "1" pick-up sites, "0" return sites. */
	Reply common(Request q) {
		Store.User u = q.user(store, "uid");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		Map<String, Integer> uses = new LinkedHashMap<String, Integer>();
		for (int i = store.orders.size() - 1; i >= 0; i--) {
			OrderApi.Order o = store.orders.get(i);
			if (o.uid.equals(u.id)) {
				String id = "0".equals(q.p("type")) ? o.backNet : o.takeNet;
				uses.merge(id, 1, Integer::sum);
			}
		}
		List<Store.Site> list = new ArrayList<Store.Site>();
		uses.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
				.forEach(e -> list.add(store.site(e.getKey())));
		return Reply.ok("查询成功").put("getbranches", page(list, q)).put("totalNumber", list.size());
	}

	/** Every site, nearest first, each with its distance in metres from the position. */
	Reply byPosition(Request q) {
		double lng = number(q.p("longtitude"));
		double lat = number(q.p("latitude"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Store.Site x : store.sites) {
			JsonObject o = RentalServer.GSON.toJsonTree(x).getAsJsonObject();
			o.addProperty("distance", Math.round(distance(lat, lng, number(x.latitude), number(x.longitude))));
			list.add(o);
		}
		list.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
		return Reply.ok("查询成功").put("branches", page(list, q)).put("totalNumber", list.size());
	}

	/** Sites whose name holds branchName, in the city and district given (each optional). */
	Reply byCondition(Request q) {
		List<Store.Site> list = new ArrayList<Store.Site>();
		for (Store.Site x : store.sites) {
			if ((!q.has("branchName") || x.name.contains(q.p("branchName").trim()))
					&& (!q.has("city") || x.city.equals(q.p("city")))
					&& (!q.has("area") || x.quyu.equals(q.p("area")))) {
				list.add(x);
			}
		}
		return Reply.ok("查询成功").put("branches", page(list, q)).put("totalNumber", list.size());
	}

	Reply byId(Request q) {
		Store.Site x = store.site(q.p("branchId"));
		if (x == null) {
			return Reply.of(101, "网点不存在");
		}
		List<Store.Site> list = new ArrayList<Store.Site>();
		list.add(x);
		return Reply.ok("查询成功").put("branches", list).put("totalNumber", 1);
	}

	/** One page of a list: pageNumber from 1, pageSize items (20 when absent). */
	static <T> List<T> page(List<T> list, Request q) {
		int size = q.has("pageSize") ? Integer.parseInt(q.p("pageSize").trim()) : 20;
		int number = q.has("pageNumber") ? Integer.parseInt(q.p("pageNumber").trim()) : 1;
		int from = Math.min(list.size(), Math.max(0, (number - 1) * size));
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
