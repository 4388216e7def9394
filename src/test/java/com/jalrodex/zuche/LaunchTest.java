/*
 * Robolectric tests of the app's launch against the stub server. They cover the home screen's
 * tiles and an adverts gallery whose first item opens UIAction with an http URL, a user saved
 * before launch being signed in, and the loading screen closing with a network-error toast while
 * the server is stopped. The server helper runs the stub's shell scripts, and the outage test
 * restarts the server in a finally block so later tests find it running.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.UILoading;
import com.jalrodex.zuche.ui.main.UIAction;
import com.jalrodex.zuche.ui.main.UIMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.util.Map;

public class LaunchTest extends AppTest {

	@Test
	public void launchShowsTilesAndTheServersAdverts() {
		UIMain main = launch(UIMain.class);
		assertNotNull(main.findViewById(R.id.main_layout1));
		assertNotNull(main.findViewById(R.id.main_layout6));
		Gallery adverts = (Gallery) main.findViewById(R.id.imagesGallery);
		// The adapter may still be null before the adverts arrive, so the wait checks for it
		// before counting three.
		idleUntil("the adverts", () -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 3);
		adverts.performItemClick(null, 0, 0);
		assertTrue(nextStarted(UIAction.class).getStringExtra("contentUrl").startsWith("http://"));
	}

	@Test
	public void rememberedUserIsSignedInAtLaunch() {
		// User 1 is saved before launch, so the launch itself has to sign in and fill Finals.user
		// with that user.
		MyApplication.getInstance().saveUserInfo(1, "1");
		launch(UIMain.class);
		assertEquals("13800000000", Finals.user.getPhone());
	}

	@Test
	public void launchWithServerDownToastsAndCloses() throws Exception {
		String bind = InetAddress.getByName("www.rental-service.example").getHostAddress();
		String dir = new File(System.getProperty("server.log")).getParent();
		server("stop.sh", bind, dir);
		try {
			UILoading loading = startLauncher();
			idleUntil("the launch to close", loading::isFinishing);
			assertEquals("网络异常，请求重新尝试!", ShadowToast.getTextOfLatestToast());
		} finally {
			server("start.sh", bind, dir);
		}
	}

	private static void server(String script, String bind, String dir) throws Exception {
		ProcessBuilder pb = new ProcessBuilder("bash", "stubs/server/" + script)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD);
		Map<String, String> env = pb.environment();
		env.put("SERVER_BIND", bind);
		env.put("SERVER_DIR", dir);
		// Script output is discarded, so a nonzero exit status is the only failure this check
		// sees.
		assertEquals(0, pb.start().waitFor());
	}
}
