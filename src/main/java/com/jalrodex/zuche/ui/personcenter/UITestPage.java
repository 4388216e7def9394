/*
 * Bare activity that only shows the ui_test layout.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.app.Activity;
import android.os.Bundle;

import com.jalrodex.zuche.R;

public class UITestPage extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_test);
	}
}
