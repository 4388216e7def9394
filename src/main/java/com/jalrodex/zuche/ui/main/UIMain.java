/*
 * The main activity. It puts a sliding menu around a content frame, with LeftSlidingMenuFragment
 * in the left pane and UIShouYeFragmentDefaultMain as the first content. Menu taps call
 * switchContent, which replaces the content fragment and slides the menu shut. The activity
 * publishes itself in the static instance field and in MyApplication.currentActivity on create and
 * in the resume hook, so helpers that launch camera or gallery intents deliver their results here.
 * Pressing back closes the whole application, and stopping marks the application as in the
 * background.
 */
package com.jalrodex.zuche.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;

public class UIMain extends UISlidingFragmentParent implements View.OnClickListener {


	private ImageButton ivTitleBtnLeft = null;// 左侧第一个按钮
	private TextView ivTitleName = null;// 标题
	private Button actionBtn = null;// 联系我们
	private SlidingMenu leftRightSlidingMenu; // 滑动Menu
	public static UIMain instance = null;// 单例模式
	/**
	 * Tracks the fragment last committed to R.id.content_frame.
	 */
	private Fragment mContent; // 当前显示的fragment

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment commits here only schedule their transactions, so the containers they
		// target can come from the layouts that are set later in onCreate.
		initLeftRightSlidingMenu();
		setContentView(R.layout.ui_main);
		initViews();
		MyApplication.currentActivity = this;
		instance = this;

	}

	private void initViews() {
		ivTitleBtnLeft = (ImageButton) this.findViewById(R.id.ivTitleBtnLeft);
		ivTitleBtnLeft.setOnClickListener(this);
		ivTitleName = (TextView) this.findViewById(R.id.ivTitleName);
		actionBtn = (Button) this.findViewById(R.id.btn_action);
		// The contact button starts hidden, so the btn_action case in onClick runs only after it
		// is made visible.
		actionBtn.setVisibility(View.GONE);
		actionBtn.setOnClickListener(this);

	}

	private void initLeftRightSlidingMenu() {
		// 设置主布局
		mContent = new UIShouYeFragmentDefaultMain();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
		// 添加侧边栏，填充左侧菜单fragment
		setBehindContentView(R.layout.layout_sliding_menu);
		FragmentTransaction leftFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment leftFrag = new LeftSlidingMenuFragment();
		leftFragementTransaction.replace(R.id.main_left_fragment, leftFrag);
		leftFragementTransaction.commit();

		// 下面这部分是初始化SlidingMenu
		// 设置滑动菜单视图的宽度
		// 设置渐入渐出效果的值
		// 设置触摸屏幕的模式,这里设置为边缘触摸
		// 设置下方视图的在滚动时的缩放比例
		leftRightSlidingMenu = getSlidingMenu();
		leftRightSlidingMenu.setMode(SlidingMenu.LEFT); // 设置模式 左边
		leftRightSlidingMenu
				.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 侧边栏展开后主界面剩余的宽度
		leftRightSlidingMenu.setFadeDegree(0.35f);
		// TOUCHMODE_MARGIN means that only a drag from the screen edge opens the menu, so swipes
		// inside the content stay with the content fragment.
		leftRightSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		leftRightSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);// 阴影宽度
		leftRightSlidingMenu.setFadeEnabled(true);
		leftRightSlidingMenu.setBehindScrollScale(0.333f);// 下方视图滚动缩放比例
	}

	/**
	 * 切换fragment
	 * 
	 * @param fragment
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		// Closes the menu after the swap, so a menu tap lands the user straight on the new
		// content.
		getSlidingMenu().showContent();
	}



	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// Code 100 is accepted silently. Any other code falls back to the base error toast, for
		// example what 3 with a Response whose message is null shows the default network text. The
		// progress dialog is hidden in both cases.
		switch (msg.what) {
		case 100:

			break;
		default:
			super.responseErrorMsg(msg);
			break;
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.hideInput(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a key counts, so holding back does not call
		// closeApplication again for repeats. The event is still passed on to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: // 返回键
				MyApplication.closeApplication();
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.ivTitleBtnLeft:
			leftRightSlidingMenu.showMenu();
			break;
		case R.id.btn_action:
			DialogUtil.callPhone(this, null, null, null, null);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onStop() {
		// The flag is set before super.onStop; FragmentParent.onResume clears it again.
		MyApplication.isBackgroud = true;
		super.onStop();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void resume() {
		// Re-publishing on each resume keeps the static references pointing at this activity after
		// another screen has replaced them.
		MyApplication.currentActivity = this;
		instance = this;
	}

	@Override
	protected void stop() {
	}

	public void backToMainUI() {
		// switchContent closes the menu, and showMenu then opens it again, so the user sees a
		// fresh home fragment with the menu open.
		Fragment newContent = new UIShouYeFragmentDefaultMain();
		switchContent(newContent);
		leftRightSlidingMenu.showMenu();
	}
}
