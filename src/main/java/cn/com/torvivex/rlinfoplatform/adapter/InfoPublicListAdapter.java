/*
 * Backs a ListView of public-information entries with two row layouts, picked per item by
 * getIsProject. Type 0 uses the layout with a column label and a creator, type 1 the project
 * layout without them. getView inflates a layout and caches its child views in a ViewHolder only
 * when no recycled view is given. It then fills the cover image, title, date, optional creator and
 * preview text, plus the column label for type 0. The list comes from the constructor or setData
 * (both keep the reference given). addData, addNewData and contains all work on that same list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoPublicListAdapter extends BaseAdapter {

    /**
     * May be a list handed in by a caller; addData and addNewData change it in place.
     */
    List<InfoPublicBean> mList = new ArrayList<>();

    public InfoPublicListAdapter() {
    }

    public InfoPublicListAdapter(List<InfoPublicBean> mList) {
        this.mList = mList;
    }

    public void addData(List<InfoPublicBean> data) {
        // Appends to whatever list is current, including a list passed to setData or the
        // constructor.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<InfoPublicBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InfoPublicBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted ahead of it.
        return position;
    }

    /**
     * 返回所有布局的数量
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in 0..1, so getIsProject must
        // return 0 or 1.
        return 2;
    }

    /**
     * 返回当前item的类型
     */
    @Override
    public int getItemViewType(int position) {
        InfoPublicBean infoPublicBean = mList.get(position);
        int isProject = infoPublicBean.getIsProject();

        return isProject;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;

        // ListView only returns a convertView built for the same view type, so the cached holder
        // matches the layout.
        if (convertView == null) {
            holder = new ViewHolder();
            //（1）首次显示布局时设置不同的样式
            switch (type) {
                case 0:
                    //绿草一个样式
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_greench, parent, false);
                    holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_info_public);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_info_title);
                    holder.infoType = (TextView) convertView.findViewById(R.id.tv_info_type);
                    holder.preContent = (TextView) convertView.findViewById(R.id.tv_info_preContent);
                    holder.date = (TextView) convertView.findViewById(R.id.tv_info_date);
                    holder.img = (ImageView) convertView.findViewById(R.id.iv_info_img);
                    holder.creator = (TextView) convertView.findViewById(R.id.tv_info_creator);
                    break;

                // The project layout has no creator view, so holder.creator stays null for these
                // rows, which the null check below relies on.
                case 1:
                    //项目样式
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
                    holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_info_public);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_info_title);
                    holder.infoType = (TextView) convertView.findViewById(R.id.tv_info_type);
                    holder.preContent = (TextView) convertView.findViewById(R.id.tv_info_preContent);
                    holder.date = (TextView) convertView.findViewById(R.id.tv_info_date);
                    holder.img = (ImageView) convertView.findViewById(R.id.iv_info_img);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //（2）绑定数据
        final InfoPublicBean infoPublicBean = mList.get(position);

        //图片
        String coverPhotoUrl = infoPublicBean.getCoverPhotoUrl();
        // A null or empty cover URL shows the default icon instead.
        if (coverPhotoUrl != null && !"".equals(coverPhotoUrl)) {
            ImgLoaderUtils.loadImg(parent.getContext(), coverPhotoUrl, holder.img);
        } else {
            ImgLoaderUtils.loadImg(parent.getContext(), R.mipmap.info_dyamic_icon, holder.img);
        }
        //标题
        holder.title.setText(infoPublicBean.getTitle());
        //发布者和发布时间
        holder.date.setText(infoPublicBean.getPublishDate());
        if (holder.creator != null) {
            holder.creator.setText(infoPublicBean.getDataSource());
        }

        switch (type) {
            case 0:
                //绿草一个样式
                //信息类型
                String infoType = infoPublicBean.getInfoType();
                // Maps the server's type key to a column label; unknown keys clear the label so a
                // recycled row doesn't keep an old one.
                if ("DecisionInfo".equals(infoType)) {
                    holder.infoType.setText("所属专栏：政务公开");
                } else if ("Society".equals(infoType)) {
                    holder.infoType.setText("所属专栏：党务");
                } else if ("Village".equals(infoType)) {
                    holder.infoType.setText("所属专栏：村务");
                } else if ("Wealth".equals(infoType)) {
                    holder.infoType.setText("所属专栏：财务");
                } else {
                    holder.infoType.setText("");
                }
                //预览内容
                holder.preContent.setText(infoPublicBean.getPreContent());
                break;

            case 1:
                //项目样式
                //预览内容
                holder.preContent.setText(infoPublicBean.getPreContent());
                break;

            default:
                holder.preContent.setText(infoPublicBean.getPreContent());
                break;
        }

        return convertView;
    }

    /**
     * list中是否已经包含该bean
     *
     * @param bean
     * @return true 有
     * false 没有
     */
    public boolean contains(InfoPublicBean bean) {
        // Relies on InfoPublicBean's equals, which is reference identity unless that class
        // overrides it.
        return mList.contains(bean);
    }

    /**
     * 添加一条新数据
     *
     * @param bean
     */
    public void addNewData(InfoPublicBean bean) {
        // Inserts at the top but does not call notifyDataSetChanged; the caller triggers the
        // refresh.
        mList.add(0, bean);
    }

    /**
     * 判断信息类型
     *
     * @param info_type 服务端传来的信息类型
     * @return type:信息类型
     */
    private String selectInfoType(String info_type) {
        // Unrecognised keys, including null, keep this initial empty string, matching the explicit
        // "" case.
        String type = "";

        if ("Consult".equals(info_type)) {
            type = "[民情征询]";
        } else if ("VotingDecision".equals(info_type)) {
            type = "[投票表决]";
        } else if ("DecisionInfo".equals(info_type)) {
            type = "[决策信息]";
        } else if ("Wealth".equals(info_type)) {
            type = "[财务信息]";
        } else if ("Village".equals(info_type)) {
            type = "[村务信息]";
        } else if ("Society".equals(info_type)) {
            type = "[党务信息]";
        } else if ("".equals(info_type)) {
            type = "";
        }

        return type;
    }

    /**
     * One per inflated row, kept in the row's tag so a recycled row reuses its looked-up views.
     */
    private class ViewHolder {

        LinearLayout layout;
        TextView title;
        TextView infoType;
        TextView preContent;
        TextView date;
        ImageView img;
        TextView creator;
    }

    private final double TITLE_WIDTH_SCALE = 0.85;
}
