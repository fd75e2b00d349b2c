/*
 * Stand-in for PoiSearch of the AMap search SDK (com.amap.api:search 6.9.2, which stays in the build): it
 * asks AMap's web service, which can't be had here. A search answers on the main thread, one page with a
 * place per keyword ('|' separates them) at the centre of the search bound, titled with the keyword.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword, city;
        private int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** One page is all there is. */
        public void setPageNum(int pageNum) {}
    }

    public static class SearchBound {
        private final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        LatLonPoint c = bound == null ? null : bound.center;
        for (String k : query.keyword.split("\\|"))
            if (c != null && pois.size() < query.pageSize)
                pois.add(new PoiItem("", new LatLonPoint(c.getLatitude(), c.getLongitude()), k, query.city + k));
        final PoiResult result = PoiResult.createPagedResult(query, bound, new ArrayList<>(), new ArrayList<>(), query.pageSize, 1, pois);
        final OnPoiSearchListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> to.onPoiSearched(result, 1000));
    }
}
