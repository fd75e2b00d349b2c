/*
 * Shows a contact list made of department header rows that expand and collapse over member rows.
 * Headers must be ContactListBean and members UserMineBean, because convert casts each item by its
 * view type. Tapping a header calls the adapter's expand or collapse at the header's current
 * position, which inserts or removes its member rows. Member rows expose head image, chat and
 * phone taps through the adapter's child click listener.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.ContactListBean;
import cn.com.torvivex.rlinfoplatform.beans.UserMineBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ContactListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    /**
     * View type constants that each item's getItemType must return; 0 maps to the header layout
     * and 1 to the member layout.
     */
    public final static int TYPE_HEAD = 0;
    public final static int TYPE_CONTENT = 1;

    public ContactListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_HEAD,R.layout.contact_list_head);
        addItemType(TYPE_CONTENT,R.layout.item_contact_list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_HEAD:
                final ContactListBean headItem = (ContactListBean) item;

                helper.setText(R.id.tv_contact_name,headItem.getDeptName());

                // The arrow icon shows the state at bind time; expand or collapse changes the data
                // and rebinds the header.
                if (headItem.isExpanded()) {
                    helper.setImageResource(R.id.tv_contact_icon,R.mipmap.contact_list_packup);
                }else {
                    helper.setImageResource(R.id.tv_contact_icon,R.mipmap.contact_list_unfold);
                }


                // Setting the listener on every bind replaces the previous one, so a recycled view
                // never keeps a stale header.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because expanding or collapsing a
                        // group above shifts this header's index.
                        int pos = helper.getAdapterPosition();
                        LogUtils.logi("pos ： " + pos + "   " + ":" + headItem.isExpanded());

                        if (headItem.isExpanded()) {
                            LogUtils.logi("collapse");
                            collapse(pos);
                        } else {
                            LogUtils.logi("expand");
                            expand(pos);
                        }
                    }
                });
                break;

            case TYPE_CONTENT:
                final UserMineBean contentItem = (UserMineBean) item;
                LogUtils.logi("contentItem =" + contentItem.toString());

                helper.setText(R.id.tv_groupMember_name,contentItem.getRealName())
                        .addOnClickListener(R.id.iv_groupMember_headImg)
                        .addOnClickListener(R.id.iv_groupMember_privateChat)
                        .addOnClickListener(R.id.iv_groupMember_telephone);

                String headImage = contentItem.getHeadImage();
                ImageView headImg = helper.getView(R.id.iv_groupMember_headImg);
                ImageUtils.setHeadImage(mContext,headImage,contentItem.getSex(),headImg);

                String cellPhoneNumber = contentItem.getCellPhoneNumber();
                int isCanCall = contentItem.getIsCanCall();
                // The phone icon appears only when isCanCall is 1 and a number exists; for
                // example, isCanCall 1 with an empty number hides it.
                if (isCanCall == 1 && !TextUtils.isEmpty(cellPhoneNumber)) {
                    helper.setVisible(R.id.iv_groupMember_telephone,true);
                }else {
                    helper.setVisible(R.id.iv_groupMember_telephone,false);
                }
                break;
        }
    }
}
