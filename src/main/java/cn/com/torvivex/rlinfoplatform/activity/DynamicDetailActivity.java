/*
 * Shows one community post in full, with the post as the list header and, below it, a tab-switched
 * list of either its comments or the people who liked it, plus paging, replying, liking,
 * following, reporting and deleting. onCreate reads the post ID, group ID and type from the
 * intent, builds the adapter and listeners in init, then calls getDynamicComment. The first
 * successful response fills mData, adds the header and tab views, and sets onlyRootComment so
 * later calls fetch only comment pages. mCurPage, mTotalCount, isPullRefresh and isShowReplyList
 * are shared by both list requests, loadMore, the tab listener and the event handler: a tab switch
 * resets to page 1 and sets isPullRefresh so the next response replaces the rows, while loadMore
 * advances the page so responses are appended. The inherited reply fields (mDynamicId, mCommentID,
 * mGroupID) are set here before the reply panel is shown, and EventBus registration spans onCreate
 * to onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.CommentListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.CommentReplyBean;
import cn.com.torvivex.rlinfoplatform.beans.CommunityTagBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicDetailBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicDetailTypeBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicInfoLikeBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.common.ISwipeLayoutClickListener;
import cn.com.torvivex.rlinfoplatform.db.CommunityVoiceHistory;
import cn.com.torvivex.rlinfoplatform.db.DateBaseUtil;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动态节点 帖子详情
 * <p>
 * 该类 提供帖子详情 查看图片 评论 评论回复  点赞列表
 */

public class DynamicDetailActivity extends BaseCommunityReplyActivity implements View.OnClickListener {


    /**
     * Bound by ButterKnife when the view is bound; only initTags reads it, as the left compound
     * drawable of a tag view.
     */
    @BindDrawable(R.mipmap.voice_point_red)
    Drawable mVoicePoint;//话题标签图标

    /**
     * Besides tag padding, initImageView subtracts this value twice from the screen width when
     * sizing the post's images.
     */
    @BindDimen(R.dimen.padding_15)
    int paddingLeft;//话题标签内边距左右
    @BindDimen(R.dimen.padding_6)
    int paddingTop;//话题标签内边距上下
    @BindDimen(R.dimen.margin_10)
    int marginTop;//话题标签上边距
    @BindDimen(R.dimen.margin_20)
    int marginRight;//话题标签右边距
    @BindDimen(R.dimen.padding_7)
    int drawablePadding;//标签图标padding
    @BindDimen(R.dimen.text_size_14)
    int textSize;//标签文字大小

    /**
     * Set only from the first detail response; createComment, dbSaveHistory, initHeadView, the
     * like, follow and delete requests all read it, so they assume that first load has succeeded.
     */
    private DynamicListBean mData;//动态节点数据
    /**
     * The row currently being filled by initImageView; a new row replaces it before every third
     * image.
     */
    private LinearLayout mImgLayout;//动态配图的行容器
    @BindView(R.id.rv_dynamicDetail_list)
    RecyclerView mDetail;//回复列表的容器
    /**
     * These header views are kept as fields so DynamicLike can update the icon and count once the
     * server answers, and refreshCommentList can update the comment count.
     */
    private TextView mLikeCount;
    private TextView mCommentCount;
    private ImageView mLikeIcon;
    /**
     * Its text is switched by the tab listener between the empty-comments and empty-likes
     * messages.
     */
    private TextView loadedHint;//列表为空时的提示
    /**
     * A new dialog is built and stored here on every press of the header's more button.
     */
    private ActionSheetDialog mDialog;//activity的底部选择框


    private String mSelectGroupID = "";//当前子圈ID
    private GradientDrawable mRedBtnShape;
    private GradientDrawable mGrayBtnShape;
    private int red;
    private int gray;

    private CommentListAdapter mAdapter;
    private String mType = "";//传入的类型 为11时默认显示点赞列表
    /**
     * One-based page index sent to the server; loadMore increments it before requesting and steps
     * it back when no page remains, and a tab switch or comment refresh resets it to 1.
     */
    private int mCurPage = 1;//当前页数
    /**
     * Overwritten by whichever list request answered last, so it holds the total of the list now
     * shown; loadMore and the completeness checks compare against it.
     */
    private int mTotalCount = 1;//总记录数 评论的总数 还有点赞的总数
    private boolean isPullRefresh = true;//为true时替换列表数据 否则追加
    private boolean isShowReplyList = true;//是否显示评论列表 否则 则为显示点赞列表
    /**
     * Sent as a query parameter. While false, the detail response also builds the header; it is
     * set to true right after the header is added so later pages and refreshes never add a second
     * header.
     */
    private boolean onlyRootComment = false;//是否只请求主评论 首次加载详情后为true

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        // Registered before any request so that the comment-refresh and member-selection events
        // reach refreshCommentList; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The post ID goes into the inherited mDynamicId, which every request in this class uses
        // to name the post.
        mDynamicId = intent.getStringExtra("ID");
        // May be null or empty; init then falls back to the accent group, and the detail response
        // later replaces it with the post's own group.
        mSelectGroupID = intent.getStringExtra("groupId");
        mType = intent.getStringExtra("type");
        // init must run first because the detail response writes into mAdapter and loadedHint,
        // which init creates.
        init();
        getDynamicComment();
        // A read is recorded only when a user is logged in, that is when appUserID is non-empty.
        if (!TextUtils.isEmpty(MyConfig.appUserID)) {//app已登录
            //阅读量统计
            addReadRecord();
        }
        addSubmitBtnWatcher();
    }

    private void addReadRecord() {
        // POSTs one read record for this post with a 15-second connect and read timeout; the
        // response body is ignored and errors are only logged, so the screen never waits on or
        // reacts to this call.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicInfoReadRecord");
        OkHttpUtils.post().url(path)
                .addParams("isAllowRepeat", "true")
                .addParams("dynamicInfoID", mDynamicId)
                .addParams("mineID", MyConfig.userLogin.MineID)
                .build().connTimeOut(15000).readTimeOut(15000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    private void init() {
        initToolbar("正文");
        // Converts the 1 dp stroke width to pixels; with density 3 the stroke is 3 pixels wide.
        float density = RLIApplication.getMetrics().density;
        mRedBtnShape = new GradientDrawable();
        red = Color.parseColor("#FC5C37");
        mRedBtnShape.setStroke((int) (1 * density), red);
        mRedBtnShape.setCornerRadius(10);
        mGrayBtnShape = new GradientDrawable();
        gray = Color.parseColor("#B6BDB2");
        mGrayBtnShape.setStroke((int) (1 * density), gray);
        mGrayBtnShape.setCornerRadius(10);
        // Used when the intent carried no groupId; getDynamicComment overwrites it with the post's
        // group once the detail arrives.
        if (TextUtils.isEmpty(mSelectGroupID)) {
            mSelectGroupID = MyConfig.accentGroupData.getGroupID();
        }
        //Adapter初始化 即列表初始化
        mAdapter = new CommentListAdapter(new ArrayList<DynamicDetailTypeBean>());
        // Dispatches taps on views inside a row by view ID; position is an index into the adapter
        // data, so getItem returns the tapped row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Rows of type 1 carry reply and rows of type 2 carry dynamicLike; each case reads
                // the field that belongs to the row layout holding that view.
                DynamicDetailTypeBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_comment_content://评论
                        skipToCommentReply(position);
                        break;
                    // Avatar in a like row opens the liker's profile page, flagged as not the
                    // current user's own page.
                    case R.id.iv_group_image://点赞人头像
                        String mineID = item.dynamicLike.getMineID();
                        Intent intent = new Intent(DynamicDetailActivity.this, UserDynamicActivity.class);
                        intent.putExtra("isMineDynamic", false);
                        intent.putExtra("ID", mineID);
                        startActivity(intent);
                        break;
                    case R.id.tv_comment_delete://评论删除
                        // Captured before the dialog opens so the confirm button passes this
                        // comment's ID and the tapped position to commentDelete.
                        final String id = item.reply.getID();
                        AlertDialog.Builder builder = new AlertDialog.Builder(DynamicDetailActivity.this);
                        builder.setMessage("确定删除该评论？");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commentDelete(id, position);
                            }
                        });
                        builder.show();
                        break;
                    case R.id.iv_comment_headImg://评论人头像
                        String mineID_ = item.reply.getCommentator_ID();
                        Intent userIntent = new Intent(DynamicDetailActivity.this, UserDynamicActivity.class);
                        userIntent.putExtra("isMineDynamic", false);
                        userIntent.putExtra("ID", mineID_);
                        startActivity(userIntent);
                        break;
                    case R.id.tv_comment_reply1:
                    // Both reply previews under a comment open the second-level reply page; like
                    // rows are ignored.
                    case R.id.tv_comment_reply2://回复的回复 跳转
                        if (item.type == 1) {
                            Intent intent1 = new Intent(DynamicDetailActivity.this, CommentReplyActivity.class);
                            intent1.putExtra("commentId", item.reply.getID());
                            intent1.putExtra("ID", mData.getID());
                            intent1.putExtra("groupId", mSelectGroupID);
                            startActivity(intent1);
                        }
                        break;
                    case R.id.iv_comment_replyBtn://回复动作
                        // Points the inherited reply target at this comment, shows the input panel
                        // and keyboard, then scrolls the comment into view; the +1 skips the
                        // single header row (post plus tabs) that sits in front of the data rows.
                        mDynamicId = mData.getID();
                        mCommentID = item.reply.getID();
                        mGroupID = mSelectGroupID;
                        viewShowAnim(mShadeLayout);
                        // Requesting focus also fires the focus listener set below, whose
                        // createComment call leaves mCommentID untouched, so the comment chosen on
                        // the line above stays the reply target.
                        mReplyContent.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
                        smoothMoveToPosition(mDetail, position + 1);
                        break;
                }
            }
        });
        mAdapter.setOnSwipeClickListener(new ISwipeLayoutClickListener() {
            @Override
            public void onItemClick(int position) {
                // Steps the swipe layout's position back by one before reusing skipToCommentReply,
                // which reads the row with getItem.
                skipToCommentReply(position - 1);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping anywhere on a row acts like tapping its text: comment rows open their
                // reply page.
                skipToCommentReply(position);
            }
        });
        mAdapter.setOnUserClickListener(new CommentListAdapter.iOnUserClick() {
            @Override
            public void onUserClick(CommentReplyBean item) {
                Intent userIntent = new Intent(DynamicDetailActivity.this, UserDynamicActivity.class);
                userIntent.putExtra("isMineDynamic", false);
                userIntent.putExtra("ID", item.getCommentator_ID());
                startActivity(userIntent);
            }
        });
        // Triggered when the list scrolls to its end; loadMore decides whether another page exists
        // for the list now shown.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
                LogUtils.logi("loadMore");
            }
        }, mDetail);

        /*
         * 列表为空时的提示布局
         */
        View inflate = LayoutInflater.from(this).inflate(R.layout.loaded_view, null);
        loadedHint = (TextView) inflate.findViewById(R.id.tv_loaded_hint);
        mAdapter.setEmptyView(inflate);
        // Keeps the header (the post and the tabs) on screen while the empty-list hint is shown.
        mAdapter.setHeaderAndEmpty(true);
        mDetail.setLayoutManager(new LinearLayoutManager(this));
        mDetail.setAdapter(mAdapter);

        mDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //0滚动停止 1正在拖动 2屏幕惯性滚动
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                    layoutManager1.findFirstVisibleItemPosition();
                }
            }

            //dx：为水平滚动距离  dy：垂直滚动距离  向下 向右为正
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Gaining focus opens the reply panel aimed at the post; losing focus clears mCommentID,
        // so a reply typed after that goes to the post rather than to the last comment chosen.
        mReplyContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    createComment();
                } else {
                    mCommentID = "";
                }
            }
        });
        // Typing the mention character opens the group member picker; this class's name is sent as
        // "type" and returns as the event source that refreshCommentList checks before inserting
        // the mention.
        mReplyContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                Intent intent = new Intent(DynamicDetailActivity.this, GroupMemberActivity.class);
                intent.putExtra("groupId", mSelectGroupID);
                intent.putExtra("type", DynamicDetailActivity.this.getClass().getName());
                startActivity(intent);
            }
        });
    }

    //删除评论
    private void commentDelete(final String id, final int position) {
        // Sends a JSON body with the comment ID and the user's MineID; on success the row at the
        // captured position is removed locally instead of reloading the list, and on failure
        // nothing is shown.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/DeleteComment");
        LogUtils.logi("path =" + path);
        JSONObject params = new JSONObject();
        params.put("commentID", id);
        params.put("mineID", MyConfig.userLogin.MineID);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    mAdapter.commentDelete(position);
                    Toast.makeText(DynamicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //跳转二级评论页面
    private void skipToCommentReply(int position) {
        // Only comment rows (type 1) open the reply page; like rows do nothing. The page gets the
        // comment ID, the post ID and the current group ID.
        DynamicDetailTypeBean item = mAdapter.getItem(position);
        if (item.type == 1) {
            Intent intent = new Intent(DynamicDetailActivity.this, CommentReplyActivity.class);
            intent.putExtra("commentId", item.reply.getID());
            intent.putExtra("ID", mData.getID());
            intent.putExtra("groupId", mSelectGroupID);
            startActivity(intent);
        }
    }

    //获取动态详情 主评论 回复
    private void getDynamicComment() {
        // %b writes onlyRootComment as true or false; the first call sends pageIndex=1 and
        // onlyRootComment=false, so the server also returns the post detail.
        String mParmas = String.format("?dynamicInfoID=%s&mineID=%s&pageIndex=%d&onlyRootComment=%b"
                , mDynamicId, MyConfig.userLogin.MineID, mCurPage, onlyRootComment);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetDynamicInfoDetail").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    // ReturnData arrives as a JSON string and is parsed a second time into the
                    // detail bean.
                    DynamicDetailBean dynamicDetailBean = JSON.parseObject(jsonCommonBean.ReturnData, DynamicDetailBean.class);
                    DynamicListBean dynamicInfo = dynamicDetailBean.getDetail();
                    if (dynamicInfo != null) {
                        // Replies and mentions from this screen then use the post's own group
                        // rather than the one passed in.
                        mSelectGroupID = dynamicInfo.getGroupID();
                    }
                    // TotalRows is the number of comments; loadMore and the completeness check
                    // below compare against it.
                    mTotalCount = dynamicDetailBean.getTotalRows();
                    List<CommentReplyBean> commentReplyBean = dynamicDetailBean.getData();
                    List<DynamicDetailTypeBean> dynamicDetailType = new ArrayList<>();
                    // Each comment is wrapped as a type 1 row so the adapter can tell comment rows
                    // from like rows.
                    for (CommentReplyBean replyBean : commentReplyBean) {
                        DynamicDetailTypeBean bean = new DynamicDetailTypeBean();
                        bean.reply = replyBean;
                        bean.type = 1;
                        dynamicDetailType.add(bean);
                    }
                    // The first response after a reset replaces the rows; every later page in the
                    // same run is appended.
                    if (isPullRefresh) {
                        mAdapter.setNewData(dynamicDetailType);
                        isPullRefresh = false;//之后的加载为追加
                    } else {
                        mAdapter.addData(dynamicDetailType);
                    }
                    if (dynamicDetailType == null || dynamicDetailType.isEmpty()) {//没有评论 结束加载更多
                        mAdapter.loadMoreEnd();
                    }
                    if (!onlyRootComment) {
                        // The header is built once, from the first response that carries the post
                        // detail.
                        mData = dynamicInfo;
                        mData.setLikeCount(Integer.valueOf(dynamicInfo.getLikeCount()));
                        // The ID is forced to the one from the intent, so later like, delete and
                        // history calls use the requested post ID.
                        mData.setID(mDynamicId);
                        LayoutInflater inflater = LayoutInflater.from(DynamicDetailActivity.this);
                        View headView = initHeadView(inflater, dynamicDetailBean.getDetail());
                        mAdapter.addHeaderView(headView);//添加头部
                        TabLayout tabLayout = initTabs(inflater);
                        mAdapter.addHeaderView(tabLayout);//添加Tab
                        // Type "11" switches to the like tab; selecting it fires onTabSelected,
                        // which resets paging and replaces the comment rows with the first page of
                        // likes.
                        if ("11".equals(mType)) {
                            tabLayout.getTabAt(1).select();
                        }
                        // Set after the header is added, so refreshes and later pages only fetch
                        // comment rows.
                        onlyRootComment = true;
                    }
                    // The list is complete once it holds as many rows as the server's total. Until
                    // then, and while pages still bring rows, further load-more requests stay enabled.
                    if (!dynamicDetailType.isEmpty() && mAdapter.getData().size() < mTotalCount) {
                        // Example: TotalRows 25 with 20 rows loaded keeps paging on; once page 3
                        // brings the count to 25 the else branch ends it.
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Runs after every successful detail load, including later pages and
                    // refreshes, so the local history record is written again each time.
                    dbSaveHistory();
                } else {
                    // A failed call shows the server's message and leaves the list and paging
                    // flags unchanged.
                    Toast.makeText(DynamicDetailActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //获取帖子点赞人
    private void getDynamicInfoLike() {
        // Uses the same page counter as the comments; unlike the detail call there is no flag,
        // since the header is never rebuilt from here.
        String mParmas = String.format("?dynamicInfoID=%s&pageIndex=%d", mDynamicId, mCurPage);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetDynamicInfoLike").concat(mParmas);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBeanV2 jsonCommonBeanV2 = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBeanV2.IsSuccess) {
                    // In this response ReturnData is already a JSON object holding TotalRows and a
                    // Data array.
                    mTotalCount = jsonCommonBeanV2.ReturnData.getInteger("TotalRows");
                    String data = jsonCommonBeanV2.ReturnData.getString("Data");
                    List<DynamicInfoLikeBean> data1 = JSONObject.parseArray(data, DynamicInfoLikeBean.class);
                    // A missing Data array becomes an empty list, so an empty first page still
                    // clears the old comment rows and shows the empty hint.
                    if (data1 == null) {
                        data1 = new ArrayList<>();
                    }
                    List<DynamicDetailTypeBean> dynamicDetailType = new ArrayList<>();
                    for (DynamicInfoLikeBean dynamicInfoLikeBean : data1) {
                        DynamicDetailTypeBean bean = new DynamicDetailTypeBean();
                        bean.dynamicLike = dynamicInfoLikeBean;
                        bean.type = 2;
                        dynamicDetailType.add(bean);
                    }
                    if (isPullRefresh) {
                        mAdapter.setNewData(dynamicDetailType);
                        isPullRefresh = false;  //之后的加载为追加
                    } else {
                        mAdapter.addData(dynamicDetailType);
                    }
                    // Paging stops only when the loaded rows reach TotalRows; there is no separate
                    // empty-page check here.
                    if (mAdapter.getData().size() < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    ToastUtils.showShortToast(jsonCommonBeanV2.Message);
                }
            }
        });

    }


    //数据库操作 每次请求服务器成功 存入数据库
    private void dbSaveHistory() {
        // Needs mData, so it only runs after the first detail response. The post ID serves as both
        // the local record ID and the post ID.
        String id = mData.getID();
        CommunityVoiceHistory history = new CommunityVoiceHistory();
        history.userID = MyConfig.appUserID;
        history.dbID = id;//动态ID就是本地ID
        // The group stored is the app's accent group, not the post's group held in mSelectGroupID.
        history.groupID = MyConfig.accentGroupData.getGroupID();
        history.mineID = MyConfig.userLogin.MineID;
        history.personID = mData.getMineID();//动态所属人ID
        history.dynamicID = mData.getID();
        history.title = mData.getRealName();
        history.content = mData.getContent();
        history.date = mData.getCreateTimeStr();
        history.isPersonPage = false;
        List<String> imageUrl = mData.getImages();
        // Only the first image is kept as the record's picture; a post without images leaves it
        // unset.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            history.image = imageUrl.get(0);
        }
        DateBaseUtil.dbSave(history);
    }


    //初始化评论与点赞的Tab
    private TabLayout initTabs(LayoutInflater inflater) {
        // Index 0 is the comment tab and index 1 the like tab. TabLayout selects the first tab
        // when it is added, before the listener below is attached, so building the tabs sends no
        // request.
        TabLayout headTabs = (TabLayout) inflater.inflate(R.layout.dynamic_tab, null);
        headTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        TabLayout.Tab tab = headTabs.newTab();
        tab.setText("评论");
        headTabs.addTab(tab);
        TabLayout.Tab tab2 = headTabs.newTab();
        tab2.setText("赞");
        headTabs.addTab(tab2);
        headTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both branches reset to page 1 and set isPullRefresh so the response replaces the
                // rows of the other kind; isShowReplyList then tells loadMore and the refresh
                // event which request to repeat.
                int position = tab.getPosition();
                if (position == 0) {
                    isPullRefresh = true;
                    mCurPage = 1;
                    getDynamicComment();
                    isShowReplyList = true;
                    loadedHint.setText("暂无评论，快去发表吧");
                } else {
                    isPullRefresh = true;
                    mCurPage = 1;
                    getDynamicInfoLike();
                    isShowReplyList = false;
                    loadedHint.setText("暂无点赞");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return headTabs;
    }

    //加载列表头布局 就是动态节点内容
    @NonNull
    private View initHeadView(LayoutInflater inflater, DynamicListBean dynamicListBean) {
        // Reads mData for most fields, so it must be called after mData is set; the topic and
        // mention handling reads the passed bean instead.
        View headView = inflater.inflate(R.layout.item_dynamic_list, null);
        CircleImageView headImg = (CircleImageView) headView.findViewById(R.id.iv_dynamic_headImg);
        String headImage = mData.getMineHeadImage();//发帖人头像
        ImageUtils.setHeadImage(this,headImage, mData.getMineSex(), headImg);
        headView.findViewById(R.id.rl_dynamic_userInfoLayout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String mineID = mData.getMineID();
                Intent userIntent = new Intent(DynamicDetailActivity.this, UserDynamicActivity.class);
                userIntent.putExtra("isMineDynamic", false);
                userIntent.putExtra("ID", mineID);
                startActivity(userIntent);
            }
        });
        //发布人姓名
        TextView name = (TextView) headView.findViewById(R.id.tv_dynamic_mineName);
        name.setText(mData.getRealName());
        name.setTextColor(Color.parseColor("#191D21"));
        // Only 0 and 1 are handled; any other value leaves the admin badge as the layout defines
        // it.
        int isGroupHolder = mData.getIsGroupHolder();//是否为圈主
        ImageView admin = (ImageView) headView.findViewById(R.id.iv_dynamic_admin);
        switch (isGroupHolder) {
            case 0://不是圈主
                admin.setVisibility(View.GONE);
                break;
            case 1://是 圈主
                admin.setVisibility(View.VISIBLE);
                break;
        }
        ImageView more = (ImageView) headView.findViewById(R.id.iv_dynamic_more);
        more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_dynamic_more:
                        // The author gets a delete entry; anyone else gets a follow toggle and a
                        // report entry.
                        if (MyConfig.userLogin.MineID.equals(mData.getMineID())) {//本人
                            mDialog = new ActionSheetDialog(DynamicDetailActivity.this);
                            mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                            mDialog.setTitle("请选择你需要的操作");
                            mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DynamicDetailActivity.this);
                                    builder.setMessage("确定删除此动态？");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DeleteDynamic();
                                        }
                                    });
                                    builder.setNegativeButton("取消", null);
                                    builder.show();
                                }
                            });
                            mDialog.show();
                        } else {
                            // The label follows the current follow flag; a value other than 0 or 1
                            // leaves the label empty.
                            int attention = mData.getIsAttention();//0 没关注  1 关注
                            String hint = "";
                            if (attention == 0) {
                                hint = "关注";
                            } else if (attention == 1) {
                                hint = "取消关注";
                            }
                            mDialog = new ActionSheetDialog(DynamicDetailActivity.this);
                            mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                            mDialog.setTitle("请选择你需要的操作");
                            mDialog.addSheetItem(hint, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Reads the flag at click time, so a toggle made earlier on
                                    // this screen, which flips mData on success, is reflected.
                                    DynamicAttention(mData.getIsAttention(), MyConfig.userLogin.MineID, mData.getMineID());
                                }
                            });
                            mDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(DynamicDetailActivity.this, ComplainDynamicActivity.class);
                                    intent.putExtra("bean", mData);
                                    intent.putExtra("type", ComplainDynamicActivity.COMPLAIN_TYPE_DYNAMIC);
                                    startActivity(intent);
                                }
                            });
                            mDialog.show();
                        }
                        break;
                }
            }
        });
        TextView createTime = (TextView) headView.findViewById(R.id.tv_dynamic_defCreateTime);
        createTime.setText(mData.getCreateTimeStr());
        TextView content = (TextView) headView.findViewById(R.id.tv_dynamic_content);
        // LinkMovementMethod lets the ClickableSpans below receive taps, and the unlimited line
        // count shows the full text instead of the list's truncated form.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setMaxLines(Integer.MAX_VALUE);
        final String content_ = mData.getContent();
        List<AtPersonBean> atPerson = dynamicListBean.getAtPerson();
        // Topic links and @ highlighting are built here only when the post belongs to the user's
        // own group; otherwise StringUtils.initAtPerson formats the text.
        if (MyConfig.userLogin.GroupID.equals(dynamicListBean.getGroupID())) {
            List<StringUtils.TopicCount> topicCounts = StringUtils.initTopicList(content_);
            SpannableString clickString = new SpannableString(content_);
            for (final StringUtils.TopicCount count : topicCounts) {
                // Each topic's end position is inclusive, hence endPos + 1; a topic at 0..5 gets a
                // span over characters 0 to 5 and is read as substring(0, 6).
                clickString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String substring = content_.substring(count.startPos, count.endPos + 1);
                        LogUtils.logi("文字被点击" + substring);
                        // The tapped topic text becomes a search query limited to the "Dynamic"
                        // type, with flags asking the result page to show only the dynamic list.
                        Intent intent = new Intent(DynamicDetailActivity.this, SearchResultActivity.class);
                        ArrayList<String> types = new ArrayList<>();
                        types.add("Dynamic");
                        intent.putExtra("type", types);
                        intent.putExtra("searchContent", substring);
                        intent.putExtra("boolean", true);
                        intent.putExtra("isJustShowDynamicList", true);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws the topic in its link colour without the default underline.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#6693F7"));
                        ds.setUnderlineText(false);
                    }
                }, count.startPos, count.endPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (atPerson != null) {
                //只高亮@本人或@所有人
                for (AtPersonBean atPersonBean : atPerson)
                    if (MyConfig.userLogin.MineID.equals(atPersonBean.getID()) || "all".equals(atPersonBean.getID())) {
                        int location = atPersonBean.getLocation();//at人起始位置
                        clickString.setSpan(new ForegroundColorSpan(Color.parseColor("#5676d9")),
                                location, location + atPersonBean.getLength(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
            }
            content.setText(clickString);
        } else {
            content.setText(StringUtils.initAtPerson(atPerson, content_));
        }
        //动态配图
        List<String> imageUrl = mData.getImages();
        // Images are laid out only when the post has an image list; an empty list adds no rows.
        LinearLayout imgLayout = (LinearLayout) headView.findViewById(R.id.ll_dynamic_imgLayout);//配图容器
        if (imageUrl != null) {
            initImageView(imgLayout, imageUrl);//加载图片
        }

        mLikeCount = (TextView) headView.findViewById(R.id.tv_dynamic_likeCount);
        // Concatenated with "" so setText gets text; an int argument would be taken as a string
        // resource ID.
        mLikeCount.setText(mData.getLikeCount() + "");
        mLikeIcon = (ImageView) headView.findViewById(R.id.iv_dynamic_like);
        // Values other than 0 or 1 leave the icon as the layout defines it.
        if (mData.getIsLike() == 0) {//未点赞
            mLikeIcon.setImageResource(R.mipmap.like_icon_gray);
        } else if (mData.getIsLike() == 1) {//点赞
            mLikeIcon.setImageResource(R.mipmap.like_icon_red);
        }

        // The activity's onClick tells the like icon, the reply icon and the image views apart by
        // view ID.
        mLikeIcon.setOnClickListener(this);
        mCommentCount = (TextView) headView.findViewById(R.id.tv_dynamic_commentCount);
        mCommentCount.setText(mData.getCommentCount() + "");
        headView.findViewById(R.id.iv_dynamic_reply).setOnClickListener(this);
        return headView;
    }

    private void initImageView(LinearLayout imgLayout, List<String> imageUrl) {
        int imgWidth;
        DisplayMetrics metrics = RLIApplication.getMetrics();

        //计算图片宽度 一排显示3张图片
        imgWidth = (int) ((metrics.widthPixels - (30 * metrics.density) - (paddingLeft * 2)) / 3);
        LogUtils.logi("宽度 =" + metrics.widthPixels + "  imgWidth =" + imgWidth
                + "  10dp =" + (int) (10 * metrics.density) + " paddingLeft =" + paddingLeft);
        // One square LayoutParams with a 5 dp left margin is shared by every image view.
        LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        imgViewParams.setMargins((int) (5 * metrics.density), 0, 0, 0);
        for (int i = 0; i < imageUrl.size(); i++) {
            // Indexes 0, 3, 6 and so on start a new row, so seven images make rows of 3, 3 and 1.
            if (i % 3 == 0) {//每行显示3个图片
                mImgLayout = new LinearLayout(this);
                mImgLayout.setPadding(0, (int) (5 * metrics.density), 0, 0);
                imgLayout.addView(mImgLayout);
            }
            ImageView img = new ImageView(this);
            img.setLayoutParams(imgViewParams);
            // The whole list and this image's index are stored as tags so the default branch of
            // onClick can open the viewer at this image.
            img.setTag(R.id.tag_img_url, imageUrl);
            img.setTag(R.id.tag_img_pos, i);
            img.setOnClickListener(this);
            ImgLoaderUtils.loadImgWithCorners(this, imageUrl.get(i), 5, img);
            mImgLayout.addView(img);
        }
    }

    //加载话题标签
    private TextView initTags(CommunityTagBean communityTagBean) {
        TextView tag = new TextView(this);
        tag.setTextColor(getResources().getColor(R.color.text_color1));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setText(communityTagBean.getTagName());
        tag.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(60);
        background.setColor(Color.parseColor("#FFEFE5"));
        tag.setBackground(background);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, marginRight, 0);
        tag.setLayoutParams(params);
        tag.setCompoundDrawablesWithIntrinsicBounds(mVoicePoint, null, null, null);
        tag.setCompoundDrawablePadding(drawablePadding);
        return tag;
    }

    /**
     * ButterKnife binds the toolbar back button to this method, which closes the screen.
     */
    @OnClick(R.id.toolbar_backBtn)
    void ClickBackBtn() {
        finish();
    }

    private void DynamicLike() {
        final String id = mData.getID();
        // One GET both likes and unlikes; the server answers with the new state, and the header is
        // updated from that answer rather than before it.
        String mParmas = String.format("?mineID=%s&dynamicInfoID=%s&groupID=%s"
                , MyConfig.userLogin.MineID
                , id, MyConfig.accentGroupData.getGroupID());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/Like").concat(mParmas);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path).build().connTimeOut(15000).readTimeOut(15000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.logi("onError" + e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        JSONObject object = JSON.parseObject(s);
                        Boolean isSuccess = object.getBoolean("IsSuccess");
                        String message = object.getString("Message");
                        if (isSuccess) {
                            JSONObject returnData = object.getJSONObject("ReturnData");
                            int isLike = returnData.getIntValue("IsLike");
                            String likeCount = returnData.getString("LikeCount");
                            // The new state and count come from ReturnData; either way an event
                            // carrying the post ID, state and count is posted so other screens can
                            // update the same post.
                            if (isLike == 1) {//点赞成功
                                mLikeIcon.setImageResource(R.mipmap.like_icon_red);
                                mLikeCount.setText(likeCount);
                            } else if (isLike == 0) {//取消点赞
                                mLikeIcon.setImageResource(R.mipmap.like_icon_gray);
                                mLikeCount.setText(likeCount);
                            }
                            EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.LIKE_DYNAMIC, id, isLike, likeCount));
                        } else {
                            Toast.makeText(DynamicDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void DynamicAttention(final int attention, String id, final String mineId) {
        // The first argument is the current user's MineID and is sent as mineID; the second is the
        // author, sent as beAttentionID.
        String mParmas = String.format("?mineID=%s&beAttentionID=%s", id, mineId);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/Attention").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                LogUtils.logi(response);
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                // On success the local flag is flipped so the next menu shows the opposite label;
                // the event carries the value from before the change.
                if (jsonCommonBean.IsSuccess) {
                    if (attention == 1) {
                        mData.setIsAttention(0);
                    } else if (attention == 0) {
                        mData.setIsAttention(1);
                    }
                    EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.DYNAMIC_ATTENTION, attention, mineId));
                }
                // The server's message is shown whether or not the request succeeded.
                Toast.makeText(DynamicDetailActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void DeleteDynamic() {
        // The server's message is always shown; on success an event is posted and the screen
        // closes.
        String mParmas = String.format("?mineID=%s&dynamicInfoID=%s", MyConfig.userLogin.MineID, mData.getID());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/DeleteDynamicInfo").concat(mParmas);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path).build().connTimeOut(15000).readTimeOut(15000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError" + e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response" + response);
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                Toast.makeText(DynamicDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                if (isSuccess) {
                    EventBus.getDefault().post(new CommunityVoiceEvent(1001));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any view not matched here is treated as a post image, so it must carry both tags set by
        // initImageView.
        switch (v.getId()) {
            case R.id.iv_dynamic_reply:
                createComment();
                break;
            case R.id.iv_dynamic_like:
                DynamicLike();
                break;
            default://图片查看
                ArrayList<String> imageUrl = (ArrayList<String>) v.getTag(R.id.tag_img_url);
                int position = (int) v.getTag(R.id.tag_img_pos);
                LogUtils.logi("imageUrl =" + imageUrl);
                Intent intent = new Intent(DynamicDetailActivity.this, ImgListDetailActivity.class);
                intent.putExtra("imgPaths", imageUrl);
                intent.putExtra("imgType", 0);
                intent.putExtra("imgPosition", position);
                startActivity(intent);
                break;
        }
    }


    @Subscribe
    public void refreshCommentList(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        LogUtils.logi("event =" + event.toString());

        // The comment count comes from the event's second object as a string; the list is reloaded
        // from page 1 only while the comment tab is shown, otherwise the new comment appears when
        // that tab is selected and reloads.
        if (eventCode == CommunityVoiceEvent.REFRESH_COMMENT) {//评论后刷新列表
            mCommentCount.setText((String) event.getObj2());
            if (isShowReplyList) {
                isPullRefresh = true;
                mCurPage = 1;
                getDynamicComment();
            }

        } else if (event.getEventCode() == CommunityVoiceEvent.SELECT_GROUP_MEMBER) {//选择了要@的成员
            String eventSource = event.getEventSource();
            // Matches the class name sent as "type" when the picker opened, so picks made for
            // other screens are ignored; the chosen name is inserted with a trailing space.
            if (getClass().getName().equals(eventSource)) {
                GroupMemberBean item = (GroupMemberBean) event.getObj();
                mReplyContent.mentionUser(item.getMineID(), item.getRealName() + " ");
            }

        }
    }

    private void createComment() {
        // Aims the reply at the post in its group and shows the panel and keyboard; mCommentID is
        // left as is, so a comment chosen with the reply button stays the target until the field
        // loses focus.
        String groupID = mSelectGroupID;
        mDynamicId = mData.getID();
        LogUtils.logi("mCommentID =" + mCommentID);
        mGroupID = groupID;
        viewShowAnim(mShadeLayout);
        mReplyContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
    }

    private void loadMore() {
        // Pages hold 10 rows in this check. With a total of 25, the page grows to 2 and then 3,
        // each sending a request; at 4 it is stepped back to 3 and loading ends. A total of 20
        // allows pages up to 2, and a total of 0 ends at once.
        LogUtils.logi("mTotalCount =" + mTotalCount + " mCurPage =" + mCurPage);
        mCurPage++;
        if (mTotalCount % 10 != 0 && (mTotalCount / 10) + 1 >= mCurPage) {//不是10的倍数
            if (isShowReplyList) {
                getDynamicComment();
            } else {
                getDynamicInfoLike();
            }
        } else if (mTotalCount % 10 == 0 &&
                mTotalCount / 10 >= mCurPage) {//是10的倍数
            if (isShowReplyList) {
                getDynamicComment();
            } else {
                getDynamicInfoLike();
            }
        } else {
            mCurPage--;
            mAdapter.loadMoreEnd();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering events to this finished
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
