/*
 * Renders notification rows showing an unread marker, sender name and time, the sender's avatar,
 * and either a thumbnail or the related dynamic text. The body below that depends on the mode set
 * through setType. Every convert call reads that mode as shared state, so it should be set before
 * data is bound; rows bound earlier keep their old look until they are rebound. The read-state
 * helpers change isNewNotify in the backing list and refresh the whole list so the markers are
 * redrawn.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.VoiceNotifyBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NotifyListAdapter extends BaseQuickAdapter<VoiceNotifyBean, BaseViewHolder> {
    /**
     * Mode compared as a string in convert, with branches for "0", "1", "3" and "4"; any other
     * value leaves the like and body views as the recycled row last had them.
     */
    private String mType = "0";

    public NotifyListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceNotifyBean item) {
        // Only a value of exactly 1 counts as unread; every other value hides the marker.
        if (item.getIsNewNotify() == 1) {
            helper.setVisible(R.id.iv_notify_isNewNotify, true);
        } else {
            helper.setVisible(R.id.iv_notify_isNewNotify, false);
        }
        helper.setText(R.id.tv_notify_name, item.getRealName())
                .setText(R.id.tv_notify_defCreateTime, item.getDefCreateTimeStr());

        String topPersonPhoto = item.getMineHeadImage();
        ImageView headImg = helper.getView(R.id.iv_notify_headImg);
        ImageUtils.setHeadImage(mContext, topPersonPhoto, item.getMineSex(), headImg);

        String firstImage = item.getFirstImage();
        ImageView img = helper.getView(R.id.iv_notify_img);
        // Both branches set both the image and the dynamic text view, so a recycled row never
        // keeps the wrong one visible; a non-empty image wins over the text.
        if(!TextUtils.isEmpty(firstImage)) {
            ImgLoaderUtils.loadImgWithCorners(mContext, firstImage, 5,img);
            if (img.getVisibility() == View.GONE) {
                img.setVisibility(View.VISIBLE);
            }
            helper.setVisible(R.id.tv_notify_dynamicInfoContent, false);
        }else {
            img.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_notify_dynamicInfoContent, true)
                    .setText(R.id.tv_notify_dynamicInfoContent, item.getDynamicInfoContent());
        }

        // Mode "1" shows only the like view and hides the body text.
        switch (mType) {
            case "0":
                helper.setVisible(R.id.tv_notify_like, false)
                        .setVisible(R.id.tv_notify_content, true)
                        .setText(R.id.tv_notify_content,
                                StringUtils.initAtPerson(item.getAtPerson(),item.getContent()));
                break;
            case "1":
                helper.setVisible(R.id.tv_notify_like, true)
                        .setVisible(R.id.tv_notify_content, false);
                break;
            case "3":
            case "4":
                // Mode "3" uses the dynamic content as the body and mode "4" the notify content;
                // both then hide the separate dynamic text view, overriding what the image check
                // above set.
                String s = mType.equals("3") ? item.getDynamicInfoContent() : item.getContent();
                helper.setVisible(R.id.tv_notify_like, false)
                        .setVisible(R.id.tv_notify_content, true)
                        .setText(R.id.tv_notify_content, StringUtils.initAtPerson(item.getAtPerson(),s))
                        .setVisible(R.id.tv_notify_dynamicInfoContent, false);
                break;
        }
    }

    /**
     * Returns true for an empty list and stops at the first item whose isNewNotify is 1.
     */
    public boolean checkIsAllNotifyRead() {
        List<VoiceNotifyBean> data = getData();
        boolean allNotifyRead = true;
        for (VoiceNotifyBean datum : data) {
            if (datum.getIsNewNotify() == 1) {
                allNotifyRead = false;
                break;
            }
        }
        return allNotifyRead;
    }

    /**
     * position indexes getData() directly, so a value out of range throws
     * IndexOutOfBoundsException; the full refresh redraws the unread marker.
     */
    public void setNotifyRead(int position) {
        getData().get(position).setIsNewNotify(0);
        notifyDataSetChanged();
    }

    public void setAllNotifyRead() {
        List<VoiceNotifyBean> data = getData();
        for (VoiceNotifyBean datum : data) {
            datum.setIsNewNotify(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not rebind by itself; call it before setting or refreshing data so convert sees the new
     * mode.
     */
    public void setType(String type) {
        mType = type;
    }
}
