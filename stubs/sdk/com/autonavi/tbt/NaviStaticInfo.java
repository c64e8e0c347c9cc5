// Stand-in for AMap navi's TBT NaviStaticInfo (navi SDK not served): summary of a finished navigation; only types listener callbacks.
package com.autonavi.tbt;

public class NaviStaticInfo {
}
