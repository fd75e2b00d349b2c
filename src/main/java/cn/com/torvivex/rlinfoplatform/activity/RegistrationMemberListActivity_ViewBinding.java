/*
 * Binds RegistrationMemberListActivity's single RecyclerView field from the window's decor view or
 * from a given root, and clears it again in unbind, which throws if called a second time.
 * Construction requires a view with that id, of that type, to exist in the layout.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class RegistrationMemberListActivity_ViewBinding implements Unbinder {
  private RegistrationMemberListActivity target;

  @UiThread
  public RegistrationMemberListActivity_ViewBinding(RegistrationMemberListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationMemberListActivity_ViewBinding(RegistrationMemberListActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationMemberListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
