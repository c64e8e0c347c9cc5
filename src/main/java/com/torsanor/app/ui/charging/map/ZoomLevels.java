/*
 * Relates map zoom levels to radius values. radiusByZoom maps each integer zoom from 3 to 19 to a
 * radius that shrinks as zoom grows, and zoomForRadius maps a fixed set of radii to fractional
 * zoom levels.
 */
package com.torsanor.app.ui.charging.map;

import java.util.HashMap;
import java.util.Map;

public class ZoomLevels {

  private static final Map<Integer, Integer> radiusByZoom = new HashMap<>(17);

  static {
    radiusByZoom.put(3, 1000000);
    radiusByZoom.put(4, 500000);
    radiusByZoom.put(5, 200000);
    radiusByZoom.put(6, 100000);
    radiusByZoom.put(7, 50000);
    radiusByZoom.put(8, 30000);
    radiusByZoom.put(9, 20000);
    radiusByZoom.put(10, 10000);
    radiusByZoom.put(11, 5000);
    radiusByZoom.put(12, 2000);
    radiusByZoom.put(13, 1000);
    radiusByZoom.put(14, 500);
    radiusByZoom.put(15, 200);
    radiusByZoom.put(16, 100);
    radiusByZoom.put(17, 50);
    radiusByZoom.put(18, 25);
    radiusByZoom.put(19, 10);
  }

  public static float zoomForRadius(int radius) {
    switch (radius) {
      case 250000:
        return 7.1f;
      case 500000:
        return 6.15f;
      case 100000:
        return 8.5f;
      case 150000:
        return 7.8f;
      case 50000:
        return 9.5f;
      case 350000:
        return 6.7f;
      case 30000:
        return 10.2f;
      case 20000:
        return 10.8f;
      case 10000:
        return 11.8f;
      case 3000:
        return 13.7f;
      case 1000:
        return 15.1f;
    }
    // Only the eleven listed radii are recognised; any other value, such as 2000, falls through to
    // zoom 3.
    return 3f;
  }
}
