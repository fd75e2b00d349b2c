/*
 * Connects EditWorkGroupActivity's annotated views and click handlers to the views under a root
 * view and undoes this in unbind. The one-argument constructor uses the window's decor view as
 * that root. Each clickable view is kept in a field so unbind can remove its listener. Clicks go
 * through DebouncingOnClickListener, which drops repeated clicks that arrive too quickly, and then
 * call the matching activity method. A missing view id makes findRequiredView throw, naming the
 * field or method it was wanted for.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class EditWorkGroupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EditWorkGroupActivity target;

  /**
   * These hold the views that have click listeners, so unbind can detach them.
   */
  private View view2131689914;
  private View view2131689948;
  private View view2131689679;
  private View view2131689678;
  private View view2131689950;

  @UiThread
  public EditWorkGroupActivity_ViewBinding(EditWorkGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWorkGroupActivity_ViewBinding(final EditWorkGroupActivity target, View source) {
    this.target = target;

    View view;
    // The head image is both a field and a click target, so it is found once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_editGroup_headImg, "field 'mHeadImg' and method 'selectHeadImg'");
    target.mHeadImg = Utils.castView(view, R.id.iv_editGroup_headImg, "field 'mHeadImg'", CircleImageView.class);
    view2131689914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHeadImg();
      }
    });
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.et_editGroup_name, "field 'mGroupName'", EditText.class);
    target.mChildGroupList = Utils.findRequiredViewAsType(source, R.id.rv_editGroup_childGroups, "field 'mChildGroupList'", RecyclerView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    // Views bound only to a method are found and kept here but are never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.ll_editGroup_edit, "method 'setEditStatus'");
    view2131689948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEditStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchChildGroup'");
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchChildGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'resetChildGroup'");
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetChildGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_editGroup_dissolveWorkGroup, "method 'dissolveWorkGroup'");
    view2131689950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dissolveWorkGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWorkGroupActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImg = null;
    target.mGroupName = null;
    target.mChildGroupList = null;
    target.mSearchInput = null;

    // Each listener is removed before the reference is dropped, so a view that outlives the
    // binding no longer calls into the activity.
    view2131689914.setOnClickListener(null);
    view2131689914 = null;
    view2131689948.setOnClickListener(null);
    view2131689948 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
    view2131689950.setOnClickListener(null);
    view2131689950 = null;
  }
}
