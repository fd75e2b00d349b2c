/*
 * Grid adapter for child groups, in which any item whose group type is "添加" acts as the add cell
 * with a fixed icon. changeEditStatus toggles a shared flag and redraws every cell; in edit mode
 * each other cell shows a "删除" overlay, and clicking it removes that item from the adapter data.
 * searchChildGroup replaces the data with the matching items.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作分组的子群网格，最后一格为“添加”；编辑状态下子群显示删除标记，点击标记移除该子群
 */
public class EditChildGroupAdapter extends BaseQuickAdapter<MyGroupBean, BaseViewHolder> {

    /**
     * Shared by all cells and changed only by changeEditStatus.
     */
    private boolean isEdit = false;

    public EditChildGroupAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyGroupBean item) {
        helper.setText(R.id.tv_editChildGroup_name, item.getGroupName());
        ImageView img = helper.getView(R.id.iv_editChildGroup_img);
        // The add cell is recognised by its type text, not by position, so it never shows the
        // delete overlay.
        boolean isAddItem = "添加".equals(item.getGroupType());
        if (isAddItem) {
            ImgLoaderUtils.loadImg(mContext, R.mipmap.edit_group_add, img);
        } else if (TextUtils.isEmpty(item.getGroupImage())) {
            ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getGroupImg(), img);
        } else {
            ImgLoaderUtils.loadImg(mContext, item.getGroupImage(), img);
        }
        helper.setText(R.id.tv_editChildGroup_shade, "删除")
                .setVisible(R.id.tv_editChildGroup_shade, isEdit && !isAddItem);
        helper.getView(R.id.tv_editChildGroup_shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so removals made earlier
                // still resolve to the right item. The check skips -1 and positions past the end
                // of the data.
                int position = helper.getAdapterPosition();
                if (position >= 0 && position < getData().size()) {
                    remove(position);
                }
            }
        });
    }

    /**
     * 切换编辑状态
     */
    public void changeEditStatus() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    /**
     * 按名称筛选当前显示的子群
     */
    public void searchChildGroup(String name) {
        // Filters the current data, not a kept original, so each search narrows the previous
        // result. An empty name matches every item that has a name, and items with a null name are
        // dropped.
        List<MyGroupBean> result = new ArrayList<>();
        for (MyGroupBean bean : getData()) {
            if (bean.getGroupName() != null && bean.getGroupName().contains(name)) {
                result.add(bean);
            }
        }
        setNewData(result);
    }
}
