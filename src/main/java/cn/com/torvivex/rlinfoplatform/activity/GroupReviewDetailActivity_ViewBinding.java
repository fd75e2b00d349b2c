/*
 * Binds five views of the group review detail screen onto fields of a GroupReviewDetailActivity
 * and later clears them. The one-argument constructor searches the activity's window decor view,
 * while the two-argument one accepts any root view. Each lookup requires the id to exist and the
 * view to be of the stated type; the quoted string names the field in the error raised otherwise.
 * unbind may run only once per binding object.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class GroupReviewDetailActivity_ViewBinding implements Unbinder {
  private GroupReviewDetailActivity target;

  @UiThread
  public GroupReviewDetailActivity_ViewBinding(GroupReviewDetailActivity target) {
    // Using the decor view as root means the content view must already be set, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupReviewDetailActivity_ViewBinding(GroupReviewDetailActivity target, View source) {
    this.target = target;

    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_groupReview_headImg, "field 'mHeadImg'", ImageView.class);
    target.mMineName = Utils.findRequiredViewAsType(source, R.id.tv_groupReview_mineName, "field 'mMineName'", TextView.class);
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_groupReview_communityName, "field 'mCommunityName'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_groupReview_remark, "field 'mRemark'", TextView.class);
    target.mAttachmentList = Utils.findRequiredViewAsType(source, R.id.ll_groupReview_attachmentList, "field 'mAttachmentList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupReviewDetailActivity target = this.target;
    // A second call throws rather than doing nothing, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImg = null;
    target.mMineName = null;
    target.mCommunityName = null;
    target.mRemark = null;
    target.mAttachmentList = null;
  }
}
