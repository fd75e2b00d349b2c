/*
 * Binds group-chat entries to one of several layouts chosen by item type: dynamic posts with likes
 * and comments (0, 10), text with @-mentions (1, 11), images (2, 12) and module cards parsed from
 * JSON content (99, 109). Each row shows the sender name, head image, optional time and optional
 * matter name. Text and image rows also show a rotating spinner or a reload icon that reflects the
 * send state. Spinner animators are stored on the view's tag, so they can be cancelled both when a
 * row is rebound and when its holder is recycled. Callers can highlight one row's name, mark the
 * group type, update a comment count, or drop a pending message by ID.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.ModuleBean;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListAdapter extends BaseMultiItemQuickAdapter<DynamicListBean, BaseViewHolder> {


    /**
     * When set to "2", each sender name gets "-groupName" appended.
     */
    private String groupType = "";
    /**
     * Layout position whose sender name is drawn in the highlight colour; -1 means no row is
     * highlighted.
     */
    private int mRedTitlePos = -1;
    private boolean mIsShowCreateTime = false;


    /**
     * Maps each item type to its layout. Some types share a layout: 1 and 2 both use type1, and 11
     * and 12 both use type11.
     */
    public GroupChatListAdapter(List<DynamicListBean> data, boolean isShowCreateTime) {
        super(data);
        mIsShowCreateTime = isShowCreateTime;
        addItemType(0, R.layout.item_group_chat_type2);
        addItemType(1, R.layout.item_group_chat_type1);
        addItemType(2, R.layout.item_group_chat_type1);
        addItemType(99, R.layout.item_group_chat_type99);
        addItemType(10, R.layout.item_group_chat_type10);
        addItemType(11, R.layout.item_group_chat_type11);
        addItemType(12, R.layout.item_group_chat_type11);
        addItemType(109, R.layout.item_group_chat_type109);

    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        // Builds the display name step by step. For example, real name "Li", group type "2", group
        // "A" and create time shown gives "Li-A  <time>".
        String mineName = item.getRealName();
        if ("2".equals(groupType)) {
            mineName = mineName.concat("-").concat(item.getGroupName());
        }
        if (mIsShowCreateTime) {
            mineName = mineName.concat("  " + item.getCreateTimeStr());
        }
        helper.setText(R.id.tv_groupChat_userName, mineName)
                .addOnClickListener(R.id.iv_groupChat_headImg)
                .addOnClickListener(R.id.iv_groupChat_reload);
        setUserHeadIcon(item, helper.getView(R.id.iv_groupChat_headImg));
        if (item.isDisplayTime()) {
            helper.setVisible(R.id.tv_groupChat_createTime, true)
                    .setText(R.id.tv_groupChat_createTime,
                            item.getCreateTimeStr());
        } else {
            helper.setVisible(R.id.tv_groupChat_createTime, false);
        }
        // Only the row at mRedTitlePos gets the highlight colour; every other row is reset to
        // grey, because holders are reused.
        if (helper.getLayoutPosition() == mRedTitlePos) {
            helper.setTextColor(R.id.tv_groupChat_userName, Color.parseColor("#FC5E39"));
        } else {
            helper.setTextColor(R.id.tv_groupChat_userName, Color.parseColor("#999BA1"));
        }
        // A null image list is treated as empty, so the isEmpty checks below never fail on null.
        List<String> images = item.getImages();
        if (images == null) {
            images = new ArrayList<>();
        }
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            // Dynamic posts: with images, the text is shown beside the first image; without
            // images, only the plain content text is shown.
            case 0:
            case 10: {
                if (!images.isEmpty()) {
                    helper.setVisible(R.id.fl_groupChat_dynamicLayout, true)
                            .setVisible(R.id.tv_dynamic_content, false)
                            .setText(R.id.iv_groupChat_dyanmicText, item.getContent())
                            .addOnClickListener(R.id.iv_dynamic_reply)
                            .addOnClickListener(R.id.iv_dynamic_like);
                    ImageView img = helper.getView(R.id.iv_groupChat_dynamicImg);
                    // Only the first image is loaded, with corner radius 5.
                    ImgLoaderUtils.loadImgWithCorners(mContext, images.get(0), 5, img);
                } else {
                    String itemContent = item.getContent();
                    TextView textView = helper.getView(R.id.tv_dynamic_content);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(itemContent);
                    helper.setVisible(R.id.fl_groupChat_dynamicLayout, false);
                }
                // The comment and like counts are turned into strings before setting them as text,
                // so they are not read as resource ids.
                helper.setText(R.id.tv_dynamic_commentCount, "" + item.getCommentCount())
                        .setText(R.id.tv_dynamic_likeCount, "" + item.getLikeCount())
                        .addOnClickListener(R.id.fl_groupChat_contentLayout)
                        .addOnClickListener(R.id.iv_dynamic_reply)
                        .addOnClickListener(R.id.iv_dynamic_like);
                setMatterName(helper.getView(R.id.tv_groupChat_matterName), item.getMatterName());
                if (itemViewType == 3) {
                    helper.setBackgroundRes(R.id.tv_dynamic_content, ProjectDifferenceManager.getGroupChatBackgroud())
                            .setTextColor(R.id.tv_dynamic_content, ProjectDifferenceManager.getGroupChatFontColor());
                }
                // An isLike value of 0 shows the grey icon; any other value shows the red one.
                if (item.getIsLike() == 0) {
                    helper.setImageResource(R.id.iv_dynamic_like, R.mipmap.like_icon_gray);
                } else {
                    helper.setImageResource(R.id.iv_dynamic_like, R.mipmap.like_icon_red);
                }
                break;
            }
            // Text messages: StringUtils.initAtPerson turns the @-person list into spans inside
            // the content.
            case 1:
            case 11:
                String itemContent = item.getContent();
                List<AtPersonBean> atPerson = item.getAtPerson();
                SpannableString content = StringUtils.initAtPerson(atPerson, itemContent);
                TextView textView = helper.getView(R.id.tv_groupChat_text);
                textView.setVisibility(View.VISIBLE);
                // LinkMovementMethod lets the clickable spans created for @-mentions respond to
                // taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(content);
                helper.setVisible(R.id.iv_groupChat_img, false);
                setMatterName(helper.getView(R.id.tv_groupChat_matterName), item.getMatterName());
                if (itemViewType == 4) {
                    helper.setBackgroundRes(R.id.fl_groupChat_layout, ProjectDifferenceManager.getGroupChatBackgroud())
                            .setTextColor(R.id.tv_groupChat_text, ProjectDifferenceManager.getGroupChatFontColor());
                }
                setLoadingIcon(helper, item);
                break;
            // Image messages hide the text view and show only the first image, if there is one.
            case 2:
            case 12:
                helper.setVisible(R.id.tv_groupChat_text, false)
                        .setVisible(R.id.iv_groupChat_img, true)
                        .addOnClickListener(R.id.iv_groupChat_img);
                setMatterName(helper.getView(R.id.tv_groupChat_matterName), item.getMatterName());
                if (itemViewType == 5) {
                    helper.setBackgroundRes(R.id.fl_groupChat_layout, ProjectDifferenceManager.getGroupChatBackgroud());
                }
                if (!images.isEmpty()) {
                    ImageView img = helper.getView(R.id.iv_groupChat_img);
                    ImgLoaderUtils.loadImg(mContext, images.get(0), img);
                }
                setLoadingIcon(helper, item);
                break;
            case 99:
            case 109:
                // For these types, the content field holds a JSON module object, which fastjson
                // parses to fill the card's title, body, module name and time.
                ModuleBean module = JSONObject.parseObject(item.getContent(), ModuleBean.class);
                ModuleBean.ModuleContent moduleContent = module.getContent();
                LogUtils.logi(module.toString());
                helper.setText(R.id.tv_module_title, moduleContent.getTitle())
                        .setText(R.id.tv_module_content, moduleContent.getContent())
                        .setText(R.id.tv_module_moduleName, module.getModuleName())
                        .setText(R.id.tv_module_time, moduleContent.getDefCreateTimeStr())
                        .addOnClickListener(R.id.rl_groupChat_contentLayout);
                String moduleIcon = module.getModuleIcon();
                // The module icon is loaded only when a URL is present.
                if (!TextUtils.isEmpty(moduleIcon))
                    ImgLoaderUtils.loadImg(mContext, moduleIcon, (ImageView) helper.getView(R.id.iv_module_img));
                setMatterName(helper.getView(R.id.tv_groupChat_matterName), item.getMatterName());
                break;
        }

    }

    /**
     * The matter name view is hidden entirely (GONE) when there is no matter name, so it takes no
     * space.
     */
    private void setMatterName(TextView matterNameView, String matterName) {
        if (TextUtils.isEmpty(matterName)) {
            matterNameView.setVisibility(View.GONE);
        } else {
            matterNameView.setVisibility(View.VISIBLE);
            matterNameView.setText(matterName);
        }
    }

    /**
     * Shows the send state from iSLoading: 1 shows a spinning loader, 2 shows the reload icon, and
     * any other value hides both.
     */
    private void setLoadingIcon(BaseViewHolder helper, DynamicListBean item) {
        ImageView loading = helper.getView(R.id.iv_groupChat_loading);
        // Any animator left from a previous bind of this reused view is stopped first, so spinners
        // never stack.
        cancelLoadingAnimator(loading);
        //开始加载动画
        if (item.iSLoading == 1) {
            helper.setVisible(R.id.iv_groupChat_reload, false);
            loading.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(loading, "rotation", 0, 359);
            // A repeat count of -1 (INFINITE) keeps the spinner turning until it is cancelled.
            animator.setRepeatCount(-1);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(500);
            animator.start();
            // The tag keeps a reference to the animator so that cancelLoadingAnimator can stop it
            // later.
            loading.setTag(R.id.iv_groupChat_loading, animator);
        } else if (item.iSLoading == 2) {
            helper.setVisible(R.id.iv_groupChat_loading, false)
                    .setVisible(R.id.iv_groupChat_reload, true);
        } else {
            helper.setVisible(R.id.iv_groupChat_loading, false)
                    .setVisible(R.id.iv_groupChat_reload, false);
        }
    }

    private void cancelLoadingAnimator(View loading) {
        // Null-safe, because some layouts may have no loading view. A non-animator tag is ignored.
        Object animator = loading == null ? null : loading.getTag(R.id.iv_groupChat_loading);
        if (animator instanceof ObjectAnimator) {
            ((ObjectAnimator) animator).cancel();
            loading.setTag(R.id.iv_groupChat_loading, null);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the spinner when the holder leaves the screen, so the animation does not keep
        // running on a detached view.
        cancelLoadingAnimator(holder.getView(R.id.iv_groupChat_loading));
    }

    private void setUserHeadIcon(DynamicListBean item, CircleImageView imageView) {
        String mineHeadImage = item.getMineHeadImage();
        ImageUtils.setHeadImage(mContext, mineHeadImage, item.getMineSex(), imageView);
    }

    /**
     * Sets the comment count on the first entry whose ID matches, then redraws the whole list.
     * Integer.valueOf throws NumberFormatException if count is not numeric.
     */
    public void upDataComment(String id, String count) {
        List<DynamicListBean> data = getData();
        int position = -1;
        for (DynamicListBean dynamicListBean : data) {
            if (id.equals(dynamicListBean.getID())) {
                dynamicListBean.setCommentCount(Integer.valueOf(count));
                position++;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setGroupType(String type) {
        groupType = type;
    }

    /**
     * Moves the highlighted name to row i and refreshes that row and the previous one.
     */
    public void setTitleColorRed(int i) {
        int oldPos = mRedTitlePos;
        mRedTitlePos = i;
        // The old row is refreshed only if it was valid and differs from the new one; otherwise
        // the single notify on the new row is enough.
        if (oldPos >= 0 && oldPos != i) {
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(mRedTitlePos);
    }


    /**
     * Removes the first entry with this ID only while it is still loading (iSLoading == 1);
     * entries that have already been sent are left alone.
     */
    public void removeData(String id) {

        List<DynamicListBean> data = getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            DynamicListBean dynamicListBean = data.get(i);
            if (dynamicListBean.iSLoading == 1 && id.equals(dynamicListBean.getID())) {
                data.remove(i);
                // Stopping right after the removal keeps the loop from reading past the shrunken
                // list.
                break;
            }
        }
        notifyDataSetChanged();
    }

}
