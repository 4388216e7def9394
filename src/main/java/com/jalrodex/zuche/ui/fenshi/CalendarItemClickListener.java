package com.jalrodex.zuche.ui.fenshi;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a calendar day shows that day's rentable time spans.
 */
public class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	private UseCarDetails details;

	public CalendarItemClickListener(UseCarDetails details) {
		this.details = details;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UseCarDetails.access$4400(details, position);
	}
}
