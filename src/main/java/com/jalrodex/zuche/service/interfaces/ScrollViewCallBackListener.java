/*
 * Callbacks for a scroll view's header state, refresh, load-more and scroll offset changes.
 */
package com.jalrodex.zuche.service.interfaces;

public interface ScrollViewCallBackListener {
	
	public void changeHeaderViewByState(int state,boolean autoRefresh);
	public void onRefresh();
	public void onMore();
	
	public void onScrollChanged(int x, int y, int oldx, int oldy);
}
