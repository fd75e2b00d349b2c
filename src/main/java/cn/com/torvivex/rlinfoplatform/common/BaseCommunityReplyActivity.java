/*
 * Base for screens that post a comment or reply to a dynamic. showInput records the target dynamic
 * id, fades in the shade layer and opens the keyboard on the MentionEditText. The submit button
 * sends the text, the @-mention ranges and the ids in mDynamicId, mCommentID and mGroupID to the
 * CommentOrReply endpoint. On success it broadcasts a CommunityVoiceEvent with the new comment
 * count, then clears the input and hides it. It also offers a RecyclerView scroll helper and a
 * camera launcher that stores the photo path in cameraFilePath.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论和回复的基类
 */

public class BaseCommunityReplyActivity extends BaseAppCompatActivity{

    /**
     * These views are bound by ButterKnife in setContentView, so the subclass layout must contain
     * all of their ids.
     */
    @BindView(R.id.ll_voice_replyLayout)
    protected LinearLayout mReplyLayout;

    //背景阴影
    @BindView(R.id.rl_voice_shadeLayout)
    protected RelativeLayout mShadeLayout;
    //回复的内容
    @BindView(R.id.et_voice_replyContent)
    protected MentionEditText mReplyContent;
    @BindView(R.id.tv_voice_submitBtn)
    protected TextView mSubmitBtn;
    /**
     * Submit-button backgrounds for non-empty and empty text. Each is created the first time it is
     * needed, then reused.
     */
    protected Drawable mBtnShape1, mBtnShape2;
    //要回复的动态id
    protected String mDynamicId = "";
    //要评论的另一条评论id
    protected String mCommentID = "";
    //集团id
    protected String mGroupID = "";
    //判断是否已经提交
    private boolean isCommitting = false;
    /**
     * Full path of the photo file created by the last showCamera call.
     */
    protected String cameraFilePath;


    /**
     * Triggered by a tap on the reply layout and also after a successful submit. It hides the
     * keyboard, drops focus and fades the shade layer out.
     */
    @OnClick(R.id.ll_voice_replyLayout)
    void hideInput() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        mReplyContent.clearFocus();
        viewGoneAnim(mShadeLayout);
    }


    @OnClick(R.id.tv_voice_submitBtn)
    void submit() {
        commentSubmit(mReplyContent.getText().toString());
    }


    public void setGroupID(String groupID) {
        mGroupID = groupID;
    }


    /**
     * 隐藏view动画
     *
     * @param view
     */
    protected void viewGoneAnim(final View view) {
        // Fades alpha from 1 to 0 over 300 ms. The view is set to GONE only when the fade ends, so
        // it stays on screen and touchable until then.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }


    /**
     * 添加addSubmitBtnWatcher
     */
    protected void addSubmitBtnWatcher() {
        // Starts with the empty-text background, matching an input field that has no text yet.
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
                // Empty text selects shape 2 and any text selects shape 1. Each state change only
                // swaps in the cached drawable.
                if (TextUtils.isEmpty(s.toString())) {
                    if (mBtnShape2 == null) {
                        mBtnShape2 = ProjectDifferenceManager.getButtonShape2(BaseCommunityReplyActivity.this);
                    }
                    mSubmitBtn.setBackground(mBtnShape2);
                } else {
                    if (mBtnShape1 == null) {
                        mBtnShape1 = ProjectDifferenceManager.getButtonShape1(BaseCommunityReplyActivity.this);
                    }
                    mSubmitBtn.setBackground(mBtnShape1);

                }
            }
        });
    }


    /**
     * 显示回复的输入框
     */
    public void showInput(String dynamicId) {
        // The id is stored before the input opens, so the next submit targets this dynamic.
        // mCommentID is not changed here.
        mDynamicId = dynamicId;
        viewShowAnim(mShadeLayout);
        mReplyContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mReplyContent, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 显示view动画
     *
     * @param view
     */
    protected void viewShowAnim(View view) {
        // Visibility is set first, because a view left GONE by viewGoneAnim would stay hidden even
        // while its alpha rises from 0 to 1.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F);
        animator.setDuration(300);
        animator.start();
    }


    /**
     * 评论或回复
     * @param content
     */
    private void commentSubmit(String content) {
        // TextUtils.isEmpty only checks for null or zero length, so text made only of spaces is
        // still sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入要评论的内容", Toast.LENGTH_SHORT).show();
        } else {
            //避免多次提交、
            if (isCommitting) {
                return;
            }
            isCommitting = true;

            String url = RequestApi.HOST_PORT.concat("/Api/Group/CommentOrReply");
            LogUtils.logi("mCommentID =" + mCommentID);
            JSONObject params = new JSONObject();
            params.put("dynamicInfoID", mDynamicId);
            params.put("commentID", mCommentID);
            params.put("mineID", MyConfig.userLogin.MineID);
            params.put("content", content);
            params.put("groupID", mGroupID);
            params.put("dynamicInfoID", mDynamicId);


            //判断是否存在@人,如果存在，添加到集合中
            if (mReplyContent instanceof MentionEditText) {

                ArrayList<MentionEditText.Range> rangeList = mReplyContent.getRangeList();

                if (!rangeList.isEmpty()) {
                    ArrayList<AtPersonBean> atPerson = new ArrayList<>();
                    for (MentionEditText.Range range : rangeList) {
                        // Each mention range becomes an AtPersonBean holding the id, the start
                        // offset and the length. For example, from 5 and to 9 gives offset 5 and
                        // length 4.
                        atPerson.add(new AtPersonBean(range.id, range.from, range.to - range.from));
                    }
                    params.put("atPerson", atPerson);

                    //是否提醒全部人
                    for (AtPersonBean bean : atPerson) {
                        if ("all".equals(bean.getID())) {
                            params.put("isAtAll", true);

                        }
                    }
                }
            }
            // Captured in a final local so the refresh event names the dynamic that was submitted,
            // even if showInput changes mDynamicId before the response arrives.
            final String dynamicId = mDynamicId;
            HttpRequestUtils.okHttpUtilsRequest(url, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    JSONObject object = JSON.parseObject(response);
                    Boolean isSuccess = object.getBoolean("IsSuccess");
                    String message = object.getString("Message");
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    // The server's Message is shown whether or not the call succeeded.
                    Toast.makeText(BaseCommunityReplyActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (isSuccess) {
                        //这里为了刷新评论个数
                        String pageCommentTotalCount = returnData.getString("PageCommentTotalCount");
                        // Listeners receive REFRESH_COMMENT with the dynamic id and the server's
                        // PageCommentTotalCount string, so they can update the displayed count.
                        EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.REFRESH_COMMENT, dynamicId, pageCommentTotalCount));
                        mReplyContent.setText("");
                        hideInput();
                    }
                    // Cleared after every response that reaches this point, successful or not,
                    // which re-enables submitting.
                    isCommitting = false;

                }
            });
        }
    }


    /**
     * 平滑的滚动到指定位置
     * @param mRecyclerView
     * @param position
     */
    protected void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Example with visible items 10 to 15. Position 12 gives movePosition 2, and scrolling by
        // that child's top moves item 12 to the top of the list. Positions 5 or 20 are off screen,
        // so smoothScrollToPosition only brings them into view.
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the currently attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    // 启动手机相机拍照
    protected void showCamera(int cameraType) {
        // Without mounted external storage, only a toast is shown and the camera is not started.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "未检测到SDCard，拍照功能暂时停用", Toast.LENGTH_LONG).show();
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 用时间戳命名照片的名称
            long timeStamp = System.currentTimeMillis();
            // 把时间毫秒转成字符串
            String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Long.valueOf(timeStamp));
            String path = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
            File file = new File(path);
            // mkdir creates only the last folder, so this succeeds only if DCIM already exists.
            if (!file.exists())
                file.mkdir();
            cameraFilePath = path + format + ".jpg";
            File imgFile = new File(cameraFilePath);
            if (!imgFile.exists()) {
                try {
                    imgFile.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            Uri imgUriOri;
            // Below API 24 a plain file Uri is passed to the camera. From API 24 a FileProvider
            // content Uri is used, whose authority is the package name plus ".fileprovider". The
            // ".provider" string is only logged.
            if (Build.VERSION.SDK_INT < 24) {
                imgUriOri = Uri.fromFile(imgFile);
            } else {
                String s = getPackageName() + ".provider";
                LogUtils.logi("s ="+s);
                imgUriOri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imgFile);
            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            MediaScannerConnection.scanFile(this, new String[]{cameraFilePath}, null, null);
            // cameraType is the request code, so onActivityResult can tell which kind of capture
            // returned.
            startActivityForResult(cameraIntent, cameraType);
        }
    }
}
