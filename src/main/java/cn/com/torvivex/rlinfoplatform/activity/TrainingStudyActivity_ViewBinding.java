/*
 * Finds TrainingStudyActivity's tab bar and pager under a source view, which is the window's decor
 * view by default, and stores them in its fields. A missing id or a view of the wrong type fails
 * with an error naming the field. unbind clears both fields and throws IllegalStateException on a
 * second call.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class TrainingStudyActivity_ViewBinding implements Unbinder {
  private TrainingStudyActivity target;

  @UiThread
  public TrainingStudyActivity_ViewBinding(TrainingStudyActivity target) {
    // Binding from the decor view requires the content layout to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingStudyActivity_ViewBinding(TrainingStudyActivity target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tl_training_tabs, "field 'mTabs'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.vp_training_content, "field 'mContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingStudyActivity target = this.target;
    // A second unbind is treated as an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mContent = null;
  }
}
