/*
 * Connects SearchInfoPublicActivity to its layout. The constructor looks up each required view by
 * ID, assigns the activity's bound fields, and attaches click listeners that call onSearchTouch,
 * onSearch and cleanHistory. References to the three clickable views are kept so that unbind can
 * detach their listeners and null the activity's fields. A second unbind throws
 * IllegalStateException.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class SearchInfoPublicActivity_ViewBinding implements Unbinder {
    private SearchInfoPublicActivity target;

    private View searchInputView;
    private View searchActionView;
    private View historyCleanView;

    @UiThread
    public SearchInfoPublicActivity_ViewBinding(SearchInfoPublicActivity target) {
        // With no explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchInfoPublicActivity_ViewBinding(SearchInfoPublicActivity target, View source) {
        this.target = target;

        target.mHistoryList = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'mHistoryList'", RecyclerView.class);
        target.mResultList = Utils.findRequiredViewAsType(source, R.id.rv_searchInfo_resultList, "field 'mResultList'", RecyclerView.class);
        View view;
        // One lookup serves both the searchView field and its click handler; findRequiredView
        // fails if the layout lacks this ID.
        view = Utils.findRequiredView(source, R.id.search_et_input, "field 'searchView' and method 'onSearchTouch'");
        target.searchView = Utils.castView(view, R.id.search_et_input, "field 'searchView'", SearchView.class);
        searchInputView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls the target
        // method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchTouch();
            }
        });
        target.mSearchHistiryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'mSearchHistiryLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search_action, "method 'onSearch'");
        searchActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_history_clean, "method 'cleanHistory'");
        historyCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cleanHistory();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchInfoPublicActivity target = this.target;
        // A null target means unbind already ran, so a repeated call is rejected rather than
        // ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryList = null;
        target.mResultList = null;
        target.searchView = null;
        target.mSearchHistiryLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        searchInputView.setOnClickListener(null);
        searchInputView = null;
        searchActionView.setOnClickListener(null);
        searchActionView = null;
        historyCleanView.setOnClickListener(null);
        historyCleanView = null;
    }
}
