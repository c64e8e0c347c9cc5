// Stand-in for AMap's native map engine behind the served AMap and its overlay classes.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.ICircle;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolygon;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.autonavi.amap.mapcore.interfaces.IProjection;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AMap's native map engine, behind the served AMap, UiSettings, Projection, Marker,
 * Circle, Polygon and Polyline classes (which only hand their calls on to it). It keeps the
 * camera, the overlays and the listeners, projects with Web Mercator (256-pixel tiles; tilt and
 * bearing are kept but not drawn), draws the overlays on a plain background, pans on drag and
 * hands taps to the marker and map listeners. Calls this stand-in has no use for answer 0, false
 * or null.
 */
final class MapEngine {
    private static final double EARTH_RADIUS = 6378137;
    private static final int TILE_SIZE = 256;
    /** AMap's own start position: Beijing, zoom 10. */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final ViewGroup view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The map's settings and listeners, by the name of their setter ("OnMapClickListener"). */
    private final Map<String, Object> state;
    // the app adds and removes overlays from worker threads too (SpotGrid), as the real engine allows
    private final List<Overlay> overlays = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<Overlay, View> infoWindows = new HashMap<>();
    private final AMap map;
    private CameraPosition camera = DEFAULT_CAMERA;
    private boolean loaded;
    private int nextId;

    private final View.OnLayoutChangeListener relayout = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            placeInfoWindows();
        }
    };

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    MapEngine(ViewGroup view) {
        this.view = view;
        view.setWillNotDraw(false);
        try {
            MapsInitializer.initialize(view.getContext());
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
        // Only ScrollGesturesEnabled starts true here, and the zoom, rotate and tilt gestures and
        // the zoom buttons read back false until set, while AMap starts all gestures and its zoom
        // buttons on; no zoom buttons are ever drawn here.
        IUiSettings ui = proxy(IUiSettings.class, new PropertyHandler() {
            @Override
            Object defaultFor(String property, Class<?> type) {
                // the only setting read back: scrolling is on until the app turns it off
                return property.equals("ScrollGesturesEnabled") ? Boolean.TRUE : super.defaultFor(property, type);
            }

            @Override
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("setAllGesturesEnabled")) {
                    for (String g : new String[]{"Scroll", "Zoom", "Tilt", "Rotate"}) {
                        props.put(g + "GesturesEnabled", args[0]);
                    }
                    return null;
                }
                return super.invoke(proxy, m, args);
            }
        });
        MapHandler mapHandler = new MapHandler();
        state = mapHandler.props;
        state.put("AMapUiSettings", new UiSettings(ui));
        state.put("AMapProjection", new Projection(proxy(IProjection.class, new ProjectionHandler())));
        map = new AMap(proxy(IAMap.class, mapHandler));
    }

    AMap getMap() {
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(MapEngine.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    // ---- projection -------------------------------------------------------------------------

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, camera.zoom);
    }

    /** World pixel position of the point at the current zoom. */
    private PointF world(LatLng p) {
        double size = worldSize();
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        double x = (p.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    private LatLng fromWorld(double x, double y) {
        double size = worldSize();
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    PointF toScreen(LatLng p) {
        PointF w = world(p);
        PointF c = world(camera.target);
        return new PointF(w.x - c.x + width() / 2f, w.y - c.y + height() / 2f);
    }

    LatLng fromScreen(float x, float y) {
        PointF c = world(camera.target);
        return fromWorld(c.x + x - width() / 2f, c.y + y - height() / 2f);
    }

    private float metersPerPixel() {
        return (float) (Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize());
    }

    /** The largest zoom at which the bounds fit into w x h pixels. */
    private float zoomToFit(LatLngBounds bounds, int w, int h) {
        CameraPosition saved = camera;
        camera = new CameraPosition(camera.target, 0, camera.tilt, camera.bearing);
        PointF sw = world(bounds.southwest);
        PointF ne = world(bounds.northeast);
        camera = saved;
        double spanX = Math.max(Math.abs(ne.x - sw.x), 1e-9);
        double spanY = Math.max(Math.abs(sw.y - ne.y), 1e-9);
        double zoom = Math.min(Math.log(Math.max(w, 1) / spanX), Math.log(Math.max(h, 1) / spanY)) / Math.log(2);
        return clampZoom((float) zoom);
    }

    private float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    // ---- camera -----------------------------------------------------------------------------

    private void applyCamera(CameraUpdate update, final AMap.CancelableCallback callback) {
        AbstractCameraUpdateMessage m = update.getCameraUpdateFactoryDelegate();
        LatLng target = camera.target;
        float zoom = camera.zoom;
        float tilt = camera.tilt;
        float bearing = camera.bearing;
        // the app's updates: zoomIn/zoomOut (zoomBy, +1/-1, no focus), newLatLngBounds with padding,
        // and newCameraPosition/newLatLngZoom (a camera position whose unset parts are NaN)
        switch (m.nowType) {
            case zoomBy:
                zoom += m.amount;
                break;
            case newLatLngBounds: {
                zoom = zoomToFit(m.bounds, width() - m.paddingLeft - m.paddingRight, height() - m.paddingTop - m.paddingBottom);
                LatLng sw = m.bounds.southwest;
                LatLng ne = m.bounds.northeast;
                target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                break;
            }
            default:
                if (m.cameraPosition != null && m.cameraPosition.target != null) {
                    target = m.cameraPosition.target;
                }
                if (!Float.isNaN(m.zoom)) {
                    zoom = m.zoom;
                }
                if (!Float.isNaN(m.tilt)) {
                    tilt = m.tilt;
                }
                if (!Float.isNaN(m.bearing)) {
                    bearing = m.bearing;
                }
                break;
        }
        // The camera jumps to its new place at once, and moveCamera and animateCamera act alike.
        // The change listener hears one onCameraChange and one onCameraChangeFinish, posted to the
        // main thread, where AMap animates and reports each step. A CancelableCallback only ever
        // gets onFinish, never the onCancel that AMap sends when a later move interrupts an
        // animation.
        camera = new CameraPosition(target, clampZoom(zoom), tilt, bearing);
        view.invalidate();
        placeInfoWindows();
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMap.OnCameraChangeListener l = (AMap.OnCameraChangeListener) state.get("OnCameraChangeListener");
                if (l != null) {
                    l.onCameraChange(position);
                    l.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    // ---- view events ------------------------------------------------------------------------

    void onSizeChanged() {
        placeInfoWindows();
        // OnMapLoadedListener fires once, when the view first has a size, since nothing is loaded
        // here; AMap fires it after its first map tiles are shown.
        if (!loaded && view.getWidth() > 0 && view.getHeight() > 0) {
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AMap.OnMapLoadedListener l = (AMap.OnMapLoadedListener) state.get("OnMaploadedListener");
                    if (l != null) {
                        l.onMapLoaded();
                    }
                }
            });
        }
    }

    /**
     * Only a one-finger pan and a tap are handled here, and every event is consumed; AMap's pinch
     * and double-tap zoom, rotation, tilt, fling and long-press callback have no counterpart.
     */
    boolean onTouchEvent(MotionEvent event) {
        AMap.OnMapTouchListener touch = (AMap.OnMapTouchListener) state.get("OnMapTouchListener");
        if (touch != null) {
            touch.onTouch(event);
        }
        UiSettings ui = map.getUiSettings();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = ui.isScrollGesturesEnabled();
                }
                if (dragging) {
                    camera = new CameraPosition(fromScreen(width() / 2f + lastX - event.getX(), height() / 2f + lastY - event.getY()),
                            camera.zoom, camera.tilt, camera.bearing);
                    view.invalidate();
                    placeInfoWindows();
                    AMap.OnCameraChangeListener l = (AMap.OnCameraChangeListener) state.get("OnCameraChangeListener");
                    if (l != null) {
                        l.onCameraChange(camera);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    AMap.OnCameraChangeListener l = (AMap.OnCameraChangeListener) state.get("OnCameraChangeListener");
                    if (l != null) {
                        l.onCameraChangeFinish(camera);
                    }
                } else {
                    tap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        List<Overlay> sorted = sortedOverlays();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay o = sorted.get(i);
            // A long press never starts a marker drag here, whatever the marker's draggable
            // option, while AMap lets such a marker be dragged.
            if (o.marker != null && o.isVisible() && o.iconRect(this).contains(x, y)) {
                AMap.OnMarkerClickListener l = (AMap.OnMarkerClickListener) state.get("OnMarkerClickListener");
                if (l == null || !l.onMarkerClick(o.marker)) {
                    showInfoWindow(o);
                }
                return;
            }
        }
        AMap.OnMapClickListener l = (AMap.OnMapClickListener) state.get("OnMapClickListener");
        if (l != null) {
            l.onMapClick(fromScreen(x, y));
        }
    }

    // ---- info windows -----------------------------------------------------------------------

    private void showInfoWindow(final Overlay o) {
        for (Overlay shown : new ArrayList<>(infoWindows.keySet())) {
            hideInfoWindow(shown);
        }
        Object set = state.get("InfoWindowAdapter");
        AMap.InfoWindowAdapter adapter = set instanceof AMap.InfoWindowAdapter ? (AMap.InfoWindowAdapter) set : null;
        // A view from getInfoContents is shown bare here, as the whole window, while AMap puts it
        // inside its default window frame.
        View window = adapter == null ? null : adapter.getInfoWindow(o.marker);
        if (window == null && adapter != null) {
            window = adapter.getInfoContents(o.marker);
        }
        if (window == null) {
            String title = (String) o.get("Title");
            if (title == null) {
                return;
            }
            window = defaultInfoWindow(title, (String) o.get("Snippet"));
        }
        // a window with a click listener of its own keeps it
        if (!window.hasOnClickListeners()) {
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AMap.OnInfoWindowClickListener l = (AMap.OnInfoWindowClickListener) state.get("OnInfoWindowClickListener");
                    if (l != null) {
                        l.onInfoWindowClick(o.marker);
                    }
                }
            });
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        view.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindows.put(o, window);
        // placed again once the window knows its size
        window.removeOnLayoutChangeListener(relayout);
        window.addOnLayoutChangeListener(relayout);
        placeInfoWindows();
    }

    private View defaultInfoWindow(String title, String snippet) {
        LinearLayout box = new LinearLayout(view.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView t = new TextView(view.getContext());
        t.setText(title);
        t.setTextColor(Color.BLACK);
        box.addView(t);
        if (snippet != null) {
            TextView s = new TextView(view.getContext());
            s.setText(snippet);
            s.setTextColor(Color.DKGRAY);
            box.addView(s);
        }
        return box;
    }

    private void hideInfoWindow(Overlay o) {
        View window = infoWindows.remove(o);
        if (window != null) {
            view.removeView(window);
        }
    }

    /** Puts each info window above its marker's icon, moved by the marker's info window offset. */
    private void placeInfoWindows() {
        for (Map.Entry<Overlay, View> e : infoWindows.entrySet()) {
            Overlay o = e.getKey();
            View window = e.getValue();
            PointF p = toScreen((LatLng) o.get("Position"));
            android.graphics.RectF icon = o.iconRect(this);
            MarkerOptions options = (MarkerOptions) o.options;
            window.setTranslationX(p.x - window.getWidth() / 2f + options.getInfoWindowOffsetX());
            window.setTranslationY(icon.top - window.getHeight() + options.getInfoWindowOffsetY());
        }
    }

    // ---- drawing ----------------------------------------------------------------------------

    private List<Overlay> sortedOverlays() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        java.util.Collections.sort(sorted, new java.util.Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Float.compare(a.zIndex(), b.zIndex());
            }
        });
        return sorted;
    }

    void draw(Canvas canvas) {
        canvas.drawColor(0xfff2efe9);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay o : sortedOverlays()) {
            if (!o.isVisible()) {
                continue;
            }
            if (o.marker != null) {
                BitmapDescriptor icon = (BitmapDescriptor) o.get("Icon");
                if (icon != null && icon.getBitmap() != null) {
                    android.graphics.RectF r = o.iconRect(this);
                    paint.setAlpha(255);
                    canvas.drawBitmap(icon.getBitmap(), r.left, r.top, paint);
                }
            } else if (o.type == ICircle.class) {
                PointF c = toScreen((LatLng) o.get("Center"));
                float r = (float) (((Double) o.get("Radius")) / metersPerPixel());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((Integer) o.get("FillColor"));
                canvas.drawCircle(c.x, c.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor((Integer) o.get("StrokeColor"));
                paint.setStrokeWidth((Float) o.get("StrokeWidth"));
                canvas.drawCircle(c.x, c.y, r, paint);
            } else {
                @SuppressWarnings("unchecked")
                List<LatLng> points = (List<LatLng>) o.get("Points");
                if (points == null || points.size() < 2) {
                    continue;
                }
                Path path = new Path();
                for (int i = 0; i < points.size(); i++) {
                    PointF p = toScreen(points.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                if (o.type == IPolygon.class) {
                    path.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor((Integer) o.get("FillColor"));
                    canvas.drawPath(path, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor((Integer) o.get("StrokeColor"));
                    paint.setStrokeWidth((Float) o.get("StrokeWidth"));
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor((Integer) o.get("Color"));
                    paint.setStrokeWidth((Float) o.get("Width"));
                }
                canvas.drawPath(path, paint);
            }
        }
    }

    private Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---- overlays ---------------------------------------------------------------------------

    private Overlay add(Class<?> type, Object options) {
        Overlay o = new Overlay(type, options, "Overlay" + nextId++);
        overlays.add(o);
        view.invalidate();
        return o;
    }

    private void remove(Overlay o) {
        hideInfoWindow(o);
        overlays.remove(o);
        view.invalidate();
    }

    /** Generic bean behaviour: setX(v) stores X, getX()/isX() answer it; unknown calls answer a default. */
    static class PropertyHandler implements InvocationHandler {
        final Map<String, Object> props = new HashMap<>();

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            String name = m.getName();
            if (name.equals("equals")) {
                return proxy == args[0];
            } else if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            } else if (name.equals("toString")) {
                return m.getDeclaringClass().getSimpleName() + props;
            }
            int n = args == null ? 0 : args.length;
            if (name.startsWith("set") && n == 1) {
                props.put(name.substring(3), args[0]);
                return null;
            }
            String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
            if (property != null && n == 0) {
                return props.containsKey(property) ? props.get(property) : defaultFor(property, m.getReturnType());
            }
            return zero(m.getReturnType());
        }

        Object defaultFor(String property, Class<?> type) {
            return zero(type);
        }

        static Object zero(Class<?> type) {
            if (type == boolean.class) {
                return false;
            } else if (type == int.class) {
                return 0;
            } else if (type == long.class) {
                return 0L;
            } else if (type == float.class) {
                return 0f;
            } else if (type == double.class) {
                return 0d;
            } else if (type == short.class) {
                return (short) 0;
            } else if (type == byte.class) {
                return (byte) 0;
            } else if (type == char.class) {
                return (char) 0;
            }
            return null;
        }
    }

    /** One marker, circle, polygon or polyline: its properties start as those of its options. */
    final class Overlay extends PropertyHandler {
        final Class<?> type;
        final String id;
        final Object options;
        Marker marker;

        Overlay(Class<?> type, Object options, String id) {
            this.type = type;
            this.options = options;
            this.id = id;
        }

        Object get(String property) {
            if (props.containsKey(property)) {
                return props.get(property);
            }
            for (String prefix : new String[]{"get", "is"}) {
                try {
                    return options.getClass().getMethod(prefix + property).invoke(options);
                } catch (Exception ignored) {
                    // try the next prefix
                }
            }
            return null;
        }

        boolean isVisible() {
            return Boolean.TRUE.equals(get("Visible"));
        }

        float zIndex() {
            Object z = get("ZIndex");
            return z instanceof Float ? (Float) z : 0f;
        }

        /** Screen rectangle of a marker's icon, placed by its anchor. */
        android.graphics.RectF iconRect(MapEngine engine) {
            PointF p = engine.toScreen((LatLng) get("Position"));
            BitmapDescriptor icon = (BitmapDescriptor) get("Icon");
            int w = icon == null ? 0 : icon.getWidth();
            int h = icon == null ? 0 : icon.getHeight();
            float u = (Float) get("AnchorU");
            float v = (Float) get("AnchorV");
            return new android.graphics.RectF(p.x - u * w, p.y - v * h, p.x - u * w + w, p.y - v * h + h);
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            String name = m.getName();
            switch (name) {
                case "getId":
                    return id;
                case "remove":
                    remove(this);
                    props.put("Removed", true);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                case "equalsRemote":
                    return proxy == args[0];
                case "hashCodeRemote":
                    return System.identityHashCode(proxy);
                case "showInfoWindow":
                    showInfoWindow(this);
                    return null;
                case "hideInfoWindow":
                    hideInfoWindow(this);
                    return null;
                case "contains":
                    return contains((LatLng) args[0]);
                default:
                    break;
            }
            if (name.startsWith("set")) {
                Object result = super.invoke(proxy, m, args);
                view.invalidate();
                placeInfoWindows();
                return result;
            }
            if ((name.startsWith("get") || name.startsWith("is")) && (args == null || args.length == 0)) {
                Object value = get(name.substring(name.startsWith("get") ? 3 : 2));
                return value != null || !m.getReturnType().isPrimitive() ? value : zero(m.getReturnType());
            }
            return super.invoke(proxy, m, args);
        }

        /** Whether a polygon (the app asks only polygons) holds the point. */
        private boolean contains(LatLng p) {
            @SuppressWarnings("unchecked")
            List<LatLng> points = (List<LatLng>) get("Points");
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                LatLng a = points.get(i);
                LatLng b = points.get(j);
                if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                        && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    // ---- the map's delegate -----------------------------------------------------------------

    private final class MapHandler extends PropertyHandler {
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            String name = m.getName();
            switch (name) {
                case "getCameraPosition":
                    return camera;
                case "getMaxZoomLevel":
                    return MAX_ZOOM;
                case "getMinZoomLevel":
                    return MIN_ZOOM;
                case "moveCamera":
                case "animateCamera":
                    applyCamera((CameraUpdate) args[0], null);
                    return null;
                case "animateCameraWithCallback":
                    applyCamera((CameraUpdate) args[0], (AMap.CancelableCallback) args[1]);
                    return null;
                case "animateCameraWithDurationAndCallback":
                    // The duration in args[1] is not used here: the camera jumps just as it does
                    // for moveCamera.
                    applyCamera((CameraUpdate) args[0], (AMap.CancelableCallback) args[2]);
                    return null;
                case "addMarker":
                    return addMarker((MarkerOptions) args[0]);
                case "addCircle":
                    return new Circle(proxy(ICircle.class, add(ICircle.class, args[0])));
                case "addPolygon":
                    return new Polygon(proxy(IPolygon.class, add(IPolygon.class, args[0])));
                case "addPolyline":
                    return new Polyline(proxy(IPolyline.class, add(IPolyline.class, args[0])));
                case "clear":
                    for (Overlay o : new ArrayList<>(overlays)) {
                        remove(o);
                    }
                    return null;
                case "getMapScreenMarkers": {
                    List<Marker> markers = new ArrayList<>();
                    for (Overlay o : overlays) {
                        PointF p = o.marker == null ? null : toScreen((LatLng) o.get("Position"));
                        if (p != null && p.x >= 0 && p.y >= 0 && p.x <= width() && p.y <= height()) {
                            markers.add(o.marker);
                        }
                    }
                    return markers;
                }
                case "getScalePerPixel":
                    return metersPerPixel();
                case "getMapPrintScreen": {
                    final AMap.onMapPrintScreenListener l = (AMap.onMapPrintScreenListener) args[0];
                    final Bitmap bitmap = snapshot();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onMapPrint(new BitmapDrawable(view.getResources(), bitmap));
                        }
                    });
                    return null;
                }
                default:
                    break;
            }
            // A setting such as the map type or the traffic layer is stored here and can be read
            // back, but it changes nothing that is drawn, whereas AMap switches its map layers.
            if (name.startsWith("set")) {
                view.invalidate();
            }
            return super.invoke(proxy, m, args);
        }

        private Marker addMarker(MarkerOptions options) {
            Overlay o = add(IMarker.class, options);
            o.marker = new Marker(proxy(IMarker.class, o));
            return o.marker;
        }
    }

    private final class ProjectionHandler extends PropertyHandler {
        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            switch (m.getName()) {
                case "fromScreenLocation": {
                    Point p = (Point) args[0];
                    return fromScreen(p.x, p.y);
                }
                case "toScreenLocation": {
                    PointF p = toScreen((LatLng) args[0]);
                    return new Point(Math.round(p.x), Math.round(p.y));
                }
                default:
                    return super.invoke(proxy, m, args);
            }
        }
    }
}
