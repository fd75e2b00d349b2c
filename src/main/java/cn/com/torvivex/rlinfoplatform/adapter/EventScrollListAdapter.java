/*
 * Binds activity cards with title, start time and a cover image loaded through Glide, falling back
 * to a bundled image when AttachURL is null or empty.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.CommunityHomeListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EventScrollListAdapter extends BaseQuickAdapter<CommunityHomeListBean.ActivityScrollListBean, BaseViewHolder> {

    public EventScrollListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityHomeListBean.ActivityScrollListBean item) {
        helper.setText(R.id.iv_eventScroll_title, item.Title)
                .setText(R.id.iv_eventScroll_beginTime, item.BeginTime);
        ImageView img = (ImageView) helper.getView(R.id.iv_eventScroll_img);

        String attachURL = item.AttachURL;
        // TextUtils.isEmpty covers both null and "", so either case loads the local
        // event_scroll_img_null image instead of a URL.
        if(TextUtils.isEmpty(attachURL)){
            Glide.with(mContext).load(R.mipmap.event_scroll_img_null).into(img);

        }else{
            Glide.with(mContext).load(attachURL).into(img);
        }


    }
}
