/*
 * Runs whole account journeys from the main screen: register, sign in, password reset and change,
 * profile editing, avatar upload, real-name certification and sign out. Tests that need a fresh
 * user register a new phone number and read the issued SMS codes through smsCode. They wait on
 * toasts or screen text with waitToast and idleUntil before checking results. Finals.user holds
 * the signed-in user, so tests assert on it directly and clear it to force a new sign-in.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.login.UIProcalDetail;
import com.jalrodex.zuche.ui.login.UIRegist;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.UICertification;
import com.jalrodex.zuche.ui.personcenter.UIChangePwd;
import com.jalrodex.zuche.ui.personcenter.UIForgetPwd;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.personcenter.UIMyProfile;
import com.jalrodex.zuche.ui.personcenter.UIMyProfileInput;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Account jobs from the app's start: register, sign in and out, passwords, profile, real-name certification. */
public class AccountTest extends AppTest {

	@Test
	public void registerWithTheSentCodeThenSignInAndSeeThePersonalCentre() throws IOException {
		String phone = newPhone();
		UIMe me = personalCentre(launch(UIMain.class));
		// Before sign-in, the personal centre shows its not-signed-in layout.
		assertEquals(View.VISIBLE, me.findViewById(R.id.noLoginLayout).getVisibility());
		click(me, R.id.goLoginBtn);
		click(follow(UILogin.class), R.id.login_register);
		UIRegist regist = follow(UIRegist.class);
		click(regist, R.id.login_procol);
		UIProcalDetail agreement = follow(UIProcalDetail.class);
		// The agreement loads from the app's assets, and opening the asset proves the file is
		// packaged.
		assertEquals("file:///android_asset/help/agreement.html",
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
		agreement.getAssets().open("help/agreement.html").close();

		type(regist, R.id.login_mobile, phone);
		click(regist, R.id.b_sendcode);
		waitToast("验证码已发送，请注意查收");
		type(regist, R.id.regist_pwd, "abc123");
		String code = smsCode(phone, "register");
		// Picks a code certain to differ from the real one, so the wrong-code toast always
		// follows.
		type(regist, R.id.regist_code, code.equals("000000") ? "111111" : "000000");
		click(regist, R.id.login_register);
		waitToast("验证码错误");
		type(regist, R.id.regist_code, code);
		click(regist, R.id.login_register);
		waitToast("注册成功，请进行实名认证");
		// Registration goes straight to certification and passes along where it came from and the
		// phone.
		Intent certification = nextStarted(UICertification.class);
		assertEquals("register", certification.getStringExtra("goFrom"));
		assertEquals(phone, certification.getStringExtra("phoneNumber"));

		UIMe signedIn = personalCentre(signIn(phone, "abc123"));
		assertEquals(View.GONE, signedIn.findViewById(R.id.noLoginLayout).getVisibility());
		// The phone text fills in only when the user query returns.
		idleUntil("the user's phone", () -> phone.equals(text(signedIn, R.id.phoneTv)));
	}

	@Test
	public void signInRefusesAnEmptyPhoneAndAWrongPassword() {
		UIMain main = launch(UIMain.class);
		click(main, R.id.main_layout5);
		UILogin login = follow(UILogin.class);
		type(login, R.id.login_pwd, "123456");
		click(login, R.id.login_login);
		// The empty phone is caught locally, so the toast is there at once without waiting.
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_mobile, "13800000000");
		type(login, R.id.login_pwd, "654321");
		click(login, R.id.login_login);
		waitToast("密码错误");
		// A refused sign-in leaves no stored user.
		assertNull(Finals.user);
	}

	@Test
	public void resetAForgottenPasswordAndSignInWithTheNewOne() {
		String phone = newPhone();
		// The account exists before the journey starts again at the main screen.
		register(phone, "abc123");
		click(launch(UIMain.class), R.id.main_layout5);
		UILogin login = follow(UILogin.class);
		click(login, R.id.forgetPwdTv);
		UIForgetPwd forget = follow(UIForgetPwd.class);
		type(forget, R.id.login_mobile, phone);
		click(forget, R.id.b_sendcode);
		waitToast("验证码已发送，请注意查收");
		type(forget, R.id.regist_code, smsCode(phone, "reset"));
		click(forget, R.id.nextBtn);
		// The new-password fields appear only once the code has been accepted.
		assertEquals(View.VISIBLE, forget.findViewById(R.id.newpasswordlayout).getVisibility());
		type(forget, R.id.newpwd, "new456");
		type(forget, R.id.confirmnewpasswordET, "new456");
		click(forget, R.id.sureBtn);
		waitToast("找回密码成功");
		// Success returns to the sign-in screen.
		nextStarted(UILogin.class);

		signIn(phone, "new456");
		assertEquals(phone, Finals.user.getPhone());
	}

	@Test
	public void changeThePasswordRefusingAWrongCurrentOne() {
		String phone = newPhone();
		register(phone, "abc123");
		UIMe me = personalCentre(signIn(phone, "abc123"));
		click(me, R.id.btn_modify_password);
		UIChangePwd change = follow(UIChangePwd.class);
		type(change, R.id.oldpwd, "wrong1");
		type(change, R.id.newpwd, "new789");
		type(change, R.id.confirmnewpasswordET, "new789");
		click(change, R.id.sureBtn);
		waitToast("原密码错误");
		type(change, R.id.oldpwd, "abc123");
		click(change, R.id.sureBtn);
		waitToast("修改密码成功");
		nextStarted(UIMain.class);

		// Clearing the user makes the next sign-in, with the new password, start from a signed-out
		// state.
		Finals.user = null;
		signIn(phone, "new789");
		assertEquals(phone, Finals.user.getPhone());
	}

	/** The profile from the personal centre, once its query has come back. */
	private static UIMyProfile openProfile(UIMe me, String phone) {
		click(me, R.id.ll_my_info);
		UIMyProfile profile = follow(UIMyProfile.class);
		// Waiting on the phone text ensures the profile query has filled the screen before fields
		// are read.
		idleUntil("the profile", () -> phone.equals(text(profile, R.id.tv_phone_number)));
		return profile;
	}

	/** Picks a row of the gender or income list that the profile shows. */
	private static void pickRow(int position) {
		ListView list = (ListView) app().getLatestPopupWindow().getContentView().findViewById(R.id.lv_content);
		// The view argument is null, so the list's listener has to act on the position alone.
		list.performItemClick(null, position, position);
		// Idling the main looper runs what the click queued, so the screen shows the pick before
		// the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void save(UIMyProfile profile) {
		// Resetting toasts stops an earlier success toast from satisfying the wait.
		ShadowToast.reset();
		click(profile, R.id.top_action);
		waitToast("资料修改成功");
		// Finishing makes the next openProfile start a new screen with a fresh query.
		profile.finish();
	}

	@Test
	public void editTheProfileThroughItsPickersAndInputScreenAndSeeItAfterAProfileQuery() {
		String phone = newPhone();
		register(phone, "abc123");
		UIMe me = personalCentre(signIn(phone, "abc123"));
		UIMyProfile profile = openProfile(me, phone);
		click(profile, R.id.ll_gender);
		// These picks, row 1 for gender and row 2 for income, must read as the values asserted
		// below.
		pickRow(1);
		click(profile, R.id.ll_income_levels);
		pickRow(2);
		click(profile, R.id.ll_birthday);
		// Confirming the date dialog unchanged sets a yyyy-MM-dd birthday, which is kept for the
		// later comparison.
		profile.mDialog.findViewById(R.id.btn_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String birthday = text(profile, R.id.tv_birthday);
		assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("女 5000-1w", text(profile, R.id.tv_gender) + " " + text(profile, R.id.tv_income_levels));
		save(profile);

		// A later save of the nickname alone keeps what was saved before (the screen sends its birthday as "").
		UIMyProfile second = openProfile(me, phone);
		click(second, R.id.ll_nickname);
		// The nickname editor is started for result, so the test builds it from that intent and
		// hands its result back by hand.
		Intent started = shadowOf(second).getNextStartedActivityForResult().intent;
		UIMyProfileInput input = Robolectric.buildActivity(UIMyProfileInput.class, started).setup().get();
		type(input, R.id.et_profile_input, "小明");
		click(input, R.id.top_action);
		// Saving in the input screen finishes it, with the typed text as its result.
		assertTrue(input.isFinishing());
		shadowOf(second).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertEquals("小明", text(second, R.id.tv_nickname));
		save(second);

		UIMyProfile third = openProfile(me, phone);
		// Every earlier field must survive the nickname-only save.
		assertEquals("小明 女 5000-1w " + birthday, text(third, R.id.tv_nickname) + " " + text(third, R.id.tv_gender)
				+ " " + text(third, R.id.tv_income_levels) + " " + text(third, R.id.tv_birthday));

		// A gender change left unsaved is not sent with a later save of the income.
		click(third, R.id.ll_gender);
		pickRow(0);
		click(third, R.id.top_back);
		// Backing out asks for confirmation, and okBtn leaves without saving the gender pick.
		RentTest.tipDialog().findViewById(R.id.okBtn).performClick();
		UIMyProfile fourth = openProfile(me, phone);
		click(fourth, R.id.ll_income_levels);
		pickRow(1);
		save(fourth);
		// The earlier value is still stored, so the unsaved pick was never sent.
		assertEquals("女", text(openProfile(me, phone), R.id.tv_gender));
	}

	/** A JPEG written where the app may read it. */
	private static File writePicture(File file) throws IOException {
		// Parent directories are created so the picture can go anywhere the test chooses.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 800x500 bitmap at JPEG quality 90 gives a real, decodable picture file.
			Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void changeTheAvatarThroughTheAlbumAndTheCropAndSeeItServed() throws IOException {
		String phone = newPhone();
		register(phone, "abc123");
		UIMe me = personalCentre(signIn(phone, "abc123"));
		UIMyProfile profile = openProfile(me, phone);
		// The avatar flow runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(profile, R.id.headerImg);
		app().getLatestPopupWindow().getContentView().findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		File chosen = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg"));
		// The album's answer is a file URI pointing at the written picture.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The crop request must carry the picked picture's URI.
		assertEquals(Uri.fromFile(chosen), crop.getData());
		// The crop step is answered by writing a picture to the output path the screen asked for.
		writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("资料修改成功");

		profile.finish();
		openProfile(me, phone);
		// The served avatar path contains the user id, and the wait ends once a request starting
		// with it has been recorded.
		String head = "GET /sbdcar/img/head" + Finals.user.getId() + "_";
		idleUntil("the avatar served", () -> requests(head) > 0);
	}

	/** Hands the screen a picture as the album's answer to its pick request. */
	private static void pickPicture(UICertification screen, int imageId, File picture) {
		ImageView view = (ImageView) screen.findViewById(imageId);
		// The old drawable is kept so the wait below ends when the picked picture has been swapped
		// in.
		Object before = view.getDrawable();
		click(screen, imageId);
		PopupWindow menu = app().getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The picked picture is loaded after the result, so the test waits for the drawable object
		// to change.
		idleUntil("the picked picture", () -> view.getDrawable() != before);
	}

	@Test
	public void certifyAfterRegisteringWithTwoPicturesAndSeeItPendingInThePersonalCentre() throws IOException {
		String phone = newPhone();
		register(phone, "abc123");
		File picture = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg"));
		// Registration itself started the certification screen, which follow now takes up.
		UICertification cert = follow(UICertification.class);
		assertEquals("(未认证)", text(cert, R.id.tv_status));
		// This number passes IdcardValidator's 18-digit rule: the weighted sum is 167, remainder 2
		// mod 11, so the final character is X.
		type(cert, R.id.et_input_id_number, "11010519491231002X");
		pickPicture(cert, R.id.iv_id_card_positive, picture);
		pickPicture(cert, R.id.iv_drving_card, picture);
		click(cert, R.id.btn_submit);
		waitToast("认证信息已提交，请耐心等待审核");
		// A successful submit closes the screen.
		assertTrue(cert.isFinishing());

		UIMe me = personalCentre(signIn(phone, "abc123"));
		click(me, R.id.shimingrenzRelative);
		UICertification again = follow(UICertification.class);
		// Reopened after submission, the status reads pending and the submit button is hidden.
		idleUntil("the pending status", () -> "(待审核)".equals(text(again, R.id.tv_status)));
		assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
	}

	@Test
	public void signOutLeavesThePersonalCentreSignedOut() {
		UIMe me = personalCentre(signIn("13800000000", "123456"));
		click(me, R.id.logoutBtn);
		// The sign-out confirmation is the latest alert dialog, and its okBtn confirms.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.okBtn).performClick();
		nextStarted(UILogin.class);
		assertNull(Finals.user);

		UIMe after = personalCentre(launch(UIMain.class));
		assertEquals(View.VISIBLE, after.findViewById(R.id.noLoginLayout).getVisibility());
		// After sign-out, the personal centre shows the signed-out layout and hides the sign-out
		// button.
		assertEquals(View.GONE, after.findViewById(R.id.logoutBtn).getVisibility());
	}
}
