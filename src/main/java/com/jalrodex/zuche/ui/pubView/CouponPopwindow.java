/*
 * A full-screen popup with a translucent dark background that shows a coupon message, falling back
 * to a default text when the message is empty. Both buttons send their clicks to the
 * UIExchangeCoupon screen that created it. Lifting a finger above the top of the pop_layout box
 * dismisses it.
 */
package com.jalrodex.zuche.ui.pubView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.personcenter.UIExchangeCoupon;

/**
 * 优惠券兑换成功
 * @ClassName:CouponPopwindow.java
 */
@SuppressLint("ViewConstructor")
public class CouponPopwindow extends PopupWindow {
	
	private View mMenuView;
	private Button b_about;
	private Button b_my;
	private TextView t_info;

	/**
	 * Only calls the PopupWindow constructor; no content view, size or listeners are set.
	 */
	public CouponPopwindow(UIExchangeCoupon mContext) {
		super(mContext);
	}

	public CouponPopwindow(UIExchangeCoupon mContext, String msg, View.OnClickListener itemsOnClick) {
		super(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_coupon, null);
		b_about = (Button) mMenuView.findViewById(R.id.b_about);
		b_my = (Button) mMenuView.findViewById(R.id.b_my);
		t_info=(TextView)mMenuView.findViewById(R.id.t_info);
		t_info.setText(TextUtils.isEmpty(msg)?"优惠卷兑换成功！":msg);
		// 设置按钮监听
		b_about.setOnClickListener(mContext);
		// The screen receives clicks from both buttons through the same onClick, so it has to tell
		// them apart by the View passed in.
		b_my.setOnClickListener(mContext);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The box's top is read on each touch and compared with the touch y in mMenuView.
				// Only a release above the box closes the popup; releases below it do not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Touches that reach mMenuView are always consumed, whether or not they dismiss
				// it.
				return true;
			}
		});

	}
}
