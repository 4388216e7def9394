/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid.
 * No registry serves this package, and no payment can be made here. sendReq(PayReq) answers at
 * once the way the WeChat app would: it starts the app's <package>.wxapi.WXPayEntryActivity with
 * an Intent that carries a PayResp whose errCode is ERR_USER_CANCEL (-2, 用户取消), and
 * handleIntent reads that PayResp back from the Intent and hands it to the handler's onResp.
 * The answer is made in answer(PayReq) alone; nothing in this stand-in makes it answer paid.
 * A test may override answer(PayReq) in a subclass that it installs with WXAPIFactory.setMaker.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class StandInWXAPI implements IWXAPI {

	/** The activity that receives pay answers, relative to the app's package. */
	static final String PAY_ENTRY_ACTIVITY = ".wxapi.WXPayEntryActivity";

	private static final String KEY_TYPE = "wxapi_resp_type";
	private static final String KEY_ERR_CODE = "wxapi_resp_err_code";

	private final Context context;

	public StandInWXAPI(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	/** Answers a PayReq through the entry activity; other requests are not supported. */
	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof PayReq)) {
			return false;
		}
		PayResp resp = answer((PayReq) req);

		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + PAY_ENTRY_ACTIVITY);
		intent.putExtra(KEY_TYPE, resp.getType());
		intent.putExtra(KEY_ERR_CODE, resp.errCode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	/** The answer to a pay request: unpaid, the user cancelled. */
	protected PayResp answer(PayReq req) {
		PayResp resp = new PayResp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		return resp;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null || !intent.hasExtra(KEY_TYPE)) {
			return false;
		}
		if (intent.getIntExtra(KEY_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		handler.onResp(resp);
		return true;
	}
}
