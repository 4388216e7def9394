/*
 * Feedback form screen: the user enters a phone number and text, submitFeedback validates them and
 * sends them through ApiRequest bound to baseHandler. The server reply comes back in handleMessage
 * with what 100 and arg1 10033; a response code of 100 shows a thank-you alert, clears the fields,
 * sets AppState.feedbackSubmitted and closes the screen, while other codes show the server's
 * message. Either the title-bar action or the submit button starts a submission.
 */
package com.jalrodex.zuche.ui.suggestion;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.common.AppState;
import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.util.MoneyFormatter;
import com.jalrodex.zuche.fusion.UserSession;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.pubView.TitleBar;

/**
 * 意见反馈 Activity
 */
public class UISuggestion extends BaseActivity implements View.OnClickListener {

	/** 电话号码 */
	private EditText phoneEdit = null;
	/** 内容 */
	private EditText contentEdit = null;
	/** 标识 */
	private String tag = "0";

	@Override
	protected void initViews() 
	{
		setContentView(R.layout.ui_set_suggusion_main);
		
		titleBar = new TitleBar(this, findViewById(R.id.top_bar), "意见反馈", false, false);
		
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		phoneEdit.setTag(tag);
		contentEdit = (EditText)findViewById(R.id.et_content);
		contentEdit.setTag(tag);
		TextView sumitTextView = (TextView)findViewById(R.id.tv_feecback_submit);
		sumitTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void handleMessage(Message msg) 
	{
		// Loading is dismissed after every message, whatever its kind or outcome; replies with
		// other arg1 values are ignored.
		super.handleMessage(msg);
		if (msg.what == 100) {
			Response apiResp = (Response)msg.obj;
			switch (msg.arg1) {
			case 10033:
				if (apiResp.code == 100) {

					CommonUtils.showAlert(this, "提交成功，您提交问题或建议我们会尽快处理。因为有您，我们会越来越好。");
					phoneEdit.setText("");
					contentEdit.setText("");
					AppState.feedbackSubmitted = true;
					finish();
				} else {
					CommonUtils.showAlert(this, apiResp.message);
				}
				break;
			}
		} else {
			super.handleOtherMessage(msg);
		}
		dismissLoading();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.top_action:
			submitFeedback();
			// Submission runs first so a validation toast appears before the keyboard is hidden.
			hideKeyboard(v);
			break;
		
		case R.id.tv_feecback_submit:
			submitFeedback();
			hideKeyboard(v);
			break;
		default:
			break;
		}
	}

	private void hideKeyboard(View v) 
	{
		InputMethodManager imm = (InputMethodManager) v.getContext()
		        .getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is only hidden when the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}


	private void submitFeedback()
	{
		// Checks run in order, phone presence, phone format, then content, and the first failure
		// shows a toast and returns without sending anything.
		String phoneNo = phoneEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNo)) {
			CommonUtils.showToast(this, "请输入手机号码！");
			return;
		}
		else if (MoneyFormatter.isValidPhone(phoneNo) == false) {
			CommonUtils.showToast(this, "手机号码格式错误！");
			return;
		}
		else if (TextUtils.isEmpty(content)) {
			CommonUtils.showToast(this, "请输入投诉或建议的内容（500字以内）！");
			return;
		}

		showLoading("提交中...", true, baseHandler);
		// A new ApiRequest is made for each submission, all delivering to baseHandler.
		request = new ApiRequest(baseHandler);
		String userId = null;
		// With no logged-in user the request is sent with a null user id.
		if (UserSession.currentUser != null) {
			userId = UserSession.currentUser.getId();
		}
		request.requestFeedback(tag, "", "", phoneNo, content, userId);
	}
}
