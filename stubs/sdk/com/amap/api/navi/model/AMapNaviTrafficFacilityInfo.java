// Stand-in for AMap navi's AMapNaviTrafficFacilityInfo (navi SDK not served): traffic facility ahead; only types listener callbacks.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
