/*
 * Binds MyAttendanceActivity's list field to the rv_recycler_list view, looked up in the window's
 * decor view unless a root is given. unbind clears the field. A second unbind call throws.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class MyAttendanceActivity_ViewBinding implements Unbinder {
  private MyAttendanceActivity target;

  @UiThread
  public MyAttendanceActivity_ViewBinding(MyAttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttendanceActivity_ViewBinding(MyAttendanceActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a RecyclerView.
    target.mDataList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_list, "field 'mDataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttendanceActivity target = this.target;
    // A repeated unbind is rejected because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataList = null;
  }
}
