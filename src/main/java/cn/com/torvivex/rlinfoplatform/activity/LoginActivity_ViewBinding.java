/*
 * Connects LoginActivity's fields to the views of its layout and sends four clickable views to its
 * methods. The toolbar nav icon calls navi, the SMS resend text calls resendSms, and the two
 * buttons call smsLogin and userIDLogin. The constructor finds each view by id under a root view;
 * a missing or wrongly typed view raises an exception naming the field. unbind nulls every bound
 * field and removes all four listeners; it must follow binding and can succeed only once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the binding as cleared.
   */
  private LoginActivity target;

  /**
   * Nav icon, held so unbind can remove its listener.
   */
  private View view2131689703;

  /**
   * SMS resend text, held for the same reason.
   */
  private View view2131689996;

  /**
   * Button whose taps call smsLogin; the activity has no field for it, so this is its only
   * reference.
   */
  private View view2131690292;

  /**
   * Button whose taps call userIDLogin; held only here as well.
   */
  private View view2131690294;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fetched untyped because the view both fills naviIcon and gets the click listener.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_naviIcon, "field 'naviIcon' and method 'navi'");
    target.naviIcon = Utils.castView(view, R.id.iv_toolbar_naviIcon, "field 'naviIcon'", ImageView.class);
    view2131689703 = view;
    // Debouncing drops rapid repeat taps, so navi runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navi();
      }
    });
    // These views only fill fields; no click handling is set for them here, including mLogin_btn.
    target.userID = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'userID'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.tv_login_hint, "field 'hint'", TextView.class);
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_inputLayout, "field 'inputLayout'", LinearLayout.class);
    target.verifyLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_verifyLayout, "field 'verifyLayout'", LinearLayout.class);
    target.mSmsLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_smsLayout, "field 'mSmsLayout'", LinearLayout.class);
    target.mInputPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'mInputPhoneNum'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verificationCode, "field 'mVerificationCode'", EditText.class);
    // The resend text is both a field and a click target, like the nav icon.
    view = Utils.findRequiredView(source, R.id.tv_sms_resend, "field 'mSMSResend' and method 'resendSms'");
    target.mSMSResend = Utils.castView(view, R.id.tv_sms_resend, "field 'mSMSResend'", TextView.class);
    view2131689996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendSms();
      }
    });
    target.phoneNo = Utils.findRequiredViewAsType(source, R.id.tv_login_phoneNo, "field 'phoneNo'", TextView.class);
    target.cleanUserName = Utils.findRequiredViewAsType(source, R.id.fl_login_clean_username, "field 'cleanUserName'", FrameLayout.class);
    target.cleanPassWord = Utils.findRequiredViewAsType(source, R.id.fl_login_clean_password, "field 'cleanPassWord'", FrameLayout.class);
    target.mLogin_btn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLogin_btn'", Button.class);
    // Only a click method is bound, so the view goes straight to view2131690292 with no cast.
    view = Utils.findRequiredView(source, R.id.btn_to_phoneLogin, "method 'smsLogin'");
    view2131690292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsLogin();
      }
    });
    // Same pattern for the user-ID login button.
    view = Utils.findRequiredView(source, R.id.btn_to_userIDLogin, "method 'userIDLogin'");
    view2131690294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userIDLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here before any view field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.naviIcon = null;
    target.userID = null;
    target.password = null;
    target.hint = null;
    target.inputLayout = null;
    target.verifyLayout = null;
    target.mSmsLayout = null;
    target.mInputPhoneNum = null;
    target.mVerificationCode = null;
    target.mSMSResend = null;
    target.phoneNo = null;
    target.cleanUserName = null;
    target.cleanPassWord = null;
    target.mLogin_btn = null;

    // Each of the four listeners is removed and its view reference dropped, so no view still
    // refers to the activity.
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689996.setOnClickListener(null);
    view2131689996 = null;
    view2131690292.setOnClickListener(null);
    view2131690292 = null;
    view2131690294.setOnClickListener(null);
    view2131690294 = null;
  }
}
