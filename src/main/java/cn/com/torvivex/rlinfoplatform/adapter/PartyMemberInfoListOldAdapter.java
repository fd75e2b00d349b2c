/*
 * Binds each InfoPublicBean to a row showing its title and publish date, and logs the item's
 * toString every time a row is bound.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PartyMemberInfoListOldAdapter extends BaseQuickAdapter<InfoPublicBean, BaseViewHolder>{
    public PartyMemberInfoListOldAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoPublicBean item) {
        // Runs on every bind, including rebinds while scrolling, so the same item can be logged
        // many times.
        LogUtils.logi("item =" + item.toString());
        helper.setText(R.id.tv_member_title,item.getTitle())
                .setText(R.id.tv_member_date,item.getPublishDate());

    }
}
