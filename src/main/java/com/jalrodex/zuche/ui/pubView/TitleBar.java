/*
 * Subclass of TopBarView that adds nothing of its own: each constructor passes its arguments to
 * the matching TopBarView constructor, and the two setters forward to TopBarView's showAction and
 * setBackgroundByResource.
 */
package com.jalrodex.zuche.ui.pubView;

import android.view.View;
import android.widget.Button;

import com.jalrodex.zuche.R;

/** 上方按钮样式: TopBarView under the name the other version's screens use. */
public class TitleBar extends TopBarView {

	public TitleBar(View.OnClickListener ui, View view, String mTitle, String mAction) {
		super(ui, view, mTitle, mAction);
	}

	public TitleBar(View.OnClickListener ui, View view, String mTitle, boolean isShowAction) {
		super(ui, view, mTitle, isShowAction);
	}

	public TitleBar(View.OnClickListener ui, View view, String mTitle, boolean isShowAction,
			boolean isShowHelp) {
		super(ui, view, mTitle, isShowAction, isShowHelp);
	}

	/** 右上按钮显示文字 */
	public void setRightText(String text) {
		showAction(text);
	}

	/** 返回键图标 */
	public void setBackIcon(int res) {
		// The back button is looked up inside view on every call and cast to Button, so the cast
		// fails if top_back there is some other kind of view.
		setBackgroundByResource((Button) view.findViewById(R.id.top_back), res);
	}
}
