/*
 * Places one marker per POI from a result list on an AMap and moves the camera to show them.
 * addToMap creates the markers and tags each with its list index, which getPoiItem turns back into
 * the PoiItem. removeFromMap removes every marker this overlay added. Title and icon come from
 * protected hooks a subclass may override.
 */
package cn.com.torvivex.rlinfoplatform.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 在高德地图上显示POI搜索结果的标记，并把镜头移到能看到所有标记的范围。
 * 子类可重写getBitmapDescriptor自定义标记图标
 */
public class PoiOverlay {

    private AMap mAMap;
    private List<PoiItem> mPois;
    /**
     * Markers created by addToMap; each call appends a new set of markers to this list.
     */
    private ArrayList<Marker> mPoiMarks = new ArrayList<>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < mPois.size(); i++) {
            Marker marker = mAMap.addMarker(getMarkerOptions(i));
            // The list index is stored as the marker object so a marker maps back to its entry in
            // mPois.
            marker.setObject(i);
            mPoiMarks.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
        mPoiMarks.clear();
    }

    /**
     * 只有一个点时以18级缩放居中显示，多个点时缩放到包含所有点
     */
    public void zoomToSpan() {
        if (mPois == null || mPois.isEmpty()) {
            return;
        }
        if (mPois.size() == 1) {
            // A single point is centered at zoom 18, since bounds around one point have no span.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(mPois.get(0).getLatLonPoint()), 18f));
        } else {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (PoiItem poi : mPois) {
                builder.include(toLatLng(poi.getLatLonPoint()));
            }
            // Bounds around all points with 5px padding; this branch runs only with two or more
            // points.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
        }
    }

    private MarkerOptions getMarkerOptions(int index) {
        return new MarkerOptions()
                .position(toLatLng(mPois.get(index).getLatLonPoint()))
                .title(getTitle(index))
                .snippet(mPois.get(index).getSnippet())
                .icon(getBitmapDescriptor(index));
    }

    private LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }

    protected String getTitle(int index) {
        return mPois.get(index).getTitle();
    }

    public PoiItem getPoiItem(int index) {
        // An out-of-range index returns null rather than throwing.
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }
}
