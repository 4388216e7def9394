/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid:
 * see openapi/StandInWXAPI.java. No registry serves this package.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

	/** Type of a pay request and of its answer (WXPayEntryActivity tests getType() == 5). */
	public static final int COMMAND_PAY_BY_WX = 5;
}
