/*
 * Binds each guide search result as a row showing only its name.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.WorkMatterGuideInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 办事指南搜索结果
 */
public class SearchGuideAdapter extends BaseQuickAdapter<WorkMatterGuideInfoBean, BaseViewHolder> {

    public SearchGuideAdapter(Context context, int layoutResId, List<WorkMatterGuideInfoBean> data) {
        super(layoutResId, data);
        // Sets the inherited mContext to the caller's context.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkMatterGuideInfoBean item) {
        helper.setText(R.id.tv_guideSubclass_name, item.getName());
    }
}
