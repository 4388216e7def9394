package com.jalrodex.zuche;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.ui.UILoading;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.main.UIMain;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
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
}
