/*
 * Drives the main screen's sliding menu and checks where each item leads: the help list and one
 * help page, the personal centre, the about page, and the contact page with its map marker. Each
 * web page is checked by fetching the URL its web view last loaded over HTTP and searching the
 * text for a heading. That URL must answer with status 200.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.help.UIHelpMain;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.personcenter.UIConnectOur;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.set.UIAbout;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 2 and 20: the sliding menu's help pages, about us and contact us, and its way to the personal centre. */
public class AboutHelpTest extends AppTest {

	/** The page the screen's web view loaded, fetched as the web view would: its text. */
	private static String page(Activity screen) throws Exception {
		String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The URL is the assertion message, so a failing status names the page.
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void helpItemOpensItsPage() throws Exception {
		UIMain main = launch(UIMain.class);
		menu(main, R.id.sliding_menu_help);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UIHelpMain);
		// Choosing an item swaps the content fragment and closes the menu.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		click(main, R.id.help_caruseTv);
		UIHelpDetail help = follow(UIHelpDetail.class);
		// The title text set by the screen ends with a space.
		assertEquals("车辆使用 ", text(help, R.id.top_title));
		assertTrue(page(help).contains("<h3>车辆使用</h3>"));
	}

	@Test
	public void personalCentreItemOpensThePersonalCentre() {
		menu(launch(UIMain.class), R.id.sliding_menu_personal);
		follow(UIMe.class);
	}

	@Test
	public void aboutUsAndContactUs() throws Exception {
		UIMain main = launch(UIMain.class);
		menu(main, R.id.sliding_menu_about);
		click(main, R.id.aboutTv);
		assertTrue(page(follow(UIAbout.class)).contains("<h3>关于我们</h3>"));
		click(main, R.id.connectTv);
		UIConnectOur contact = follow(UIConnectOur.class);
		// The first marker on the contact map is the office, and its position is compared to six
		// decimal places.
		Marker office = ((MapView) contact.findViewById(R.id.mv_cotract_us)).getMap().getMarkers().get(0);
		assertEquals(32.073283, office.getPosition().latitude, 1e-6);
		assertEquals(118.665416, office.getPosition().longitude, 1e-6);
	}
}
