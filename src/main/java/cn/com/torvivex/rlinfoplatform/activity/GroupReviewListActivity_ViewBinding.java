/*
 * Connects GroupReviewListActivity to its layout: three required views are assigned to its fields,
 * and three clickable views get debounced listeners calling groupAttachmentList, searchAction and
 * cleanSearchKey. The clickable views are kept in fields only so unbind can detach their
 * listeners. unbind nulls the view fields, removes every listener it set, and may be called only
 * once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class GroupReviewListActivity_ViewBinding implements Unbinder {
  private GroupReviewListActivity target;

  private View view2131689681;

  private View view2131689679;

  private View view2131689678;

  @UiThread
  public GroupReviewListActivity_ViewBinding(GroupReviewListActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupReviewListActivity_ViewBinding(final GroupReviewListActivity target, View source) {
    this.target = target;

    // Reused for each click view; every result is saved in its own field before the next lookup
    // overwrites it.
    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_recyclery_list, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDataList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_list, "field 'mDataList'", RecyclerView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "method 'groupAttachmentList'");
    view2131689681 = view;
    // DebouncingOnClickListener drops further clicks that arrive right after an accepted one,
    // which also applies across the three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupAttachmentList();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchAction'");
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'cleanSearchKey'");
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSearchKey();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupReviewListActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mDataList = null;
    target.mSearchInput = null;

    // Detaching listeners removes the anonymous classes' references to target, so these views no
    // longer keep the activity reachable.
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
  }
}
