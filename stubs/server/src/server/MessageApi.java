// Replacement of the rental backend for local runs and tests: the user's messages (list, mark read, delete)
// and complaints and suggestions (kept in the store, where the feedback history finds them).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MessageApi {

	/** A message; field names are the keys the message list reads. */
	static class Msg {
		String id;
		/** the title */
		String type;
		/** "1" unread, "2" read */
		String status = "1";
		/** yyyy-MM-dd HH:mm:ss */
		String sendtime;
		String content;
	}

	private final RentalServer s;
	private final Store store;
	/** user id -> messages, newest first; a user's welcome messages are made on the first look. */
	private final Map<String, List<Msg>> messages = new HashMap<String, List<Msg>>();
	private int lastMsgId;

	MessageApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/client/getMyMessage.do", "0040", "phone pageNumber pageSize type", this::list);
		s.route("/client/setMessageReaded.do", "0041", "id status", this::setStatus);
		s.route("/client/complain.do", "0033", "type contentType name telephone content", this::complain);
	}

	/** The user's messages; the first look finds the welcome messages every user gets. */
	private List<Msg> of(Store.User u) {
		return messages.computeIfAbsent(u.id, k -> {
			List<Msg> list = new ArrayList<Msg>();
			list.add(0, msg("欢迎使用分时租车", "欢迎您，" + u.phone + "！在首页点击“分时租车”，选择网点和时间即可按小时租车。"));
			list.add(0, msg("实名认证", "租车前请在个人中心完成实名认证，上传身份证和驾驶证照片，审核通过后即可租车。"));
			list.add(0, msg("企业用车", "企业用车可在首页点击“企业用车”提交意向，客户经理会在一天内与您联系。"));
			return list;
		});
	}

	private Msg msg(String type, String content) {
		Msg m = new Msg();
		m.id = String.valueOf(++lastMsgId);
		m.type = type;
		m.content = content;
		m.sendtime = OrderApi.text(OrderApi.now());
		return m;
	}

	/** A page (pageNumber from 1, pageSize) of the messages of the user with that phone, else of the session's user. */
	Reply list(Request q) {
		Store.User u = q.has("phone") ? store.userByPhone(q.p("phone")) : q.sessionUser;
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		List<Msg> all = of(u);
		return Reply.ok("查询成功").put("mymess", SiteApi.page(all, q)).put("totalNumber", all.size());
	}

	/** status "2" marks the message read, "3" deletes it. */
	Reply setStatus(Request q) {
		String status = q.p("status");
		if (!"2".equals(status) && !"3".equals(status)) {
			return Reply.of(101, "状态有误");
		}
		for (List<Msg> list : messages.values()) {
			for (Msg m : list) {
				if (m.id.equals(q.p("id"))) {
					if ("3".equals(status)) {
						list.remove(m);
						return Reply.ok("删除成功");
					}
					m.status = "2";
					return Reply.ok("已读");
				}
			}
		}
		return Reply.of(101, "消息不存在");
	}

	/** type "0" complaint, "1" suggestion; name, a mobile number and the content are needed. */
	Reply complain(Request q) {
		String type = q.p("type");
		if (!"0".equals(type) && !"1".equals(type)) {
			return Reply.of(101, "请选择投诉或建议");
		}
		if (!q.has("name")) {
			return Reply.of(101, "请输入联系人！");
		}
		if (!q.has("telephone") || !q.p("telephone").matches("1[0-9]{10}")) {
			return Reply.of(101, "请输入正确的手机号码！");
		}
		if (!q.has("content")) {
			return Reply.of(101, "请输入内容！");
		}
		Store.Feedback f = store.addFeedback(q.sessionUser != null ? q.sessionUser.id : "");
		f.name = q.p("name");
		f.phone = q.p("telephone");
		f.type = q.has("contentType") ? q.p("contentType") : "";
		f.content = q.p("content");
		f.issuggestion = type;
		return Reply.ok("1".equals(type) ? "建议已提交" : "投诉已提交");
	}
}
