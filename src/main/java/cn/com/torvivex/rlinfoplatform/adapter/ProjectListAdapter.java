/*
 * Binds an InfoPublicBean row: title, preview text, publish date and cover image. A local default
 * icon is used when there is no cover URL.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 资讯条目（专题信息列表、资讯搜索结果）：标题、预览内容、发布时间、封面
 */
public class ProjectListAdapter extends BaseQuickAdapter<InfoPublicBean, BaseViewHolder> {

    public ProjectListAdapter(Context context, int layoutResId, List<InfoPublicBean> data) {
        super(layoutResId, data);
        // Sets the inherited mContext, which convert uses for image loading.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoPublicBean item) {
        helper.setText(R.id.tv_info_title, item.getTitle())
                .setText(R.id.tv_info_preContent, item.getPreContent())
                .setText(R.id.tv_info_date, item.getPublishDate());
        ImageView img = helper.getView(R.id.iv_info_img);
        // A null or empty cover URL loads the info_dyamic_icon mipmap instead.
        if (TextUtils.isEmpty(item.getCoverPhotoUrl())) {
            ImgLoaderUtils.loadImg(mContext, R.mipmap.info_dyamic_icon, img);
        } else {
            ImgLoaderUtils.loadImg(mContext, item.getCoverPhotoUrl(), img);
        }
    }
}
