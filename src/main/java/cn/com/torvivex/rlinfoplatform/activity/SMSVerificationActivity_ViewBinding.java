/*
 * Connects SMSVerificationActivity to its layout. The constructor finds the phone-number label,
 * resend label, code input and submit button under the given root (the window's decor view by
 * default), stores them in the activity, and routes clicks on the resend label and submit button
 * to resendSms and submit. unbind clears those fields and detaches both listeners, and it throws
 * if the binding was already cleared. Any view that is missing from the layout or has the wrong
 * type makes the constructor fail.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.view.PhoneCode;

public class SMSVerificationActivity_ViewBinding implements Unbinder {
  private SMSVerificationActivity target;

  /**
   * Kept here because unbind detaches listeners after the activity's own fields are cleared.
   */
  private View mResendBtnView;
  private View mSubmitBtnView;

  @UiThread
  public SMSVerificationActivity_ViewBinding(SMSVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSVerificationActivity_ViewBinding(final SMSVerificationActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_sms_phoneNo, "field 'mPhoneNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sms_resend, "field 'mResendBtn' and method 'resendSms'");
    target.mResendBtn = Utils.castView(view, R.id.tv_sms_resend, "field 'mResendBtn'", TextView.class);
    mResendBtnView = view;
    // Debounced, so repeated taps arriving before the main thread's next pass are dropped;
    // resendSms also ignores calls while a countdown is running.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSms();
      }
    });
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.pc_sms_code, "field 'phoneCode'", PhoneCode.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBtn' and method 'submit'");
    target.mSubmitBtn = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    mSubmitBtnView = view;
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
    SMSVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNo = null;
    target.mResendBtn = null;
    target.phoneCode = null;
    target.mSubmitBtn = null;

    mResendBtnView.setOnClickListener(null);
    mResendBtnView = null;
    mSubmitBtnView.setOnClickListener(null);
    mSubmitBtnView = null;
  }
}
