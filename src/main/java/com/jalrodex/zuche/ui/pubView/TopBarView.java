/*
 * Wraps the title bar views inside a given root view: a title, a back button, a right action
 * button, an optional second help button and a progress bar. The two-argument constructor only
 * sets the title. The other constructors chain to it, always show the back button and show the
 * action button depending on their argument, with one OnClickListener handling every button.
 * Buttons that are not looked up stay null, which the show and hide methods check for. showPro and
 * hidePro swap the progress bar and the action button.
 */
package com.jalrodex.zuche.ui.pubView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrodex.zuche.R;

/** 上方按钮样式 */
public class TopBarView {
	/** 上方进度条 */
	private ProgressBar top_bar_bar = null;
	/** 上方左方，返回键 */
	private Button top_back = null;
	/** 上方右方，可进行相关操作 */
	private Button top_action = null;
	/** 上方中键,主题显示 */
	private TextView top_title = null;
	/** 上方右方二键，可进行相关操作 */
	private Button top_help = null;

	public View view = null;

	/**
	 * 
	 * @param ui
	 * @param view
	 *            根View
	 * @param mTitle
	 *            标题，为空时不设置
	 * @param mAction
	 *            右上按钮显示的文字，为空时不显示
	 */
	public TopBarView(View.OnClickListener ui, View view, String mTitle, String mAction) {
		// The title setup runs first, so view and top_title are set before the buttons are looked
		// up.
		this(view, mTitle);

		top_back = (Button) view.findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(ui);

		top_action = (Button) view.findViewById(R.id.top_action);
		// An empty mAction leaves the action button with its layout visibility and no listener. A
		// non-empty one also clears its background with resource 0, so only the text shows.
		if (!TextUtils.isEmpty(mAction)) {
			top_action.setOnClickListener(ui);
			top_action.setText(mAction);
			top_action.setBackgroundResource(0);
			top_action.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * @param ui
	 * @param view
	 *            根View
	 * @param mTitle
	 *            标题，为空时不设置
	 * @param isShowAction
	 *            是否显示右上按钮
	 */
	public TopBarView(View.OnClickListener ui, View view, String mTitle, boolean isShowAction) {
		this(view, mTitle);

		top_back = (Button) view.findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(ui);

		top_action = (Button) view.findViewById(R.id.top_action);
		if (isShowAction) {
			top_action.setOnClickListener(ui);
			top_action.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * @param ui
	 * @param view
	 *            根View
	 * @param mTitle
	 *            标题，为空时不设置
	 * @param isShowAction
	 *            是否显示右上按钮
	 * @param isShowHelp
	 *            是否显示右上第二按钮
	 */
	public TopBarView(View.OnClickListener ui, View view, String mTitle, boolean isShowAction,
			boolean isShowHelp) {
		this(ui, view, mTitle, isShowAction);

		if (isShowHelp) {
			// top_help is looked up only here, so it stays null when isShowHelp is false.
			top_help = (Button) view.findViewById(R.id.top_help);
			top_help.setOnClickListener(ui);
			top_help.setVisibility(View.VISIBLE);
		}
	}

	public static void setBackgroundByResource(Button top, int res) {
		if (top != null) {
			// A null button or a res of 0 leaves the button unchanged.
			if (res != 0) {
				top.setBackgroundResource(res);
			}
		}
	}

	/**
	 * 弃用方法
	 * 
	 * @param top
	 * @param res
	 * @param text
	 */
	@Deprecated
	public static void setBackgroundByResource(Button top, int res, String text) {
		if (top != null) {
			if (res != 0) {
				top.setBackgroundResource(res);
			}
			if (!TextUtils.isEmpty(text)) {
				top.setText(text);
			}
		}
	}

	public static void setBackgroundByDrawable(Button top, Drawable drawable) {
		if (top != null) {
			if (drawable != null) {
				top.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * 弃用方法
	 * 
	 * @param top
	 * @param drawable
	 * @param text
	 */
	@Deprecated
	public static void setBackgroundByDrawable(Button top, Drawable drawable, String text) {
		if (top != null) {
			if (drawable != null) {
				top.setBackgroundDrawable(drawable);
			}
			if (!TextUtils.isEmpty(text)) {
				top.setText(text);
			}
		}
	}

	public void setTopTitle(String title) {
		// top_title is null when the root has no top_title view, since findViewById then returns
		// null.
		if (top_title != null) {
			top_title.setText(title);
		}
	}

	public TopBarView(View view, String mTitle) {
		this.view = view;
		top_title = (TextView) view.findViewById(R.id.top_title);
		// An empty title keeps whatever text the layout gives top_title.
		if (!TextUtils.isEmpty(mTitle)) {
			top_title.setText(mTitle);
		}
	}

	public void hideBack() {
		if(top_back!=null){
			top_back.setVisibility(View.GONE);
		}
	}

	public void hideAction() {
		if(top_action!=null){
		top_action.setVisibility(View.GONE);
		}
	}

	public void showAction() {
		if(top_action!=null){
		top_action.setVisibility(View.VISIBLE);
		}
	}

	public void showAction(String string) {
		if(top_action!=null){
		top_action.setVisibility(View.VISIBLE);
		top_action.setText(string);
		}
	}

	public void showPro() {
		// The progress bar is looked up on first use and reused afterwards.
		if (top_bar_bar == null) {
			top_bar_bar = (ProgressBar) view.findViewById(R.id.top_bar_bar);
		}
		top_bar_bar.setVisibility(View.VISIBLE);
		if (top_action != null) {
			top_action.setVisibility(View.GONE);
		}
	}

	public void hidePro() {
		if (top_bar_bar != null) {
			top_bar_bar.setVisibility(View.GONE);
		}
		if (top_action != null) {
			// The action button is shown again even if it was never visible: with isShowAction
			// false, showPro followed by hidePro makes it appear.
			top_action.setVisibility(View.VISIBLE);
		}
	}

	public void hidePro(String obtain) {
		if (top_bar_bar != null) {
			top_bar_bar.setVisibility(View.GONE);
		}
		if (top_action != null) {
			top_action.setVisibility(View.VISIBLE);
			top_action.setText(obtain);
		}
	}
}
