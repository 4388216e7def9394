/*
 * Backs a list with the static DataShare.testcity array. There is one TextView row for each entry,
 * and the count is the array length.
 */
package com.jalrodex.zuche.ui.fenshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.DataShare;

/**
 * 描述：城市适配器
 */
public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public CityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return DataShare.testcity.length;
	}

	@Override
	public Object getItem(int position) {
		return DataShare.testcity[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		// Only a new row inflates the layout and looks up titleText. A recycled row gets its
		// TextView back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_type_btn, null);
			holder = (TextView) convertView.findViewById(R.id.titleText);
			convertView.setTag(holder);
		} else {
			holder = (TextView) convertView.getTag();
		}
		holder.setText(DataShare.testcity[position]);
		return convertView;
	}
}
