/*
 * Wheel adapter over a caller-held list of texts; getMaximumLength reports either the longest text
 * measured when it is built or a length the caller gives.
 */
package com.jalrodex.zuche.ui.pubView.wheel;

import com.jalrodex.zuche.ui.pubView.wheel.other.AbStrUtil;

import java.util.List;

/**
 * 文字滚轮适配器: the given texts, in their order.
 */
public class AbStringWheelAdapter implements AbWheelAdapter {

	private List<String> items;
	/** The longest text's length as AbStrUtil.strLength counts it. */
	private int length;

	public AbStringWheelAdapter(List<String> items) {
		// The list is kept by reference, so later changes show in the count and items, but length
		// is not measured again.
		this.items = items;
		for (String item : items) {
			// E.g. "ab" and "北京" measure 2 and 4, so length becomes 4.
			length = Math.max(length, AbStrUtil.strLength(item));
		}
	}

	public AbStringWheelAdapter(List<String> items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
