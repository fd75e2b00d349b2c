/*
 * Binds MatterListActivity's tab bar, pager and search box, and sends clicks on the search icon
 * and the clear button to searchAction and cleanSearchContent. The binding keeps both clickable
 * views so that unbind can null the activity's fields and remove their listeners; a second unbind
 * throws.
 */
package cn.com.torvivex.rlinfoplatform.activity;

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

public class MatterListActivity_ViewBinding implements Unbinder {
  private MatterListActivity target;

  private View view2131689679;

  private View view2131689678;

  /**
   * Searches the activity's decor view, so setContentView must already have run.
   */
  @UiThread
  public MatterListActivity_ViewBinding(MatterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatterListActivity_ViewBinding(final MatterListActivity target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tl_contact_tabs, "field 'mTabs'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.vp_contact_content, "field 'mContent'", ViewPager.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    // Bound for its click only, so the view is held here and not on the activity.
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchAction'");
    view2131689679 = view;
    // The debouncing listener filters out quick repeat taps on the search icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'cleanSearchContent'");
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSearchContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatterListActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mContent = null;
    target.mSearchInput = null;

    // Removes the listeners, which capture target, so the views no longer hold the activity.
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
  }
}
