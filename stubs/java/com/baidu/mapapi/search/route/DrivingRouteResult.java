/*
 * Stand-in for Baidu's route-plan SDK: a driving route result. The app asks for no driving route,
 * so the stand-in never makes one; the type exists for OnGetRoutePlanResultListener.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
