/*
 * Lists group members in a RecyclerView with two row kinds: type 0 is a member row with a name and
 * a round head image, and type 1 is a section header showing a name. The base class picks the
 * layout registered for each item's type, and convert fills the views of that layout.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.WorkGroupMemberBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WorkGroupMemberAdapter extends BaseMultiItemQuickAdapter<WorkGroupMemberBean, BaseViewHolder> {


    public WorkGroupMemberAdapter(List<WorkGroupMemberBean> data) {
        super(data);
        // These type numbers must match the case labels in convert.
        addItemType(0, R.layout.item_my_group);
        addItemType(1, R.layout.item_multitype_head);

    }

    @Override
    protected void convert(BaseViewHolder helper, WorkGroupMemberBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_group_name, item.RealName);
                String headImage = item.HeadImage;
                CircleImageView headImgView = helper.getView(R.id.iv_group_image);
                // The image helper also receives Sex along with the image address and target view.
                ImageUtils.setHeadImage(mContext,headImage , item.Sex, headImgView);
                break;
            case 1:
                helper.setText(R.id.tv_multitype_title, item.Name);
                // For any item type other than 0 and 1, convert fills nothing.
                break;
        }
    }
}
