package com.jalrodex.zuche.ui.pubView.wheel;

/**
 * Listener for the start and end of an AbWheelView scroll; each call passes the wheel, so one
 * listener can serve several wheels.
 */
public interface AbOnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(AbWheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(AbWheelView wheel);
}
