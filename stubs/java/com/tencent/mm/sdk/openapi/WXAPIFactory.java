/*
 * Billing stand-in for WeChat pay (old package com.tencent.mm.sdk) that always answers unpaid:
 * createWXAPI hands out a StandInWXAPI, made through one replaceable slot (setMaker) so that test
 * code can hand out its own IWXAPI instead. No registry serves this package.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** Makes the IWXAPI that createWXAPI hands out. */
	public interface Maker {
		IWXAPI make(Context context, String appId, boolean checkSignature);
	}

	private static final Maker STAND_IN = new Maker() {
		@Override
		public IWXAPI make(Context context, String appId, boolean checkSignature) {
			return new StandInWXAPI(context);
		}
	};

	private static Maker maker = STAND_IN;

	/** For test code: replaces the maker; null puts back the stand-in that answers unpaid. */
	public static void setMaker(Maker newMaker) {
		maker = newMaker == null ? STAND_IN : newMaker;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return maker.make(context, appId, false);
	}
}
