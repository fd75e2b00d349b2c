/*
 * Base activity for screens with a bottom reply box that posts a comment or reply to the server.
 * showInput stores the target info id, fades in the shade layout and opens the keyboard. The
 * submit button sends the text through commentSubmit, and hideInput closes the box again, either
 * on a tap on the shade or after a successful reply. A text watcher attached in setContentView
 * swaps the submit button's background between an empty look and a non-empty look. isCommitting is
 * shared between the submit path and the HTTP callbacks, so a second submit is ignored until a
 * callback resets it.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class BaseReplyActivity extends BaseAppCompatActivity {

    @BindView(R.id.rl_voice_shadeLayout)
    protected RelativeLayout mShadeLayout;
    @BindView(R.id.ll_voice_replyLayout)
    protected LinearLayout mReplyLayout;
    @BindView(R.id.et_voice_replyContent)
    protected MentionEditText mReplyContent;
    @BindView(R.id.tv_voice_submitBtn)
    protected TextView mSubmitBtn;
    /**
     * mInfoId is replaced on each showInput. mCommentID is sent unchanged with every submit, and
     * mGroupID is only stored through setGroupID.
     */
    protected String mInfoId = "";
    protected String mCommentID = "";
    protected String mGroupID = "";
    /**
     * Cached submit-button backgrounds, filled lazily by the text watcher so each is built once.
     */
    protected Drawable mBtnShape1,mBtnShape2;

    /**
     * Set before the request is sent and cleared in both callbacks; while it is true, further
     * submits do nothing.
     */
    private boolean isCommitting = false;//当前是否正在提交评论（回复）

    @OnClick(R.id.rl_voice_shadeLayout)
    void hideInput() {
        // Hiding by the decor view's window token covers the whole window rather than one
        // particular focused view.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(), 0);
        mReplyContent.clearFocus();
        viewGoneAnim(mShadeLayout);
    }

    //回复框提交
    @OnClick(R.id.tv_voice_submitBtn)
    void submit() {
        commentSubmit(mReplyContent.getText().toString());
    }

    public void setGroupID(String mGroupID) {
        this.mGroupID = mGroupID;
    }

    protected void viewGoneAnim(final View view) {
        // Fades from fully opaque to transparent over 300 ms and only then sets GONE, so the view
        // stays visible while it fades.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The watcher is added right after the layout is inflated, so mSubmitBtn and mReplyContent
        // must already be bound when super.setContentView returns, otherwise this throws.
        addSubmitBtnWatcher();
    }

    protected void addSubmitBtnWatcher() {
        // Starts with the empty-input background because the box has no text yet; this drawable is
        // fetched separately from the cached mBtnShape2.
        mSubmitBtn.setBackground(ProjectDifferenceManager.getButtonShape2(this));
        mReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing one character switches to mBtnShape1, and deleting it
                // switches back to mBtnShape2.
                if (TextUtils.isEmpty(s.toString())) {
                    if(mBtnShape2==null){
                        mBtnShape2 = ProjectDifferenceManager.getButtonShape2(BaseReplyActivity.this);
                    }
                    mSubmitBtn.setBackground(mBtnShape2);
                } else {
                    if(mBtnShape1==null){
                        mBtnShape1 = ProjectDifferenceManager.getButtonShape1(BaseReplyActivity.this);
                    }
                    mSubmitBtn.setBackground(mBtnShape1);
                }
            }
        });
    }

    //显示输入框
    public void showInput(String infoID) {
        // The id stored here decides which item the next submit targets.
        mInfoId = infoID;
        viewShowAnim(mShadeLayout);
        mReplyContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void viewShowAnim(final View view) {
        // The view is made visible before the fade-in starts from alpha 0, since a GONE view would
        // not be drawn during the animation.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    private void commentSubmit(String content) {
        // Empty text only shows a prompt; a non-empty submit while isCommitting is true is dropped
        // with no feedback.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入要评论的内容", Toast.LENGTH_SHORT).show();
        } else if (!isCommitting) {
            isCommitting = true;
            String address = RequestApi.HOST_PORT.concat("/Api/V2/CommonInfoCommentRecord/CommentOrReply");
            LogUtils.logi("mCommentID =" + mCommentID);
            // The id is copied into a final local so the success event carries the id that was
            // submitted, even if showInput changes mInfoId before the response arrives.
            final String infoId = mInfoId;
            JSONObject data = new JSONObject();
            data.put("infoID", infoId);
            data.put("commentID", mCommentID);
            data.put("appUserID", MyConfig.appUserID);
            data.put("content", content);
            data.put("commentType", 1);
            LogUtils.logi("data =" + data.toJSONString());
            HttpRequestUtils.okHttpUtilsRequest(address, data.toJSONString(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.logi("onError" + e.toString());
                    isCommitting = false;//设置为false,可以发送下一条评论

                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.logi("response =" + response);
                    JSONObject responseObject = JSON.parseObject(response);
                    Boolean isSuccess = responseObject.getBoolean("IsSuccess");
                    String message = responseObject.getString("Message");
                    String returnData = responseObject.getString("ReturnData");
                    // The server's Message is shown whether or not IsSuccess is true.
                    Toast.makeText(BaseReplyActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (isSuccess) {
                        // On success, event 1000 is posted with the submitted infoID and ReturnData, then the
                        // box is cleared and closed. On failure the text is kept for a retry.
                        EventBus.getDefault().post(new CommonEvent(CommonEvent.COMMENT_OR_REPLY, infoId, returnData));
                        mReplyContent.setText("");
                        hideInput();
                    }
                    isCommitting = false;//设置为false,可以发送下一条评论
                }
            });
        }
    }

    //平滑滚动到指定位置
    public void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // firstItem and lastItem are the adapter positions of the first and last attached
        // children; together they bound the range handled by smoothScrollBy.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Worked example with children for positions 10 to 15: position 12 gives movePosition 2,
        // and scrolling by that child's top brings item 12 to the top edge. Positions 5 or 20 lie
        // outside that range and fall back to smoothScrollToPosition.
        if (position < firstItem) {
            // 跳转位置位于第一个可见项之前,则使用smoothScrollToPosition
            // 自动滚动到指定位置
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置位于第一个可见项之后，且位于最后可见项之前
            // smoothScrollBy来滑动到指定位置
            // 计算出相对移动量 smoothScrollBy (0, y)
            int movePosition = position - firstItem;
            // movePosition indexes the attached children, so it is range-checked against
            // getChildCount before getChildAt.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                //最终需要滑动的距离y
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
        }
    }
}
