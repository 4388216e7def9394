/*
 * Form screen for an enterprise car-rental request. City, date, brand-model, lease, car count and
 * self-drive choice arrive as intent extras in create; the user types the company name, contact
 * and phone. Submit checks that all three fields are filled and the phone format is valid, then
 * sends everything through PAction.sendCompanyConsult. Reply 10038 with code 100 opens a
 * confirmation dialog that navigates onward; any other code toasts the server's message.
 */
package com.jalrodex.zuche.ui.company;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.fenshi.UIFenShiMain;
import com.jalrodex.zuche.ui.help.UIHelpDetail;
import com.jalrodex.zuche.ui.main.UIMain;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.DialogUtil;
import com.jalrodex.zuche.util.Util;

/**
 * 企业用车
 */
public class UICompanyInfo extends UIParent implements View.OnClickListener
{
	private EditText companyNameEt = null;	// 单位名称
	private EditText contactEt = null;		// 联系人
	private EditText phoneEt = null;		// 手机
	
	/**
	 * Filled by checkInputInfo and read by doSubmit.
	 */
	private String companyName = null;
	private String contact = null;
	private String phone = null;

	private String city = null;				// 城市
	private String date = null;				// 日期
	private String brandAndModel = null;	// 品牌车型
	private String lease = null;			// 租期
	private String carNumber = null;		// 数量
	private String isOneselfDriving = null;	// 是否自驾
	
	@Override
	protected void create()
	{
		this.setContentView(R.layout.ui_company_info);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), 
				getResources().getString(R.string.company_main_title), true, true);

		companyNameEt = (EditText) findViewById(R.id.et_company_name);
		contactEt = (EditText) findViewById(R.id.et_contact);
		phoneEt = (EditText) findViewById(R.id.et_phone);
		
		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			city = bundle.getString("city");
			date = bundle.getString("date");
			brandAndModel = bundle.getString("brandAndModel");
			lease = bundle.getString("lease");
			carNumber = bundle.getString("carNumber");
			// getBoolean gives false for a missing key, so this is "true" or "false" whenever
			// extras exist, and stays null without extras.
			isOneselfDriving = bundle.getBoolean("isOneselfDriving") + "";
		}
	}

	@Override
	protected void resume()
	{
		
	}

	@Override
	protected void stop()
	{
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
			
		case R.id.top_help:
			Bundle helpBundle = new Bundle();
			helpBundle.putInt("help_type", 2);	// 企业帮助
			jumpToPage(UIHelpDetail.class, helpBundle, false);
			break;
			
		case R.id.btn_submit:
			checkInputInfo();	// 提交信息
			break;
			
		case R.id.top_action:
			DialogUtil.callPhone(this, null, null, null, null);
			break;
		}
	}

	/**
	 * 判断输入信息是否完整 & 手机号码格式 是否正确
	 */
	private void checkInputInfo()
	{
		// Trimming makes input of only spaces count as empty.
		companyName = companyNameEt.getText().toString().trim();
		contact = contactEt.getText().toString().trim();
		phone = phoneEt.getText().toString().trim();
		
		// The empty check runs before the phone format check, and doSubmit runs only when both
		// pass.
		if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(contact) || TextUtils.isEmpty(phone))
			Toast.makeText(this, "请补全所有信息！", Toast.LENGTH_SHORT).show();
		else if (!CommonUtil.isPhoneNumber(phone))
			Toast.makeText(this, "输入的手机号码格式有误！", Toast.LENGTH_SHORT).show();
		else
			doSubmit();
	}
	

	/**
	 * 提交信息
	 */
	private void doSubmit()
	{
		showProgressDialog("", "正在提交数据...", false, p_h);
		// A fresh PAction bound to p_h is made on each submit, so the reply comes back to
		// responseJSONTaskMsg.
		action = new PAction(p_h);
		
		String[] array = null;
		// With limit 2 only the first "-" splits, so "A-B-C" becomes "A" and "B-C".
		if (!TextUtils.isEmpty(brandAndModel))
			array = brandAndModel.split("-", 2);
		
		String isOneselfDrivingTag = "";
		// "true" is sent as "0", "false" as "1", and anything else as "".
		if (!TextUtils.isEmpty(isOneselfDriving) && isOneselfDriving.equals("true"))
			isOneselfDrivingTag = "0";
		else if (!TextUtils.isEmpty(isOneselfDriving) && isOneselfDriving.equals("false"))
			isOneselfDrivingTag = "1";
		
		String userId = "";
		// An empty id is sent when no user is logged in.
		if (Finals.user != null)
			userId = Finals.user.getId();
		
		action.sendCompanyConsult(userId, city, date, array[0], array[1], lease, carNumber, 
				isOneselfDrivingTag, companyName, contact, phone);
	}
	
	@Override
	protected void responseJSONTaskMsg(Message msg)
	{
		super.responseJSONTaskMsg(msg);
		
		if (msg.what == 100)
		{
			// 10038 is the reply to the consult request sent by doSubmit.
			if (msg.arg1 == 10038)
			{
				Response response = (Response) msg.obj;
				
				if(response.code == 100)
				{
					// 提交意向成功确认框
					showConfirmDialog();
				} else
					Util.tipToaskShort(this, response.message);
			}
		} else
			super.responseErrorMsg(msg);
		
		// The dialog from doSubmit is hidden on both the success path and the error path.
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg)
	{
		super.responseErrorMsg(msg);
		
		hideProgressDialog();
	}
	
	private void showConfirmDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		
		String html = "<h4>意向提交成功</h4><h6>客户经理会在一天内联系您！</h6>";
		// Html.fromHtml turns the heading tags into styled text for the dialog message.
		builder.setMessage(Html.fromHtml(html));
		
		builder.setPositiveButton("继续选车", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				jumpToPage(UIFenShiMain.class, null, true);		// 跳转到分时租车
			}
		});
		builder.setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				jumpToPage(UIMain.class, null, true);		// 跳转到 首页
			}
		});
		
		builder.create().show();
	}
}
