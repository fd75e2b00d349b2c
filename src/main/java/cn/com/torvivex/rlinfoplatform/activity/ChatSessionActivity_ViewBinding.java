/*
 * Connects ChatSessionActivity to its layout on top of the bindings made by
 * BaseCommunityReplyActivity_ViewBinding, whose constructor runs first with the same source view.
 * It looks up the chat list, input area, mention input, module pager, at-list markers, toolbar
 * icons and texts, and the child group and matter lists by id. It then wires seven clickable views
 * through debouncing listeners to showAtList, switchChildGroup, groupInfo, groupMember,
 * changeMoreLayoutStatus, editWorkGroup and sendMessage. unbind clears this class's fields and
 * listeners before calling super.unbind, and a second call throws IllegalStateException.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity_ViewBinding;
import cn.com.torvivex.rlinfoplatform.view.AutofitViewPager;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

public class ChatSessionActivity_ViewBinding extends BaseCommunityReplyActivity_ViewBinding {
  /**
   * Typed as ChatSessionActivity so that the subclass's own view fields can be assigned and
   * cleared.
   */
  private ChatSessionActivity target;

  /**
   * Each stored view here is one that received a click listener, kept only so unbind can detach
   * it; views without listeners are not stored.
   */
  private View view2131689786;

  private View view2131689781;

  private View view2131689681;

  private View view2131689686;

  private View view2131690697;

  private View view2131689780;

  private View view2131690699;

  @UiThread
  public ChatSessionActivity_ViewBinding(ChatSessionActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSessionActivity_ViewBinding(final ChatSessionActivity target, View source) {
    // The parent binds its own fields first, from the same source view.
    super(target, source);

    this.target = target;

    View view;
    target.mGroupChatList = Utils.findRequiredViewAsType(source, R.id.rl_groupChat_infoList, "field 'mGroupChatList'", RecyclerView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_chat_inputLayout, "field 'mInputLayout'", LinearLayout.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.et_chat_input, "field 'mInput'", MentionEditText.class);
    target.mModuleLayout = Utils.findRequiredViewAsType(source, R.id.vp_input_moduleLayout, "field 'mModuleLayout'", AutofitViewPager.class);
    // mAtMeListIcon is both stored and wired to showAtList, while mAtMeListIcon2 below is only
    // stored.
    view = Utils.findRequiredView(source, R.id.ll_groupchat_atList, "field 'mAtMeListIcon' and method 'showAtList'");
    target.mAtMeListIcon = Utils.castView(view, R.id.ll_groupchat_atList, "field 'mAtMeListIcon'", LinearLayout.class);
    view2131689786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAtList();
      }
    });
    target.mAtMeListIcon2 = Utils.findRequiredViewAsType(source, R.id.ll_groupchat_atList2, "field 'mAtMeListIcon2'", LinearLayout.class);
    // The toolbar views are found in the same source view, so the toolbar must sit inside the
    // decor view being searched.
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallIcon, "field 'mRightIcon'", ImageView.class);
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallText, "field 'mRightText'", TextView.class);
    target.mRightIcon2 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallIcon2, "field 'mRightIcon2'", ImageView.class);
    target.mRightText2 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallText2, "field 'mRightText2'", TextView.class);
    target.mChildListLayout = Utils.findRequiredViewAsType(source, R.id.ll_groupChat_childListLayout, "field 'mChildListLayout'", LinearLayout.class);
    target.mChildGroupLayout = Utils.findRequiredViewAsType(source, R.id.ll_groupChat_childGroupList, "field 'mChildGroupLayout'", LinearLayout.class);
    target.mChildGroupList = Utils.findRequiredViewAsType(source, R.id.rv_gourpChat_childGroup, "field 'mChildGroupList'", RecyclerView.class);
    // The switch button is both stored in mSwitchBtn and wired to switchChildGroup.
    view = Utils.findRequiredView(source, R.id.iv_gourpChat_switchChildGroupBtn, "field 'mSwitchBtn' and method 'switchChildGroup'");
    target.mSwitchBtn = Utils.castView(view, R.id.iv_gourpChat_switchChildGroupBtn, "field 'mSwitchBtn'", ImageView.class);
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchChildGroup();
      }
    });
    target.mMatterListLayout = Utils.findRequiredViewAsType(source, R.id.ll_groupChat_matterListLayout, "field 'mMatterListLayout'", LinearLayout.class);
    target.mMatterList = Utils.findRequiredViewAsType(source, R.id.rv_groupChat_matterList, "field 'mMatterList'", RecyclerView.class);
    target.mMatterIcon = Utils.findRequiredViewAsType(source, R.id.iv_groupChat_matter, "field 'mMatterIcon'", ImageView.class);
    // The two toolbar right layouts only get listeners; no activity field receives these views.
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "method 'groupInfo'");
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout2, "method 'groupMember'");
    view2131689686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupMember();
      }
    });
    // The more button, the child-group edit view and the send button are also listener-only
    // bindings.
    view = Utils.findRequiredView(source, R.id.iv_chat_moreBtn, "method 'changeMoreLayoutStatus'");
    view2131690697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMoreLayoutStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.childGroup_edit, "method 'editWorkGroup'");
    view2131689780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWorkGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_sentBtn, "method 'sendMessage'");
    view2131690699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled before any clearing, so a repeated unbind throws instead of running
    // twice.
    ChatSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupChatList = null;
    target.mInputLayout = null;
    target.mInput = null;
    target.mModuleLayout = null;
    target.mAtMeListIcon = null;
    target.mAtMeListIcon2 = null;
    target.mRightIcon = null;
    target.mRightText = null;
    target.mRightIcon2 = null;
    target.mRightText2 = null;
    target.mChildListLayout = null;
    target.mChildGroupLayout = null;
    target.mChildGroupList = null;
    target.mSwitchBtn = null;
    target.mMatterListLayout = null;
    target.mMatterList = null;
    target.mMatterIcon = null;

    // Each listener is removed from its stored view so that the view no longer holds a reference
    // to the activity.
    view2131689786.setOnClickListener(null);
    view2131689786 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
    view2131689686.setOnClickListener(null);
    view2131689686 = null;
    view2131690697.setOnClickListener(null);
    view2131690697 = null;
    view2131689780.setOnClickListener(null);
    view2131689780 = null;
    view2131690699.setOnClickListener(null);
    view2131690699 = null;

    // Runs after this class's own clean-up, so the parent's bindings are released last.
    super.unbind();
  }
}
