/*
 * Runs a feedback form in which the user picks a complaint or a proposal, optionally picks a
 * question category from two radio groups that act as one, and fills in contact, phone number and
 * message. Submitting checks these fields in a fixed order and sends them through
 * PAction.complain. The reply arrives in responseJSONTaskMsg, where success shows a thank-you
 * toast, resets the form and returns to the main screen. The feedbackType and questionsType fields
 * carry the current choices into the request, and the isChangedGroup flag stops the two question
 * groups from clearing each other in a loop.
 */
package com.jalrodex.zuche.ui.suggestion;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.main.FragmentParent;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.Util;

/**
 * One instance listens for clicks and for check changes on all three radio groups, so both
 * callbacks branch on the source view or group.
 */
public class UISuggesionMain extends FragmentParent implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup feedbackRg = null;
	private ImageView questionTypeIv = null;
	private LinearLayout questionsLl = null;
	private RadioGroup questionsLeftRg = null;
	private RadioGroup questionsRightRg = null;
	private EditText contactEt = null;
	private EditText phoneNumberEt = null;
	private EditText contentEt = null;

	/**
	 * Is true while the question list is collapsed; it starts false, so the first tap on the
	 * header collapses the list.
	 */
	private boolean isShowQuestions = false;
	/**
	 * Holds "0" for a complaint or "1" for a proposal; it is sent as-is to complain and picks
	 * which success toast is shown.
	 */
	private String feedbackType = "0";//默认选中投诉
	/**
	 * Stays null until a radio button in either question group is checked, and is passed unchanged
	 * to complain.
	 */
	private String questionsType = null;
	/**
	 * Re-entrancy guard, because clearing one question group from inside this listener fires the
	 * listener again for that group.
	 */
	private boolean isChangedGroup = false;

	@Override
	protected void create() {
		TextView ivTitleName = (TextView) getActivity().findViewById(R.id.ivTitleName);
		ivTitleName.setText(R.string.feedback_complaints_proposal_title);
		ivTitleName.setVisibility(View.VISIBLE);
		
		ImageView ivTitleImg = (ImageView) getActivity().findViewById(R.id.ivTitleImg);
		ivTitleImg.setVisibility(View.GONE);
		
		View btn_action = getActivity().findViewById(R.id.btn_action);
		btn_action.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ui_set_suggusion_main, container, false);
		feedbackRg = (RadioGroup) rootView.findViewById(R.id.rg_feedback);
		feedbackRg.setOnCheckedChangeListener(this);
		
        RelativeLayout questionTypeLl = (RelativeLayout) rootView.findViewById(R.id.rl_question_type);
        questionTypeLl.setOnClickListener(this);
        questionTypeIv = (ImageView) rootView.findViewById(R.id.iv_question_type);
        questionsLl = (LinearLayout) rootView.findViewById(R.id.ll_questions);
        questionsLeftRg = (RadioGroup) rootView.findViewById(R.id.rg_questions_left);
        questionsLeftRg.setOnCheckedChangeListener(this);
        questionsRightRg = (RadioGroup) rootView.findViewById(R.id.rg_questions_right);
        questionsRightRg.setOnCheckedChangeListener(this);
        contactEt = (EditText) rootView.findViewById(R.id.et_contact);
        // Each text field is tagged with the feedback type in effect when the view is inflated,
        // which is "0".
        contactEt.setTag(feedbackType);
        phoneNumberEt = (EditText) rootView.findViewById(R.id.et_phone_number);
        phoneNumberEt.setTag(feedbackType);
        contentEt = (EditText) rootView.findViewById(R.id.et_content);
        contentEt.setTag(feedbackType);
        
        Button submitBtn = (Button) rootView.findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);
        
        return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_question_type:
			// Toggles the list and the arrow together, so the arrow points up while the list is
			// expanded and down while it is collapsed.
			if (isShowQuestions) {
				isShowQuestions = false;
				getView().findViewById(R.id.view_line).setVisibility(View.VISIBLE);
				questionsLl.setVisibility(View.VISIBLE);
				questionTypeIv.setBackgroundResource(R.drawable.arrow_up);
			} else {
				isShowQuestions = true;
				getView().findViewById(R.id.view_line).setVisibility(View.GONE);
				questionsLl.setVisibility(View.GONE);
				questionTypeIv.setBackgroundResource(R.drawable.arrow_down);
			}
			break;
		case R.id.btn_submit:
			checkedAndSubmit();
			break;
		default:
			break;
		}
	}
	
	/** 投诉、建议类型，联系人，手机号码，留言内容检测 **/
	private void checkedAndSubmit() {
		String contact = contactEt.getText().toString().trim();
		String phoneNumber = phoneNumberEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
	
		int leftId = questionsLeftRg.getCheckedRadioButtonId();
		int rightId = questionsRightRg.getCheckedRadioButtonId();
		System.out.println("leftId=" + leftId + "---------" + "rightId=" + rightId);
		
		// A category is required in one of the two groups; the listener clears the other group on
		// each pick, so at most one is checked.
		if (leftId == RadioGroup.NO_ID && rightId == RadioGroup.NO_ID) {
			Util.tipToask(getActivity(), "");
		} else if (TextUtils.isEmpty(contact)) {
			Util.tipToask(getActivity(), "请输入联系人！");
		} else if (TextUtils.isEmpty(phoneNumber)) {
			Util.tipToask(getActivity(), "请输入手机号码！");
		} else if (!CommonUtil.isPhoneNumber(phoneNumber)) {
			Util.tipToask(getActivity(), "");
		} else if (TextUtils.isEmpty(content)) {
			Util.tipToask(getActivity(), "");
		} else {
			// The progress dialog stays up until responseJSONTaskMsg hides it, whatever the reply.
			showProgressDialog("", "正在提交数据...", true, p_h);
			action = new PAction(p_h);
			action.complain(feedbackType, questionsType, contact, phoneNumber, content);
		}
	}
	
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		if (msg.what == 100) {
			Response response = (Response) msg.obj;
			if (msg.arg1 == 10033) {
				if (response.code == 100) {//成功
					if ("0".equals(feedbackType)) {
						Util.tipToaskShort(getActivity(), "提交成功，您提交问题我们会尽快处理。因为有您，我们会越来越好。");
					} else {
						Util.tipToaskShort(getActivity(), "提交成功，非常感谢您宝贵的建议。因为有您，我们会越来越好。");
					}
					
					//恢复初始状态
					feedbackRg.check(R.id.rbtn_complaints);
					questionsLeftRg.clearCheck();
					questionsRightRg.clearCheck();
		            contactEt.setText("");
		            phoneNumberEt.setText("");
		            contentEt.setText("");
		            backToMain();
				} else {
					Util.tipToaskShort(getActivity(), response.message);
				}
			}
		} else {
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void resume() {
		
	}

	@Override
	protected void stop() {
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {		
		// Switching between complaint and proposal wipes the question choice and all three text
		// fields, so each type starts from an empty form.
		if(group == feedbackRg) {//投诉和建议单选
			switch (checkedId) {
			case R.id.rbtn_complaints:
				feedbackType = "0";
                questionsLeftRg.clearCheck();
                questionsRightRg.clearCheck();
                contactEt.setText("");
                phoneNumberEt.setText("");
                contentEt.setText("");
				break;
			case R.id.rbtn_proposal:
				feedbackType = "1";
                questionsLeftRg.clearCheck();
                questionsRightRg.clearCheck();
                contactEt.setText("");
                phoneNumberEt.setText("");
                contentEt.setText("");
				break;
			default:
				break;
			}
		} else {
			// Clearing the other group below makes RadioGroup call this listener for that group
			// with NO_ID. The flag makes that nested call return at once. Trace: checking
			// rbtn_khfw sets the flag, clears the right group, the nested call returns,
			// questionsType is set, and the flag resets.
			if (!isChangedGroup) {
				isChangedGroup = true;
			} else {
				return;
			}
			
			if(group == questionsLeftRg) {//故障类型单选
				questionsRightRg.clearCheck();
				switch (checkedId) {
				case R.id.rbtn_khfw:
					questionsType = "";
					break;
				case R.id.rbtn_sgcl:
					questionsType = "";
					break;
				case R.id.rbtn_clgz:
					questionsType = "";
					break;
				// A cleared group arrives here with NO_ID, and questionsType is left unchanged.
				default:
					break;
				}
			} else if(group == questionsRightRg) {//问题类型单选
				questionsLeftRg.clearCheck();
				switch (checkedId) {
				case R.id.rbtn_cwwt:
					questionsType = "";
					break;
				case R.id.rbtn_clws:
					questionsType = "";
					break;
				case R.id.rbtn_ydxt:
					questionsType = "";
					break;
				default:
					break;
				}
			}
			
			isChangedGroup = false;
		}
	}
	
	/** 销毁页面回到首页 **/
	private void backToMain(){
    	if(getActivity() != null){
    		UIMain uiMain=(UIMain)getActivity();
        	uiMain.backToMainUI();
    	}
    }
}
