/*
 * Binds each community post row: name, time, content, department, like and comment counts, a like
 * icon and an optional first image. Taps on the two counts are registered as child clicks.
 * upDataComment changes one post's comment count by ID and redraws the list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.UserHomePageBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页下部的社区动态列表，点赞数和评论数可点击
 */
public class MainPageListAdapter extends BaseQuickAdapter<UserHomePageBean.ContentListBean, BaseViewHolder> {

    public MainPageListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHomePageBean.ContentListBean item) {
        // Counts are turned into strings so they are shown as text; an int passed to setText would
        // be read as a resource id. A null DeptName shows as empty text.
        helper.setText(R.id.tv_main_name, item.RealName)
                .setText(R.id.tv_main_time, item.CreateTimeStr)
                .setText(R.id.tv_main_content, item.Content)
                .setText(R.id.tv_main_dept, item.DeptName == null ? "" : item.DeptName)
                .setText(R.id.tv_main_likeCount, "" + item.LikeCount)
                .setText(R.id.tv_main_commentCount, "" + item.CommentCount)
                .addOnClickListener(R.id.tv_main_likeCount)
                .addOnClickListener(R.id.tv_main_commentCount);

        // Called with null as its second argument and the post's MineSex.
        ImageUtils.setHeadImage(mContext, null, item.MineSex, (ImageView) helper.getView(R.id.iv_main_headImg));

        //1已点赞红色，否则灰色
        Drawable like = mContext.getResources().getDrawable(item.IsLike == 1 ? R.mipmap.like_icon_red : R.mipmap.like_icon_gray);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; with no bounds the icon would have no size.
        like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
        ((TextView) helper.getView(R.id.tv_main_likeCount)).setCompoundDrawables(like, null, null, null);

        ImageView img = helper.getView(R.id.iv_main_img);
        // Visibility is set in both branches because recycled rows keep whatever state they last
        // had.
        if (TextUtils.isEmpty(item.FirstImage)) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            ImgLoaderUtils.loadImgWithCorners(mContext, item.FirstImage, 5, img);
        }
    }

    /**
     * 更新某条动态的评论数
     */
    public void upDataComment(String dynamicID, String commentCount) {
        // Linear search for the first post whose ID equals dynamicID. A null dynamicID throws
        // NullPointerException, and commentCount must parse as an int or Integer.valueOf throws.
        // The list is redrawn even when no post matches.
        List<UserHomePageBean.ContentListBean> data = getData();
        for (UserHomePageBean.ContentListBean bean : data) {
            if (dynamicID.equals(bean.ID)) {
                bean.CommentCount = Integer.valueOf(commentCount);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
