// Replacement of the rental backend for local runs and tests: the in-memory store, loaded from the seed
// catalogue (stubs/server/catalog.json). Field names of the types below are the JSON keys the app reads.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Store {

	// ---- the catalogue (keys of catalog.json) ----

	/** Host name of the car controller; orders carry "<host>:<port>" as their ip. */
	String carControlHost;
	/** Fee for returning a car at another site than its pick-up site. */
	BigDecimal dispatchFee;
	/** Districts of 南京. */
	List<String> areas = new ArrayList<String>();
	List<Site> sites = new ArrayList<Site>();
	List<Car> cars = new ArrayList<Car>();
	/** Brands and models for the enterprise consult. */
	List<Brand> brands = new ArrayList<Brand>();
	List<Advert> adverts = new ArrayList<Advert>();
	/** App versions known; the highest versionCode is the newest. */
	List<Version> versions = new ArrayList<Version>();
	/** Codes a user can exchange for a coupon. */
	List<ExchangeCode> exchangeCodes = new ArrayList<ExchangeCode>();
	/** Recharge cards: the password printed on a card and what it adds to the balance, once. */
	List<RechargeCard> rechargeCards = new ArrayList<RechargeCard>();
	/** The seed users, then every registered one. */
	List<User> users = new ArrayList<User>();
	/** The seed orders, then every submitted one (OrderApi). */
	List<OrderApi.Order> orders = new ArrayList<OrderApi.Order>();

	// ---- kept at run time ----

	/** Complaints and suggestions, oldest first (addFeedback); the feedback history lists a user's own. */
	transient List<Feedback> feedbacks = new ArrayList<Feedback>();

	/** "phone purpose" -> the last SMS code sent. */
	transient Map<String, String> smsCodes = new HashMap<String, String>();
	/** Picture name -> bytes, served at <base>/img/<name>. */
	transient Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** http://www.rental-service.example:<port>/sbdcar, the base of every URL the replies carry. */
	transient String base;
	private transient int lastUserId;
	private transient int lastImage;
	private static final SecureRandom RANDOM = new SecureRandom();

	public static class User {
		String id = "";
		String phone = "";
		String name = "";
		String nickName = "";
		/** "M" or "F", or "" */
		String sex = "";
		String birthday = "";
		String income = "";
		String email = "";
		String address = "";
		/** URL (a seed user's picture name in the catalogue) */
		String headImage = "";
		/** "1" not verified, "2" pending review, "3" verified, "4" failed (see remark) */
		String status = "1";
		String remark = "";
		/** ID-card number */
		String personId = "";
		/** URL */
		String personIdImage = "";
		/** URL */
		String driverIdImage = "";
		/** lower-case hex MD5 of the password (the catalogue gives it plain) */
		transient String password;
		transient Account account = new Account();
		/** the account's flows, newest first (addFlow) */
		transient List<Flow> flows = new ArrayList<Flow>();
		/** coupons received, oldest first; a cleared one is taken out (CouponApi) */
		transient List<Coupon> coupons = new ArrayList<Coupon>();
		/** coupons spent on orders, oldest first */
		transient List<CouponUse> couponUses = new ArrayList<CouponUse>();
	}

	public static class Account {
		/** available */
		BigDecimal usefull = BigDecimal.ZERO;
		/** deposits held */
		BigDecimal freeze = BigDecimal.ZERO;
		/** withdrawals pending */
		BigDecimal withdrawfreeze = BigDecimal.ZERO;

		/** Moves an amount from usefull to freeze (back when it is negative). */
		void hold(BigDecimal amount) {
			usefull = usefull.subtract(amount);
			freeze = freeze.add(amount);
		}
	}

	public static class Site {
		String id;
		String name;
		String address;
		String city;
		/** district */
		String quyu;
		String longitude;
		String latitude;
		/** "1" usable, "2" in preparation, "3" in development */
		String type;
	}

	public static class Car {
		String id;
		/** its site */
		String branchid;
		String branchName;
		String brand;
		String carseries;
		String model;
		String plateNum;
		/** picture URL (the catalogue gives the picture's name) */
		String carFile;
		/** per hour */
		BigDecimal unitPrice;
		/** promotional price per hour, null = none */
		BigDecimal activePrice;
		/** per day */
		BigDecimal dayPrice;
		/** per km */
		BigDecimal mileageunit;
		/** per hour late */
		BigDecimal lateunit;
		BigDecimal damageDeposit;
		BigDecimal peccancyDeposit;
	}

	public static class Brand {
		String code;
		String name;
		/** sort key: the initial letter */
		String initial;
		List<CarModel> models = new ArrayList<CarModel>();
	}

	public static class CarModel {
		/** the brand's name (filled at load) */
		String brand;
		String carseries;
		String model;
		/** picture URL (the catalogue gives the picture's name) */
		String carFile;
		/** whole yuan a month */
		String monthPrice;
		/** whole yuan a year */
		String frisyePrice;
	}

	public static class Advert {
		/** picture URL (the catalogue gives the picture's name) */
		String picurl;
		/** page opened on a tap, "" = none */
		String contenturl;
		/** advert kind; the home strip asks for "2" */
		String type;
	}

	public static class Version {
		int versionCode;
		String versionName;
		/** file name under <base>/download/ */
		String apk;
		/** release notes */
		String notes;
	}

	public static class RechargeCard {
		String password;
		BigDecimal amount;
		/** used up by a recharge */
		transient boolean used;
	}

	/** A complaint or suggestion (the app's FeedbackBean keys). */
	public static class Feedback {
		String id;
		/** work-order number */
		String no;
		String name;
		String phone;
		/** question kind, "" when none given */
		String type;
		String content;
		/** "1" new, "3" processed */
		String status = "1";
		/** "yyyy-MM-dd HH:mm:ss" */
		String createtime;
		/** "1" suggestion, "0" complaint */
		String issuggestion;
		/** "0" not yet seen by the sender in the feedback history, "1" seen */
		String read = "0";
		/** the sender, "" when nobody was signed in */
		transient String uid = "";
	}

	public static class ExchangeCode {
		String code;
		/** what the code gives (its no is made when exchanged) */
		Coupon coupon;
	}

	public static class Coupon {
		String no;
		String name;
		/** 1 time fee, 2 mileage fee, 3 time and mileage, 4 cash */
		int type;
		String startdate;
		String enddate;
		String remarks;
		String area;
		String model;
		/** 0 count-based (leftnum), 1 continuous (usetype) */
		int iscountinue;
		String leftnum;
		String usetype;
		String lefttime;
		String lefttimevalue;
		String leftmileage;
		String leftmileagevalue;
		String leftcash;
		String weekday;
		String starttime;
		String endtime;
		/** discarded by the user: no longer usable */
		transient boolean discarded;
	}

	/** A use of a coupon on an order (the app's CouponHistory keys). */
	public static class CouponUse {
		String couponName;
		String orderId;
		String orderno;
		/** "yyyy-MM-dd HH:mm:ss" */
		String paytime;
		BigDecimal savemoney;
	}

	/** An account flow (the app's Stream keys); the changes are signed. */
	public static class Flow {
		/** "充值", "提现", "财务扣款", or what was paid for */
		String flow_type;
		/** "yyyy-MM-dd HH:mm:ss" */
		String time;
		/** usefull after the change */
		BigDecimal avaliable_amount;
		/** change of usefull, shown for 充值, 提现 and 财务扣款 */
		BigDecimal avaliable_change;
		/** shown for the other flow types */
		BigDecimal advance_change;
		/** recharge: "3" WeChat */
		String charge_channel;
		/** recharge: the pay number */
		String flow_id;
		/** withdrawal: "1" applied, "2" succeeded, "3" failed */
		String withdraw_status;
		BigDecimal withdraw_amount;
		String order_id;
		/** consumption of a return: the order's state ("3") and what was paid, in all and by fee */
		String orderStatus;
		BigDecimal total_change, timeMoney, disMoney, dispatchMoney, lateMoney, peccancyMoney, damageMoney;
	}

	/** Reads the catalogue; base is the URL prefix of the pictures and downloads. */
	static Store load(Path catalog, String base) throws IOException {
		// The catalogue also fills the transient fields (a seed user's password and account).
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
		Store s;
		try (Reader in = Files.newBufferedReader(catalog, StandardCharsets.UTF_8)) {
			s = gson.fromJson(in, Store.class);
		}
		s.base = base;
		for (Car c : s.cars) {
			c.branchName = s.site(c.branchid).name;
			c.carFile = s.picture(c.carFile);
		}
		for (Brand b : s.brands) {
			for (CarModel m : b.models) {
				m.brand = b.name;
				m.carFile = s.picture(m.carFile);
			}
		}
		for (Advert a : s.adverts) {
			a.picurl = s.picture(a.picurl);
		}
		for (User u : s.users) {
			u.password = md5(u.password);
			u.headImage = u.headImage.isEmpty() ? "" : s.picture(u.headImage);
			u.personIdImage = u.personIdImage.isEmpty() ? "" : s.picture(u.personIdImage);
			u.driverIdImage = u.driverIdImage.isEmpty() ? "" : s.picture(u.driverIdImage);
			s.lastUserId = Math.max(s.lastUserId, Integer.parseInt(u.id));
		}
		return s;
	}

	User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	User userByPhone(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** A new user, not yet verified, with an empty account. */
	void addUser(String phone, String passwordMd5) {
		User u = new User();
		u.id = String.valueOf(++lastUserId);
		u.phone = phone;
		u.password = passwordMd5;
		users.add(u);
	}

	Site site(String id) {
		for (Site x : sites) {
			if (x.id.equals(id)) {
				return x;
			}
		}
		return null;
	}

	Car car(String id) {
		for (Car x : cars) {
			if (x.id.equals(id)) {
				return x;
			}
		}
		return null;
	}

	/** Makes, keeps and logs a 6-digit SMS code for a phone and purpose; a new one replaces the old. */
	void newSmsCode(String phone, String purpose) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		smsCodes.put(phone + " " + purpose, code);
		RentalServer.LOG.println("SMS " + phone + " " + purpose + " " + code);
	}

	/** True when code is the one last sent for phone and purpose; the code is then used up. */
	boolean useSmsCode(String phone, String purpose, String code) {
		String key = phone + " " + purpose;
		if (code != null && code.equals(smsCodes.get(key))) {
			smsCodes.remove(key);
			return true;
		}
		return false;
	}

	/**
	 * Records a flow of the user's account (newest first) with the usefull it leaves; the caller has
	 * changed the account already. Changes may be null.
	 */
	Flow addFlow(User u, String flowType, BigDecimal avaliableChange, BigDecimal advanceChange) {
		Flow f = new Flow();
		f.flow_type = flowType;
		f.time = OrderApi.text(OrderApi.now());
		f.avaliable_amount = u.account.usefull;
		f.avaliable_change = avaliableChange;
		f.advance_change = advanceChange;
		u.flows.add(0, f);
		return f;
	}

	/** Keeps a new feedback of the user (uid "" when nobody is signed in), numbered and dated now; the caller fills in the rest. */
	Feedback addFeedback(String uid) {
		Feedback f = new Feedback();
		LocalDateTime now = OrderApi.now();
		f.id = String.valueOf(feedbacks.size() + 1);
		f.no = "FK" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", feedbacks.size() + 1);
		f.createtime = OrderApi.text(now);
		f.uid = uid;
		feedbacks.add(f);
		return f;
	}

	/** Keeps an uploaded picture and gives its URL. */
	String saveImage(String prefix, byte[] data) {
		String name = prefix + "_" + (++lastImage) + ".jpg";
		images.put(name, data);
		return base + "/img/" + name;
	}

	/** A catalogue picture: a plain coloured PNG made once, named as in the catalogue; gives its URL. */
	private String picture(String name) throws IOException {
		BufferedImage img = new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		images.put(name, out.toByteArray());
		return base + "/img/" + name;
	}

	Version newest() {
		Version n = null;
		for (Version v : versions) {
			if (n == null || v.versionCode > n.versionCode) {
				n = v;
			}
		}
		return n;
	}

	Version version(String apk) {
		for (Version v : versions) {
			if (v.apk.equals(apk)) {
				return v;
			}
		}
		return null;
	}

	/** The download of a version: a small zip (as an APK is) naming the version; not an installable app. */
	byte[] apk(Version v) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("versionCode=" + v.versionCode + "\nversionName=" + v.versionName + "\n" + v.notes + "\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** Lower-case hex MD5 of a text's UTF-8 bytes. */
	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
