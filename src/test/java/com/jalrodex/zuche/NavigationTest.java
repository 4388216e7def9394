/*
 * Tests of the navigation screen: choosing start and end through the InputStartOrEnd picker, each
 * side's search history, a walking route on the plan's map, car navigation to a site, refusals of
 * a missing or identical end, and an end given by site id. Each picker is built from the intent
 * the navigation screen started, and its result is passed back with receiveResult. Dialog choices
 * go through choose, which idles the main looper after each click.
 */
package com.jalrodex.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.jalrodex.zuche.ui.nav.BDNavigatorActivity;
import com.jalrodex.zuche.ui.nearsite.BaiduRoutePlan;
import com.jalrodex.zuche.ui.nearsite.InputStartOrEnd;
import com.jalrodex.zuche.ui.nearsite.NavigationMain;
import com.jalrodex.zuche.ui.nearsite.NearSitesMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 17: navigation from the map's third tab or a site's sheet: start and end, history, routes, car navigation. */
public class NavigationTest extends AppTest {

	static NavigationMain openNavigation() {
		// The third tab of the nearby-sites map starts the navigation screen.
		click(MapTest.openMap(), R.id.tab3);
		return follow(NavigationMain.class);
	}

	/** The place picker the navigation screen opened for a result. */
	static InputStartOrEnd picker(Intent request) {
		return Robolectric.buildActivity(InputStartOrEnd.class, request).setup().get();
	}

	static void search(InputStartOrEnd picker, String word) {
		type(picker, R.id.autoCompleteTextView, word);
		click(picker, R.id.btn_search);
	}

	/** Searches the word in the picker, takes the first place found and hands it back to the navigation screen. */
	static void pick(NavigationMain nav, Intent request, String word) {
		InputStartOrEnd picker = picker(request);
		search(picker, word);
		ListView found = (ListView) picker.findViewById(R.id.lv_result);
		// The search fills the list later, so the tap waits for at least one place; position 0 is
		// then the first place found.
		idleUntil("the places found", () -> found.getAdapter().getCount() > 0);
		found.performItemClick(null, 0, 0);
		idleUntil("the place handed back", picker::isFinishing);
		// The result code and intent are read only once the picker is finishing, so they are the
		// ones it set on the tap.
		shadowOf(nav).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The places in the picker's search history, once it has loaded. */
	@SuppressWarnings("unchecked")
	static List<String> history(InputStartOrEnd picker) {
		ListView list = (ListView) picker.findViewById(R.id.lv_history);
		// The wait needs at least one entry, so this helper can't read an empty history; the test
		// checks that through the no-history view instead.
		idleUntil("the history", () -> list.getAdapter().getCount() > 0);
		List<String> places = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item is read as a map with an "address" entry; an item of any other type fails
			// the cast.
			places.add(((Map<String, Object>) list.getAdapter().getItem(i)).get("address").toString());
		}
		return places;
	}

	static void choose(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		// Idling the main looper runs the work the click posted, so the next dialog or screen
		// exists when the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startAndEndGoIntoTheirHistoryAndAWalkingRouteJoinsThem() {
		NavigationMain nav = openNavigation();
		click(nav, R.id.tv_start);
		pick(nav, nextStarted(InputStartOrEnd.class), "新街口");
		// with no end yet, the end picker follows
		pick(nav, nextStarted(InputStartOrEnd.class), "夫子庙");
		assertEquals("南京市秦淮区中山南路与汉中路交叉口", text(nav, R.id.tv_start));
		assertEquals("南京市秦淮区贡院街152号", text(nav, R.id.tv_end));

		click(nav, R.id.tv_start);
		InputStartOrEnd starts = picker(nextStarted(InputStartOrEnd.class));
		assertTrue(history(starts).contains("新街口"));
		// Each side keeps its own history: the start's holds the start word but not the end's.
		assertFalse(history(starts).contains("夫子庙"));
		starts.finish();
		click(nav, R.id.tv_end);
		InputStartOrEnd ends = picker(nextStarted(InputStartOrEnd.class));
		assertTrue(history(ends).contains("夫子庙"));
		click(ends, R.id.btn_remove);
		idleUntil("the history cleared", () -> ends.findViewById(R.id.tv_no_history_records).getVisibility() == View.VISIBLE);
		ends.finish();

		click(nav, R.id.btn_start_navigation);
		choose(R.id.nav_select_walk);
		BaiduRoutePlan plan = follow(BaiduRoutePlan.class);
		BaiduMap map = MapTest.mapOf(plan, R.id.route_bmapView);
		// The test waits for three overlays on the plan's map, then keeps the last Polyline among
		// them.
		idleUntil("the route", () -> map.getOverlays().size() == 3);
		Polyline line = null;
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Polyline) {
				line = (Polyline) o;
			}
		}
		// The first two points of the line are expected to be the start and end places chosen
		// above.
		LatLng from = line.getPoints().get(0);
		LatLng to = line.getPoints().get(1);
		assertEquals(32.0477, from.latitude, 1e-6);
		assertEquals(118.7851, from.longitude, 1e-6);
		assertEquals(32.0268, to.latitude, 1e-6);
		assertEquals(118.7948, to.longitude, 1e-6);
	}

	@Test
	public void carNavigationToASiteOpensTheGuide() {
		NearSitesMap sites = MapTest.openMap();
		BaiduMap map = MapTest.mapOf(sites, R.id.bmapView);
		idleUntil("the sites", () -> MapTest.markerAt(map, 32.0415, 118.7846) != null);
		map.performMarkerClick(MapTest.markerAt(map, 32.0415, 118.7846));
		app().getLatestPopupWindow().getContentView().findViewById(R.id.btn_navigation).performClick();
		NavigationMain nav = follow(NavigationMain.class);
		assertEquals("南京市秦淮区中山南路88号", text(nav, R.id.tv_end));

		click(nav, R.id.btn_start_navigation);
		choose(R.id.nav_select_car);
		// Car is chosen in one dialog, then nav_select_recommend in the next; choose clicks in
		// whichever dialog is latest.
		choose(R.id.nav_select_recommend);
		BDNavigatorActivity guide = follow(BDNavigatorActivity.class);
		BNRoutePlanNode end = (BNRoutePlanNode) guide.getIntent().getSerializableExtra("routePlanNode");
		// The site's bd09ll position, handed on as GCJ02.
		assertEquals(BNRoutePlanNode.CoordinateType.GCJ02, end.getCoordinateType());
		// These differ from the marker's 32.0415, 118.7846 because of the conversion.
		assertEquals(118.778144, end.getLongitude(), 1e-6);
		assertEquals(32.035355, end.getLatitude(), 1e-6);
		guide.onBackPressed();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void navigationRefusesAMissingEndAndTheSamePlaceAndFindsNoUnknownPlace() {
		NavigationMain nav = openNavigation();
		click(nav, R.id.btn_start_navigation);
		// Neither start nor end is set yet, so the refusal comes before any picker opens.
		assertEquals("起点或终点不能为空！", ShadowToast.getTextOfLatestToast());

		click(nav, R.id.tv_end);
		Intent request = nextStarted(InputStartOrEnd.class);
		InputStartOrEnd picker = picker(request);
		search(picker, "火星基地");
		assertEquals("没有搜索到相关结果！", ShadowToast.getTextOfLatestToast());
		// With no results the result list stays hidden and the history view stays shown.
		assertEquals(View.GONE, picker.findViewById(R.id.ll_result).getVisibility());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.sv_history).getVisibility());

		// my position as the end too
		click(picker, R.id.tv_my_location);
		// My location needs no search: the picker finishes on the tap.
		idleUntil("my position", () -> picker.isFinishing());
		shadowOf(nav).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		click(nav, R.id.btn_start_navigation);
		// The start was never picked and is expected to be my location too, the same as the end,
		// so navigation is refused.
		assertEquals("起点位置与终点位置相同！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOrdersSiteBecomesTheEnd() {
		// as the order screens open it, with the order's pick-up site
		Intent toSite = new Intent(RuntimeEnvironment.getApplication(), NavigationMain.class).putExtra("str_takeNetId", "3");
		NavigationMain nav = Robolectric.buildActivity(NavigationMain.class, toSite).setup().get();
		// The end is filled in only after a lookup by the id in the intent, so the test waits for
		// text.
		idleUntil("the site", () -> text(nav, R.id.tv_end).length() > 0);
		assertEquals("南京市雨花台区玉兰路98号", text(nav, R.id.tv_end));

		Intent toNoSite = new Intent(RuntimeEnvironment.getApplication(), NavigationMain.class).putExtra("str_takeNetId", "999");
		NavigationMain none = Robolectric.buildActivity(NavigationMain.class, toNoSite).setup().get();
		waitToast("网点不存在");
		// An id that matches no site brings a toast and leaves the end empty.
		assertEquals("", text(none, R.id.tv_end));
	}
}
