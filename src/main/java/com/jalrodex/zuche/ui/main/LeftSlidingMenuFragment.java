/*
 * A side-menu fragment that inflates the menu layout, routes taps on its five items through one
 * click listener and shows the app version from MyApplication.versionName. Home, help, feedback
 * and about each build a new content fragment, mark only the tapped item as selected and pass the
 * fragment to the hosting UIMain through switchContent. The personal item instead starts UIMe
 * without changing the content or the selection.
 */
package com.jalrodex.zuche.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.help.UIHelpMain;
import com.jalrodex.zuche.ui.personcenter.UIMe;
import com.jalrodex.zuche.ui.set.UIAboutMain;
import com.jalrodex.zuche.ui.suggestion.UISuggesionMain;

/**
 * Left menu. A tap on one of four items builds a fresh content fragment and hands it to the
 * hosting UIMain, and after the tap exactly one of them is marked selected. The personal centre
 * opens UIMe.
 */
public class LeftSlidingMenuFragment extends Fragment implements
		View.OnClickListener {

	private View sliding_menu_home;// 首页
	private View sliding_menu_personal;// 个人中心
	private View sliding_menu_help;// 帮助
	private View sliding_menu_feedback;// 意见反馈
	private View sliding_menu_about;// 关于我们
	
	/**
	 * Optional in the layout; it is filled only when the view with that id is present.
	 */
	private TextView tvVersion = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_sliding_menu_fragment,
				container, false);
		sliding_menu_home = (TextView) view.findViewById(R.id.sliding_menu_home);
		sliding_menu_personal = (TextView) view.findViewById(R.id.sliding_menu_personal);
		sliding_menu_help = (TextView) view.findViewById(R.id.sliding_menu_help);
		sliding_menu_feedback = (TextView) view
				.findViewById(R.id.sliding_menu_feedback);
		sliding_menu_about = (TextView) view.findViewById(R.id.sliding_menu_about);
		tvVersion = (TextView)view.findViewById(R.id.tv_settings_app_version);
		
		sliding_menu_home.setOnClickListener(this);
		sliding_menu_personal.setOnClickListener(this);
		sliding_menu_help.setOnClickListener(this);
		sliding_menu_feedback.setOnClickListener(this);
		sliding_menu_about.setOnClickListener(this);
		// The null check lets the same fragment work with a menu layout that has no version line.
		if (tvVersion != null) {
			tvVersion.setText("版本V" + MyApplication.versionName);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Stays null for the personal item and for unknown ids, so those taps never switch
		// content.
		Fragment newContent = null;
		switch (v.getId()) {
		case R.id.sliding_menu_home:
			newContent = new UIShouYeFragmentDefaultMain();
			// Each switching case sets all five selection states explicitly, so a view state left
			// from a previous tap never lingers.
			sliding_menu_home.setSelected(true);
			sliding_menu_personal.setSelected(false);
			sliding_menu_help.setSelected(false);
			sliding_menu_feedback.setSelected(false);
			sliding_menu_about.setSelected(false);
			break;
		case R.id.sliding_menu_about:
			newContent = new UIAboutMain();
			sliding_menu_home.setSelected(false);
			sliding_menu_personal.setSelected(false);
			sliding_menu_help.setSelected(false);
			sliding_menu_feedback.setSelected(false);
			sliding_menu_about.setSelected(true);
			break;
		case R.id.sliding_menu_feedback:
			newContent = new UISuggesionMain();
			sliding_menu_home.setSelected(false);
			sliding_menu_personal.setSelected(false);
			sliding_menu_help.setSelected(false);
			sliding_menu_feedback.setSelected(true);
			sliding_menu_about.setSelected(false);
			break;
		case R.id.sliding_menu_personal:
			// The personal centre is a screen of its own, as from the home tile; the content stays.
			startActivity(new Intent(getActivity(), UIMe.class));
			break;
		case R.id.sliding_menu_help:
			newContent = new UIHelpMain();
			sliding_menu_home.setSelected(false);
			sliding_menu_personal.setSelected(false);
			sliding_menu_help.setSelected(true);
			sliding_menu_feedback.setSelected(false);
			sliding_menu_about.setSelected(false);
			break;

		default:
			break;
		}
		// Every tap that builds a fragment creates a new instance, so returning to home discards
		// the previous home fragment's state.
		if (newContent != null)
			switchFragment(newContent);
	}

	/**
	 * 切换fragment
	 * 
	 * @param fragment
	 */
	private void switchFragment(Fragment fragment) {
		// A tap arriving after the fragment has been detached is ignored rather than dereferencing
		// a null activity.
		if (getActivity() == null)
			return;
		// The host must be a UIMain: any other activity makes this cast throw.
		UIMain mainactivity = (UIMain) getActivity();
		mainactivity.switchContent(fragment);
	}

}
