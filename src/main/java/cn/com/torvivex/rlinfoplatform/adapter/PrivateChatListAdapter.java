/*
 * Chooses between two chat row layouts registered for item types 0 and 1, and fills in the sender
 * name, avatar and an optional timestamp. The content shown follows getType, with text for 0 and
 * an image for 1. After the content, a send-state indicator is drawn: a spinning loading icon, a
 * reload button, or neither. The running rotation animator is stored as a tag on the loading view,
 * so a recycled row cancels the old animation before it is set up again. removeData drops a
 * still-loading message by ID and refreshes the list.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.ChatContentBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PrivateChatListAdapter extends BaseMultiItemQuickAdapter<ChatContentBean, BaseViewHolder> {
    public PrivateChatListAdapter(List<ChatContentBean> data) {
        super(data);
        addItemType(0, R.layout.item_group_chat_type1);
        addItemType(1, R.layout.item_group_chat_type11);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ChatContentBean item) {
        String mineName = item.getRealName();
        // Child clicks on the avatar, image and reload button reach the host screen through the
        // item-child click listener.
        helper.setText(R.id.tv_groupChat_userName, mineName)
                .addOnClickListener(R.id.iv_groupChat_headImg)
                .addOnClickListener(R.id.iv_groupChat_img)
                .addOnClickListener(R.id.iv_groupChat_reload);

        CircleImageView circleImageView = helper.getView(R.id.iv_groupChat_headImg);
        setUserHeadIcon(item, circleImageView);

        if (item.isDisplayTime()) {
            helper.setVisible(R.id.tv_groupChat_createTime, true)
                    .setText(R.id.tv_groupChat_createTime, item.getCreateTimeStr());
        } else {
            helper.setVisible(R.id.tv_groupChat_createTime, false);
        }

        // Type 0 shows the text and hides the image view, and type 1 does the reverse; any other
        // type leaves both as the recycled row had them.
        switch (item.getType()) {
            case 0:
                helper.setText(R.id.tv_groupChat_text, item.getContent())
                        .setVisible(R.id.tv_groupChat_text, true)
                        .setVisible(R.id.iv_groupChat_img, false)
                        .setText(R.id.tv_groupChat_text, item.getContent());
                break;
            case 1:
                helper.setVisible(R.id.tv_groupChat_text, false)
                        .setVisible(R.id.iv_groupChat_img, true);

                String image = item.getContent();
                // Image loading is skipped when the content is empty.
                if (!TextUtils.isEmpty(image)) {
                    ImageView img = helper.getView(R.id.iv_groupChat_img);
                    ImgLoaderUtils.loadImg(mContext, image, img);
                }
                break;
        }

        // Runs on every bind so the send state always matches the item, including for recycled
        // rows.
        setLoadingIcon(helper, item);
    }

    private void setLoadingIcon(BaseViewHolder helper, ChatContentBean item) {
        ImageView loadingView = helper.getView(R.id.iv_groupChat_loading);
        // The view's own id is the tag key for the animator from an earlier bind; cancelling and
        // clearing it first stops a spin that would otherwise carry over to a message that is no
        // longer loading.
        Object previous = loadingView.getTag(R.id.iv_groupChat_loading);
        if (previous instanceof ObjectAnimator) {
            ((ObjectAnimator) previous).cancel();
            loadingView.setTag(R.id.iv_groupChat_loading, null);
        }
        // iSLoading 1 means sending is in progress: the reload button is hidden and the loading
        // icon is shown and spun.
        if(item.iSLoading == 1){ //Loading中
            ImageView loading = helper.getView(R.id.iv_groupChat_loading);
            helper.setVisible(R.id.iv_groupChat_reload, false);
            loading.setVisibility(View.VISIBLE);

            // One turn from 0 to 359 degrees every 500 ms, with a linear interpolator and infinite
            // repeats, gives a steady spin; the tag lets the next bind cancel it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(loading, "rotation",
                    0f,359f);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());//匀速
            animator.setDuration(500);
            animator.start();
            loading.setTag(R.id.iv_groupChat_loading, animator);
        }else if(item.iSLoading == 2){//Loading失败
            helper.setVisible(R.id.iv_groupChat_loading,false)
                    .setVisible(R.id.iv_groupChat_reload,true);
        }else{
            helper.setVisible(R.id.iv_groupChat_loading,false)
                    .setVisible(R.id.iv_groupChat_reload,false);
        }
    }

    private void setUserHeadIcon(ChatContentBean item, CircleImageView circleImageView) {
        String mineHeadImage = item.getHeadImage();
        ImageUtils.setHeadImage(mContext, mineHeadImage, item.getSex(), circleImageView);
    }

    /**
     * Removes only the first item that matches the id and is still loading, so a sent or failed
     * message with the same id stays. With a non-empty list, a null id throws NullPointerException
     * at equals.
     */
    public void removeData(String id) {
        List<ChatContentBean> data = getData();

        int size = data.size();
        for (int i = 0; i < size; i++) {
            ChatContentBean chatContentBean = data.get(i);
            LogUtils.logi("id =" + id + " id2 =" + chatContentBean.getID());
            if(chatContentBean.iSLoading == 1 && id.equals(chatContentBean.getID())){
                data.remove(i);
                LogUtils.logi("删除");
                // The break is required because size was read before the loop; going on after a
                // removal would index past the shortened list.
                break;
            }
        }

        // Refreshes the whole list even when nothing matched.
        notifyDataSetChanged();
    }
}
