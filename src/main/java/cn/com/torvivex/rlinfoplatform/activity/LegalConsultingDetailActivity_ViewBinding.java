/*
 * Connects a LegalConsultingDetailActivity to the views of its layout and sends taps on the submit
 * text and the submit image to the activity's submitText and selectImg methods. The constructor
 * looks up each view by id under a root view and stores it in a field of the activity. A missing
 * or wrongly typed view raises an exception whose message names the field. unbind undoes this by
 * nulling those fields and removing both click listeners; it must come after binding and can run
 * only once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class LegalConsultingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null and uses that null to reject a second
   * unbind.
   */
  private LegalConsultingDetailActivity target;

  /**
   * Submit text view, held so unbind can detach its click listener.
   */
  private View view2131690122;

  /**
   * Submit image view, held for the same reason.
   */
  private View view2131690123;

  @UiThread
  public LegalConsultingDetailActivity_ViewBinding(LegalConsultingDetailActivity target) {
    // Binds against the window's decor view, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LegalConsultingDetailActivity_ViewBinding(final LegalConsultingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not the given
    // class; the quoted text only labels the field in that error.
    target.createAdvice = Utils.findRequiredViewAsType(source, R.id.et_legal_createAdvice, "field 'createAdvice'", EditText.class);
    target.mScrollContent = Utils.findRequiredViewAsType(source, R.id.sv_legal_content, "field 'mScrollContent'", ScrollView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll_legal_detail, "field 'mLayout'", LinearLayout.class);
    target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.ll_legal_replyLayout, "field 'mReplyLayout'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_legal_content, "field 'mContent'", EditText.class);
    // The view is fetched untyped first because it both fills mSubmitBtn and carries the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_legal_submitBtn, "field 'mSubmitBtn' and method 'submitText'");
    target.mSubmitBtn = Utils.castView(view, R.id.tv_legal_submitBtn, "field 'mSubmitBtn'", TextView.class);
    view2131690122 = view;
    // The debouncing listener suppresses repeated taps in quick succession, so a fast double tap
    // calls submitText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitText();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_legal_submitImg, "field 'mSubmitImg' and method 'selectImg'");
    target.mSubmitImg = Utils.castView(view, R.id.iv_legal_submitImg, "field 'mSubmitImg'", ImageView.class);
    view2131690123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalConsultingDetailActivity target = this.target;
    // A second unbind fails here instead of dereferencing the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createAdvice = null;
    target.mScrollContent = null;
    target.mLayout = null;
    target.mReplyLayout = null;
    target.mContent = null;
    target.mSubmitBtn = null;
    target.mSubmitImg = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    view2131690122.setOnClickListener(null);
    view2131690122 = null;
    view2131690123.setOnClickListener(null);
    view2131690123 = null;
  }
}
