package com.jalrodex.zuche.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.bean.BrandBean;
import com.jalrodex.zuche.ui.pubView.QuickAlphabeticBar;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the enterprise car brands, already sorted by their sort key (the initial letter). The first
 * row of each letter shows the letter above the brand name, and the position of that row is given
 * to the alphabet bar, so that touching a letter scrolls the list to its brands.
 */
public class BrandsAdapter extends BaseAdapter {

	private List<BrandBean> brandList = null;
	private LayoutInflater inflater;
	/** 字母 -> 该字母的第一个品牌的位置 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	public BrandsAdapter(Context context, List<BrandBean> brandList, QuickAlphabeticBar alphabeticBar) {
		super();
		this.brandList = brandList;
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < brandList.size(); i++) {
			String alpha = getAlpha(brandList.get(i).getSortKey());
			if (!alphaIndexer.containsKey(alpha)) {
				alphaIndexer.put(alpha, i);
			}
		}
		alphabeticBar.setAlphaIndexer(alphaIndexer);
	}

	@Override
	public int getCount() {
		return brandList == null ? 0 : brandList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.ui_company_brands_list_item, parent, false);
			holder = new ViewHolder();
			holder.alphaTv = (TextView) convertView.findViewById(R.id.tv_item_alpha);
			holder.brandTv = (TextView) convertView.findViewById(R.id.tv_item_brand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BrandBean brand = brandList.get(position);
		String alpha = getAlpha(brand.getSortKey());
		// 每个字母的第一个品牌上面显示该字母
		Integer first = alphaIndexer.get(alpha);
		if (first != null && first == position) {
			holder.alphaTv.setText(alpha);
			holder.alphaTv.setVisibility(View.VISIBLE);
		} else {
			holder.alphaTv.setVisibility(View.GONE);
		}
		holder.brandTv.setText(brand.getBrandName());

		return convertView;
	}

	/** The upper-case first letter of a sort key, "#" when it does not start with a letter. */
	private String getAlpha(String sortKey) {
		if (sortKey == null || sortKey.trim().length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(sortKey.trim().charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	public static class ViewHolder {
		TextView alphaTv = null;
		TextView brandTv = null;
	}
}
