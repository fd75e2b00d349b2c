/*
 * Binds system-notification rows: sender name, time, head image, an unread dot, and a sentence
 * built from the notification type with the item's content appended in blue. For type 12 the
 * content is a status code rather than text. "0" shows a request with an action button in place of
 * the time, and setNotifyContent rewrites the code to "1" or "2", which the next bind renders as
 * accepted or refused. The remaining public methods read or clear the isNewNotify flags across
 * getData and refresh the whole list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.VoiceNotifyBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @description: 系统通知适配器
 * @file_path: cn.com.torvivex.rlinfoplatform.adapter.SystemNotifyListAdapter
 */
public class SystemNotifyListAdapter extends BaseQuickAdapter<VoiceNotifyBean, BaseViewHolder> {
    private int mType = 0;

    public SystemNotifyListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceNotifyBean item) {
        helper.setText(R.id.tv_chatSession_name, item.getRealName())
                .setText(R.id.tv_chatSession_createTimeStr, item.getDefCreateTimeStr())
                .setVisible(R.id.tv_notify_notifyCount, false)
                .addOnClickListener(R.id.tv_chatSession_btn)
                .addOnClickListener(R.id.iv_notify_headImg);

        TextView btn = (TextView) helper.getView(R.id.tv_chatSession_btn);
        // The button's background and text colour come from ProjectDifferenceManager and are
        // reapplied on every bind.
        btn.setBackground(ProjectDifferenceManager.getButtonShape1(mContext));
        btn.setTextColor(ProjectDifferenceManager.getLoginBtnTextColor());
        ImageView headImg = (ImageView) helper.getView(R.id.iv_notify_headImg);
        String headImage = item.getMineHeadImage();
        ImageUtils.setHeadImage(mContext, headImage, item.getMineSex(), headImg);
        // The dot shows only when isNewNotify is exactly 1; any other value hides it.
        if (item.getIsNewNotify() == 1) {
            helper.setVisible(R.id.iv_notify_isNewNotify, true);
        } else {
            helper.setVisible(R.id.iv_notify_isNewNotify, false);
        }
        int notifyType = item.getNotifyType();
        TextView content = (TextView) helper.getView(R.id.tv_chatSession_content);
        String text = item.getContent();
        // Null content becomes empty, so the SpannableString and the span range from 0 to its
        // length stay valid.
        if (text == null){
            text = "";
        }
        SpannableString spannable = new SpannableString(text);

        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#5676D9")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //通知类型 11代办  12通讯录 13、群管理  14踢出群 15关注 16 解散群 17 结束群
        switch (notifyType) {
            case 11:
                content.setText("发起了事项 ");
                content.append(spannable);
                break;
            case 12:
                // The switch matches on the content string: "0" is a pending request, "1" accepted
                // and "2" refused. Any other value sets no text.
                switch (text) {
                    case "0":
                        content.setText("请求添加你为好友");
                        break;
                    case "1":
                        content.setText("已接受好友申请");
                        break;
                    case "2":
                        content.setText("已拒绝该好友申请");
                        break;
                }
                break;
            case 13:
                content.setText("邀请你加入群 ");
                content.append(spannable);
                break;
            case 14:
                content.setText("将你移出群 ");
                content.append(spannable);
                break;
            case 15:
                content.setText("关注了你");
                break;
            case 16:
                content.setText("解散群 ");
                content.append(spannable);
                break;
            case 17:
                content.setText("结束群 ");
                content.append(spannable);
                break;
        }
        // Only a pending friend request (type 12 with content "0") shows the action button, and
        // the time is hidden while it does. After setNotifyContent stores "1" or "2", the button
        // goes and the time returns.
        if (notifyType == 12 && "0".equals(text)) {
            helper.setVisible(R.id.tv_chatSession_btn, true)
                    .setVisible(R.id.tv_chatSession_createTimeStr, false);
        } else {
            helper.setVisible(R.id.tv_chatSession_btn, false)
                    .setVisible(R.id.tv_chatSession_createTimeStr, true);
        }
    }

    /**
     * 设置通知内容
     *
     * @param pos
     */
    public boolean setNotifyContent(int pos, boolean isAgree) {
        // The item's type is not checked; the content is set to "1" when isAgree is true and "2"
        // otherwise, and the method returns true in both cases.
        List<VoiceNotifyBean> data = getData();
        VoiceNotifyBean voiceNotifyBean = data.get(pos);
        if (isAgree) {
            voiceNotifyBean.setContent("1");
        } else {
            voiceNotifyBean.setContent("2");
        }
        notifyDataSetChanged();
        return true;
    }

    public boolean checkIsAllNotifyRead() {
        // The loop stops at the first unread item; an empty list counts as all read.
        boolean allRead = true;
        List<VoiceNotifyBean> data = getData();
        for (VoiceNotifyBean voiceNotifyBean : data) {
            if (voiceNotifyBean.getIsNewNotify() == 1) {
                allRead = false;
                break;
            }
        }
        return allRead;
    }

    /**
     * 设置已读
     *
     * @param position
     */
    public void setNotifyRead(int position) {
        // Clears the flag on one item, then refreshes the whole list rather than the single row.
        getData().get(position).setIsNewNotify(0);
        notifyDataSetChanged();
    }

    /**
     * 设置所有消息为已读
     */
    public void setAllNotifyRead() {
        List<VoiceNotifyBean> data = getData();
        for (VoiceNotifyBean bean : data) {
            // Every item is cleared before a single refresh, so checkIsAllNotifyRead returns true
            // afterwards.
            bean.setIsNewNotify(0);
        }
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.mType = type;
    }

}
