package com.jalrodex.zuche.ui.pubView.wheel;

/**
 * Supplies a wheel's rows as text; getItem is asked only for indices below getItemsCount().
 */
public interface AbWheelAdapter {
	/**
     * 获取该列的行数.
     * 
     * @return the count of wheel items
     */
	 int getItemsCount() ;
	
    /**
     * 返回该行的值.
     * 
     * @param index the item index
     * @return the wheel item text
     */
	 String getItem(int index) ;
	 
	 
	 /**
     * 获取最大的长度
     *
     * @return the maximum length of wheel item text
     */
	int getMaximumLength();	
	
}
