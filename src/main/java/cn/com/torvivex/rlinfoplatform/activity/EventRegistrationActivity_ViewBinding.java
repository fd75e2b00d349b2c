/*
 * Connects the views of EventRegistrationActivity's layout to its fields and click handlers, and
 * clears them again in unbind. The one-argument constructor looks views up from the window's decor
 * view, while the two-argument one accepts any root view. Each lookup goes through Butter Knife's
 * required-view helpers, which fail with an exception naming the field or method instead of
 * leaving a field null. The three views that carry click handlers are also kept in this class so
 * their listeners can be detached later.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class EventRegistrationActivity_ViewBinding implements Unbinder {
  private EventRegistrationActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; view2131689982 and view2131689979
   * serve the same purpose for their views.
   */
  private View view2131689980;

  private View view2131689982;

  private View view2131689979;

  @UiThread
  public EventRegistrationActivity_ViewBinding(EventRegistrationActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventRegistrationActivity_ViewBinding(final EventRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMemberList = Utils.findRequiredViewAsType(source, R.id.rl_registration_list, "field 'mMemberList'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_registration_title, "field 'mTitle'", TextView.class);
    // This view is both stored in mIdentity and wired to selectIdentity, so it is looked up once
    // and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_registration_identity, "field 'mIdentity' and method 'selectIdentity'");
    target.mIdentity = Utils.castView(view, R.id.tv_registration_identity, "field 'mIdentity'", TextView.class);
    view2131689980 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap calls selectIdentity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectIdentity();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.et_registration_name, "field 'mName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_registration_sex, "field 'mSex' and method 'selectSex'");
    target.mSex = Utils.castView(view, R.id.tv_registration_sex, "field 'mSex'", TextView.class);
    view2131689982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSex();
      }
    });
    target.mTel = Utils.findRequiredViewAsType(source, R.id.et_registration_tel, "field 'mTel'", EditText.class);
    target.mAge = Utils.findRequiredViewAsType(source, R.id.et_registration_age, "field 'mAge'", EditText.class);
    target.mIdentityID = Utils.findRequiredViewAsType(source, R.id.et_registration_identityID, "field 'mIdentityID'", EditText.class);
    target.mContactLayout = Utils.findRequiredViewAsType(source, R.id.ll_registration_contactLayout, "field 'mContactLayout'", LinearLayout.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.et_registration_contact, "field 'mContact'", EditText.class);
    target.mContactTel = Utils.findRequiredViewAsType(source, R.id.et_registration_contactTel, "field 'mContactTel'", EditText.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.et_registration_Remarks, "field 'mRemarks'", EditText.class);
    // The delete view has no field on the activity; only its click handler, deleteMember, is
    // bound.
    view = Utils.findRequiredView(source, R.id.tv_registration_delete, "method 'deleteMember'");
    view2131689979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteMember();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventRegistrationActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberList = null;
    target.mTitle = null;
    target.mIdentity = null;
    target.mName = null;
    target.mSex = null;
    target.mTel = null;
    target.mAge = null;
    target.mIdentityID = null;
    target.mContactLayout = null;
    target.mContact = null;
    target.mContactTel = null;
    target.mRemarks = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    view2131689980.setOnClickListener(null);
    view2131689980 = null;
    view2131689982.setOnClickListener(null);
    view2131689982 = null;
    view2131689979.setOnClickListener(null);
    view2131689979 = null;
  }
}
