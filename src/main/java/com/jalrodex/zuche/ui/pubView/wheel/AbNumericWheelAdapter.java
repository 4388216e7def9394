/*
 * Wheel adapter that stores only its two bounds and works out each item on demand as minValue plus
 * the index.
 */
package com.jalrodex.zuche.ui.pubView.wheel;

/**
 * 数字滚轮适配器: the whole numbers from minValue to maxValue, both included.
 */
public class AbNumericWheelAdapter implements AbWheelAdapter {

	private int minValue;
	private int maxValue;

	public AbNumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// E.g. minValue 1 and maxValue 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// The minus sign counts as a character, e.g. bounds -5 and 10 give 2.
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}
}
