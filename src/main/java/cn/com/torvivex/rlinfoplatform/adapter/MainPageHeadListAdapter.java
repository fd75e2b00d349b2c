/*
 * Feeds a RecyclerView with image-and-title cards built from ScrollContentListBean items. mData is
 * never null, because both the constructor and setNewDate replace null with an empty list. Each
 * bind reinstalls the click listener, and that listener forwards the bound bean to the optional
 * OnItemClickListener.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.UserHomePageBean;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表头部的横向滚动资讯（图片+标题）
 */
public class MainPageHeadListAdapter extends RecyclerView.Adapter<MainPageHeadListAdapter.ViewHolder> {

    private Context mContext;
    private List<UserHomePageBean.ScrollContentListBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public MainPageHeadListAdapter(Context context, List<UserHomePageBean.ScrollContentListBean> data) {
        mContext = context;
        // Keeping the list non-null lets getItemCount return 0 instead of failing.
        mData = data == null ? new ArrayList<UserHomePageBean.ScrollContentListBean>() : data;
    }

    /**
     * Stores the caller's list itself, then redraws all rows.
     */
    public void setNewDate(List<UserHomePageBean.ScrollContentListBean> data) {
        mData = data == null ? new ArrayList<UserHomePageBean.ScrollContentListBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mainpage_head_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserHomePageBean.ScrollContentListBean bean = mData.get(position);
        holder.title.setText(bean.Title);
        // The picture is loaded with a corner value of 5 on each bind.
        ImgLoaderUtils.loadImgWithCorners(mContext, bean.PhoteUrl, 5, holder.img);
        // A new listener is set on every bind, so a recycled holder reports the bean it was last
        // bound to, not an earlier one.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clicks are dropped while no listener has been set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds the image and title views once per holder, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_headList_img);
            title = (TextView) itemView.findViewById(R.id.tv_headList_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, UserHomePageBean.ScrollContentListBean bean);
    }
}
