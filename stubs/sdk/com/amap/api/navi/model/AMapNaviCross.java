// Stand-in for AMap navi's AMapNaviCross (navi SDK not served): enlarged crossing picture; only types listener callbacks.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
