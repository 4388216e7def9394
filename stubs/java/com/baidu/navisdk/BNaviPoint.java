/*
 * Stand-in for Baidu's navigation SDK (old API): a start or end point of a navigation, x the
 * longitude and y the latitude (its name is not kept). The point is kept as the new API's
 * BNRoutePlanNode, the form in which BaiduNaviManager hands it to the guide activity.
 */
package com.baidu.navisdk;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

public class BNaviPoint {

	public enum CoordinateType {
		GCJ02
	}

	final BNRoutePlanNode node;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		node = new BNRoutePlanNode(longitude, latitude, BNRoutePlanNode.CoordinateType.valueOf(coordinateType.name()));
	}
}
