/*
 * Assigns the activity's RecyclerView and SwipeRefreshLayout fields by id lookup, throwing if
 * either view is missing or has another type. With only the activity given, lookup starts at the
 * window's decor view. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class ProjectInfoListActivity_ViewBinding implements Unbinder {
  private ProjectInfoListActivity target;

  @UiThread
  public ProjectInfoListActivity_ViewBinding(ProjectInfoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectInfoListActivity_ViewBinding(ProjectInfoListActivity target, View source) {
    this.target = target;

    target.mProjectList = Utils.findRequiredViewAsType(source, R.id.lv_projectList, "field 'mProjectList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_projectList, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectInfoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProjectList = null;
    target.mRefreshLayout = null;
  }
}
