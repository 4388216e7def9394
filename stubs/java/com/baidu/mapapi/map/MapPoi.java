/*
 * Stand-in for Baidu's map SDK: a point of interest printed on the map's own tiles. The stand-in
 * map has no tiles, so none is ever tapped; the type exists for OnMapClickListener.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
