/*
 * Stand-in for the Tencent map SDK's MapView (com.tencent.map:tencent-map-vector-sdk): the real view
 * draws with its native engine, which can't load here. This one draws no map; its TencentMap keeps
 * what the code sets (camera, markers, shapes, listeners) and tells the camera listener of each move.
 * The SDK's own value classes (CameraUpdate, LatLng, MarkerOptions, ...) are the served ones.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CamerParameter;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    private final Map<String, Object> settings = new HashMap<>();
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private TencentMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        if (map == null) map = proxy(TencentMap.class, this::onMapCall, settings);
        return map;
    }

    /**
     * Empty, as are the other lifecycle calls, whereas the SDK's view passes them on to its map
     * engine.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        overlays.clear();
    }

    private Object onMapCall(Method method, Object[] args) {
        String name = method.getName();
        // Both calls jump the camera at once and report the change and its finish right away,
        // where the SDK's animateCamera moves over time.
        if ((name.equals("moveCamera") || name.equals("animateCamera")) && args[0] instanceof CameraUpdate) {
            camera = target(((CameraUpdate) args[0]).getParams());
            Object listener = settings.get("setOnCameraChangeListener");
            if (listener instanceof TencentMap.OnCameraChangeListener) {
                ((TencentMap.OnCameraChangeListener) listener).onCameraChange(camera);
                ((TencentMap.OnCameraChangeListener) listener).onCameraChangeFinished(camera);
            }
            return null;
        }
        if (name.equals("getCameraPosition")) return camera;
        if (name.equals("setMyLocationEnabled") && settings.get("setLocationSource") instanceof LocationSource) {
            // the map asks its location source for fixes while the my-location layer is on
            LocationSource source = (LocationSource) settings.get("setLocationSource");
            if (Boolean.TRUE.equals(args[0])) source.activate(location -> settings.put("myLocation", location));
            else source.deactivate();
            return null;
        }
        if (name.equals("getUiSettings")) {
            if (!settings.containsKey(name)) settings.put(name, proxy(UiSettings.class, (m, a) -> null, new HashMap<>()));
            return settings.get(name);
        }
        if (name.startsWith("add") && args != null && args.length == 1 && !method.getReturnType().equals(void.class)) {
            // an overlay (marker, polygon, ...) made from its options; remove() takes it off again
            Map<String, Object> state = new HashMap<>();
            state.put("options", args[0]);
            Object[] overlay = new Object[1];
            overlay[0] = proxy(method.getReturnType(), (m, a) -> {
                if (m.getName().equals("remove")) overlays.remove(overlay[0]);
                // Always the options' position, so a later setPosition is not seen here, unlike an
                // SDK marker.
                if (m.getName().equals("getPosition")) return optionPosition(args[0]);
                return null;
            }, state);
            overlays.add(overlay[0]);
            return overlay[0];
        }
        if (name.equals("clear") || name.equals("clearAllOverlays")) overlays.clear();
        return null;
    }

    private CameraPosition target(CamerParameter p) {
        if (p.newCameraPosition_cameraPosition != null) return p.newCameraPosition_cameraPosition;
        if (p.newLatLngZoom_latLng != null) return new CameraPosition(p.newLatLngZoom_latLng, p.newLatLngZoom_zoom, 0f, 0f);
        if (p.newLatLng_latLng != null) return new CameraPosition(p.newLatLng_latLng, camera.zoom, 0f, 0f);
        // Bounds only recentre on their midpoint at the current zoom, unlike the SDK, which picks
        // a zoom that fits them.
        LatLngBounds bounds = p.newLatLngBounds_bounds;
        if (bounds != null && bounds.southwest != null && bounds.northeast != null) {
            return new CameraPosition(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2), camera.zoom, 0f, 0f);
        }
        return camera;
    }

    private static Object optionPosition(Object options) {
        try {
            return options.getClass().getMethod("getPosition").invoke(options);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private interface Call {
        Object on(Method method, Object[] args);
    }

    /** An SDK interface whose setters are kept by name; calls not handled answer the type's empty value. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Call call, Map<String, Object> kept) {
        return (T) Proxy.newProxyInstance(MapView.class.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) return self == args[0];
                if (method.getName().equals("hashCode")) return System.identityHashCode(self);
                return type.getSimpleName() + kept;
            }
            if (method.getName().startsWith("set") && args != null && args.length == 1) kept.put(method.getName(), args[0]);
            Object answer = call.on(method, args);
            if (answer != null) return answer;
            // Calls nothing above handles answer false, zero or null here, where the SDK's map
            // does the work.
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return Boolean.FALSE;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            return null;
        });
    }
}
