// Stand-in for AMap's TextureMapView (replaces the jar's class, which needs the native renderer).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for AMap's TextureMapView: the same map as the {@link MapView} stand-in, drawn by
 * MapEngine; it takes the jar's class's place the same way.
 */
public class TextureMapView extends MapView {

    /**
     * This draws exactly as the MapView stub does, unlike AMap's TextureMapView, which renders
     * into a TextureView.
     */
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context, options);
    }
}
