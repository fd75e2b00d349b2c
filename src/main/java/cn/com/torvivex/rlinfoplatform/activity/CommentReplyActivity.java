/*
 * Shows one comment with its replies as a paged list: the comment itself fills a header view above
 * the replies, and each reply row can open the replier's profile, start a reply to that row, or be
 * deleted after a confirmation. onCreate reads the post, comment and group IDs from the Intent,
 * registers with EventBus and runs init, which wires the adapter and header and fetches page 1.
 * getCommentReply passes each page through initReplyData, which moves the parentless entry into
 * the header and returns the rest for the adapter. loadMore advances mCurPage until the reply
 * total is covered. EventBus events either reload the list from page 1 or insert a mention picked
 * on the group member screen.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentReplyActivity extends BaseCommunityReplyActivity {

    @BindView(R.id.rv_reply_list)
    RecyclerView mReplyList;

    private ReplyListAdapter mAdapter;
    private String mID;
    /**
     * 1-based number of the last requested page; loadMore raises it before fetching and lowers it
     * again when no page is left, and a failed later page also lowers it.
     */
    private int mCurPage = 1;
    /**
     * Reply total taken from TotalRows; it starts at 1 and keeps its last value when a response
     * omits the key, and loadMore derives the page count from it.
     */
    private int mTotalCount = 1;
    private CircleImageView mHeadImg;
    private TextView mHeadName;
    private TextView mHeadContent;
    private TextView mHeadCreatTime;
    /**
     * Parentless entry from the latest page that contained one; it is null until the first page
     * arrives, which is why the header avatar click checks it.
     */
    private CommentReplyBean mHeadReplyBean;
    /**
     * ID of the head comment, also handed to the adapter through setParentID.
     */
    private String mParentID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);

        Intent intent = getIntent();
        // mDynamicId, mGroupID and mCommentID are assigned without being declared in this class,
        // so they belong to BaseCommunityReplyActivity.
        mDynamicId = intent.getStringExtra("ID");
        mID = intent.getStringExtra("commentId");
        mGroupID = intent.getStringExtra("groupId");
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
                // position indexes the adapter's data rows and does not count the header view.
                CommentReplyBean item = mAdapter.getItem(position);
                List<CommentReplyBean> data = mAdapter.getData();
                switch (view.getId()) {
                    case R.id.iv_comment_headImg:
                        String mineID = item.getCommentator_ID();
                        Intent userIntent = new Intent(CommentReplyActivity.this, UserDynamicActivity.class);
                        userIntent.putExtra("isMineDynamic", false);
                        userIntent.putExtra("ID", mineID);
                        startActivity(userIntent);
                        break;

                    case R.id.iv_comment_replyBtn:

                        // Makes this row, not the head comment, the reply target.
                        mCommentID = item.getID();
                        viewShowAnim(mShadeLayout);
                        mReplyContent.requestFocus();
                        InputMethodManager imm = (InputMethodManager) CommentReplyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
                        // The header view occupies layout position 0 and shifts every reply down
                        // by one, so the reply at data index 2 sits at layout position 3.
                        smoothMoveToPosition(mReplyList, position + 1);
                        break;
                    case R.id.tv_comment_delete:
                        // The confirm callback reads mCommentID again when pressed and deletes the
                        // row at the position captured at click time.
                        mCommentID = item.getID();

                        AlertDialog.Builder builder = new AlertDialog.Builder(CommentReplyActivity.this);
                        builder.setMessage("确定删除该评论？");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commentDelete(mCommentID, position);
                            }
                        });
                        builder.show();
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

        // Inflated with no parent because the adapter attaches it as a header view below.
        View inflate = LayoutInflater.from(this).inflate(R.layout.comment_detail_head, null);


        mHeadName = (TextView) inflate.findViewById(R.id.tv_comment_name);
        mHeadContent = (TextView) inflate.findViewById(R.id.tv_comment_content);
        mHeadImg = (CircleImageView) inflate.findViewById(R.id.iv_comment_headImg);
        mHeadImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // the head comment is only known once the first page has loaded
                if (mHeadReplyBean == null) {
                    return;
                }
                LogUtils.logi("mHeadReplyBean =" + mHeadReplyBean.toString());
                Intent intent = new Intent(CommentReplyActivity.this, UserDynamicActivity.class);
                intent.putExtra("isMineDynamic", false);
                intent.putExtra("ID", mHeadReplyBean.getCommentator_ID());
                startActivity(intent);

            }
        });
        mHeadCreatTime = (TextView) inflate.findViewById(R.id.tv_comment_createTime);

        inflate.findViewById(R.id.iv_comment_replyBtn).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Targets the comment this screen was opened for rather than one of its replies.
                mCommentID = mID;
                viewShowAnim(mShadeLayout);
                mReplyContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) CommentReplyActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
                // Layout position 0 is the header holding that comment.
                smoothMoveToPosition(mReplyList, 0);
            }
        });
        mAdapter.addHeaderView(inflate);

        mReplyList.setLayoutManager(new LinearLayoutManager(this));
        mReplyList.setAdapter(mAdapter);

        // Typing the mention character opens the member picker for this group; the class name sent
        // as type comes back as the event source, which refreshCommentList checks.
        mReplyContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {

                Intent intent = new Intent(CommentReplyActivity.this, GroupMemberActivity.class);
                intent.putExtra("groupId", mGroupID);
                intent.putExtra("type", CommentReplyActivity.this.getClass().getName());
                startActivity(intent);
            }
        });
        // First page load; the header views stay blank until its response arrives.
        getCommentReply();
        addSubmitBtnWatcher();
    }

    /**
     * Sends the comment ID and the logged-in user's MineID as a JSON body. The adapter drops the
     * row at position and a toast confirms only when IsSuccess is true; otherwise nothing is
     * shown.
     */
    private void commentDelete(String commentID, final int position) {

        String str = "/Api/Group/DeleteComment";
        String path = RequestApi.HOST_PORT.concat(str);
        LogUtils.logi("path =" + path);
        JSONObject params = new JSONObject();
        params.put("commentID", commentID);
        params.put("mineID", MyConfig.userLogin.MineID);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    mAdapter.commentDelete(position);
                    Toast.makeText(CommentReplyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getCommentReply() {
        // mCurPage goes into the query as the 1-based page, so the second page of comment c1 is
        // requested with commentID=c1 and pageIndex=2.
        String mParmas = String.format("?commentID=%s&pageIndex=%d", mID, mCurPage);
        String str = "/Api/Group/GetChildrenComment";
        String path = RequestApi.HOST_PORT.concat(str).concat(mParmas);
        LogUtils.logi("path =" + path);

        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {

                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                if (isSuccess) {
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    if (returnData.containsKey("TotalRows")) {
                        mTotalCount = returnData.getInteger("TotalRows");
                    }
                    List<CommentReplyBean> commentReplyBeen = JSON.parseArray(returnData.getString("Data"), CommentReplyBean.class);


                    List<CommentReplyBean> allReplyBeen = initReplyData(commentReplyBeen);
                    mAdapter.addData(allReplyBeen);
                    // Compares the rows now held with TotalRows: fewer means more pages remain, so
                    // the load-more footer is reset for another request; otherwise the end is
                    // reported.
                    if (mAdapter.getData().size() < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // A failed later page steps mCurPage back and marks the load as failed, so the
                    // next load-more retries the same page; a failed first page only shows the
                    // server's Message.
                    if (mCurPage > 1) {
                        mCurPage--;
                        mAdapter.loadMoreFail();
                    }
                    String message = object.getString("Message");
                    Toast.makeText(CommentReplyActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Splits one page of results: an entry with an empty parent ID is the comment itself and is
     * drawn into the header, and every other entry is returned as a reply. A null list gives an
     * empty result, and if a page holds several parentless entries the last one fills the header.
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
                mHeadName.setText(commentReplyBean.getCommentator_RealName());
                mHeadContent.setText(StringUtils.initAtPerson(commentReplyBean.getAtPerson(), commentReplyBean.getContent()));
                mHeadCreatTime.setText(commentReplyBean.getDefCreateTimeStr());
            } else {
                replyList.add(commentReplyBean);
            }
        }
        return replyList;
    }

    /**
     * Treats the total as pages of ten rows, so the last page is TotalRows divided by 10 and
     * rounded up. With 25 rows pages 1 to 3 are fetched, and with 30 rows also 1 to 3. A request
     * for page 4 lowers mCurPage back to 3 and ends loading.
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
        } else if (event.getEventCode() == CommunityVoiceEvent.SELECT_GROUP_MEMBER) {
            String eventSource = event.getEventSource();
            // Uses only selections made for this screen, matched on the class name sent with the
            // picker intent.
            if (getClass().getName().equals(eventSource)) {
                GroupMemberBean item = (GroupMemberBean) event.getObj();
                // Inserts the member's name with a trailing space, tied to their MineID.
                mReplyContent.mentionUser(item.getMineID(), item.getRealName() + " ");
            }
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
