/*
 * Shows one community member's profile page: two list headers with name, signature, avatar,
 * follower and following counts and follow, chat and apply buttons, above a paged list of that
 * member's posts. onCreate reads the member ID from the Intent, init wires the toolbar, adapter,
 * headers and listeners, and then getDynamicInfo requests page 1. Its first successful reply also
 * carries the profile, which fills the headers through initMineInfo and decides whether the
 * blacklist view applies. Later pages come from loadMore, and a deletion reloads page 1 with
 * isPullRefresh so the reply replaces the list. Follow, like and blacklist results are posted on
 * EventBus, and onAccentEvent applies follow and comment changes back to the buttons and adapter.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.DynamicListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.AccentMineBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.OldAccentMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.db.CommunityVoiceHistory;
import cn.com.torvivex.rlinfoplatform.db.DateBaseUtil;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户主页动态页
 */
public class UserDynamicActivity extends BaseCommunityReplyActivity {

    @BindView(R.id.tv_toolbarTitle)
    TextView mToolbarTitle;
    /**
     * Follow state of the viewed member, 0 for not followed and 1 for followed. DynamicAttention
     * posts this value from before the toggle, and onAccentEvent flips it when the matching event
     * comes back.
     */
    private int mAttention;
    private AccentMineBean mUserMineBean;
    /**
     * Empty view swapped in by setDefriendStatus while either side has blacklisted the other;
     * mListEmptyView is the normal empty view that resetDefriendStatus puts back.
     */
    private TextView mDefriendHint;
    private View mListEmptyView;
    /**
     * isDefriend means the current user blacklisted the viewed member, isBeDefriend means the
     * reverse; the post list stays hidden while either is true.
     */
    private boolean isDefriend = false;
    private boolean isBeDefriend = false;
    private boolean isSelfDynamic;
    /**
     * Holds the data list that setDefriendStatus took out of the adapter, so resetDefriendStatus
     * can show it again without a new request; null until a blacklist view has been shown.
     */
    private List<DynamicListBean> mTempList;

    /**
     * Looked up in init from the inflated header view rather than through ButterKnife.bind, which
     * only scans the activity layout.
     */
    TextView mDeptName;
    CircleImageView mHeadImg;
    TextView mUserName;
    TextView mAutograph;
    private ImageView mPrivateChat;
    private TextView mApplyAttention;
    private TextView mAttentionBtn;
    private ActionSheetDialog mDialog;
    @BindView(R.id.rv_userDynamic_list)
    RecyclerView mDynamicList;
    private DynamicListAdapter mAdapter;
    @BindView(R.id.ll_userDynamic_countLayout)
    LinearLayout mCountLayout;
    /**
     * Count views from the activity layout; initMineInfo always writes the raw numbers here, while
     * the second-header copies may show "-" instead.
     */
    @BindView(R.id.tv_userDynamic_dynamicInfoCount)
    TextView mDynamicInfoCount;
    @BindView(R.id.tv_userDynamic_beAttentionCount)
    TextView mBeAttentionCount;
    @BindView(R.id.tv_userDynamic_attentionCount)
    TextView mAttentionCount;
    /**
     * Follower and following counts inside the second header. Their text "-" doubles as the flag
     * MyListener checks before opening a member list.
     */
    private TextView mAttentionCount2;
    private TextView mBeAttentionCount2;
    @BindView(R.id.iv_userDynamic_attention)
    ImageView mAttentionImg;
    private ImageView mAttentionImg2;
    @BindView(R.id.tv_userDynamic_attention)
    TextView mAttentionText;
    private TextView mAttentionText2;
    private LinearLayout mAttentionBtn2;

    /**
     * 1-based page index sent as pageIndex. loadMore advances it and rolls it back when past the
     * last page, and DeleteDynamic resets it to 1.
     */
    private int mCurPage = 1;
    /**
     * TotalRows from the last successful reply; loadMore derives the page count from it, assuming
     * ten rows a page.
     */
    private int mTotalCount = 1;
    private String mSearchMineID;
    private String mSearchGroupID;
    /**
     * When true, the next reply replaces the adapter data instead of appending to it; cleared as
     * soon as it is applied.
     */
    private boolean isPullRefresh = false;
    /**
     * True only until the first successful reply, so the profile (Mine) is requested and applied
     * once per activity instance; later pages and the reload after a delete skip it.
     */
    private boolean isNeedExtendMessage = true;
    /**
     * IsBeAttention of the viewed member, taken from the profile; setBtnGray shows private chat
     * only when it is 1.
     */
    private int isBeAttention;

    /**
     * Resource values injected by ButterKnife.bind in onCreate, dimensions in pixels, used to
     * style mDefriendHint and the hidden counts.
     */
    @BindDimen(R.dimen.dimen_45dp)
    int mDimen45dp;
    @BindDimen(R.dimen.text_size_14)
    int mTextSize14;
    @BindColor(R.color.text_color1)
    int mTextColor1;
    @BindColor(R.color.text_color2)
    int mTextColor2;

    /**
     * Binds views and registers for EventBus, then reads the extras isMineDynamic, ID (the member
     * shown) and groupId. init must run after these are set, since it compares mSearchMineID with
     * the logged-in MineID.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        isSelfDynamic = intent.getBooleanExtra("isMineDynamic", false);
        mSearchMineID = intent.getStringExtra("ID");
        // An empty ID keeps the equals calls on mSearchMineID in init and onAccentEvent from
        // failing on null.
        if (mSearchMineID == null) {
            mSearchMineID = "";
        }
        mSearchGroupID = intent.getStringExtra("groupId");
        if (mSearchGroupID == null) {
            // Without a groupId extra the current community group is used.
            mSearchGroupID = MyConfig.accentGroupData.getGroupID();
        }
        init();
    }

    /**
     * Builds the whole screen in one pass and ends by requesting the first page, so the header
     * views exist before the reply reaches initMineInfo.
     */
    private void init() {
        initToolbar("");
        setRightImgAndText(R.mipmap.search_icon, "搜索");
        // The search button opens SearchResultActivity limited to the Dynamic type and to this
        // member's ID, with flags asking it to show only the post list.
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(UserDynamicActivity.this, SearchResultActivity.class);
                ArrayList<String> types = new ArrayList<>();
                types.add("Dynamic");
                intent.putExtra("type", types);
                intent.putExtra("ID", mSearchMineID);
                intent.putExtra("boolean", true);
                intent.putExtra("isJustShowDynamicList", true);
                startActivity(intent);
            }
        });

        // The more menu exists only on other members' pages. It offers report and a blacklist
        // toggle whose label follows isDefriend at the moment the menu is opened.
        if (!mSearchMineID.equals(MyConfig.userLogin.MineID)) {
            setRightImgAndText2(R.mipmap.toolbar_more_icon, "更多");
            getRightImgView2().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String hint;
                    if (isDefriend) {
                        hint = "移出黑名单";
                    } else {
                        hint = "拉黑";
                    }
                    // A new sheet is built on every tap, so the blacklist label always matches the
                    // current isDefriend.
                    mDialog = new ActionSheetDialog(UserDynamicActivity.this);
                    mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                    mDialog.setTitle("请选择你需要的操作");
                    mDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    //举报
                                    toComplainActivity();
                                }
                            });
                    mDialog.addSheetItem(hint, ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    defriendUser();
                                }
                            });
                    mDialog.show();
                }
            });
        }

        // Outlined button shapes with a 1dp stroke scaled by screen density; for example density
        // 3.0 gives a 3px stroke.
        float density = RLIApplication.getMetrics().density;
        mRedBtnShape = new GradientDrawable();
        red = Color.parseColor("#FC5C37");
        mRedBtnShape.setStroke((int) (1 * density), red);
        mRedBtnShape.setCornerRadius(5);

        mGrayBtnShape = new GradientDrawable();
        gray = Color.parseColor("#B6BDB2");
        mGrayBtnShape.setStroke((int) (1 * density), gray);
        mGrayBtnShape.setCornerRadius(5);

        mAdapter = new DynamicListAdapter(R.layout.item_dynamic_list);

        // One handler for the clickable children of a post row; it dispatches on the view ID and
        // reads the row bean at position.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                int id = view.getId();
                LogUtils.logi("id =" + id);
                // position indexes the adapter's data list, the same index DynamicLike and
                // changeAdapterLikeInfo use to update the row.
                final DynamicListBean item = (DynamicListBean) mAdapter.getItem(position);
                List<String> imageUrl = item.getImages();
                if (imageUrl == null) {
                    imageUrl = new ArrayList<>();
                }

                final String dynamicInfoID = item.getID();
                switch (id) {
                    //进入详情页
                    case R.id.tv_dynamic_content: {
                        Intent intent = new Intent(UserDynamicActivity.this, DynamicDetailActivity.class);
                        intent.putExtra("ID", item.getID());
                        startActivity(intent);
                        break;
                    }
                    //点赞
                    case R.id.iv_dynamic_like:
                        String mineID = item.getMineID();
                        DynamicLike(mineID, dynamicInfoID, position);
                        break;
                    //评论
                    case R.id.iv_dynamic_reply:
                        showInput(dynamicInfoID);
                        //向下滑一格，判断当前位置，方便展示评论列表
                        smoothMoveToPosition(mDynamicList, position + 1);
                        break;
                    //更多
                    case R.id.iv_dynamic_more:
                        // On the user's own page the menu offers only delete, behind a confirm
                        // dialog; on another member's page it offers report and a follow toggle.
                        if (mSearchMineID.equals(MyConfig.userLogin.MineID)) {
                            mDialog = new ActionSheetDialog(UserDynamicActivity.this);
                            mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                            mDialog.setTitle("请选择你需要的操作");
                            mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(UserDynamicActivity.this);
                                            builder.setMessage("确定删除此动态？");
                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    DeleteDynamic(dynamicInfoID);
                                                }
                                            });
                                            builder.setNegativeButton("取消", null);
                                            builder.show();
                                        }
                                    });
                            mDialog.show();
                        } else {
                            // The label follows the row's IsAttention: 0 gives follow, 1 gives
                            // unfollow, and any other value leaves the label empty.
                            String attentionTip = "";
                            int attention = item.getIsAttention();
                            if (attention == 0) {
                                attentionTip = "关注";
                            } else if (attention == 1) {
                                attentionTip = "取消关注";
                            }
                            mDialog = new ActionSheetDialog(UserDynamicActivity.this);
                            mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                            mDialog.setTitle("请选择你需要的操作");
                            mDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(UserDynamicActivity.this, ComplainDynamicActivity.class);
                                            intent.putExtra("bean", item);
                                            intent.putExtra("type", ComplainDynamicActivity.COMPLAIN_TYPE_DYNAMIC);
                                            startActivity(intent);
                                        }
                                    });
                            mDialog.addSheetItem(attentionTip, ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The request is built from mSearchMineID, not from
                                            // the row bean's MineID.
                                            DynamicAttention();
                                        }
                                    });
                            mDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Tapping anywhere else on a row also opens that post's detail page.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final DynamicListBean dynamicListBean = mAdapter.getItem(position);

                //点击进入详情页单独显示
                Intent intent = new Intent(UserDynamicActivity.this, DynamicDetailActivity.class);
                intent.putExtra("ID", dynamicListBean.getID());
                startActivity(intent);
            }
        });

        // BaseQuickAdapter calls this when the list nears its end; loadMore decides whether
        // another page exists.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mDynamicList);

        mDynamicList.setAdapter(mAdapter);
        mDynamicList.setLayoutManager(new LinearLayoutManager(this));
        mDynamicList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.LayoutManager layoutManager = mDynamicList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.LayoutManager layoutManager = mDynamicList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });

        // One MyListener instance serves every header button and dispatches on the view ID.
        MyListener listener = new MyListener();
        LayoutInflater inflater = LayoutInflater.from(this);
        // First header: avatar, name, signature, department and the follow, private chat and apply
        // buttons.
        View headView = inflater.inflate(R.layout.voice_userinfo_toplayout, null);
        mHeadImg = (CircleImageView) headView.findViewById(R.id.iv_mine_headImg);

        // The avatar opens the full image only after initMineInfo has stored a non-empty URL in
        // the tag; before that, or with no avatar, a tap does nothing.
        mHeadImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String url = (String) v.getTag(R.id.tag_img_url);
                LogUtils.logi("url =" + url);
                if (url != null) {
                    Intent intent = new Intent(UserDynamicActivity.this, ImgDetailActivity.class);
                    intent.putExtra("ImgPath", url);
                    startActivity(intent);
                }
            }
        });

        mUserName = (TextView) headView.findViewById(R.id.tv_mine_name);
        mAutograph = (TextView) headView.findViewById(R.id.tv_mine_autograph);
        mDeptName = (TextView) headView.findViewById(R.id.iv_mine_deptName);
        headView.findViewById(R.id.toolbar_right_smallIcon);
        headView.findViewById(R.id.toolbar_right_smallText);
        mPrivateChat = (ImageView) headView.findViewById(R.id.iv_userDynamic_privateChat);
        mPrivateChat.setOnClickListener(listener);
        mApplyAttention = (TextView) headView.findViewById(R.id.tv_userDynamic_applyAttention);
        mApplyAttention.setOnClickListener(listener);
        mAttentionBtn = (TextView) headView.findViewById(R.id.tv_userDynamic_attention);
        // The background comes from ProjectDifferenceManager; setBtnGray and setBtnRed later cast
        // it to GradientDrawable and recolour it in place.
        mAttentionBtn.setBackground(ProjectDifferenceManager.getAttentionBtnBg(this));
        // The follow button is hidden on the user's own page.
        if (mSearchMineID.equals(MyConfig.userLogin.MineID)) {
            mAttentionBtn.setVisibility(View.GONE);
        }
        mAttentionBtn.setOnClickListener(listener);

        mAdapter.addHeaderView(headView);

        // Second header: follower and following counts that open member lists, and a second follow
        // button that is hidden on the user's own page.
        View headView2 = inflater.inflate(R.layout.voice_userinfo_toplayout2, null);
        mBeAttentionCount2 = (TextView) headView2.findViewById(R.id.tv_userDynamic_beAttentionCount2);
        mAttentionCount2 = (TextView) headView2.findViewById(R.id.tv_userDynamic_attentionCount2);
        mAttentionBtn2 = (LinearLayout) headView2.findViewById(R.id.ll_userDynamic_attention2);
        mAttentionImg2 = (ImageView) headView2.findViewById(R.id.iv_userDynamic_attention2);
        mAttentionText2 = (TextView) headView2.findViewById(R.id.tv_userDynamic_attention2);
        if (MyConfig.userLogin.MineID.equals(mSearchMineID)) {
            mAttentionBtn2.setVisibility(View.GONE);
        }
        headView2.findViewById(R.id.ll_userDynamic_attention2).setOnClickListener(listener);
        headView2.findViewById(R.id.ll_userDynamic_beAttentionCount2).setOnClickListener(listener);
        headView2.findViewById(R.id.ll_userDynamic_attentionCount2).setOnClickListener(listener);
        mAdapter.addHeaderView(headView2);

        // Two empty views are kept, the normal one and the blacklist hint, and setDefriendStatus
        // and resetDefriendStatus swap between them.
        mListEmptyView = getLayoutInflater().inflate(R.layout.list_empty_view, null);
        mDefriendHint = new TextView(this);
        mDefriendHint.setText("已添加至黑名单，双方将不再接收消息及动态");
        mDefriendHint.setPadding(0, mDimen45dp, 0, 0);
        mDefriendHint.setGravity(Gravity.CENTER_HORIZONTAL);
        mDefriendHint.setTextColor(mTextColor2);
        mDefriendHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize14);

        mAdapter.setEmptyView(mListEmptyView);
        // Keeps both headers visible when the list is empty, so the profile still shows above the
        // empty view.
        mAdapter.setHeaderAndEmpty(true);
        addSubmitBtnWatcher();
        // First request: page 1 with the profile, appended to the still-empty adapter.
        getDynamicInfo();
    }

    /**
     * Sends the blacklist toggle for the viewed member; the same endpoint serves both adding and
     * removing, and the local flags flip only when the server reports success.
     */
    private void defriendUser() {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/Defriend");
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("beMineID", mSearchMineID);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String s) {
                LogUtils.logi("response =" + s);
                JsonCommonBean commonBean = JSONObject.parseObject(s, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    //保存拉黑信息
                    if (isDefriend) {
                        isDefriend = false;
                        if (!isBeDefriend) {
                            //恢复正常显示
                            resetDefriendStatus();
                        }
                    } else {
                        isDefriend = true;
                        setDefriendStatus();
                    }
                    // Other screens learn of the change through the DEFRIEND event.
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(CommunityVoiceEvent.DEFRIEND));
                } else {
                    // On failure the server Message is shown and the flags stay as they were.
                    Toast.makeText(UserDynamicActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does nothing until mUserMineBean is loaded. Without a parsable ExtraData object the
     * community name is left empty.
     */
    private void toComplainActivity() {
        if (mUserMineBean == null) {
            return;
        }
        // Builds a DynamicListBean from the profile so the complaint screen, which takes a bean,
        // can describe a user instead of a post; COMPLAIN_TYPE_USER tells it which.
        final DynamicListBean item = new DynamicListBean();
        item.setMineID(mUserMineBean.getMineID());
        item.setMineName(mUserMineBean.getName());
        item.setMineSex(mUserMineBean.getSex());
        item.setMineHeadImage(mUserMineBean.getHeadImage());
        String extraData = mUserMineBean.getExtraData();
        JSONObject jsonObject = JSONObject.parseObject(extraData);
        String communityName = jsonObject == null ? null : jsonObject.getString("CommunityName");
        item.setDeptName(communityName);
        item.setRealName(mUserMineBean.getRealName());
        Intent intent = new Intent(UserDynamicActivity.this, ComplainDynamicActivity.class);
        intent.putExtra("bean", item);
        intent.putExtra("type", ComplainDynamicActivity.COMPLAIN_TYPE_USER);
        startActivity(intent);
    }

    /**
     * Toggles follow on the viewed member with a GET carrying query parameters. On success it
     * leaves the buttons alone and posts DYNAMIC_ATTENTION with the pre-toggle state and the
     * member ID; onAccentEvent here and in other subscribers applies the change. The server
     * Message is shown on success and on failure.
     */
    private void DynamicAttention() {
        String mParmas = String.format("?mineID=%s&beAttentionID=%s",
                MyConfig.userLogin.MineID, mSearchMineID);
        String path = RequestApi.HOST_PORT + "/Api/Group/Attention" + mParmas;
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                LogUtils.logi(s);
                JsonCommonBean jsonCommonBean = JSON.parseObject(s, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.DYNAMIC_ATTENTION,
                            mAttention, mSearchMineID));
                }
                Toast.makeText(UserDynamicActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The follow image in the activity layout goes through the same toggle as the header buttons.
     */
    @OnClick(R.id.iv_userDynamic_attention)
    void onAttention() {
        DynamicAttention();
    }

    /**
     * Toggles the like on one post. The reply's IsLike and LikeCount are used as given: the row at
     * position is set from them rather than counted up or down locally, and LIKE_DYNAMIC lets
     * other lists holding the same post follow.
     */
    private void DynamicLike(String mineID, final String dynamicInfoID, final int position) {
        DynamicListBean item = mAdapter.getItem(position);
        int likeCount = item.getLikeCount();
        String mParmas = String.format("?mineID=%s&dynamicInfoID=%s&groupID=%s",
                MyConfig.userLogin.MineID, dynamicInfoID, MyConfig.accentGroupData.getGroupID());
        String path = RequestApi.HOST_PORT + "/Api/Group/Like" + mParmas;
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                if (isSuccess) {
                    // For example ReturnData {IsLike:1, LikeCount:"8"} marks the row liked with a
                    // count of 8.
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    int isLike = returnData.getIntValue("IsLike");
                    String likeCount = returnData.getString("LikeCount");
                    if (isLike == 1) {
                        changeAdapterLikeInfo(likeCount, position, 1);
                    } else if (isLike == 0) {
                        changeAdapterLikeInfo(likeCount, position, 0);
                    }

                    //点赞后更新所有相同数据的信息
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.LIKE_DYNAMIC,
                            dynamicInfoID, isLike, likeCount));
                } else {
                    Toast.makeText(UserDynamicActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * position indexes mAdapter's data list, and likeCount must be a decimal string, since
     * Integer.valueOf throws otherwise. Only flag 0 or 1 changes IsLike, and notifyDataSetChanged
     * redraws every row, headers included.
     */
    private void changeAdapterLikeInfo(String likeCount, int position, int flag) {
        LogUtils.logi("position =" + position + " flag =" + flag);
        DynamicListBean item = mAdapter.getItem(position);
        item.setLikeCount(Integer.valueOf(likeCount));
        if (flag == 0) {
            item.setIsLike(0);
        } else if (flag == 1) {
            item.setIsLike(1);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the first header from the profile and decides what the second header may show and
     * which follow style applies.
     */
    public void initMineInfo(AccentMineBean accentMineBean) {
        String name = accentMineBean.getRealName();
        mUserName.setText(name);

        String autograph = accentMineBean.getAutograph();
        // An empty or null signature is shown as 未填写.
        if (TextUtils.isEmpty(autograph)) {
            autograph = "未填写";
        }
        mAutograph.setText(autograph);

        String headImage = accentMineBean.getHeadImage();
        ImageUtils.setHeadImage(this, headImage, accentMineBean.getSex(), mHeadImg);
        if (!TextUtils.isEmpty(headImage)) {
            mHeadImg.setTag(R.id.tag_img_url, headImage);
        }

        // The first-header count always shows the number. The second header shows it only to the
        // member themself or when IsCanSeeFans is set, else "-", which also stops MyListener from
        // opening the list.
        String fansCount = "" + accentMineBean.getFansCount();
        mBeAttentionCount.setText(fansCount);
        if (MyConfig.userLogin.MineID.equals(accentMineBean.getMineID()) || accentMineBean.getIsCanSeeFans()) {
            mBeAttentionCount2.setText(fansCount);
            mBeAttentionCount2.setTextColor(mTextColor1);
        } else {
            mBeAttentionCount2.setText("-");
            mBeAttentionCount2.setTextColor(mTextColor2);
        }

        String attentionCount = "" + accentMineBean.getAttentionCount();
        mAttentionCount.setText(attentionCount);
        if (MyConfig.userLogin.MineID.equals(accentMineBean.getMineID()) || accentMineBean.getIsCanSeeAttention()) {
            mAttentionCount2.setText(attentionCount);
            mAttentionCount2.setTextColor(mTextColor1);
        } else {
            mAttentionCount2.setText("-");
            mAttentionCount2.setTextColor(mTextColor2);
        }

        // 0 gives the red follow style and 1 the grey followed style; other values leave the
        // button as it is.
        mAttention = accentMineBean.getIsAttention();
        switch (mAttention) {
            case 0:
                setBtnRed();
                break;
            case 1:
                setBtnGray();
                break;
            default:
                break;
        }
    }

    //把浏览记录存到数据库
    private void dbSaveHistory(OldAccentMineBean accentMineBean) {
        // The record is keyed by mSearchMineID as dbID and tagged with the app user, the current
        // group and the user's community ID; isPersonPage marks it as a profile visit.
        String id = mSearchMineID;
        CommunityVoiceHistory history = new CommunityVoiceHistory();
        history.userID = MyConfig.appUserID;
        history.dbID = id;
        history.groupID = MyConfig.accentGroupData.getGroupID();
        history.mineID = MyConfig.accentMineData.getID();
        history.personID = accentMineBean.getID();
        history.title = accentMineBean.getName();
        history.isPersonPage = true;
        history.autograph = accentMineBean.getAutograph();
        DateBaseUtil.dbSave(history);
    }

    /**
     * Built in init with a 1dp outline in red or grey.
     */
    private GradientDrawable mRedBtnShape;
    private GradientDrawable mGrayBtnShape;

    private int red;
    private int gray;

    /**
     * Followed style. Private chat appears only when the member also follows back (isBeAttention
     * 1); otherwise the apply button appears. It reads isBeAttention, so its choice is only right
     * once the profile has been parsed.
     */
    private void setBtnGray() {//已关注样式
        GradientDrawable background = (GradientDrawable) mAttentionBtn.getBackground();
        background.setColor(Color.parseColor("#F3F3F3"));
        mAttentionBtn.setText("已关注");
        mAttentionBtn.setTextColor(mTextColor1);
        mAttentionBtn.setBackground(background);
        if (isBeAttention == 1) {
            mPrivateChat.setVisibility(View.VISIBLE);
            mApplyAttention.setVisibility(View.GONE);
        } else {
            mPrivateChat.setVisibility(View.GONE);
            mApplyAttention.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unfollowed style with colours from ProjectDifferenceManager; private chat and apply are both
     * hidden while the member is not followed.
     */
    private void setBtnRed() {//关注样式
        GradientDrawable background = (GradientDrawable) mAttentionBtn.getBackground();
        background.setColor(ProjectDifferenceManager.getIndicatorColor());
        mAttentionBtn.setText(" 关注 ");
        mAttentionBtn.setTextColor(ProjectDifferenceManager.getGroupChatFontColor());
        mPrivateChat.setVisibility(View.GONE);
        mApplyAttention.setVisibility(View.GONE);
    }

    /**
     * 获取用户动态信息列表
     */
    private void getDynamicInfo() {
        // Nothing is requested while no user is logged in. The POST body carries pageIndex from
        // mCurPage, searchType 3 and isNeedExtendMessage, and the reply either replaces or appends
        // depending on isPullRefresh.
        if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            JSONObject params = new JSONObject();
            String path = RequestApi.HOST_PORT.concat("/Api/Group/GetDynamicInfoList");
            params.put("mineID", MyConfig.userLogin.MineID);
            params.put("searchMineID", mSearchMineID);
            params.put("pageIndex", mCurPage);
            params.put("isNeedExtendMessage", isNeedExtendMessage);
            params.put("searchType", "3");
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String s) {
                    LogUtils.logi("s =" + s);
                    JsonCommonBean jsonCommonBean = JSON.parseObject(s, JsonCommonBean.class);
                    Boolean isSuccess = jsonCommonBean.IsSuccess;
                    if (isSuccess) {
                        // ReturnData is itself a JSON string holding TotalRows, Data (the page of
                        // posts) and, when requested, Mine (the profile).
                        JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
                        mTotalCount = object.getInteger("TotalRows");
                        String list = object.getString("Data");
                        // A missing Data array is treated as an empty page, so the adapter and the
                        // load-more state below are still updated.
                        if (list == null) {
                            list = "[]";
                        }
                        List<DynamicListBean> accentListBean = JSON.parseArray(list, DynamicListBean.class);
                        if (isPullRefresh) {
                            mAdapter.setNewData(accentListBean);
                            isPullRefresh = false;
                        } else {
                            mAdapter.addData(accentListBean);
                        }

                        // mAttention is refreshed from the first post of each non-empty page.
                        if (accentListBean != null && !accentListBean.isEmpty()) {
                            DynamicListBean dynamicListBean = accentListBean.get(0);
                            mAttention = dynamicListBean.getIsAttention();
                        }

                        // For example, with TotalRows 25 and 20 rows loaded, load-more stays open;
                        // with all 25 loaded it ends.
                        if (mAdapter.getData().size() < mTotalCount) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }

                        // The blacklist state is applied after initMineInfo, so the "-"
                        // placeholders of setDefriendStatus replace the counts it just wrote.
                        if (isNeedExtendMessage) {
                            String mine = object.getString("Mine");
                            mUserMineBean = JSON.parseObject(mine, AccentMineBean.class);
                            isBeAttention = mUserMineBean.getIsBeAttention();
                            LogUtils.logi("isBeAttention =" + isBeAttention);
                            initMineInfo(mUserMineBean);
                            isDefriend = mUserMineBean.isDefriend();
                            isBeDefriend = mUserMineBean.getIsBeDefriend();
                            if (isDefriend || isBeDefriend) {
                                setDefriendStatus();
                            } else {
                                resetDefriendStatus();
                            }
                        }
                        // Cleared only on success, so a failed first request asks for the profile
                        // again on the next one.
                        isNeedExtendMessage = false;
                    }

                }
            });
        }
    }

    /**
     * Hides the member's posts while a blacklist applies. The current data list is kept in
     * mTempList, the adapter gets an empty list so the hint shows as the empty view, and both
     * second-header counts become "-", which also stops MyListener from opening member lists.
     */
    private void setDefriendStatus() {
        mAdapter.setEmptyView(mDefriendHint);
        mTempList = mAdapter.getData();
        LogUtils.logi("mTempList =" + mTempList.toString());
        mAdapter.setNewData(new ArrayList<DynamicListBean>());
        mBeAttentionCount2.setText("-");
        mBeAttentionCount2.setTextColor(mTextColor2);
        mAttentionCount2.setText("-");
        mAttentionCount2.setTextColor(mTextColor2);
    }

    /**
     * Undoes setDefriendStatus: normal empty view, the kept list back if there is one, and counts
     * shown again only where ownership or the profile's privacy flags allow; counts that stay
     * hidden keep their "-". It reads mUserMineBean, so it relies on the profile having been
     * parsed.
     */
    private void resetDefriendStatus() {
        mAdapter.setEmptyView(mListEmptyView);
        if (mTempList != null) {
            mAdapter.setNewData(mTempList);
        }
        if (MyConfig.userLogin.MineID.equals(mUserMineBean.getMineID())
                || mUserMineBean.getIsCanSeeFans()) {
            mBeAttentionCount2.setText("" + mUserMineBean.getFansCount());
            mBeAttentionCount2.setTextColor(mTextColor1);
        }
        if (MyConfig.userLogin.MineID.equals(mUserMineBean.getMineID())
                || mUserMineBean.getIsCanSeeAttention()) {
            mAttentionCount2.setText("" + mUserMineBean.getAttentionCount());
            mAttentionCount2.setTextColor(mTextColor1);
        }
    }

    /**
     * Deletes one post and shows the server message either way. On success it posts event code
     * 1001 and reloads from page 1 with isPullRefresh, so the reply replaces the list instead of
     * being appended to rows that include the deleted post.
     */
    private void DeleteDynamic(String dynamicID) {
        String mParmas = String.format("?mineID=%s&dynamicInfoID=%s",
                MyConfig.userLogin.MineID, dynamicID);
        String path = RequestApi.HOST_PORT + "/Api/Group/DeleteDynamicInfo" + mParmas;
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                LogUtils.logi("response" + s);
                JSONObject object = JSON.parseObject(s);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                Toast.makeText(UserDynamicActivity.this, message, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(1001));

                    mCurPage = 1;
                    isPullRefresh = true;
                    getDynamicInfo();
                }
            }
        });
    }

    /**
     * Click handler for the header views; both follow buttons lead to DynamicAttention and the
     * apply button to SendFriendRequest.
     */
    private class MyListener extends NoDoubleClickListener {

        /**
         * Reused for each navigation this listener starts.
         */
        private Intent intent;

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_userDynamic_attention://关注/取消动态
                    DynamicAttention();
                    break;
                case R.id.ll_userDynamic_attention2://关注/取消动态
                    DynamicAttention();
                    break;
                case R.id.tv_userDynamic_applyAttention://申请关注
                    SendFriendRequest();
                    break;
                case R.id.iv_userDynamic_privateChat://私聊
                    intent = new Intent(UserDynamicActivity.this, PrivateChatActivity.class);
                    intent.putExtra("ID", mSearchMineID);
                    startActivity(intent);
                    break;
                case R.id.ll_userDynamic_beAttentionCount2://关注我的
                    // A "-" text means the list is hidden by privacy or blacklist, so the tap does
                    // nothing.
                    if (!"-".equals(mBeAttentionCount2.getText().toString())) {
                        intent = new Intent(UserDynamicActivity.this, AttentionMemberActivity.class);
                        // type 0 asks AttentionMemberActivity for followers; the following-count
                        // branch below passes 1 for followed members.
                        intent.putExtra("type", 0);
                        intent.putExtra("ID", mSearchMineID);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_userDynamic_attentionCount2://关注了
                    if (!"-".equals(mAttentionCount2.getText().toString())) {
                        Intent intent = new Intent(UserDynamicActivity.this, AttentionMemberActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("ID", mSearchMineID);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a follow request to the member. On success a dialog confirms it was sent, and on
     * failure the server message is shown. It is reached from the apply button, which setBtnGray
     * shows when the user follows the member but is not followed back.
     */
    private void SendFriendRequest() {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/SendFriendRequest");
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("beMineID", mSearchMineID);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    AlertDialog.Builder builder = new AlertDialog.Builder
                            (UserDynamicActivity.this);
                    builder.setTitle("提醒");
                    builder.setMessage("您的申请已发送，请耐心等候");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                } else {
                    ToastUtils.showShortToast(commonBean.Message);
                }
            }
        });
    }

    /**
     * Sticky subscription, so the latest posted event of this type is also delivered on
     * registration. REFRESH_COMMENT updates a post's comments in the adapter; DYNAMIC_ATTENTION
     * updates the rows for the member in obj2 and, when that member is the one on this page, the
     * header button as well.
     */
    @Subscribe(sticky = true)
    public void onAccentEvent(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        LogUtils.logi("eventCode =" + eventCode);
        if (eventCode == CommunityVoiceEvent.REFRESH_COMMENT) {
            mAdapter.upDataComment((String) event.getObj(), (String) event.getObj2());
        } else if (eventCode == CommunityVoiceEvent.DYNAMIC_ATTENTION) {
            int isAttention = (Integer) event.getObj();
            mAdapter.setAttention(isAttention, (String) event.getObj2());
            if (!mSearchMineID.equals(event.getObj2())) {
                return;
            }
            // obj holds the state before the toggle: 0 means the user was not following and now
            // is, so the grey followed style is shown and mAttention becomes 1; 1 is the reverse.
            if (isAttention == 0) {
                setBtnGray();
                mAttention = 1;
            } else if (isAttention == 1) {
                setBtnRed();
                mAttention = 0;
            }
        }
    }

    /**
     * Advances the page and fetches it only if it exists, assuming ten rows a page; otherwise it
     * rolls the page back, ends load-more and shows a last-page toast. For example TotalRows 25
     * gives 25/10+1 = 3 pages, so pages 2 and 3 are fetched and page 4 is refused; TotalRows 20
     * gives 20/10 = 2 pages. TotalRows 0 takes the second branch with 0 pages and is refused at
     * once.
     */
    private void loadMore() {
        mCurPage++;
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getDynamicInfo();
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getDynamicInfo();
        } else {
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(this, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unregisters from EventBus so the destroyed activity no longer receives events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
