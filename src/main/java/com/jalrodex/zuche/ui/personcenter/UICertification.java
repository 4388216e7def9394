/*
 * Shows the user's real-name certification state and, when the state allows editing, collects an
 * ID number, an ID-card photo and a driving-licence photo and submits them. create reads the
 * launch extras and builds the top bar and image views. resume either shows Finals.user directly
 * (register flow) or asks PAction for the profile, whose reply reaches initPersonalInfo. Tapping a
 * photo records picturesTag, activityResult passes the picked file to PictureHelper, and the
 * result returns through handler as 114 or 116. Submit validates the input, then doSubmit reads
 * the files on a worker thread and calls userConfirm.
 */
package com.jalrodex.zuche.ui.personcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.zuche.R;
import com.jalrodex.zuche.fusion.Finals;
import com.jalrodex.zuche.model.bean.User;
import com.jalrodex.zuche.model.entry.Response;
import com.jalrodex.zuche.service.action.PAction;
import com.jalrodex.zuche.service.file.FileManager;
import com.jalrodex.zuche.ui.UIParent;
import com.jalrodex.zuche.ui.login.UILogin;
import com.jalrodex.zuche.ui.pubView.TopBarView;
import com.jalrodex.zuche.util.CommonUtil;
import com.jalrodex.zuche.util.IdcardValidator;
import com.jalrodex.zuche.util.PictureHelper;
import com.jalrodex.zuche.util.Util;

import java.io.File;

/**
 * 文件名：UICertification
 * 功  能：实名认证
 */
public class UICertification extends UIParent implements View.OnClickListener {

	private LinearLayout customerFeedbackLl = null;
	private TextView customerFeedbackTv = null;
	private EditText inputIdNumberEt = null;
	private TextView idNumberTv = null;
	private ImageView ivIdCard = null;
	private ImageView ivDrvingCard = null;
	private TextView statusTv;
	/**
	 * Which photo the picture menu is filling: "positive" for the ID card, "left" for the driving
	 * licence. activityResult turns it into handler code 114 or 116.
	 */
	private String picturesTag ="";
	private Bitmap bmIdCard = null;
	/**
	 * The compressed file behind each preview. doSubmit uploads these files, and submit requires
	 * both of them only while status is "1".
	 */
	private File fIdCard = null;
	private Bitmap bmDrvingCard = null;
	private File fDrvingCard = null;
	private User user = null;
	String goFrom = null;
	private Button submitBtn = null;
	private String phoneNumber = "";
	/**
	 * The certification state from the profile. It starts as "1" so the photo checks apply until a
	 * profile is loaded. initPersonalInfo treats empty, "1" and "4" as editable and "2" and "3" as
	 * read-only.
	 */
	private String status = "1";
	/**
	 * These are defaults only; initImageViews replaces them with the screen width and half of it.
	 */
	private int maxImgWidth = 512;
	private int maxImgHeight = 256;
    DisplayImageOptions idCardOptions;
    DisplayImageOptions driverLicenseOptions;
	private String idNumber = null;
	/**
	 * True from create until the first pause or stop, so the profile is queried once and not on
	 * every return to the screen, such as after the photo picker.
	 */
	private boolean isFirstStart ;

	@Override
	protected void create() {
		setContentView(R.layout.ui_personcenter_certification);
		isFirstStart = true;
        // Both option sets show the same default drawable while loading, for an empty URI and on
        // failure, and both cache in memory and on disk.
        idCardOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.certification_id_card_default)
        .showImageForEmptyUri(R.drawable.certification_id_card_default)
        .showImageOnFail(R.drawable.certification_id_card_default).cacheInMemory(true)
        .cacheOnDisk(true).considerExifParams(true).build();
        
        driverLicenseOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.certification_id_card_default)
        .showImageForEmptyUri(R.drawable.certification_id_card_default)
        .showImageOnFail(R.drawable.certification_id_card_default).cacheInMemory(true)
        .cacheOnDisk(true).considerExifParams(true).build();
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("goFrom")) {
					goFrom = extras.getString("goFrom");
				}
				if (extras.containsKey("phoneNumber")) {
					phoneNumber = extras.getString("phoneNumber");
				}
			}
		}
		
		// When coming from registration, the back arrow is hidden and the top bar gets a skip
		// action, which onClick handles as top_action.
		if (goFrom != null && goFrom.equals("register")) {
			topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources()
					.getString(R.string.certification_title), "跳过");
			topBarView.hideBack();	
		} else {
			topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources()
					.getString(R.string.certification_title), null);
		}
		
		findViews();
		initImageViews();
	}

	private void findViews() {
		statusTv = (TextView) findViewById(R.id.tv_status);
		customerFeedbackLl = (LinearLayout) findViewById(R.id.ll_customer_feedback);
		customerFeedbackTv = (TextView) findViewById(R.id.tv_customer_feedback);
		
		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(this);
		
		inputIdNumberEt = (EditText) findViewById(R.id.et_input_id_number);
		idNumberTv = (TextView) findViewById(R.id.tv_id_number);

		ivIdCard = (ImageView) findViewById(R.id.iv_id_card_positive);
		ivIdCard.setOnClickListener(this);
		
		ivDrvingCard = (ImageView) findViewById(R.id.iv_drving_card);
		ivDrvingCard.setOnClickListener(this);

		submitBtn = (Button) findViewById(R.id.btn_submit);
		submitBtn.setOnClickListener(this);

		// PAction delivers its replies through p_h to the responseXxxMsg callbacks.
		action = new PAction(p_h);

	}

	@Override
	protected void resume() {
		
		// The register flow shows the cached Finals.user on every resume, with no network query.
		if (goFrom != null && goFrom.equals("register")) {
			initPersonalInfo(Finals.user);
		} else {
			if (isFirstStart) {// 只在第一次启动时显示进度条并加载数据
				showProgressDialog("", "正在加载数据...", true, p_h);
				if (Finals.user != null) {
					action.profileQuery(Finals.user.getId());
				}
			}
		}
	
	}

	@Override
	protected void stop() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bmIdCard != null && !bmIdCard.isRecycled()) {
			bmIdCard.recycle();
			bmIdCard = null;
		}
		if (bmDrvingCard != null && !bmDrvingCard.isRecycled()) {
			bmDrvingCard.recycle();
			bmDrvingCard = null;
		}
	}

	@Override
	public void onClick(View v) {
	
		PicturesMenu picturesMenu = new PicturesMenu(this);
		
		switch (v.getId()) {
		case R.id.btn_submit:
			// Validation stops at the first problem with a toast: an empty ID, then an ID that
			// IdcardValidator rejects, then, only while status is "1", a missing ID-card or
			// licence file.
			idNumber = inputIdNumberEt.getText().toString().trim();
			if (TextUtils.isEmpty(idNumber)) {
				Util.tipToaskShort(this, "请输入身份证号码！");
				break;
			} else {
				if (!IdcardValidator.isValidatedAllIdcard(idNumber)) {
					Util.tipToaskShort(this, "输入的身份证号码不正确！");
					break;
				}
			}
			
			// In the failed state "4", the old photos come from URLs, so a resubmit may carry no
			// new files. doSubmit checks again whether any file exists.
			if (TextUtils.equals("1", status)) {
				if (fIdCard == null || TextUtils.isEmpty(fIdCard.getAbsolutePath())) {
					Util.tipToaskShort(this, "请提供身份证正面照片！");
					break;
				}
				if (fDrvingCard == null || TextUtils.isEmpty(fDrvingCard.getAbsolutePath())) {
					Util.tipToaskShort(this, "请提供驾驶证照片！");
					break;
				}
			}
			
			doSubmit();
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_action:
			// In the register flow, skip leads to the login screen.
			jumpToPage(UILogin.class, null, true);
			break;
		case R.id.btn_close:
			customerFeedbackLl.setVisibility(View.GONE);
			break;
		case R.id.iv_id_card_positive:
			hideSoftKeyboard();
			// picturesTag must be set before the menu opens, because the picked image comes back
			// later in activityResult with nothing else to say which card it belongs to.
			picturesTag = "positive";
			picturesMenu.showPopupWindow(findViewById(R.id.btn_submit));
			break;
		case R.id.iv_drving_card:
			hideSoftKeyboard();
			picturesTag = "left";
			picturesMenu.showPopupWindow(findViewById(R.id.btn_submit));
			break;
		default:
			break;
		}

	}
	
	/**
	 * Receives PictureHelper's compression results. The what code set in activityResult picks the
	 * card to update.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bitmap bmTemp = null;
			switch (msg.what) {
			case 114://优化图片质量后的回调函数
				hideProgressDialog();
				// The previous bitmap is held in bmTemp and recycled only after the view holds the
				// new one, so the view never draws a recycled bitmap.
				if (bmIdCard != null) {
					bmTemp = bmIdCard;
					bmIdCard = null;
				}				
				
				ivIdCard.setMaxWidth(maxImgWidth);
				ivIdCard.setMaxHeight(maxImgHeight);
				bmIdCard = PictureHelper.getsCompressBitmap();
				ivIdCard.setImageBitmap(bmIdCard);
				// The compressed file; doSubmit reads it for upload.
				fIdCard = PictureHelper.getsCurrFile();

				if (bmTemp != null) {
					bmTemp.recycle();
				}
				break;
			case 116://优化图片后的回调函数
				hideProgressDialog();
				if (bmDrvingCard != null) {
					bmTemp = bmDrvingCard;
					bmDrvingCard = null;
				}				
				
				ivDrvingCard.setMaxWidth(maxImgWidth);
				ivDrvingCard.setMaxHeight(maxImgHeight);
				bmDrvingCard = PictureHelper.getsCompressBitmap();
				ivDrvingCard.setImageBitmap(bmDrvingCard);
				fDrvingCard = PictureHelper.getsCurrFile();

				if (bmTemp != null) {
					bmTemp.recycle();
				}
				break;
			default:
				break;
			}
		}

	};


	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// what 100 carries a parsed reply, and arg1 tells which request it answers. Any other what
		// goes to error handling.
		if (msg.what == 100) {
		
			Response response = (Response) msg.obj;
			switch (msg.arg1) {
			// Reply to the submit: the server message is always shown, and only code 100 logs a
			// certification event and closes the screen.
			case 10004:
				Util.tipToaskShort(this, response.message);
				if (response.code == 100) {
					StatService.onEvent(this, "认证用户", "certification", 1);
					finish();
				}
				break;
			// A reply that carries a user is stored in the field and refreshes the form.
			case 10009:
				if (response.user != null) {
					user = response.user;
					initPersonalInfo(user);
				}
				break;
			default:
				break;
			}
		} else {
			super.responseErrorMsg(msg);
		}
		// Runs for every reply, so the loading or submitting dialog closes either way.
		hideProgressDialog();
	}
	
	
	/**
	 * Switches the form between editable and read-only from the user's status. A null user keeps
	 * the previous status. The "4" branch and the read-only branch call methods on user, so they
	 * need a non-null user.
	 */
	private void initPersonalInfo(User user) {
		
		String remark = null;
		if (user != null) {//认证信息
			status = user.getStatus();
			remark = user.getRemark();
			phoneNumber = user.getPhone();
		} 
		
		// The editable states are: no status, "1" (not certified) and "4" (failed). For "4", the
		// server remark, or a default text, is shown in the feedback box.
		if (TextUtils.isEmpty(status) || TextUtils.equals("1", status) || TextUtils.equals("4", status)) {// 未认证或者认证失败，可编辑
			
			if (TextUtils.equals("4", status)) {//认证失败
				statusTv.setText("(认证失败)");
				
				customerFeedbackLl.setVisibility(View.VISIBLE);
				customerFeedbackTv.setText(TextUtils.isEmpty(remark)?"认证失败！":remark);

				inputIdNumberEt.setVisibility(View.VISIBLE);
				// The stored ID is prefilled in the input for editing; idNumberTv is hidden in
				// this state.
				inputIdNumberEt.setText(user.getPersonId());
				idNumberTv.setVisibility(View.GONE);
				
				String idNumber = user.getPersonId();
				if (!TextUtils.isEmpty(idNumber)) {
					// hideString receives 3 and length − 4, for example 3 and 14 for an
					// 18-character ID.
					idNumberTv.setText(CommonUtil.hideString(idNumber, 3, idNumber.length() - 4));
				}

				ivIdCard.setMaxWidth(maxImgWidth);
				ivIdCard.setMaxHeight(maxImgHeight);
			    // Earlier uploads load from their URLs and stay clickable so they can be replaced.
			    ImageLoader.getInstance().displayImage(user.getPersonIdImage(), ivIdCard, idCardOptions);
			    ivIdCard.setClickable(true);
				    
				ivDrvingCard.setMaxWidth(maxImgWidth);
				ivDrvingCard.setMaxHeight(maxImgHeight);
			    ImageLoader.getInstance().displayImage(user.getDriverIdImage(), ivDrvingCard, driverLicenseOptions);
			    ivDrvingCard.setClickable(true);
			    
			} else { //未认证
				statusTv.setText("(未认证)");
				
				customerFeedbackLl.setVisibility(View.GONE);

				inputIdNumberEt.setVisibility(View.VISIBLE);
				idNumberTv.setVisibility(View.GONE);
				
				ivDrvingCard.setClickable(true);
			}
	
			submitBtn.setVisibility(View.VISIBLE);
		
		} else {// 认证成功、待审核，不可编辑
			
			// The read-only states are "2" (pending) and "3" (certified). The feedback box is
			// hidden, so the remark text set below goes into a hidden view.
			customerFeedbackLl.setVisibility(View.GONE);
			
			if (TextUtils.equals("2", status)) {
				statusTv.setText("(待审核)");

				customerFeedbackTv.setText(TextUtils.isEmpty(remark)?"认证信息已提交，请耐心等待！":remark);
			} else if (TextUtils.equals("3", status)) {
				statusTv.setText("(认证成功)");
				
				customerFeedbackTv.setText(TextUtils.isEmpty(remark)?"认证成功！":remark);
			}
			
			inputIdNumberEt.setVisibility(View.GONE);
			idNumberTv.setVisibility(View.VISIBLE);
			String idNumber = user.getPersonId();
			if (!TextUtils.isEmpty(idNumber)) {
				idNumberTv.setText(CommonUtil.hideString(idNumber, 3, idNumber.length() - 4));
			}

			ivIdCard.setMaxWidth(maxImgWidth);
			ivIdCard.setMaxHeight(maxImgHeight);
		    ImageLoader.getInstance().displayImage(user.getPersonIdImage(), ivIdCard, idCardOptions);
		    // Clicks are turned off so no new photo can be picked, and the submit button is
		    // hidden.
		    ivIdCard.setClickable(false);
		        
			ivDrvingCard.setMaxWidth(maxImgWidth);
			ivDrvingCard.setMaxHeight(maxImgHeight);
		    ImageLoader.getInstance().displayImage(user.getDriverIdImage(), ivDrvingCard, driverLicenseOptions);
		    ivDrvingCard.setClickable(false);
			
			submitBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
	}

	
	/**
	 * Handles the picture menu's results: request 111, with a file fallback when no data is
	 * returned, and request 112. Each resolves the image to a path and asks PictureHelper to
	 * compress it, with the result posted to handler.
	 */
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		super.activityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			Uri uri = null;
			String picPath;
			// Stays 0 when picturesTag matches neither tag, and handler ignores that code.
			int requestCompressResult = 0;
			// Limits passed to PictureHelper: 50 for size and 480×600 for the ID card. The licence
			// gets 600×720 below.
			int mMaxBytes = 50;//限定图片文件大小不要超过
			int reqWidth = 480;//限定图片宽度不要超过
			int reqHeight = 600;//限定图片高度不要超过
			
			switch (requestCode) {
			case 111:// 拍照
				if (data != null) {
					uri = data.getData();
				} else {
					// With no returned data, the image is taken from
					// PictureTools.getCurrentImagePath().
					uri = Uri.fromFile(PictureTools.getCurrentImagePath());
				}

				picPath = PictureHelper.getAbsolutePath(this, uri);
				if (picPath != null && !picPath.equals("")) {
					
					if (!TextUtils.isEmpty(picturesTag) && picturesTag.equals("positive")) {
						requestCompressResult = 114;//优化正面照回调标记
					} else if (!TextUtils.isEmpty(picturesTag) && picturesTag.equals("left")) {
						requestCompressResult = 116;//优化后左图回调标记
						reqWidth = 600;//限定图片宽度不要超过
						reqHeight = 720;//限定图片高度不要超过
					}
					
					PictureHelper.getSuitableBitmap(this, handler, picPath, requestCompressResult, mMaxBytes, reqWidth, reqHeight);	
								
					// handler hides this dialog when the 114 or 116 result arrives.
					showProgressDialog("图片处理中...", true, p_h);
				}
				break;
			
			case 112:// 选择本地图片
				if (data != null) {
					uri = data.getData();
				}
				
				picPath = PictureHelper.getAbsolutePath(this, uri);
				if (picPath != null && !picPath.equals("")) {
					if (!TextUtils.isEmpty(picturesTag) && picturesTag.equals("positive")) {
						requestCompressResult = 114;//优化正面照回调标记
					} else if (!TextUtils.isEmpty(picturesTag) && picturesTag.equals("left")) {
						requestCompressResult = 116;//优化后左图回调标记
						reqWidth = 600;//限定图片宽度不要超过
						reqHeight = 720;//限定图片高度不要超过
					}
					PictureHelper.getSuitableBitmap(this, handler, picPath, requestCompressResult, mMaxBytes, reqWidth, reqHeight);	
					
					showProgressDialog("图片处理中...", true, p_h);
				}
				break;
			
			default:
				break;
			}
		}
	}
	
	
	
	@Override
	protected void pause() {
		// Any pause or stop ends the first-start phase, so later resumes skip the profile query.
		isFirstStart = false;
		super.pause();
	}

	@Override
	protected void onStop() {
		 isFirstStart = false;
		 super.onStop();
	}

	
	
	/**
	 * 在后台线程读取证件图片并提交认证信息
	 */
	private void doSubmit() {

		// Not cancelable. responseJSONTaskMsg or responseErrorMsg hides it when userConfirm
		// answers.
		showProgressDialog("", "正在提交数据...", false, p_h);

		Runnable run = new Runnable() {
			
			@Override
			public void run() {
				
				// The negative and right arrays are never filled and are sent as null.
				byte[] positiveByteArray = null;
				byte[] negativeByteArray = null;
				byte[] leftFileByteArray = null;
				byte[] rightFileByteArray = null;

				if (fIdCard != null) {
					positiveByteArray = FileManager.getInstance().getFile(fIdCard.getAbsolutePath());
				}
				if (fDrvingCard != null) {
					leftFileByteArray = FileManager.getInstance().getFile(fDrvingCard.getAbsolutePath());
				}
				
				// At least one file must have been read. Otherwise no request is sent and handler
				// receives what 0.
				if (positiveByteArray != null || leftFileByteArray != null) {
					
					// An empty phone number is sent as "".
					action.userConfirm(
						TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber,
						 idNumber, 
						 positiveByteArray, 
						 negativeByteArray, 
						leftFileByteArray, 
						rightFileByteArray);
				} else {
					handler.sendEmptyMessage(0);
				}
				
			}
		};
		
	    // The files are read on a new thread so the UI thread is not blocked.
	    Thread thread = new Thread(run);    
	    thread.start();  
	}

	/**
	 * 按屏幕宽度设置证件图片的最大尺寸
	 */
	private void initImageViews() {

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Both views are capped at the screen width, with a height of half that; for example, 1080
		// wide gives 1080×540.
		maxImgWidth =  wm.getDefaultDisplay().getWidth();
		maxImgHeight =  (int) (maxImgWidth / 2.0);

		ivIdCard.setMaxWidth(maxImgWidth);
		ivIdCard.setMaxHeight(maxImgHeight);
		ivIdCard.setImageResource(R.drawable.certification_card_left);
		
		ivDrvingCard.setMaxWidth(maxImgWidth);
		ivDrvingCard.setMaxHeight(maxImgHeight);
		ivDrvingCard.setImageResource(R.drawable.driving_card);
	}

}
