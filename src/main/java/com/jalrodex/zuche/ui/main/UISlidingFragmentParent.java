/*
 * Base activity for sliding-menu screens. It wraps the lifecycle and key callbacks so subclasses
 * override plain hooks (resume, pause, stop, destroy, activityResult, keyDown, keyBack). While
 * isTryCatch is true, exceptions from these hooks are logged and swallowed instead of propagating.
 * The shared handler p_h routes messages: what -100 to responseErrorMsg, -200 to
 * responseCancleMsg, Response payloads to responseJSONTaskMsg and anything else to
 * responseOtherMsg. It also keeps at most one progress dialog, one reusable bottom dialog, and
 * jumpToPage helpers for navigation.
 */
package com.jalrodex.zuche.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.controler.ActivityTaskManager;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.Util;
import com.jalrodex.zuche.util.UtilLog;
import com.jalrodex.zuche.util.ProgressDialogUtil;

public abstract class UISlidingFragmentParent extends SlidingFragmentActivity{
	/**
	 * Request object of the current screen; onDestroy calls canlce on it before the destroy hook.
	 */
	public PAction action;
	/**
	 * Null unless a subclass sets it; passed to every UtilLog.log call here.
	 */
	public String TAG = null;//设置TAG值，用于输出UtilLog.log
	/**
	 * When true, exceptions thrown by the lifecycle, result and key hooks are caught and logged.
	 */
	public boolean isTryCatch = true;//是否捕获生命周期回调中的异常
	
	private View mDialogView = null;
	public Dialog mDialog = null;
	/**
	 * The bottom dialog width is diaplayWidth minus dialogPadding, so with the defaults 320 - 8 =
	 * 312 pixels.
	 */
	private int dialogPadding = 8;
	public int diaplayWidth = 320;
	
	/**
	 * Holds the one visible progress dialog, or null; the show methods close the old one before
	 * replacing it.
	 */
	private ProgressDialogUtil progressDialogUtil;
	
	public TopBarView topBarView;//标题栏对象
	
	/*
	 * Handler用于更新UI界面，子父类共用
	 */
	protected Handler p_h = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The what codes are checked before the payload type, so a -100 message carrying a
			// Response goes to responseErrorMsg, not responseJSONTaskMsg.
			switch(msg.what){
			case -100:
				responseErrorMsg(msg);
				break;
			case -200:
				responseCancleMsg(msg);
				break;
			default:
				// Messages with a null obj or a non-Response payload go to responseOtherMsg.
				if(msg.obj!=null&&msg.obj instanceof Response)
					responseJSONTaskMsg(msg);
				else
					responseOtherMsg(msg);
			}
		}
	};
	
	@Override
	protected void onResume() {
		// Baidu page statistics are recorded before the subclass hook runs.
		super.onResume();
		//页面统计
		StatService.onResume(this);
		if(isTryCatch){
			try{
				resume();
				UtilLog.log(TAG, "resume()");
			}catch(Exception e){
				// Only onResume prints the stack trace; the other wrappers just log the message.
				e.printStackTrace();
				UtilLog.log(TAG, "onResume: "+e.getLocalizedMessage()+e.getMessage());
			}
		}else{
			resume();
			UtilLog.log(TAG, "resume()");
		}
	}
	
	protected abstract void resume();
	
	@Override
	protected void onPause() {
		super.onPause();
		//页面统计
		StatService.onPause(this);
		if(isTryCatch){
			try{
				pause();
				UtilLog.log(TAG, "pause()");
			}catch(Exception e){
				UtilLog.log(TAG, "onPause: "+e.getLocalizedMessage()+e.getMessage());
			}
		}else{
			pause();
			UtilLog.log(TAG, "pause()");
		}
	}
	
	/**
	 * Optional hook; unlike resume and stop, subclasses need not override it.
	 */
	protected void pause(){};
	
	@Override
	protected void onStop() {
		super.onStop();
		if(isTryCatch){
			try{
				stop();
				UtilLog.log(TAG, "stop()");
			}catch(Exception e){
				UtilLog.log(TAG, "onStop: "+e.getLocalizedMessage()+e.getMessage());
			}
		}else{
			stop();
			UtilLog.log(TAG, "stop()");
		}
	}
	
	protected abstract void stop();

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The pending request is cancelled before the subclass destroy hook.
		if(action!=null){
			action.canlce();
		}
		if(isTryCatch){
			try {
				destroy();
				UtilLog.log(TAG, "destroy()");
			}catch (Exception e) {
				UtilLog.log(TAG, "onDestroy: "+e.getLocalizedMessage()+e.getMessage());
			}
		}else{
			destroy();
			UtilLog.log(TAG, "destroy()");
		}
	}
	
	@Override
	public void destroy(){};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(isTryCatch){
			try {
				activityResult(requestCode, resultCode,data);
				UtilLog.log(TAG, "activityResult()");
			}catch (Exception e) {
				UtilLog.log(TAG, "onActivityResult: "+e.getLocalizedMessage()+e.getMessage());
			}	
		}else{
			activityResult(requestCode, resultCode,data);
			UtilLog.log(TAG, "activityResult()");
		}
	};
	
	protected void activityResult(int requestCode, int resultCode, Intent data){};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// keyBack is consulted only for a BACK press on ACTION_DOWN; returning true consumes it,
		// and keyDown is then not called.
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK && keyBack()){
			return true;
		}
		if(isTryCatch){
			try {
				if(keyDown(keyCode, event)){
					return true;
				}
				UtilLog.log(TAG, "keyDown()");
			}catch (Exception e) {
				UtilLog.log(TAG, "onKeyDown: "+e.getLocalizedMessage()+e.getMessage());
			}	
		}else{
			if(keyDown(keyCode, event)){
				return true;
			}
			UtilLog.log(TAG, "keyDown()");
		}
		
		// This is reached when neither hook consumed the key, or when keyDown threw under
		// isTryCatch.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 按键监听,如果返回false则继续执行父类onKeyDown();true则不再执行父类方法
	 * @param keyCode
	 * @param event
	 */
	protected boolean keyDown(int keyCode, KeyEvent event){
		return false;
	}
	
	/**
	 * 处理有返回值
	 * @param msg
	 */
	protected void responseJSONTaskMsg(Message msg){};
	
	/**
	 * 处理其它
	 * @param msg
	 */
	protected void responseOtherMsg(Message msg){};

	/**
	 * 处理请求任务取消消息
	 * @param msg
	 */
	protected void responseCancleMsg(Message msg){};
	
	/*是否监听手机物理返回键,如果返回false则继续执行父类，true不执行父类*/
	protected boolean keyBack(){
		return false;
	}
	
	/*
	 * 处理异常消息
	 */
	protected void responseErrorMsg(Message msg){
		String message = "网络异常，请求重新尝试!";
		if(msg.obj!=null){
			Response resp = (Response)msg.obj;
			if(resp.message!=null){
				message = resp.message;
			}
		}
		//此处才Toast处理
		Util.tipToaskShort(getApplicationContext(), message);
	}
	
	/**
	 * 显示
	 * @param strTitle
	 * @param strContent
	 * @param forceCloseWiddow  true 用户 可多次点击取消按钮  false用户只能点击最后一次取消，才能关闭dialog
	 * @param taskhandler  任务handler
	 */
	public void showProgressDialog(String strTitle,String strContent,boolean forceCloseWiddow,Handler taskhandler) { 
		// Closing the previous dialog first keeps only one progress dialog on screen.
		if(progressDialogUtil!=null){
			progressDialogUtil.closeProgress();
			progressDialogUtil=null;
		}
		progressDialogUtil=new ProgressDialogUtil(this,strTitle,strContent,forceCloseWiddow,taskhandler);
		progressDialogUtil.showProgress();
	}
	
	/**
	 * Same as the four-argument version, with an empty title.
	 */
	public void showProgressDialog(String strContent,boolean forceCloseWiddow,Handler taskhandler){
		if(progressDialogUtil!=null){
			progressDialogUtil.closeProgress();
			progressDialogUtil=null;
		}
		progressDialogUtil=new ProgressDialogUtil(this,"",strContent,forceCloseWiddow,taskhandler);
		progressDialogUtil.showProgress();
	}
	
	/**
	 * Safe to call repeatedly; it does nothing when no dialog is shown.
	 */
	public void hideProgressDialog(){
		if(progressDialogUtil!=null){
			progressDialogUtil.closeProgress();
			progressDialogUtil=null;
		}
	}
	
	/**
	 * A null cls does nothing; isReturn uses requestCode for startActivityForResult, and isFinish
	 * ends this screen and every activity ActivityTaskManager tracks.
	 */
	public void jumpToPage(Class<?> cls,Bundle bundle,boolean isReturn,int requestCode,boolean isFinish){
		if(cls!=null){
			Intent intent=new Intent();
			intent.setClass(UISlidingFragmentParent.this, cls);
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			if(isReturn){
				startActivityForResult(intent, requestCode);
			}else{
				startActivity(intent);
			}
			if(isFinish){
				finish();//注销当前界面
				ActivityTaskManager.getInstance().closeAllActivity();
			}
		}
	}
	
	/**
	 * isFinish closes all tracked activities, while isCurFinish ends this one and removes curcls
	 * by name, so curcls must be non-null when isCurFinish is true.
	 */
	protected void jumpToPage(Class<?> cls,Bundle bundle,boolean isFinish,Class<?> curcls,boolean isCurFinish) {//在跳转后，关闭当前界面
		if(cls!=null){
			Intent intent=new Intent();
			intent.setClass(UISlidingFragmentParent.this, cls);
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			startActivity(intent);
			if(isFinish){
				finish();//注销当前界面
				ActivityTaskManager.getInstance().closeAllActivity();
			}
			if(isCurFinish){
				finish();//注销当前界面	
				ActivityTaskManager.getInstance().removeActivity(curcls.getName());
			}
		}
	}
	
	/**
	 * Plain start with no result requested (request code 0).
	 */
	protected void jumpToPage(Class<?> cls,Bundle bundle,boolean isFinish) {//在跳转后，关闭当前界面
		jumpToPage(cls, bundle, false, 0, isFinish);
	}
	
	protected void jumpToPage(Class<?> cls){
		jumpToPage(cls, null, false, 0, false);
	}
	
	/**
	 * 显示dialog
	 * @param view
	 */
	public void showWheelDialog(View view){
		// A null view keeps the last content view, so repeat calls reshow the same content.
		if(view!=null){//不为空时改变旧的View
			mDialogView = view;
		}
		// The Dialog is created and styled only once; later calls reuse it and only swap its
		// content.
		if(mDialog == null){
			mDialog = new Dialog(this);
			setDialogLayoutParams(mDialog, Gravity.BOTTOM);
		}
		mDialog.setContentView(mDialogView, new LinearLayout.LayoutParams(diaplayWidth - dialogPadding, LinearLayout.LayoutParams.WRAP_CONTENT));
		mDialog.show();
	}
	
	/**
	 * 设置dialog属性
	 */
	private void setDialogLayoutParams(Dialog dialog, int gravity){
		// requestWindowFeature must run before any content is set, which holds because
		// showWheelDialog calls setContentView only after this method.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// 设置对话框显示位置
		w.setGravity(gravity);
		// 设置宽度 
		lp.width = diaplayWidth - dialogPadding;
		// 设置window 类型
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		// 设置透明度
		lp.alpha = 0.8f;
		// With dimAmount 0 the screen behind stays undimmed, and alpha 0.8 makes the dialog partly
		// transparent.
		lp.dimAmount = 0f; // 去背景遮盖
		w.setAttributes(lp);
		// 设置动画效果
		w.setWindowAnimations(android.R.style.Animation_Dialog);
		// 设置点击框外区域是否可以关闭框框
		dialog.setCanceledOnTouchOutside(false);
	}


}
