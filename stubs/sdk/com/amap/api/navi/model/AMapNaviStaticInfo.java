// Stand-in for AMap navi's AMapNaviStaticInfo (navi SDK not served): summary of a finished navigation; only types listener callbacks.
package com.amap.api.navi.model;

public class AMapNaviStaticInfo {
}
