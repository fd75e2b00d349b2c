/*
 * Lists search history strings and filters them as the user types. mAllHistory holds the full list
 * from the constructor or setNewData, and the filter always starts from it.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import cn.com.torvivex.rlinfoplatform.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，输入时按包含的文字过滤
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements Filterable {

    /**
     * setNewData 传入的完整历史，过滤总是在它上面进行
     */
    private List<String> mAllHistory;

    public SearchHistoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        // Takes the list the base adapter actually holds.
        mAllHistory = getData();
    }

    @Override
    public void setNewData(List<String> data) {
        super.setNewData(data);
        mAllHistory = getData();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_history_content, item);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> result = new ArrayList<>();
                // Filter runs performFiltering on a worker thread, so this reads mAllHistory off
                // the main thread.
                for (String history : mAllHistory) {
                    // A null constraint keeps every entry, and so does an empty one, because any
                    // string contains "". Otherwise the match is a case-sensitive substring test:
                    // ["apple","pear"] with "ea" gives ["pear"].
                    if (constraint == null || history.contains(constraint)) {
                        result.add(history);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The call to super skips this class's setNewData, and mAllHistory is saved and
                // restored around it, so the shown list narrows while the filter base stays the
                // full history.
                List<String> all = mAllHistory;
                SearchHistoryAdapter.super.setNewData((List<String>) results.values);
                mAllHistory = all;
            }
        };
    }
}
