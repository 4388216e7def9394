package com.jalrodex.zuche;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.service.http.task.MyAsyncTask;
import com.jalrodex.zuche.service.http.task.MyThreadPool;
import com.jalrodex.zuche.ui.UILoading;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.login.UIRegist;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.personcenter.UIMyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its host does: the Application and the launcher from the manifest, against the
 * replacement server (stubs/server, started before the tests). Started activities are created here
 * as the system would create them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The app's statics outlive one test in the same sandbox: each test starts signed out, as a fresh start. */
	@Before
	public void freshStart() {
		Finals.user = null;
		UILoading.isneedupdate = true;
	}

	/** A test that moves the stand-in location leaves it at its setting again. */
	@After
	public void locationFromTheSetting() {
		System.clearProperty("baidu.location");
	}

	/** Lets the main looper run until the condition holds (replies come back from JSONTask's pool). */
	public static void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets every request in flight come back and reach its screen, with the requests those replies send. */
	public static void settle() {
		ThreadPoolExecutor pool;
		try {
			Field field = MyAsyncTask.class.getDeclaredField("pool");
			field.setAccessible(true);
			pool = ((MyThreadPool) field.get(null)).THREAD_POOL_EXECUTOR;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		idleUntil("the requests in flight", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	public static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Waits until the app starts an activity of the class, and gives its intent. */
	public static Intent nextStarted(Class<? extends Activity> cls) {
		final Intent[] next = new Intent[1];
		idleUntil(cls.getSimpleName() + " to be started", () -> {
			Intent i = app().getNextStartedActivity();
			while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName()))) {
				i = app().getNextStartedActivity();
			}
			next[0] = i;
			return i != null;
		});
		return next[0];
	}

	/** Waits for the next activity of the class that the app starts, and creates it as the system would. */
	public static <T extends Activity> T follow(Class<T> cls) {
		return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
	}

	/** The launcher from the manifest, created as the system creates it. */
	public static UILoading startLauncher() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalrodex.zuche");
		assertNotNull("launcher in the manifest", launcher);
		return Robolectric.buildActivity(UILoading.class, launcher).setup().get();
	}

	/** The launcher, run until it opens the main screen. */
	public static <T extends Activity> T launch(Class<T> main) {
		startLauncher();
		return follow(main);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A text of the pop-up window shown last. */
	public static String popupText(int id) {
		PopupWindow popup = app().getLatestPopupWindow();
		assertTrue("the pop-up shown", popup.isShowing());
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	public static void waitToast(String text) {
		idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The rows of a list, without its header and footer. */
	public static int items(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * A sliding-menu item, once the home screen has its adverts: a home screen left while its
	 * request runs gets the cancelled request as a network error, and toasts without its activity.
	 */
	public static void menu(UIMain main, int item) {
		Gallery adverts = (Gallery) main.findViewById(R.id.imagesGallery);
		idleUntil("the adverts", () -> adverts.getAdapter() != null && adverts.getAdapter().getCount() > 0);
		click(main, R.id.ivTitleBtnLeft);
		assertTrue("the menu shown", main.getSlidingMenu().isMenuShowing());
		click(main, item);
	}

	/** The personal centre from the home tile. */
	public static UIMe personalCentre(UIMain main) {
		click(main, R.id.main_layout4);
		return follow(UIMe.class);
	}

	/** The account from the personal centre, once its balance is shown. */
	public static UIMyAccount account(UIMe me) {
		click(me, R.id.myaccountRelative);
		UIMyAccount account = follow(UIMyAccount.class);
		idleUntil("the balance", () -> !text(account, R.id.usefullTv).isEmpty());
		return account;
	}

	/** Signs in through the login screen that the home tile "my car" opens for a signed-out user; back on the main screen. */
	public static UIMain signIn(String phone, String pwd) {
		UIMain main = launch(UIMain.class);
		click(main, R.id.main_layout5);
		UILogin login = follow(UILogin.class);
		type(login, R.id.login_mobile, phone);
		type(login, R.id.login_pwd, pwd);
		click(login, R.id.login_login);
		idleUntil("sign-in", () -> Finals.user != null);
		return main;
	}

	/** A phone number no other run has registered (139 2 ...). */
	public static String newPhone() {
		return String.format("1392%07d", (System.nanoTime() / 1000) % 10000000);
	}

	/** Registers the phone through the sign-in screen's register link; the app goes on to certification. */
	public static void register(String phone, String pwd) {
		click(launch(UIMain.class), R.id.main_layout5);
		click(follow(UILogin.class), R.id.login_register);
		UIRegist regist = follow(UIRegist.class);
		type(regist, R.id.login_mobile, phone);
		click(regist, R.id.b_sendcode);
		waitToast("验证码已发送，请注意查收");
		type(regist, R.id.regist_pwd, pwd);
		type(regist, R.id.regist_code, smsCode(phone, "register"));
		click(regist, R.id.login_register);
		waitToast("注册成功，请进行实名认证");
	}

	/** A new user, registered and signed in; back on the main screen. */
	public static UIMain newUser() {
		String phone = newPhone();
		register(phone, "abc123");
		return signIn(phone, "abc123");
	}

	/** The last SMS code the replacement sent to the phone for the purpose, read from its log as a phone shows it. */
	public static String smsCode(String phone, String purpose) {
		String code = null;
		try {
			List<String> lines = Files.readAllLines(Paths.get(System.getProperty("server.log")), StandardCharsets.UTF_8);
			for (String line : lines) {
				if (line.startsWith("SMS " + phone + " " + purpose + " ")) {
					code = line.substring(line.lastIndexOf(' ') + 1);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		assertNotNull("SMS code for " + phone, code);
		return code;
	}

	/** How many lines of the replacement's log name the path (its requests). */
	public static long requests(String path) {
		try {
			return Files.readAllLines(Paths.get(System.getProperty("server.log"))).stream().filter(l -> l.contains(path)).count();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
