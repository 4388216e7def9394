/*
 * Operations a pull-to-refresh view offers its touch listener: header state display, header
 * padding, selection reset, and the start and end of refresh or load-more.
 */
package com.jalrodex.zuche.service.interfaces;

public interface ListViewSelfListener {
	
	public void setSelectedId(int id);
	
	public void Refreshing();
	
	public void Done();
	
	public void releaseRefresh();
	
	public void pullRefresh();
	
	public void setHeadPadding(int a,int b,int c,int d);
	
	public void startRefresh();
	
	public void onMoreComplete(boolean loading) ;
	public void onRefreshListView() ;
	public void onRefreshComplete() ;
}
