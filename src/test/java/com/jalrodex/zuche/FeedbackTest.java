/*
 * Opens the feedback page from the home screen's sliding menu, then checks that a suggestion is
 * sent, that a missing contact is refused, and that customer service can be called. The feedback
 * page is shown inside UIMain, so every view is looked up on the main activity.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.main.UIShouYeFragmentDefaultMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 20: feedback from the sliding menu, and the customer-service call offered beside it. */
public class FeedbackTest extends AppTest {

	private static UIMain feedbackScreen() {
		UIMain main = launch(UIMain.class);
		// menu first waits for the adverts, because a home screen left while its request runs
		// toasts a network error.
		menu(main, R.id.sliding_menu_feedback);
		return main;
	}

	@Test
	public void suggestionIsSentAndTheHomeComesBack() {
		UIMain main = feedbackScreen();
		click(main, R.id.rbtn_proposal);
		click(main, R.id.rbtn_clws);
		type(main, R.id.et_contact, "王五");
		type(main, R.id.et_phone_number, "13960000002");
		type(main, R.id.et_content, "希望多开几个网点");
		click(main, R.id.btn_submit);
		waitToast("提交成功，非常感谢您宝贵的建议。因为有您，我们会越来越好。");
		// After sending, the content frame holds the home fragment again.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UIShouYeFragmentDefaultMain);
	}

	@Test
	public void feedbackWithoutContactIsRefused() {
		UIMain main = feedbackScreen();
		click(main, R.id.rbtn_khfw);
		type(main, R.id.et_phone_number, "13960000002");
		type(main, R.id.et_content, "车辆不干净");
		click(main, R.id.btn_submit);
		assertEquals("请输入联系人！", ShadowToast.getTextOfLatestToast());
		// A count of one shows that the refusal was the only toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void customerServiceIsCalledFromTheFeedbackScreen() {
		UIMain main = feedbackScreen();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_action).getVisibility());
		click(main, R.id.btn_action);
		// Confirming the dialog's OK button starts the phone call.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okBtn).performClick();
		Intent call = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}
}
