/*
 * Drives the enterprise consult through the app's own screens with the AppTest helpers. The user
 * picks a brand and model in UIBrandsList, and that pick is handed back to UICompanyMain by hand.
 * The form is then filled on UICompanyInfo and submitted, and the consult is read back from the
 * history list. pickModel depends on the model tap finishing the brand screen with a result. The
 * other tests cover recreating the brand screen, opening the history while signed out, and the
 * screen's refusals of incomplete input.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.jalrodex.zuche.model.bean.EnterpriseCarIntentBean;
import com.jalrodex.zuche.ui.company.UIBrandsList;
import com.jalrodex.zuche.ui.company.UICompanyInfo;
import com.jalrodex.zuche.ui.company.UICompanyMain;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.EnterpriseCarIntent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the enterprise rental consult, from the home tile to the consult history. */
public class EnterpriseTest extends AppTest {

	/** Taps a brand once the brand list is shown, and waits for its models. */
	private static void tapBrand(UIBrandsList brands, int brand) {
		ListView brandLv = (ListView) brands.findViewById(R.id.lv_brand);
		// The wait expects exactly four brands from the replacement server. Any other count waits
		// until idleUntil's 20-second limit fails the test.
		idleUntil("the brands", () -> brandLv.getAdapter() != null && brandLv.getAdapter().getCount() == 4);
		// No row view is passed: the click goes by position, and the position also serves as the
		// row id.
		brandLv.performItemClick(null, brand, brand);
		idleUntil("the models", () -> modelsShown(brands));
	}

	private static boolean modelsShown(UIBrandsList brands) {
		ListView models = (ListView) brands.findViewById(R.id.lv_model);
		// A count above zero means the tapped brand's models came back and were listed.
		return models != null && models.getAdapter().getCount() > 0;
	}

	/** Picks brand and model in UIBrandsList and hands the pick back to the consult screen, as the system would. */
	private static void pickModel(UICompanyMain company, int brand, int model) {
		click(company, R.id.tv_models);
		UIBrandsList brands = follow(UIBrandsList.class);
		tapBrand(brands, brand);
		ListView models = (ListView) brands.findViewById(R.id.lv_model);
		models.performItemClick(null, model, model);
		// The two activities are built separately, so the brand screen's result intent is
		// delivered to the consult screen here.
		assertTrue(brands.isFinishing());
		shadowOf(company).receiveResult(brands.getIntent(), Activity.RESULT_OK, shadowOf(brands).getResultIntent());
	}

	@Test
	public void consultIsSentAndShownInTheHistory() {
		UIMain main = signIn("13800000000", "123456");
		click(main, R.id.main_layout2);
		UICompanyMain company = follow(UICompanyMain.class);
		// Brand 1, model 0 shows as 别克-GL8, as asserted below.
		pickModel(company, 1, 0);
		assertEquals("别克-GL8", text(company, R.id.tv_models));
		type(company, R.id.et_input_content, "3");
		click(company, R.id.switchView); // a driver is needed
		click(company, R.id.btn_next);
		UICompanyInfo info = follow(UICompanyInfo.class);
		// The timestamp makes the firm name unique to this run, so the history row can be matched
		// to it.
		String firm = "测试企业" + System.currentTimeMillis();
		type(info, R.id.et_company_name, firm);
		type(info, R.id.et_contact, "李四");
		type(info, R.id.et_phone, "13960000001");
		click(info, R.id.btn_submit);
		// The dialog titled 提示 is taken as the sign that the consult was sent.
		idleUntil("the sent dialog", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "提示".equals(shadowOf(d).getTitle().toString());
		});

		click(personalCentre(main), R.id.compyixiangRelative);
		EnterpriseCarIntent history = follow(EnterpriseCarIntent.class);
		ListView list = (ListView) history.findViewById(R.id.listview);
		idleUntil("the consults", () -> list.getAdapter().getCount() > 0);
		// The consult just sent is expected as the last row of the history.
		EnterpriseCarIntentBean last = (EnterpriseCarIntentBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals(firm, last.getCompany());
		assertEquals("别克", last.getBrand());
		assertEquals("GL8", last.getCarseries());
		assertEquals("3", last.getCarNum());
		// The tenancy time is not set by this test, so this is the value the screens send without
		// a choice.
		assertEquals("一周以内", last.getTenancytime());
		// The "1" comes from the driver switch turned on above.
		assertEquals("1", last.getDesignated_driver());
	}

	@Test
	public void brandModelsAreShownAgainWhenTheScreenIsRecreated() {
		// Built without a launching intent, directly on the brand screen.
		ActivityController<UIBrandsList> controller = Robolectric.buildActivity(UIBrandsList.class).setup();
		tapBrand(controller.get(), 1);
		// recreate rebuilds the activity, and controller.get() then returns the new instance,
		// which must list the models again.
		controller.recreate();
		idleUntil("the models again", () -> modelsShown(controller.get()));
	}

	@Test
	public void consultHistoryWithoutASignedInUserGoesToSignIn() {
		// freshStart clears Finals.user, so the history screen finishes at once and starts the
		// sign-in screen.
		assertTrue(Robolectric.buildActivity(EnterpriseCarIntent.class).setup().get().isFinishing());
		nextStarted(UILogin.class);
	}

	@Test
	public void consultWithAMissingFieldIsRefusedByTheScreen() {
		UIMain main = launch(UIMain.class);
		click(main, R.id.main_layout2);
		UICompanyMain company = follow(UICompanyMain.class);
		click(company, R.id.btn_next);
		assertEquals("请补全所有信息！", ShadowToast.getTextOfLatestToast());
		// A null means the empty form started no next screen.
		assertNull(app().getNextStartedActivity());

		pickModel(company, 0, 0);
		click(company, R.id.btn_next);
		UICompanyInfo info = follow(UICompanyInfo.class);
		type(info, R.id.et_company_name, "测试企业");
		type(info, R.id.et_contact, "李四");
		// Seven digits fail the phone-number format check, even though the other fields are
		// filled.
		type(info, R.id.et_phone, "1396000");
		click(info, R.id.btn_submit);
		assertEquals("输入的手机号码格式有误！", ShadowToast.getTextOfLatestToast());
		// A contact of one space is refused as missing information.
		type(info, R.id.et_contact, " ");
		click(info, R.id.btn_submit);
		assertEquals("请补全所有信息！", ShadowToast.getTextOfLatestToast());
	}
}
