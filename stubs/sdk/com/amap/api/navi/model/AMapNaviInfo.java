// Stand-in for AMap navi's AMapNaviInfo (navi SDK not served): navigation progress report; only types listener callbacks.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
