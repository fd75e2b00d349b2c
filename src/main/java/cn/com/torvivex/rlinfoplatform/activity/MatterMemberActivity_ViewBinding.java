/*
 * Binds MatterMemberActivity's list field and its two toolbar click handlers, and undoes them on
 * unbind. The constructor looks up each view under the given root, stores the list in mDataList,
 * and routes clicks on the two toolbar layouts to toobarBtn1 and toobarBtn2.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class MatterMemberActivity_ViewBinding implements Unbinder {
  private MatterMemberActivity target;

  private View viewToolbarRightLayout;

  private View viewToolbarRightLayout2;

  @UiThread
  public MatterMemberActivity_ViewBinding(MatterMemberActivity target) {
    // The activity's decor view is the root searched for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatterMemberActivity_ViewBinding(final MatterMemberActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a RecyclerView, naming the field in the message.
    target.mDataList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_list, "field 'mDataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "method 'toobarBtn1'");
    viewToolbarRightLayout = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toobarBtn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout2, "method 'toobarBtn2'");
    viewToolbarRightLayout2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toobarBtn2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatterMemberActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataList = null;

    // Listeners are cleared and the views dropped, so this object no longer references them.
    viewToolbarRightLayout.setOnClickListener(null);
    viewToolbarRightLayout = null;
    viewToolbarRightLayout2.setOnClickListener(null);
    viewToolbarRightLayout2 = null;
  }
}
