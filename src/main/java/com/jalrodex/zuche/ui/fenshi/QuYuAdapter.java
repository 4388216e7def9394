package com.jalrodex.zuche.ui.fenshi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.entry.Response;

import java.util.ArrayList;

/**
 * 描述：区域适配器
 */
public class QuYuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private int selectItem = -1;

	/**
	 * This is the shared static Response.areas list, not a copy; adding or removing here changes
	 * it for every other user. Before the first area reply it is an empty list of its own, so a
	 * site reply that comes back first finds a list to add to.
	 */
	public ArrayList<String> areas = Response.areas != null ? Response.areas : new ArrayList<String>();

	public QuYuAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void removeQuYu(String item) {
		// Removes only the first equal entry.
		areas.remove(item);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 区域不存在时插入到指定位置
	 */
	public void addQuYu(int position,String item) {
		// Duplicates are skipped; position must be between 0 and size, or add throws.
		if(!areas.contains(item)) {
			areas.add(position,item);
			this.notifyDataSetChanged();
		}
	}
	
	public void addQuYu(ArrayList<String> quYuItems) {
		// No duplicate check here, unlike addQuYu(int, String).
		areas.addAll(quYuItems);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets the selected item
	 * @param selectItem the selected item
	 */
	public void setSelectItem(int selectItem) {
		// Does not call notifyDataSetChanged, so the caller must refresh the list; -1 means no row
		// is selected.
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quyu__item_layout, null);
			holder = (TextView) convertView.findViewById(R.id.titleText);
			convertView.setTag(holder);
		} else {
			holder = (TextView) convertView.getTag();
		}
		holder.setText(areas.get(position));
		// Both branches set colors, because a recycled row may still show the previous selection.
		if (position == selectItem) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.common_text_blue_color));
			holder.setTextColor(context.getResources().getColor(R.color.TextColorWhite));
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.setTextColor(context.getResources().getColor(R.color.TextColorBlack));
		}
		return convertView;
	}
}
