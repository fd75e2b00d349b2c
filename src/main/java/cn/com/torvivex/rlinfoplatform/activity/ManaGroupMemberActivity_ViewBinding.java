/*
 * Connects ManaGroupMemberActivity to its inflated views: the constructor looks up the search
 * field and member list by ID, stores them in the activity's fields, and attaches debounced click
 * listeners that call search and cleanSearchKey. unbind reverses this by clearing the fields and
 * detaching the listeners. Because target is nulled first, a second call throws
 * IllegalStateException.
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

public class ManaGroupMemberActivity_ViewBinding implements Unbinder {
  private ManaGroupMemberActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view7f09018d;

  private View view7f0900cd;

  @UiThread
  public ManaGroupMemberActivity_ViewBinding(ManaGroupMemberActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManaGroupMemberActivity_ViewBinding(final ManaGroupMemberActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.rv_groupMember_list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'search'");
    view7f09018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'cleanSearchKey'");
    view7f0900cd = view;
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
    ManaGroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchInput = null;
    target.mList = null;

    view7f09018d.setOnClickListener(null);
    view7f09018d = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
  }
}
