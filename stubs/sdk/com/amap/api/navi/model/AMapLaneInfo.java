// Stand-in for AMap navi's AMapLaneInfo (navi SDK not served): lane guidance of a crossing; only types listener callbacks.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
