/*
 * Stand-in for GeocodeSearch of the AMap search SDK (com.amap.api:search 6.9.2, which stays in the
 * build): it asks AMap's web service, which can't be had here. A reverse geocode answers on the main
 * thread with an address built from the point the caller passed.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public final class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        final RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(String.format(Locale.US, "北纬%.4f 东经%.4f", p.getLatitude(), p.getLongitude()));
        final OnGeocodeSearchListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> to.onRegeocodeSearched(new RegeocodeResult(query, address), 1000));
    }
}
