/*
 * Wires a RegisterActivity to its layout: the constructor looks up each required view under a
 * root, stores it in the activity's fields, attaches click handlers for the department, community
 * and toolbar right-button views, and resolves two toolbar colors. unbind later reverses all of
 * this. The three clickable views are also kept in this object's own fields, because unbind needs
 * them to detach listeners after the activity's fields have been cleared. Calls belong on the UI
 * thread, and unbind may run only once per binding.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Held only so unbind can still reach these views to remove their click listeners after the
   * activity's fields are nulled.
   */
  private View mDepartmentView;
  private View mCommunityView;
  private View mRightBtnView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mLoginName = Utils.findRequiredViewAsType(source, R.id.et_regis_login_name, "field 'mLoginName'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_regis_password, "field 'mPassword'", EditText.class);
    target.mVerification = Utils.findRequiredViewAsType(source, R.id.et_regis_verification, "field 'mVerification'", EditText.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.et_regis_user_name, "field 'mUserName'", EditText.class);
    target.mId = Utils.findRequiredViewAsType(source, R.id.et_regis_IDnum, "field 'mId'", EditText.class);
    // One lookup serves both the field and the click handler, and the description names both
    // members so a missing view reports which ones needed it.
    view = Utils.findRequiredView(source, R.id.tv_regis_department, "field 'mDepartment' and method 'selectDepart'");
    target.mDepartment = Utils.castView(view, R.id.tv_regis_department, "field 'mDepartment'", TextView.class);
    mDepartmentView = view;
    // The debouncing listener drops further clicks until the main thread has run the reset it
    // posts after the first one, so a quick double tap calls selectDepart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDepart();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regis_community, "field 'mCommunity' and method 'selectCommunity'");
    target.mCommunity = Utils.castView(view, R.id.tv_regis_community, "field 'mCommunity'", TextView.class);
    mCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCommunity();
      }
    });
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_regis_phone_num, "field 'mPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_toolbar_rightBtn, "field 'mRightBtn' and method 'submit'");
    target.mRightBtn = Utils.castView(view, R.id.tv_toolbar_rightBtn, "field 'mRightBtn'", TextView.class);
    mRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });

    // Colors are resolved through the source view's context, so they follow that context's
    // resources and theme.
    Context context = source.getContext();
    target.mToolbarBtnColor1 = ContextCompat.getColor(context, R.color.toolbar_complete_btn1);
    target.mToolbarBtnColor2 = ContextCompat.getColor(context, R.color.toolbar_complete_btn2);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginName = null;
    target.mPassword = null;
    target.mVerification = null;
    target.mUserName = null;
    target.mId = null;
    target.mDepartment = null;
    target.mCommunity = null;
    target.mPhoneNum = null;
    target.mRightBtn = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // a reference to it.
    mDepartmentView.setOnClickListener(null);
    mDepartmentView = null;
    mCommunityView.setOnClickListener(null);
    mCommunityView = null;
    mRightBtnView.setOnClickListener(null);
    mRightBtnView = null;
  }
}
