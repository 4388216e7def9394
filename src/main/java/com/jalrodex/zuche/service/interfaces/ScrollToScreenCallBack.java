/*
 * Callbacks that report a column index on scroll, click or long click.
 */
package com.jalrodex.zuche.service.interfaces;

public interface ScrollToScreenCallBack {
	
	/**回调接口
	 * 
	 * @param which	第x栏
	 * **/
	public void callback(int which);
	public void click(int which);
	public void longClick(int which);
}
