/*
 * Stand-in for MapView of the AMap 3D map SDK (com.amap.api:3dmap 6.9.2, which stays in the build): its
 * map core draws with native OpenGL code and locates through AMap's location service, neither of which
 * runs under Robolectric. Only this class is replaced. getMap() hands back the jar's own AMap, and its
 * UiSettings and Markers are the jar's too, over plain in-memory delegates. Each marker shows as a child
 * view with its title; tapping it is tapping its info window. The device's position is a setting
 * (LATITUDE/LONGITUDE, system properties amap.latitude/amap.longitude), reported once to the
 * my-location listener while my-location is on.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MapView extends FrameLayout {
    /** Where the device is; by default near the seed departments. */
    public static double LATITUDE = Double.parseDouble(System.getProperty("amap.latitude", "23.549"));
    public static double LONGITUDE = Double.parseDouble(System.getProperty("amap.longitude", "113.587"));

    private final LinearLayout markers;
    private final AMap map;
    private AMap.OnInfoWindowClickListener infoWindowListener;
    private AMap.OnMyLocationChangeListener locationListener;
    private boolean locating, located;

    public MapView(Context context, AMapOptions options) {
        super(context);
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        addView(markers);
        map = new AMap(delegate(IAMap.class, this::onMap));
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {}
    public final void onResume() {}
    public final void onPause() {}
    public final void onDestroy() {}
    public final void onSaveInstanceState(Bundle outState) {}

    /** The map's calls; the camera, style and the rest have nothing to draw and do nothing. */
    private Object onMap(Method m, Object[] a) {
        switch (m.getName()) {
            case "addMarker": return addMarker((MarkerOptions) a[0]);
            case "getAMapUiSettings": return new UiSettings(delegate(IUiSettings.class, (mm, aa) -> null));
            case "setOnInfoWindowClickListener": infoWindowListener = (AMap.OnInfoWindowClickListener) a[0]; break;
            case "setOnMyLocationChangeListener": locationListener = (AMap.OnMyLocationChangeListener) a[0]; locate(); break;
            case "setMyLocationEnabled": locating = (Boolean) a[0]; locate(); break;
        }
        return null;
    }

    private void locate() {
        if (!locating || locationListener == null || located) return;
        located = true;
        final AMap.OnMyLocationChangeListener to = locationListener;
        final Location l = new Location("amap");
        l.setLatitude(LATITUDE);
        l.setLongitude(LONGITUDE);
        new Handler(Looper.getMainLooper()).post(() -> to.onMyLocationChange(l));
    }

    private Marker addMarker(final MarkerOptions o) {
        final TextView view = new TextView(getContext());
        view.setText(o.getTitle());
        final Object[] object = new Object[1];
        final Marker marker = new Marker(delegate(IMarker.class, (m, a) -> {
            switch (m.getName()) {
                case "getTitle": return o.getTitle();
                case "getSnippet": return o.getSnippet();
                case "getPosition": return o.getPosition();
                case "getObject": return object[0];
                case "setObject": object[0] = a[0]; break;
                case "remove": markers.removeView(view); return true;
            }
            return null;
        }));
        view.setOnClickListener(v -> {
            if (infoWindowListener != null) infoWindowListener.onInfoWindowClick(marker);
        });
        markers.addView(view);
        return marker;
    }

    private interface Calls {
        Object call(Method m, Object[] a);
    }

    /** One of the map core's interfaces, answered by `calls`; what they leave out returns nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T delegate(Class<T> type, Calls calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "equals": case "equalsRemote": return p == a[0];
                case "hashCode": case "hashCodeRemote": return System.identityHashCode(p);
            }
            Object r = calls.call(m, a);
            Class<?> t = m.getReturnType();
            if (r != null || !t.isPrimitive() || t == void.class) return r;
            return t == boolean.class ? false : Array.get(Array.newInstance(t, 1), 0);
        });
    }
}
