/*
 * Shows one feedback ticket, passed as a serialized FeedbackBean under "feedback_info", and
 * reports it to the server as read when it is still unread. loadArguments fills the views and, for
 * read state "0", sends the read request. A success message with arg1 10075 then sets needRefresh.
 * On leaving, closePage returns RESULT_OK with the original list position whenever that flag is
 * set.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.util.CommonUtils;
import com.jalrodex.zuche.util.DateFormatter;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.FeedbackBean;
import com.jalrodex.zuche.service.api.ApiRequest;
import com.jalrodex.zuche.ui.BaseActivity;
import com.jalrodex.zuche.ui.pubView.TitleBar;

/**
* @Description: 反馈详情页
*
*/
public class UIFeedbackDetails extends BaseActivity implements View.OnClickListener {
	private TextView createTimeView;// 创建时间
	private TextView feedbackNoView;// 工单单号
	private TextView feedbackTypeView;// 反馈类型
	private TextView contentView;// 反馈内容

	/**
	 * Shown only for status "3"; the unprocessed layout is shown for every other status.
	 */
	private LinearLayout reprocessLayout;// 重新处理状态布局
	private TextView closeTimeView;// 处理完成时间
	private TextView recordView;// 处理详细记录

	private LinearLayout unprocessedLayout;// 未处理状态布局

	private FeedbackBean feedback = null;

	/**
	 * Set only after the server confirms the read request, and decides whether closePage returns a
	 * result.
	 */
	private boolean needRefresh = false;
	
	/**
	 * List position passed back in the result; -1 when the caller gave none.
	 */
	private int position = -1;


	private void bindViews() {
		titleBar = new TitleBar(this, findViewById(R.id.top_bar), "反馈详情", false, false);
		createTimeView = (TextView) findViewById(R.id.tv_create_time);
		feedbackNoView = (TextView) findViewById(R.id.tv_feedback_no);
		feedbackTypeView = (TextView) findViewById(R.id.tv_feedback_type);
		contentView = (TextView) findViewById(R.id.tv_feedback_content);
		reprocessLayout = (LinearLayout) findViewById(R.id.ly_refeedback);
		unprocessedLayout = (LinearLayout) findViewById(R.id.ly_refeedback_not_processed);
		closeTimeView = (TextView) findViewById(R.id.tv_refeedback_time);
		recordView = (TextView) findViewById(R.id.tv_refeedback_content);
	}

	
	private void loadArguments() {
		feedback = (FeedbackBean)getIntent().getSerializableExtra("feedback_info");
		
		position = getIntent().getIntExtra("pos_select", -1);
		
		// The request object is created before fillData and markAsRead, because markAsRead does
		// nothing when apiRequest is null.
		apiRequest = new ApiRequest(handler);
		fillData();
		
		// feedback is dereferenced here without the null check that fillData makes, so the extra
		// must be present.
		String readState = feedback.getRead();
		// Only an explicit "0" triggers the request; an empty or other value is treated as already
		// read.
		if (!CommonUtils.isEmpty(readState) && "0".equals(readState)) {
			markAsRead();
		}
	}
	

	
	private void fillData() {
		if(feedback != null){
			createTimeView.setText(DateFormatter.format(feedback.getCreatetime()));
			feedbackNoView.setText(feedback.getNo());
			String type = "未知";
			String issuggestion = feedback.getIssuggestion();
			if(!CommonUtils.isEmpty(issuggestion)){
				if("1".equals(issuggestion)){
					type = "建议";
				}else if("0".equals(issuggestion)){
					type = "投诉";
				}
			}
			// Builds the label as the kind plus the sub-type in brackets, e.g. issuggestion "0"
			// with type "A" gives "投诉(A)". With no type the label is just "投诉".
			StringBuffer typeSb = new StringBuffer(type);
			if(!CommonUtils.isEmpty(feedback.getType())){
				typeSb.append("(");
				typeSb.append(feedback.getType());
				typeSb.append(")");
			}
			feedbackTypeView.setText(typeSb.toString());
			contentView.setText(feedback.getContent());
			
			String status = feedback.getStatus();
			if(!CommonUtils.isEmpty(status) && "3".equals(status)){
				//已处理状态
				unprocessedLayout.setVisibility(View.GONE);
				reprocessLayout.setVisibility(View.VISIBLE);
				closeTimeView.setText(DateFormatter.format(feedback.getClosetime()));
				recordView.setText(feedback.getRecord());
			}else{
				//未处理状态
				unprocessedLayout.setVisibility(View.VISIBLE);
				reprocessLayout.setVisibility(View.GONE);
				
			}
		}
	}
	
	private void markAsRead(){
		if(apiRequest != null){
			String loadingMsg = getResources().getString(R.string.msg_loading_process);
			showProgressDialog(loadingMsg, true, handler);
			// Finals.user must be set here, as its id is read without a check.
			apiRequest.sendFeedbackRequest(feedback.getId(), "1", Finals.user.getId(), "0");
		}
	}
	
	private void closePage(){
		// The list marks the item read when the read state was sent.
		if (needRefresh) {
			Intent data = new Intent();
			data.putExtra("needupdate", 1);
			data.putExtra("pos_select", position);
			setResult(RESULT_OK, data);
		}
		finish();
	}
	

	@Override
	protected void onSuccessMessage(Message msg) {
		super.onSuccessMessage(msg);
		dismissProgressDialog();
		// what 100 marks a handled response; any other what is passed to onFailureMessage instead.
		if (msg.what == 100) {
			// Only arg1 10075 sets needRefresh; other successful replies just close the dialog.
			if(msg.arg1 == 10075){
				needRefresh = true;
			}
			
		} else {
			super.onFailureMessage(msg);
		}
	}

	@Override
	protected void onTaskMessage(Message msg) {
		super.onTaskMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
			// what 99 cancels the request in flight; the dialog has already been dismissed above.
			case 99:
				if (apiRequest != null) {
					apiRequest.cancel();
				}
				break;
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_feedback_details);
		bindViews();
		loadArguments();

	}

	@Override
	protected void onResumeAction() {
	}

	@Override
	protected void onPauseAction() {
	}
	
	@Override
	protected boolean onBackPressedAction() {
		// closePage sets the result and calls finish before the base back handling runs, so the
		// result is in place whatever the base returns.
		closePage();
		return super.onBackPressedAction();
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			closePage();
			break;
		}
	}
}
