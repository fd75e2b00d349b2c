/*
 * Binds comment-reply rows. Each row shows the commentator's name, time and head image, plus a
 * styled reply text that setReplyDetail builds. Rows written by the logged-in user can be swiped
 * open; all other rows cannot. swipePosition is shared state: the swipe listener records the row
 * last released, and closeSwipe, which is also called by commentDelete, uses it to close that row.
 * commentDelete marks an item as deleted in place rather than removing it, so the row stays in the
 * list with greyed placeholder text.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.UserDynamicActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.CommentReplyBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReplyListAdapter extends BaseQuickAdapter<CommentReplyBean, BaseViewHolder> {

    /**
     * 动态ID
     */
    private String mParentID = "";
    /**
     * 侧滑删除位置
     */
    private int swipePosition;
    /**
     * Used to load head images and to start the profile screen from a clicked name; it is set once
     * in the constructor.
     */
    private Context mContext;


    public ReplyListAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        mContext = context;
    }


    /**
     * 设置父ID
     *
     * @param parentID
     */
    public void setParentID(String parentID) {
        // mParentID starts empty, so until this is called every non-deleted reply with a non-empty
        // parent ID gets the 回复 prefix in setReplyDetail.
        mParentID = parentID;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentReplyBean item) {
        // The head image, delete text and reply button are registered with the base adapter's
        // child-click mechanism, so their handling lives with whoever listens to the adapter.
        helper.setText(R.id.tv_comment_name, item.getCommentator_RealName())
                .setText(R.id.tv_comment_createTime, item.getDefCreateTimeStr())
                .addOnClickListener(R.id.iv_comment_headImg)
                .addOnClickListener(R.id.tv_comment_delete)
                .addOnClickListener(R.id.iv_comment_replyBtn);
        String mineHeadImage = item.getCommentator_HeadImage();
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.iv_comment_headImg);
        ImageUtils.setHeadImage(mContext, mineHeadImage, item.getCommentator_Sex(), imageView);
        setReplyDetail(helper, R.id.tv_comment_content, mParentID, item);
        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.sl_comment_layout);
        // equals is called on the commentator ID, so that ID must be non-null for every item.
        if (item.getCommentator_ID().equals(MyConfig.userLogin.MineID)) {
            swipeLayout.setSwipeEnabled(true);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Row views are reused between binds, so earlier listeners are removed first;
            // otherwise a reused view would collect one more listener on every bind.
            swipeLayout.removeAllSwipeListener();
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    // Order matters here: closeSwipe still sees the previously recorded position
                    // and closes that row, and only then is the new position stored from
                    // getLayoutPosition.
                    super.onHandRelease(layout, xvel, yvel);
                    //关闭其他的划出
                    closeSwipe();
                    //记录点击的位置
                    swipePosition = helper.getLayoutPosition();
                }
            });
        } else {
            // A reused view may still have swiping enabled from an earlier bind, so it is turned
            // off explicitly.
            swipeLayout.setSwipeEnabled(false);
        }

    }

    /**
     * 设置评论回复详情
     *
     * @param helper
     * @param viewId
     * @param parentId
     * @param commentReplyBean
     */
    private void setReplyDetail(BaseViewHolder helper, int viewId, String parentId,
                                CommentReplyBean commentReplyBean) {
        String getCommentator_RealName = commentReplyBean.getCommentator_RealName();
        TextView reply = (TextView) helper.getView(viewId);
        // The text is cleared and rebuilt with append on every bind, because the view may still
        // hold text from an earlier row; LinkMovementMethod lets the ClickableSpan on the name
        // receive taps.
        reply.setText("");
        reply.setMovementMethod(LinkMovementMethod.getInstance());
        int isDelete = commentReplyBean.getIsDelete();
        //父级ID 可以为空 为空时为动态评论
        String parentID = commentReplyBean.getParentID();
        // The prefix appears only when the reply has a parent, that parent differs from mParentID,
        // and the reply is not deleted. Example: with mParentID "A" and a reply parent of "B", the
        // text reads "回复" + name + "：" + content; with a parent of "A" or an empty parent, only
        // the content is shown.
        if (!TextUtils.isEmpty(parentID) && !parentId.equals(parentID) && isDelete == 0) {
            String getCommentatorBy_Name = commentReplyBean.getCommentatorBy_RealName();
            reply.append("回复");
            reply.append(initClickableSpan(getCommentatorBy_Name, commentReplyBean, false));
            reply.append("：");
        }

        String content = commentReplyBean.getContent();
        SpannableString spannable = new SpannableString(content);

        // A non-zero isDelete gives the whole body the grey colour; zero gives the dark text
        // colour.
        if (isDelete == 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#191D21")), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999BA1")), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        //评论中@自己或@所有人的部分设置特殊颜色
        List<AtPersonBean> atPerson = commentReplyBean.getAtPerson();
        if (atPerson != null) {
            for (AtPersonBean atPersonBean : atPerson) {
                String id = atPersonBean.getID();
                // Mentions are highlighted only when their ID is the logged-in user's or the
                // literal "all". location and length are offsets into content and must lie within
                // it: location 4 with length 5 colours characters 4 to 8.
                if (MyConfig.userLogin.MineID.equals(id) || "all".equals(id)) {
                    int location = atPersonBean.getLocation();
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#5676d9")),
                            location, location + atPersonBean.getLength(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        reply.append(spannable);

    }

    /**
     * 初始化可点击的SpannableString
     *
     * @param userName
     */
    private SpannableString initClickableSpan(String userName, CommentReplyBean replyBean, boolean isCommentator) {
        // The span opens UserDynamicActivity with isMineDynamic false. It passes the commentator's
        // ID when isCommentator is true and otherwise the ID of the person replied to; the only
        // call here passes false.
        SpannableString clickString = new SpannableString(userName);
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.logi("文字被点击");
                Intent intent = new Intent(mContext, UserDynamicActivity.class);
                intent.putExtra("isMineDynamic", false);
                if (isCommentator) {
                    intent.putExtra("ID", replyBean.getCommentator_ID());
                } else {
                    intent.putExtra("ID", replyBean.getCommentatorBy_ID());
                }
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link style first, so the colour and underline set
                // after it take precedence.
                ds.setColor(Color.parseColor("#6693F7"));
                ds.setUnderlineText(false); //是否设置下划线
            }
        }, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return clickString;
    }

    /**
     * 删除评论内容
     *
     * @param position
     */
    public void commentDelete(int position) {
        // The item keeps its place with isDelete 1 and placeholder text, so later rows keep their
        // positions, and setReplyDetail then greys it and drops the 回复 prefix.
        closeSwipe();
        List<CommentReplyBean> data = getData();
        CommentReplyBean bean = data.get(position);
        LogUtils.logi("bean =" + bean.toString());
        bean.setIsDelete(1);
        bean.setContent("该评论已删除");
        notifyDataSetChanged();
    }

    /**
     * 关闭侧滑
     */
    private void closeSwipe() {
        SwipeLayout swipeLayout = (SwipeLayout) getViewByPosition(swipePosition,
                R.id.sl_comment_layout);
        // A null result, meaning no view is found at swipePosition, leaves nothing to close.
        if (swipeLayout != null) {
            LogUtils.logi("swipePosition =" + swipePosition);
            swipeLayout.close(true);
        }
    }


}
