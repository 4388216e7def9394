/*
 * Tests both upgrade paths by setting the static MyApplication.versionCode to "0" so that the
 * server's version 1 counts as newer. The launcher path downloads the package and hands it to the
 * installer. The about screen's check either reports the newest version or opens UIUpgrade. Each
 * instance captures the code before its test changes it, and the @After method puts it back so
 * later tests see the app's own version.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.UILoading;
import com.jalrodex.zuche.ui.UIUpgrade;
import com.jalrodex.zuche.ui.main.UIMain;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

/** Job 1's upgrade download and job 20's version check: the server's newest version is the app's own (1). */
public class UpgradeTest extends AppTest {

	/**
	 * Read when the test instance is built, before the test changes the static.
	 */
	private final String ownVersion = MyApplication.versionCode;

	@After
	public void ownVersionBack() {
		MyApplication.versionCode = ownVersion;
	}

	@Test
	public void olderAppDownloadsTheUpgradeAndHandsItToTheInstaller() throws Exception {
		// "0" is below the server's 1, so the check offers the upgrade.
		MyApplication.versionCode = "0";
		UILoading loading = startLauncher();
		UIUpgrade upgrade = follow(UIUpgrade.class);
		assertTrue(text(upgrade, R.id.up_msg).startsWith("发现新版本 1.0"));
		click(upgrade, R.id.textView_up_now);
		Intent[] install = new Intent[1];
		// The slot keeps the installer intent the lambda sees once the download ends.
		idleUntil("the installer", () -> (install[0] = app().getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The launcher, told that the installer runs, closes.
		shadowOf(loading).receiveResult(upgrade.getIntent(), Activity.RESULT_OK, shadowOf(upgrade).getResultIntent());
		assertTrue(loading.isFinishing());
		// The downloaded file is the server's package of version 1.
		File apk = new File(install[0].getData().getPath());
		// The package is a zip whose first entry, version.txt, names version 1.
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
			assertEquals("version.txt", zip.getNextEntry().getName());
			assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).startsWith("versionCode=1\n"));
		}
	}

	@Test
	public void aboutVersionCheckSaysNewestOrOffersTheUpgrade() {
		UIMain main = launch(UIMain.class);
		menu(main, R.id.sliding_menu_about);
		click(main, R.id.versionTv);
		// With the app's own version the check only reports the newest version.
		waitToast("您当前使用的是最新版本!");

		MyApplication.versionCode = "0";
		click(main, R.id.versionTv);
		// After lowering the version, the same click opens UIUpgrade with the "upgrade" extra.
		assertTrue(nextStarted(UIUpgrade.class).hasExtra("upgrade"));
	}
}
