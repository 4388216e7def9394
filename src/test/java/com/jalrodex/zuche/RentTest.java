package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.ui.fenshi.Html5PriceDetailActivity;
import com.jalrodex.zuche.ui.fenshi.UICarList;
import com.jalrodex.zuche.ui.fenshi.UICarOrder;
import com.jalrodex.zuche.ui.fenshi.UIChooseSite;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.fenshi.UIOrderSubmit;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.pay.UIPay;
import com.jalrodex.zuche.ui.personcenter.UICertification;
import com.jalrodex.zuche.ui.personcenter.UIMyOrder;
import com.jalrodex.zuche.util.TimeUitl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Renting from the home tile: area, site, car, its booked times, times, price and submission. The seed catalogue's
 * users 1393000000N: 1 certified with 3000, 2 certified with 100, 3 not certified; car 101 (新街口网点) and car 103
 * are booked from 6 h after the server's start for an hour. Times far from those and from this class's booking keep
 * the tests apart.
 */
public class RentTest extends AppTest {

	/** "yyyy-MM-dd HH:mm" hours from now. */
	static String inHours(double hours) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + (long) (hours * 3600000)));
	}

	/** Signs in, opens the rent tile, picks 秦淮区 / 新街口网点 and the times, and opens the car list. */
	static UICarList carList(String phone, String from, String to) {
		UIMain main = signIn(phone, "123456");
		click(main, R.id.main_layout1);
		UIFenShiMain fenshi = follow(UIFenShiMain.class);
		click(fenshi, R.id.chooose_site);
		UIChooseSite chooser = follow(UIChooseSite.class);
		ListView areas = (ListView) chooser.findViewById(R.id.quYuListView);
		settle();
		int qinhuai = 0;
		while (!"秦淮区".equals(areas.getAdapter().getItem(qinhuai))) {
			qinhuai++;
		}
		areas.performItemClick(null, qinhuai, 0);
		ListView sites = ((PullToRefreshListView) chooser.findViewById(R.id.sitelView)).getRefreshableView();
		idleUntil("the sites of 秦淮区", () -> items(sites) == 1);
		// Row 0 is the pull-to-refresh header.
		sites.performItemClick(null, 1, 0);
		assertTrue(chooser.isFinishing());
		shadowOf(fenshi).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("新街口网点", text(fenshi, R.id.chooose_site));
		click(fenshi, R.id.quche_time);
		// The wheel opens at the current minute: as it is, it gives the earliest pick-up, 15 min on.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		long ahead = TimeUitl.compareMin(TimeUitl.getCurrentTime1(), text(fenshi, R.id.quche_time), "yyyy-MM-dd HH:mm");
		assertTrue(ahead == 15 || ahead == 14);
		assertTrue(ShadowToast.showedToast("亲，取车至少选择15分钟以后的时间哦"));
		((TextView) fenshi.findViewById(R.id.quche_time)).setText(from);
		((TextView) fenshi.findViewById(R.id.huanche_time)).setText(to);
		click(fenshi, R.id.button_choosecar);
		UICarList list = follow(UICarList.class);
		ListView cars = ((PullToRefreshListView) list.findViewById(R.id.carListView)).getRefreshableView();
		idleUntil("the cars", () -> items(cars) >= 3);
		return list;
	}

	/** Opens the car with the plate from the list and waits for its booked times. */
	static UICarOrder openCar(UICarList list, String plate) {
		ListView cars = ((PullToRefreshListView) list.findViewById(R.id.carListView)).getRefreshableView();
		for (int i = 0; ; i++) {
			View row = cars.getAdapter().getView(i + 1, null, cars);
			if (plate.equals(((TextView) row.findViewById(R.id.carNumPricetv)).getText().toString())) {
				row.findViewById(R.id.gochoosecarBtn).performClick();
				break;
			}
		}
		UICarOrder order = follow(UICarOrder.class);
		idleUntil("the time line", () -> ((ViewGroup) order.findViewById(R.id.todayLayout)).getChildCount() == 24);
		return order;
	}

	/** The booked 3-minute cells of the three days' time lines. */
	static int bookedCells(Activity screen) {
		int booked = 0;
		for (int day : new int[] { R.id.todayLayout, R.id.tomorrowLayout, R.id.aftertomorrowLayout }) {
			ViewGroup hours = (ViewGroup) screen.findViewById(day);
			for (int h = 0; h < hours.getChildCount(); h++) {
				ViewGroup cells = (ViewGroup) hours.getChildAt(h);
				for (int c = 0; c < cells.getChildCount(); c++) {
					if (shadowOf(cells.getChildAt(c).getBackground()).getCreatedFromResId() == R.drawable.shape_yizu_center_bg) {
						booked++;
					}
				}
			}
		}
		return booked;
	}

	/** From the car screen: the certification check, then the price. */
	static UIOrderSubmit price(UICarOrder order) {
		click(order, R.id.orderSureBtn);
		UIOrderSubmit submit = follow(UIOrderSubmit.class);
		idleUntil("the price", () -> text(submit, R.id.yjtotalpayTv).length() > 0);
		return submit;
	}

	/** The shown dialog of the app's tip layout (message, OK, cancel). */
	static View tipDialog() {
		idleUntil("a dialog", () -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && d.findViewById(R.id.okBtn) != null));
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.okBtn) != null)
				.reduce((a, b) -> b).get().getWindow().getDecorView();
	}

	@Test
	public void rentACarFromTheHomeTile() {
		String from = inHours(1);
		UICarList list = carList("13930000001", from, inHours(3));
		UICarOrder order = openCar(list, "苏A1Z101");
		// The seed booking of an hour: 20 cells.
		assertEquals(20, bookedCells(order));
		UIOrderSubmit submit = price(order);
		// 2 h of car 101 at 25/h, 20 km at 1/km, deposits 300 + 500.
		assertEquals("870.00元", text(submit, R.id.yjtotalpayTv));
		click(submit, R.id.priceDetailTv);
		Html5PriceDetailActivity detail = follow(Html5PriceDetailActivity.class);
		WebView page = (WebView) detail.findViewById(R.id.webview);
		// The page asks through its bridge once loaded (no script runs here) and is handed the car's rates.
		((Html5PriceDetailActivity.JsCallAndroid) shadowOf(page).getJavascriptInterface("androidJs")).getPriceInfo();
		idleUntil("the price detail", () -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setPriceDetailInfo("));
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"activePrice\":\"25.00\""));
		click(submit, R.id.orderSubmitBtn);
		waitToast("订单提交成功!");
		UIMyOrder orders = follow(UIMyOrder.class);
		idleUntil("the current order", () -> text(orders, R.id.textView_getBrachTimeTv).length() > 0);
		assertEquals(from + ":00", text(orders, R.id.textView_getBrachTimeTv));
		assertEquals("待结算", text(orders, R.id.textView_orderstate));
		// The car's booked times now hold the new span too.
		assertEquals(20 + 40, bookedCells(openCar(list, "苏A1Z101")));
	}

	@Test
	public void aSpanOverABookedOneIsRefused() {
		// Neither end lies in the seed booking of car 103, yet the span covers it.
		click(openCar(carList("13930000001", inHours(1), inHours(10)), "苏AD1Z103"), R.id.orderSureBtn);
		waitToast("您选择的时间段不可预订");
	}

	@Test
	public void shortOfBalanceIsOfferedATopUp() {
		click(price(openCar(carList("13930000002", inHours(30), inHours(32)), "苏A1Z101")), R.id.orderSubmitBtn);
		// 2 h at 25/h, 20 km at 1/km and the 800 deposits, against 100.
		View dialog = tipDialog();
		assertEquals("当前可用余额：100.00元\r\n还需充值 770.00 元，请先前往充值",
				((TextView) dialog.findViewById(R.id.textView_dialog_content)).getText().toString());
		dialog.findViewById(R.id.okBtn).performClick();
		assertEquals("770.00", nextStarted(UIPay.class).getStringExtra("orderSubmit_deposit"));
	}

	@Test
	public void uncertifiedUserIsSentToCertification() {
		UICarOrder order = openCar(carList("13930000003", inHours(30), inHours(32)), "苏A1Z101");
		click(order, R.id.orderSureBtn);
		View dialog = tipDialog();
		assertEquals("您还未进行实名认证，请先完成实名认证。",
				((TextView) dialog.findViewById(R.id.textView_dialog_content)).getText().toString());
		dialog.findViewById(R.id.okBtn).performClick();
		nextStarted(UICertification.class);
	}
}
