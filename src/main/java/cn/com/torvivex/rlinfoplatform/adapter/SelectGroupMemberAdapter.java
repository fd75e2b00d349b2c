/*
 * Lists group members with a name, head image and optional checkbox, and keeps a list of selected
 * member IDs alongside each bean's isSelect flag. setItemSelect, setAllSelect and resetSelectItem
 * each update both the beans and mSelectItem, so the two stay in step as long as selection changes
 * go through these methods; convert only reads the flags. isNeedSelect is set at construction, can
 * be changed by setIsShowSelect, and decides whether the checkbox is shown.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 选择群组成员适配器
 * @file_path: cn.com.torvivex.rlinfoplatform.adapter.SelectGroupMemberAdapter
 */
public class SelectGroupMemberAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {


    private boolean isNeedSelect = false;

    /**
     * Holds MineID values in the order they were selected. getSelectItem returns this same list,
     * so callers see later changes to it.
     */
    private List<String> mSelectItem = new ArrayList<>();//保存选中成员的ID

    public SelectGroupMemberAdapter(@LayoutRes int layoutResId, boolean isNeedSelect) {
        super(layoutResId);
        this.isNeedSelect = isNeedSelect;

    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        String remark = "";
        // Only members of type 1 get their phone number as the remark; for every other type the
        // remark is empty.
        if (1 == item.getType()) {
            remark = item.getCellPhoneNumber();
        }
        helper.setText(R.id.tv_group_name, item.getRealName())
                .setVisible(R.id.tv_group_remark, false)
                .setText(R.id.tv_group_remark, remark)
                .setVisible(R.id.iv_group_source, true)
                .setVisible(R.id.iv_group_source, false)
                .addOnClickListener(R.id.cb_group_isSelect);
        String mineHeadImage = item.getHeadImage();
        ImageView imageView = (ImageView) helper.getView(R.id.iv_group_image);
        ImageUtils.setHeadImage(mContext, mineHeadImage, item.getSex(), imageView);

        // The checkbox state comes from the bean's flag, so a reused view shows the correct state
        // for its new item.
        if (isNeedSelect) {
            helper.setVisible(R.id.cb_group_isSelect, true)
                    .setChecked(R.id.cb_group_isSelect, item.getIsSelect())
                    .addOnClickListener(R.id.cb_group_isSelect);
            CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_group_isSelect);
            checkBox.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
        } else {
            helper.setVisible(R.id.cb_group_isSelect, false);
        }

    }


    /**
     * 设置 群组 是否被选择
     *
     * @param position
     */
    public boolean setItemSelect(int position) {
        boolean result = true;
        List<GroupMemberBean> data = getData();
        GroupMemberBean groupMemberBean = data.get(position);
        boolean isSelect = groupMemberBean.getIsSelect();
        // Toggles the member: a selected member's ID is removed and an unselected one's is added,
        // before the flag is flipped.
        if (isSelect) {
            mSelectItem.remove(groupMemberBean.getMineID());
        } else {
            mSelectItem.add(groupMemberBean.getMineID());
        }
        groupMemberBean.setIsSelect(!isSelect);
        notifyDataSetChanged();

        // The return value is the new state: true when the member has just been selected, false
        // when deselected.
        if (isSelect) {
            result = false;
        }

        return result;
    }

    /**
     * 获取选择的Item
     *
     * @return
     */
    public List<String> getSelectItem() {
        return mSelectItem;
    }

    /**
     * 重置选择的内容
     */
    public void resetSelectItem() {
        List<GroupMemberBean> data = getData();
        for (GroupMemberBean bean : data) {
            bean.setIsSelect(false);
        }
        // No notifyDataSetChanged is made here, so the caller has to refresh the list for the
        // visible checkboxes to change.
        mSelectItem.clear();
    }


    /**
     * 全选 或 全不选
     *
     * @param isChecked
     */
    public void setAllSelect(boolean isChecked) {
        List<GroupMemberBean> data = getData();
        // The list is cleared first, so selecting all twice does not duplicate IDs; with isChecked
        // false it ends empty.
        mSelectItem.clear();
        for (GroupMemberBean groupMemberBean : data) {
            groupMemberBean.setIsSelect(isChecked);
            if (isChecked) {
                mSelectItem.add(groupMemberBean.getMineID());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示选框
     *
     * @param isShow
     */
    public void setIsShowSelect(boolean isShow) {
        // Refreshing rebinds every row, so the checkboxes appear or disappear at once.
        this.isNeedSelect = isShow;
        notifyDataSetChanged();
    }


}
