/*
 * Shows a bottom popup menu over the given activity for taking or choosing a picture. The popup
 * view is inflated on the first showPopupWindow call and reused after that. Each call reapplies
 * the animation and background, dims the activity window and shows the popup at the bottom of the
 * screen. The three buttons share one listener that starts the camera or the album through
 * PictureTools, or just closes the menu, and closing the popup in any way restores the window's
 * full opacity.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrodex.zuche.R;

public class PicturesMenu {
	private Activity activity = null;
	private PopupWindow mPopupWindow = null;

	public PicturesMenu(Activity activity) {
		this.activity = activity;
	}

	/** 显示拍照菜单 */
	public void showPopupWindow(View myView) {
		// Built lazily and kept for reuse, so the buttons get their listener only once.
		if (mPopupWindow == null) {
			LinearLayout ll_popup = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_popupwindow_picture, null);
			MyClickListerner myClick = new MyClickListerner();
			ll_popup.findViewById(R.id.btn_photograph).setOnClickListener(myClick);
			ll_popup.findViewById(R.id.btn_gallery).setOnClickListener(myClick);
			ll_popup.findViewById(R.id.btn_cancel).setOnClickListener(myClick);
			mPopupWindow = new PopupWindow(ll_popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// 动画效果
		mPopupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);

		// 外部灰色背景
		ColorDrawable cd = new ColorDrawable(activity.getResources().getColor(R.color.popupwindow_bg_color));
		mPopupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the whole activity window to 40% while the popup is showing; onDismiss sets alpha
		// back to 1.
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);

		// 显示
		mPopupWindow.setOutsideTouchable(true); // 设置外部可触摸
		mPopupWindow.setFocusable(true); // 设置让popwindow可获取焦点
		mPopupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.update();
		// 窗口关闭时恢复背景透明度
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}

	class MyClickListerner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each choice dismisses the popup if it is showing, which fires the dismiss listener
			// and undoes the dimming.
			switch (v.getId()) {
			case R.id.btn_photograph: 
				PictureTools.openCameraIntent(activity);
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.btn_gallery: 
				PictureTools.openAlbumIntent(activity);
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.btn_cancel:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
}
