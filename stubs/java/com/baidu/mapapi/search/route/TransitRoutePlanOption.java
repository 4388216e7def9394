/*
 * Stand-in for Baidu's route-plan SDK: the two ends of a transit route and its city (the
 * stand-in's straight route does not need the city).
 */
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	PlanNode from = null;
	PlanNode to = null;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		return this;
	}
}
