/*
 * Callbacks for a list's header state, refresh and load-more requests, and scroll events whose
 * signatures match AbsListView.OnScrollListener.
 */
package com.jalrodex.zuche.service.interfaces;

import android.widget.AbsListView;

public interface ListViewCallBackListener {
	
	public void changeHeaderViewByState(int state,boolean autoRefresh);
	public void onRefresh();
	public void onMore();
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) ;
	public void onScrollStateChanged(AbsListView view, int scrollState) ;
}
