/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid:
 * see openapi/StandInWXAPI.java. No registry serves this package.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Made by WXAPIFactory.createWXAPI. */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request; its answer comes to the app's wxapi entry activity. */
	boolean sendReq(BaseReq req);

	/** Reads an answer from the intent that started the entry activity and hands it to handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
