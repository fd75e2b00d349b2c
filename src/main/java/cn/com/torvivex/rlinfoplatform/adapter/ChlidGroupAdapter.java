/*
 * Binds group rows with a name and a round image, colouring the name by the bean's isSelect flag.
 * Groups with no image fall back to a default image chosen by group type. setNotifyData stores a
 * map keyed by string for later use.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GroupRelationBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class ChlidGroupAdapter extends BaseQuickAdapter<MyGroupBean, BaseViewHolder> {

    private Map<String, GroupRelationBean> mGroupNotifyCount = new HashMap<>();

    public ChlidGroupAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGroupBean item) {
        helper.setText(R.id.tv_addMember_selected, item.getGroupName());

        boolean isSelect = item.getIsSelect();
        // Selected rows get the accent colour #FC5E39 and unselected rows the dark #191D21; both
        // branches set a colour because rows are recycled.
        if (isSelect) {
            helper.setTextColor(R.id.tv_addMember_selected, Color.parseColor("#FC5E39"));
        } else {
            helper.setTextColor(R.id.tv_addMember_selected, Color.parseColor("#191D21"));
        }


        CircleImageView headImg = helper.getView(R.id.iv_addMember_selected);
        String mineHeadImage = item.getGroupImage();
        // The fallback is chosen only when the URL is empty or null: type "2" gets the work group
        // image, and any other type, null included, gets the regular group image.
        if (!TextUtils.isEmpty(mineHeadImage)) {
            ImgLoaderUtils.loadImg(mContext, mineHeadImage, headImg);
        } else {
            String groupType = item.getGroupType();
            if ("2".equals(groupType)) //工作组图标
            {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getWorkGroupImg(), headImg);
            } else {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getGroupImg(), headImg);
            }

        }
    }

    public void setNotifyData(Map<String, GroupRelationBean> groupNotifyCount) {
        mGroupNotifyCount = groupNotifyCount;
    }
}
