/*
 * Lists WorkGuideTypeListBean titles, one row each, from data swapped in through setData.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.WorkGuideTypeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 办事指南某一类别下的事项列表
 */
public class WorkGuideListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is 0 before setData.
     */
    private List<WorkGuideTypeListBean> mList = new ArrayList<>();

    /**
     * Stores the caller's list itself. It must not be null, because getCount calls size on it.
     */
    public void setData(List<WorkGuideTypeListBean> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WorkGuideTypeListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the item_guide_subclass layout and inflates it only when there is no view to
            // reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_subclass, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_guideSubclass_name)).setText(mList.get(position).title);
        return convertView;
    }
}
