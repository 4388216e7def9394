/*
 * Drives screens and services of the app under Robolectric, mostly by starting each one straight
 * from an explicit intent rather than by navigating to it. Each test acts through the shared
 * helpers (signIn, click, type, menu) and checks toasts, views, started intents and activity
 * results. idleUntil and waitToast let the main looper run until a backend reply shows. Sign-in
 * state in Finals.user and data written to the backend, such as feedback and used recharge cards,
 * carry into later steps. The feedback and recharge tests depend on that.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.model.bean.FeedbackBean;
import com.jalrodex.zuche.model.bean.Stream;
import com.jalrodex.zuche.model.bean.UseCarTimeBean;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.service.file.HeartControl;
import com.jalrodex.zuche.service.service.MainHeartSer;
import com.jalrodex.zuche.service.service.UpdateService;
import com.jalrodex.zuche.ui.fenshi.UseCarDetails;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.mycar.UIReturnCar;
import com.jalrodex.zuche.ui.mycar.UIReturnCarSuccess;
import com.jalrodex.zuche.ui.pay.UICardRecharge;
import com.jalrodex.zuche.ui.personcenter.UICertificateTip;
import com.jalrodex.zuche.ui.personcenter.UICertification;
import com.jalrodex.zuche.ui.personcenter.UIConsume;
import com.jalrodex.zuche.ui.personcenter.UIExchangeDetails;
import com.jalrodex.zuche.ui.personcenter.UIFeedbackDetails;
import com.jalrodex.zuche.ui.personcenter.UIFeedbackList;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.personcenter.UIMyAccount;
import com.jalrodex.zuche.ui.personcenter.UIMyViolation;
import com.jalrodex.zuche.ui.personcenter.UISettings;
import com.jalrodex.zuche.ui.personcenter.UIStream;
import com.jalrodex.zuche.ui.pubView.scroller.FuncChooseCityActivity;
import com.jalrodex.zuche.ui.pubView.scroller.FuncChooseCountyActivity;
import com.jalrodex.zuche.ui.pubView.scroller.FuncChooseProvinceActivity;
import com.jalrodex.zuche.ui.pubView.scroller.ScrollerNumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;

/** Screens and services of the other version, started by the host from their manifest entries. */
public class OtherVersionTest extends AppTest {

	/**
	 * Builds an explicit intent for cls from the application context and copies in any extras;
	 * null means none. setup() runs the activity through create, start and resume, so its views
	 * are laid out and its first requests are sent before the caller inspects it.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void settingsShowTheVersionAndSignOut() {
		signIn("13800000000", "123456");
		UISettings settings = start(UISettings.class, null);
		// The version row shows MyApplication.versionName with a "V" prefix.
		assertEquals("V" + MyApplication.versionName, text(settings, R.id.tv_person_center_settings_version));
		click(settings, R.id.ly_person_center_settings_helps);
		nextStarted(UIHelpDetail.class);
		click(settings, R.id.ly_person_center_setting_checkupdate);
		// The check-update row, with the running version already the newest, only answers with
		// this toast.
		waitToast("您当前使用的是最新版本!");

		click(settings, R.id.ly_person_center_settings_logout);
		// Logout asks first; the latest dialog is that confirmation, and its okBtn signs out.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.okBtn).performClick();
		nextStarted(UILogin.class);
		// Signing out clears Finals.user.
		assertNull(Finals.user);
		// A settings screen opened while signed out hides the logout row.
		assertEquals(View.GONE, start(UISettings.class, null).findViewById(R.id.ly_person_center_settings_logout).getVisibility());
	}

	@Test
	public void feedbackHistoryShowsWhatWasSentAndMarksItRead() {
		// The nanoTime suffix makes each run's text unique, so matching it proves the listed row
		// is this submission and not one from an earlier run.
		String content = "还车网点希望增加充电桩 " + System.nanoTime();
		UIMain main = signIn("13800000000", "123456");
		menu(main, R.id.sliding_menu_feedback);
		click(main, R.id.rbtn_proposal);
		click(main, R.id.rbtn_khfw);
		type(main, R.id.et_contact, "张三");
		type(main, R.id.et_phone_number, "13800000000");
		type(main, R.id.et_content, content);
		click(main, R.id.btn_submit);
		waitToast("提交成功，非常感谢您宝贵的建议。因为有您，我们会越来越好。");

		UIFeedbackList history = start(UIFeedbackList.class, null);
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.lstv_feed_back)).getRefreshableView();
		// The adapter is only set once the history reply arrives.
		idleUntil("the history", () -> list.getAdapter() != null);
		// Newest first, below the list's pull header.
		int row = 1;
		FeedbackBean sent = (FeedbackBean) list.getItemAtPosition(row);
		assertEquals(content, sent.getContent());
		// A just-sent feedback starts as "0", unread.
		assertEquals("0", sent.getRead());

		list.performItemClick(null, row, 0);
		Intent open = nextStarted(UIFeedbackDetails.class);
		// The details screen is built from the exact intent the list sent, so it gets the row's
		// data as the list passed it.
		UIFeedbackDetails details = Robolectric.buildActivity(UIFeedbackDetails.class, open).setup().get();
		assertEquals(content, text(details, R.id.tv_feedback_content));
		// The 建议 type comes from rbtn_proposal, picked before submitting.
		assertEquals("建议", text(details, R.id.tv_feedback_type));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ly_refeedback_not_processed).getVisibility());
		// Opening unread feedback sends its read state; back on the list the row is read.
		idleUntil("the read state sent", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(details, R.id.top_back);
		// Separately built activities don't pass results to each other here, so the details'
		// result code and intent are handed to the list by hand. The list then updates the row in
		// place to "1".
		shadowOf(history).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals("1", ((FeedbackBean) list.getItemAtPosition(row)).getRead());

		UIFeedbackList again = start(UIFeedbackList.class, null);
		ListView reloaded = ((PullToRefreshListView) again.findViewById(R.id.lstv_feed_back)).getRefreshableView();
		idleUntil("the history again", () -> reloaded.getAdapter() != null);
		// A freshly loaded list still shows "1", so the read state was stored by the backend and
		// not only in the first list's memory.
		assertEquals("1", ((FeedbackBean) reloaded.getItemAtPosition(row)).getRead());

		// The list's own button sends a feedback request, listed first on the reload.
		click(again, R.id.tv_feecback_submit);
		// The reloaded list view is polled, not re-fetched, until row 1 (below the header) holds
		// the request's text.
		idleUntil("the request listed", () -> "请客服与我联系".equals(((FeedbackBean) reloaded.getItemAtPosition(1)).getContent()));
	}

	@Test
	public void violationsOfTheUserAndSignInFirst() {
		UIMyViolation signedOut = start(UIMyViolation.class, null);
		// Without a signed-in user, the violations screen opens login with from_2logtin set to
		// "only_finish" and closes itself.
		assertEquals("only_finish", nextStarted(UILogin.class).getStringExtra("from_2logtin"));
		assertTrue(signedOut.isFinishing());

		signIn("13800000000", "123456");
		UIMyViolation violations = start(UIMyViolation.class, null);
		// Nothing in this version supplies violation records: every page shows none.
		assertEquals("暂无违章记录", text(violations, R.id.tv_no_violation));
		assertNull(((PullToRefreshListView) violations.findViewById(R.id.lstv_violation)).getRefreshableView().getAdapter());
		// No record and no further screen: the empty page starts nothing.
		assertNull(app().getNextStartedActivity());
	}

	/** The consumption of a return (seed user 13980000003 with car 109 at 百家湖网点), from the statement. */
	@Test
	@SuppressWarnings("unchecked")
	public void statementRecordDetailsShowTheirAmounts() throws InterruptedException {
		// The location client reads this property, so every fix reports these coordinates while
		// the return runs. Nothing here clears it, so later tests in the same JVM see it too.
		System.setProperty("baidu.location", "31.917,118.825");
		UIReturnCar ret = MyCarTest.lockForReturn(MyCarTest.myCar("13980000003"));
		View confirm = ret.findViewById(R.id.confirmBtn);
		// The confirm button only shows after the coupon lookup ends, with none to offer.
		idleUntil("no coupons", () -> confirm.getVisibility() == View.VISIBLE);
		click(ret, R.id.confirmBtn);
		UIReturnCarSuccess done = follow(UIReturnCarSuccess.class);
		click(done, R.id.textView_success_backtohome);
		// The success screen's home link leads back to UIMain, and the account screen is then
		// reached through the personal centre.
		UIMyAccount account = account(personalCentre(follow(UIMain.class)));
		ListView records = (ListView) account.findViewById(R.id.listView_record);
		idleUntil("the statement", () -> records.getAdapter() != null);
		click(account, R.id.relativeLayout_more);
		// The first flow handed to UIStream is the one checked as this return's consumption.
		Stream flow = ((ArrayList<Stream>) nextStarted(UIStream.class).getSerializableExtra("flows")).get(0);
		UIConsume consume = start(UIConsume.class, new Intent().putExtra("stream", flow));
		// The success screen's amount carries the unit and the consumption screen's does not. For
		// example, "12.50元" there must read "-12.50" here.
		assertEquals("-" + text(done, R.id.textView_final), text(consume, R.id.tv_my_person_consume_account) + "元");
		assertEquals(text(done, R.id.textView_time_cost), text(consume, R.id.tv_my_person_time_cost) + "元");
		// A user return has no dispatch cost, so its row is hidden.
		assertEquals(View.GONE, consume.findViewById(R.id.relative_dispatcher_cost).getVisibility());
		assertEquals("租车消费(用户还车)", text(consume, R.id.tv_my_person_remarks));

		Intent recharge = new Intent().putExtra("flow_type", 0).putExtra("stream", new Gson().fromJson(
				"{'flow_type':'充值','time':'2026-05-01 10:00:00','avaliable_change':'100','charge_channel':'4'}", Stream.class));
		UIExchangeDetails details = start(UIExchangeDetails.class, recharge);
		assertEquals("+100.00", text(details, R.id.tv_my_person_exchange_account));
		assertEquals("充值卡", text(details, R.id.tv_my_person_exchange_chanel));
	}

	@Test
	public void cardRechargeRefusesAnEmptyPasswordAndCreditsACardOnce() throws Exception {
		UIMe me = personalCentre(signIn("13800000000", "123456"));
		// The balance is read before any recharge, so the later checks compare against it.
		BigDecimal before = balance(me);

		UICardRecharge card = start(UICardRecharge.class, null);
		type(card, R.id.et_card_charge, "   ");
		click(card, R.id.btn_card_charge);
		// A password of blanks counts as empty and is refused at once with a toast, before any
		// request.
		assertEquals("充值卡密码不能为空!", ShadowToast.getTextOfLatestToast());

		Thread.sleep(900); // the screen ignores a second tap within 0.8 s
		type(card, R.id.et_card_charge, "6688100020003000");
		click(card, R.id.btn_card_charge);
		waitToast("充值成功，100.00元已存入账户");
		// A successful recharge closes the card screen.
		assertTrue(card.isFinishing());
		// A card's credit lands exactly once.
		assertEquals(before.add(new BigDecimal("100")), balance(me));

		UICardRecharge again = start(UICardRecharge.class, null);
		Thread.sleep(900);
		type(again, R.id.et_card_charge, "6688100020003000");
		click(again, R.id.btn_card_charge);
		// Reusing the same card number is refused and the balance stays at before + 100.
		waitToast("该充值卡已使用");
		assertEquals(before.add(new BigDecimal("100")), balance(me));
	}

	/**
	 * Opens the account screen from the personal centre and parses its balance text, so that text
	 * must be a bare number. assertEquals on BigDecimal also compares scale. before.add(100) keeps
	 * before's scale, so 50.00 + 100 gives 150.00, which matches a screen that always shows two
	 * decimals.
	 */
	private static BigDecimal balance(UIMe me) {
		return new BigDecimal(text(account(me), R.id.usefullTv));
	}

	@Test
	public void provincePickedComesBackWithItsCitiesAndTheirCounties() {
		FuncChooseProvinceActivity provinces = start(FuncChooseProvinceActivity.class, null);
		// One row dragged down from the last province, 浙江省.
		drag(provinces, 45);
		click(provinces, R.id.textView_confirm);
		// The confirm button's result intent carries the pick both as a name (str_province) and as
		// an index (int_province).
		Intent province = shadowOf(provinces).getResultIntent();
		assertEquals("江苏省", province.getStringExtra("str_province"));

		// The index, not the name, is what the city screen takes; -1 only appears if the extra is
		// missing.
		Intent toCities = new Intent().putExtra("temp_province_index", province.getIntExtra("int_province", -1));
		FuncChooseCityActivity cities = start(FuncChooseCityActivity.class, toCities);
		// The city wheel first selects 无锡市, and one row dragged down selects 南京市.
		assertEquals("无锡市", picked(cities));
		drag(cities, 45);
		click(cities, R.id.textView_confirm);
		Intent city = shadowOf(cities).getResultIntent();
		assertEquals("南京市", city.getStringExtra("str_city"));

		Intent toCounties = new Intent().putExtra("temp_city_index", city.getIntExtra("int_city", -1));
		start(FuncChooseCountyActivity.class, toCounties);
		// Opened again, the picker finds the same city's counties.
		assertEquals("秦淮区", picked(start(FuncChooseCountyActivity.class, toCounties)));

		FuncChooseProvinceActivity cancelled = start(FuncChooseProvinceActivity.class, null);
		click(cancelled, R.id.textView_cancel);
		// Cancel leaves the result as RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
	}

	/**
	 * Reads the text currently selected on the screen's single wheel.
	 */
	private static String picked(Activity picker) {
		return ((ScrollerNumberPicker) picker.findViewById(R.id.scrollerNumberPicker_level)).getSelectedText();
	}

	/**
	 * Feeds the wheel a down, move and up at the same x, shifted by dy pixels. The events come 50
	 * and 60 ms after the down, so the gesture reads as a short drag and not a tap.
	 */
	private static void drag(Activity picker, float dy) {
		View wheel = picker.findViewById(R.id.scrollerNumberPicker_level);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	@Test
	public void certificationGuideLeadsToCertification() {
		UICertificateTip tip = start(UICertificateTip.class, null);
		click(tip, R.id.tv_certificate_now);
		nextStarted(UICertification.class);
		// The guide's button opens certification and closes the guide.
		assertTrue(tip.isFinishing());
	}

	@Test
	public void useCarCalendarShowsADaysRentableTimes() {
		ArrayList<UseCarTimeBean> days = new ArrayList<UseCarTimeBean>();
		for (int i = 1; i <= 10; i++) {
			UseCarTimeBean day = new UseCarTimeBean();
			day.setDate("2026-05-" + (i < 10 ? "0" : "") + i);
			// Only the third day, index 2, has rentable spans (two, comma-separated); every other
			// day has an empty string.
			day.setTimes(i == 3 ? "08:00-12:00,14:30-18:00" : "");
			days.add(day);
		}
		UseCarDetails details = start(UseCarDetails.class, new Intent().putExtra("usecar_times", days));
		GridView calendar = (GridView) details.findViewById(R.id.gv_usercar_calendar);
		// Collapsed, the calendar shows 7 of the 10 days; the expand toggle shows all 10.
		assertEquals(7, calendar.getAdapter().getCount());
		click(details, R.id.tv_use_car_expand_hide);
		assertEquals(10, calendar.getAdapter().getCount());

		calendar.performItemClick(null, 2, 2);
		ListView spans = (ListView) details.findViewById(R.id.lv_can_rent_time);
		assertEquals(View.VISIBLE, details.findViewById(R.id.ly_select_day).getVisibility());
		// Row 1 is the day's second span, rendered with the 可租时段： prefix.
		assertEquals("可租时段：14:30-18:00", ((TextView) spans.getAdapter().getView(1, null, spans)).getText().toString());
		calendar.performItemClick(null, 3, 3);
		// Picking a day with an empty times string hides the day panel again.
		assertEquals(View.GONE, details.findViewById(R.id.ly_select_day).getVisibility());
	}

	@Test
	public void updateServiceDownloadsTheNewVersionAndOffersToInstallIt() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
				.putExtra("url", PAction.HOST + "/download/zuche-1.0.apk");
		// startCommand(0, 1) passes no flags and start id 1, as the system would for a first
		// start.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		Intent[] install = new Intent[1];
		// A one-slot array lets the lambda keep the started intent; the loop ends when the service
		// starts the install screen after the download.
		idleUntil("the download", () -> (install[0] = app().getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		// After handing off the file, the service stops itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void heartbeatServiceBindsByItsAction() {
		HeartControl.getInstance().bindSer();
		// bindSer sends an implicit intent that names the service only by its action.
		Intent bind = app().getNextStartedService();
		assertEquals("com.jalrodex.zuche.service.service.MainHeartSer", bind.getAction());
		// The package manager resolves that action to MainHeartSer, so the manifest's intent
		// filter is what links them.
		String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveService(bind, 0).serviceInfo.name;
		assertEquals(MainHeartSer.class.getName(), cls);

		Robolectric.buildService(MainHeartSer.class, bind).create().get().onBind(bind);
		// Idling the main looper for 3 s lets the service's timed heartbeat post its toast.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("心跳!", ShadowToast.getTextOfLatestToast());
		// Ends the binding started above.
		HeartControl.getInstance().unBindSer();
	}
}
