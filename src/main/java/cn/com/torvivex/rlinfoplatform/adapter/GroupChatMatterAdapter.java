/*
 * Shows a list of matters and keeps at most one of them selected. It tracks the selected index and
 * each item's select flag together, so the row styling follows the flag. setItemSelected works as
 * a toggle: selecting the current row clears it, and selecting another row moves the selection
 * there. setMatterSelectedDefault and resetSelectPos both go through that toggle. The other
 * methods rename a matter or read its sort time.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.MatterListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupChatMatterAdapter extends BaseQuickAdapter<MatterListBean.DataBean, BaseViewHolder> {

    /**
     * Index of the selected row, or NO_POSITION when nothing is selected.
     */
    private int mSelectedPos = RecyclerView.NO_POSITION;

    public GroupChatMatterAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatterListBean.DataBean item) {

        helper.setText(R.id.tv_matter_name, item.getMatterName());
        LinearLayout layout = helper.getView(R.id.ll_matter_layout);
        TextView name = helper.getView(R.id.tv_matter_name);
        ImageView icon = helper.getView(R.id.iv_matter_icon);
        if (item.isSelect()) {
            layout.setBackgroundResource(R.drawable.matter_selected_shape);
            name.setTextColor(Color.parseColor("#5676D9"));
            icon.setImageResource(R.mipmap.matter_icon_selected);
        } else {
            layout.setBackgroundResource(R.drawable.matter_unselected_shape);
            name.setTextColor(Color.parseColor("#999BA1"));
            icon.setImageResource(R.mipmap.matter_icon_unselected);
        }

    }

    public void setMatterSelectedDefault(String selectedMatterID) {

        // An empty ID leaves the selection unchanged.
        if (!TextUtils.isEmpty(selectedMatterID)) {
            List<MatterListBean.DataBean> data = getData();
            for (int i = 0; i < data.size(); i++) {
                MatterListBean.DataBean dataBean = data.get(i);
                String matterID = dataBean.getMatterID();
                if (selectedMatterID.equals(matterID)) {
                    // If the matching row is already selected, the index is cleared first so that
                    // setItemSelected selects it instead of toggling it off.
                    if (mSelectedPos == i) {
                        mSelectedPos = RecyclerView.NO_POSITION;
                    }
                    setItemSelected(i);
                    break;
                }
            }
        }

    }

    /**
     * 设置选中的条目
     *
     * @param position
     */
    public String setItemSelected(int position) {

        // Returns the newly selected matter ID, or "" when the call deselects. For example, with
        // row 2 selected, calling with 2 clears it and returns "", while calling with 4 moves the
        // selection and returns row 4's ID.
        List<MatterListBean.DataBean> data = getData();
        String matterID="";
        if (mSelectedPos != RecyclerView.NO_POSITION) {
            data.get(mSelectedPos).setSelect(false);
        }
        if (mSelectedPos == position) {
            mSelectedPos = RecyclerView.NO_POSITION;
        } else {
            MatterListBean.DataBean dataBean = data.get(position);
            dataBean.setSelect(true);
            matterID = dataBean.getMatterID();
            mSelectedPos = position;
        }
        notifyDataSetChanged();
        return matterID;
    }

    /**
     * 重置选中条目
     */
    public void resetSelectPos(){
        // Passing the current index makes the toggle deselect it. The index is then forced to
        // NO_POSITION.
        setItemSelected(mSelectedPos);
        mSelectedPos = RecyclerView.NO_POSITION;
    }


    public void setMatterName(String matterID, String name) {
        List<MatterListBean.DataBean> data = getData();

        for (MatterListBean.DataBean datum : data) {
            // Renames only the first matter with this ID and redraws the list only when a match is
            // found.
            if (datum.getMatterID().equals(matterID)) {
                datum.setMatterName(name);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Reads the sort time of the row at this adapter position.
     */
    public String getSortTime(int position){
        List<MatterListBean.DataBean> data = getData();
        return data.get(position).getSortTime();
    }

}
