/*
 * Binds the matter detail screen's views into the fields of a MatterDetailActivity, wires four
 * click targets to its methods, and undoes all of it on unbind. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any given root view. Each
 * clickable view is kept in its own field so that unbind can later detach its listener. unbind may
 * run only once per binding; a second call throws.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class MatterDetailActivity_ViewBinding implements Unbinder {
  private MatterDetailActivity target;

  private View view2131690175;

  private View view2131689686;

  private View view2131690177;

  private View view2131689681;

  /**
   * Searches the activity's whole window, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  @UiThread
  public MatterDetailActivity_ViewBinding(MatterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatterDetailActivity_ViewBinding(final MatterDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing under source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_matter_name, "field 'mName'", TextView.class);
    target.mEditIcon = Utils.findRequiredViewAsType(source, R.id.iv_groupInfo_editIcon, "field 'mEditIcon'", ImageView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_matter_headImg, "field 'mHeadImg'", ImageView.class);
    target.mMineName = Utils.findRequiredViewAsType(source, R.id.tv_matter_mineName, "field 'mMineName'", TextView.class);
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_matter_communityName, "field 'mCommunityName'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.iv_matter_status, "field 'mStatus'", ImageView.class);
    target.mBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_matter_beginTime, "field 'mBeginTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.tv_matter_endTime, "field 'mEndTime'", TextView.class);
    target.mArchiveTime = Utils.findRequiredViewAsType(source, R.id.tv_matter_archiveTime, "field 'mArchiveTime'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.et_matter_remark, "field 'mRemark'", EditText.class);
    target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.ll_matter_imgsLayout, "field 'mImgLayout'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once with findRequiredView and
    // then cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_matter_attachment, "field 'mUploadAttachmentBtn' and method 'uploadAttachment'");
    target.mUploadAttachmentBtn = Utils.castView(view, R.id.tv_matter_attachment, "field 'mUploadAttachmentBtn'", TextView.class);
    // Held here only so unbind can remove the click listener from this view.
    view2131690175 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap runs
    // uploadAttachment once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAttachment();
      }
    });
    target.mAttachmentList = Utils.findRequiredViewAsType(source, R.id.ll_matter_attachmentList, "field 'mAttachmentList'", LinearLayout.class);
    // Only a method is bound to this view, so it is not stored on the activity; the binding still
    // keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout2, "method 'matterMember'");
    view2131689686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.matterMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_matter_history, "method 'showDialog'");
    view2131690177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    // The handler name sumbit is used exactly as the activity declares it.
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
    MatterDetailActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail fast with
    // IllegalStateException instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mEditIcon = null;
    target.mHeadImg = null;
    target.mMineName = null;
    target.mCommunityName = null;
    target.mStatus = null;
    target.mBeginTime = null;
    target.mEndTime = null;
    target.mArchiveTime = null;
    target.mRemark = null;
    target.mImgLayout = null;
    target.mUploadAttachmentBtn = null;
    target.mAttachmentList = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    view2131690175.setOnClickListener(null);
    view2131690175 = null;
    view2131689686.setOnClickListener(null);
    view2131689686 = null;
    view2131690177.setOnClickListener(null);
    view2131690177 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
  }
}
