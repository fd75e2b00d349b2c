/*
 * Binds selected members as small previews, each with a name and a circular head image.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupMemberPervieAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

    public GroupMemberPervieAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {

        helper.setText(R.id.tv_addMember_selected, item.getName());
        CircleImageView headImg = helper.getView(R.id.iv_addMember_selected);
        String mineHeadImage = item.getHeadImage();
        // ImageUtils.setHeadImage also receives the member's sex, so the same helper used by the
        // member list picks the head image here.
        ImageUtils.setHeadImage(mContext, mineHeadImage, item.getSex(), headImg);
    }
}
