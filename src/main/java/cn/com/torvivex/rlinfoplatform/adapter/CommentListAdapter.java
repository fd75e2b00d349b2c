/*
 * Builds a list mixing comment rows (type 1) and like rows (type 2), with the type read from each
 * DynamicDetailTypeBean. A comment row shows the content with @-mentions, the author, the time and
 * up to two inline replies whose names are clickable spans reported through iOnUserClick. Rows
 * written by the logged-in user can be swiped open. swipePosition records the last swiped row, so
 * opening another row or deleting a comment first closes it through closeSwipe. commentDelete
 * marks the bean deleted in place instead of removing it, and the rebind greys out the text.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.CommentReplyBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicDetailTypeBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicInfoLikeBean;
import cn.com.torvivex.rlinfoplatform.common.ISwipeLayoutClickListener;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentListAdapter extends BaseMultiItemQuickAdapter<DynamicDetailTypeBean, BaseViewHolder> {


    /**
     * Receives taps on reply author names; initClickableSpan calls it without a null check, so set
     * it before the spans can be clicked.
     */
    private iOnUserClick iOnUserClick;
    private ISwipeLayoutClickListener iCommentListClickListener;
    /**
     * Layout position of the row most recently released after a swipe, starting at 0; closeSwipe
     * uses it to find the open row.
     */
    private int swipePosition;

    public void setOnSwipeClickListener(ISwipeLayoutClickListener listener) {
        iCommentListClickListener = listener;
    }

    public CommentListAdapter(List<DynamicDetailTypeBean> data) {
        super(data);
        // Type 1 is a comment row; type 2 is a like row that reuses the group item layout.
        addItemType(1, R.layout.item_dynamic_comment);
        addItemType(2, R.layout.item_my_group);
    }

    public void setOnUserClickListener(CommentListAdapter.iOnUserClick clickListener) {
        iOnUserClick = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDetailTypeBean item) {

        switch (helper.getItemViewType()) {
            case 1:

                CommentReplyBean replyBean = item.reply;
                int textColor;
                // 0 means live and is drawn dark; any other value, such as the 1 set by
                // commentDelete, draws in grey.
                int isDelete = replyBean.getIsDelete();
                if (isDelete == 0) {
                    textColor = Color.parseColor("#191D21");
                } else {
                    textColor = Color.parseColor("#999BA1");
                }

                String itemContent = replyBean.getContent();
                List<AtPersonBean> atPerson = replyBean.getAtPerson();
                SpannableString content = StringUtils.initAtPerson(atPerson, itemContent);

                TextView textView = helper.getView(R.id.tv_comment_content);
                textView.setVisibility(View.VISIBLE);
                // A LinkMovementMethod is needed for the mention spans from
                // StringUtils.initAtPerson to receive touches.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                //添加监听后 不执行 item点击

                helper.setText(R.id.tv_comment_name, replyBean.getCommentator_RealName())
                        .setText(R.id.tv_comment_content, content)
                        .setTextColor(R.id.tv_comment_content, textColor)
                        .setText(R.id.tv_comment_createTime, replyBean.getDefCreateTimeStr())
                        .addOnClickListener(R.id.iv_comment_headImg)
                        .addOnClickListener(R.id.iv_comment_replyBtn)
                        .addOnClickListener(R.id.tv_comment_reply1)
                        .addOnClickListener(R.id.tv_comment_reply2)
                        .addOnClickListener(R.id.tv_comment_delete)
                        .addOnClickListener(R.id.tv_comment_content);

                String mineHeadImage = replyBean.getCommentator_HeadImage();
                CircleImageView imageView = helper.getView(R.id.iv_comment_headImg);
                ImageUtils.setHeadImage(mContext, mineHeadImage, replyBean.getCommentator_Sex(), imageView);


                List<CommentReplyBean> children = replyBean.getChildren();
                // The loop fills at most two reply views: i == 0 fills reply1, i == 1 fills reply2
                // and breaks, so further children are ignored.
                if (children != null && !children.isEmpty()) {
                    helper.setVisible(R.id.ll_comment_replyLayout, true);
                    int size = children.size();
                    String parentId = replyBean.getID();

                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            CommentReplyBean commentReplyBean = children.get(0);
                            setReplyDetail(helper, R.id.tv_comment_reply1, parentId, commentReplyBean);

                        }
                        if (i == 1) {
                            CommentReplyBean commentReplyBean = children.get(1);
                            setReplyDetail(helper, R.id.tv_comment_reply2, parentId, commentReplyBean);
                            break;
                        }
                    }

                    // The link counts the server's childrenCount, not the list size; for example,
                    // 2 loaded children with childrenCount 5 shows the link with 5, while
                    // childrenCount 2 hides it.
                    int childrenCount = replyBean.getChildrenCount();
                    if (childrenCount > 2) {
                        helper.setVisible(R.id.tv_comment_replyCount, true)
                                .setText(R.id.tv_comment_replyCount, "查看全部" + childrenCount + "条评论 >");
                    } else {
                        helper.setVisible(R.id.tv_comment_replyCount, false);
                    }

                    // Explicit visibility is needed because recycled views may have shown reply2
                    // for an earlier row.
                    if (size == 1) {
                        helper.setVisible(R.id.tv_comment_reply2, false);
                    } else if (size >= 2) {
                        helper.setVisible(R.id.tv_comment_reply2, true);
                    }

                } else {
                    helper.setVisible(R.id.ll_comment_replyLayout, false);
                }

                final SwipeLayout swipeLayout = helper.getView(R.id.sl_comment_layout);


                // Only the current user's own comments can be swiped to reveal the actions; other
                // rows have swiping disabled.
                if (replyBean.getCommentator_ID().equals(MyConfig.userLogin.MineID)) {
                    swipeLayout.setSwipeEnabled(true);
                    swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

                    // Clearing listeners first stops recycled views from piling up listeners from
                    // earlier binds.
                    swipeLayout.removeAllSwipeListener();
                    swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                        @Override
                        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                            super.onHandRelease(layout, xvel, yvel);
                            // Releasing a different row closes the previously recorded one before
                            // recording this position, so one row at most stays open through this
                            // path.
                            if (swipePosition != helper.getLayoutPosition()) {
                                closeSwipe();
                            }
                            swipePosition = helper.getLayoutPosition();
                        }
                    });

                    // Clicks on the surface view are forwarded with the row's current layout
                    // position, read at click time rather than captured at bind.
                    swipeLayout.getSurfaceView().setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {

                            if (iCommentListClickListener != null) {
                                iCommentListClickListener.onItemClick(helper.getLayoutPosition());
                            }
                        }
                    });
                } else {
                    swipeLayout.setSwipeEnabled(false);
                }
                break;
            case 2:
                DynamicInfoLikeBean dynamicLike = item.dynamicLike;
                helper.setText(R.id.tv_group_name, dynamicLike.getRealName())
                        .addOnClickListener(R.id.iv_group_image);
                String headImage = dynamicLike.getHeadImage();
                CircleImageView headImgView = helper.getView(R.id.iv_group_image);
                ImageUtils.setHeadImage(mContext, headImage, dynamicLike.getSex(), headImgView);
                break;

            default:
                break;
        }

    }

    private void setReplyDetail(final BaseViewHolder helper, int viewId, String parentId, final CommentReplyBean commentReplyBean) {
        String userName = commentReplyBean.getCommentator_RealName();
        TextView reply = helper.getView(viewId);
        reply.setText("");
        reply.setMovementMethod(LinkMovementMethod.getInstance());
        reply.append(initClickableSpan(userName, commentReplyBean, true));
        String parentID = commentReplyBean.getParentID();
        // A non-empty parentID that differs from the top comment's ID marks a reply to another
        // reply. For example, with a top comment "10" and a child whose parentID is "12", it
        // renders "A回复B：text"; a child whose parentID is "10" renders "A：text".
        if (!TextUtils.isEmpty(parentID) && !parentId.equals(parentID)) // 回复
        {
            String getCommentatorBy_Name = commentReplyBean.getCommentatorBy_RealName();
            reply.append("回复");
            reply.append(initClickableSpan(getCommentatorBy_Name, commentReplyBean, false));
            reply.append("：");
        } else {
            reply.append("：");
        }
        reply.append(commentReplyBean.getContent());
    }

    private SpannableString initClickableSpan(final String userName, final CommentReplyBean commentReplyBean, final boolean isCommentator) {
        // Colours the span #6693F7 with no underline; a tap reports the whole reply bean rather
        // than a user ID.
        SpannableString clickString = new SpannableString(userName);
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                iOnUserClick.onUserClick(commentReplyBean);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#6693F7"));
                ds.setUnderlineText(false);//无下划线
            }
        }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return clickString;
    }

    public interface iOnUserClick {
        void onUserClick(CommentReplyBean commentReplyBean);
    }

    /**
     * Closes any open swipe first, then keeps the row and swaps its content for a deleted notice;
     * the redraw shows it in grey.
     */
    public void commentDelete(int position) {
        closeSwipe();
        List<DynamicDetailTypeBean> data = getData();
        final DynamicDetailTypeBean bean = data.get(position);
        LogUtils.logi("bean =" + bean.toString());
        bean.reply.setIsDelete(1);
        bean.reply.setContent("该评论已删除");
        notifyDataSetChanged();
    }

    private void closeSwipe() {
        // getViewByPosition returns null when that row is off screen, so nothing is closed then.
        SwipeLayout swipeLayout = (SwipeLayout) getViewByPosition(swipePosition, R.id.sl_comment_layout);
        if (swipeLayout != null) {
            LogUtils.logi("swipePosition =" + swipePosition);
            swipeLayout.close(true);
        }
    }


}
