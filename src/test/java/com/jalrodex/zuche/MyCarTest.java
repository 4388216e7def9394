package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.mycar.UIChooseCoupon;
import com.jalrodex.zuche.ui.mycar.UIMyCar;
import com.jalrodex.zuche.ui.mycar.UIReturnCar;
import com.jalrodex.zuche.ui.mycar.UIReturnCarSuccess;
import com.jalrodex.zuche.ui.personcenter.UIMyOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * My car from the home tile: the car's controller, then returning the car. The seed catalogue's users
 * 1398000000N: 1 has car 102 at 新街口网点 (32.0415, 118.7846) since 2 h before the server's start, for 4 h, and a
 * 50 元 cash coupon; 2 has car 108 at 仙林大学城网点 (32.105, 118.916) since 1 h before, for 3 h.
 */
public class MyCarTest extends AppTest {

	/** The stand-in location reports lat,lng from now on; waits for the fix. */
	static void locateAt(String latLng) {
		System.setProperty("baidu.location", latLng);
		MyApplication.getInstance().mLocationClient.requestLocation();
		idleUntil("the fix", () -> Finals.Lbsy == Double.parseDouble(latLng.split(",")[0]));
	}

	/** Signs in, opens the "my car" tile and waits until the car has authenticated the order. */
	static UIMyCar myCar(String phone) {
		UIMain main = signIn(phone, "123456");
		click(main, R.id.main_layout5);
		UIMyCar car = follow(UIMyCar.class);
		idleUntil("the authentication", () -> {
			try {
				Field f = UIMyCar.class.getDeclaredField("isControlcmd");
				f.setAccessible(true);
				return f.getBoolean(car);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		return car;
	}

	/** Taps a car button (a tap within 800 ms of the last is ignored) and waits for the toast. */
	static void tap(Activity screen, int id, String toast) throws InterruptedException {
		Thread.sleep(850);
		ShadowToast.reset();
		click(screen, id);
		waitToast(toast);
	}

	/** The return screen from "my car", the doors locked there. */
	static UIReturnCar lockForReturn(UIMyCar car) throws InterruptedException {
		Thread.sleep(850);
		click(car, R.id.mycar_returncarlayout);
		UIReturnCar ret = follow(UIReturnCar.class);
		click(ret, R.id.btn_close_door);
		return ret;
	}

	@Test
	public void openLockAndReturnWithACoupon() throws InterruptedException {
		System.setProperty("baidu.location", "32.0415,118.7846");
		UIMyCar car = myCar("13980000001");
		assertEquals("苏A1Z102", text(car, R.id.carNumPricetv));
		tap(car, R.id.mycar_opendoorlayout, "开门成功");
		tap(car, R.id.mycar_closedoorlayout, "关门成功");

		UIReturnCar ret = lockForReturn(car);
		View use = ret.findViewById(R.id.gouseBtn);
		idleUntil("the coupons", () -> use.getVisibility() == View.VISIBLE);
		click(ret, R.id.gouseBtn);
		Intent choosing = nextStarted(UIChooseCoupon.class);
		UIChooseCoupon chooser = Robolectric.buildActivity(UIChooseCoupon.class, choosing).setup().get();
		ListView coupons = (ListView) chooser.findViewById(R.id.list_coupon);
		idleUntil("the suitable coupons", () -> coupons.getAdapter() != null);
		shadowOf(coupons).populateItems();
		coupons.getChildAt(0).findViewById(R.id.checkBox_state).performClick();
		click(chooser, R.id.confirmBtn);
		shadowOf(ret).receiveResult(choosing, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("已选择优惠券：50元现金券", text(ret, R.id.couponName));
		click(ret, R.id.confirmBtn);

		UIReturnCarSuccess done = follow(UIReturnCarSuccess.class);
		assertEquals("还车成功", ShadowToast.getTextOfLatestToast());
		assertEquals("50.00元", text(done, R.id.textView_discount));
		double cost = Double.parseDouble(text(done, R.id.textView_xiaofei).replace("元", ""));
		String paid = String.format("%.2f", cost - 50);
		assertEquals(paid + "元", text(done, R.id.textView_final));
		// No late or dispatch fee: their rows are hidden.
		assertEquals(View.GONE, done.findViewById(R.id.relativeLayout_return_delay).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.relativeLayout_return_switch).getVisibility());

		click(done, R.id.textView_success_backtohome);
		click(personalCentre(follow(UIMain.class)), R.id.myorderRelative);
		ListView history = OrdersTest.history(follow(UIMyOrder.class));
		idleUntil("the history", () -> items(history) == 1);
		View row = history.getAdapter().getView(history.getHeaderViewsCount(), null, history);
		assertEquals("苏A1Z102", ((TextView) row.findViewById(R.id.carNumPricetv)).getText().toString());
		assertEquals("租金已结算", ((TextView) row.findViewById(R.id.textView_orderstate)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.textView_xiaofeimoney)).getText().toString().contains(paid));
		// The car no longer answers for the returned order.
		tap(car, R.id.mycar_mingdilayout, "已还车");
	}

	@Test
	public void theCarIsOpenedNearItAndReturnedOnlyAtTheSite() throws InterruptedException {
		System.setProperty("baidu.location", "32.2,118.916");
		UIMyCar car = myCar("13980000002");
		// 10 km from the car at its site.
		tap(car, R.id.mycar_opendoorlayout, "距离车辆过远");
		locateAt("32.105,118.916");
		tap(car, R.id.mycar_opendoorlayout, "开门成功");
		// Driven away: the car is where its renter is.
		locateAt("32.2,118.916");
		tap(car, R.id.mycar_opendoorlayout, "开门成功");

		UIReturnCar ret = lockForReturn(car);
		View confirm = ret.findViewById(R.id.confirmBtn);
		idleUntil("no coupons", () -> confirm.getVisibility() == View.VISIBLE);
		click(ret, R.id.confirmBtn);
		idleUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.textView_dialog_content) != null);
		TextView refusal = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_dialog_content);
		assertEquals("距离网点过远，无法还车！", refusal.getText().toString());
	}
}
