/*
 * Binds a MainPageSearchFragment to views found under a root view: its tab strip, its pager and
 * its search box. Taps on the search box call the fragment's toSearchPage. unbind undoes all of
 * this and may run only once.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class MainPageSearchFragment_ViewBinding implements Unbinder {
    private MainPageSearchFragment target;

    /**
     * Keeps the search box view so unbind can still remove its click listener after the fragment's
     * own field has been set to null.
     */
    private View view2131689677;

    @UiThread
    public MainPageSearchFragment_ViewBinding(final MainPageSearchFragment target, View source) {
        this.target = target;

        View view;
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tl_search_tabs, "field 'mTabs'", TabLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.vp_search_content, "field 'mContent'", ViewPager.class);
        // One lookup serves both the field and the click handler, so the view is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.search_et_input, "field 'mSearchInput' and method 'toSearchPage'");
        target.mSearchInput = Utils.castView(view, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
        view2131689677 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSearchPage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPageSearchFragment target = this.target;
        // A cleared target means unbind already ran, so a second call fails here before it touches
        // any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabs = null;
        target.mContent = null;
        target.mSearchInput = null;

        // Removing the listener drops the anonymous listener's hold on the old target.
        view2131689677.setOnClickListener(null);
        view2131689677 = null;
    }
}
