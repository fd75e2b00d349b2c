/*
 * Binds group rows that show a name and image and, in select mode, a checkbox. Selection lives in
 * each MyGroupBean's isSelect flag. Taps flip that flag through setItemIsSelect or setItemCheck,
 * and getSelectedGroup or getSelectedGroupBean read it back in list order. IDs passed to
 * setSelectGroupID are marked selected the next time their rows are bound.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddChildGroupAdapter extends BaseQuickAdapter<MyGroupBean, BaseViewHolder> {

    /**
     * When true, convert shows checkboxes on rows whose group type is "1"; change it only through
     * setSelectStatus so the list redraws.
     */
    private boolean selectStatus = false;
    /**
     * IDs to show as preselected; convert checks every row against this list on each bind.
     */
    private List<String> mSelectGroupID = new ArrayList<>();


    public AddChildGroupAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroupBean item) {

        helper.setText(R.id.tv_group_name,item.getGroupName());
        String groupImage = item.getGroupImage();

        ImageView img = helper.getView(R.id.iv_group_image);
        // An empty or null image URL falls back to the default group image.
        if (TextUtils.isEmpty(groupImage))
        {
            ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getGroupImg(), img);
        }else
        {
            ImgLoaderUtils.loadImg(mContext, groupImage, img);
        }

        // Registering the checkbox as a child click lets the host's item-child click handler
        // receive taps on it, typically calling setItemIsSelect or setItemCheck.
        if (selectStatus && "1".equals(item.getGroupType())) {
            helper.setVisible(R.id.cb_group_isSelect,true)
                    .setChecked(R.id.cb_group_isSelect,item.getIsSelect())
                    .addOnClickListener(R.id.cb_group_isSelect);
        } else {
            helper.setVisible(R.id.cb_group_isSelect,false);
        }


        // A match also sets the bean's flag, so a preselected group counts in getSelectedGroup
        // even if it is never tapped.
        if (mSelectGroupID.contains(item.getGroupID()))
        {
            helper.setChecked(R.id.cb_group_isSelect,true);
            item.setIsSelect(true);
        }else {
            helper.setChecked(R.id.cb_group_isSelect,false);
        }
    }


    public void setSelectStatus(boolean status) {
        this.selectStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Flips the flag without refreshing the list.
     */
    public void setItemIsSelect(int position) {
        MyGroupBean myGroupBean = getData().get(position);
        myGroupBean.setIsSelect(!myGroupBean.getIsSelect());
    }

    /**
     * Same flip as setItemIsSelect, followed by a full redraw.
     */
    public void setItemCheck(int position) {
        MyGroupBean myGroupBean = getData().get(position);
        myGroupBean.setIsSelect(!myGroupBean.getIsSelect());
        notifyDataSetChanged();
    }

    public List<String> getSelectedGroup() {
        List<MyGroupBean> data = getData();
        List<String> mSelectedGroupID = new ArrayList<>();
        for (MyGroupBean myGroupBean : data) {
            if (myGroupBean.getIsSelect()) {
                mSelectedGroupID.add(myGroupBean.getGroupID());
            }
        }
        return mSelectedGroupID;
    }

    public List<MyGroupBean> getSelectedGroupBean() {
        List<MyGroupBean> data = getData();
        List<MyGroupBean> mSelectedGroupID = new ArrayList<>();
        for (MyGroupBean myGroupBean : data) {
            if (myGroupBean.getIsSelect()) {
                mSelectedGroupID.add(myGroupBean);
            }
        }
        return mSelectedGroupID;
    }

    public void setSelectGroupID(List<String> selectGroupID) {
        // Replaces the list reference without redrawing, so the new IDs apply as rows are next
        // bound.
        mSelectGroupID = selectGroupID;
    }
}
