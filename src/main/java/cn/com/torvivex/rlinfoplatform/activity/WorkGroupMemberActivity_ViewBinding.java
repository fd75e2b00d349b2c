/*
 * Fills the mSearchInput and mList fields of WorkGroupMemberActivity from the view tree, and wires
 * the search and clear buttons to search and cleanSearchKey through debouncing listeners. The
 * one-argument constructor looks views up under the activity window's decor view. unbind reverses
 * everything: it clears the fields, detaches the listeners and drops the target.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class WorkGroupMemberActivity_ViewBinding implements Unbinder {
  private WorkGroupMemberActivity target;

  private View view2131689679;
  private View view2131689678;

  @UiThread
  public WorkGroupMemberActivity_ViewBinding(WorkGroupMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkGroupMemberActivity_ViewBinding(final WorkGroupMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or is not of the given class.
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.rv_groupMember_list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'search'");
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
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
    // target is copied to a local so the activity's fields can still be cleared after this.target
    // is set to null.
    WorkGroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.mSearchInput = null;
    target.mList = null;

    // Listeners are removed before the view references are dropped.
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
  }
}
