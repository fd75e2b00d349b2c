/*
 * Shows a list of CommunityBean titles and gives back the ID or title at a position.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.CommunityBean;

import java.util.List;

/**
 * 部门下的社区（分组）列表
 */
public class SelectDepartAdapter extends BaseAdapter {

    private List<CommunityBean> mList;

    /**
     * The list is used as given; a null list makes getCount throw.
     */
    public SelectDepartAdapter(List<CommunityBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CommunityBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position-based lookups for the caller's item-click handling.
     */
    public String getSelectDepartID(int position) {
        return mList.get(position).getID();
    }

    public String getSelectDepartTitle(int position) {
        return mList.get(position).getTitle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the item_goods_type layout and inflates it only when there is no view to reuse;
            // the title is set on every call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_goodsType_title)).setText(getSelectDepartTitle(position));
        return convertView;
    }
}
