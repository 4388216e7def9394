/*
 * Collects a pickup branch and pickup and return times for a rental, checks them, and opens
 * UICarList with the chosen values. The branch comes from the launch extras or from the Site that
 * UIChooseSite returns, which activityResult hands to onSelectSite. Each time field opens its own
 * wheel view, which is set up on the first tap only. The car-list button checks the pickup and
 * return times against the current time, a cutoff three days ahead, and each other, and stops at
 * the first failure with a toast.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.Site;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.DateUtil;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.TimeUitl;
import com.jalrodex.zuche.util.UtilLog;

public class UIFenShiMain extends UIParent implements View.OnClickListener {
	/**
	 * Points at the most recently created screen; because it is static, it keeps that reference
	 * after create returns.
	 */
	public static UIFenShiMain instance = null;
	private Button button_choosecar;
	private Spinner cityspinner;// 城市选择
	private Button siteBtn;// 网点选择
	/**
	 * Request code for UIChooseSite; activityResult reads the chosen site only when this code
	 * comes back with RESULT_OK.
	 */
	private final static int CHOOOSE_SITE = 10000;
	private View mDateViewGet = null;
	private View mDateViewReturn = null;

	private TextView quche_timeTv;
	private TextView huanche_timeTv;

	private String getTime;// 取车时间
	private String returnTime;// 还车时间

	/**
	 * Each wheel view is set up once, on its first tap; these flags keep initWheelTimeFour from
	 * running again, so later taps reopen the same wheel with its earlier state.
	 */
	private boolean isInitGetCarTime = false;
	private boolean isInitReturnCarTime = false;
	private String chooseGetCarSiteId;
	private String chooseGetBranchName;
	private final static String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

	private Boolean isFirstZuChe = false;
	String currentTime = "";

	@Override
	protected void create() {
		setContentView(R.layout.ui_main_fenshi);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.main_title1), true, true);
		instance = this;
		cityspinner = (Spinner) findViewById(R.id.cityspinner);

		CityAdapter adapter = new CityAdapter(this);

		cityspinner.setAdapter(adapter);
		cityspinner.setSelection(0);
		// The spinner stays on its first city and is disabled, so the city cannot be changed on
		// this screen.
		cityspinner.setEnabled(false);

		siteBtn = (Button) findViewById(R.id.chooose_site);
		quche_timeTv = (TextView) findViewById(R.id.quche_time);
		huanche_timeTv = (TextView) findViewById(R.id.huanche_time);
		button_choosecar = (Button) findViewById(R.id.button_choosecar);

		// 取车
		mDateViewGet = LayoutInflater.from(UIFenShiMain.this).inflate(
				R.layout.layout_wheel_four, null);

		// 还车
		mDateViewReturn = LayoutInflater.from(UIFenShiMain.this).inflate(
				R.layout.layout_wheel_four, null);

		siteBtn.setOnClickListener(this);
		quche_timeTv.setOnClickListener(this);
		huanche_timeTv.setOnClickListener(this);
		button_choosecar.setOnClickListener(this);

		// The branch is prefilled only when both "siteName" and "siteId" are present; otherwise
		// both fields stay null until a site is picked, and null is what UICarList receives.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("siteName")
				&& bundle.containsKey("siteId")) {
			chooseGetBranchName = bundle.getString("siteName");
			chooseGetCarSiteId = bundle.getString("siteId");
			siteBtn.setText(chooseGetBranchName);
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {
		// The car-list click reads both times from the views again before it uses them.
		getTime = quche_timeTv.getText().toString();
		returnTime = huanche_timeTv.getText().toString();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooose_site:// 选择取车网点
			Bundle rbundle = new Bundle();
			rbundle.putString("sitetype", "1");
			rbundle.putString("goFrom", "fenshisitechoose");
			rbundle.putBoolean("isFirstZuChe", isFirstZuChe);
			// Opened for a result with CHOOOSE_SITE, which activityResult matches to take the
			// returned Site.
			jumpToPage(UIChooseSite.class, rbundle, true, CHOOOSE_SITE, false);
			break;

		case R.id.quche_time:// 选择取车时间
			if (!isInitGetCarTime) {
				initWheelTimeFour(mDateViewGet, (TextView) v, true);
				isInitGetCarTime = true;
			}
			showWheelDialog(mDateViewGet);

			break;

		case R.id.huanche_time:// 选择还车时间
			if (!isInitReturnCarTime) {
				initWheelTimeFour(mDateViewReturn, (TextView) v, false);
				isInitReturnCarTime = true;
			}
			showWheelDialog(mDateViewReturn);
			break;

		case R.id.button_choosecar:
			getTime = quche_timeTv.getText().toString();
			returnTime = huanche_timeTv.getText().toString();

			currentTime = TimeUitl.getCurrentTime();
			// Keeps the first ten characters, the yyyy-MM-dd part, of the time three days ahead;
			// appending " 00:00:00" later makes the cutoff midnight at the start of that day.
			String afterDay = DateUtil.addDay(currentTime, 3).substring(0, 10);
			UtilLog.log(">>curNetTime>>", currentTime);

			// The pickup checks run only when a pickup time was chosen and the current time is
			// known. A failing check shows a toast and breaks out of the switch, so the car list
			// is not opened.
			if (!TextUtils.isEmpty(getTime)) {
				if (!TextUtils.isEmpty(currentTime)) {
					// The shown time has minutes only, so ":00" is added to match the seconds
					// pattern used for the cutoff.
					float compare2 = TimeUitl.compare(getTime + ":00",
							afterDay + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
					UtilLog.log(">>>", ">>>>" + compare2);
					if (compare2 <= 0) {
						Toast.makeText(UIFenShiMain.this, "只可选择3天内的订单", Toast.LENGTH_LONG).show();
						break;
					}

					if (!TextUtils.isEmpty(getTime)) {
						if (TimeUitl.compare(currentTime, getTime, YYYY_MM_DD_HH_MM) <= 0) {
							Toast.makeText(UIFenShiMain.this, "取车时间不能小于当前时间", Toast.LENGTH_LONG)
									.show();
							break;
						}
					}
				}
			}

			// A return time exactly at the cutoff passes, because only a negative result rejects
			// it here.
			if (!TextUtils.isEmpty(returnTime)) {
				if (!TextUtils.isEmpty(currentTime)) {

					if (!TextUtils.isEmpty(returnTime)) {
						if (TimeUitl.compare(currentTime, returnTime,
								YYYY_MM_DD_HH_MM) <= 0) {
							Toast.makeText(UIFenShiMain.this, "还车时间不能小于当前时间",
									Toast.LENGTH_LONG).show();
							break;
						}
					}

					float compare2 = TimeUitl.compare(returnTime + ":00",
							afterDay + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
					UtilLog.log(">>>", ">>2>>" + compare2);
					if (compare2 < 0) {
						Toast.makeText(UIFenShiMain.this, "只可选择3天内的订单", Toast.LENGTH_LONG).show();
						break;
					}
				}
			}

			if (!TextUtils.isEmpty(getTime) && !TextUtils.isEmpty(returnTime)) {
				float compare = TimeUitl.compare(getTime, returnTime,
						YYYY_MM_DD_HH_MM);
				// && binds tighter than ||, so this reads compare <= 0, or 0 < compare < 1, or
				// compare > 72. For example, 0.5 gives the under-one-hour toast, 80 gives the
				// three-day toast, -2 gives the return-after-pickup toast, and 5 passes.
				if (compare <= 0 || compare < 1 && compare > 0 || compare > 72) {
					if (compare < 1 && compare > 0) {
						Toast.makeText(UIFenShiMain.this, "车辆预订不能少于1小时",
								Toast.LENGTH_LONG).show();
					} else if (compare > 72) {
						Toast.makeText(UIFenShiMain.this, "只可选择3天内的订单", Toast.LENGTH_LONG)
								.show();
					} else if (compare == 0) {
						Toast.makeText(UIFenShiMain.this, "还车时间需大于取车时间", Toast.LENGTH_LONG)
								.show();
					} else if (compare < 0) {
						Toast.makeText(UIFenShiMain.this, "还车时间需大于取车时间", Toast.LENGTH_LONG)
								.show();
					}

					break;
				}

			}

			// Times that were never chosen are sent as empty strings, because the checks above
			// skip empty values.
			Bundle bundle = new Bundle();
			bundle.putString("chooseGetCarSiteId", chooseGetCarSiteId);
			bundle.putString("chooseGetBranchName", chooseGetBranchName);
			bundle.putString("getTime", getTime);
			bundle.putString("returnTime", returnTime);

			jumpToPage(UICarList.class, bundle, false);

			break;

		case R.id.top_back:
			this.finish();
			break;

		case R.id.top_help:
			Bundle helpBundle = new Bundle();
			helpBundle.putInt("help_type", 2);
			jumpToPage(UIHelpDetail.class, helpBundle, false);
			break;
		case R.id.top_action:

			DialogUtil.callPhone(this, null, null, null, null);
			break;

		}
	}

	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		// Other results, and a missing "site_choose" extra, leave the current branch as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case CHOOOSE_SITE:
				if (data != null && data.getExtras() != null
						&& data.getExtras().getSerializable("site_choose") != null) {

					Site site = (Site) data.getExtras().getSerializable(
							"site_choose");
					onSelectSite(site);

				}
				break;

			}
		}
	}

	/**
	 * Overwrites both the name and the id, so the button text and the id sent to UICarList stay
	 * paired.
	 */
	private void onSelectSite(Site site) {
		chooseGetBranchName = site.getName();
		siteBtn.setText(site.getName());
		chooseGetCarSiteId = site.getId();
	}

}
