/*
 * Binds group member rows: name, head image, a "me" marker on the logged-in user's own row, and a
 * delete icon. The delete icon's visibility is switched for the whole list by showDeleteIcon and
 * hideDeleteIcon. Delete-icon clicks are registered as BaseQuickAdapter child clicks, so the owner
 * handles them through the adapter's child-click listener.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ManagerGroupMemberAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

    /**
     * Read on every bind; both toggles call notifyDataSetChanged, so all visible rows are bound
     * again with the new state.
     */
    private boolean isNeedDelete = false;

    public ManagerGroupMemberAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        helper.setText(R.id.tv_group_name, item.getRealName())
                .addOnClickListener(R.id.iv_group_delete);      //监听删除的点击事件
        String mineHeadImage = item.getHeadImage();
        ImageView imageView = helper.getView(R.id.iv_group_image);
        if (!TextUtils.isEmpty(mineHeadImage)) {
            ImgLoaderUtils.loadImg(mContext, mineHeadImage, imageView);
        } else {
            int mineSex = item.getSex();
            // Sex 1 loads the woman icon and 0 the man icon. Other values load neither and clear the view.
            if (mineSex == 1) {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconWoman(), imageView);
            } else if (mineSex == 0) {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconMan(), imageView);
            } else {
                imageView.setImageDrawable(null);
            }

            // A member whose mineID is "all" gets the group picture instead of the sex icon; this
            // applies only when there is no head image.
            if ("all".equals(item.getMineID())) {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getGroupImg(), imageView);
            }
        }
        String mineID = item.getMineID();
        // A null mineID becomes "", so the equals calls below can run and compare it with the
        // logged-in user's id.
        if (mineID == null) {
            mineID = "";
        }
        if (mineID.equals(MyConfig.userLogin.MineID)) { //设置标识“我”是否显示与消失
            helper.setVisible(R.id.tv_group_mine, true);
        } else {
            helper.setVisible(R.id.tv_group_mine, false);
        }
        // Even in delete mode, the logged-in user's own row never shows the delete icon.
        if (isNeedDelete && !mineID.equals(MyConfig.userLogin.MineID)) {
            helper.setVisible(R.id.iv_group_delete, true);
        } else {
            helper.setVisible(R.id.iv_group_delete, false);
        }
    }

    public void showDeleteIcon() {
        isNeedDelete = true;
        notifyDataSetChanged();
    }

    public void hideDeleteIcon() {
        isNeedDelete = false;
        notifyDataSetChanged();
    }
}
