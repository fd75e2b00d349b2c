/*
 * Connects ForgetPasswordActivity's phone and code inputs and resend label to its fields. It also
 * routes clicks on the resend label, toolbar icon and submit button to resendSms, finishPage and
 * submit. The three view fields keep the clicked views so that unbind can detach their listeners
 * after clearing the activity's fields.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View view2131689996;

  private View view2131689703;

  private View view2131689770;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // The decor view is the lookup root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mInputPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'mInputPhoneNum'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verificationCode, "field 'mVerificationCode'", EditText.class);
    // The resend label is both a field and a click target, so it is looked up once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.tv_sms_resend, "field 'mSMSResend' and method 'resendSms'");
    target.mSMSResend = Utils.castView(view, R.id.tv_sms_resend, "field 'mSMSResend'", TextView.class);
    view2131689996 = view;
    // Debouncing drops a second click that arrives before the first is handled, which adds to the
    // sending check in resendSms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_naviIcon, "method 'finishPage'");
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view2131689770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPhoneNum = null;
    target.mVerificationCode = null;
    target.mSMSResend = null;

    // Detaching the listeners keeps the views from holding references back to the activity.
    view2131689996.setOnClickListener(null);
    view2131689996 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689770.setOnClickListener(null);
    view2131689770 = null;
  }
}
