package com.jalrodex.zuche.ui.pubView.wheel;

/**
 * Listener for changes of an AbWheelView's current item; both values are item positions.
 */
public interface AbOnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	public void onChanged(AbWheelView wheel, int oldValue, int newValue);
}
