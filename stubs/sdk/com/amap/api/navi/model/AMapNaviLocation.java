// Stand-in for AMap navi's AMapNaviLocation (navi SDK not served): position reported during navigation; only types listener callbacks.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
