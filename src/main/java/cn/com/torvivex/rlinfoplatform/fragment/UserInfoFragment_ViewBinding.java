/*
 * Binds the views of a user profile fragment's layout into that fragment's fields, and routes
 * clicks on them to the fragment's methods. The constructor looks up each required view in
 * `source` by id. Where the fragment needs a typed field, it casts the view. Each clickable view
 * is kept in one of the `view…` fields and given a `DebouncingOnClickListener` that calls a method
 * on `target`. `unbind()` reverses all of this, so it may only be called after construction and at
 * most once.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held only so `unbind()` can clear the fragment's fields. When it is null, the bindings have
   * already been cleared and a further `unbind()` throws.
   */
  private UserInfoFragment target;

  /**
   * Each `view…` field holds one view that received a click listener. It is kept only so
   * `unbind()` can detach that listener. Views bound to a fragment field alone, such as `mLine`,
   * are not stored here.
   */
  private View view2131690653;

  private View view2131690655;

  private View view2131690657;

  private View view2131690649;

  private View view2131690639;

  private View view2131690640;

  private View view2131690406;

  private View view2131690402;

  private View view2131690404;

  private View view2131690646;

  private View view2131690647;

  private View view2131690650;

  private View view2131690651;

  private View view2131690659;

  private View view2131690660;

  private View view2131690661;

  /**
   * `Utils.findRequiredView` throws if an id is missing from `source`, and the quoted string names
   * the field or method in that error. A layout without one of these views therefore fails during
   * construction, and any fields already assigned stay set.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener. It holds the current lookup while the view
    // is cast, stored and wired.
    View view;
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallIcon, "field 'mRightIcon'", ImageView.class);
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallText, "field 'mRightText'", TextView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_mine_headImg, "field 'mHeadImg'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'mUserName'", TextView.class);
    target.mDeptName = Utils.findRequiredViewAsType(source, R.id.iv_mine_deptName, "field 'mDeptName'", TextView.class);
    target.mAutograph = Utils.findRequiredViewAsType(source, R.id.tv_mine_autograph, "field 'mAutograph'", TextView.class);
    target.mBeAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_beAttentionCount, "field 'mBeAttentionCount'", TextView.class);
    target.mAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_attentionCount, "field 'mAttentionCount'", TextView.class);
    target.mDynamicInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_dynamicInfoCount, "field 'mDynamicInfoCount'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.fl_mine_layout, "field 'mLayout'", FrameLayout.class);
    // One lookup serves both the `mHarvestList` field and the `toHarvest` click handler, which is
    // why the description names both. The same raw view is then cast for the field and stored for
    // later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_mine_harvestList, "field 'mHarvestList' and method 'toHarvest'");
    target.mHarvestList = Utils.castView(view, R.id.tv_mine_harvestList, "field 'mHarvestList'", TextView.class);
    view2131690653 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending,
    // then forwards to `doClick`. Rapid taps therefore do not start `toHarvest` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHarvest();
      }
    });
    target.mLine = Utils.findRequiredView(source, R.id.v_mine_line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.tv_mine_legal, "field 'mLegal' and method 'toLegal'");
    target.mLegal = Utils.castView(view, R.id.tv_mine_legal, "field 'mLegal'", TextView.class);
    view2131690655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLegal();
      }
    });
    target.mLine2 = Utils.findRequiredView(source, R.id.v_mine_line2, "field 'mLine2'");
    target.mLine4 = Utils.findRequiredView(source, R.id.v_mine_line4, "field 'mLine4'");
    view = Utils.findRequiredView(source, R.id.tv_mine_psychological, "field 'mPsychological' and method 'toPsychological'");
    target.mPsychological = Utils.castView(view, R.id.tv_mine_psychological, "field 'mPsychological'", TextView.class);
    view2131690657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPsychological();
      }
    });
    target.mLine3 = Utils.findRequiredView(source, R.id.v_mine_line3, "field 'mLine3'");
    target.mLine5 = Utils.findRequiredView(source, R.id.v_mine_line5, "field 'mLine5'");
    view = Utils.findRequiredView(source, R.id.tv_mine_annualReport, "field 'mAuunalReport' and method 'toannualReport'");
    target.mAuunalReport = Utils.castView(view, R.id.tv_mine_annualReport, "field 'mAuunalReport'", TextView.class);
    view2131690649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toannualReport();
      }
    });
    // The logout container is bound only for its click method. The fragment gets no field for it,
    // so this `view…` field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.fl_mine_logout, "method 'logout'");
    view2131690639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_userInfoLayout, "method 'toUserInfo'");
    view2131690640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_dynamicInfoCount, "method 'toDynamicList'");
    view2131690406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDynamicList();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_beAttentionCount, "method 'toBeAttentionCount'");
    view2131690402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBeAttentionCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_attentionCount, "method 'toAttentionCount'");
    view2131690404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAttentionCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_matter, "method 'toMyMatter'");
    view2131690646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyMatter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_contactList, "method 'toContactList'");
    view2131690647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContactList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_goods, "method 'toMyGoods'");
    view2131690650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_guide, "method 'toMyGuide'");
    view2131690651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_archive, "method 'toArchive'");
    view2131690659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toArchive();
      }
    });
    // Clicks on the `tv_mine_setting` view call `setAttentionPermission`, not a method named after
    // the view id.
    view = Utils.findRequiredView(source, R.id.tv_mine_setting, "method 'setAttentionPermission'");
    view2131690660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAttentionPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_chechUpdata, "method 'chechUpdata'");
    view2131690661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chechUpdata();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // `this.target` is read into a local and nulled before anything else is cleared. A repeated
    // call therefore fails at the check, instead of clearing the fields a second time.
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field assigned in the constructor, so the fragment no longer holds the
    // views once the binding ends. Clickable views with fields, such as `mHarvestList`, are
    // cleared here as well as below.
    target.mRightIcon = null;
    target.mRightText = null;
    target.mHeadImg = null;
    target.mUserName = null;
    target.mDeptName = null;
    target.mAutograph = null;
    target.mBeAttentionCount = null;
    target.mAttentionCount = null;
    target.mDynamicInfoCount = null;
    target.mLayout = null;
    target.mHarvestList = null;
    target.mLine = null;
    target.mLegal = null;
    target.mLine2 = null;
    target.mLine4 = null;
    target.mPsychological = null;
    target.mLine3 = null;
    target.mLine5 = null;
    target.mAuunalReport = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture `target`. A view that outlived the binding would otherwise keep the fragment
    // reachable and could still call its methods after unbinding.
    view2131690653.setOnClickListener(null);
    view2131690653 = null;
    view2131690655.setOnClickListener(null);
    view2131690655 = null;
    view2131690657.setOnClickListener(null);
    view2131690657 = null;
    view2131690649.setOnClickListener(null);
    view2131690649 = null;
    view2131690639.setOnClickListener(null);
    view2131690639 = null;
    view2131690640.setOnClickListener(null);
    view2131690640 = null;
    view2131690406.setOnClickListener(null);
    view2131690406 = null;
    view2131690402.setOnClickListener(null);
    view2131690402 = null;
    view2131690404.setOnClickListener(null);
    view2131690404 = null;
    view2131690646.setOnClickListener(null);
    view2131690646 = null;
    view2131690647.setOnClickListener(null);
    view2131690647 = null;
    view2131690650.setOnClickListener(null);
    view2131690650 = null;
    view2131690651.setOnClickListener(null);
    view2131690651 = null;
    view2131690659.setOnClickListener(null);
    view2131690659 = null;
    view2131690660.setOnClickListener(null);
    view2131690660 = null;
    view2131690661.setOnClickListener(null);
    view2131690661 = null;
  }
}
