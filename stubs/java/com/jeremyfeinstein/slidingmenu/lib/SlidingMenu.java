/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry serves. Written from the app's calls only (UIMain, UISlidingFragmentParent): a layout
 * that holds a behind view (the menu) under the content view. showMenu() opens the menu (the
 * content moves right, leaving behindOffset of it visible), showContent() closes it. With
 * TOUCHMODE_MARGIN a rightward drag that starts at the left edge of the content opens the menu;
 * while the menu is open a tap or a leftward drag on the visible content closes it.
 * Shadow, fade and behind scroll scale only change the look, which the stand-in does not draw, and
 * the menu is always on the left: their setters do nothing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

	/** The menu is on the left of the content. */
	public static final int LEFT = 0;

	/** Dragging opens the menu only from the left margin of the content. */
	public static final int TOUCHMODE_MARGIN = 0;

	/** Width of the left margin that starts a drag, in dp. */
	private static final int MARGIN_DP = 30;

	private View mBehind;	// 菜单
	private View mContent;	// 主界面
	private boolean mMenuShowing = false;

	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset = 0;	// 菜单展开后主界面剩余的宽度

	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX;
	private boolean mTracking = false;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Sets the view shown behind the content (the menu); it is hidden until showMenu(). */
	public void setMenu(View view) {
		if (mBehind != null) {
			removeView(mBehind);
		}
		mBehind = view;
		mBehind.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(mBehind, 0);
	}

	/** Sets the content view, drawn above the menu. */
	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(mContent);
	}

	public void showMenu() {
		setMenuShowing(true);
	}

	public void showContent() {
		setMenuShowing(false);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	private void setMenuShowing(boolean showing) {
		mMenuShowing = showing;
		if (mBehind != null) {
			mBehind.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
		}
		requestLayout();
		invalidate();
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** Width of the content that stays visible when the menu is open, from a dimension resource. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setBehindScrollScale(float scale) {
	}

	/** Width of the menu: the whole width less the behind offset. */
	private int getBehindWidth(int width) {
		return Math.max(0, width - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mBehind != null) {
			mBehind.measure(MeasureSpec.makeMeasureSpec(getBehindWidth(width), MeasureSpec.EXACTLY), heightSpec);
		}
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int behindWidth = getBehindWidth(width);
		if (mBehind != null) {
			mBehind.layout(0, 0, behindWidth, height);
		}
		if (mContent != null) {
			// 菜单打开时主界面右移, 只露出behindOffset的宽度
			int left = mMenuShowing ? behindWidth : 0;
			mContent.layout(left, 0, left + width, height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			if (mMenuShowing) {
				// 菜单打开时, 点在露出的主界面上的触摸都用来关闭菜单
				mTracking = ev.getX() >= getBehindWidth(getWidth());
				return mTracking;
			}
			mTracking = mTouchModeAbove == TOUCHMODE_MARGIN && ev.getX() <= mMarginWidth;
			return false;
		case MotionEvent.ACTION_MOVE:
			return mTracking && Math.abs(ev.getX() - mDownX) > mTouchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (mMenuShowing) {
				if (dx < 0 || Math.abs(dx) <= mTouchSlop) {
					showContent();
				}
			} else if (dx > mTouchSlop) {
				showMenu();
			}
			mTracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		default:
			break;
		}
		return true;
	}
}
