/*
 * Turns touch events into a pull-to-refresh state machine and drives the header through the
 * ListViewSelfListener given to the constructor. Nothing happens until the owner sets
 * isRefreshable and fills in hideHeight, scollY and currentXY. A drag is tracked from the DOWN
 * event, or from the first MOVE, where currentXY[1] >= scollY. MOVE events step state among DONE,
 * PULL_To_REFRESH and RELEASE_To_REFRESH and set the header padding. UP either hides the header or
 * switches to REFRESHING and calls startRefresh. onTouch always returns false, so the view still
 * receives every event.
 */
package com.jalrodex.zuche.service.interfaces;

import android.view.MotionEvent;
import android.view.View;

public class ListViewTouchListener implements View.OnTouchListener{
	//顶部隐藏区域
	public int hideHeight=0;
	
	public ListViewSelfListener selfl=null;
	/** 谈起头部刷新 */
	public static final int RELEASE_To_REFRESH = 0;
	/** 下拉头部刷新 */
	public static final int PULL_To_REFRESH = 1;

	/** 倍率 */
	public static final int RATIO = 2;
	/** 正在刷新 */
	public static final int REFRESHING = 2;
	/** 刷新完成 */
	public static final int DONE = 3;
	/** 加载中 */
	public static final int LOADING = 4;
	
	
	public int scollY=0; 
	public int[] currentXY=new int[2];
	
	/**
	 * In the starting state REFRESHING, move and up events change nothing until state is set to
	 * another value, such as DONE.
	 */
	public int state=REFRESHING;
	public boolean isRecored;
	public boolean isBack;
	public int startY;
	//是否允许刷新
	public boolean isRefreshable = false ;
	
	public ListViewTouchListener(ListViewSelfListener MyListView){ 
		this.selfl = MyListView;
		isRefreshable = false ;
	} 
	
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		
		if(!isRefreshable)
			return false ;
		
		switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				if(state==REFRESHING||state==LOADING){
					//正在刷新或加载中，不处理
				}else if(state==PULL_To_REFRESH){
					state=DONE;
					//隐藏头部
					changeHeaderViewByState(); 
				}else if (state== RELEASE_To_REFRESH) {
					state=REFRESHING;
					changeHeaderViewByState(); 
					selfl.startRefresh();
				}
				// Clearing isRecored lets the next gesture record a new startY.
				isRecored = false;
				isBack = false;	
				break;
			case MotionEvent.ACTION_DOWN:
				//记录按下时的起始位置
				if(currentXY[1] >= scollY && !isRecored){
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY(); 
				if(currentXY[1] >= scollY){
					if(!isRecored){
						isRecored = true;
						startY = tempY;
					}
				}
				
				if(isRecored&&state!=REFRESHING&&state!=LOADING){
					if (state == RELEASE_To_REFRESH) { 
						//当前是释放刷新
						selfl.setSelectedId(0);
						// With hideHeight 100, a 150 px drag gives 150/2 = 75 < 100, so release
						// state falls back to pull state. A drag of 0 or less hides the header.
						if (((tempY - startY) / RATIO < hideHeight) && (tempY - startY) > 0) {
							//这时候变成下拉刷新 
							state = PULL_To_REFRESH;
							changeHeaderViewByState(); 
						}else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();  
						}
						
					}
					
					if (state == PULL_To_REFRESH) {
						//当前是下拉刷新
						selfl.setSelectedId(0); 
						
						// Example: with hideHeight 100, a 200 px drag gives 200/2 = 100 >= 100,
						// which crosses into release-to-refresh. isBack records that the drag
						// passed the threshold.
						if ((tempY - startY) / RATIO >= hideHeight) {
							//变成释放刷新
							state = RELEASE_To_REFRESH;
							isBack = true;
							//头部显示拉起刷新
							changeHeaderViewByState();  
						}else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState(); 
						}
					}
					
					// This check runs after the two above, so dragging up and then down again in
					// one gesture restarts pull state.
					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState(); 
						}
					}
					
					if (state == PULL_To_REFRESH) {
						// Padding follows half the drag distance. With hideHeight 100, a 60 px
						// drag gives a top padding of -100 + 30 = -70, so the header shows partly.
						selfl.setHeadPadding(0, -1* hideHeight + (tempY - startY) / RATIO,0, 0);
					}
					
					if (state == RELEASE_To_REFRESH) {
						
						// In release state the padding is the raw drag distance, updated only
						// while that distance is at most hideHeight.
						if( (tempY - startY) <= (hideHeight) )
							selfl.setHeadPadding(0, (tempY - startY) , 0, 0);
					}
					
				}
				
				break;
		}
		return false;
		
	}
	
	/*** 
	 * 根据刷新的状态执行相应的方法 
	 */ 
	public void changeHeaderViewByState(){
		// LOADING changes nothing here. REFRESHING pins the header fully open with a padding of 0.
		switch (state){
			case DONE:
				//隐藏头部--再次动态上移
				//调用父类的下拉刷新完毕方法
				selfl.setHeadPadding(0, -1 * hideHeight , 0, 0); 
				selfl.Done();
				break; 
			case LOADING:
				break;
			/*
			*  REFRESHING 是显示头部的一个特殊情况，与手势无关
			*/
			case REFRESHING:
				selfl.setHeadPadding(0, 0, 0, 0);
				selfl.Refreshing();
				break;
			case PULL_To_REFRESH:
				//下拉刷新 
				selfl.pullRefresh();
				break;
			case RELEASE_To_REFRESH:
				//松开刷新
				selfl.releaseRefresh();
				break;
		}	
	}
}
