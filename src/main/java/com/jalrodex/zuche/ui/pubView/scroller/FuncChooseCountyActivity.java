/*
 * Shows a one-column scroll picker of districts and counties for one city and returns the choice
 * to the screen that started it. initWidgets parses the "area2" section of area.json into a map
 * and asks the shared CitycodeUtil singleton for the county list of one city code. That code is
 * read from the singleton's city code list at the temp_city_index extra, or is a fixed code when
 * the extra is -1. Confirm returns the picked text and index with RESULT_OK, and cancel just
 * finishes.
 */
package com.jalrodex.zuche.ui.pubView.scroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.zuche.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuncChooseCountyActivity extends Activity implements
		View.OnClickListener {

	private FuncChooseCountyActivity mContext;

	private static final String TAG = FuncChooseCountyActivity.class
			.getSimpleName();

	private TextView textView_title;
	private ScrollerNumberPicker scrollerNumberPicker_county;

	private CitycodeUtil citycodeUtil;
	
	/**
	 * Filled from the "area2" section of area.json; getCity looks up counties in it by city code.
	 */
	private HashMap<String, List<Cityinfo>> county_map = new HashMap<String, List<Cityinfo>>();

	private ArrayList<String> county_list_code = new ArrayList<String>();
	
	private TextView textView_cancel;
	private TextView textView_confirm;

	String str_county;
	int int_county;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroller_choose_level);
		initWidgets();
	}

	private void initWidgets() {
		
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("选择区、县");
		
		scrollerNumberPicker_county = (ScrollerNumberPicker) findViewById(R.id.scrollerNumberPicker_level);
		
		CityPicker.JSONParser jsonParser = new CityPicker.JSONParser();
		String area_str = FileUtil.readAssets(mContext, "area.json");
		this.county_map = jsonParser.getJSONParserResultArray(area_str, "area2");
		
		//初始化加载
		citycodeUtil = CitycodeUtil.getSingleton();
		
	
		// Without extras this block is skipped and the picker stays empty.
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
	
			// Bundle.getInt yields 0 for a missing key, so an absent extra selects the first entry
			// of the singleton's city code list, not the -1 default.
			int city_index = mBundle.getInt("temp_city_index");

			Log.d(TAG, "--------->>city_index=" + city_index);
			if (this.county_list_code != null && !this.county_list_code.isEmpty()) this.county_list_code.clear();
			
			if ( -1 == city_index) {
				
				this.county_list_code = citycodeUtil.getCity(
						this.county_map, "320100");
				
				scrollerNumberPicker_county.setData(this.county_list_code);
				scrollerNumberPicker_county.setDefault(1);
				
			} else {

				Log.d(TAG, "--------->>****city_index=" + city_index);
				Log.d(TAG, "--------->>getCity_list_code()=" + citycodeUtil.getCity_list_code());
				
				// get(city_index) already runs here, so an index outside the singleton's city code
				// list throws in this log call, before the lookup below.
				Log.d(TAG, "--------->>City_list_code=" + (String) citycodeUtil.getCity_list_code().get(city_index));
				
				// Depends on the singleton's city code list having been filled earlier in this
				// process, so its positions must match the index the caller sends.
				this.county_list_code = citycodeUtil.getCity(
						this.county_map, (String) citycodeUtil.getCity_list_code().get(city_index));
				
				Log.d(TAG, "--------->>county_list_code=" + this.county_list_code);
				scrollerNumberPicker_county.setData(this.county_list_code);
				scrollerNumberPicker_county.setDefault(1);
			}
		}

		textView_cancel = (TextView) findViewById(R.id.textView_cancel);
		textView_cancel.setOnClickListener(mContext);
		textView_confirm = (TextView) findViewById(R.id.textView_confirm);
		textView_confirm.setOnClickListener(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_cancel:

			finish();

			break;
		case R.id.textView_confirm:

			// The index counts rows of county_list_code as handed to setData, and the text is that
			// row's label.
			str_county = scrollerNumberPicker_county.getSelectedText();
			int_county = scrollerNumberPicker_county.getSelected();

			Intent intent = new Intent();

			intent.putExtra("str_county", str_county);
			intent.putExtra("int_county", int_county);

			setResult(RESULT_OK, intent);

			finish();

			break;
		}
	}

}
