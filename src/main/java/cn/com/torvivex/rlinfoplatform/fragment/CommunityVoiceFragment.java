/*
 * Runs a group screen with three parts: a collapsible list of the user's groups, a tabbed pager
 * for type "3" groups, and a chat list for all other groups. Type "2" groups also get a strip of
 * their child groups. GetMyGroup results pass through initGroupData into mGroupRelationList.
 * changeGroupEvent then gives mMQInfoList one message list per group ID and loads the first page
 * through getChatSession. Messages pushed over EventBus, or confirmed after sumbitAccent, go
 * through setMessageToGroup, which drops repeated IDs and files copies under each group and its
 * parent. The selected group lives in the static MyConfig.accentGroupData, which most requests and
 * toolbar states read.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.IM.GroupNotifyCountManager;
import cn.com.torvivex.rlinfoplatform.IM.MatterManager;
import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.AccentAddDynamicActivity;
import cn.com.torvivex.rlinfoplatform.activity.ChattingRecordsActivity;
import cn.com.torvivex.rlinfoplatform.activity.CreateGroupActivity;
import cn.com.torvivex.rlinfoplatform.activity.DynamicDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.EditWorkGroupActivity;
import cn.com.torvivex.rlinfoplatform.activity.GroupInfoActivity;
import cn.com.torvivex.rlinfoplatform.activity.GroupMemberActivity;
import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;
import cn.com.torvivex.rlinfoplatform.activity.MatterListActivity;
import cn.com.torvivex.rlinfoplatform.activity.UserDynamicActivity;
import cn.com.torvivex.rlinfoplatform.adapter.ChlidGroupAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.CommunityVoiceAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.GroupChatListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.SocialMyGroupAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AtMeDynamicBean;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupListTabBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupRelationBean;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.ModuleBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.common.ISwipeLayoutClickListener;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社群之音
 */

public class CommunityVoiceFragment extends BaseFragment {

    /**
     * Event code posted with a boolean: true when the selected group shows the group-info and
     * matter toolbar entries, false when both are hidden.
     */
    private static final int COMMUNITY_RIGHT_INFO_TYPE=1039;
    /**
     * Posted with an empty payload after a group switch so other listeners can refresh their
     * unread counts.
     */
    private static final int COMMUNITY_NOTIFY_COUNT = 1038;
    private static final int COMMUNITY_APPEVEN_CHANG_GROUP = 1014;
    private static final int COMMUNITY_APPEVENT_READ_GROUP = 1010;
    private static final int COMMUNITY_COMMUNITYFRAGMENT_START = 1004;
    /**
     * Posted as a CommunityVoiceEvent by getMineInfo and after tabs load. When it arrives inside
     * an AppEvent and the selected group differs from the login group, onAppEvent switches to the
     * first listed group.
     */
    private static final int COMMUNITY_GET_REPLY_LIST = 1000;
    /**
     * Has the same value as COMMUNITY_UPDATE_COMMENT. showInput posts it inside an AppEvent, while
     * the comment update is matched in onEvent on CommunityVoiceEvent.
     */
    private static final int COMMUNITY_SHOW_INPUT = 1002;
    private static final int COMMUNITY_UPDATE_COMMENT = 1002;
    private static final int COMMUNITY_CHANG_GROUP_TABLAYOUT = 1003;
    private static final int COMMUNITY_REFRESH_TOOL_TITLE=1017;
    private static final int COMMUNITY_MATTER_CHANGE_GROUP = 1031;
    private static final int COMMUNITY_TO_GROUPMENBER_LIST = 1032;

    private static final int COMMUNITY_SEND_TEXT = 1018;
    private static final int COMMUNITY_SEND_IMAGE = 1019;
    private static final int COMMUNITY_EDIT_WORK_GROUP = 1022;
    private static final int COMMUNITY_CHANGE_CHILD_GROUP = 1024;

    /**
     * IM codes are matched on RabbitMQEvent or on the new-group CommunityVoiceEvent. Because the
     * event class differs, they can share values such as 1000 with the screen codes above.
     */
    private static final int COMMUNITY_IM_MESSAGE = 1000;
    private static final int COMMUNITY_IM_NEW_GROUP = 1001;
    private static final int COMMUNITY_IM_SHOW_ERROR = 2000;

    private static final int COMMUNITY_CHANGE_GROUP_ICON=1034;
    private static final int COMMUNITY_QUERY_MATTER=1040;
    private static final int COMMUNITY_REFRESH_DYNAMIC_LIST=1041;
    private static final int COMMUNITY_FILTRATE_MATTER=1042;
    private static final int COMMUNITY_CHANGE_ACCENT_TYPE=1045;


    /**
     * Views below are injected by ButterKnife, so they are usable only after binding, which
     * happens before onViewCreated calls initViews.
     */
    @BindView(R.id.tl_voice_tabs)
    TabLayout mTabs;
    @BindView(R.id.vp_voice_content)
    ViewPager mContent;
    @BindView(R.id.iv_toolbar_naviIcon)
    ImageView mIndicator;
    @BindView(R.id.rv_voice_groupList)
    RecyclerView mGroupList;
    @BindView(R.id.tv_toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_right_smallText)
    TextView mRightText;
    @BindView(R.id.toolbar_right_smallText2)
    TextView mRightText2;
    @BindView(R.id.toolbar_right_smallIcon2)
    ImageView mRightIcon2;
    @BindView(R.id.toolbar_right_smallIcon)
    ImageView mRightIcon;
    @BindColor(R.color.background_color1)
    int mBackColor;
    @BindView(R.id.ll_hint_changeGroup)
    LinearLayout mFirstHint;
    @BindView(R.id.rl_groupChat_infoList)
    RecyclerView mGroupChatList;
    @BindView(R.id.fl_groupChat_layout)
    FrameLayout mGroupChatLayout;
    @BindView(R.id.rv_gourpChat_childGroup)
    RecyclerView mChildGroupList;
    @BindView(R.id.iv_gourpChat_switchChildGroupBtn)
    ImageView mSwitchBtn;
    @BindView(R.id.toolbar_right_layout)
    FrameLayout mRightLayout;
    @BindView(R.id.toolbar_right_layout2)
    LinearLayout mRightLayout2;
    @BindView(R.id.ll_groupChat_childListLayout)
    LinearLayout mChildListLayout;
    @BindView(R.id.ll_groupChat_childGroupList)
    LinearLayout mChildGroupLayout;
    @BindView(R.id.ll_groupChat_atList)
    LinearLayout mAtMeListIcon;
    @BindView(R.id.ll_groupChat_atList2)
    LinearLayout mAtMeListIcon2;
    @BindView(R.id.rv_groupChat_matterList)
    RecyclerView mMatterList;
    @BindView(R.id.iv_groupChat_matter)
    ImageView mMatterIcon;
    @BindView(R.id.ll_groupChat_matterListLayout)
    LinearLayout mMatterListLayout;
    @BindView(R.id.iv_groupChat_changeMenu)
    ImageView mChangeMenuBtn;

    /**
     * Adapter for the collapsible top-level group list. Its positions are the ones
     * changeGroupEvent takes, and its data backs getGroupType.
     */
    private SocialMyGroupAdapter mGroupAdapter;
    /**
     * Adapter for the horizontal child-group strip. For a type "2" group, position 0 is the parent
     * itself, followed by its children.
     */
    private ChlidGroupAdapter mChildGroupAdapter;
    /**
     * Adapter for the chat list. Its data list is sometimes the very list stored in mMQInfoList
     * and sometimes a copy, depending on how the group was selected.
     */
    private GroupChatListAdapter mGroupChatAdapter;
    private ActionSheetDialog mDialog;

    /**
     * Sent as pageIndex by getChatSession. Chat paging advances through the oldID parameter, and
     * this field keeps its initial 1 here.
     */
    private int mDynamicCurPage=1;
    private int mDYnamicTotalCount=1;
    /**
     * Page index of the group list. resetGroupList and createWorkGroup set it back to 1; loadMore
     * moves it forward.
     */
    private int mCurPage = 1;
    /**
     * TotalRows from the last GetMyGroup reply. Comparing it with the adapter size decides whether
     * the group list can load more.
     */
    private int mTotalCount = 1;
    private int mChildListHeight = 0;
    private CommunityVoiceAdapter mVoiceAdapter;
    /**
     * Matter filter sent with each chat request. An empty string means no filter. Every group
     * switch and every unfiltered query clear it; filtrateMatter sets it.
     */
    private String mMatterID = "";
    /**
     * Popup listing messages that mention the user. It is built once per initViews, shown by
     * showAtList, and restores the window alpha when dismissed.
     */
    private PopupWindow mAtMePopup;
    private AtMePopListAdapter atMePopListAdapter;
    private RecyclerView atMePopList;

    private boolean isFristGetGroupInfo = true;
    /**
     * Set only when a list animation ends, so a tap during the 300 ms animation still sees the
     * previous value.
     */
    private boolean isShowGroupList = false;
    /**
     * True while the group list is in merge-selection mode. In that mode, tapping a group row
     * toggles nothing about the selected group.
     */
    private boolean isCreatWorkGroup = false;
    /**
     * Set when a child-group change concerns the selected group. The next GetMyGroup reply then
     * re-selects that group and clears the flag.
     */
    private boolean isOperationWorkGroup = false;
    /**
     * Mirrors onHiddenChanged and is passed to the notify-count manager together with
     * isShowGroupList.
     */
    private boolean isHidden = true;
    private boolean isFristLogin;
    /**
     * Singleton that owns the unread-count map. Both group adapters are handed that map, so
     * notifyDataSetChanged on them reflects new counts.
     */
    private GroupNotifyCountManager mGroupNotifyCount;
    /**
     * Owns the matter list beneath the chat for the current group. It must be reset on every group
     * switch so filters do not carry over.
     */
    private MatterManager mGroupChatMatter;
    /*储存所有MQ传递的数据，根据GroupID进行区分*/
    private Map<String, List<DynamicListBean>> mMQInfoList;
    /*存放消息ID,避免IMMessage和IMGroup的消息重复*/
    private Set<String> mIMMessageIDs;
    /*存在所有群会话分组信息,包括工作群模式的子群*/
    private Map<String, GroupRelationBean> mGroupRelationList;

    /**
     * ID of the group chosen in the top-level list. Unlike accentGroupData, it stays on the parent
     * when the user picks a child in the strip.
     */
    private String mSelectGroupID;
    private boolean isShowMenu=true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroy, so events reach this fragment for
        // its whole lifetime, including while its view is hidden.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        // The request is asynchronous. Its callback uses mGroupRelationList and mGroupAdapter,
        // which initViews creates, so it depends on the reply arriving after onViewCreated.
        getGroupList();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent ignores the container's layout parameters for the root
        // view, and the fragment manager attaches the view itself.
        View inflate = inflater.inflate(R.layout.fragment_community_voice, null);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // The preference defaults to true, so the change-group hint shows until selectMyGroup
        // writes false on the first tap.
        isFristLogin = Pref_utils.getBoolean(mActivity, "isFirstLogin", true);
        if (isFristLogin) {
            mFirstHint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs from onViewCreated and again on every UserLoginEvent. Each run replaces the message
     * maps, the seen-ID set, the adapters and the popup, so messages gathered before a login are
     * dropped.
     */
    private void initViews() {

        mMQInfoList = new HashMap<>();
        mGroupRelationList = new HashMap<>();
        mIMMessageIDs = new HashSet<>();
        mGroupNotifyCount = GroupNotifyCountManager.getInstance();
        mGroupChatMatter = new MatterManager(mActivity, mMatterListLayout, mMatterList, mMatterIcon);

        //设置toolbar所显示的群信息
        if (MyConfig.accentGroupData == null)
            MyConfig.accentGroupData = new MyGroupBean();
        mSelectGroupID = MyConfig.accentGroupData.getGroupID();
        mToolbarTitle.setText(MyConfig.accentGroupData.getGroupName());

        //--设置@我的点击列表
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.pop_list_layout,null);
        // A measure spec of 0 means UNSPECIFIED, so the popup content reports its natural size,
        // which then becomes the PopupWindow's width and height.
        popupView.measure(0,0);
        atMePopList =(RecyclerView)popupView.findViewById(R.id.rv_pop_list);
        atMePopListAdapter = new AtMePopListAdapter(R.layout.item_at_me_list);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.list_empty_view, null);
        atMePopListAdapter.setEmptyView(inflate);
        // Row taps and taps on the content text both open the chat record. The text needs its own
        // handler because it is registered as a child click view in convert.
        atMePopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pushRecordActivity(position);
            }
        });
        atMePopListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.logi("onItemChildClick");
                pushRecordActivity(position);
            }
        });
        atMePopList.addItemDecoration(new DividerItemDecoration(mActivity));
        atMePopList.setAdapter(atMePopListAdapter);
        atMePopList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAtMePopup = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
        // A non-null background lets the PopupWindow react to outside touches on older Android
        // versions. Together with the two flags below, this lets a touch outside dismiss it.
        mAtMePopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗以外可点击
        mAtMePopup.setFocusable(true);
        mAtMePopup.setOutsideTouchable(true);
        // Runs on every dismissal path. It undoes setBackgroundDark and swaps the two at-me icons
        // back to the state showAtList changed.
        mAtMePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundLight();
                mAtMeListIcon.setVisibility(View.VISIBLE);
                mAtMeListIcon2.setVisibility(View.GONE);
                mAtMePopup.dismiss();
            }
        });


        //-- 初始化社群之音话题
        mVoiceAdapter = new CommunityVoiceAdapter(getChildFragmentManager(), MyConfig.userLogin.Tab);
        mContent.setAdapter(mVoiceAdapter);
        // Keeps up to three pages on each side of the current tab alive, so switching tabs does
        // not recreate their fragments.
        mContent.setOffscreenPageLimit(3);
        mTabs.setupWithViewPager(mContent);
        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mBackColor);
        drawable.setCornerRadius(10f);

        //-- 初始化社群之音上方群列表
        mGroupAdapter = new SocialMyGroupAdapter(R.layout.item_my_group_swipe,true);
        mGroupList.setAdapter(mGroupAdapter);
        mGroupList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Passes the manager's count map to the adapter so red dots render from the same data that
        // setGroupNotifyCount updates.
        mGroupAdapter.setNotifyData(mGroupNotifyCount.getGroupNotifyCount());
        mGroupAdapter.bindToRecyclerView(mGroupList);

        //群列表点击事件
        mGroupAdapter.setOnItemClickListener(new ISwipeLayoutClickListener() {

            @Override
            public void onItemClick(int position) {

                // The group is marked as read offline before any switch. Even in merge-selection
                // mode, a tap still clears that group's offline state.
                String groupID = mGroupAdapter.getItem(position).getGroupID();
                mGroupNotifyCount.whetherReadOffline(groupID);

                if (!isCreatWorkGroup) {
                    changeGroupEvent(position);
                }
            }
        });

        mGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The delete action dissolves the tapped group on the server. The checkbox only
                // toggles selection, which getSelectedGroup later reads when merging.
                switch (view.getId()) {

                    case R.id.tv_groupList_delete:
                        String selectGroupID = mGroupAdapter.getItem(position).getGroupID();
                        dissolveWorkGroup(selectGroupID);
                        break;

                    case R.id.cb_group_isSelect:
                        mGroupAdapter.setItemIsSelect(position);
                        break;
                }
            }
        });


        //-------------------聊天信息列表界面----------
        mGroupChatAdapter = new GroupChatListAdapter(new ArrayList<DynamicListBean>(), false);
        mGroupChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Every branch below reads the same tapped bean. The reply branch also depends on
                // the host activity being a BaseCommunityReplyActivity.
                DynamicListBean item = mGroupChatAdapter.getItem(position);
                String dynamicID = item.getID();
                String mineID = item.getMineID();
                switch (view.getId()) {

                    case R.id.iv_groupChat_headImg:
                        Intent userIntent = new Intent(mActivity, UserDynamicActivity.class);
                        userIntent.putExtra("isMineDynamic", false);
                        userIntent.putExtra("ID", mineID);
                        userIntent.putExtra("groupId", item.getGroupID());
                        startActivity(userIntent);
                        break;
                    // Opens the input for this message, scrolls it into view, then tells the
                    // activity which group the reply belongs to.
                    case R.id.iv_dynamic_reply:
                        ((BaseCommunityReplyActivity) mActivity).showInput(dynamicID);
                        smoothMoveToPosition(mGroupChatList, position);
                        ((BaseCommunityReplyActivity) mActivity).setGroupID(MyConfig.accentGroupData.getGroupID());
                        break;

                    case R.id.iv_dynamic_like:
                        DynamicLike(mineID, dynamicID, position);
                        break;

                    case R.id.fl_groupChat_contentLayout:
                        Intent it = new Intent(mActivity, DynamicDetailActivity.class);
                        it.putExtra("ID", item.getID());
                        startActivity(it);
                        break;

                    // Passes the whole chat list and this message's first image, so the viewer can
                    // open on that image among all chat images.
                    case R.id.iv_groupChat_img:
                        CommonUtils.getGroupChatImgs(mActivity, mGroupChatAdapter.getData(), item.getImages().get(0), true);
                        break;

                    // Retries a failed send with the same bean, so the placeholder updates in
                    // place. Text type "1" resends the content; any other type resends the local
                    // ImgPath.
                    case R.id.iv_groupChat_reload:
                        ArrayList<AtPersonBean> atPerson = (ArrayList<AtPersonBean>) item.getAtPerson();
                        if (atPerson == null) {
                            atPerson = new ArrayList<AtPersonBean>();
                        }
                        String type =""+item.getType();
                        if("1".equals(type)){
                            sumbitAccent(type, item.getContent(),atPerson,item);
                        }else {
                            sumbitAccent(type, item.ImgPath,atPerson,item);
                        }
                        break;

                    // Type 99 messages carry a JSON ModuleBean as content, and tapping one opens
                    // its click URL in the hybrid web view.
                    case R.id.rl_groupChat_contentLayout:
                        if(item.getType()==99){
                            ModuleBean module = JSONObject.parseObject(item.getContent(),ModuleBean.class);
                            Intent intent = new Intent(mActivity, HybridWebViewActivity.class);
                            intent.putExtra("title", module.getContent().getTitle());
                            intent.putExtra("url", module.getContent().getClickUrl());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        mGroupChatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListBean item = mGroupChatAdapter.getItem(position);
                int type = item.getType();

                // Only applies while a type "2" group is selected and the message type is
                // non-zero. Its GroupID can be a comma-joined list built by getChatSession or
                // setMessageToGroup.
                if ("2".equals(MyConfig.accentGroupData.getGroupType())&&type!=0) {

                    String groupID = item.getGroupID();
                    String groupName = item.getGroupName();
                    String id = item.getID();
                    final String[] groupIDs = groupID.split(",");
                    String[] groupNames = groupName.split(",");
                    // Several IDs offer a choice. For example, GroupID "a,b" with GroupName "x,y"
                    // yields two sheet items, x jumping to a and y to b. Names are indexed in step
                    // with IDs, so both strings need the same count.
                    if (groupIDs.length > 1) {
                        mDialog = new ActionSheetDialog(mActivity);
                        mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                        mDialog.setTitle("请选择你要跳转的群");
                        for (int i = 0; i < groupIDs.length; i++) {
                            final String groupID_ = groupIDs[i];
                            mDialog.addSheetItem(groupNames[i], ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    skipToChildGroup(groupID_, id);

                                }
                            });
                        }
                        mDialog.show();
                    } else {
                        skipToChildGroup(groupIDs[0], id);
                    }

                }
            }
        });

        // Older messages load through loadMore2 when the list reaches its end.
        mGroupChatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore2();
            }
        }, mGroupChatList);

        mGroupChatAdapter.setEnableLoadMore(true);
        mGroupChatList.setAdapter(mGroupChatAdapter);
        // reverseLayout puts position 0 at the bottom. New messages inserted at index 0 appear
        // lowest, and appended older pages appear above them.
        mGroupChatList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, true));

        //------工作群--------子群
        mChildGroupAdapter = new ChlidGroupAdapter(R.layout.item_addmembers_preview);
        // Shares the manager's count map, like the top-level adapter, so setGroupNotifyCount
        // refreshes both.
        mChildGroupAdapter.setNotifyData(mGroupNotifyCount.getGroupNotifyCount());
        mChildGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeChildGroupEvent(position);

            }
        });
        mChildGroupList.setAdapter(mChildGroupAdapter);
        mChildGroupList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false ));


        // Posts the reply-list event so the host learns the fragment's views are ready.
        getMineInfo();
    }

    private void pushRecordActivity(int position) {
        // Opens the chat record for the tapped mention, identified by the message ID carried in
        // the popup bean.
        AtMeDynamicBean item = atMePopListAdapter.getItem(position);
        Intent intent = new Intent(mActivity,ChattingRecordsActivity.class);
        intent.putExtra("ID",item.ID );
        startActivity(intent);
    }

    /**
     * Binds mention entries for the popup. The content text is registered as a child click view so
     * it can be tapped.
     */
    private class AtMePopListAdapter extends BaseQuickAdapter<AtMeDynamicBean, BaseViewHolder>{

        public AtMePopListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AtMeDynamicBean item) {
            helper.setText(R.id.tv_atMe_name,item.MineName)
                    .setText(R.id.tv_atMe_time,item.DefCreateTimeStr)
                    .addOnClickListener(R.id.tv_atMe_content);
            // initAtPerson turns the mentioned persons into spans within the content.
            // LinkMovementMethod is what makes those spans respond to taps.
            SpannableString contentString =StringUtils.initAtPerson(item.AtPerson,item.Content);
            TextView content =(TextView)helper.getView(R.id.tv_atMe_content) ;
            content.setText(contentString);
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Does nothing unless this group's stored list contains the message ID. Otherwise it switches
     * the strip to that child, whose list then becomes the adapter data, so index i points at the
     * message there.
     */
    private void skipToChildGroup(final String groupID, final String id) {
        //跳转指定的群
        List<DynamicListBean> dynamicListBeen = mMQInfoList.get(groupID);
        if (dynamicListBeen != null) {
            int pos = 0;
            int j = dynamicListBeen.size();
            for (int i = 0; i < j; i++) {
                DynamicListBean listBean = dynamicListBeen.get(i);
                if (id.equals(listBean.getID())) {
                    // Finds the child's position in the strip. If no entry matches, pos stays 0,
                    // which is the parent entry.
                    List<MyGroupBean> data = mChildGroupAdapter.getData();
                    int j2 = data.size();
                    int i2 = 0;
                    for (; i2 < j2; i2++) {
                        MyGroupBean myGroupBean = data.get(i2);
                        if (groupID.equals(myGroupBean.getGroupID())) {
                            pos = i2;
                            break;
                        }
                    }

                    LogUtils.logi("属于第几条" + i);
                    changeChildGroupEvent(pos);
                    mChildGroupList.smoothScrollToPosition(pos);
                    mGroupChatList.smoothScrollToPosition(i);
                    // Highlights the located message. changeChildGroupEvent has just reset the
                    // highlight to -1.
                    mGroupChatAdapter.setTitleColorRed(i);
                    return;
                }
            }
        }
    }

    /**
     * Selects one strip entry and makes it the global selected group. Selection is exclusive:
     * every entry is cleared first, then only the tapped one is set.
     */
    private void changeChildGroupEvent(int position) {

        List<MyGroupBean> data = mChildGroupAdapter.getData();
        for (MyGroupBean myGroupBean : data) {
            myGroupBean.setIsSelect(false);
        }
        MyGroupBean item = mChildGroupAdapter.getItem(position);
        String groupID = item.getGroupID();
        item.setIsSelect(true);
        mChildGroupAdapter.notifyDataSetChanged();
        MyConfig.accentGroupData = item;
        String groupType = item.getGroupType();
        mToolbarTitle.setText(item.getGroupName());

        //不存在，新建
        if (!mMQInfoList.containsKey(groupID))
            mMQInfoList.put(groupID, new ArrayList<DynamicListBean>());
        //每切换一次群，事项列表都进行初始化
        mGroupChatMatter.hintMatterLayout();
        mGroupChatMatter.resetMatter();
        mMatterID = "";

        // A type "2" entry hides all right-side toolbar entries. Any other entry shows group info
        // and matters, and loads its matter list from index 0.
        if("2".equals(groupType)){
            mRightLayout.setVisibility(View.GONE);
            mAtMeListIcon.setVisibility(View.GONE);
            mRightLayout2.setVisibility(View.GONE);
            EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_RIGHT_INFO_TYPE,false));
        }else{
            //普通群切换的时候右上角提示改变
            mRightLayout.setVisibility(View.VISIBLE);
            mAtMeListIcon.setVisibility(View.VISIBLE);
            mRightIcon.setImageResource(R.mipmap.group_info_icon);
            mRightText.setText("群资料");
            mRightLayout2.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_RIGHT_INFO_TYPE,true));
            mRightIcon2.setImageResource(R.mipmap.toolbar_matter);
            mRightText2.setText("事项");
            mGroupChatMatter.getMatterList(groupID,0);
        }

        List<DynamicListBean> dynamicListBeen = mMQInfoList.get(groupID);
       // A type "2" entry gets the stored list itself, so messages that getChatSession adds to the
       // map appear after a notify. Other entries get a copy, and setMessageToGroup inserts into
       // that copy separately.
       if("2".equals(groupType)){
           CommonUtils.setCreateTimeStr(dynamicListBeen);
           mGroupChatAdapter.setNewData(dynamicListBeen);
       }else{
           List<DynamicListBean> dynamicList = new ArrayList<>();
           dynamicList.addAll(dynamicListBeen);
           CommonUtils.setCreateTimeStr(dynamicList);
           mGroupChatAdapter.setNewData(dynamicList);
           LogUtils.logi("dynamicList =" + dynamicList.toString());

           // Only an empty child list triggers a first-page fetch. A child that already holds
           // messages shows them without a request.
           if (dynamicList.isEmpty()) {
               getChatSession("");
           }
       }
        // getGroupType looks only at top-level groups, so for a child ID it returns an empty
        // string.
        mGroupChatAdapter.setGroupType(getGroupType(groupID));
        mGroupChatAdapter.setTitleColorRed(-1);
        mGroupChatList.scrollToPosition(0);
        // Recomputes red dots after the switch, then tells other listeners to refresh their
        // counts.
        mGroupNotifyCount.checkGroupChatNotify();
        EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_NOTIFY_COUNT,""));

    }

    /**
     * Selects a top-level group by its position in mGroupAdapter. For non-type-"3" groups,
     * mGroupRelationList must already hold the group, so this needs initGroupData to have run on
     * it.
     */
    private void changeGroupEvent(int position) {

        MyGroupBean item = mGroupAdapter.getItem(position);
        MyConfig.accentGroupData = item;
        String groupID = item.getGroupID();
        String groupType = item.getGroupType();
        mSelectGroupID = groupID;
        mToolbarTitle.setText(item.getGroupName());

        // Type "3" groups show the tabbed pager instead of the chat list and load their tabs.
        if("3".equals(groupType)){

            mGroupChatLayout.setVisibility(View.GONE);
            getDynamicInfoTab();
            if (mRightLayout2.getVisibility() == View.GONE) {
                mRightLayout2.setVisibility(View.VISIBLE);
            }
        }else{
            // All stored messages are discarded. The new group and each of its children then get
            // fresh empty lists, so only this family of groups can receive messages until the next
            // switch.
            mMQInfoList.clear();
            GroupRelationBean groupRelation = mGroupRelationList.get(groupID);

            mMQInfoList.put(groupRelation.GroupID, new ArrayList<DynamicListBean>());

            if (groupRelation.ChildGroup != null) {
                for (MyGroupBean myGroupBean : groupRelation.ChildGroup) {
                    mMQInfoList.put(myGroupBean.getGroupID(), new ArrayList<DynamicListBean>());
                }
            }

            mGroupChatLayout.setVisibility(View.VISIBLE);
            // The adapter takes the stored list itself, so additions that getChatSession makes to
            // the map for type "2" groups show up when it calls notifyDataSetChanged.
            mGroupChatAdapter.setNewData(mMQInfoList.get(groupID));
            mGroupChatAdapter.setGroupType(getGroupType(mSelectGroupID));
            mGroupChatMatter.hintMatterLayout();
            mGroupChatMatter.resetMatter();
            mMatterID = "";

            // Fetches the newest page. It reads accentGroupData, so it must come after that is set
            // above.
            getChatSession("");
            //改变右上角的显示
            if ("2".equals(groupType)) {
                mChildListLayout.setVisibility(View.VISIBLE);
                mChildGroupLayout.setVisibility(View.VISIBLE);
                mSwitchBtn.setImageResource(R.mipmap.child_group_pickup);
                // The parent is marked selected and placed first in the strip, followed by its
                // children. A null child list counts as empty.
                item.setIsSelect(true);
                List<MyGroupBean> childGroupList = new ArrayList<>();
                childGroupList.add(item);

                List<MyGroupBean> childGroup = item.getChildGroup();
                if (childGroup == null)
                    childGroup = new ArrayList<>();
                childGroupList.addAll(childGroup);
                mChildGroupAdapter.setNewData(childGroupList);
                mAtMeListIcon.setVisibility(View.GONE);

            } else {
                // Non-"2" groups hide the strip, show the mention icon and load their matter list.
                mChildListLayout.setVisibility(View.GONE);
                mAtMeListIcon.setVisibility(View.VISIBLE);
                mGroupChatMatter.getMatterList(groupID, 0);
            }
        }

        // Clears the group's unread count, collapses the list and announces the switch.
        mGroupNotifyCount.clearGroupNotifyCount(groupID);
        groupListGoneAnim();
        EventBus.getDefault().post(new AppEvent<>(COMMUNITY_COMMUNITYFRAGMENT_START));
        EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_NOTIFY_COUNT,""));
    }

    private void getAtMeDynamicInfoList() {

        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetAtMeDynamicInfoList");
        JSONObject params = new JSONObject();
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        params.put("mineID", MyConfig.userLogin.MineID);
        // Integer.MAX_VALUE as page size asks for every mention in a single page. A successful
        // reply replaces the popup list; a failed one leaves the previous entries.
        params.put("pageSize", Integer.MAX_VALUE);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if(commonBean.IsSuccess){
                    List<AtMeDynamicBean> atMeDynamicBeen = JSONObject.parseArray(commonBean.ReturnData.getString("Data"), AtMeDynamicBean.class);
                    atMePopListAdapter.setNewData(atMeDynamicBeen);
                }

            }
        });
    }

    /**
     * Linear scan of the top-level groups. An unknown ID, including any child ID, yields an empty
     * string.
     */
    private String getGroupType(String groupID){

        String groupType ="";
        List<MyGroupBean> data = mGroupAdapter.getData();
        for (MyGroupBean myGroupBean : data) {
            if(myGroupBean.getGroupID().equals(groupID)){
                groupType = myGroupBean.getGroupType();
                break;
            }
        }

        return  groupType;
    }


    /**
     * Chat paging needs at least four loaded messages. Below that, the end is marked without a
     * request.
     */
    private void loadMore2() {

        List<DynamicListBean> dynamicListBeen = mGroupChatAdapter.getData();
        if(dynamicListBeen.size()<4){
            mGroupChatAdapter.loadMoreEnd();
        }else{

            // Because of reverseLayout, the last item is the oldest. With 10 loaded items, the ID
            // at index 9 becomes oldID for the next page.
            String oldID ="";
            if(dynamicListBeen!=null)
                oldID = dynamicListBeen.get(dynamicListBeen.size()-1).getID();
            getChatSession(oldID);
        }
    }

    /**
     * 请求当前群的聊天信息列表
     * oldID：已加载的最后一条信息ID，为空时从头加载
     */
    private void getChatSession(String oldID) {

        // Posts the request for the selected group. pageIndex comes from mDynamicCurPage, and an
        // empty matterID asks for all messages.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetWorkGroupDynamicInfoList");
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID",MyConfig.accentGroupData.getGroupID() );
        params.put("searchGroupID", "");
        params.put("pageIndex",mDynamicCurPage);
        params.put("oldID",oldID);
        params.put("matterID",mMatterID);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {

                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                String message = jsonCommonBean.Message;
                if (isSuccess) {

                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
                    // TotalRows is stored before the list is parsed. The reply's Data holds the
                    // page of messages.
                    mDYnamicTotalCount = object.getInteger("TotalRows");
                    String list = object.getString("Data");
                    List<DynamicListBean> accentListBean = JSON.parseArray(list, DynamicListBean.class);

                    //如果查询出来的群，是工作群，那么应该筛选出每条信息分别对应的群，添加到mMQInfoList中
                    if ("2".equals(MyConfig.accentGroupData.getGroupType())) {

                        // For type "2" groups, each message is spread into the stored lists. A
                        // message with no ReceiveGroup goes, as the same object, into its own
                        // group's list and into its parent's list when the relation names one.
                        for (DynamicListBean dynamicListBean : accentListBean) {
                            List<GroupListTabBean> receiveGroup = dynamicListBean.getReceiveGroup();
                            if (receiveGroup == null)
                                receiveGroup = new ArrayList<>();
                            if (receiveGroup.isEmpty()) {
                                String groupId = dynamicListBean.getGroupID();
                                GroupRelationBean groupRelationBean = mGroupRelationList.get(groupId);
                                //添加到所在的群中,如果是子群，则，添加到父群中，父群需要进行拼接
                                //适配器判断子群进行displayFalse处理
                                if (mMQInfoList.containsKey(groupId))
                                    mMQInfoList.get(groupId).add(dynamicListBean);
                                if (groupRelationBean != null) {
                                    String parentGroupID = groupRelationBean.ParentGroupID;

                                    if (mMQInfoList.containsKey(parentGroupID)) {
                                        mMQInfoList.get(parentGroupID).add(dynamicListBean);
                                    }
                                }

                            } else {
                                //包含子群的情况
                                //复制dynamicListBean,当做父群的Message
                                DynamicListBean groupChat = copyDynamicListBean(dynamicListBean);
                                StringBuilder parentGroupIDs = new StringBuilder();
                                StringBuilder parentGroupName = new StringBuilder();
                                String parentGroupID = "";
                                //遍历是否包含子群，包含子群，则放入该群的集合中
                                for (GroupListTabBean groupListTabBean : receiveGroup) {
                                    String groupID = groupListTabBean.getGroupID();
                                    String groupName = groupListTabBean.getGroupName();

                                    if (mGroupRelationList.containsKey(groupID)) {
                                        // Each known receiver is appended with a leading comma,
                                        // and the single extra comma is removed after the loop.
                                        // For example, receivers c1 named x and c2 named y yield
                                        // GroupID "c1,c2" and GroupName "x,y".
                                        parentGroupIDs = parentGroupIDs.append(",").append(groupID);
                                        parentGroupName = parentGroupName.append(",").append(groupName);

                                        DynamicListBean dynamicList = copyDynamicListBean(dynamicListBean);
                                        dynamicList.setGroupName(groupName);
                                        dynamicList.setGroupID(groupID);

                                        GroupRelationBean groupRelationBean = mGroupRelationList.get(groupID);
                                        if (groupRelationBean != null) {
                                            // The parent comes from the last known receiver that
                                            // has a relation. With no known receiver it stays
                                            // empty, and the parent copy is not stored.
                                            parentGroupID = groupRelationBean.ParentGroupID;
                                        }
                                        if (mMQInfoList.containsKey(groupID)) {
                                            mMQInfoList.get(groupID).add(dynamicList);
                                        }

                                    }

                                }
                                if (parentGroupName.length() > 0)
                                    parentGroupName.deleteCharAt(0);
                                if (parentGroupIDs.length() > 0)
                                    parentGroupIDs.deleteCharAt(0);

                                groupChat.setGroupName(parentGroupName.toString());
                                groupChat.setGroupID(parentGroupIDs.toString());

                                if (mMQInfoList.containsKey(parentGroupID)) {
                                    mMQInfoList.get(parentGroupID).add(groupChat);
                                }

                            }
                        }
                    }

                    //因为mGroupChatAdapter.setNewData(mMQInfoList.get(groupID));所以此处不需要再次给mGroupChatAdapter赋值
                    if ("2".equals(MyConfig.accentGroupData.getGroupType())) {
                        List<DynamicListBean> data = mGroupChatAdapter.getData();
                        LogUtils.logi("data =" + data.toString());
                        CommonUtils.setCreateTimeStr(mGroupChatAdapter.getData());
                        mGroupChatAdapter.notifyDataSetChanged();
                    } else {
                        CommonUtils.setCreateTimeStr(accentListBean);
                        mGroupChatAdapter.addData(accentListBean);
                    }

                    // An empty page ends load-more; any non-empty page allows another request.
                    if (accentListBean.size() == 0) {
                        mGroupChatAdapter.loadMoreEnd();
                    } else {
                        mGroupChatAdapter.loadMoreComplete();
                    }
                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * 进入群时，获取该群的tab分类
     */
    private void getDynamicInfoTab() {
        // Requests the tab set of the selected group as a query parameter. On success, the pager
        // tabs are replaced and the reply-list event is posted.
        String mParmas = String.format("?groupID=%s", MyConfig.accentGroupData.getGroupID());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetDynamicInfoTab").concat(mParmas);

        LogUtils.logi("path = " + path);

        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);

                if (jsonCommonBean.IsSuccess) {

                    List<UserLoginBean.TabBean> tabBean = JSONObject.parseArray(jsonCommonBean.ReturnData, UserLoginBean.TabBean.class);
                    mVoiceAdapter.setTagDate(tabBean);
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_GET_REPLY_LIST));
                }


            }
        });

    }

    /**
     * 初始化群列表信息
     * isWithOutTypeThree控制是否排除状态为3的群
     */
    private void getGroupList() {

        // With no MineID, no request is made and the list stays as it is. Each page asks for up to
        // 100 groups.
        if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            String mParmas = String.format("?mineID=%s&pageIndex=%d&isWithOutTypeThree=%b&pageSize=100",
                    MyConfig.userLogin.MineID,
                    mCurPage,
                    false);
            String path = RequestApi.HOST_PORT.concat("/Api/Group/GetMyGroup").concat(mParmas);

            LogUtils.logi("path = " + path);
            HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                    if (jsonCommonBean.IsSuccess) {

                        mTotalCount = jsonCommonBean.ReturnData.getIntValue("TotalRows");
                        List<MyGroupBean> data = JSONObject.parseArray(jsonCommonBean.ReturnData.getString("Data"), MyGroupBean.class);

                        // Only the first page clears the relation map, so later pages add to the
                        // relations already gathered.
                        if (mCurPage == 1)
                            mGroupRelationList.clear();

                        // Must run before initGroupNotifyCount, which reads the relation map, and
                        // before addData, because it rewrites the member counts of type "2"
                        // groups.
                        initGroupData(data);
                        //取出群对应的总消息数和小红点的显示
                        mGroupNotifyCount.initGroupNotifyCount(data, mGroupRelationList);

                        mGroupAdapter.addData(data);

                        //群信息发生改变时，需要对做出响应的回馈
                        if (isOperationWorkGroup) {
                            for (int i = 0; i < data.size(); i++) {
                                if (mSelectGroupID.equals(data.get(i).getGroupID())) {
                                    changeGroupEvent(i);
                                    break;
                                }
                            }

                            isOperationWorkGroup = false;
                        }

                        // More pages stay available while the adapter holds fewer groups than
                        // TotalRows.
                        if (mGroupAdapter.getData().size() < mTotalCount) {
                            mGroupAdapter.loadMoreComplete();
                        } else {
                            mGroupAdapter.loadMoreEnd();
                        }

                    }
                }
            });
        }
    }

    /**
     * Records every top-level group with an empty parent in mGroupRelationList. Each child of a
     * type "2" group is recorded with that group as parent.
     */
    private void initGroupData(List<MyGroupBean> data) {

        String currGroupID = MyConfig.accentGroupData.getGroupID();

        for (MyGroupBean myGroupBean : data) {

            String groupID = myGroupBean.getGroupID();
            String groupName = myGroupBean.getGroupName();
            //普通群
            GroupRelationBean groupRelation = new GroupRelationBean(groupID, groupName,
                    myGroupBean.getGroupType(), myGroupBean.getChildGroup(), "", "");
            mGroupRelationList.put(groupID, groupRelation);


            //第一次初始化适配器,工作群分组子群模式
            if ("2".equals(MyConfig.accentGroupData.getGroupType()) && currGroupID.equals(groupID)) {
                List<MyGroupBean> childGroupList = new ArrayList<>();
                childGroupList.add(myGroupBean);

                List<MyGroupBean> childGroup = myGroupBean.getChildGroup();
                if (childGroup == null)
                    childGroup = new ArrayList<>();
                childGroupList.addAll(childGroup);
                LogUtils.logi("childGroupList =" + childGroupList.toString());
                mChildGroupAdapter.setNewData(childGroupList);

            }
            //工作群
            if ("2".equals(myGroupBean.getGroupType())) {

                int totalCount = 0;
                List<MyGroupBean> childGroup = myGroupBean.getChildGroup();
                if (childGroup == null)
                    childGroup = new ArrayList<>();
                //遍历工作群当中的子群
                for (MyGroupBean groupBean : childGroup) {
                    //工作群数量是根据子群数目汇总
                    String memberCount = groupBean.getMemberCount();
                    // The parent's member count becomes the sum of its children's counts. For
                    // example, children with "3" and "5" give "8". A null or non-numeric count
                    // throws NumberFormatException and stops this reply's handling.
                    totalCount += Integer.valueOf(memberCount);
                    //普通群，添加到mGroupRelationList 当中,parentGroupName,parentID,groupName,groupType,childGroup
                    GroupRelationBean childGroupRelation = new GroupRelationBean(groupBean.getGroupID(),
                            groupBean.getGroupName(), groupBean.getGroupType(),
                            groupBean.getChildGroup(), groupName, groupID);
                    mGroupRelationList.put(groupBean.getGroupID(), childGroupRelation);
                }
                //工作群的成员数目需要按遍历子群进行相加
                myGroupBean.setMemberCount(totalCount + "");

            }


        }
    }


    public void getMineInfo() {
        // The payload is only the event code; listeners react to the notice itself.
        EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_GET_REPLY_LIST));
    }

    /**
     * The page count is total divided by 10, rounded up. With 25 groups there are 3 pages; a
     * fourth attempt rolls mCurPage back to 3, ends load-more and shows the last-page toast.
     */
    private void loadMore() {
        mCurPage++;
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getGroupList();
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getGroupList();
        } else {
            mCurPage--;
            //通知list尾部没有更多
            mGroupAdapter.loadMoreEnd();
            Toast.makeText(mActivity, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展开群列表动画
     */
    private void groupListShowAnim() {
        mGroupList.setVisibility(View.VISIBLE);
        // The starting offset is fixed at -500 px, not the list's measured height.
        ObjectAnimator translation = ObjectAnimator.ofFloat(mGroupList, "translationY", -500, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mGroupList, "alpha", 0f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIndicator.setImageResource(R.mipmap.pack_up_indicator);

                if (mRightLayout.getVisibility() == View.GONE)
                    mRightLayout.setVisibility(View.VISIBLE);

                mRightIcon.setImageResource(R.mipmap.toolbar_edit_icon_black);
                mRightText.setText("合并群");
                mRightLayout2.setVisibility(View.GONE);
                mRightLayout.setVisibility(View.VISIBLE);
                isShowGroupList = true;
            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * 收起群列表动画
     */
    private void groupListGoneAnim() {

        ObjectAnimator translation = ObjectAnimator.ofFloat(mGroupList, "translationY", 0, -500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mGroupList, "alpha", 1f, 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mGroupList.setVisibility(View.GONE);
                mIndicator.setImageResource(R.mipmap.pull_down_indicator_black);

                //当前群类型为3的特殊服务群
                if ("3".equals(MyConfig.accentGroupData.getGroupType())) {
                    mRightIcon.setImageResource(R.mipmap.add_cross_black);
                    mRightText.setText("添加");
                    mRightLayout2.setVisibility(View.VISIBLE);
                    mRightIcon2.setImageResource(R.mipmap.create_group_icon);
                    mRightText2.setText("新建群");
                } else if ("2".equals(MyConfig.accentGroupData.getGroupType())) {
                    mRightLayout.setVisibility(View.GONE);
                    mRightLayout2.setVisibility(View.GONE);
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_RIGHT_INFO_TYPE,false));
                } else {
                    mRightLayout.setVisibility(View.VISIBLE);
                    mRightIcon.setImageResource(R.mipmap.group_info_icon);
                    mRightText.setText("群资料");
                    mRightLayout2.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(COMMUNITY_RIGHT_INFO_TYPE,true));
                    mRightIcon2.setImageResource(R.mipmap.toolbar_matter);
                    mRightText2.setText("事项");
                }
                isShowGroupList = false;
            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }


    //RecyclerView,位置
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards the child index, because getChildAt only covers attached views.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
        }
    }


    /**
     * 解散工作群
     */
    private void dissolveWorkGroup(String groupID) {

        // Sends the group ID as JSON. On success, the group list reloads from page 1; on failure,
        // the server message is shown.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/DissolveWorkGroup");
        JSONObject params = new JSONObject();
        params.put("groupID", groupID);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("resp"+response);

                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    LogUtils.logi("res1");
                    resetGroupList();

                } else {
                    Toast.makeText(mActivity, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 对聊天信息点赞
     */

    private void DynamicLike(String mineID, String dynamicInfoID, final int position) {
        // The item is captured before the request. The list can shift while the request is in
        // flight, for example when new messages are inserted at index 0.
        final DynamicListBean likeItem = mGroupChatAdapter.getItem(position);
        String mParmas = String.format("?mineID=%s&dynamicInfoID=%s&groupID=%s",
                MyConfig.userLogin.MineID,
                dynamicInfoID,
                MyConfig.accentGroupData.getGroupID());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/Like").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                if (isSuccess) {

                    JSONObject returnData = object.getJSONObject("ReturnData");
                    int isLike = returnData.getIntValue("IsLike");
                    String likeCount = returnData.getString("LikeCount");

                    // Finds the item's current index. If it has left the list, the reply is
                    // ignored.
                    int likePosition = mGroupChatAdapter.getData().indexOf(likeItem);
                    if (likePosition < 0) {
                        return;
                    }
                    // IsLike 1 marks the message liked, and 0 marks it unliked. Any other value
                    // changes nothing.
                    if (isLike == 1) {
                        //点赞
                        changeAdapterLikeInfo(likeCount, likePosition, 1);

                    } else if (isLike == 0) {

                        changeAdapterLikeInfo(likeCount, likePosition, 0);
                    }

                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 点赞和取消点赞刷新点赞信息标题
     */
    private void changeAdapterLikeInfo(String likeCount, int position, int flag) {

        DynamicListBean item = mGroupChatAdapter.getItem(position);
        item.setLikeCount(Integer.valueOf(likeCount));
        if (flag == 0) {
            item.setIsLike(0);
        } else if (flag == 1) {
            item.setIsLike(1);
        }

        mGroupChatAdapter.notifyItemChanged(position);

    }


    /**
     * Toggles the child-strip panel instantly, with no animation, and swaps the switch icon to
     * match.
     */
    @OnClick(R.id.iv_gourpChat_switchChildGroupBtn)
    public void switchChildGroup() {

        LogUtils.logi("mChildListHeight =" + mChildListHeight);
        if (mChildGroupLayout.getVisibility() == View.VISIBLE) {

            mChildGroupLayout.setVisibility(View.GONE);
            mSwitchBtn.setImageResource(R.mipmap.child_group_open);

        } else {
            mChildGroupLayout.setVisibility(View.VISIBLE);
            mSwitchBtn.setImageResource(R.mipmap.child_group_pickup);
        }
    }

    /**
     * Slides the strip and the switch button together from -mChildListHeight to 0. The icon
     * changes when the animation ends.
     */
    private void childListShowanim() {

        mChildGroupLayout.setVisibility(View.VISIBLE);

        ObjectAnimator translation = ObjectAnimator.ofFloat(mChildGroupLayout, "translationY", -mChildListHeight, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mSwitchBtn, "translationY", -mChildListHeight, 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSwitchBtn.setImageResource(R.mipmap.child_group_pickup);

            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }

    private void childListGoneanim() {

        // Reverse of the show animation. The panel is hidden only after the slide finishes.
        ObjectAnimator translation = ObjectAnimator.ofFloat(mChildGroupLayout, "translationY", 0, -mChildListHeight);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mSwitchBtn, "translationY", 0, -mChildListHeight);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mChildGroupLayout.setVisibility(View.GONE);
                mSwitchBtn.setImageResource(R.mipmap.child_group_open);
            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }


    /**
     * The first tap ever also hides the change-group hint and stores that it has been seen. Later
     * taps skip that step.
     */
    @OnClick(2131689701)
    void selectMyGroup() {

        if (isFristLogin) {
            mFirstHint.setVisibility(View.GONE);
            Pref_utils.putBoolean(mActivity, "isFirstLogin", false);
        }

        // Opening animates the list in and reloads it from page 1. Closing animates it out and
        // leaves merge-selection mode if it was active.
        if (!isShowGroupList) {
            groupListShowAnim();
            resetGroupList();

        } else {
            groupListGoneAnim();

            if (mGroupAdapter.getSelectStatus()) {

                isCreatWorkGroup = false;
                mGroupAdapter.setSelectStatus(false);
            }

        }
    }


    /**
     * With the group list closed, type "3" groups open the add-dynamic screen and others open
     * group info. With the list open, the button toggles merge selection.
     */
    @OnClick(R.id.toolbar_right_layout)
    void addDynamic() {

        if (!isShowGroupList) {
            if ("3".equals(MyConfig.accentGroupData.getGroupType())) {
                Intent intent = new Intent(mActivity, AccentAddDynamicActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, GroupInfoActivity.class);
                startActivity(intent);
            }

        } else {
            //新建群列表是选择状态
            if (!isCreatWorkGroup) {
                mGroupAdapter.setSelectStatus(true);
                mRightText.setText("完成");
            } else {
                mGroupAdapter.setSelectStatus(false);
                mRightText.setText("合并群");
                List<String> selectedGroup = mGroupAdapter.getSelectedGroup();
                if (selectedGroup.size() > 1) {
                    //弹出对话框，让客户手动输入工作群名称
                    creatWorkGroupDialog();
                }
            }

            isCreatWorkGroup = !isCreatWorkGroup;
        }

    }

    /**
     * Type "3" groups open group creation, and any other type opens the matter list.
     */
    @OnClick(R.id.toolbar_right_layout2)
    void groupMember() {

        if ("3".equals(MyConfig.accentGroupData.getGroupType())) {
            Intent intent = new Intent(mActivity, CreateGroupActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, MatterListActivity.class);
            startActivity(intent);
        }
    }


    /**
     * 弹出对话框，让用户为新建群起群名
     */
    private void creatWorkGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_create_work_group, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        final EditText groupName = (EditText) view.findViewById(R.id.et_dialog_name);
        //取消按钮
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        //完成按钮
        view.findViewById(R.id.tv_dialog_complete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                List<String> selectedGroup = mGroupAdapter.getSelectedGroup();
                createWorkGroup(selectedGroup, groupName.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 新建工作群
     */
    private void createWorkGroup(List<String> selectedGroup, String groupName) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/CreateWorkGroup");
        JSONObject object = new JSONObject();
        object.put("mineID", MyConfig.userLogin.MineID);
        object.put("groupID", selectedGroup);
        object.put("groupName", groupName);
        LogUtils.logi("object =" + object.toJSONString());
        HttpRequestUtils.okHttpUtilsRequest(path, object.toJSONString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, "创建工作群失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);

                if (jsonCommonBean.IsSuccess) {
                    mGroupAdapter.setNewData(new ArrayList<MyGroupBean>());
                    mCurPage = 1;
                    getGroupList();
                }
                Toast.makeText(mActivity, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Looks for the first strip entry of type "2", which changeGroupEvent and initGroupData place
     * first, and passes it to the editor. The strip must hold such an entry, or bean stays null
     * and the toString call throws.
     */
    @OnClick(R.id.tv_groupChat_editWkGroup)
    void editWorkGroup() {

        List<MyGroupBean> data = mChildGroupAdapter.getData();
        LogUtils.logi("data =" + data.toString());
        LogUtils.logi("mSelectGroupID =" + mSelectGroupID);
        MyGroupBean bean = null;
        for (MyGroupBean myGroupBean : data) {
            LogUtils.logi("群ID  " + myGroupBean.getGroupID());
            if ("2".equals(myGroupBean.getGroupType())) {
                LogUtils.logi("找到群");
                bean = myGroupBean;
                break;
            }
        }

        LogUtils.logi("bean =" + bean.toString());
        Intent intent = new Intent(mActivity, EditWorkGroupActivity.class);
        intent.putExtra("ID", bean.getGroupID());
        intent.putExtra("bean", bean);
        startActivity(intent);

    }

    /**
     * 用户登录后重新初始化界面
     */

    @Subscribe
    public void userLogin(UserLoginEvent event) {
        initViews();
        resetGroupList();
    }

    /**
     * obj carries the target group IDs and obj2 the message. An ID already seen is dropped;
     * setMessageToGroup records new IDs once it has filed them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessage(RabbitMQEvent event) {

        if (event.getEventCode() == COMMUNITY_IM_MESSAGE) {
            List<String> groupIDs = (List<String>) event.getObj();
            DynamicListBean dynamicListBean = (DynamicListBean) event.getObj2();
            String dynamicID = dynamicListBean.getID();
            if (mIMMessageIDs.contains(dynamicID)) {
                LogUtils.logi("IM消息拦截");
                return;
            } else {
                setMessageToGroup(groupIDs, dynamicListBean);
            }
        } else if (event.getEventCode()==COMMUNITY_IM_SHOW_ERROR){
            String content =(String)event.getObj();
            ToastUtils.showShortToast(content);
        }
    }

    /**
     * 收到IM推送的新消息，放入对应的群中
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewDynamic(CommunityVoiceEvent event) {

        if (event.getEventCode() == COMMUNITY_IM_NEW_GROUP) {

            IMInfoBean imInfoBean = (IMInfoBean) event.getObj();
            LogUtils.logi("dynamicListBean =" + imInfoBean.toString());
            DynamicListBean dynamicListBean = JSONObject.parseObject(imInfoBean.getMessage(), DynamicListBean.class);
            String dynamicID = dynamicListBean.getID();
            if (mIMMessageIDs.contains(dynamicID)) {
                LogUtils.logi("IM消息拦截");
                return;
            } else {
                mIMMessageIDs.add(dynamicID);
                setMessageToGroup(imInfoBean.getSessionID(), dynamicListBean);
            }
        }


    }

    /**
     * 把消息放到指定的群中
     */
    private void setMessageToGroup(List<String> groupIDs, DynamicListBean dynamicListBean) {
        //设置小红点显示状况
        if (!MyConfig.userLogin.MineID.equals(dynamicListBean.getMineID())) {

            setGroupNotifyCount(groupIDs);

        }
        String parentGroupID = "";
        String parentGroupName = "";

        for (String groupID : groupIDs) {

            // Groups without a stored list are skipped, so only the selected family of groups
            // gathers messages.
            if (mMQInfoList.containsKey(groupID)) {
                LogUtils.logi("存在的groupID" + groupID);
                DynamicListBean dynamicBean = copyDynamicListBean(dynamicListBean);

                GroupRelationBean groupRelation = mGroupRelationList.get(groupID);
                LogUtils.logi("群关系" + groupRelation.toString());


                //所在的群，添加到表中
                if ("1".equals(groupRelation.GroupType)) {
                    LogUtils.logi("添加数据" + dynamicBean.toString());
                    mMQInfoList.get(groupID).add(0, dynamicBean);
                }

                //存在父群,添加父群数据，对dynamicBean进行修改
                if (!TextUtils.isEmpty(groupRelation.ParentGroupID)) {

                    String id = "";
                    if (mMQInfoList.containsKey(groupRelation.ParentGroupID)
                            && !mMQInfoList.get(groupRelation.ParentGroupID).isEmpty())
                        id = mMQInfoList.get(groupRelation.ParentGroupID).get(0).getID();
                    if (id.equals(dynamicBean.getID())) {
                        //已经存在，
                        dynamicBean = mMQInfoList.get(groupRelation.ParentGroupID).get(0);
                        parentGroupName = parentGroupName.concat(",").concat(groupRelation.GroupName);
                        dynamicBean.setGroupName(parentGroupName);
                        parentGroupID = parentGroupID.concat(",").concat(groupRelation.GroupID);
                        dynamicBean.setGroupID(parentGroupID);
                        mMQInfoList.get(groupRelation.ParentGroupID).get(0);

                    } else {
                        //添加到父群当中,子群添加到群名称当中
                        dynamicBean.setGroupName(groupRelation.GroupName);
                        dynamicBean.setGroupID(groupRelation.GroupID);
                        parentGroupID = groupRelation.GroupID;
                        parentGroupName = groupRelation.GroupName;
                        mMQInfoList.get(groupRelation.ParentGroupID).add(0, dynamicBean);
                    }
                }

            }
        }

        // An unknown selected group falls back to an empty relation, whose empty ParentGroupID
        // skips the insert below.
        GroupRelationBean groupRelationBean = mGroupRelationList.get(MyConfig.accentGroupData.getGroupID());
        if (groupRelationBean == null)
            groupRelationBean = new GroupRelationBean();

        // A child view's adapter holds a copy of the list, not the stored one, so the message must
        // be inserted there directly. Views that hold the stored list see it through the notify.
        if (!TextUtils.isEmpty(groupRelationBean.ParentGroupID) && groupIDs.contains(MyConfig.accentGroupData.getGroupID())) {
            //如果查看的是子群，则不进行拼接，添加到该群中,并且更新父群界面
            mGroupChatAdapter.addData(0, dynamicListBean);

        }

        CommonUtils.setCreateTimeStr(mGroupChatAdapter.getData());
        mGroupChatAdapter.notifyDataSetChanged();

        // Recording the ID after filing makes later pushes or send replies with the same ID stop
        // at the callers' checks.
        mIMMessageIDs.add(dynamicListBean.getID());
        // Scrolls to the newest message only when the selected group is among the targets.
        if (groupIDs.contains(MyConfig.accentGroupData.getGroupID()) && mGroupChatList != null) {
            mGroupChatList.smoothScrollToPosition(0);

        }

        List<AtPersonBean> atPerson = dynamicListBean.getAtPerson();

        // A mention of this user or of "all" adds one entry to the top of the popup list. The
        // break keeps it to one entry per message.
        if (atPerson!=null){
            for (AtPersonBean atPersonBean : atPerson) {
                String id = atPersonBean.getID();
                LogUtils.logi("ID"+id);
                if(MyConfig.userLogin.MineID.equals(id)||"all".equals(id)){
                    AtMeDynamicBean atMeDynamicBean = new AtMeDynamicBean();
                    atMeDynamicBean.AtPerson = dynamicListBean.getAtPerson();
                    atMeDynamicBean.Content = dynamicListBean.getContent();
                    atMeDynamicBean.DefCreateTimeStr = dynamicListBean.getCreateTimeStr();
                    atMeDynamicBean.ID = dynamicListBean.getID();
                    atMeDynamicBean.MineName = dynamicListBean.getRealName();
                    atMeDynamicBean.MineID = dynamicListBean.getMineID();
                    atMePopListAdapter.addData(0,atMeDynamicBean);
                    break;
                }

            }
        }


    }

    /**
     * The manager updates counts using the hidden and list-open flags. Both adapters share its
     * map, so both are redrawn.
     */
    private void setGroupNotifyCount(List<String> groupIDs) {

        mGroupNotifyCount.setGroupNotifyCount(groupIDs,mGroupRelationList,isHidden,isShowGroupList);
        //更新消息数目
        mChildGroupAdapter.notifyDataSetChanged();
        mGroupAdapter.notifyDataSetChanged();

    }

    /**
     * Returns a separate bean filled from the source, so setting GroupID or GroupName on one
     * group's entry leaves the other groups' entries untouched.
     */
    @NonNull
    private DynamicListBean copyDynamicListBean(DynamicListBean dynamicListBean) {
        DynamicListBean dynamicList = new DynamicListBean();
        dynamicList.copyDynamicListBean(dynamicListBean);
        return dynamicList;
    }

    /**
     * Runs on the posting thread. The read event applies only while the group list is closed; the
     * reply-list event re-selects the first group when needed.
     */
    @Subscribe
    public void onAppEvent(AppEvent event) {

        int eventCode = event.getEventCode();
        if (eventCode == COMMUNITY_APPEVENT_READ_GROUP) {

            if (!isShowGroupList) {
                String groupID = MyConfig.accentGroupData.getGroupID();
                if (mGroupRelationList.containsKey(groupID)) {
                    GroupRelationBean groupRelationBean = mGroupRelationList.get(groupID);
                    LogUtils.logi("groupRelationBean =" + groupRelationBean.toString());
                    // For a child group, the parent's ID is used instead, so the unread count that
                    // gets cleared is the parent's. The parent relation must be present.
                    if (!TextUtils.isEmpty(groupRelationBean.ParentGroupID)) {
                        groupID = mGroupRelationList.get(groupRelationBean.ParentGroupID).GroupID;
                        LogUtils.logi("groupID =" + groupID);
                    }
                }
                mGroupNotifyCount.whetherReadOffline(groupID);
                mGroupNotifyCount.clearGroupNotifyCount(groupID);

            }

        } else if (eventCode == COMMUNITY_GET_REPLY_LIST && !MyConfig.accentGroupData.getGroupID().equals(MyConfig.userLogin.GroupID)) {
            changeGroupEvent(0);
        }
    }

    /**
     * Runs on the posting thread and dispatches by event code. Most cases read obj and obj2 as
     * strings or lists set by the sender.
     */
    @Subscribe
    public void onEvent(CommunityVoiceEvent event) {

        int eventCode = event.getEventCode();
        switch (eventCode) {
            // The sender has already set accentGroupData. This refreshes the selection, title and
            // tabs from it.
            case COMMUNITY_CHANG_GROUP_TABLAYOUT:
                mSelectGroupID = MyConfig.accentGroupData.getGroupID();
                mToolbarTitle.setText(MyConfig.accentGroupData.getGroupName());
                getDynamicInfoTab();
                break;
            case COMMUNITY_UPDATE_COMMENT:
                mGroupChatAdapter.upDataComment((String) event.getObj(), (String) event.getObj2());
                break;
            // Both this case and the matter case jump to the first group in the list.
            case COMMUNITY_APPEVEN_CHANG_GROUP:
                changeGroupEvent(0);
                break;
            case COMMUNITY_MATTER_CHANGE_GROUP:
                changeGroupEvent(0);
                break;
            case COMMUNITY_TO_GROUPMENBER_LIST:
                Intent intent = new Intent(mActivity, GroupMemberActivity.class);
                intent.putExtra("groupId", MyConfig.accentGroupData.getGroupID());
                // The type extra joins the host activity's class name with the event's object.
                intent.putExtra("type", mActivity.getClass().getName() + event.getObj());
                startActivity(intent);
                break;
            // Text is sent only when the matter manager allows it. obj is the text and obj2 the
            // mentioned persons.
            case COMMUNITY_SEND_TEXT:
                if (mGroupChatMatter.canSendMatterMsg()) {
                    ArrayList<AtPersonBean> atPerson = (ArrayList<AtPersonBean>) event.getObj2();
                    sumbitAccent("1", (String) event.getObj(), atPerson, null);
                } else {
                    ToastUtils.showShortToast("非该事项成员");
                }
                break;

            case COMMUNITY_SEND_IMAGE:
                if (mGroupChatMatter.canSendMatterMsg()) {
                    sumbitAccent("2", (String) event.getObj(), null, null);
                } else {
                    ToastUtils.showShortToast("非该事项成员");
                }
                break;
            // Moves to the first group before dissolving the group named in the event.
            case COMMUNITY_EDIT_WORK_GROUP:
                changeGroupEvent(0);
                String editWorkGroupID = (String) event.getObj();
                dissolveWorkGroup(editWorkGroupID);
                break;
            // Reloads the group list. When the changed group is the selected one, the flag makes
            // the reply re-select it.
            case COMMUNITY_CHANGE_CHILD_GROUP:
                resetGroupList();
                String GroupID = (String) event.getObj();
                if (mSelectGroupID.equals(GroupID))
                    isOperationWorkGroup = true;
                break;
            // The new image is applied only when the child strip is showing, and only to the
            // matching entry.
            case COMMUNITY_CHANGE_GROUP_ICON:
                String editGroupID = (String) event.getObj();
                String editGroupImage = (String) event.getObj2();

                if (mChildListLayout.getVisibility() == View.VISIBLE) {
                    List<MyGroupBean> data = mChildGroupAdapter.getData();
                    for (MyGroupBean myGroupBean : data) {
                        if (myGroupBean.getGroupID().equals(editGroupID)) {

                            myGroupBean.setGroupImage(editGroupImage);
                            mChildGroupAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                break;
            // The title changes only when the renamed group is the selected one. The list reloads
            // either way.
            case COMMUNITY_REFRESH_TOOL_TITLE:
                String editGroupID1 = (String) event.getObj();
                String editGroupName = (String) event.getObj2();

                if (MyConfig.accentGroupData.getGroupID().equals(editGroupID1)) {
                    mToolbarTitle.setText(editGroupName);

                    if (mChildListLayout.getVisibility() == View.VISIBLE) {
                        List<MyGroupBean> data = mChildGroupAdapter.getData();
                        for (MyGroupBean myGroupBean : data) {
                            if (myGroupBean.getGroupID().equals(editGroupID1)) {
                                myGroupBean.setGroupName(editGroupName);
                                mChildGroupAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

                resetGroupList();
                break;

            // With a filter active, the loaded messages are filtered locally. Without one, the
            // group gets a new empty list, shared by the adapter and the map, and reloads from the
            // newest message.
            case COMMUNITY_QUERY_MATTER:
                boolean filtrateMatter = mGroupChatMatter.isFiltrateMatter();
                if(filtrateMatter){
                    filtrateMatter();
                }else {
                    mMatterID = "";
                    ArrayList<DynamicListBean> dynamicList = new ArrayList<>();
                    mGroupChatAdapter.setNewData(dynamicList);
                    mMQInfoList.put(MyConfig.accentGroupData.getGroupID(),dynamicList);
                    getChatSession("");
                }
                break;
            // Clears any active filter, then reloads the matter list from index 0 for the selected
            // group.
            case  COMMUNITY_REFRESH_DYNAMIC_LIST :
                    if(mGroupChatMatter.isFiltrateMatter()){
                        mGroupChatMatter.resetFiltrate();
                    }
                    mGroupChatMatter.resetMatter();
                    mGroupChatMatter.getMatterList(MyConfig.accentGroupData.getGroupID(),0);
                break;
            case COMMUNITY_FILTRATE_MATTER:
                String matterID =(String) event.getObj();
                String name =(String) event.getObj2();
                mGroupChatMatter.setMatterName(matterID,name);
                break;
            // Publishes the current matter and group through the shared dictionary for other
            // screens to read.
            case COMMUNITY_CHANGE_ACCENT_TYPE:
                MyConfig.UserDictionary.put("matterID", mGroupChatMatter.getMatterID());
                MyConfig.UserDictionary.put("groupID",MyConfig.accentGroupData.getGroupID());
                MyConfig.UserDictionary.put("groupName",MyConfig.accentGroupData.getGroupName());
                break;
        }
    }

    /**
     * 筛选查询事项
     */

    private void filtrateMatter() {
        LogUtils.logi("filtrateMatter");
        List<DynamicListBean> data = mGroupChatAdapter.getData();
        mMatterID =mGroupChatMatter.getMatterID();
        LogUtils.logi("data =" + data.toString());
        List<DynamicListBean> filtrateData = new ArrayList<>();
        for (DynamicListBean dynamicListBean : data) {

            if(mMatterID.equals(dynamicListBean.getMatterID())){
                filtrateData.add(dynamicListBean);
            }
        }
        data.clear();
        data.addAll(filtrateData);
        mGroupChatAdapter.notifyDataSetChanged();
        int size = filtrateData.size();
        if(size<4){
            LogUtils.logi("查询");
            String oldID;
            // For example, 10 loaded messages with 2 matching continue from the second match's ID,
            // while no matches restart from the newest.
            if(size==0){
               oldID ="";
            }else {
                oldID =filtrateData.get(size-1).getID();
            }

            getChatSession(oldID);
        }

    }

    /**
     * 发送文字或图片消息
     */
    private void sumbitAccent(final String type, String data, ArrayList<AtPersonBean> atPerson,final DynamicListBean reload) {

        String content = "";
        boolean isFinal = false;
        if("1".equals(type)){
            //文字
            content = data;
            if(TextUtils.isEmpty(content))
                return;
            isFinal = true;
        }

        final String groupID = MyConfig.accentGroupData.getGroupID();
        final DynamicListBean dynamicList;
        String matterID = mGroupChatMatter.getMatterID();
        final String dynamicListID ;
        // A new send shows a placeholder at the top with iSLoading 1. A retry reuses the failed
        // bean, its ID and its matter, and only redraws.
        if(reload==null){
            //如果刷新的data不为空，则不需要添加信息，进行更新信息
            dynamicList = new DynamicListBean();
            // The temporary ID is a random UUID. setReturnData later removes the
            // placeholder by this ID, so it must stay unchanged until the server reply arrives.
            dynamicListID = UUID.randomUUID().toString();//用于临时ID
            dynamicList.setID(dynamicListID);
            dynamicList.setMineID(MyConfig.userLogin.MineID);
            dynamicList.setRealName(MyConfig.userLogin.Name);
            dynamicList.setContent(content);
            dynamicList.setGroupID(groupID);
            dynamicList.setMineHeadImage(MyConfig.userLogin.HeadImage);
            dynamicList.setType(Integer.valueOf(type));
            dynamicList.setGroupName(MyConfig.accentGroupData.getGroupName());
            dynamicList.setMatterID(matterID);

            if("2".equals(type)){
                dynamicList.ImgPath =data;
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(data);
                dynamicList.setImages(imgs);
            }
            if (atPerson!=null)
                dynamicList.setAtPerson(atPerson);
            //否则需要添加信息到Adapter中显示
            dynamicList.iSLoading =1;
            mGroupChatAdapter.addData(0,dynamicList);
            mGroupChatList.smoothScrollToPosition(0);
        }else {

            dynamicList = reload;
            dynamicList.iSLoading =1;
            mGroupChatAdapter.notifyDataSetChanged();
            dynamicListID =dynamicList.getID();
            matterID =dynamicList.getMatterID();

        }
        LogUtils.logi("dynamicListID =" + dynamicList.getContent());
        //请求网络数据
        String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicInfo");
        JSONObject object =new JSONObject();
        object.put("mineID", MyConfig.userLogin.MineID);
        object.put("content",content);
        object.put("groupID",groupID);
        object.put("isFinal",isFinal);

        // Mentions are sent as they are. isAtAll is added when any mentioned ID is "all".
        if(atPerson!=null){
            object.put("atPerson",atPerson);
            for (AtPersonBean bean : atPerson) {
                if("all".equals(bean.getID())){
                    object.put("isAtAll",true);
                }
            }
        }

        object.put("type",type);//该值是内容类型 1:文字, 2:图片

        LogUtils.logi("matterID =" +matterID);
        // The matter is sent only when one is set.
        if(!TextUtils.isEmpty(matterID))
            object.put("matterID",matterID);

        LogUtils.logi("object =" + object.toJSONString());
        // The callback needs final references to the bean and its temporary ID.
        final DynamicListBean bean = dynamicList;
        final String s = dynamicListID;
        HttpRequestUtils.okHttpUtilsRequest(path, object.toJSONString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error sets iSLoading to 2, the value every failure path in this class
                // uses.
                LogUtils.logi("onError =" + e.toString());
                bean.iSLoading = 2;

                mGroupChatAdapter.notifyDataSetChanged();
            }
            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");

                // Only a successful image send continues with the upload, using the record ID
                // returned by the server. A failed reply marks the placeholder as failed and shows
                // the message. Successful text replies go to the ReturnData branch, and an empty
                // ReturnData leaves the placeholder in its sending state.
                if(isSuccess && "2".equals(type)){
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    String dataKey = returnData.getString("ID");
                    upLoadOtherImg(dataKey,bean.ImgPath,s);
                }else if(!isSuccess){
                    bean.iSLoading = 2;
                    mGroupChatAdapter.notifyDataSetChanged();
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }else {

                    String returnData = object.getString("ReturnData");
                    if(!TextUtils.isEmpty(returnData))
                        setReturnData(returnData,s);
                }
            }
        });

    }

    /**
     * 添加群信息，调用正确时的处理
     */
    private void setReturnData(String returnData,String dynamicListID) {

        IMInfoBean imInfoBean = JSONObject.parseObject(returnData, IMInfoBean.class);

        DynamicListBean dynamicListBean = JSONObject.parseObject(imInfoBean.getMessage(), DynamicListBean.class);
        LogUtils.logi("dynamicListBean =" + dynamicListBean.toString());
        mGroupChatAdapter.removeData(dynamicListID);
        if (mIMMessageIDs.contains(dynamicListBean.getID())) {
            LogUtils.logi("发送消息拦截");
            return;
        } else {

            setMessageToGroup(imInfoBean.getSessionID(), dynamicListBean);
        }
    }

    /**
     * 上传图片
     */
    private void upLoadOtherImg(String dataKey, String imgPath,String dynamicListID){

        String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicImage");

        LogUtils.logi("imgPath =" + imgPath);
        File file = new File(imgPath);

        // A missing file reports length 0, so it takes the multipart branch.
        if (file.length()<2000000L) {

            String name = file.getName();
            OkHttpUtils
                    .post()//
                    .addFile("file",name,file)//
                    .addParams("id",dataKey)//
                    .addParams("isFinal", "true")
                    .addParams("projectID",RequestApi.PROJECT_ID)
                    .url(path)
                    .build()//
                    .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("e =" + e.toString());
                        markSendFailed(dynamicListID);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("添加图片成功,返回值:" + response);
                        JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                        if (commonBean.IsSuccess) {
                            String returnData = commonBean.ReturnData;
                            if (!TextUtils.isEmpty(returnData))
                                setReturnData(returnData, dynamicListID);
                        }
                    }
                });


        }else {

            String imagesJsonParams = ImageUtils.getImgString(imgPath);
            JSONObject params = new JSONObject();
            params.put("id", dataKey);
            params.put("image", imagesJsonParams);
            params.put("isFinal", true);

            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    markSendFailed(dynamicListID);
                }

                @Override
                public void onResponse(String response, int id) {

                    LogUtils.logi("添加图片成功,返回值:" + response);
                    JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                    if (commonBean.IsSuccess) {
                        String returnData = commonBean.ReturnData;
                        if (!TextUtils.isEmpty(returnData))
                            setReturnData(returnData, dynamicListID);
                    }

                }
            });

        }
    }

    /**
     * Matches by ID, because only the temporary ID reaches the upload callbacks. Every item with
     * that ID is marked failed.
     */
    private void markSendFailed(String dynamicListID) {
        for (DynamicListBean item : mGroupChatAdapter.getData()) {
            if (dynamicListID.equals(item.getID())) {
                item.iSLoading = 2;
            }
        }
        mGroupChatAdapter.notifyDataSetChanged();
    }

    /**
     * Emptying the adapter first keeps the page-1 reply from adding to the old entries, and lets
     * getGroupList index the new data from 0.
     */
    private void resetGroupList() {
        mGroupAdapter.setNewData(new ArrayList<MyGroupBean>());
        mCurPage = 1;
        getGroupList();

    }

    /**
     * Showing or hiding the fragment arrives here. The flag is read when unread counts are
     * updated.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //showFragment和hideFragment实质上是执行的这个方法
        isHidden = hidden;

    }

    /**
     * Matches the registration in onCreate, so no events reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The request is asynchronous, so the popup first shows the previous entries and refreshes
     * when the reply arrives. The window is dimmed, the icons swapped, and the popup dropped 30 px
     * to the left of and below the second icon.
     */
    @OnClick(R.id.ll_groupChat_atList)
    public void showAtList() {
        //显示item
        getAtMeDynamicInfoList();
        setBackgroundDark();
        atMePopList.smoothScrollToPosition(0);
        mAtMeListIcon.setVisibility(View.GONE);
        mAtMeListIcon2.setVisibility(View.VISIBLE);
        mAtMePopup.showAsDropDown(mAtMeListIcon2, -30, 30, Gravity.RIGHT);
    }

    /**
     * Alpha 0.7 dims the whole window behind the popup; setBackgroundLight restores 1.
     */
    private void setBackgroundDark() {
        WindowManager.LayoutParams lp;
        Window window = mActivity.getWindow();
        lp =window.getAttributes();
        lp.alpha= 0.7f;
        window.setAttributes(lp);
    }
    private void setBackgroundLight() {
        WindowManager.LayoutParams lp;
        Window window = mActivity.getWindow();
        lp =window.getAttributes();
        lp.alpha= 1f;
        window.setAttributes(lp);
    }

    /**
     * Flips the icon and the flag on each tap, then asks the host to switch between menu and
     * input.
     */
    @OnClick(R.id.iv_groupChat_changeMenu)
    public void showInput() {

        if(isShowMenu){
            mChangeMenuBtn.setImageResource(R.mipmap.change_menu);
        }else {
            mChangeMenuBtn.setImageResource(R.mipmap.change_input);
        }
        isShowMenu = !isShowMenu;
        EventBus.getDefault().post(new AppEvent<>(COMMUNITY_SHOW_INPUT));

    }
}
