// Stand-in for AMap navi's AimLessModeStat (navi SDK not served): statistics of cruise mode; only types listener callbacks.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
