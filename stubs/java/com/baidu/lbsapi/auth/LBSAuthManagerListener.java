/*
 * Stand-in for Baidu's LBS auth: the key-check callback; the stand-in navigation engine always
 * reports status 0 (passed).
 */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {

	void onAuthResult(int status, String msg);
}
