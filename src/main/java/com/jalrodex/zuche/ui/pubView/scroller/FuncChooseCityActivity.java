/*
 * Shows a one-column scroll picker of cities for one province and hands the chosen city back to
 * the screen that started it. initWidgets parses the "area1" section of the bundled area.json into
 * a map and asks the shared CitycodeUtil singleton for that province's city list. The province
 * comes from the temp_province_index extra, which indexes the singleton's province code list; -1
 * uses a fixed code instead. Confirm returns the picked text and index with RESULT_OK, and cancel
 * just finishes.
 */
package com.jalrodex.zuche.ui.pubView.scroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.zuche.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuncChooseCityActivity extends Activity implements
		View.OnClickListener {

	private FuncChooseCityActivity mContext;

	private TextView textView_title;
	private ScrollerNumberPicker scrollerNumberPicker_city;
	private CitycodeUtil citycodeUtil;
	
	/**
	 * Filled from the "area1" section of area.json; getCity reads it together with a province
	 * code.
	 */
	private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();

	private ArrayList<String> city_list_code = new ArrayList<String>();
	
	private TextView textView_cancel;
	private TextView textView_confirm;

	String str_city;
	int int_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroller_choose_level);
		initWidgets();
	}

	private void initWidgets() {
	
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("选择市");
		
		scrollerNumberPicker_city = (ScrollerNumberPicker) findViewById(R.id.scrollerNumberPicker_level);
		
		CityPicker.JSONParser jsonParser = new CityPicker.JSONParser();
		String area_str = FileUtil.readAssets(mContext, "area.json");
		this.city_map = jsonParser.getJSONParserResultArray(area_str, "area1");
		
		citycodeUtil = CitycodeUtil.getSingleton();
		
		
		// When the activity was started without extras, this block is skipped and the picker is
		// never given data.
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			
			// Bundle.getInt returns 0 when the key is absent, so a missing extra picks the first
			// province code rather than the -1 default.
			int temp_index = mBundle.getInt("temp_province_index");
			
			if (-1 == temp_index) {
				
				this.city_list_code = citycodeUtil.getCity(
						this.city_map, "320000");
				
				scrollerNumberPicker_city.setData(this.city_list_code);
				scrollerNumberPicker_city.setDefault(1);
				
			} else {
				
				// The singleton's province code list must already hold an entry at temp_index; the
				// province picker calls getProvince on this same singleton.
				this.city_list_code = citycodeUtil.getCity(
						this.city_map, (String) citycodeUtil.getProvince_list_code().get(temp_index));
				
				scrollerNumberPicker_city.setData(this.city_list_code);
				scrollerNumberPicker_city.setDefault(1);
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

			// Both values come from the picker at confirm time; the index counts rows of
			// city_list_code as passed to setData above.
			str_city = scrollerNumberPicker_city.getSelectedText();
			int_city = scrollerNumberPicker_city.getSelected();

			Intent intent = new Intent();

			intent.putExtra("str_city", str_city);
			intent.putExtra("int_city", int_city);

			setResult(RESULT_OK, intent);

			finish();

			break;
		}
	}

}
