/*
 * Fills InputModuleFragment's mDimen10dp with the pixel size of dimen_10dp from the given
 * context's resources; the View constructor passes the view's context. unbind has nothing to
 * release, since no views are held.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import cn.com.torvivex.rlinfoplatform.R;

public class InputModuleFragment_ViewBinding implements Unbinder {
  @UiThread
  @Deprecated
  public InputModuleFragment_ViewBinding(InputModuleFragment target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public InputModuleFragment_ViewBinding(InputModuleFragment target, Context context) {
    target.mDimen10dp = context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
