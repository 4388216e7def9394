/*
 * Drives a list footer that switches between a "more" message, a loading spinner, a closing
 * divider line and nothing at all, by toggling the visibility of views found once in the
 * constructor. show, loading, loadComplete and hide also keep the public isLoading flag in step.
 * The flag is true only between loading() and the next show, loadComplete or hide.
 */
package com.jalrodex.zuche.ui.pubView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.util.Util;

public class MoreInit {

	/** 加载更多,完成时 整个表格 */
	private LinearLayout list_more_linear = null;
	/** 加载更多,完成时 整个控制,显无数据与加载更多 */
	private LinearLayout list_more_linear2 = null;
	/** 加载更多只是下滑的提示 */
	private TextView list_more_msg = null;
	/** 加载中 */
	private LinearLayout list_more_loading_linear = null;
	/** 最后一条分隔线 */
	private View list_more_line = null;
	
	public boolean isLoading = false;
	
	/**
	 * The given view must contain all five ids; the lookups are stored here and never repeated.
	 */
	public MoreInit(View view)
	{
		list_more_linear = (LinearLayout) view.findViewById(R.id.list_more_linear);
		list_more_linear2 = (LinearLayout) view.findViewById(R.id.list_more_linear2);
		list_more_msg = (TextView) view.findViewById(R.id.list_more_msg);
		list_more_loading_linear = (LinearLayout) view.findViewById(R.id.list_more_loading_linear);
		list_more_line = view.findViewById(R.id.list_more_line);
	}
	
	public void show()
	{
		// The outer rows are restored only when list_more_linear is GONE. After showLine(), which
		// hides only list_more_linear2, show leaves list_more_linear2 hidden and just switches the
		// message and spinner.
		if (list_more_linear.getVisibility() == View.GONE) {
			list_more_linear.setVisibility(View.VISIBLE);
			list_more_linear2.setVisibility(View.VISIBLE);
		}
		list_more_loading_linear.setVisibility(View.GONE);
		list_more_msg.setVisibility(View.VISIBLE);
		isLoading = false;
	}
	
	public void showLine()
	{
		list_more_line.setVisibility(View.VISIBLE);
		list_more_linear2.setVisibility(View.GONE);
	}
	
	public void showLine(int high)
	{
		// high is passed through Util.changeDipToPx and written straight into the line's layout
		// height; unlike showLine(), this does not hide list_more_linear2.
		list_more_line.getLayoutParams().height = Util.changeDipToPx(high);
		list_more_line.setVisibility(View.VISIBLE);
	}
	
	public void hide()
	{
		list_more_linear.setVisibility(View.GONE);
		list_more_linear2.setVisibility(View.GONE);
		isLoading = false;
	}
	
	public void loading()
	{
		list_more_loading_linear.setVisibility(View.VISIBLE);
		list_more_msg.setVisibility(View.GONE);
		isLoading = true;
	}
	
	public void loadComplete()
	{
		list_more_loading_linear.setVisibility(View.GONE);
		list_more_msg.setVisibility(View.VISIBLE);
		isLoading = false;
	}
	
	public void changeLinear(int left, int right) {
		// The cast requires list_more_linear2 to sit in a LinearLayout; otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) list_more_linear2.getLayoutParams();
		lp.leftMargin = left;
		lp.rightMargin = right;
	}
}
