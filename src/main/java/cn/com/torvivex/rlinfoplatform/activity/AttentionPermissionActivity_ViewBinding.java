/*
 * Connects AttentionPermissionActivity's annotated fields and click methods to views found under a
 * root view, and releases them again. The one-argument constructor uses the window's decor view as
 * root. The two-argument constructor assigns each field with a type-checked lookup that fails when
 * a required view is missing, and attaches listeners that forward clicks to the matching activity
 * method. Views that carry listeners are kept in fields so unbind can detach them; unbind works
 * only once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class AttentionPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private AttentionPermissionActivity target;

  /**
   * Views holding click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131689758;

  private View view2131689759;

  private View view2131689761;

  private View view2131689753;

  private View view2131689762;

  @UiThread
  public AttentionPermissionActivity_ViewBinding(AttentionPermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttentionPermissionActivity_ViewBinding(final AttentionPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.mCanSeeFans = Utils.findRequiredViewAsType(source, R.id.sc_attentio_canSeeFans, "field 'mCanSeeFans'", SwitchCompat.class);
    target.mCanSeeAttention = Utils.findRequiredViewAsType(source, R.id.sc_attentio_canSeeAttention, "field 'mCanSeeAttention'", SwitchCompat.class);
    target.mVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mVersionName'", TextView.class);
    target.mCache = Utils.findRequiredViewAsType(source, R.id.tv_setting_clearCache, "field 'mCache'", TextView.class);
    // Looked up untyped first because this view serves both as a field and as a click source, then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_setting_ignoreBattery, "field 'mIgnoreBattery' and method 'ignoreBattery'");
    target.mIgnoreBattery = Utils.castView(view, R.id.tv_setting_ignoreBattery, "field 'mIgnoreBattery'", TextView.class);
    view2131689758 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ignoreBattery();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_bootStart, "field 'mBootStart' and method 'bootStart'");
    target.mBootStart = Utils.castView(view, R.id.tv_setting_bootStart, "field 'mBootStart'", TextView.class);
    view2131689759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bootStart();
      }
    });
    target.mGodModeLayout = Utils.findRequiredViewAsType(source, R.id.ll_setting_kamikakushi, "field 'mGodModeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_kamikakushi, "field 'mGodMode' and method 'godMode'");
    target.mGodMode = Utils.castView(view, R.id.tv_setting_kamikakushi, "field 'mGodMode'", TextView.class);
    view2131689761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.godMode();
      }
    });
    // A click target only, with no field, so just the listener view is kept.
    view = Utils.findRequiredView(source, R.id.ll_setting_changePassword, "method 'changePassword'");
    view2131689753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_clearCache, "method 'clearCaache'");
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCaache();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionPermissionActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no bound views afterwards.
    target.mCanSeeFans = null;
    target.mCanSeeAttention = null;
    target.mVersionName = null;
    target.mCache = null;
    target.mIgnoreBattery = null;
    target.mBootStart = null;
    target.mGodModeLayout = null;
    target.mGodMode = null;

    // Removing each listener drops its reference to target.
    view2131689758.setOnClickListener(null);
    view2131689758 = null;
    view2131689759.setOnClickListener(null);
    view2131689759 = null;
    view2131689761.setOnClickListener(null);
    view2131689761 = null;
    view2131689753.setOnClickListener(null);
    view2131689753 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
  }
}
