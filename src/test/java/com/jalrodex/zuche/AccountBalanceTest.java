/*
 * Signs in an existing user and works through the account screens. It covers withdrawal with an
 * SMS code, the statement lists and their withdrawal filter, and top-ups through the pay screen
 * and the pay result screen. Balances are read as BigDecimal so sums compare exactly. The second
 * test swaps the pay API maker and resets it in a finally block, so later tests get the default
 * again.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.ui.pay.UIPay;
import com.jalrodex.zuche.ui.pay.UITiXian;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.personcenter.UIMyAccount;
import com.jalrodex.zuche.ui.personcenter.UIStream;
import com.jalrodex.zuche.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** The seed user's account from the personal centre: balance, statement, withdrawal and top-up. */
public class AccountBalanceTest extends AppTest {

	private static BigDecimal money(UIMyAccount account, int id) {
		// BigDecimal equality includes scale, so "10.50" and "10.5" are not equal under
		// assertEquals.
		return new BigDecimal(text(account, id));
	}

	/** Row i of a flow list as the screen shows it: name and signed change. */
	private static String row(ListView list, int i) {
		// Builds the row straight from the adapter, so no layout pass is needed.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.t_name)).getText() + " " + ((TextView) v.findViewById(R.id.t_price)).getText();
	}

	@Test
	public void withdrawPartOfTheBalanceAndSeeItInTheStatement() {
		UIMe me = personalCentre(signIn("13800000000", "123456"));
		UIMyAccount account = account(me);
		BigDecimal usefull = money(account, R.id.usefullTv);
		BigDecimal pending = money(account, R.id.frezeeTv);

		click(account, R.id.tixianTv);
		UITiXian tixian = follow(UITiXian.class);
		assertEquals(usefull.toPlainString(), text(tixian, R.id.keyongmoneyshow));
		type(tixian, R.id.tixianEd, "10.50");
		click(tixian, R.id.b_sendcode);
		waitToast("验证码已发送，请注意查收");
		type(tixian, R.id.tixian_code, smsCode("13800000000", "withdraw"));
		click(tixian, R.id.sureBtn);
		waitToast("提现申请已提交，请等待处理");

		// The screen still allows its old balance; the server refuses more than what is left now.
		type(tixian, R.id.tixianEd, usefull.subtract(new BigDecimal("9.50")).toPlainString());
		type(tixian, R.id.tixian_code, "000000");
		click(tixian, R.id.sureBtn);
		waitToast("可用余额不足，无法提现");

		account = account(me);
		// The withdrawn 10.50 moves from the available figure to the pending one.
		assertEquals(usefull.subtract(new BigDecimal("10.50")), money(account, R.id.usefullTv));
		assertEquals(pending.add(new BigDecimal("10.50")), money(account, R.id.frezeeTv));
		ListView records = (ListView) account.findViewById(R.id.listView_record);
		idleUntil("the statement", () -> records.getAdapter() != null);
		assertEquals("提现(申请提现) -10.50", row(records, 0));

		// The whole statement, filtered to withdrawals in its pop-up.
		click(account, R.id.relativeLayout_more);
		UIStream stream = follow(UIStream.class);
		ListView list = ((PullToRefreshListView) stream.findViewById(R.id.list_stream)).getRefreshableView();
		// Header views come first in the pull-to-refresh list, so the first data row sits at the
		// header count.
		assertEquals("提现(申请提现) -10.50", row(list, list.getHeaderViewsCount()));
		click(stream, R.id.top_title);
		// Clicking the title opens the filter pop-up, and relative_tx is its withdrawals entry.
		app().getLatestPopupWindow().getContentView().findViewById(R.id.relative_tx).performClick();
		idleUntil("the withdrawals", () -> items(list) > 0);
		for (int i = 0; i < items(list); i++) {
			assertTrue(row(list, list.getHeaderViewsCount() + i).startsWith("提现"));
		}
	}

	@Test
	public void topUpGrowsTheBalanceOnlyWhenPaidAndOnce() {
		// A pay result reaching a restarted process, which holds no payment, closes its screen.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());

		UIMe me = personalCentre(signIn("13800000000", "123456"));
		UIMyAccount account = account(me);
		BigDecimal usefull = money(account, R.id.usefullTv);

		// The stand-in answers unpaid: nothing is credited.
		click(account, R.id.chongzhiTv);
		UIPay pay = follow(UIPay.class);
		type(pay, R.id.et_pay_amount, "50");
		click(pay, R.id.btn_pay);
		WXPayEntryActivity result = follow(WXPayEntryActivity.class);
		// By default the pay answer is not a success, so the screen reports a cancelled top-up and
		// the balance is unchanged.
		assertEquals("您取消了充值操作", text(result, R.id.tv_recharge_result));
		assertEquals(usefull, money(account(me), R.id.usefullTv));

		// Every API the factory makes from here answers pay requests with ERR_OK.
		WXAPIFactory.setMaker((context, appId, check) -> new StandInWXAPI(context) {
			@Override
			protected PayResp answer(PayReq req) {
				PayResp resp = super.answer(req);
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				return resp;
			}
		});
		try {
			click(account(me), R.id.chongzhiTv);
			pay = follow(UIPay.class);
			type(pay, R.id.et_pay_amount, "50");
			click(pay, R.id.btn_pay);
			Intent answer = nextStarted(WXPayEntryActivity.class);
			// The result screen is built from the intent the pay screen started, as the system
			// would deliver it.
			ActivityController<WXPayEntryActivity> paid = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
			idleUntil("the recharge", () -> "充值成功".equals(text(paid.get(), R.id.tv_recharge_result)));
			// The same answer once more: the pay number is credited once only.
			paid.newIntent(answer);
			idleUntil("the repeat refused", () -> "充值失败".equals(text(paid.get(), R.id.tv_recharge_result)));
		} finally {
			WXAPIFactory.setMaker(null);
		}
		// Across both attempts and the repeat, only one 50 is added.
		assertEquals(usefull.add(new BigDecimal("50")), money(account(me), R.id.usefullTv));
	}
}
