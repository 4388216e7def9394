package com.jalrodex.zuche.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.pubView.TitleBar;

/**
 * Base of the screens of the other version. It is a UIParent, so they share its lifecycle, its
 * handler p_h, its progress dialog and jumpToPage (and DialogUtil.exitDialog, which casts its
 * context to UIParent, works on them). The other version's screens come in five dialects of
 * hooks; each screen overrides one dialect's hooks, all hooks are called here and all but
 * onFailureMessage are empty by default:
 * <ul>
 * <li>A: initContentView, onResumeAction, onPauseAction, onActivityResultAction,
 * onBackPressedAction, onSuccessMessage, onFailureMessage, onTaskMessage</li>
 * <li>B: onInitView, onResumeView, onPauseView, onBackKey, handleMessage, onMessageSuccess,
 * onMessageError</li>
 * <li>C: initContent, initData, initListeners</li>
 * <li>D: initLayout, onPrepare, onStopped, handleBack, handleMessage, handleResponse,
 * onRequestFailed</li>
 * <li>E: initViews, initData, initEvents, handleMessage, handleOtherMessage,
 * handleStatusMessage</li>
 * </ul>
 */
public class BaseActivity extends UIParent {

	/** Request code of openPageForResult; the result comes back through onActivityResultAction. */
	public static final int REQUEST_OPEN_PAGE = 1;

	public ApiRequest apiRequest;

	/** The same kind of object as apiRequest, under the name dialect E uses. */
	public ApiRequest request;

	/**
	 * Both are p_h, so replies and progress-dialog messages are split as UIParent splits them: what
	 * -100 goes to the failure hooks, -200 and any message without a Response to the task hooks,
	 * any other what with a Response (100 success, 101 ...) to the success hooks. handleMessage
	 * receives every message first.
	 */
	protected Handler handler = p_h;

	protected Handler baseHandler = p_h;

	public TitleBar titleBar;

	@Override
	protected void create() {
		initContentView();
		onInitView();
		initLayout();
		initContent();
		initViews();
		initData();
		initListeners();
		initEvents();
	}

	@Override
	protected void resume() {
		onResumeAction();
		onResumeView();
		onPrepare();
	}

	@Override
	protected void pause() {
		onPauseAction();
		onPauseView();
	}

	@Override
	protected void stop() {
		onStopped();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (apiRequest != null) {
			apiRequest.cancel();
		}
		if (request != null) {
			request.cancel();
		}
	}

	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		onActivityResultAction(requestCode, resultCode, data);
	}

	/**
	 * All three back hooks are asked; the key is consumed when one of them returns true.
	 */
	@Override
	protected boolean keyBack() {
		boolean handled = onBackPressedAction();
		handled |= onBackKey();
		handled |= handleBack();
		return handled;
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		handleMessage(msg);
		onSuccessMessage(msg);
		onMessageSuccess(msg);
		handleResponse(msg);
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		handleMessage(msg);
		onFailureMessage(msg);
		onMessageError(msg);
		onRequestFailed(msg);
		handleOtherMessage(msg);
	}

	@Override
	protected void responseCancleMsg(Message msg) {
		responseOtherMsg(msg);
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		handleMessage(msg);
		onTaskMessage(msg);
		handleStatusMessage(msg);
	}

	// ---- dialect A

	protected void initContentView() {
	}

	protected void onResumeAction() {
	}

	protected void onPauseAction() {
	}

	protected void onActivityResultAction(int requestCode, int resultCode, Intent data) {
	}

	protected boolean onBackPressedAction() {
		return false;
	}

	protected void onSuccessMessage(Message msg) {
	}

	/**
	 * The only failure hook with a body: it shows the reply's message, or the network error text,
	 * as UIParent does. Subclasses also call it for a reply whose code is not 100.
	 */
	protected void onFailureMessage(Message msg) {
		super.responseErrorMsg(msg);
	}

	protected void onTaskMessage(Message msg) {
	}

	// ---- dialect B

	protected void onInitView() {
	}

	protected void onResumeView() {
	}

	protected void onPauseView() {
	}

	protected boolean onBackKey() {
		return false;
	}

	protected void onMessageSuccess(Message msg) {
	}

	protected void onMessageError(Message msg) {
	}

	// ---- dialect C (and initData of E)

	protected void initContent() {
	}

	protected void initData() {
	}

	protected void initListeners() {
	}

	// ---- dialect D

	protected void initLayout() {
	}

	protected void onPrepare() {
	}

	protected void onStopped() {
	}

	protected boolean handleBack() {
		return false;
	}

	protected void handleResponse(Message msg) {
	}

	protected void onRequestFailed(Message msg) {
	}

	// ---- dialect E

	protected void initViews() {
	}

	protected void initEvents() {
	}

	protected void handleOtherMessage(Message msg) {
	}

	protected void handleStatusMessage(Message msg) {
	}

	// ---- dialects B, D, E

	protected void handleMessage(Message msg) {
	}

	// ---- helpers

	public void dismissProgressDialog() {
		hideProgressDialog();
	}

	public void showLoading(String message, boolean forceCloseWiddow, Handler handler) {
		showProgressDialog(message, forceCloseWiddow, handler);
	}

	public void hideLoading() {
		hideProgressDialog();
	}

	protected void hideKeyboard() {
		hideSoftKeyboard();
	}

	public void openPage(Class<?> cls, Bundle extras, boolean isFinishNow) {
		jumpToPage(cls, extras, isFinishNow);
	}

	public void openActivity(Class<?> cls, Bundle extras, boolean isFinishNow) {
		jumpToPage(cls, extras, isFinishNow);
	}

	/**
	 * from starts the page, for a result with REQUEST_OPEN_PAGE when isForResult is true.
	 */
	public void openPageForResult(Class<?> cls, Bundle extras, boolean isForResult, Activity from) {
		Intent intent = new Intent(from, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (isForResult) {
			from.startActivityForResult(intent, REQUEST_OPEN_PAGE);
		} else {
			from.startActivity(intent);
		}
	}
}
