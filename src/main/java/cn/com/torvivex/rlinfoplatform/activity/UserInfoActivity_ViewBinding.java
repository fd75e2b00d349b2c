/*
 * Connects UserInfoActivity's bound fields and click methods to the views in its layout, and
 * undoes that in unbind. The constructor finds each required view by id under the source view and
 * assigns it to the activity. The head image and the phone number views are both fields and click
 * targets, so each is found once, cast, and given a debouncing listener that calls selectHeadImg
 * or updateUserTelephone. unbind clears the target, the fields and both listeners, and a second
 * call throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View mHeadImgView;
  private View mTelPhoneView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // With no root given, the window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mUserName'", TextView.class);
    target.mAutograph = Utils.findRequiredViewAsType(source, R.id.et_user_autograph, "field 'mAutograph'", EditText.class);
    // The view is looked up once and cast afterwards because it feeds both a field and a listener;
    // the text names both uses for the error report if the id is missing.
    View view = Utils.findRequiredView(source, R.id.iv_user_headImg, "field 'mHeadImg' and method 'selectHeadImg'");
    target.mHeadImg = Utils.castView(view, R.id.iv_user_headImg, "field 'mHeadImg'", CircleImageView.class);
    mHeadImgView = view;
    // The debouncing listener drops taps that follow one another too closely, so selectHeadImg is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHeadImg();
      }
    });
    target.mLoginName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'mLoginName'", EditText.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'mUserSex'", TextView.class);
    target.mNation = Utils.findRequiredViewAsType(source, R.id.et_user_nation, "field 'mNation'", TextView.class);
    target.mNative = Utils.findRequiredViewAsType(source, R.id.et_user_native, "field 'mNative'", EditText.class);
    target.mAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'mAge'", TextView.class);
    // The phone number view is handled the same way: one lookup shared by the mTelPhone field and
    // the updateUserTelephone listener.
    view = Utils.findRequiredView(source, R.id.tv_user_mobile_no, "field 'mTelPhone' and method 'updateUserTelephone'");
    target.mTelPhone = Utils.castView(view, R.id.tv_user_mobile_no, "field 'mTelPhone'", TextView.class);
    mTelPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateUserTelephone();
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.et_user_address, "field 'mAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mAutograph = null;
    target.mHeadImg = null;
    target.mLoginName = null;
    target.mUserSex = null;
    target.mNation = null;
    target.mNative = null;
    target.mAge = null;
    target.mTelPhone = null;
    target.mAddress = null;

    // Both listeners are detached because their anonymous classes hold the activity, and the views
    // would otherwise keep it reachable.
    mHeadImgView.setOnClickListener(null);
    mHeadImgView = null;
    mTelPhoneView.setOnClickListener(null);
    mTelPhoneView = null;
  }
}
