// Stand-in for AMap navi's TBT TrafficFacilityInfo (navi SDK not served): traffic facility ahead; only types listener callbacks.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
