/*
 * BaseAdapter for legal service info or video rows showing title, preview text, publish date and
 * cover, with a bundled icon when there is no cover. setData swaps in a new list and redraws.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GreenChannelBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律服务信息/视频列表：封面、标题、发布时间
 */
public class GreenChannelAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before the first setData.
     */
    private List<GreenChannelBean> mList = new ArrayList<>();

    public void setData(List<GreenChannelBean> data) {
        // The caller's list replaces the current one by reference, not by copy.
        mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GreenChannelBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; otherwise its fields are
        // overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_greench, parent, false);
        }
        GreenChannelBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_info_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_info_preContent)).setText(bean.getPreContent());
        ((TextView) convertView.findViewById(R.id.tv_info_date)).setText(bean.getPublishDate());
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_info_img);
        String cover = bean.getCoverPhotoUrl();
        // Both branches load an image, so a recycled row never keeps the previous item's cover; a
        // null or empty URL gets the bundled icon.
        if (TextUtils.isEmpty(cover)) {
            ImgLoaderUtils.loadImg(parent.getContext(), R.mipmap.info_dyamic_icon, img);
        } else {
            ImgLoaderUtils.loadImg(parent.getContext(), cover, img);
        }
        return convertView;
    }
}
