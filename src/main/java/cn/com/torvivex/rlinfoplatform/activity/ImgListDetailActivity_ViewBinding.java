/*
 * Binds ImgListDetailActivity's viewPager field to the R.id.vp_img_pager view under the given
 * root, which is the window's decor view by default. The lookup fails if that view is missing or
 * has another type. Calling unbind nulls the field and the stored target.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.view.ImageOriginPager;

public class ImgListDetailActivity_ViewBinding implements Unbinder {
  private ImgListDetailActivity target;

  @UiThread
  public ImgListDetailActivity_ViewBinding(ImgListDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgListDetailActivity_ViewBinding(ImgListDetailActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_img_pager, "field 'viewPager'", ImageOriginPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgListDetailActivity target = this.target;
    // A second call to unbind throws IllegalStateException, because the first call cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
