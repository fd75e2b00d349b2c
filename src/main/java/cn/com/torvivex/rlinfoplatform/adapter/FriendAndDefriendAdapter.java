/*
 * Binds person rows for either a friend list or a blacklist, chosen once in the constructor. Both
 * modes show name and avatar and report taps on the avatar, action icon and telephone icon through
 * the library's child-click listener. In blacklist mode the action icon is the
 * remove-from-blacklist image. In friend mode it is the private-chat image, and the telephone icon
 * shows only when the person has a phone number.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.UserMineBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 好友、黑名单
 */

public class FriendAndDefriendAdapter extends BaseQuickAdapter<UserMineBean,BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime; it picks the action icon and decides whether the phone
     * icon's visibility is set.
     */
    private boolean isDefriend =false;//false好友，true是黑名单

    public FriendAndDefriendAdapter(@LayoutRes int layoutResId,boolean isDefriend) {
        super(layoutResId);
        this.isDefriend = isDefriend;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserMineBean item) {
        JSONObject object = JSONObject.parseObject(item.getExtraData());
        if(object !=null&&object.containsKey("CommunityName")){
            object.getString("CommunityName");
        }
        helper.setText(R.id.tv_groupMember_name, item.getRealName())
                .addOnClickListener(R.id.iv_groupMember_headImg);
        String headImage = item.getHeadImage();
        ImageView headImg = (ImageView) helper.getView(R.id.iv_groupMember_headImg);
        ImageUtils.setHeadImage(mContext,headImage,item.getSex(),headImg);

        helper.addOnClickListener(R.id.iv_groupMember_privateChat)
        .addOnClickListener(R.id.iv_groupMember_telephone);
        // The same view id is private chat for friends and remove-from-blacklist for the
        // blacklist, so a click on it means different things in the two modes.
        ImageView attention = helper.getView(R.id.iv_groupMember_privateChat);

        if(isDefriend){
            attention.setImageResource(R.mipmap.remove_backlist_icon);
        }else{
            attention.setImageResource(R.mipmap.private_chat);

            String cellPhoneNumber = item.getCellPhoneNumber();
            // isEmpty treats null and an empty string alike and hides the icon for both.
            if(TextUtils.isEmpty(cellPhoneNumber)){
                helper.setVisible(R.id.iv_groupMember_telephone, false);
            }else{
                helper.setVisible(R.id.iv_groupMember_telephone, true);
            }
        }

    }
}
