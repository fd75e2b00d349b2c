/*
 * Connects CreateGroupReviewActivity's bound fields and click methods to views found under a
 * source view. The remark field, attachment button and attachment list are assigned to the target,
 * and clicks on the attachment button and the toolbar's right layout call selectAttachment and
 * sumbit. The two clickable views are kept so unbind can detach their listeners. unbind clears the
 * target's fields and may run only once; a second call throws IllegalStateException.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class CreateGroupReviewActivity_ViewBinding implements Unbinder {
  private CreateGroupReviewActivity target;

  private View view2131689839;

  private View view2131689681;

  @UiThread
  public CreateGroupReviewActivity_ViewBinding(CreateGroupReviewActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupReviewActivity_ViewBinding(final CreateGroupReviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.et_groupReview_remark, "field 'mRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_groupReview_attachment, "field 'mUploadAttachmentBtn' and method 'selectAttachment'");
    target.mUploadAttachmentBtn = Utils.castView(view, R.id.tv_groupReview_attachment, "field 'mUploadAttachmentBtn'", TextView.class);
    view2131689839 = view;
    // DebouncingOnClickListener passes a click to doClick only when no earlier click is still
    // being handled, which drops rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAttachment();
      }
    });
    target.mAttachmentList = Utils.findRequiredViewAsType(source, R.id.ll_groupReview_attachmentList, "field 'mAttachmentList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "method 'sumbit'");
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sumbit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.mRemark = null;
    target.mUploadAttachmentBtn = null;
    target.mAttachmentList = null;

    view2131689839.setOnClickListener(null);
    view2131689839 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
  }
}
