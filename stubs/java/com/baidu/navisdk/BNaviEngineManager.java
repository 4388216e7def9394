/*
 * Stand-in for Baidu's navigation SDK (old API): holds the engine-init callback that
 * BaiduNaviManager.initEngine calls.
 */
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitStart();

		void engineInitSuccess();

		void engineInitFail();
	}
}
