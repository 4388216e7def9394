/*
 * List adapter that shows an array of strings, one TextView row each, and reports row clicks with
 * the row position to a MyOnItemClickListener. reload swaps in a new array and refreshes the list.
 * getView recycles rows through a ViewHodler tag that also stores each row's current position.
 */
package com.jalrodex.zuche.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.MyApplication;
import com.jalrodex.zuche.service.interfaces.MyOnItemClickListener;

public class UIRegistAdapter extends BaseAdapter {

	/**
	 * Starts as one empty string, so the list shows a single blank row until reload is called.
	 */
	private String[] datas = {""};

	private MyOnItemClickListener onItemClickListener;

	public void reload(String[] values) {
		this.datas=values;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int i) {
		return datas[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup vg) {
		ViewHodler vh=null;
		if(view==null){
			view=View.inflate(MyApplication.currentActivity, R.layout.ui_regist_item, null);
			// Attached once per newly inflated row; it reads the position from the tag at click
			// time, so recycled rows report their current item. setOnItemClickListener must have
			// been called before any row is clicked.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHodler vh=(ViewHodler)v.getTag();
					onItemClickListener.onItemClick(v, vh.position, vh.position);
				}
			});

			vh=new ViewHodler();
			view.setTag(vh);

			vh.msg = (TextView)view.findViewById(R.id.msg);
		}
		vh=(ViewHodler)view.getTag(); 
		vh.msg.setText(datas[i]);
		// Updated on every bind, so the click listener sees the index of the item now shown.
		vh.position=i;
		return view;
	}

	public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public class ViewHodler{
		TextView msg;
		int position;
	}

}
