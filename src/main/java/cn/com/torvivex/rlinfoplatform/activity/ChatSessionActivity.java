/*
 * Runs a group chat screen. It loads the current group's messages from the server page by page and
 * shows them newest-first in a reversed list. It sends text and image messages, showing a
 * placeholder row at once, and merges live messages that arrive as EventBus events. Messages are
 * stored per group ID in mMQInfoList. For group type "2" a strip lists the group and its child
 * groups, and picking one swaps the adapter's data to that group's stored list. Methods read the
 * open group from MyConfig.accentGroupData, which changeChildGroupEvent overwrites. mIMMessageIDs
 * keeps one message from being added twice through two delivery routes. A bottom dialog creates a
 * matter (事项) with selected members, and a matter filter narrows the list to messages tagged with
 * that matter ID.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.IM.ChatInputManager;
import cn.com.torvivex.rlinfoplatform.IM.GroupNotifyCountManager;
import cn.com.torvivex.rlinfoplatform.IM.GroupRelationManager;
import cn.com.torvivex.rlinfoplatform.IM.MatterManager;
import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.ChlidGroupAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.GroupChatListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.SelectGroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.AtMeDynamicBean;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupListTabBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupRelationBean;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.ModuleBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.beans.PluginModuleBean;
import cn.com.torvivex.rlinfoplatform.beans.PrivateChatMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;
import cn.com.torvivex.rlinfoplatform.view.AutofitViewPager;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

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
 * Inherits from BaseCommunityReplyActivity the toolbar helpers (initToolbar, mToolbarTitle,
 * mRightLayout), the reply box (mReplyContent, mGroupID, showInput, setGroupID), showCamera with
 * cameraFilePath, smoothMoveToPosition and addSubmitBtnWatcher, all of which the methods below
 * use.
 */
public class ChatSessionActivity extends BaseCommunityReplyActivity{
    @BindView(R.id.rl_groupChat_infoList)
    RecyclerView mGroupChatList;
    @BindView(R.id.ll_groupchat_atList)
    LinearLayout mAtMeListIcon;
    @BindView(R.id.ll_groupchat_atList2)
    LinearLayout mAtMeListIcon2;
    @BindView(R.id.ll_groupChat_matterListLayout)
    LinearLayout mMatterListLayout;
    @BindView(R.id.rv_groupChat_matterList)
    RecyclerView mMatterList;
    @BindView(R.id.iv_groupChat_matter)
    ImageView mMatterIcon;
    @BindView(R.id.ll_chat_inputLayout)
    LinearLayout mInputLayout;

    /**
     * Pager for the input plug-in modules. ChatInputManager fills it, changeMoreLayoutStatus
     * toggles it, and a VIEWPAGE_MEASURE event for this class hides it.
     */
    @BindView(R.id.vp_input_moduleLayout)
    AutofitViewPager mModuleLayout;
    @BindView(R.id.toolbar_right_smallIcon)
    ImageView mRightIcon;
    @BindView(R.id.toolbar_right_smallText)
    TextView mRightText;
    @BindView(R.id.toolbar_right_smallIcon2)
    ImageView mRightIcon2;
    @BindView(R.id.toolbar_right_smallText2)
    TextView mRightText2;
    @BindView(R.id.ll_groupChat_childListLayout)
    LinearLayout mChildListLayout;
    @BindView(R.id.ll_groupChat_childGroupList)
    LinearLayout mChildGroupLayout;
    @BindView(R.id.rv_gourpChat_childGroup)
    RecyclerView mChildGroupList;
    @BindView(R.id.iv_gourpChat_switchChildGroupBtn)
    ImageView mSwitchBtn;
    /**
     * Main chat input. sendMessage turns its mention ranges into the atPerson list, and the member
     * picker adds mentions to it through mentionUser.
     */
    @BindView(R.id.et_chat_input)
    MentionEditText mInput;

    private GroupNotifyCountManager mGroupNotifyCount;
    private String mMatterID;//事项ID

    private GroupChatListAdapter mGroupChatAdapter;
    /**
     * Messages keyed by group ID. init creates an empty list for the open group and for each of
     * its child groups, and changeChildGroupEvent adds a list for any other group it opens.
     * setMessageToGroup and getChatSession store only into groups that already have a key, so
     * messages for other groups are dropped.
     */
    private Map<String,List<DynamicListBean>> mMQInfoList;
    /**
     * setMessageToGroup adds each merged message's ID, and the ADD_NEW_DYNAMIC handler also adds
     * it. setReturnData and both event handlers skip any message whose ID is already here.
     */
    private Set<String> mIMMessageIDs;//消息ID集合，用于消息拦截
    private RecyclerView atMePopList;
    private PopupWindow mAtMePopup;
    private AtMePopListAdapter atMePopListAdapter;

    private MatterManager mGroupChatMatter;
    private GroupRelationManager mGroupRelationList;
    private ChatInputManager mChatInputManager;
    /**
     * False for group type "2" and true otherwise, unless event 1039 sets it. In onModuleClick it
     * blocks the matter module and the web plug-in modules while false.
     */
    private boolean isShowModule;
    private ChlidGroupAdapter mChildGroupAdapter;

    private ActionSheetDialog mDialog;
    private Dialog mBottomDialog;
    private EditText mMatterName;
    private SelectGroupMemberAdapter mAdapter;
    /**
     * Public flag of the matter being created. It mirrors the check box in the matter dialog,
     * which is unticked again when the dialog is dismissed.
     */
    private boolean mIsPublic = false;
    private boolean isCheckAll = false;
    /**
     * matterMemberSelect sets this to false just before it unticks the select-all box in code. The
     * check box listener then only restores it to true instead of deselecting every member.
     */
    private boolean handleEvent = true;
    /**
     * True while the matter name field is non-empty. The submit button creates a matter only in
     * this state and changes its background to match.
     */
    private boolean isEditName = false;
    /**
     * Paging state of the member list in the matter dialog: the page to request, reset to 1 each
     * time the dialog opens, and the TotalRows value from the last response.
     */
    private int mMembListPage = 1;
    private int mMembListCount = 0;
    public final int REQUEST_IMAGE = 10080;
    /**
     * Cleared while the SELECT_GROUP_MEMBER handler appends "@" itself, so the input's mention
     * listener does not open the member picker a second time.
     */
    private boolean isInputAt = true;
    /**
     * Records how the member picker was opened. 10 means the user typed "@" and it is already in
     * the text. 11 means the @ module was used and the handler must append the "@" before the
     * mention.
     */
    private int atTrigger = 0;

    /**
     * Sent as pageIndex with every message request and never changed in this class. Paging goes by
     * oldID, the ID of the oldest loaded message.
     */
    private int mCurrPage = 1;
    private int mDYnamicTotalCount = 1;

    private PrivateChatMineBean mMine;
    private PrivateChatMineBean mSearchMine;



    /**
     * init must run before the loads below, because getChatSession writes to the adapter and the
     * matter call uses mGroupChatMatter, both created in init. The first page is requested with an
     * empty oldID, so it starts from the newest message.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_session);
        EventBus.getDefault().register(this);
        init();
        getChatSession("");
        mGroupChatMatter.getMatterList(MyConfig.accentGroupData.getGroupID(),0);//获取事项信息
    }

    private void init() {
        initToolbar(MyConfig.accentGroupData.getGroupName());
        mMQInfoList = new HashMap<>();
        mIMMessageIDs = new HashSet<>();
        mGroupNotifyCount = GroupNotifyCountManager.getInstance();
        mGroupChatMatter = new MatterManager(this,mMatterListLayout,mMatterList,mMatterIcon);
        mGroupRelationList = GroupRelationManager.getInstance();
        // mMatterID starts from the manager's default matter, so the first getChatSession request
        // may already be limited to that matter.
        mMatterID = mGroupChatMatter.getDefaultMatterID();
        LogUtils.logi("mMatterID ="+mMatterID);

        // Any status other than 0 hides the input bar, the same rule that setGroupStatus applies
        // later when the group or its status changes.
        if(MyConfig.accentGroupData.getStatus()!=0){
            mInputLayout.setVisibility(View.GONE);
        }

        // The open group's relation is dereferenced without a null check, so it must exist here.
        // Each of its child groups gets its own empty list, so pushed messages for a child group
        // can be stored before that group is opened.
        GroupRelationBean groupRelation = mGroupRelationList.getGroupRelationFormID(MyConfig.accentGroupData.getGroupID());
        mMQInfoList.put(groupRelation.GroupID,new ArrayList<DynamicListBean>());
        if(groupRelation.ChildGroup !=null){
            for (MyGroupBean myGroupBean: groupRelation.ChildGroup) {
                mMQInfoList.put(myGroupBean.getGroupID(),new ArrayList<DynamicListBean>());
            }
        }

        // The adapter starts on the open group's list from mMQInfoList. It is created before the
        // listeners below because every handler reads rows through mGroupChatAdapter.getItem.
        mGroupChatAdapter = new GroupChatListAdapter(mMQInfoList.get(MyConfig.accentGroupData.getGroupID()),false);
        // Routes a tap on one part of a message row by view ID. The row is read once before the
        // switch, so every branch works on the same message.
        mGroupChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListBean item = mGroupChatAdapter.getItem(position);
                String dynamicID = item.getID();
                String mineID = item.getMineID();
                switch (view.getId()){
                    case R.id.fl_groupChat_contentLayout :
                        Intent intent = new Intent(ChatSessionActivity.this,DynamicDetailActivity.class);
                        intent.putExtra("ID",item.getID());
                        startActivity(intent);
                        break;
                    case R.id.iv_dynamic_reply:
                        // Reply opens the shared reply box for this message, scrolls the row into
                        // view and targets the open group for the reply.
                        showInput(dynamicID);
                        smoothMoveToPosition(mGroupChatList,position);
                        setGroupID(MyConfig.accentGroupData.getGroupID());
                        break;
                    case R.id.iv_dynamic_like :
                        String dynamicInfoID = dynamicID;
                        DynamicLike(mineID,dynamicInfoID,position);
                        break;
                    case R.id.iv_groupChat_headImg:
                        Intent userIntent = new Intent(ChatSessionActivity.this,UserDynamicActivity.class);
                        userIntent.putExtra("isMineDynamic",false);
                        userIntent.putExtra("ID",mineID);
                        userIntent.putExtra("groupId",item.getGroupID());
                        startActivity(userIntent);
                        break;
                    // Image tap opens the viewer over every loaded message, starting at this row's
                    // first image, so the row must have at least one image.
                    case R.id.iv_groupChat_img :
                        CommonUtils.getGroupChatImgs(ChatSessionActivity.this,mGroupChatAdapter.getData(),item.getImages().get(0),true);
                        break;
                    case R.id.rl_groupChat_contentLayout :
                        // Type 99 rows hold a JSON ModuleBean in their content. Its title and
                        // click URL are opened in the hybrid web view, and taps on other row types
                        // do nothing here.
                        if(item.getType() == 99){
                            ModuleBean module = JSONObject.parseObject(item.getContent(), ModuleBean.class);
                            Intent intent1 = new Intent(ChatSessionActivity.this,HybridWebViewActivity.class);
                            intent1.putExtra("title", module.getContent().getTitle());
                            intent1.putExtra("url", module.getContent().getClickUrl());
                            startActivity(intent1);
                        }
                        break;
                    // Resends a failed row. Type 1 resends its text content and any other type
                    // resends its local ImgPath, reusing the same row so no second placeholder is
                    // added. A null AtPerson list becomes an empty one, which still sends an
                    // atPerson field.
                    case R.id.iv_groupChat_reload :
                        ArrayList<AtPersonBean> atPerson = (ArrayList<AtPersonBean>) item.getAtPerson();
                        if (atPerson == null){
                            atPerson = new ArrayList<>();
                        }

                        String type = ""+item.getType();
                        if("1".equals(type)){
                            sumbitAccent(type,item.getContent(),atPerson,item);
                        }else {
                            sumbitAccent(type,item.ImgPath,atPerson,item);
                        }
                        break;
                }
            }
        });

        // In a type "2" chat, a message's GroupID and GroupName can be comma-joined lists built by
        // setMessageToGroup or getChatSession. With more than one group an action sheet asks which
        // child group to open, and with one it opens that group directly. IDs and names are paired
        // by index, so both lists must have the same length. Type 0 rows and other group types
        // ignore the tap.
        mGroupChatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListBean item = mGroupChatAdapter.getItem(position);
                int type = item.getType();
                String groupType = MyConfig.accentGroupData.getGroupType();
                if("2".equals(groupType) && type != 0){
                    String groupID = item.getGroupID();
                    String groupName = item.getGroupName();
                    String id = item.getID();
                    String[] groupIDs = groupID.split(",");
                    String[] groupNames = groupName.split(",");

                    if(groupIDs.length>1) {
                        mDialog = new ActionSheetDialog(ChatSessionActivity.this);
                        mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                        mDialog.setTitle("请选择你要跳转的群");
                        for (int i =0;i<groupIDs.length;i++) {
                            // Each sheet item's listener captures its own copy of the ID, so every
                            // item opens its own group.
                            String groupID_ = groupIDs[i];
                            mDialog.addSheetItem(groupNames[i], ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    skipToChildGroup(groupID_,id);
                                }
                            });
                        }
                        mDialog.show();
                    }else {
                        skipToChildGroup(groupIDs[0],id);
                    }

                }
            }
        });

        // Scrolling toward older messages calls loadMore, which asks for the page after the oldest
        // loaded message.
        mGroupChatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },mGroupChatList);
        mGroupChatAdapter.setEnableLoadMore(true);

        mGroupChatList.setAdapter(mGroupChatAdapter);
        // reverseLayout is true, so index 0 is drawn at the bottom. New messages are inserted at
        // index 0, and scrolling to position 0 shows the newest one.
        mGroupChatList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,true));

        // Strip of the parent group followed by its child groups. Unread counts come from
        // GroupNotifyCountManager, and a tap calls changeChildGroupEvent to move the whole chat to
        // that group.
        mChildGroupAdapter = new ChlidGroupAdapter(R.layout.item_addmembers_preview);
        mChildGroupAdapter.setNotifyData(mGroupNotifyCount.getGroupNotifyCount());
        mChildGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                changeChildGroupEvent(position);
            }
        });
        mChildGroupList.setAdapter(mChildGroupAdapter);
        mChildGroupList.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.HORIZONTAL,false));

        // The class name is passed as the source tag that onEvent compares for INPUT_MODULE_CLICK
        // and VIEWPAGE_MEASURE. The local modules from initLocalModule come first, and
        // getPluginModule then requests the plug-in modules.
        mChatInputManager = new ChatInputManager(this,initLocalModule(),mModuleLayout,getClass().getName());
        mChatInputManager.setModuleLayout();
        mChatInputManager.getPluginModule();

        setRightImgAndText(R.mipmap.group_info_icon,"群资料");
        setRightImgAndText2(R.mipmap.toolbar_matter,"事项");

        //创建popwindow布局
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_list_layout,null);
        // measure(0, 0) measures with an UNSPECIFIED spec, so the popup below can use the
        // content's own measured width and height.
        popupView.measure(0, 0);
        atMePopList = (RecyclerView) popupView.findViewById(R.id.rv_pop_list);
        atMePopListAdapter = new AtMePopListAdapter(R.layout.item_at_me_list);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null);
        atMePopListAdapter.setEmptyView(emptyView);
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
        atMePopList.addItemDecoration(new DividerItemDecoration(this));

        atMePopList.setAdapter(atMePopListAdapter);
        atMePopList.setLayoutManager(new LinearLayoutManager(this));
        //创建popWindow
        mAtMePopup = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
        // Setting a background drawable along with focusable and outside-touchable lets a tap
        // outside or the back key close the popup.
        mAtMePopup.setBackgroundDrawable(new BitmapDrawable());
        mAtMePopup.setFocusable(true);
        mAtMePopup.setOutsideTouchable(true);
        // Dismissing the popup undoes showAtList: it restores full window opacity and swaps the
        // second @ icon back to the first.
        mAtMePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundLight();
                mAtMeListIcon.setVisibility(View.VISIBLE);
                mAtMeListIcon2.setVisibility(View.GONE);
                mAtMePopup.dismiss();
            }
        });

        // Group type "2" shows the child-group strip with the group itself first and its child
        // groups after it. It also hides the @ list and both toolbar buttons and turns
        // isShowModule off. Other types hide the strip and keep the @ list.
        if("2".equals(MyConfig.accentGroupData.getGroupType())){
            isShowModule = false;
            mChildListLayout.setVisibility(View.VISIBLE);
            mChildGroupLayout.setVisibility(View.VISIBLE);
            mGroupChatAdapter.setGroupType("2");

            MyGroupBean item = MyConfig.accentGroupData;
            List<MyGroupBean> childGroupList = new ArrayList<>();
            childGroupList.add(item);
            List<MyGroupBean> childGroup = item.getChildGroup();
            if(childGroup == null){
                childGroup = new ArrayList<>();
            }
            childGroupList.addAll(childGroup);
            mChildGroupAdapter.setNewData(childGroupList);

            mAtMeListIcon.setVisibility(View.GONE);
            mRightLayout.setVisibility(View.GONE);
            mRightLayout2.setVisibility(View.GONE);
        }else{
            isShowModule = true;
            mChildListLayout.setVisibility(View.GONE);
            mAtMeListIcon.setVisibility(View.VISIBLE);
        }

        addSubmitBtnWatcher();

        // Typing "@" in the reply box opens the member picker with the "reply" source tag, so
        // onEvent sends the chosen member back to mReplyContent rather than the main input.
        mReplyContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                LogUtils.logi("onMentionCharacterInput");
                Intent i = new Intent(ChatSessionActivity.this, GroupMemberActivity.class);
                i.putExtra("groupId",mGroupID);
                i.putExtra("type",ChatSessionActivity.this.getClass().getName()+"reply");
                startActivity(i);
            }

        });

        // Typing "@" in the main input sets atTrigger to 10 because the "@" is already in the
        // text. The picker opens only for group types "1" and "4", and only while isInputAt is
        // true.
        mInput.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                atTrigger = 10;
                String groupType = MyConfig.accentGroupData.getGroupType();
                if(("1".equals(groupType) || "4".equals(groupType) ) && isInputAt){
                    selectAtMember();
                }
            }
        });
    }

    /**
     * Opens the chat records for the tapped @-me entry, identified by its message ID.
     */
    private void pushRecordActivity(int position) {
        AtMeDynamicBean item = atMePopListAdapter.getItem(position);
        Intent intent = new Intent(this, ChattingRecordsActivity.class);
        intent.putExtra("ID",item.ID);
        startActivity(intent);
    }


    /**
     * Sets window alpha back to 1 after setBackgroundDark dimmed it to 0.7 for the @ popup.
     */
    private void setBackgroundLight() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        window.setAttributes(lp);
    }

    /**
     * Built-in input modules. onModuleClick matches each code string exactly, so renaming a code
     * here needs the same change there.
     */
    private ArrayList<PluginModuleBean> initLocalModule() {
        ArrayList<PluginModuleBean> mLocalModule = new ArrayList<>();
        mLocalModule.add(new PluginModuleBean("sendImg", "图片", false, R.mipmap.input_image));
        mLocalModule.add(new PluginModuleBean("openCamear", "相机", false, R.mipmap.input_camear));
        mLocalModule.add(new PluginModuleBean("addDynamic", "动态", false, R.mipmap.input_dynamic));
        mLocalModule.add(new PluginModuleBean("atMember", "@", false, R.mipmap.input_at));
        mLocalModule.add(new PluginModuleBean("showMatter", "事项", false, R.mipmap.input_matter));
        return mLocalModule;
    }

    /**
     * Any unknown code is handled as a plug-in module and opens prefix plus its in-bar URL in the
     * web view; a null prefix becomes empty so concat still works. Both the matter module and the
     * plug-ins are refused with a toast while isShowModule is false.
     */
    private void onModuleClick(String code, PluginModuleBean moduleBean) {
        switch (code){
            case "sendImg":
                sendImg();
                break;
            case "openCamear":
                openCamera();
                break;
            case "addDynamic":
                addDynamic();
                break;
            case "atMember":
                atMember();
                break;
            case "showMatter":
                if(!isShowModule){
                    ToastUtils.showShortToast("分组不能创建事项");
                }else{
                    showMatter();
                }
                break;
            default:
                String name = moduleBean.getName();
                if(!isShowModule){
                    ToastUtils.showShortToast("分组不能使用"+name+"模块");
                }else{
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(1045));
                    String prefix = moduleBean.getPrefix();
                    if(prefix == null){
                        prefix = "";
                    }
                    Intent intent = new Intent(this,HybridWebViewActivity.class);
                    intent.putExtra("title",name);
                    intent.putExtra("url",prefix.concat(moduleBean.getInAddBarUrl()));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 添加图片
     */
    private void sendImg() {
        // Asks for a single image. The picked path comes back in onActivityResult under
        // Constants.REQUEST_IMAGE.
        ImageUtils.selectImg(this,1,Constants.REQUEST_IMAGE);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The result comes back in onActivityResult under Constants.OPEN_CAMEAR, with the photo
        // path in cameraFilePath.
        showCamera(Constants.OPEN_CAMEAR);
    }

    /**
     * Refreshes mMatterID from the manager first, so the new post opens under the currently
     * selected matter rather than the one read at start.
     */
    private void addDynamic() {
        EventBus.getDefault().post(new CommunityVoiceEvent<Integer>(CommunityVoiceEvent.CREATE_DYNAMIC));
        mMatterID = mGroupChatMatter.getMatterID();
        Intent intent = new Intent(this,AccentAddDynamicActivity.class);
        intent.putExtra("ID",mMatterID);
        startActivity(intent);
    }

    /**
     * Only group types "1" and "4" allow mentions. atTrigger 11 tells the SELECT_GROUP_MEMBER
     * handler that no "@" has been typed yet.
     */
    private void atMember() {
        String groupType = MyConfig.accentGroupData.getGroupType();
        LogUtils.logi("groupType ="+groupType);
        if("1".equals(groupType) || "4".equals(groupType)){
            atTrigger = 11;
            selectAtMember();
        }else{
            ToastUtils.showShortToast("合并群不能@");
        }
    }

    /**
     * The "groupChat" suffix on the type tag makes onEvent send the chosen member to mInput.
     */
    private void selectAtMember() {
        Intent i = new Intent(ChatSessionActivity.this, GroupMemberActivity.class);
        i.putExtra("groupId",MyConfig.accentGroupData.getGroupID());
        i.putExtra("type",getClass().getName()+"groupChat");
        startActivity(i);
    }

    private void showMatter() {
        showDialog(this, R.layout.dialog_create_matter);

    }

    /**
     * The dialog and all its listeners are built only on the first call and reused afterwards, so
     * context and resource matter only that first time. Every call resets member paging to page 1,
     * reloads the members and shows the dialog. The check boxes, select-all flag and name are
     * cleared by the dismiss listener, so each opening starts clear.
     */
    private void showDialog(Context context, @LayoutRes int resource) {
        if (mBottomDialog == null) {
            View view = View.inflate(context, resource, null);
            CheckBox isPublic = (CheckBox) view.findViewById(R.id.cb_matter_isPublic);
            isPublic.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
            isPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtils.logi("isChecked ="+isChecked);
                    mIsPublic = isChecked;
                }
            });

            TextView submit = (TextView) view.findViewById(R.id.tv_matter_rightBtn);
            submit.setBackground(ProjectDifferenceManager.getButtonShape2(this));
            // Submit does nothing until a name is typed. Otherwise it sends the create request and
            // toggles the module pager at the same moment, without waiting for the reply.
            submit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(isEditName){
                        createMatter();
                        changeMoreLayoutStatus();
                    }
                }
            });

            CheckBox checkAll = (CheckBox) view.findViewById(R.id.cb_matter_checkAll);
            checkAll.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
            // When handleEvent is false the change came from matterMemberSelect, so the flag is
            // only restored. Otherwise ticking or unticking selects or clears every loaded member
            // and updates isCheckAll.
            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!handleEvent) {
                        handleEvent = true;
                    } else {
                        mAdapter.setAllSelect(isChecked);
                        isCheckAll = isChecked;
                        LogUtils.logi("isCheckAll ="+isCheckAll);
                    }
                }
            });

            mMatterName = (EditText) view.findViewById(R.id.et_matter_name);
            // An empty name disables submit and any text enables it; the button background is
            // updated after every edit.
            mMatterName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        isEditName = false;
                    } else {
                        isEditName = true;
                    }
                    setSubmitBtnShape(submit);
                }
            });

            RecyclerView memberList = (RecyclerView) view.findViewById(R.id.rv_matter_memberList);
            mAdapter = new SelectGroupMemberAdapter(R.layout.item_my_group, true);
            memberList.setAdapter(mAdapter);
            memberList.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    matterMemberSelect(position, checkAll, submit);
                }
            });

            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    matterMemberSelect(position, checkAll, submit);
                }
            });
            // Scrolling to the end of the member list asks for the next page through
            // membListLoadMore.
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    membListLoadMore();
                }
            },memberList);

            mBottomDialog = new Dialog(context, R.style.MyDialog);
            mBottomDialog.setContentView(view);
            Window window = mBottomDialog.getWindow();
            // -1 is MATCH_PARENT for the width, and the height is 80% of the screen. For example,
            // a 2000-pixel-tall screen gives a 1600-pixel dialog anchored at the bottom.
            window.setLayout(-1, (int) (RLIApplication.getMetrics().heightPixels * 0.8));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);

            // If select-all was ticked, unticking it here runs its listener and deselects every
            // loaded member. Unticking isPublic clears mIsPublic the same way, and clearing the
            // name turns isEditName off.
            mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkAll.setChecked(false);
                    isPublic.setChecked(false);
                    isCheckAll = false;
                    mMatterName.setText("");
                }
            });
        }
        mMembListPage = 1;
        getGroupMember();
        mBottomDialog.show();
    }

    /**
     * Requests page mMembListPage of the group's members, excluding the current user. Page 1
     * replaces the list and later pages are appended. While select-all is on, new members arrive
     * already selected, so the select-all state holds across pages. Paging ends once the loaded
     * count reaches TotalRows: 20 loaded of 45 keeps paging, and 45 of 45 stops.
     */
    private void getGroupMember() {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupMember");
        JSONObject params = new JSONObject();
        params.put("groupID",MyConfig.accentGroupData.getGroupID());
        params.put("mineID",MyConfig.userLogin.MineID);
        params.put("pageIndex",mMembListPage);
        params.put("isWithoutSelf",true);

        LogUtils.logi("path ="+path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response ="+response);
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                if(isSuccess){
                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
                    String memberList = object.getString("Data");
                    mMembListCount = object.getInteger("TotalRows");
                    List<GroupMemberBean> groupMemberBeen = JSON.parseArray(memberList, GroupMemberBean.class);

                    if(isCheckAll){
                        for (GroupMemberBean groupMemberBean : groupMemberBeen) {
                            groupMemberBean.setIsSelect(true);
                        }
                    }

                    if(mMembListPage == 1){
                        mAdapter.setNewData(groupMemberBeen);
                    }else{
                        mAdapter.addData(groupMemberBeen);
                    }
                    int mCurrentCounter = mAdapter.getData().size();
                    LogUtils.logi("mCurrentCounter ="+mCurrentCounter+"  mMembListCount ="+mMembListCount);
                    if(mCurrentCounter<mMembListCount){
                        mAdapter.loadMoreComplete();
                    }else{
                        mAdapter.loadMoreEnd();
                    }
                }else{
                    String message = jsonCommonBean.Message;
                    Toast.makeText(ChatSessionActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks for the next page only while fewer members are loaded than TotalRows reported, so a
     * late scroll after the last page sends no request.
     */
    private void membListLoadMore(){
        if(mAdapter.getData().size() < mMembListCount){
            mMembListPage++;
            getGroupMember();
        }
    }

    /**
     * Toggles one member. Unselecting a member while select-all is ticked unticks the box but
     * skips its clear-all action through handleEvent, so the other members stay selected.
     */
    private void matterMemberSelect(int position,CheckBox checkAll,TextView submit){
        boolean b = mAdapter.setItemSelect(position);// 点击事件，返回该条目的状态，选择则返回true,取消选则返回false
        if (!b) {
            boolean checked = checkAll.isChecked();
            if (checked) {
                handleEvent = false;
                checkAll.setChecked(false);
                isCheckAll = false;
            }
        }
    }

    /**
     * Joins the selected mine IDs with commas and removes the trailing one, so [a, b] becomes
     * "a,b", and no selection sends an empty string. The select-all flag goes along as
     * isAppendAllGroupMember. On success the dialog closes, selections are reset, and event 1041
     * makes this activity reload its matter list.
     */
    private void createMatter() {
        StringBuilder builder = new StringBuilder();
        List<String> selectItem = mAdapter.getSelectItem();
        for (String mineID : selectItem) {
            builder.append(mineID);
            builder.append(",") ;
        }
        if(builder.length() != 0){
            builder.deleteCharAt(builder.length()-1);
        }
        String path = RequestApi.HOST_PORT.concat("/Api/Group/OperateMatter");
        JSONObject params = new JSONObject();
        params.put("mineID",MyConfig.userLogin.MineID);
        params.put("groupID",MyConfig.accentGroupData.getGroupID());
        params.put("name",mMatterName.getText().toString());
        params.put("isAppendAllGroupMember",isCheckAll);
        params.put("appendMineID",builder.toString());
        params.put("isPublic",mIsPublic);

        LogUtils.logi("path ="+path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                Toast.makeText(ChatSessionActivity.this,commonBean.Message,Toast.LENGTH_SHORT).show();
                if(commonBean.IsSuccess){
                    mBottomDialog.dismiss();
                    mAdapter.resetSelectItem();
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(1041));
                }
            }
        });
    }

    /**
     * Uses the first button shape while a name is entered and the second shape, the one set when
     * the dialog is built, while it is empty.
     */
    private void setSubmitBtnShape(TextView submitBtn) {
        if (isEditName) {
            submitBtn.setBackground(ProjectDifferenceManager.getButtonShape1(this));
        } else {
            submitBtn.setBackground(ProjectDifferenceManager.getButtonShape2(this));
        }
    }


    /**
     * Sends a message and shows it at once. Type "1" sends data as text; any other type treats
     * data as a local image path. A new message gets a placeholder row at index 0, while a resend
     * (reload not null) reuses the failed row with its own ID and matter ID. For type "2", a
     * successful post continues with upLoadOtherImg using the server ID. Otherwise a non-empty
     * ReturnData replaces the placeholder, and a failure with no data marks the row as failed.
     */
    private void sumbitAccent(String type,String data,ArrayList<AtPersonBean> atPerson,DynamicListBean reload) {
        String content = "";
        // isFinal is sent as true only for text. For images the upload request in upLoadOtherImg
        // carries isFinal true instead.
        boolean isFinal = false;

        if("1".equals(type)){
            content = data;
            // Empty text returns before any row is shown or any request is sent.
            if(TextUtils.isEmpty(content)){
                return;
            }
            isFinal = true;
        }

        String groupID = MyConfig.accentGroupData.getGroupID();
        String matterID = mGroupChatMatter.getMatterID();
        String dynamicListID;
        DynamicListBean dynamicList ;
        if(reload == null){
            dynamicList = new DynamicListBean();
            // The placeholder ID is a random UUID. It is only used by setReturnData to
            // find and remove this row once the server's copy arrives.
            dynamicListID = UUID.randomUUID().toString();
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
                dynamicList.ImgPath = data;
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(data);
                dynamicList.setImages(imgs);
            }

            if(atPerson !=null){
                dynamicList.setAtPerson(atPerson);
            }

            // iSLoading 1 marks the row as pending until the reply arrives. The error paths below
            // set it to 2, which is how a row becomes eligible for the reload button.
            dynamicList.iSLoading = 1;
            mGroupChatAdapter.addData(0,dynamicList);
            mGroupChatList.smoothScrollToPosition(0);
        }else{
            dynamicList = reload;
            dynamicList.iSLoading = 1;
            mGroupChatAdapter.notifyDataSetChanged();
            dynamicListID = dynamicList.getID();
            // A resend keeps the original message's matter rather than the matter selected now,
            // while groupID still comes from the open group.
            matterID = dynamicList.getMatterID();
        }

        LogUtils.logi("dynamicListID ="+dynamicList.getContent());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicInfo");

        JSONObject object = new JSONObject();
        object.put("mineID", MyConfig.userLogin.MineID);
        object.put("content", content);
        object.put("groupID", groupID);
        object.put("isFinal", isFinal);
        // A mention whose ID is "all" also sets isAtAll on the request.
        if(atPerson != null){
            object.put("atPerson", atPerson);
            for (AtPersonBean bean: atPerson){
                if("all".equals(bean.getID())){
                    object.put("isAtAll",true);
                }
            }
        }
        object.put("type",type);
        LogUtils.logi("matterID ="+matterID);
        // matterID is sent only when one is set, so messages outside any matter leave the field
        // out.
        if(!TextUtils.isEmpty(matterID)){
            object.put("matterID",matterID);
        }
        LogUtils.logi("object ="+object.toJSONString());

        // The callbacks capture these copies. localID is the key that setReturnData and the upload
        // error path use to find the placeholder row again.
        DynamicListBean bean = dynamicList;
        final String localID = dynamicListID;

        HttpRequestUtils.okHttpUtilsRequest(path, object.toJSONString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError ="+e.toString());
                bean.iSLoading = 2;
                mGroupChatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                // Only image posts that succeed go on to the upload step. A text post, or an image
                // post that fails but still returns data, is handled by setReturnData.
                if(isSuccess && "2".equals(type)){
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    upLoadOtherImg(returnData.getString("ID"),bean.ImgPath,localID);
                }else{
                    String returnData = object.getString("ReturnData");
                    if(!TextUtils.isEmpty(returnData)){
                        setReturnData(returnData,localID);
                    }else if(!isSuccess){
                        ToastUtils.showShortToast(message);
                        bean.iSLoading = 2;
                        mGroupChatAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * ReturnData is an IMInfoBean whose Message field holds the saved message as JSON. The
     * placeholder is always removed by its local ID. The server copy is then added through
     * setMessageToGroup, unless a push of the same ID has already been merged. setMessageToGroup
     * records the ID, so a later push of the same message is skipped.
     */
    private void setReturnData(String returnData,String dynamicListID) {
        IMInfoBean imInfoBean = JSONObject.parseObject(returnData, IMInfoBean.class);
        DynamicListBean dynamicListBean = JSONObject.parseObject(imInfoBean.getMessage(), DynamicListBean.class);
        LogUtils.logi("dynamicListBean ="+dynamicListBean.toString());
        mGroupChatAdapter.removeData(dynamicListID);
        if(mIMMessageIDs.contains(dynamicListBean.getID())){
            LogUtils.logi("发送消息拦截");
        }else{
            setMessageToGroup(imInfoBean.getSessionID(),dynamicListBean);// 存入群聊数据中
        }
    }


    /**
     * Files under 2,000,000 bytes are sent as multipart form data. Larger ones go through
     * ImageUtils.getImgString as an image field in a JSON body. For example, a 1,500,000-byte
     * photo goes multipart and a 3,000,000-byte photo goes as JSON. In both paths a successful
     * reply with ReturnData replaces the placeholder through setReturnData.
     */
    private void upLoadOtherImg(String dataKey, final String imgPath, final String dynamicListID) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicImage");

        LogUtils.logi("imgPath ="+imgPath);
        File file = new File(imgPath);
        if(file.length()<2000000L){
            String name = file.getName();
            OkHttpUtils
                    .post()
                    .addFile("file",name,file)
                    .addParams("id",dataKey)
                    .addParams("isFinal","true")
                    .addParams("projectID",RequestApi.PROJECT_ID)
                    .url(path)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.logi("e ="+e.toString());
                            // A network error on the multipart path marks every row with the local
                            // ID as failed (iSLoading 2), so the reload button can resend it.
                            for (DynamicListBean item : mGroupChatAdapter.getData()) {
                                if(dynamicListID.equals(item.getID())){
                                    item.iSLoading = 2;
                                }
                            }
                            mGroupChatAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.logi("添加图片成功,返回值:"+response);
                            JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                            if(commonBean.IsSuccess && !TextUtils.isEmpty(commonBean.ReturnData)){
                                setReturnData(commonBean.ReturnData,dynamicListID);
                            }
                        }
                    });
        }else{
            String imagesJsonParams = ImageUtils.getImgString(imgPath);
            JSONObject params = new JSONObject();
            params.put("id",dataKey);
            params.put("image",imagesJsonParams);
            params.put("isFinal", true);
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logi("添加图片成功,返回值:" + response);
                    JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                    if(commonBean.IsSuccess && !TextUtils.isEmpty(commonBean.ReturnData)){
                        setReturnData(commonBean.ReturnData,dynamicListID);
                    }
                }
            });
        }
    }

    /**
     *
     * 将消息存入数据中
     *
     * @param groupIDs 传入的交互，如果判断存在,在进行界面显示
     * @param dynamicListBean 所要解析的那个群的数据
     */
    private void setMessageToGroup(List<String> groupIDs, DynamicListBean dynamicListBean) {
        // 存入数据
        if(!MyConfig.userLogin.MineID.equals(dynamicListBean.getMineID())){
            // Messages from other users are passed to setGroupNotifyCount, and the user's own
            // messages skip it.
            setGroupNotifyCount(groupIDs);
        }
        // groupID and groupName carry over between loop iterations, so a message reaching several
        // child groups of the same parent ends up as one parent entry with joined labels. Example:
        // session IDs [A, B], both children of P. A stores a copy in A's list and a copy labelled
        // "A" at the top of P's list. B stores a copy in B's list, finds P's top entry has the
        // same ID, and relabels it "A,B" with names "nameA,nameB".
        String groupID = "";
        String groupName = "";
        for (String groupID_ : groupIDs) {
            if(mMQInfoList.containsKey(groupID_)){
                LogUtils.logi("存在的groupID"+groupID_);
                DynamicListBean dynamicBean = copyDynamicListBean(dynamicListBean);

                // Every stored group is expected to have a relation, since GroupType and
                // ParentGroupID are read without a null check. Only type "1" and "4" groups keep
                // the message in their own list.
                GroupRelationBean groupRelation = mGroupRelationList.getGroupRelationFormID(groupID_);
                // 如果不是合并群只加数据到原数据中，并跳过显示数据，只显示顶级群数据
                if("1".equals(groupRelation.GroupType) || "4".equals(groupRelation.GroupType) ){
                    LogUtils.logi("添加数据"+dynamicBean.toString());
                    mMQInfoList.get(groupID_).add(0,dynamicBean);
                }
                // 确保只有合并群的
                if(TextUtils.isEmpty(groupRelation.ParentGroupID)){
                    continue;
                }

                // 第二个群合并
                String  id = "";
                // Empty or absent parent lists leave id as "", which never equals a message ID, so
                // the else branch adds a fresh parent entry.
                if(mMQInfoList.containsKey(groupRelation.ParentGroupID) && !mMQInfoList.get(groupRelation.ParentGroupID).isEmpty()){
                    id = mMQInfoList.get(groupRelation.ParentGroupID).get(0).getID();
                }

                if(id.equals(dynamicBean.getID())){
                    // 同一条数据获取数据拼接群ID
                    dynamicBean = mMQInfoList.get(groupRelation.ParentGroupID).get(0);
                    groupName = groupName.concat(",").concat(groupRelation.GroupName);
                    dynamicBean.setGroupName(groupName);
                    groupID = groupID.concat(",").concat(groupRelation.GroupID);
                    dynamicBean.setGroupID(groupID);
                }else{
                    // 第一个合并创建对象
                    dynamicBean.setGroupName(groupRelation.GroupName);
                    dynamicBean.setGroupID(groupRelation.GroupID);
                    groupName = groupRelation.GroupName;
                    groupID = groupRelation.GroupID;
                    mMQInfoList.get(groupRelation.ParentGroupID).add(0,dynamicBean);
                }
            }
        }
        // The relation falls back to an empty bean when the open group has none. The message is
        // then inserted into the adapter directly only when the open group has a parent and is one
        // of the session IDs.
        GroupRelationBean groupRelationBean = mGroupRelationList.getGroupRelationFormID(MyConfig.accentGroupData.getGroupID());
        if(groupRelationBean == null){
            groupRelationBean = new GroupRelationBean();
        }
        // 首先判断是合并群，然后判断当前显示的消息存不存在(mMQInfoList 一定存在)
        if(!TextUtils.isEmpty(groupRelationBean.ParentGroupID) && groupIDs.contains(MyConfig.accentGroupData.getGroupID())){
            mGroupChatAdapter.addData(0,dynamicListBean);
        }
        // Creation-time labels are recomputed over the whole visible list after each merge, and
        // then the whole list is redrawn.
        CommonUtils.setCreateTimeStr(mGroupChatAdapter.getData());
        mGroupChatAdapter.notifyDataSetChanged();

        mIMMessageIDs.add(dynamicListBean.getID());
        // Scrolls to the newest message only when the message belongs to the open group and the
        // list view exists.
        if(groupIDs.contains(MyConfig.accentGroupData.getGroupID()) && mGroupChatList != null){
            mGroupChatList.smoothScrollToPosition(0);
        }
        // If the message mentions the current user or "all", a summary is added at the top of the
        // @-me popup list. The early return adds it only once, even when several mentions match.
        List<AtPersonBean> atPerson = dynamicListBean.getAtPerson();
        if (atPerson == null){
            return;
        }
        for (AtPersonBean atPersonBean : atPerson) {
            String id = atPersonBean.getID();
            LogUtils.logi("ID"+id);
            if(MyConfig.userLogin.MineID.equals(id) || "all".equals(id)){
                AtMeDynamicBean atMeDynamicBean = new AtMeDynamicBean();
                atMeDynamicBean.AtPerson = dynamicListBean.getAtPerson();
                atMeDynamicBean.Content = dynamicListBean.getContent();
                atMeDynamicBean.DefCreateTimeStr = dynamicListBean.getCreateTimeStr();
                atMeDynamicBean.ID = dynamicListBean.getID();
                atMeDynamicBean.MineName = dynamicListBean.getRealName();
                atMeDynamicBean.MineID = dynamicListBean.getMineID();
                atMePopListAdapter.addData(0,atMeDynamicBean);
                return;
            }
        }
    }

    private void setGroupNotifyCount(List<String> groupID) {
    }

    /**
     * Builds a new bean from the getter values of every field, so each group's copy can get its
     * own GroupID and GroupName without changing the others. List fields such as images and
     * at-persons are passed as the getters return them, not copied here.
     */
    @NonNull
    private DynamicListBean copyDynamicListBean(DynamicListBean dynamicListBean) {
        return new DynamicListBean(dynamicListBean.getReceiveGroup(),
                dynamicListBean.getIsAdministrator(),
                dynamicListBean.getIsGroupHolder(), dynamicListBean.getIsAttention(),
                dynamicListBean.getExtraData(), dynamicListBean.getIsPartyMember(),
                dynamicListBean.getDeptName(), dynamicListBean.getMatterID(),
                dynamicListBean.getMatterName(), dynamicListBean.getMineHeadImage(),
                dynamicListBean.getGroupID(),dynamicListBean.getGroupName(),
                dynamicListBean.getImages(), dynamicListBean.getDefCreateTimeStr(),
                dynamicListBean.getCreateTimeStr(), dynamicListBean.getID(),
                dynamicListBean.getContent(), dynamicListBean.getMineID(),
                dynamicListBean.getType(),dynamicListBean.getMineName(),
                dynamicListBean.getMineSex(),dynamicListBean.getLikeCount(),
                dynamicListBean.getCommentCount(),dynamicListBean.getIsLike(),
                dynamicListBean.getRealName(),dynamicListBean.getAtPerson());
    }

    /**
     * 跳转到分组交流
     * @param groupID 要跳转的分组ID
     * @param id 要定位的消息ID
     */
    private void skipToChildGroup(String groupID, String id) {
        // Finds the message by ID in the target group's stored list. If found, it switches to that
        // group, scrolls the strip to it and the chat to the message's index, and marks that row
        // red. If the group is not in the strip, pos stays 0 and the first entry is opened.
        // Nothing happens when the group has no stored list or the ID is not in it.
        List<DynamicListBean> dynamicListBeen = mMQInfoList.get(groupID);
        if(dynamicListBeen != null){
            int j = dynamicListBeen.size();
            for(int i =0;i<j;i++){
                DynamicListBean listBean = dynamicListBeen.get(i);
                if(id.equals(listBean.getID())){
                    List<MyGroupBean> data = mChildGroupAdapter.getData();
                    int pos = 0;
                    int j2 = data.size();
                    for( int i2 =0; i2<j2;i2++){
                        MyGroupBean myGroupBean = data.get(i2);
                        if(groupID.equals(myGroupBean.getGroupID())){
                            pos = i2;
                            break;
                        }
                    }

                    LogUtils.logi("属于第几条"+i);
                    changeChildGroupEvent(pos);
                    mChildGroupList.smoothScrollToPosition(pos);
                    mGroupChatList.smoothScrollToPosition(i);
                    mGroupChatAdapter.setTitleColorRed(i);
                    break;
                }
            }
        }
    }

    /**
     * Moves the whole screen to the strip entry at position. The selection marks, input bar,
     * MyConfig.accentGroupData, title, matter state and adapter data all follow the chosen group,
     * so every later request that reads accentGroupData targets it.
     */
    private void changeChildGroupEvent(int position) {
        List<MyGroupBean> data1 = mChildGroupAdapter.getData();

        for (MyGroupBean myGroupBean : data1) {
            myGroupBean.setIsSelect(false);
        }

        MyGroupBean item = mChildGroupAdapter.getItem(position);
        String groupID = item.getGroupID();

        item.setIsSelect(true);
        mChildGroupAdapter.notifyDataSetChanged();

        setGroupStatus(item.getStatus());

        MyConfig.accentGroupData = item;
        String groupType = item.getGroupType();
        mToolbarTitle.setText(item.getGroupName());

        // Creates an empty list for a group seen for the first time, so the lookup below never
        // returns null.
        if(!mMQInfoList.containsKey(groupID)){
            mMQInfoList.put(groupID,new ArrayList<DynamicListBean>());
        }
        // The matter manager is reset and its history reloaded before mMatterID is read, so
        // mMatterID is the new group's default and not the previous group's.
        mGroupChatMatter.resetMatter();
        mGroupChatMatter.dbQueryMatterHistory();
        mMatterID = mGroupChatMatter.getDefaultMatterID();

        // Type "2" hides the toolbar buttons, @ list and matter bar and turns modules off. Other
        // types restore the icons and labels and load the matter list for the new group.
        if("2".equals(groupType)){
            mRightLayout.setVisibility(View.GONE);
            mAtMeListIcon.setVisibility(View.GONE);
            mRightLayout2.setVisibility(View.GONE);
            mGroupChatMatter.hintMatterLayout();
            isShowModule = false;
        }else{
            mRightLayout.setVisibility(View.VISIBLE);
            mAtMeListIcon.setVisibility(View.VISIBLE);
            mRightIcon.setImageResource(R.mipmap.group_info_icon);
            mRightText.setText("群资料");
            mRightLayout2.setVisibility(View.VISIBLE);
            mRightIcon2.setImageResource(R.mipmap.toolbar_matter);
            mRightText2.setText("事项");
            mGroupChatMatter.getMatterList(groupID,0);

            isShowModule = true;
        }

        List<DynamicListBean> dynamicListBeen1 = mMQInfoList.get(groupID);

        // Type "2" shows its stored list itself. Other types show a fresh copy, so edits made
        // through the adapter's data, such as filtrateMatter's clear and re-fill, do not reach
        // mMQInfoList. With no matter selected and nothing cached, the first page is fetched.
        if("2".equals(groupType)) {
            CommonUtils.setCreateTimeStr(dynamicListBeen1);
            mGroupChatAdapter.setNewData(dynamicListBeen1);
        }else{
            List<DynamicListBean> dynamicList = new ArrayList<>();
            dynamicList.addAll(dynamicListBeen1);
            CommonUtils.setCreateTimeStr(dynamicList);
            mGroupChatAdapter.setNewData(dynamicList);
            if(!TextUtils.isEmpty(mMatterID)){
                filtrateMatter();
            }else{
                if(dynamicList.isEmpty()){
                    getChatSession("");
                }
            }
        }

        mGroupChatAdapter.setGroupType(MyConfig.accentGroupData.getGroupType());
        // -1 matches no row, so this clears any red title. skipToChildGroup marks its own row
        // after this method returns, which is why it calls this first.
        mGroupChatAdapter.setTitleColorRed(-1);


        mGroupChatList.scrollToPosition(0);


        // This activity's own onEvent also receives event 1038 and sets the input hint to the
        // empty string posted here.
        mGroupNotifyCount.checkGroupChatNotify();
        EventBus.getDefault().post(new CommunityVoiceEvent<String>(1038,""));
    }

    /**
     * Fetches one page of the open group's messages older than oldID, or the newest page when
     * oldID is empty, limited to mMatterID. Type "2" pages are not added to the adapter; each
     * message is sorted into the per-group lists and the visible list is only refreshed. Other
     * types append the page to the adapter. An empty page ends load-more.
     */
    private void getChatSession(String oldID) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetWorkGroupDynamicInfoList");
        JSONObject params = new JSONObject();
        params.put("mineID",MyConfig.userLogin.MineID);
        params.put("groupID",MyConfig.accentGroupData.getGroupID());
        params.put("searchGroupID","");
        params.put("pageIndex",mCurrPage);
        params.put("oldID",oldID);
        params.put("matterID",mMatterID);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response ="+response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                String message = jsonCommonBean.Message;
                if(isSuccess){
                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
                    mDYnamicTotalCount = object.getInteger("TotalRows");
                    String list = object.getString("Data");
                    List<DynamicListBean> accentListBean = JSON.parseArray(list,DynamicListBean.class);

                    String groupType = MyConfig.accentGroupData.getGroupType();
                    if("2".equals(groupType)) {
                        for (DynamicListBean dynamicListBean : accentListBean) {
                            List<GroupListTabBean> receiveGroup = dynamicListBean.getReceiveGroup();
                            if(receiveGroup == null){
                                receiveGroup = new ArrayList<>();
                            }
                            // A message with no ReceiveGroup is appended to its own group's list
                            // and to that group's parent list, when those lists exist. Appending
                            // at the end fits because index 0 is the newest and this page is
                            // older.
                            if(receiveGroup.isEmpty()){
                                String groupId = dynamicListBean.getGroupID();
                                Map<String, GroupRelationBean> groupRelationList = mGroupRelationList.getGroupRelationList();
                                LogUtils.logi("groupRelationList ="+groupRelationList.toString());
                                GroupRelationBean groupRelationBean = mGroupRelationList.getGroupRelationFormID(groupId);
                                if(mMQInfoList.containsKey(groupId)){
                                    mMQInfoList.get(groupId).add(dynamicListBean);
                                }
                                if(groupRelationBean != null && mMQInfoList.containsKey(groupRelationBean.ParentGroupID)){
                                    mMQInfoList.get(groupRelationBean.ParentGroupID).add(dynamicListBean);
                                }
                            }else{
                                // For a message sent to several groups, each receiving group known
                                // to GroupRelationManager gets a copy labelled with just that
                                // group. One extra copy with the comma-joined IDs and names goes
                                // to the parent of the last known group. For example, receiving
                                // groups A and B under parent P give one copy each to A and B and
                                // a copy labelled "A,B" to P.
                                DynamicListBean groupChat = copyDynamicListBean(dynamicListBean);
                                StringBuilder parentGroupIDs = new StringBuilder();
                                StringBuilder parentGroupName = new StringBuilder();
                                String parentGroupID = "";
                                for (GroupListTabBean groupListTabBean : receiveGroup) {
                                    String groupID = groupListTabBean.getGroupID();
                                    String groupName = groupListTabBean.getGroupName();
                                    Map<String, GroupRelationBean> groupRelationList = mGroupRelationList.getGroupRelationList();
                                    LogUtils.logi("groupRelationList ="+groupRelationList.toString());
                                    if(mGroupRelationList.hasGroup(groupID)){
                                        LogUtils.logi("有群");
                                        parentGroupIDs = parentGroupIDs.append(",").append(groupID);
                                        parentGroupName = parentGroupName.append(",").append(groupName);

                                        DynamicListBean dynamicList = copyDynamicListBean(dynamicListBean);
                                        dynamicList.setGroupName(groupName);
                                        dynamicList.setGroupID(groupID);
                                        GroupRelationBean groupRelationBean = mGroupRelationList.getGroupRelationFormID(groupID);
                                        if(groupRelationBean != null){
                                            parentGroupID =groupRelationBean.ParentGroupID;
                                        }

                                        LogUtils.logi(""+mMQInfoList.toString()+" groupID ="+groupID);
                                        LogUtils.logi("有群2"+mMQInfoList.containsKey(groupID));
                                        if(mMQInfoList.containsKey(groupID)){
                                            mMQInfoList.get(groupID).add(dynamicList);
                                        }
                                    }
                                }
                                // Both joins start with a leading comma, which is removed here, so
                                // ",A,B" becomes "A,B".
                                if(parentGroupName.length()>0){
                                    parentGroupName.deleteCharAt(0);
                                }
                                if(parentGroupIDs.length()>0){
                                    parentGroupIDs.deleteCharAt(0);
                                }

                                groupChat.setGroupName(parentGroupName.toString());
                                groupChat.setGroupID(parentGroupIDs.toString());
                                if(mMQInfoList.containsKey(parentGroupID)){
                                    mMQInfoList.get(parentGroupID).add(groupChat);
                                }
                            }
                        }
                    }

                    if("2".equals(MyConfig.accentGroupData.getGroupType())) {
                        List<DynamicListBean> data = mGroupChatAdapter.getData();
                        LogUtils.logi("data ="+data.toString());
                        CommonUtils.setCreateTimeStr(mGroupChatAdapter.getData());
                        mGroupChatAdapter.notifyDataSetChanged();
                    }else{
                        CommonUtils.setCreateTimeStr(accentListBean);
                        mGroupChatAdapter.addData(accentListBean);
                    }

                    // Load-more ends as soon as a page comes back empty; any non-empty page leaves
                    // it open for another request.
                    if(accentListBean.size() == 0){
                        mGroupChatAdapter.loadMoreEnd();
                    }else{
                        mGroupChatAdapter.loadMoreComplete();
                    }
                }else{
                    Toast.makeText(ChatSessionActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends Integer.MAX_VALUE as pageSize. The reply replaces the whole popup list, including
     * entries that setMessageToGroup added locally.
     */
    private void getAtMeDynamicInfoList(){
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetAtMeDynamicInfoList");
        JSONObject params = new JSONObject();
        params.put("groupID",MyConfig.accentGroupData.getGroupID());
        params.put("mineID",MyConfig.userLogin.MineID);
        params.put("pageSize",Integer.MAX_VALUE);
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
     * Finishes the activity only when the server reports success. The server's message is shown as
     * a toast either way.
     */
    private void dissolveWorkGroup(String groupID) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/DissolveWorkGroup");
        JSONObject params = new JSONObject();
        params.put("groupID",groupID);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {

            @Override
            public void onResponse(String response) {
                LogUtils.logi("resp"+response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response,JsonCommonBean.class);
                if(jsonCommonBean.IsSuccess){
                    LogUtils.logi("res1");
                    Toast.makeText(ChatSessionActivity.this,jsonCommonBean.Message,Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(ChatSessionActivity.this,jsonCommonBean.Message,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Dims the window to 0.7 while the @ popup is open; the popup's dismiss listener restores it
     * through setBackgroundLight.
     */
    private void setBackgroundDark() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.7f;
        window.setAttributes(lp);
    }

    @OnClick(R.id.toolbarRightLayout)
    void  groupInfo(){
        Intent intent = new Intent(this, GroupInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the matter list screen from the second toolbar button.
     */
    @OnClick(R.id.toolbarRightLayout2)
    void groupMember(){
        Intent intent = new Intent(this,MatterListActivity.class);
        startActivity(intent);
    }

    /**
     * Also called after an image is sent, a matter is created, or a mention is picked for the main
     * input. Each of these toggles the pager rather than forcing it closed.
     */
    @OnClick(R.id.iv_input_moreBtn)
    public void changeMoreLayoutStatus(){
        LogUtils.logi("changeMoreLayoutStatus"+mModuleLayout.getVisibility());

        if(mModuleLayout.getVisibility() == View.VISIBLE){
            mModuleLayout.setVisibility(View.GONE);
        }else{
            mModuleLayout.setVisibility(View.VISIBLE);
            LogUtils.logi("顯示");
        }
    }

    /**
     * Shows or hides the child-group strip and swaps the arrow icon to match the new state.
     */
    @OnClick(R.id.iv_gourpChat_switchChildGroupBtn)
    public void switchChildGroup(){
        if(mChildGroupLayout.getVisibility() == View.VISIBLE){
            mChildGroupLayout.setVisibility(View.GONE);
            mSwitchBtn.setImageResource(R.mipmap.child_group_open);
        }else{
            mChildGroupLayout.setVisibility(View.VISIBLE);
            mSwitchBtn.setImageResource(R.mipmap.child_group_pickup);
        }
    }

    /**
     * Opens the editor for the first strip entry of group type "2". In a type "2" chat this is the
     * parent group, which init places first.
     */
    @OnClick(R.id.btn_childGroup_edit)
    void editWorkGroup(){
        List<MyGroupBean> data = mChildGroupAdapter.getData();
        LogUtils.logi("data ="+data.toString());
        MyGroupBean bean = null;
        for (MyGroupBean myGroupBean : data) {
            LogUtils.logi("群ID  "+myGroupBean.getGroupID());
            if("2".equals(myGroupBean.getGroupType())){
                LogUtils.logi("找到群");
                bean = myGroupBean;
                break;
            }
        }

        LogUtils.logi("bean ="+bean.toString());
        Intent intent = new Intent(this,EditWorkGroupActivity.class);
        intent.putExtra("ID",bean.getGroupID());
        intent.putExtra("bean",bean);
        startActivity(intent);
    }

    /**
     * atMe动态列表
     */
    @OnClick(R.id.ll_groupchat_atList)
    public void showAtList() {
        // The list is requested before the popup opens, so its rows fill in when the reply
        // arrives. The popup drops below the second icon, offset by -30 and 30 and aligned right.
        getAtMeDynamicInfoList();
        setBackgroundDark();
        atMePopList.smoothScrollToPosition(0);
        mAtMeListIcon.setVisibility(View.GONE);
        mAtMeListIcon2.setVisibility(View.VISIBLE);
        mAtMePopup.showAsDropDown(mAtMeListIcon2,-30,30,Gravity.RIGHT);
    }

    /**
     * Each mention range becomes an AtPersonBean holding the member ID, start offset and length; a
     * mention from 5 to 12 gives start 5 and length 7. Empty input sends nothing. The text is
     * cleared before the matter membership check runs.
     */
    @OnClick(R.id.ll_input_send)
    public void sendMessage(){
        String input = mInput.getText().toString();
        ArrayList<MentionEditText.Range> rangeList = mInput.getRangeList();
        ArrayList<AtPersonBean> atPerson = new ArrayList<>();
        for (MentionEditText.Range range : rangeList) {
            atPerson.add(new AtPersonBean(range.id,range.from,range.to- range.from));
        }

        if(!TextUtils.isEmpty(input)){
            mInput.setText("");
            if(mGroupChatMatter.canSendMatterMsg()){
                sumbitAccent("1", input, atPerson,null);
            }else{
                ToastUtils.showShortToast("非该事项成员");
            }
        }
    }


    /**
     * Handles events from other screens and helpers on the main thread, so each case can update
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();// 状态码
        String eventSource = event.getEventSource();
        switch (eventCode) {
            // The ID is recorded before merging; setMessageToGroup adds it again, which the set
            // ignores.
            case CommunityVoiceEvent.ADD_NEW_DYNAMIC:
                IMInfoBean imInfoBean = (IMInfoBean) event.getObj();
                LogUtils.logi("dynamicListBean ="+imInfoBean.toString());
                DynamicListBean dynamicListBean = JSONObject.parseObject(imInfoBean.getMessage(), DynamicListBean.class);
                String dynamicID = dynamicListBean.getID();
                if(mIMMessageIDs.contains(dynamicID)){
                    LogUtils.logi("IM消息拦截");
                }else{
                    mIMMessageIDs.add(dynamicID);
                    setMessageToGroup(imInfoBean.getSessionID(),dynamicListBean);// 存入群聊数据中
                }
                break;
            case CommunityVoiceEvent.REFRESH_COMMENT:
                mGroupChatAdapter.upDataComment((String) event.getObj(),(String)event.getObj2());
                break;
            case CommunityVoiceEvent.DISSOLVE_WORK_GROUP:
                dissolveWorkGroup((String) event.getObj());
                break;
            case CommunityVoiceEvent.DISSOLVE_GROUP:
                finish();
                break;
            // Picker results are routed by source tag: "groupChat" goes to the main input and
            // "reply" to the reply box. When the @ module opened the picker (atTrigger 11), the
            // "@" is appended first with isInputAt cleared, so the input's mention listener does
            // not reopen the picker.
            case CommunityVoiceEvent.SELECT_GROUP_MEMBER:
                String className = getClass().getName();
                GroupMemberBean item = (GroupMemberBean) event.getObj();
                if((className + "groupChat").equals(eventSource)){
                    if(atTrigger == 11){
                        isInputAt = false;// 避免在监听中再次触发@Person
                        mInput.append("@");
                        isInputAt = true;
                    }
                    mInput.mentionUser(item.getMineID(),item.getRealName()+" ");
                    changeMoreLayoutStatus();
                }else if((className + "reply").equals(eventSource)){
                    mReplyContent.mentionUser(item.getMineID(),item.getRealName()+" ");
                }
                break;
            // Sets the input hint to the event's string; changeChildGroupEvent posts an empty one.
            case 1038:
                String hint = (String)event.getObj();
                mInput.setHint(hint);
                break;
            // Replaces the module gate with the event's Boolean payload.
            case 1039:
                isShowModule = (boolean) event.getObj();
                break;
            // With a matter selected, the loaded list is filtered to that matter. With none, the
            // open group's stored list and the adapter are both replaced by one new empty list,
            // and the newest page is fetched again.
            case 1040:
                String matterID = mGroupChatMatter.getMatterID();
                LogUtils.logi("matterID ="+matterID);
                if(!TextUtils.isEmpty(matterID)){
                    mMatterID = matterID;
                    LogUtils.logi("matterID ="+matterID);
                    filtrateMatter();
                }else{
                    mMatterID = "";
                    List<DynamicListBean> dynamicList = new ArrayList<>();
                    mGroupChatAdapter.setNewData(dynamicList);
                    mMQInfoList.put(MyConfig.accentGroupData.getGroupID(),dynamicList);
                    getChatSession("");
                }
                break;
            // createMatter posts this after success. Any active matter filter is cleared, then the
            // matter list for the open group is reloaded.
            case 1041:
                if(!TextUtils.isEmpty(mGroupChatMatter.getMatterID())){
                    mGroupChatMatter.resetFiltrate();
                }
                mGroupChatMatter.resetMatter();
                mGroupChatMatter.getMatterList(MyConfig.accentGroupData.getGroupID(),0);
                break;
            // Only events whose source is this class's name are handled, and events from other
            // sources are ignored.
            case CommunityVoiceEvent.INPUT_MODULE_CLICK:
                if(eventSource.equals(getClass().getName())){
                    String moduleCode = (String) event.getObj();
                    PluginModuleBean moduleBean = (PluginModuleBean) event.getObj2();
                    onModuleClick(moduleCode,moduleBean);
                }
                break;
            case CommunityVoiceEvent.VIEWPAGE_MEASURE:
                if(eventSource.equals(getClass().getName())){
                    LogUtils.logi("設置高度");
                    mModuleLayout.setVisibility(View.GONE);
                }
                break;
            // Applies a group status change pushed from elsewhere, using the same rule as
            // setGroupStatus.
            case CommunityVoiceEvent.SET_GROUP_STATUS:
                int status = (int) event.getObj();
                setGroupStatus(status);
                break;
        }
    }

    /**
     * Only status 0 shows the input bar, the same rule init applies when the screen opens.
     */
    private void setGroupStatus(int status) {
        if(status == 0){
            mInputLayout.setVisibility(View.VISIBLE);
        }else{
            mInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only loaded messages whose MatterID equals the selected matter, clearing and refilling
     * the adapter's data list in place. With fewer than 4 left, it requests more messages older
     * than the oldest one kept, or the newest page when none are left. For example, 2 matches
     * request messages older than the second match. Callers check that a matter is selected first.
     */
    private void filtrateMatter() {
        List<DynamicListBean> data = mGroupChatAdapter.getData();
        mMatterID = mGroupChatMatter.getMatterID();
        LogUtils.logi("data ="+data.toString());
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
            if(size == 0){
                oldID = "";
            }else{
                oldID = filtrateData.get(size-1).getID();
            }
            getChatSession(oldID);
        }
    }


    /**
     * Row for an @-me entry showing the name, the time, and content with mentions styled by
     * StringUtils.initAtPerson.
     */
    private class AtMePopListAdapter extends BaseQuickAdapter<AtMeDynamicBean,BaseViewHolder>{

        public AtMePopListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        /**
         * The content view is both a child click target and given LinkMovementMethod so links in
         * the spans respond. A row tap or a content tap both open the chat records.
         */
        @Override
        protected void convert(BaseViewHolder helper, AtMeDynamicBean item) {
            helper.setText(R.id.tv_atMe_name,item.MineName)
                    .setText(R.id.tv_atMe_time,item.DefCreateTimeStr)
                    .addOnClickListener(R.id.tv_atMe_content);
            SpannableString contentString = StringUtils.initAtPerson(item.AtPerson, item.Content);

            TextView content = helper.getView(R.id.tv_atMe_content);
            content.setText(contentString);
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Sends the current user and open group in the URL query string. The clicked row is kept as an
     * object so it can be found again when the reply comes back.
     */
    private void DynamicLike(final String mineID, final String dynamicInfoID, final int position) {
        final DynamicListBean likeItem = mGroupChatAdapter.getItem(position);
        String mParmas = String.format("?mineID=%s&dynamicInfoID=%s&groupID=%s",
                MyConfig.userLogin.MineID, dynamicInfoID,MyConfig.accentGroupData.getGroupID());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/Like").concat(mParmas);
        LogUtils.logi("path ="+path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                if(isSuccess){
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    // IsLike 1 or 0 updates the clicked message wherever it now is; any other value
                    // leaves it unchanged. LikeCount must be numeric text.
                    int isLike = returnData.getIntValue("IsLike");
                    String likeCount = returnData.getString("LikeCount");
                    // New messages inserted at index 0 can shift the row while the request is in
                    // flight, so it is located again by indexOf. If the row is no longer present,
                    // the reply is dropped.
                    int likePosition = mGroupChatAdapter.getData().indexOf(likeItem);
                    if (likePosition < 0) {
                        return;
                    }
                    if(isLike == 1){
                        changeAdapterLikeInfo(likeCount, likePosition,1);
                    }else if(isLike == 0){
                        changeAdapterLikeInfo(likeCount, likePosition,0);
                    }
                }else{
                    Toast.makeText(ChatSessionActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Parses likeCount as an integer, sets IsLike to the flag, and redraws only that one row.
     */
    private void changeAdapterLikeInfo(String likeCount, int position,int flag) {
        DynamicListBean item = mGroupChatAdapter.getItem(position);
        item.setLikeCount(Integer.valueOf(likeCount));
        if(flag == 0){
            item.setIsLike(0);
        }else if(flag == 1){
            item.setIsLike(1);
        }
        mGroupChatAdapter.notifyItemChanged(position);
    }

    /**
     * Code 1000 carries group IDs and an already-parsed message. An unseen message is merged, then
     * whetherReadOffline is called for the open group. Code 2000 carries text that is shown as a
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessage(RabbitMQEvent event){
        if(event.getEventCode() == 1000){
            List<String> groupIDs = (List<String>) event.getObj();
            DynamicListBean dynamicListBean = (DynamicListBean) event.getObj2();
            String dynamicID = dynamicListBean.getID();
            if(mIMMessageIDs.contains(dynamicID)){
                LogUtils.logi("IM消息拦截");
            }else{
                setMessageToGroup(groupIDs,dynamicListBean);// 存入群聊数据中
                mGroupNotifyCount.whetherReadOffline(MyConfig.accentGroupData.getGroupID());
            }
        }else if(event.getEventCode() == 2000){
            String content = (String) event.getObj();
            ToastUtils.showShortToast(content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logi("resultCode ="+resultCode);
        // -1 is Activity.RESULT_OK. Any other result code goes to the else branch.
        if (resultCode == -1) {
            LogUtils.logi("requestCode ="+requestCode);
            switch (requestCode) {
                case Constants.REQUEST_IMAGE:
                    // 添加图片
                    String imgPath = (String) ImageUtils.obtainResult(data).get(0);
                    if(mGroupChatMatter.canSendMatterMsg()){
                        // GIFs that FileOperationsUtils.sizeGreater500mGIF reports as too large
                        // are refused before anything is sent.
                        if(FileOperationsUtils.sizeGreater500mGIF(imgPath)){
                            ToastUtils.showShortToast("不支持大于2M的GIF图");
                            return;
                        }
                        sumbitAccent("2",imgPath,null,null);
                        changeMoreLayoutStatus();
                    }else{
                        ToastUtils.showShortToast("非该事项成员");
                    }

                    break;
                case Constants.OPEN_CAMEAR:
                    // 相机
                    LogUtils.logi("cameraFilePath ="+cameraFilePath);
                    // SEND_GROUPCHAT_IMAGE is posted with the photo path before the matter
                    // membership check runs.
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.SEND_GROUPCHAT_IMAGE,cameraFilePath));
                    if(mGroupChatMatter.canSendMatterMsg()){
                        sumbitAccent("2",cameraFilePath,null,null);
                        changeMoreLayoutStatus();
                    }else{
                        ToastUtils.showShortToast("非该事项成员");
                    }
                    break;

                default:
            }

        } else {
            // When the camera result is not OK, any file already at cameraFilePath is deleted.
            if (requestCode == Constants.OPEN_CAMEAR) {
                File file = new File(cameraFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * With fewer than 4 loaded messages load-more ends. Otherwise the last index, the oldest
     * message because index 0 is the newest, gives oldID for the next page. For example, 20 loaded
     * messages use the ID at index 19.
     */
    private void loadMore() {
        List<DynamicListBean> dynamicListBeen = mGroupChatAdapter.getData();
        if(dynamicListBeen.size()<4){
            mGroupChatAdapter.loadMoreEnd();
        }else{
            String oldID = "";
            if(dynamicListBeen != null){
                oldID = dynamicListBeen.get(dynamicListBeen.size()-1).getID();
            }
            getChatSession(oldID);
        }

    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate, so this activity gets no
     * events after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
