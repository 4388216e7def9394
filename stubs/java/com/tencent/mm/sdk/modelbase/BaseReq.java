/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid:
 * see openapi/StandInWXAPI.java. No registry serves this package.
 */
package com.tencent.mm.sdk.modelbase;

/** A request sent with IWXAPI.sendReq. */
public abstract class BaseReq {
}
