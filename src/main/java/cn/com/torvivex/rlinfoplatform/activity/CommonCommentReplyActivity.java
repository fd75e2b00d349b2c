/*
 * Shows a comment and its child comments for information posts, with the comment in a header view
 * and its replies paged below. onCreate takes the info ID and comment ID from the Intent,
 * registers with EventBus and runs init, which sets up the adapter, the header and the first
 * fetch. Replying from a row or from the header first checks that MyConfig.appUserID is set, and
 * otherwise asks the user to log in. Each page passes through initReplyData, which moves the
 * parentless entry into the header. loadMore keeps requesting pages until TotalRows is covered,
 * and a REFRESH_COMMENT event reloads the list from page 1.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.ReplyListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.CommentReplyBean;
import cn.com.torvivex.rlinfoplatform.common.BaseReplyActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonCommentReplyActivity extends BaseReplyActivity {

    @BindView(R.id.rv_reply_list)
    RecyclerView mReplyList;

    private ReplyListAdapter mAdapter;
    /**
     * 1-based number of the last requested page; loadMore raises it and lowers it again when no
     * further page exists.
     */
    private int mCurPage = 1;
    /**
     * TotalRows from the last response that carried it; it starts at 1.
     */
    private int mTotalCount = 1;
    private CircleImageView mHeadImg;
    private TextView mHeadName;
    private TextView mHeadContent;
    private TextView mHeadCreatTime;
    private CommentReplyBean mHeadReplyBean;
    /**
     * ID of the head comment, passed to the adapter with setParentID.
     */
    private String mParentID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);

        Intent intent = getIntent();
        mInfoId = intent.getStringExtra("ID");
        // mInfoId and mCommentID are inherited from BaseReplyActivity; mCommentID starts as the
        // opened comment and serves as the reply target.
        mCommentID = intent.getStringExtra("commentId");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {

        initToolbar("全部评论");
        mAdapter = new ReplyListAdapter(this, R.layout.item_dynamic_reply);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position indexes data rows only, without the header view.
                CommentReplyBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_comment_replyBtn:
                        // An empty appUserID means no user is logged in, so the reply input stays
                        // closed and a login prompt is shown.
                        if (TextUtils.isEmpty(MyConfig.appUserID)) {
                            ToastUtils.showShortToast("请先登录");
                        } else {
                            // Makes this row the reply target.
                            mCommentID = item.getID();
                            viewShowAnim(mShadeLayout);
                            mReplyContent.requestFocus();
                            InputMethodManager imm = (InputMethodManager) CommonCommentReplyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
                            // The +1 skips the header view at layout position 0, so the reply at
                            // data index 0 is scrolled to layout position 1.
                            smoothMoveToPosition(mReplyList, position + 1);
                        }
                        break;
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mReplyList);

        // Inflated without a parent and then attached as the adapter's header view.
        View inflate = LayoutInflater.from(this).inflate(R.layout.comment_detail_head, null);


        mHeadName = (TextView) inflate.findViewById(R.id.tv_comment_name);
        mHeadContent = (TextView) inflate.findViewById(R.id.tv_comment_content);
        mHeadImg = (CircleImageView) inflate.findViewById(R.id.iv_comment_headImg);
        mHeadImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });

        mHeadCreatTime = (TextView) inflate.findViewById(R.id.tv_comment_createTime);

        inflate.findViewById(R.id.iv_comment_replyBtn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Same login check as the row reply button, for replies aimed from the header.
                if (TextUtils.isEmpty(MyConfig.appUserID)) {
                    ToastUtils.showShortToast("请先登录");
                } else {
                    viewShowAnim(mShadeLayout);
                    mReplyContent.requestFocus();
                    InputMethodManager imm = (InputMethodManager) CommonCommentReplyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
                    // Layout position 0 is the header that shows the opened comment.
                    smoothMoveToPosition(mReplyList, 0);
                }
            }
        });
        mAdapter.addHeaderView(inflate);

        mReplyList.setLayoutManager(new LinearLayoutManager(this));
        mReplyList.setAdapter(mAdapter);

        getCommentReply();
        addSubmitBtnWatcher();
    }

    private void getCommentReply() {
        // Replies are always fetched for the comment this screen was opened with. mCommentID is
        // the reply target, and a row's reply button overwrites it.
        String mParmas = String.format("?commentID=%s&pageIndex=%d", getIntent().getStringExtra("commentId"), mCurPage);
        String str = "/Api/V2/CommonInfoCommentRecord/GetChildComment";
        String path = RequestApi.HOST_PORT.concat(str).concat(mParmas);
        LogUtils.logi("path =" + path);

        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {

                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                // On success the page goes through initReplyData before the replies are appended.
                if (isSuccess) {
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    if (returnData.containsKey("TotalRows")) {
                        mTotalCount = returnData.getInteger("TotalRows");
                    }
                    List<CommentReplyBean> commentReplyBeen = JSON.parseArray(returnData.getString("Data"), CommentReplyBean.class);


                    List<CommentReplyBean> allReplyBeen = initReplyData(commentReplyBeen);
                    mAdapter.addData(allReplyBeen);
                    // Fewer rows held than TotalRows means another page may follow; otherwise the
                    // load-more footer reports the end.
                    if (mAdapter.getData().size() < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // On failure only the server's Message is shown and the page counter is left
                    // as it is.
                    String message = object.getString("Message");
                    Toast.makeText(CommonCommentReplyActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Splits one page: an entry with an empty parent ID fills the header, and every other entry is
     * returned as a reply. A null list gives an empty result, and the last parentless entry on a
     * page wins.
     */
    private List<CommentReplyBean> initReplyData(List<CommentReplyBean> commentReplyBeans) {

        List<CommentReplyBean> replyList = new ArrayList<CommentReplyBean>();
        List<CommentReplyBean> Beans = commentReplyBeans == null ? new ArrayList<CommentReplyBean>() : commentReplyBeans;
        for (CommentReplyBean commentReplyBean : Beans) {
            String parentID = commentReplyBean.getParentID();
            if (TextUtils.isEmpty(parentID)) {
                mHeadReplyBean = commentReplyBean;
                mParentID = commentReplyBean.getID();
                mAdapter.setParentID(mParentID);
                String headImage = commentReplyBean.getCommentator_HeadImage();
                ImageUtils.setHeadImage(this, headImage, commentReplyBean.getCommentator_Sex(), mHeadImg);
                // The header shows Commentator_Name and the raw content text.
                mHeadName.setText(commentReplyBean.getCommentator_Name());
                mHeadContent.setText(commentReplyBean.getContent());
                mHeadCreatTime.setText(commentReplyBean.getDefCreateTimeStr());
            } else {
                replyList.add(commentReplyBean);
            }
        }
        return replyList;
    }

    /**
     * Treats the total as pages of ten rows, with the last page at TotalRows divided by 10 and
     * rounded up. With TotalRows 10 there is one page, so the first load-more sees page 2, lowers
     * it back to 1 and ends loading.
     */
    private void loadMore() {
        mCurPage++;
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getCommentReply();
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getCommentReply();
        } else {
            mCurPage--;
            mAdapter.loadMoreEnd();
        }

    }

    @Subscribe
    public void refreshCommentList(CommunityVoiceEvent event) {
        LogUtils.logi("refreshCommentList =" + event.toString());
        if (event.getEventCode() == CommunityVoiceEvent.REFRESH_COMMENT) {
            // Starts over at page 1 with empty data, so the header and the replies are rebuilt
            // from the new response.
            mCurPage = 1;
            mAdapter.setNewData(new ArrayList<CommentReplyBean>());
            getCommentReply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
