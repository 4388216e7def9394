package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.model.bean.MyMsg;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.login.UIRegist;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.UICertification;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.personcenter.UIMyMsgList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: my messages, listed, read and deleted. */
public class MessageTest extends AppTest {

	/** A new user (a phone of this run), registered through the registration screen, then signed in. */
	private static UIMain newUser() {
		String phone = String.format("1396%07d", System.currentTimeMillis() % 10000000);
		UIMain main = launch(UIMain.class);
		click(main, R.id.main_layout5);
		UILogin login = follow(UILogin.class);
		click(login, R.id.login_register);
		UIRegist regist = follow(UIRegist.class);
		type(regist, R.id.login_mobile, phone);
		click(regist, R.id.b_sendcode);
		idleUntil("the SMS code", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		type(regist, R.id.regist_code, smsCode(phone, "register"));
		type(regist, R.id.regist_pwd, "abc123");
		((CheckBox) regist.findViewById(R.id.login_procol_check)).setChecked(true);
		click(regist, R.id.login_register);
		nextStarted(UICertification.class);
		return signIn(phone, "abc123");
	}

	private static MyMsg row(ListView rows, int i) {
		Adapter a = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		return i < a.getCount() ? (MyMsg) a.getItem(i) : null;
	}

	private static int count(ListView rows) {
		return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void messagesAreListedReadAndDeleted() {
		UIMain main = newUser();
		click(main, R.id.main_layout4);
		UIMe me = follow(UIMe.class);
		click(me, R.id.ll_my_message);
		UIMyMsgList msgs = follow(UIMyMsgList.class);
		ListView rows = ((PullToRefreshListView) msgs.findViewById(R.id.lv_my_messages)).getRefreshableView();
		idleUntil("the messages", () -> count(rows) == 3);
		MyMsg second = row(rows, 1);
		assertEquals("1", second.getStatus());

		// A tap (the list's positions count its header) shows the message and marks it read.
		rows.performItemClick(null, 2, 2);
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(second.getContent(), ((TextView) shadowOf(detail).getView().findViewById(R.id.tv_content)).getText().toString());
		idleUntil("the message read", () -> count(rows) == 3 && "2".equals(row(rows, 1).getStatus()));
		View readRow = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(1, null, rows);
		assertEquals(View.GONE, readRow.findViewById(R.id.iv_item_tip).getVisibility());
		assertEquals("1", row(rows, 0).getStatus());

		// A long press asks, then deletes; the read message stays read.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil("the message deleted", () -> count(rows) == 2);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(second.getId(), row(rows, 0).getId());
		assertEquals("2", row(rows, 0).getStatus());
	}
}
