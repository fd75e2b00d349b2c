/*
 * Binds GroupInfoActivity's group header, member list, review section, notification switches,
 * three status rows and several action views to the activity, and reads two dimensions from
 * resources. Unlike the reply-screen bindings, it implements Unbinder directly, so neither the
 * constructor nor unbind has a superclass step. Each view with a click method is found, stored in
 * a view field, and given a debounced listener that forwards to one activity method. unbind goes
 * over the same views to remove those listeners and null the activity's fields. The constructor
 * needs the layout set and runs on the UI thread, and unbind may be called only once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it to detect a repeated call.
   */
  private GroupInfoActivity target;

  /**
   * Each view field holds a view that received a click listener; views bound only as fields, such
   * as the switches, have no entry here.
   */
  private View view2131690023;

  private View view2131690033;

  private View view2131690029;

  private View view2131690035;

  private View view2131690034;

  private View view2131690036;

  private View view2131689681;

  private View view2131690027;

  private View view2131690024;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // Searches ids in the whole window's decor view, so setContentView must have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once and then cast, rather than
    // being looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_groupInfo_headImg, "field 'mGroupImg' and method 'selectHeadImg'");
    // castView throws if the found view is not a CircleImageView, naming mGroupImg in the message.
    target.mGroupImg = Utils.castView(view, R.id.iv_groupInfo_headImg, "field 'mGroupImg'", CircleImageView.class);
    view2131690023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHeadImg();
      }
    });
    // Fields without a click method use findRequiredViewAsType, which combines the lookup and the
    // cast.
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupInfo_groupName, "field 'mGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_groupInfo_leaveGroup, "field 'mLeaveGroup' and method 'operateGroup'");
    target.mLeaveGroup = Utils.castView(view, R.id.tv_groupInfo_leaveGroup, "field 'mLeaveGroup'", TextView.class);
    view2131690033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operateGroup();
      }
    });
    target.mMemberList = Utils.findRequiredViewAsType(source, R.id.rv_groupInfo_members, "field 'mMemberList'", RecyclerView.class);
    target.mEditIcon = Utils.findRequiredViewAsType(source, R.id.iv_groupInfo_editIcon, "field 'mEditIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_groupInfo_moreReview, "field 'mMoreReview' and method 'toGroupReviewList'");
    target.mMoreReview = Utils.castView(view, R.id.tv_groupInfo_moreReview, "field 'mMoreReview'", TextView.class);
    view2131690029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGroupReviewList();
      }
    });
    target.mGroupreviewLayout = Utils.findRequiredViewAsType(source, R.id.ll_groupInfo_groupReviewLayout, "field 'mGroupreviewLayout'", LinearLayout.class);
    // Only the switch views are stored; this class attaches no listener to either switch.
    target.mPromptSound = Utils.findRequiredViewAsType(source, R.id.sc_groupInfo_promptSound, "field 'mPromptSound'", SwitchCompat.class);
    target.mIsPush = Utils.findRequiredViewAsType(source, R.id.sc_groupInfo_isPush, "field 'mIsPush'", SwitchCompat.class);
    // Each of the three status rows maps to its own method; view2131690035, view2131690034 and
    // view2131690036 hold status0, status1 and status2 in that order.
    view = Utils.findRequiredView(source, R.id.ll_groupInfo_status0, "field 'mStatus0Btn' and method 'status0Click'");
    target.mStatus0Btn = Utils.castView(view, R.id.ll_groupInfo_status0, "field 'mStatus0Btn'", LinearLayout.class);
    view2131690035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.status0Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_groupInfo_status1, "field 'mStatus1Btn' and method 'status1Click'");
    target.mStatus1Btn = Utils.castView(view, R.id.ll_groupInfo_status1, "field 'mStatus1Btn'", LinearLayout.class);
    view2131690034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.status1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_groupInfo_status2, "field 'mStatus2Btn' and method 'status2Click'");
    target.mStatus2Btn = Utils.castView(view, R.id.ll_groupInfo_status2, "field 'mStatus2Btn'", LinearLayout.class);
    view2131690036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.status2Click();
      }
    });
    // The toolbar's right-hand area is a click target only and runs groupAttachmentList on tap.
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "method 'groupAttachmentList'");
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupAttachmentList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_groupInfo_more, "method 'toGroupMemberList'");
    view2131690027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGroupMemberList();
      }
    });
    // The edit-name row is a click target with no field; changeGroupName runs on tap.
    view = Utils.findRequiredView(source, R.id.ll_groupInfo_editName, "method 'changeGroupName'");
    view2131690024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGroupName();
      }
    });

    // The dimensions are read from the root view's context, which is the activity's window here.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize turns each dimension resource into a whole pixel size for the device
    // density.
    target.dimen_25dp = res.getDimensionPixelSize(R.dimen.dimen_25dp);
    target.dimen_15dp = res.getDimensionPixelSize(R.dimen.dimen_15dp);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve view fields are cleared; dimen_25dp and dimen_15dp are ints and keep their
    // values.
    target.mGroupImg = null;
    target.mGroupName = null;
    target.mLeaveGroup = null;
    target.mMemberList = null;
    target.mEditIcon = null;
    target.mMoreReview = null;
    target.mGroupreviewLayout = null;
    target.mPromptSound = null;
    target.mIsPush = null;
    target.mStatus0Btn = null;
    target.mStatus1Btn = null;
    target.mStatus2Btn = null;

    // Removing each listener stops the view from calling back into the activity before the
    // reference is dropped.
    view2131690023.setOnClickListener(null);
    view2131690023 = null;
    view2131690033.setOnClickListener(null);
    view2131690033 = null;
    view2131690029.setOnClickListener(null);
    view2131690029 = null;
    view2131690035.setOnClickListener(null);
    view2131690035 = null;
    view2131690034.setOnClickListener(null);
    view2131690034 = null;
    view2131690036.setOnClickListener(null);
    view2131690036 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
    view2131690027.setOnClickListener(null);
    view2131690027 = null;
    view2131690024.setOnClickListener(null);
    view2131690024 = null;
  }
}
