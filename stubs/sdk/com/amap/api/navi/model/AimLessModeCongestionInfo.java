// Stand-in for AMap navi's AimLessModeCongestionInfo (navi SDK not served): congestion ahead in cruise mode; only types listener callbacks.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
