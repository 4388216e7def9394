/*
 * Pages a ViewPager through a fixed list of views built in advance. Each page's key object is the
 * view itself.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页面适配器，每页是一个现成的View
 */
public class MyOrderPagerAdapter extends PagerAdapter {

	private List<View> views;

	public MyOrderPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the key, so identity comparison is enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The page view is added as it is and is not inflated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list, so it can be added again when the user pages back.
		container.removeView((View) object);
	}
}
