/*
 * Edits one profile text field chosen by the "fromTag" extra and returns the new value to the
 * caller. create takes the title, hint and layout from the tag. save checks the input and finishes
 * with RESULT_OK only when the checks pass.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;

/**
 * 个人资料的文字输入：姓名、昵称、电子邮箱、地址（"fromTag"）。
 * 当前值在与fromTag同名的extra里（地址为省市区部分），保存时以"inputContent"返回，地址另带"address_part"
 */
public class UIMyProfileInput extends UIParent implements View.OnClickListener {

	private String fromTag;
	private EditText inputEt;
	private EditText areaEt;

	@Override
	protected void create() {
		setContentView(R.layout.ui_personcenter_my_profile_input);
		fromTag = getIntent().getStringExtra("fromTag");
		// The current value sits in an extra keyed by the tag itself. For example, fromTag "email"
		// reads the extra "email".
		String value = getIntent().getStringExtra(fromTag);

		String title;
		String hint;
		if ("name".equals(fromTag)) {
			title = "修改姓名";
			hint = "请输入姓名";
		} else if ("nickname".equals(fromTag)) {
			title = "修改昵称";
			hint = "请输入昵称";
		} else if ("email".equals(fromTag)) {
			title = "修改电子邮箱";
			hint = "请输入电子邮箱";
		} else {
			// Any other tag, null included, gets the address title. Only "address" shows the area
			// field, though.
			title = "修改地址";
			hint = "请输入详细地址";
		}
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), title, "保存");

		inputEt = (EditText) findViewById(R.id.et_profile_input);
		areaEt = (EditText) findViewById(R.id.et_profile_area);
		inputEt.setHint(hint);
		if ("address".equals(fromTag)) {
			// 地址分两部分：省市区和详细地址，传进来的是上次的省市区
			areaEt.setVisibility(View.VISIBLE);
			// For an address, the area field gets the old value and the detail field starts empty.
			areaEt.setText(value);
		} else {
			areaEt.setVisibility(View.GONE);
			inputEt.setText(value);
		}
		// Puts the cursor after any existing text.
		inputEt.setSelection(inputEt.getText().length());
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_action:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		String content = inputEt.getText().toString().trim();
		Intent data = new Intent();
		// Both parts are required. If either is empty, a toast appears and the screen stays open.
		if ("address".equals(fromTag)) {
			String area = areaEt.getText().toString().trim();
			if (area.equals("")) {
				Util.tipToaskShort(this, "请输入省市区!");
				return;
			}
			if (content.equals("")) {
				Util.tipToaskShort(this, "请输入详细地址!");
				return;
			}
			data.putExtra("address_part", area);
			// The parts are joined with no separator. For example, "广东省深圳市南山区" and "科技园1号" give
			// "广东省深圳市南山区科技园1号".
			content = area + content;
		} else {
			if (content.equals("")) {
				Util.tipToaskShort(this, "内容不能为空!");
				return;
			}
			// Emails must match Android's built-in EMAIL_ADDRESS pattern.
			if ("email".equals(fromTag) && !Patterns.EMAIL_ADDRESS.matcher(content).matches()) {
				Util.tipToaskShort(this, "电子邮箱格式有误!");
				return;
			}
		}
		hideSoftKeyboard();
		data.putExtra("inputContent", content);
		// RESULT_OK is set only here, after every check has passed.
		setResult(RESULT_OK, data);
		finish();
	}
}
