/*
 * Shows info search results with the same row binding as ProjectListAdapter.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;

import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;

import java.util.List;

/**
 * 资讯搜索结果，与专题信息列表的条目相同
 */
public class SearchInfoAdapter extends ProjectListAdapter {

    public SearchInfoAdapter(Context context, int layoutResId, List<InfoPublicBean> data) {
        super(context, layoutResId, data);
    }
}
