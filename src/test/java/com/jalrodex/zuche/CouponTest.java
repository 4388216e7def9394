package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.UICoupon;
import com.jalrodex.zuche.ui.personcenter.UICouponDetail;
import com.jalrodex.zuche.ui.personcenter.UIExchangeCoupon;
import com.jalrodex.zuche.ui.personcenter.UIMyCoupon;

import org.junit.Test;

/** Coupons of a new user: exchange codes, see them with their statistics and detail, discard and clear. */
public class CouponTest extends AppTest {

	/** Types a code and exchanges it; gives the refusal shown, or null when the success pop-up opened. */
	private static String exchange(UIExchangeCoupon screen, String code) {
		PopupWindow before = app().getLatestPopupWindow();
		type(screen, R.id.e_code, code);
		click(screen, R.id.b_exchange);
		View refusal = screen.findViewById(R.id.t_msg);
		idleUntil("the exchange", () -> refusal.getVisibility() == View.VISIBLE || app().getLatestPopupWindow() != before);
		return refusal.getVisibility() == View.VISIBLE ? text(screen, R.id.t_msg) : null;
	}

	/** Opens my coupons from the success pop-up and waits for both lists. */
	private static UIMyCoupon myCoupons() {
		app().getLatestPopupWindow().getContentView().findViewById(R.id.b_my).performClick();
		UIMyCoupon my = follow(UIMyCoupon.class);
		idleUntil("my coupons", () -> my.findViewById(R.id.linearLayout_disable_noinfo).getVisibility() == View.VISIBLE
				|| my.disable_adapter.getCount() > 0);
		return my;
	}

	private static ListView list(UIMyCoupon my, int page) {
		View pager = my.findViewById(R.id.pager);
		return ((PullToRefreshListView) ((android.view.ViewGroup) pager).getChildAt(page).findViewById(R.id.list_coupon))
				.getRefreshableView();
	}

	@Test
	public void exchangedCouponShowsInMyCouponsAndStatistics() {
		UIMain main = newUser();
		click(main, R.id.main_layout6);
		UIExchangeCoupon screen = follow(UIExchangeCoupon.class);
		assertEquals("兑换码无效，请核对后重新输入", exchange(screen, "NOSUCHCODE"));
		assertEquals(null, exchange(screen, "ZUCHE2HOUR"));
		assertEquals(null, exchange(screen, "ZUCHECASH50"));
		TextView info = (TextView) app().getLatestPopupWindow().getContentView().findViewById(R.id.t_info);
		assertEquals("兑换成功，您获得了一张50元现金券！", info.getText().toString());

		// Newest first, then sorted by type in the sort pop-up; a row opens its detail.
		UIMyCoupon my = myCoupons();
		assertEquals("50元现金券", my.enableList.get(0).getName());
		click(my, R.id.textView_sort_opt);
		app().getLatestPopupWindow().getContentView().findViewById(R.id.relative_type).performClick();
		idleUntil("the sorted list", () -> my.enableList.size() == 2);
		assertEquals("2小时时长券", my.enableList.get(0).getName());
		ListView usable = list(my, 0);
		usable.performItemClick(usable.getAdapter().getView(1, null, usable), 1, 1);
		UICouponDetail detail = follow(UICouponDetail.class);
		assertEquals("2小时时长券", text(detail, R.id.textView_couponname));
		assertEquals("时长费抵用券", text(detail, R.id.textView_coupontype));

		// A user exchanges a code once.
		assertEquals("该兑换码已使用过", exchange(screen, "ZUCHE2HOUR"));

		click(personalCentre(main), R.id.youhuiquanRelative);
		UICoupon coupon = follow(UICoupon.class);
		idleUntil("the statistics", () -> text(coupon, R.id.textView_coupon_count).equals("2"));
		assertEquals("0", text(coupon, R.id.textView_mycoupon_usedtimes));
	}

	@Test
	public void discardedCouponIsClearedAway() {
		UIMain main = newUser();
		click(main, R.id.main_layout6);
		UIExchangeCoupon screen = follow(UIExchangeCoupon.class);
		assertEquals(null, exchange(screen, "ZUCHE2HOUR"));
		assertEquals(null, exchange(screen, "ZUCHECASH50"));
		UIMyCoupon my = myCoupons();

		// Discard one at a time: pick it, confirm; it moves to the invalid page, each coupon listed once.
		for (int left = 1; left >= 0; left--) {
			click(my, R.id.textView_diuqi_opt);
			ListView usable = list(my, 0);
			View row = usable.getAdapter().getView(1, null, usable);
			((CheckBox) row.findViewById(R.id.checkBox_state)).setChecked(true);
			click(my, R.id.textView_diuqi_opt);
			settle();
			assertEquals(left, my.enableList.size());
		}
		assertEquals(2, my.disable_adapter.getCount());

		// Clear the invalid ones: two taps.
		click(my, R.id.t_enable);
		click(my, R.id.textView_clear_opt);
		click(my, R.id.textView_clear_opt);
		idleUntil("the clear", () -> my.disable_adapter.getCount() == 0);

		// Gone on the server too.
		UIMyCoupon again = myCoupons();
		assertTrue(again.enableList.isEmpty());
		assertEquals(0, again.disable_adapter.getCount());
	}
}
