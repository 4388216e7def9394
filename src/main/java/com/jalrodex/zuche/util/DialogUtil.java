/*
 * Builds and shows the app's modal dialogs. These are plain confirm dialogs, a customer-service
 * call prompt, a confirmation whose OK action depends on a type code, reusable tip dialogs driven
 * by a caller's OK listener, and two pickers that report a chosen index through a callback
 * interface. Most methods inflate a layout, fill its title, content and button views, and show an
 * AlertDialog. They then replace that dialog's window content with the inflated layout. The only
 * shared state is the static isPositive flag, which the first showDialog writes.
 */
package com.jalrodex.zuche.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pay.UIPay;
import com.jalrodex.zuche.ui.personcenter.UICertification;

public class DialogUtil {
	/**
	 * Static and never reset in this class; the OK button of showDialog(Context, String) sets it
	 * to true, and it keeps that value for the rest of the process.
	 */
	private static boolean isPositive = false;

	/**
	 * Shows a non-cancelable message dialog with OK and Cancel; Cancel only closes it, OK closes
	 * it and also sets isPositive.
	 */
	public static boolean showDialog(Context ctx, String msg) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(
				msg).setCancelable(false);
		// 确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isPositive = true;
			}
		});
		// 取消按钮
		builder.setNegativeButton("取消", null);
		// 显示对话框
		builder.create().show();

		return isPositive;
	}

	/**
	 * Puts a caller-built view in a non-cancelable dialog whose single OK button only closes it.
	 */
	public static void showDialog(Context ctx, View view) {
		// 构造对话框
		new AlertDialog.Builder(ctx).setView(view).setCancelable(false)
				.setPositiveButton("确定", null).create().show();

	}

	/**
	 * Null arguments fall back to defaults: tipMessage to a fixed question, okTitle and
	 * cancelTitle to confirm and cancel labels, while a null tipMessage1 leaves the second content
	 * line as the layout defines it; the title is always shown with fixed text.
	 */
	public static void callPhone(final Activity activity, String okTitle,
			String cancelTitle, String tipMessage, String tipMessage1) {
		LayoutInflater inflaterOnback = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutOnback = inflaterOnback.inflate(R.layout.dialog_tip_layout,
				null);

		Button btnCall = (Button) layoutOnback.findViewById(R.id.okBtn);
		Button btnCancel = (Button) layoutOnback.findViewById(R.id.cancelBtn);

		TextView textView_dialog_title = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_title);
		textView_dialog_title.setVisibility(View.VISIBLE);
		textView_dialog_title.setText("提示");

		TextView textView_dialog_content = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_content);

		StringBuffer sbfTipMessage = new StringBuffer();
		if (tipMessage != null) {
			sbfTipMessage.append(tipMessage);
		} else {
			sbfTipMessage.append("亲，您确定联系客服吗？");
		}
		textView_dialog_content.setText(sbfTipMessage.toString());

		if (okTitle == null) {
			btnCall.setText("确定");
		} else {
			btnCall.setText(okTitle);
		}

		if (cancelTitle == null) {
			btnCancel.setText("取消");
		} else {
			btnCancel.setText(cancelTitle);
		}

		if (tipMessage1 != null) {
			TextView textView_dialog_content1 = (TextView) layoutOnback
					.findViewById(R.id.textView_dialog_content1);
			// The second content view is looked up only when tipMessage1 is given, and if the
			// layout lacks it the text is ignored.
			if (textView_dialog_content1 != null) {
				textView_dialog_content1.setVisibility(View.VISIBLE);
				textView_dialog_content1.setText(tipMessage1);
			}
		}

		// The builder gets no message or buttons because show() builds the dialog window first and
		// setContentView then replaces its whole content with the inflated layout; calling
		// setContentView before show() would let the dialog's own content replace it.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog alertloginOutDialog = builder.create();
		alertloginOutDialog.show();
		alertloginOutDialog.getWindow().setContentView(layoutOnback);

		btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, so the app
				// needs the call-phone permission; the number is fixed and not taken from any
				// argument.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:400-000-0000"));
				activity.startActivity(intent);
				alertloginOutDialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertloginOutDialog.dismiss();
			}
		});
	}

	/**
	 * type selects both the OK label and the OK action: 0 closes the app, 1 opens certification, 2
	 * opens the pay page with bundle, 4 logs out to the login page. For any other value, the OK
	 * button keeps the layout's text and only dismisses. Types 1, 2 and 4 cast mContext to
	 * UIParent on click, so mContext must be one. Unlike callPhone, a null dialog_title hides the
	 * title view.
	 */
	public static void exitDialog(final Context mContext, final int type,
			String dialog_title, String dialog_content, final Bundle bundle) {

		LayoutInflater inflaterOnback = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutOnback = inflaterOnback.inflate(R.layout.dialog_tip_layout,
				null);

		Button okBtn = (Button) layoutOnback.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) layoutOnback.findViewById(R.id.cancelBtn);

		TextView textView_dialog_title = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_title);
		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_content);

		textView_dialog_content.setText(dialog_content);

		// Same show-then-setContentView order as callPhone, so the inflated layout is the visible
		// content.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertloginOutDialog = builder.create();
		alertloginOutDialog.show();
		alertloginOutDialog.getWindow().setContentView(layoutOnback);

		switch (type) {
		case 0:// 退出应用

			okBtn.setText(mContext.getResources().getString(R.string.app_text_confirm));
			break;
		case 1:// 认证弹框
			okBtn.setText(mContext.getResources().getString(R.string.dialog_renzheng));
			break;
		case 2:// 充值弹框
			okBtn.setText(mContext.getResources().getString(R.string.dialog_chognzhi));
			break;
		case 4:// 登出账号 返回到登录界面
			okBtn.setText(mContext.getResources().getString(R.string.app_text_confirm));
			break;
		default:
			break;
		}

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before the switch, so the dialog closes for every type, including
				// codes with no action.
				alertloginOutDialog.dismiss();
				switch (type) {
				case 0:// 退出应用

					MyApplication.controlClose();
					break;
				case 1:// 认证弹框

					((UIParent) mContext).jumpToPage(UICertification.class,
							null, false);
					break;
				// Only this case passes the caller's bundle on to the opened page.
				case 2:// 充值弹框 跳转到充值页面
					((UIParent) mContext).jumpToPage(UIPay.class, bundle,
							true, 1, false);
					break;
				// The login page is opened first, then the cached user is cleared and the stored
				// user info is reset to 0 and an empty string; the null check skips the save when
				// no application instance exists.
				case 4:// 登出账号 返回到登录界面
					((UIParent) mContext).jumpToPage(UILogin.class, null, true);
					Finals.user = null;
					if (MyApplication.getInstance() != null) {
						MyApplication.getInstance().saveUserInfo(0, "");
					}
					break;
				default:
					break;
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertloginOutDialog.dismiss();
			}
		});
	}

	/**
	 * The caller supplies the AlertDialog, so it can keep the reference and dismiss it from
	 * okListener, which gets the OK click unchanged. Cancel always dismisses. A null dialog_title
	 * hides the title view.
	 */
	public static void showCustomTipDialog(final AlertDialog alertDialog,
			Context mContext, String dialog_title, String dialog_content,
			android.view.View.OnClickListener okListener) {

		LayoutInflater inflaterOnback = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutOnback = inflaterOnback.inflate(R.layout.dialog_tip_layout,
				null);

		Button okBtn = (Button) layoutOnback.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) layoutOnback.findViewById(R.id.cancelBtn);

		TextView textView_dialog_title = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_title);
		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_content);

		textView_dialog_content.setText(dialog_content);

		alertDialog.show();
		alertDialog.getWindow().setContentView(layoutOnback);

		okBtn.setOnClickListener(okListener);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Behaves like the five-argument overload: same layout filling, show order and button wiring,
	 * with okListener on OK and dismiss on Cancel.
	 */
	public static void showCustomTipDialog(final AlertDialog alertDialog,
			Context mContext, String dialog_title, String dialog_content,
			int requestCode, android.view.View.OnClickListener okListener) {

		LayoutInflater inflaterOnback = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutOnback = inflaterOnback.inflate(R.layout.dialog_tip_layout,
				null);

		Button okBtn = (Button) layoutOnback.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) layoutOnback.findViewById(R.id.cancelBtn);

		TextView textView_dialog_title = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_title);
		if (dialog_title != null) {
			textView_dialog_title.setVisibility(View.VISIBLE);
			textView_dialog_title.setText(dialog_title);
		} else {
			textView_dialog_title.setVisibility(View.GONE);
		}

		TextView textView_dialog_content = (TextView) layoutOnback
				.findViewById(R.id.textView_dialog_content);

		textView_dialog_content.setText(dialog_content);

		alertDialog.show();
		alertDialog.getWindow().setContentView(layoutOnback);

		okBtn.setOnClickListener(okListener);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Each button calls navTypeSelecter.onType with its index (0 car, 1 walk, 2 bus, as in
	 * IOnSelectNavigation) and then dismisses, so the callback runs while the dialog is still
	 * showing.
	 */
	public static void selectNavigation(Context mContext,
			final IOnSelectNavigation navTypeSelecter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		View layout = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_select_nav, null);
		Button btnCar = (Button) layout.findViewById(R.id.nav_select_car);
		Button btnWalk = (Button) layout.findViewById(R.id.nav_select_walk);
		Button btnBus = (Button) layout.findViewById(R.id.nav_select_bus);

		btnCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navTypeSelecter.onType(0);
				alertDialog.dismiss();
			}
		});
		btnWalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navTypeSelecter.onType(1);
				alertDialog.dismiss();
			}
		});
		btnBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navTypeSelecter.onType(2);
				alertDialog.dismiss();
			}
		});

		// The layout is installed after show(), as in callPhone, because the dialog builds its
		// window on show.
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);

	}

	/**
	 * Five buttons pass 0 avoid traffic jams, 1 shortest distance, 2 shortest time, 3 least toll
	 * and 4 recommended to routePlanMode.onModeType, matching IOnSelectNavigatiionMode, and then
	 * dismiss.
	 */
	public static void selectNavMode(Context mContext,
			final IOnSelectNavigatiionMode routePlanMode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = builder.create();
		View layout = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_select_nav_mode, null);
		Button btnAvoidTrafficjam = (Button) layout
				.findViewById(R.id.nav_select_avoid_tafficjam);
		Button btnMinDist = (Button) layout.findViewById(R.id.nav_select_min_dist);
		Button btnMinTime = (Button) layout.findViewById(R.id.nav_select_min_time);
		Button btnMinToll = (Button) layout.findViewById(R.id.nav_select_min_toll);
		Button btnRecommend = (Button) layout
				.findViewById(R.id.nav_select_recommend);

		btnAvoidTrafficjam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(0);
				alertDialog.dismiss();
			}
		});
		btnMinDist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(1);
				alertDialog.dismiss();
			}
		});
		btnMinTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(2);
				alertDialog.dismiss();
			}
		});
		btnMinToll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(3);
				alertDialog.dismiss();
			}
		});
		btnRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routePlanMode.onModeType(4);
				alertDialog.dismiss();
			}
		});

		// As in selectNavigation, the inflated layout replaces the content only after show().
		alertDialog.show();
		alertDialog.getWindow().setContentView(layout);
	}
}
