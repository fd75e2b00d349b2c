/*
 * Wires the two click handlers of WebLoginAuthorizeActivity to their views: the toolbar navigation
 * icon to finishPage and the login button to webLogin, each through a debouncing listener. The
 * one-argument constructor looks the views up under the activity window's decor view. unbind
 * removes both listeners and drops every reference.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class WebLoginAuthorizeActivity_ViewBinding implements Unbinder {
  private WebLoginAuthorizeActivity target;

  /**
   * The bound views are kept so unbind can detach their listeners.
   */
  private View view2131689703;
  private View view2131690419;

  @UiThread
  public WebLoginAuthorizeActivity_ViewBinding(WebLoginAuthorizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebLoginAuthorizeActivity_ViewBinding(final WebLoginAuthorizeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the view is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_naviIcon, "method 'finishPage'");
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_webLogin, "method 'webLogin'");
    view2131690419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.webLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131690419.setOnClickListener(null);
    view2131690419 = null;
  }
}
