package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.zuche.model.bean.MyMsg;
import com.jalrodex.zuche.ui.personcenter.UIMyMsgList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: my messages, listed, read and deleted. */
public class MessageTest extends AppTest {

	/** Message i of the list, below its header. */
	private static MyMsg row(ListView rows, int i) {
		return (MyMsg) rows.getItemAtPosition(rows.getHeaderViewsCount() + i);
	}

	@Test
	public void messagesAreListedReadAndDeleted() {
		click(personalCentre(newUser()), R.id.ll_my_message);
		ActivityController<UIMyMsgList> screen = Robolectric.buildActivity(UIMyMsgList.class, nextStarted(UIMyMsgList.class)).setup();
		UIMyMsgList msgs = screen.get();
		ListView rows = ((PullToRefreshListView) msgs.findViewById(R.id.lv_my_messages)).getRefreshableView();
		idleUntil("the messages", () -> items(rows) == 3);
		// Coming back to the list keeps one row a message.
		screen.pause().stop().restart().start().resume();
		settle();
		assertEquals(3, items(rows));
		MyMsg second = row(rows, 1);
		assertEquals("1", second.getStatus());

		// A tap (the list's positions count its header) shows the message and marks it read.
		rows.performItemClick(null, 2, 2);
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(second.getContent(), ((TextView) shadowOf(detail).getView().findViewById(R.id.tv_content)).getText().toString());
		idleUntil("the message read", () -> items(rows) == 3 && "2".equals(row(rows, 1).getStatus()));
		View readRow = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
		assertEquals(View.GONE, readRow.findViewById(R.id.iv_item_tip).getVisibility());
		assertEquals("1", row(rows, 0).getStatus());

		// A long press asks, then deletes; the read message stays read.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil("the message deleted", () -> items(rows) == 2);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(second.getId(), row(rows, 0).getId());
		assertEquals("2", row(rows, 0).getStatus());
	}
}
