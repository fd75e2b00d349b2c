/*
 * Lists AppealTypeBean titles and highlights the row whose ID equals the ID selected when the
 * adapter was built.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.AppealTypeBean;

import java.util.List;

/**
 * 申诉/事件上报类型列表，当前已选的类型高亮显示
 */
public class SelectTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<AppealTypeBean> mTypes;
    private String mSelectID;

    public SelectTypeAdapter(Context context, List<AppealTypeBean> types, String type, String selectID) {
        mContext = context;
        mTypes = types;
        // The selected ID is fixed for the adapter's life; nothing here changes it.
        mSelectID = selectID;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public AppealTypeBean getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position-based lookups for the caller's item-click handling.
     */
    public String getSelectTypeID(int position) {
        return mTypes.get(position).getID();
    }

    public String getSelectTypeTItle(int position) {
        return mTypes.get(position).getTitle();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_type, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_goodsType_title);
        title.setText(getSelectTypeTItle(position));
        // The color is set in both branches because reused rows keep their last color.
        // TextUtils.equals treats two nulls as equal, so with a null selection any type with a
        // null ID is highlighted.
        title.setTextColor(TextUtils.equals(getSelectTypeID(position), mSelectID) ? Color.parseColor("#5676d9") : Color.parseColor("#333333"));
        return convertView;
    }
}
