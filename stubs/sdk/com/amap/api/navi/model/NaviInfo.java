// Stand-in for AMap navi's NaviInfo (navi SDK not served): navigation progress report; only types listener callbacks.
package com.amap.api.navi.model;

public class NaviInfo {
}
