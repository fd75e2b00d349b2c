/*
 * Supplies goods or mutual-aid categories to an AdapterView as one text row each, and exposes the
 * ID and title at a position so the caller can read the chosen category. Rows reuse convertView
 * when one is given.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GoodsTypeBean;

import java.util.List;

/**
 * 商品/互助分类列表
 */
public class ChooseGoodsTypeAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<GoodsTypeBean> mTypes;

    public ChooseGoodsTypeAdapter(List<GoodsTypeBean> types) {
        mTypes = types;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public GoodsTypeBean getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row ID, so IDs follow position rather than the category.
        return position;
    }

    public String getSelectTypeID(int position) {
        return mTypes.get(position).getID();
    }

    public String getSelectTypeTItle(int position) {
        return mTypes.get(position).getTitle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_goodsType_title)).setText(getSelectTypeTItle(position));
        return convertView;
    }
}
