/*
 * Connects ChangeTelephoneActivity to its layout. The constructor finds the submit button, both
 * input fields and the resend text by id, stores them in the activity's fields, and attaches
 * debouncing click listeners that call submit and resendSms. The two clickable views are also kept
 * here so that unbind can remove their listeners. unbind clears the activity's view fields and
 * those listeners, and a second call throws IllegalStateException.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class ChangeTelephoneActivity_ViewBinding implements Unbinder {
  private ChangeTelephoneActivity target;

  private View view2131689774;

  private View view2131689773;

  @UiThread
  public ChangeTelephoneActivity_ViewBinding(ChangeTelephoneActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeTelephoneActivity_ViewBinding(final ChangeTelephoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_telephone_submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = Utils.castView(view, R.id.btn_telephone_submit, "field 'mSubmit'", Button.class);
    view2131689774 = view;
    // The debouncing listener filters rapid repeated clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mInputPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_telephone_phoneNum, "field 'mInputPhoneNum'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_telephone_verificationCode, "field 'mVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_telephone_resend, "field 'mSMSResend' and method 'resendSms'");
    target.mSMSResend = Utils.castView(view, R.id.tv_telephone_resend, "field 'mSMSResend'", TextView.class);
    view2131689773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSms();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled right after the check, so any later unbind call hits the exception
    // instead of clearing twice.
    ChangeTelephoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmit = null;
    target.mInputPhoneNum = null;
    target.mVerificationCode = null;
    target.mSMSResend = null;

    // Removing the listeners drops their references to the activity.
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689773.setOnClickListener(null);
    view2131689773 = null;
  }
}
