/*
 * Shows a single centered "no data" text row for an empty list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;

/**
 * 列表为空时显示一行“暂无数据”
 */
public class NoDataAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // There is always exactly one row, whatever the data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The row has no data object behind it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The TextView is built only when there is no view to reuse, with padding above and below
        // from dimen_45dp.
        if (convertView == null) {
            TextView textView = new TextView(parent.getContext());
            int padding = parent.getResources().getDimensionPixelSize(R.dimen.dimen_45dp);
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setText(R.string.toast_nodata);
            convertView = textView;
        }
        return convertView;
    }
}
