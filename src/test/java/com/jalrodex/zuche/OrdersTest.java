package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.personcenter.UIMyInvoice;
import com.jalrodex.zuche.ui.personcenter.UIMyOrder;
import com.jalrodex.zuche.ui.personcenter.UIMyOrderHisInfor;
import com.jalrodex.zuche.ui.personcenter.UIMyOrderHisInforTicket;
import com.jalrodex.zuche.ui.personcenter.UIMyOrderModify;
import com.jalrodex.zuche.ui.personcenter.UIMyOrderRenew;
import com.jalrodex.zuche.ui.personcenter.UIMyOrderRenewList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * My orders from the personal centre. The seed catalogue's users 1393000000N: 4 has order 1001 booked from 5 h after
 * the server's start, 5 has order 1002 running since an hour before it, 6 has the settled order 1003 (status 4,
 * 114.00) and the returned, unsettled order 1004 (status 3).
 */
public class OrdersTest extends AppTest {

	static UIMe me(String phone) {
		return personalCentre(signIn(phone, "123456"));
	}

	/** My orders, once the current order (or its absence) is shown. */
	static UIMyOrder myOrders(UIMe me) {
		click(me, R.id.myorderRelative);
		UIMyOrder orders = follow(UIMyOrder.class);
		idleUntil("the current order", () -> orders.findViewById(R.id.relativeLayout_curorder_root).getVisibility() == View.VISIBLE
				|| orders.findViewById(R.id.linearLayout_noinfo).getVisibility() == View.VISIBLE);
		return orders;
	}

	static ListView history(Activity orders) {
		return ((PullToRefreshListView) orders.findViewById(R.id.listView_historder)).getRefreshableView();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The position of the order in the history list (after its header), once the list holds it. */
	static int inHistory(Activity orders, String orderId) {
		ListView list = history(orders);
		int[] at = new int[1];
		idleUntil("order " + orderId + " in the history", () -> {
			for (at[0] = 1; at[0] <= items(list); at[0]++) {
				if (orderId.equals(((TextView) row(list, at[0]).findViewById(R.id.textView_orderid)).getText().toString())) {
					return true;
				}
			}
			return false;
		});
		return at[0];
	}

	static String state(View row) {
		return ((TextView) row.findViewById(R.id.textView_orderstate)).getText().toString();
	}

	static String hourLater(String time) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return f.format(new Date(f.parse(time).getTime() + 3600000));
	}

	@Test
	public void bookedOrderIsModifiedThenCancelled() throws Exception {
		UIMe me = me("13930000004");
		UIMyOrder orders = myOrders(me);
		assertEquals("1001", text(orders, R.id.textView_orderid));
		assertEquals("待结算", text(orders, R.id.textView_orderstate));
		idleUntil("modify and cancel", () -> orders.findViewById(R.id.textView_modify_opt).getVisibility() == View.VISIBLE);

		click(orders, R.id.textView_modify_opt);
		UIMyOrderModify modify = follow(UIMyOrderModify.class);
		String back = hourLater(text(modify, R.id.textView_returnCarTime));
		((TextView) modify.findViewById(R.id.textView_returnCarTime)).setText(back);
		click(modify, R.id.textView_modify_opt);
		// An hour more of car 104: 38 time and 12 mileage, against 3000 less the 900 held.
		View confirm = RentTest.tipDialog();
		assertEquals("修改订单需额外支付预付款50.00元，当前账户可用余额为2100.00元，是否确认修改？",
				((TextView) confirm.findViewById(R.id.textView_dialog_content)).getText().toString());
		confirm.findViewById(R.id.okBtn).performClick();
		idleUntil("the change", modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		UIMyOrder changed = myOrders(me);
		assertEquals(back + ":00", text(changed, R.id.textView_returnBrachTimeTv));

		click(changed, R.id.textView_cancel_opt);
		RentTest.tipDialog().findViewById(R.id.okBtn).performClick();
		// The screen shows the order gone once the server's reply accepts the cancellation.
		idleUntil("the cancellation", () -> ShadowToast.showedToast("退订成功"));
		assertEquals(View.VISIBLE, changed.findViewById(R.id.linearLayout_noinfo).getVisibility());
		UIMyOrder after = myOrders(me);
		assertEquals(View.VISIBLE, after.findViewById(R.id.linearLayout_noinfo).getVisibility());
		assertEquals("已退订", state(row(history(after), inHistory(after, "1001"))));

		// The first screen still shows the order; cancelling it again is refused and the order stays.
		click(orders, R.id.textView_cancel_opt);
		RentTest.tipDialog().findViewById(R.id.okBtn).performClick();
		waitToast("订单不存在或已结束");
		assertEquals(View.VISIBLE, orders.findViewById(R.id.relativeLayout_curorder_root).getVisibility());
	}

	@Test
	public void runningOrderIsRenewedAndItsRenewalListed() {
		UIMe me = me("13930000005");
		UIMyOrder orders = myOrders(me);
		// Renewal needs the car's details, which come after the order.
		idleUntil("renew and the car", () -> orders.findViewById(R.id.textView_delay_opt).getVisibility() == View.VISIBLE
				&& text(orders, R.id.dayPricetv).equals("199.00元"));
		click(orders, R.id.textView_delay_opt);
		UIMyOrderRenew renew = follow(UIMyOrderRenew.class);
		idleUntil("the longest renewal", () -> text(renew, R.id.textView_maximum_renewTime).equals("72小时0分钟"));
		click(renew, R.id.button_add);
		// Half an hour of car 105: 15 time and 5 mileage.
		idleUntil("the renewal's deposit", () -> text(renew, R.id.textView_renew_deposit).equals("20.00元"));
		click(renew, R.id.textView_renew_confirm);
		idleUntil("the renewal", renew::isFinishing);

		UIMyOrder after = myOrders(me);
		// The deposit pop-up adds the renewals to the order's own 90 time, 30 mileage, 920 in all.
		idleUntil("the deposits with the renewal", () -> {
			after.findViewById(R.id.relative_yucunmoney).performClick();
			return popupText(R.id.textView_timeDeposit).equals("105.00元");
		});
		assertEquals("35.00元", popupText(R.id.textView_mileageDeposit));
		assertEquals("940.00元", popupText(R.id.textView_yucunmoney));
		View row = row(history(after), inHistory(after, "1002"));
		assertEquals("已续订", state(row));
		row.findViewById(R.id.relative_delaytime).performClick();
		UIMyOrderRenewList renewals = follow(UIMyOrderRenewList.class);
		ListView list = (ListView) renewals.findViewById(R.id.listView_renew_time);
		idleUntil("the renewal list", () -> list.getAdapter().getCount() == 1);
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("0.50小时", ((TextView) item.findViewById(R.id.textView_renew_duration)).getText().toString());
		assertEquals("20.00元", ((TextView) item.findViewById(R.id.textView_renew_deposit)).getText().toString());
	}

	@Test
	public void settledOrderIsInvoiced() {
		UIMe me = me("13930000006");
		click(me, R.id.myfapiaoRelative);
		UIMyInvoice invoices = follow(UIMyInvoice.class);
		idleUntil("no invoices", () -> invoices.findViewById(R.id.linearLayout_noinfo).getVisibility() == View.VISIBLE);
		click(invoices, R.id.textView_go_myorder);
		// Opened for invoices, the history lists the settled orders only.
		UIMyOrder settled = follow(UIMyOrder.class);
		assertEquals(1, inHistory(settled, "1003"));
		assertEquals(1, items(history(settled)));
		history(settled).performItemClick(row(history(settled), 1), 1, 0);
		click(follow(UIMyOrderHisInfor.class), R.id.textView_ticket_opt);
		UIMyOrderHisInforTicket ticket = follow(UIMyOrderHisInforTicket.class);
		type(ticket, R.id.et_invoice_title, "南京某公司");
		type(ticket, R.id.et_invoice_name, "周发票");
		type(ticket, R.id.et_invoice_address, "南京市鼓楼区中山路1号");
		click(ticket, R.id.btn_invoice_submit);
		idleUntil("the application", ticket::isFinishing);

		click(me, R.id.myfapiaoRelative);
		UIMyInvoice after = follow(UIMyInvoice.class);
		ListView rows = (ListView) after.findViewById(R.id.lvmyinvoice);
		idleUntil("the invoice", () -> rows.getAdapter().getCount() == 1);
		View invoice = rows.getAdapter().getView(0, null, rows);
		assertEquals("南京某公司", ((TextView) invoice.findViewById(R.id.invoicename)).getText().toString());
		assertEquals("￥114.00", ((TextView) invoice.findViewById(R.id.invoicecost)).getText().toString());
		assertEquals("待开票", ((TextView) invoice.findViewById(R.id.invoicestateshow)).getText().toString());
	}

	@Test
	public void unsettledOrderCannotBeInvoiced() {
		UIMyOrder orders = myOrders(me("13930000006"));
		int at = inHistory(orders, "1004");
		View row = row(history(orders), at);
		assertEquals("租金已结算", state(row));
		// A row that showed the settled 1003, reused for the booked 1005, shows every section again as a new row does.
		View reused = history(orders).getAdapter().getView(inHistory(orders, "1005"), row(history(orders), inHistory(orders, "1003")), history(orders));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.relative_yucunmoney).getVisibility());
		row.findViewById(R.id.relative_xiaofeimoney).performClick();
		assertEquals("80.00元", popupText(R.id.textView_xiaofeimoney));
		history(orders).performItemClick(row(history(orders), at), at, 0);
		click(follow(UIMyOrderHisInfor.class), R.id.textView_ticket_opt);
		assertEquals("亲，只有结算完成的订单可以申请开票！", ShadowToast.getTextOfLatestToast());
	}
}
