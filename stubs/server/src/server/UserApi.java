// Replacement of the rental backend for local runs and tests: the user endpoints (sign-in, SMS codes,
// register, passwords, profile, real-name certification).
package server;

import server.RentalServer.Reply;
import server.RentalServer.Request;

import java.util.Base64;

class UserApi {

	private final RentalServer s;
	private final Store store;

	UserApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
		s.route("/user/login.do", "0002", "account pwd loginType", this::login);
		s.route("/user/sendCode.do", "0005", "account type", this::sendCode);
		s.route("/user/register.do", "0003", "account pwd sms regWay", this::register);
		s.route("/user/updatePwdByPhone.do", "0057", "account sms pwd", this::updatePwdByPhone);
		s.route("/user/confirm.do", "0004",
				"phone idcode confirmWay pic1 pic2 pic3 pic4 pic1Type pic2Type pic3Type pic4Type", this::confirm);
		s.route("/profile/index.do", "0009", "id", this::profile);
		s.route("/profile/edit.do", "0006",
				"ID name nickname sex birthday income email address headImage headImageType", this::profileEdit);
		s.route("/profile/passwd.do", "0056", "userId pwd newpwd", this::passwd);
	}

	/** pwd is MD5(password); the session then belongs to the user. */
	Reply login(Request q) {
		if (!q.has("account") || !q.has("pwd")) {
			return Reply.of(101, "请输入手机号和密码");
		}
		Store.User u = store.userByPhone(q.p("account"));
		if (u == null) {
			return Reply.of(101, "该手机号尚未注册");
		}
		if (!u.password.equalsIgnoreCase(q.p("pwd"))) {
			return Reply.of(102, "密码错误");
		}
		Reply r = Reply.ok("登录成功").put("user", u);
		r.signIn = u;
		return r;
	}

	/** The SMS purposes by sendCode's type. */
	static String purpose(String type) {
		if ("1".equals(type)) {
			return "register";
		}
		if ("2".equals(type)) {
			return "reset";
		}
		if ("3".equals(type)) {
			return "withdraw";
		}
		return null;
	}

	/** type 1 register (phone not yet registered), 2 password reset, 3 withdraw (phone registered). */
	Reply sendCode(Request q) {
		String phone = q.p("account");
		String purpose = purpose(q.p("type"));
		if (phone == null || !phone.matches("1[0-9]{10}")) {
			return Reply.of(101, "手机号格式有误");
		}
		if (purpose == null) {
			return Reply.of(101, "验证码类型有误");
		}
		boolean known = store.userByPhone(phone) != null;
		if (purpose.equals("register") && known) {
			return Reply.of(101, "该手机号已注册");
		}
		if (!purpose.equals("register") && !known) {
			return Reply.of(101, "该手机号尚未注册");
		}
		store.newSmsCode(phone, purpose);
		return Reply.ok("验证码已发送，请注意查收");
	}

	/** pwd arrives plain; needs the register code just sent. The new user is not yet verified. */
	Reply register(Request q) {
		String phone = q.p("account");
		if (phone == null || !phone.matches("1[0-9]{10}")) {
			return Reply.of(101, "手机号格式有误");
		}
		if (!q.has("pwd")) {
			return Reply.of(101, "密码不能为空");
		}
		if (store.userByPhone(phone) != null) {
			return Reply.of(101, "该手机号已注册");
		}
		if (!store.useSmsCode(phone, "register", q.p("sms"))) {
			return Reply.of(102, "验证码错误");
		}
		store.addUser(phone, Store.md5(q.p("pwd")));
		return Reply.ok("注册成功，请进行实名认证");
	}

	/** pwd arrives as MD5; needs the reset code just sent. */
	Reply updatePwdByPhone(Request q) {
		Store.User u = store.userByPhone(q.p("account"));
		if (u == null) {
			return Reply.of(101, "该手机号尚未注册");
		}
		if (!q.has("pwd")) {
			return Reply.of(101, "密码不能为空");
		}
		if (!store.useSmsCode(u.phone, "reset", q.p("sms"))) {
			return Reply.of(102, "验证码错误");
		}
		u.password = q.p("pwd").toLowerCase();
		return Reply.ok("密码已重置");
	}

	/** pwd and newpwd arrive as MD5. */
	Reply passwd(Request q) {
		Store.User u = q.user(store, "userId");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		if (!q.has("pwd") || !q.has("newpwd")) {
			return Reply.of(101, "密码不能为空");
		}
		if (!u.password.equalsIgnoreCase(q.p("pwd"))) {
			return Reply.of(102, "原密码错误");
		}
		u.password = q.p("newpwd").toLowerCase();
		return Reply.ok("修改密码成功");
	}

	Reply profile(Request q) {
		Store.User u = q.user(store, "id");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		return Reply.ok("查询成功").put("user", u);
	}

	/**
	 * Sets the fields sent; 'null' or "" leaves a field as it is (the profile screen sends "" for a birthday it
	 * did not change). headImage is Base64 JPEG or "" for no new picture.
	 */
	Reply profileEdit(Request q) {
		Store.User u = q.user(store, "ID");
		if (u == null) {
			return Reply.of(101, "用户不存在或未登录");
		}
		byte[] head = null;
		if (q.has("headImage")) {
			head = picture(q.p("headImage"));
			if (head == null) {
				return Reply.of(101, "头像图片无法识别");
			}
		}
		if (q.has("name")) {
			u.name = q.p("name");
		}
		if (q.has("nickname")) {
			u.nickName = q.p("nickname");
		}
		if (q.has("sex")) {
			u.sex = q.p("sex");
		}
		if (q.has("birthday")) {
			u.birthday = q.p("birthday");
		}
		if (q.has("income")) {
			u.income = q.p("income");
		}
		if (q.has("email")) {
			u.email = q.p("email");
		}
		if (q.has("address")) {
			u.address = q.p("address");
		}
		if (head != null) {
			u.headImage = store.saveImage("head" + u.id, head);
		}
		return Reply.ok("资料修改成功");
	}

	/**
	 * Real-name certification of the user with that phone: ID number, ID-card photo (pic1) and driving
	 * licence photo (pic3), Base64 JPEG ('null' = keep the one sent before). Status goes to "2" pending.
	 */
	Reply confirm(Request q) {
		Store.User u = q.has("phone") ? store.userByPhone(q.p("phone")) : q.sessionUser;
		if (u == null) {
			return Reply.of(101, "用户不存在");
		}
		if ("2".equals(u.status)) {
			return Reply.of(101, "认证信息审核中，请勿重复提交");
		}
		if ("3".equals(u.status)) {
			return Reply.of(101, "您已通过实名认证");
		}
		if (!q.has("idcode")) {
			return Reply.of(101, "请填写身份证号");
		}
		byte[] idCard = q.has("pic1") ? picture(q.p("pic1")) : null;
		byte[] licence = q.has("pic3") ? picture(q.p("pic3")) : null;
		if ((idCard == null && u.personIdImage.isEmpty()) || (licence == null && u.driverIdImage.isEmpty())) {
			return Reply.of(101, "请上传身份证和驾驶证照片");
		}
		if (idCard != null) {
			u.personIdImage = store.saveImage("idcard" + u.id, idCard);
		}
		if (licence != null) {
			u.driverIdImage = store.saveImage("licence" + u.id, licence);
		}
		u.personId = q.p("idcode");
		u.status = "2";
		u.remark = "";
		return Reply.ok("认证信息已提交，请耐心等待审核");
	}

	/** Base64 picture bytes (line breaks allowed), or null when it is not Base64. */
	private static byte[] picture(String base64) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(base64);
			return b.length > 0 ? b : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
