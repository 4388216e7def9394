/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid:
 * see openapi/StandInWXAPI.java. No registry serves this package.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives what IWXAPI.handleIntent reads from the intent that started the entry activity. */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
