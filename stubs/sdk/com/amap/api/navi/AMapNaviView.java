// Stand-in for AMap navi's AMapNaviView (navi SDK not served): draws no guidance.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap navi's AMapNaviView (navi SDK not served; the real view draws the guidance
 * map natively). It keeps the screen on and dark as the options ask, and tells its listener when
 * it has loaded; it draws no guidance.
 */
public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNaviViewLoaded();
                }
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        setKeepScreenOn(options.isScreenAlwaysBright());
        // A flat colour takes the map's place here, dark in night mode; the SDK's view draws its
        // map in a night or day style instead.
        setBackgroundColor(options.isNaviNight() ? Color.rgb(0x30, 0x34, 0x41) : Color.rgb(0xf2, 0xef, 0xe9));
    }
}
