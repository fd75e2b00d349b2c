/*
 * Binds each MyGroupBean in a list to a row layout the caller supplies, showing the group's name.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyGroupListAdapter extends BaseQuickAdapter<MyGroupBean, BaseViewHolder> {

    public MyGroupListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroupBean item) {
        // Registering the more icon as a child click lets the hosting screen handle it through the
        // item-child click listener, apart from a tap on the whole row.
        helper.setText(R.id.tv_group_name,item.getGroupName())
                .addOnClickListener(R.id.iv_group_more);

    }
}
