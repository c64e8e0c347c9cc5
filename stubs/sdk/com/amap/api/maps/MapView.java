// Stand-in for AMap's MapView (replaces the jar's class, which needs the native renderer).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap's MapView (the served one needs AMap's native renderer and GL surfaces). It
 * has the same name as the jar's class and takes its place: sources given to javac win over the
 * class path, and the build output comes before the jar at run time. The map it shows is drawn by
 * MapEngine.
 */
public class MapView extends FrameLayout {
    private final MapEngine engine;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        engine = new MapEngine(this);
    }

    public MapView(Context context, AMapOptions options) {
        // The options are ignored in this stub, unlike AMap's MapView, which applies them to the
        // map it creates.
        this(context, (AttributeSet) null);
    }

    public AMap getMap() {
        return engine.getMap();
    }

    /**
     * Empty in this stub, unlike AMap's MapView, which sets up its map here; the map works here
     * without this call.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        engine.onSizeChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        engine.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return engine.onTouchEvent(event);
    }
}
