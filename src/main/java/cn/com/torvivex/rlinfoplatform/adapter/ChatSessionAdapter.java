/*
 * Binds chat session rows with the sender's name, time, last message, head image and an unread
 * badge. sortItem moves a session to the top, and setAllNotifyRead clears every badge; both then
 * redraw the whole list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.ChatSessionBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChatSessionAdapter extends BaseQuickAdapter<ChatSessionBean, BaseViewHolder> {

    public ChatSessionAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatSessionBean item) {

        helper.setText(R.id.tv_chatSession_name, item.getRealName())
                .setText(R.id.tv_chatSession_createTimeStr, item.getCreateTimeStr())
                .setText(R.id.tv_chatSession_content, item.getContent());

        ImageView headImg = helper.getView(R.id.iv_notify_headImg);
        String headImage = item.getMineHeadImage();

        ImageUtils.setHeadImage(mContext,headImage,item.getMineSex(),headImg);

        //未读消息显示
        String notifyCount = item.getNotifyCount();
        // Only the exact string "0" hides the badge; any other value, empty included, is shown as
        // the badge text.
        if ("0".equals(notifyCount))
        {
            helper.setVisible(R.id.tv_notify_notifyCount,false);
        }else
        {
            helper.setText(R.id.tv_notify_notifyCount,notifyCount)
                    .setVisible(R.id.tv_notify_notifyCount,true);
        }

    }

    /**
     * 会话置顶
     * @param position
     * @param chatSessionBean
     */
    public void sortItem(int position, ChatSessionBean chatSessionBean) {
        // The bean removed at position and the bean inserted at index 0 can differ, so the
        // caller's copy is what ends up on top.
        List<ChatSessionBean> data = getData();
        data.remove(position);
        data.add(0, chatSessionBean);

        notifyDataSetChanged();
    }

    public void setAllNotifyRead() {
        List<ChatSessionBean> data = getData();
        for (ChatSessionBean bean:data)
        {
            // Setting "0" makes convert hide each badge on the redraw below.
            bean.setNotifyCount("0");
        }
        notifyDataSetChanged();
    }
}
