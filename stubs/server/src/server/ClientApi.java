// Replacement of the rental backend for local runs and tests: the client endpoints (upgrade check,
// adverts).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.util.ArrayList;
import java.util.List;

class ClientApi {

	private final RentalServer s;
	private final Store store;

	ClientApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/client/upgrade.do", "0001", "appType ver", this::upgrade);
		s.route("/client/getAdvertisement.do", "0042", "num type", this::adverts);
	}

	/** 100 with the newest version when ver is older (message = its notes), 101 when ver is the newest. */
	Reply upgrade(Request q) {
		int ver;
		try {
			ver = Integer.parseInt(q.p("ver").trim());
		} catch (Exception e) {
			return Reply.of(101, "无法识别当前版本");
		}
		Store.Version n = store.newest();
		if (n == null || ver >= n.versionCode) {
			return Reply.of(101, "当前已是最新版本");
		}
		return Reply.ok("发现新版本 " + n.versionName + "\n" + n.notes)
				.put("appUrl", store.base + "/download/" + n.apk)
				.put("versionCode", n.versionCode)
				.put("versionName", n.versionName);
	}

	/** Up to num adverts of the given type. */
	Reply adverts(Request q) {
		int num = 5;
		if (q.has("num")) {
			num = Integer.parseInt(q.p("num"));
		}
		List<Store.Advert> list = new ArrayList<Store.Advert>();
		for (Store.Advert a : store.adverts) {
			if (list.size() < num && (!q.has("type") || q.p("type").equals(a.type))) {
				list.add(a);
			}
		}
		return Reply.ok("获取广告成功").put("adLists", list);
	}
}
