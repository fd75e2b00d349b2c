/*
 * Connects a CommunityVoiceFragment to its inflated view. The constructor looks up each required
 * view by ID, casts it into the fragment's fields, and attaches debouncing click listeners that
 * forward taps to the fragment's handler methods. It keeps each clicked view in its own field so
 * unbind can detach the listener later. unbind runs once after the constructor, nulling the
 * fragment's view fields and this object's references; a second call throws.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class CommunityVoiceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private CommunityVoiceFragment target;

    /**
     * Views that carry click listeners, kept so unbind can clear them; the toolbar back and
     * child-group edit views have no matching field on the fragment.
     */
    private View toolbarRightLayoutView;
    private View toolbarRightLayout2View;
    private View switchChildGroupBtnView;
    private View changeMenuBtnView;
    private View atListView;
    private View toolbarBackView;
    private View childGroupEditView;

    /**
     * Every lookup is required, so a layout missing any of these IDs fails here; each description
     * string names the field or method for the error message.
     */
    @UiThread
    public CommunityVoiceFragment_ViewBinding(final CommunityVoiceFragment target, View source) {
        this.target = target;

        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tl_voice_tabs, "field 'mTabs'", TabLayout.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        // Found once as a plain View so the same instance is both cast into the field and given
        // the click listener.
        View view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "field 'mRightLayout' and method 'addDynamic'");
        target.mRightLayout = Utils.castView(view, R.id.toolbar_right_layout, "field 'mRightLayout'", FrameLayout.class);
        toolbarRightLayoutView = view;
        // The debouncing listener ignores a tap that arrives before the previous tap has been
        // processed, so a quick double tap calls addDynamic once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addDynamic();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_right_layout2, "field 'mRightLayout2' and method 'groupMember'");
        target.mRightLayout2 = Utils.castView(view, R.id.toolbar_right_layout2, "field 'mRightLayout2'", LinearLayout.class);
        toolbarRightLayout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.groupMember();
            }
        });
        target.mContent = Utils.findRequiredViewAsType(source, R.id.vp_voice_content, "field 'mContent'", ViewPager.class);
        target.mGroupList = Utils.findRequiredViewAsType(source, R.id.rv_voice_groupList, "field 'mGroupList'", RecyclerView.class);
        target.mGroupChatLayout = Utils.findRequiredViewAsType(source, R.id.fl_groupChat_layout, "field 'mGroupChatLayout'", FrameLayout.class);
        target.mChildListLayout = Utils.findRequiredViewAsType(source, R.id.ll_groupChat_childListLayout, "field 'mChildListLayout'", LinearLayout.class);
        target.mChildGroupLayout = Utils.findRequiredViewAsType(source, R.id.ll_groupChat_childGroupList, "field 'mChildGroupLayout'", LinearLayout.class);
        target.mChildGroupList = Utils.findRequiredViewAsType(source, R.id.rv_gourpChat_childGroup, "field 'mChildGroupList'", RecyclerView.class);
        target.mGroupChatList = Utils.findRequiredViewAsType(source, R.id.rl_groupChat_infoList, "field 'mGroupChatList'", RecyclerView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_naviIcon, "field 'mIndicator'", ImageView.class);
        target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallIcon, "field 'mRightIcon'", ImageView.class);
        target.mRightText = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallText, "field 'mRightText'", TextView.class);
        target.mRightIcon2 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallIcon2, "field 'mRightIcon2'", ImageView.class);
        target.mRightText2 = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallText2, "field 'mRightText2'", TextView.class);
        // The switch button is both a field and a click target, bound the same way as the toolbar
        // layouts above.
        view = Utils.findRequiredView(source, R.id.iv_gourpChat_switchChildGroupBtn, "field 'mSwitchBtn' and method 'switchChildGroup'");
        target.mSwitchBtn = Utils.castView(view, R.id.iv_gourpChat_switchChildGroupBtn, "field 'mSwitchBtn'", ImageView.class);
        switchChildGroupBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchChildGroup();
            }
        });
        target.mMatterListLayout = Utils.findRequiredViewAsType(source, R.id.ll_groupChat_matterListLayout, "field 'mMatterListLayout'", LinearLayout.class);
        target.mMatterList = Utils.findRequiredViewAsType(source, R.id.rv_groupChat_matterList, "field 'mMatterList'", RecyclerView.class);
        target.mMatterIcon = Utils.findRequiredViewAsType(source, R.id.iv_groupChat_matter, "field 'mMatterIcon'", ImageView.class);
        // Taps on the change-menu button forward to showInput.
        view = Utils.findRequiredView(source, R.id.iv_groupChat_changeMenu, "field 'mChangeMenuBtn' and method 'showInput'");
        target.mChangeMenuBtn = Utils.castView(view, R.id.iv_groupChat_changeMenu, "field 'mChangeMenuBtn'", ImageView.class);
        changeMenuBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showInput();
            }
        });
        target.mFirstHint = Utils.findRequiredViewAsType(source, R.id.ll_hint_changeGroup, "field 'mFirstHint'", LinearLayout.class);
        // Only the first at-list layout gets a click handler; the second is bound as a field only.
        view = Utils.findRequiredView(source, R.id.ll_groupchat_atList, "field 'mAtMeListIcon' and method 'showAtList'");
        target.mAtMeListIcon = Utils.castView(view, R.id.ll_groupchat_atList, "field 'mAtMeListIcon'", LinearLayout.class);
        atListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAtList();
            }
        });
        target.mAtMeListIcon2 = Utils.findRequiredViewAsType(source, R.id.ll_groupchat_atList2, "field 'mAtMeListIcon2'", LinearLayout.class);
        // Bound only for its click handler; the fragment gets no field for this view.
        view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'selectMyGroup'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMyGroup();
            }
        });
        view = Utils.findRequiredView(source, R.id.childGroup_edit, "method 'editWorkGroup'");
        childGroupEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editWorkGroup();
            }
        });

        // The one bound value that is not a view: a resolved colour int read through the view's
        // context, not a resource ID.
        Context context = source.getContext();
        target.mBackColor = ContextCompat.getColor(context, R.color.background_color1);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is copied to a local before the field is cleared so the lines below can still
        // reach the fragment.
        CommunityVoiceFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the views be released while the fragment object itself
        // lives on.
        target.mTabs = null;
        target.mToolbarTitle = null;
        target.mRightLayout = null;
        target.mRightLayout2 = null;
        target.mContent = null;
        target.mGroupList = null;
        target.mGroupChatLayout = null;
        target.mChildListLayout = null;
        target.mChildGroupLayout = null;
        target.mChildGroupList = null;
        target.mGroupChatList = null;
        target.mIndicator = null;
        target.mRightIcon = null;
        target.mRightText = null;
        target.mRightIcon2 = null;
        target.mRightText2 = null;
        target.mSwitchBtn = null;
        target.mMatterListLayout = null;
        target.mMatterList = null;
        target.mMatterIcon = null;
        target.mChangeMenuBtn = null;
        target.mFirstHint = null;
        target.mAtMeListIcon = null;
        target.mAtMeListIcon2 = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call into the fragment.
        toolbarRightLayoutView.setOnClickListener(null);
        toolbarRightLayoutView = null;
        toolbarRightLayout2View.setOnClickListener(null);
        toolbarRightLayout2View = null;
        switchChildGroupBtnView.setOnClickListener(null);
        switchChildGroupBtnView = null;
        changeMenuBtnView.setOnClickListener(null);
        changeMenuBtnView = null;
        atListView.setOnClickListener(null);
        atListView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        childGroupEditView.setOnClickListener(null);
        childGroupEditView = null;
    }
}
