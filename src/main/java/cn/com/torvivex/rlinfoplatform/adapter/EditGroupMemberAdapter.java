/*
 * Shows a two-level member picker that can expand and collapse: head rows (ContactListBean) show a
 * department name and toggle their children on tap, and content rows (UserMineBean) show a person
 * with a selection checkbox. Selection lives in mSelectUsersID, the list supplied by the caller.
 * Each bind reads it to set the item's isSelect flag, and setItemSelect updates it. Checkbox taps
 * are reported through the library's child-click listener.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.ContactListBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.UserMineBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class EditGroupMemberAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Holds the IDs of selected people; the constructor replaces this empty list with the caller's
     * own list object, so adds and removes here are visible to the caller.
     */
    private List<String> mSelectUsersID = new ArrayList<>();


    public EditGroupMemberAdapter(List<MultiItemEntity> data, List<String> selectGroupMemberID) {
        super(data);
        addItemType(TYPE_HEAD, R.layout.contact_list_head);
        addItemType(TYPE_CONTENT, R.layout.item_my_group);
        mSelectUsersID = selectGroupMemberID;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_HEAD:
                // Head rows must be ContactListBean and content rows UserMineBean, matching the
                // item types registered in the constructor; any other class fails the cast.
                final ContactListBean headItem = (ContactListBean) item;
                helper.setText(R.id.tv_contact_name, headItem.getDeptName());
                if(headItem.isExpanded()){
                    helper.setImageResource(R.id.tv_contact_icon, R.mipmap.contact_list_packup);
                }else{
                    helper.setImageResource(R.id.tv_contact_icon, R.mipmap.contact_list_unfold);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing earlier groups shifts adapter positions.
                        int pos = helper.getAdapterPosition();
                        LogUtils.logi("pos ： "+pos+"   :"+headItem.isExpanded());
                        if (headItem.isExpanded()) {
                            LogUtils.logi("collapse");
                            collapse(pos);
                        }  else {
                            LogUtils.logi("expand");
                            expand(pos);
                        }
                    }
                });
                break;

            case TYPE_CONTENT:
                final UserMineBean contentItem = (UserMineBean) item;

                // Selection is worked out again from the ID list on every bind, so the list, not
                // the stored flag, decides the checkbox.
                if(mSelectUsersID.contains(contentItem.getMineID())){
                    contentItem.setIsSelect(true);
                }else{
                    contentItem.setIsSelect(false);
                }
                // The GroupMemberBean is read back only for real name, head image and sex when
                // filling the row.
                GroupMemberBean bean = new GroupMemberBean("",contentItem.getMineID(), contentItem.getName(), contentItem.getRealName(), contentItem.getHeadImage(), "", contentItem.getSex(), 0, 0, 0, "", 0, contentItem.isSelect(), contentItem.getCellPhoneNumber(), 0, "", false, false);
                String remark="";
                helper.setText(R.id.tv_group_name, bean.getRealName())
                        .setVisible(R.id.tv_group_remark, false)
                        .setText(R.id.tv_group_remark, remark)
                        .setVisible(R.id.iv_group_source,false);
                String mineHeadImage = bean.getHeadImage();
                ImageView imageView = (ImageView) helper.getView(R.id.iv_group_image);
                ImageUtils.setHeadImage(mContext,mineHeadImage,bean.getSex(), imageView);
                helper.setVisible(R.id.cb_group_isSelect, true)
                        .setChecked(R.id.cb_group_isSelect,((UserMineBean)item).isSelect())
                        .addOnClickListener(R.id.cb_group_isSelect);
                CheckBox checkBox = helper.getView(R.id.cb_group_isSelect);
                checkBox.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());


                break;
        }
    }

    /**
     * Expects the adapter position of a content row; a head row there fails the cast. Every
     * UserMineBean with the same MineID is updated, so a person listed under several departments
     * shows one state. The ID is then added to or removed from the shared selection list, and the
     * whole list is redrawn.
     */
    public void setItemSelect(int position,boolean isSelect) {
        List<MultiItemEntity> data = getData();
        UserMineBean item = (UserMineBean) data.get(position);
        item.setIsSelect(isSelect);
        String mineID = item.getMineID();

        for (MultiItemEntity multiItemEntity : data) {
            if(multiItemEntity instanceof UserMineBean){
                UserMineBean userBean = (UserMineBean) multiItemEntity;
                String id = userBean.getMineID();
                if(mineID.equals(id)){
                    userBean.setIsSelect(isSelect);
                }
            }
        }

        if(isSelect){
            mSelectUsersID.add(item.getMineID());
        }else{
            mSelectUsersID.remove(item.getMineID());
        }
        notifyDataSetChanged();
    }
}
