/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid:
 * see openapi/StandInWXAPI.java. No registry serves this package.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A pay request for a prepaid order. */
public class PayReq extends BaseReq {
}
