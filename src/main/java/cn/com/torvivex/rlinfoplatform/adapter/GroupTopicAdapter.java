/*
 * Binds topic rows: a cover image, the topic name wrapped in "#" marks, and view and discussion
 * counts. The cover is loaded with rounded corners from its URL, or replaced by a default picture
 * when the URL is null or empty.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.TopicListBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GroupTopicAdapter extends BaseQuickAdapter<TopicListBean, BaseViewHolder> {
    public GroupTopicAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicListBean item) {
        String imgUrl = item.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImgLoaderUtils.loadImgWithCorners(mContext, imgUrl, 3, (ImageView) helper.getView(R.id.iv_topic_img));
        } else {
            ImgLoaderUtils.loadImg(mContext, R.mipmap.topic_default_img, (ImageView) helper.getView(R.id.iv_topic_img));
        }
        String scanCount = item.getScanCount();
        // A scanCount of "-1" marks a new topic: the count slot shows the new-topic label and the
        // discussion count is blanked. Otherwise, for example, scanCount "12" and dynamicCount 5
        // give "浏览：12" and "讨论：5". Both branches set all three texts because rows are recycled.
        if ("-1".equals(scanCount)) {
            helper.setText(R.id.tv_topic_name, "#" + item.getTopicName() + "#")
                    .setText(R.id.tv_topic_scanCount, "新话题")
                    .setText(R.id.tv_topic_dynamicCount, "");
        } else {
            helper.setText(R.id.tv_topic_name, "#" + item.getTopicName() + "#")
                    .setText(R.id.tv_topic_scanCount, "浏览：" + scanCount)
                    .setText(R.id.tv_topic_dynamicCount, "讨论：" + item.getDynamicCount());
        }
    }
}
