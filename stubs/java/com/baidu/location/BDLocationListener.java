/*
 * Stand-in for Baidu's location SDK: the callback a screen registers on a LocationClient to get each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
