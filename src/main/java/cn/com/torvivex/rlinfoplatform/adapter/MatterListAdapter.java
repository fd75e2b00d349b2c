/*
 * Binds matter rows: matter name, the creator's name (optionally followed by the group name), head
 * image, a status icon and a public/private marker. A "more" button is shown only on rows the
 * logged-in user created, and its clicks are registered as child clicks for the owner.
 * setMatterName renames one loaded item in place and refreshes the list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.MatterListBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MatterListAdapter extends BaseQuickAdapter<MatterListBean.DataBean, BaseViewHolder> {

    /**
     * Fixed at construction; decides for every row whether the group name is appended.
     */
    private boolean mIsShowGroupName = false;

    public MatterListAdapter(@LayoutRes int layoutResId, boolean isShowGroupName) {
        super(layoutResId);
        mIsShowGroupName = isShowGroupName;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatterListBean.DataBean item) {
        String mineRealName = item.getMineRealName();
        if (mIsShowGroupName) {
            // For example, "Li" and group "A" give "Li-A"; concat requires both the real name and
            // the group name to be non-null.
            mineRealName = mineRealName.concat("-").concat(item.getGroupName());
        }
        helper.setText(R.id.tv_matter_matterName, item.getMatterName())
                .setText(R.id.tv_matter_mineRealName, mineRealName)
                .addOnClickListener(R.id.iv_matter_more);

        ImageView headImg = helper.getView(R.id.iv_matter_headImg);
        ImageUtils.setHeadImage(mContext, item.getMineHeadImage(), item.getMineSex(), headImg);

        /*
         * 设置任务状态图标
         */
        int status = item.getStatus();
        // Only statuses 0 to 3 set an icon; any other value leaves the recycled image view as it
        // was.
        switch (status) {
            case 0:
                helper.setImageResource(R.id.iv_matter_status, R.mipmap.matter_status_defcreate);
                break;
            case 1:
                helper.setImageResource(R.id.iv_matter_status, R.mipmap.matter_status_stop);
                break;
            case 2:
                helper.setImageResource(R.id.iv_matter_status, R.mipmap.matter_status_end);
                break;
            case 3:
                helper.setImageResource(R.id.iv_matter_status, R.mipmap.matter_status_archive);
                break;
        }

        /*
         * 设置任务公开状态
         * 0：未公开
         * 其他：公开
         * */
        int isPublic = item.getIsPublic();
        // 0 means not public; every other value is shown as public.
        if (isPublic == 0) {
            helper.setImageResource(R.id.iv_matter_isPublic, R.mipmap.matter_lock)
                    .setText(R.id.tv_matter_isPublic, "未公开");
        } else {
            helper.setImageResource(R.id.iv_matter_isPublic, R.mipmap.matter_unlock)
                    .setText(R.id.tv_matter_isPublic, "公开");
        }

        String creatorMineID = item.getMineID();
        // MyConfig.userLogin.MineID must be non-null here; a null creator id simply compares as
        // not equal and hides the button.
        if (MyConfig.userLogin.MineID.equals(creatorMineID)) {
            helper.setVisible(R.id.iv_matter_more, true);
        } else {
            helper.setVisible(R.id.iv_matter_more, false);
        }
    }

    public void setMatterName(String matterID, String name) {
        List<MatterListBean.DataBean> data = getData();

        for (final MatterListBean.DataBean dataBean : data) {
            // Renames only the first item whose id matches, then stops; with no match nothing
            // changes and no refresh happens. Each loaded item's matter id must be non-null.
            if (dataBean.getMatterID().equals(matterID)) {
                dataBean.setMatterName(name);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
