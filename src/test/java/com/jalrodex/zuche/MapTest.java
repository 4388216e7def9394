/*
 * Tests of the nearby-sites map opened from the home tile, finding and tapping markers through the
 * map view's BaiduMap. The faked fix comes from the "baidu.location" system property, which is set
 * before the screen starts. openMap, mapOf and markerAt are also used by NavigationTest. The tests
 * cover the site markers and a site's sheet leading to booking, a place search handing its chosen
 * place back to the map, and a gas station leading to navigation.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.nearsite.JiaYouSiteList;
import com.jalrodex.zuche.ui.nearsite.NavigationMain;
import com.jalrodex.zuche.ui.nearsite.NearSitesMap;
import com.jalrodex.zuche.ui.nearsite.PoiSearchReultList;

import org.junit.Test;
import org.robolectric.Robolectric;


/** Job 16: the nearby sites on a map, gas stations and place search, from the home tile "nearby sites". */
public class MapTest extends AppTest {

	/** The home tile "nearby sites". */
	static NearSitesMap openMap() {
		UIMain main = launch(UIMain.class);
		click(main, R.id.main_layout3);
		return follow(NearSitesMap.class);
	}

	static BaiduMap mapOf(Activity activity, int id) {
		// The view with the given id must be a MapView, or the cast throws.
		return ((MapView) activity.findViewById(id)).getMap();
	}

	/** The marker a tap at the point hits: the topmost (highest z-index, then the last put). */
	static Marker markerAt(BaiduMap map, double lat, double lng) {
		Marker found = null;
		// Positions within 1e-6 degrees count as the point. With equal z-index the later marker in
		// getMarkers order wins because of the >=, and null means no marker is there.
		for (Marker m : map.getMarkers()) {
			if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6
					&& (found == null || m.getZIndex() >= found.getZIndex())) {
				found = m;
			}
		}
		return found;
	}

	@Test
	public void mapMarksTheSitesNearTheReportedPositionAndASiteShowsItsSheet() {
		System.setProperty("baidu.location", "32.0630,118.7794");
		// The count is read before the screen opens, so the wait below only passes after a new
		// by-position request has been made.
		long byPosition = requests("/client/getBranchListByPosition.do");
		NearSitesMap activity = openMap();
		BaiduMap map = mapOf(activity, R.id.bmapView);
		// the city's sites on resume, and the sites near the first fix: one marker a site
		idleUntil("the sites near the fix", () -> requests("/client/getBranchListByPosition.do") > byPosition
				&& map.getMarkers().size() == 8);
		assertEquals(32.0630, map.getLocationData().latitude, 1e-6);
		assertEquals(118.7794, map.getLocationData().longitude, 1e-6);

		// The topmost marker at the fix is expected to be a site's, and tapping it opens that
		// site's sheet as a popup window.
		map.performMarkerClick(markerAt(map, 32.0630, 118.7794));
		assertEquals("网点名称：鼓楼广场网点", popupText(R.id.tv_title));
		assertEquals("地址：南京市鼓楼区中山路201号", popupText(R.id.tv_address));
		app().getLatestPopupWindow().getContentView().findViewById(R.id.btn_reservation).performClick();
		assertEquals("2", nextStarted(UIFenShiMain.class).getStringExtra("siteId"));
	}

	@Test
	public void placeSearchListsTheMatchingPlacesAndAnUnknownWordNone() {
		NearSitesMap activity = openMap();
		BaiduMap map = mapOf(activity, R.id.bmapView);
		idleUntil("the sites", () -> map.getMarkers().size() > 0);

		type(activity, R.id.et_input, "火星基地");
		click(activity, R.id.btn_search);
		// An unknown word starts no result list.
		assertNull(app().getNextStartedActivity());

		type(activity, R.id.et_input, "加油站");
		click(activity, R.id.btn_search);
		Intent request = nextStarted(PoiSearchReultList.class);
		// The list is built from the request the map sent, and its result code and intent are
		// handed back by hand with receiveResult.
		PoiSearchReultList list = Robolectric.buildActivity(PoiSearchReultList.class, request).setup().get();
		ListView places = (ListView) list.findViewById(R.id.listview_poi_search);
		assertEquals(5, places.getAdapter().getCount());
		// Position 2 is the place whose marker and info window the next lines check.
		places.performItemClick(null, 2, 2);
		shadowOf(activity).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// 中石化加油站(龙蟠中路站) is marked and the map centred on it
		Marker place = markerAt(map, 32.0369, 118.8112);
		assertEquals(32.0369, map.getMapStatus().target.latitude, 1e-6);
		map.performMarkerClick(place);
		assertEquals("中石化加油站(龙蟠中路站)(南京市秦淮区龙蟠中路260号)",
				((TextView) map.getInfoWindow().getView()).getText().toString());
	}

	@Test
	public void gasStationsAreMarkedAndOneLeadsToNavigation() {
		click(openMap(), R.id.tab2);
		JiaYouSiteList activity = follow(JiaYouSiteList.class);
		BaiduMap map = mapOf(activity, R.id.bmapView);
		idleUntil("the stations", () -> map.getMarkers().size() >= 4);
		map.performMarkerClick(markerAt(map, 32.0301, 118.7402));
		// The test waits for a popup window before reading the station's sheet from it.
		idleUntil("the station's sheet", () -> app().getLatestPopupWindow() != null);
		assertEquals("加油站名称：中石化加油站(江东中路站)", popupText(R.id.tv_title));
		app().getLatestPopupWindow().getContentView().findViewById(R.id.btn_navigation).performClick();
		NavigationMain nav = follow(NavigationMain.class);
		assertEquals("南京市建邺区江东中路与集庆门大街交叉口", text(nav, R.id.tv_end));
	}
}
