/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid:
 * see openapi/StandInWXAPI.java. No registry serves this package.
 */
package com.tencent.mm.sdk.modelbase;

/** The answer to a request, handed to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	public abstract int getType();
}
