/*
 * Shows the identity-certification guide screen with two buttons: one opens the UICertification
 * page and the other only closes this screen. initContentView inflates the layout and then binds
 * both buttons, whose clicks come back to onClick.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.view.View;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.ui.BaseActivity;

/**
 * 身份认证-引导页
 * 
 */
public class UICertificateTip extends BaseActivity implements
		View.OnClickListener {

	private TextView certificateNowView = null;// 立即认证按钮
	private TextView certificateLaterView = null;// 稍后认证按钮

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		certificateNowView = (TextView) findViewById(R.id.tv_certificate_now);
		certificateLaterView = (TextView) findViewById(R.id.tv_certificate_next_time);
		certificateNowView.setOnClickListener(this);
		certificateLaterView.setOnClickListener(this);
	}



	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_ui_guide_certificate);
		bindViews();
	}

	@Override
	protected void onResumeAction() {
	}



	@Override
	protected void onPauseAction() {
	}



	@Override
	public void onClick(View v) {
		// Clicks are matched by view identity against the two buttons bound in bindViews, so any
		// other view is ignored.
		if (v == this.certificateNowView) {
			openPage(UICertification.class, null, true);
		} else if (v == this.certificateLaterView) {
			finish();
		}
	}
}
