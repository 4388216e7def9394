/*
 * Shows a one-column scroll picker of provinces and returns the choice to the screen that started
 * it. initWidgets parses the "area0" section of area.json into a list of Cityinfo and passes it to
 * getProvince on the shared CitycodeUtil singleton, whose result fills the picker. Confirm returns
 * the selected text and index with RESULT_OK, and cancel returns RESULT_CANCELED.
 */
package com.jalrodex.zuche.ui.pubView.scroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.zuche.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChooseProvinceActivity extends Activity implements
		View.OnClickListener {

	private FuncChooseProvinceActivity mContext;

	private TextView textView_title;
	private ScrollerNumberPicker scrollerNumberPicker_province;
	private CitycodeUtil citycodeUtil;	
	
	/**
	 * Replaced in initWidgets by the parser's result, so the empty list given here is not what
	 * gets shown.
	 */
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();

	private TextView textView_cancel;
	private TextView textView_confirm;

	private String str_province;
	private int int_province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroller_choose_level);
		initWidgets();
	}

	private void initWidgets() {
	
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_title.setText("选择省份");
		
		scrollerNumberPicker_province = (ScrollerNumberPicker) findViewById(R.id.scrollerNumberPicker_level);
		
		// The province picker is the only one of the three screens that calls getProvince on the
		// singleton, the same instance whose province code list the city picker later indexes.
		CityPicker.JSONParser jsonParser = new CityPicker.JSONParser();
		String area_str = FileUtil.readAssets(mContext, "area.json");
		this.province_list = jsonParser.getJSONParserResult(area_str, "area0");
		
		//初始化加载省份	
		citycodeUtil = CitycodeUtil.getSingleton();
		scrollerNumberPicker_province.setData(citycodeUtil.getProvince(
				this.province_list));
		
		// Row 16 is preselected on every open; a list shorter than 17 rows leaves that index out
		// of range.
		scrollerNumberPicker_province.setDefault(16);
		
		textView_cancel = (TextView) findViewById(R.id.textView_cancel);
		textView_cancel.setOnClickListener(mContext);
		textView_confirm = (TextView) findViewById(R.id.textView_confirm);
		textView_confirm.setOnClickListener(mContext);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_cancel:

			// Cancel reports RESULT_CANCELED, as the city and county pickers do.
			setResult(RESULT_CANCELED, new Intent());

			finish();

			break;
		case R.id.textView_confirm:

			// The index counts rows of the list that getProvince returned for setData.
			str_province = scrollerNumberPicker_province.getSelectedText();
			int_province = scrollerNumberPicker_province.getSelected();

			Intent intent = new Intent();

			intent.putExtra("str_province", str_province);
			intent.putExtra("int_province", int_province);

			setResult(RESULT_OK, intent);

			finish();

			break;
		}
	}

}
