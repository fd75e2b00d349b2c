package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.GroupRelationBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.common.ISwipeLayoutClickListener;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 群组列表数据适配器
 */
public class SocialMyGroupAdapter extends BaseQuickAdapter<MyGroupBean, BaseViewHolder> {
    /**
     * 用来设置适配器中checkbox是否可见
     */
    private boolean selectStatus = false;

    private boolean mSwipeEnabled = false;//侧滑是否可用
    private int swipePosition;//侧滑位置
    private boolean showStatus = false;

    /**
     * Unread counts, keyed by group ID.
     */
    private Map<String, GroupRelationBean> mGroupNotifyCount = new HashMap<>();//保存群组提醒信息


    public SocialMyGroupAdapter(@LayoutRes int layoutResId, boolean swipeEnabled) {
        super(layoutResId);
        this.mSwipeEnabled = swipeEnabled;
    }

    /**
     * 设置群组未读数据
     *
     * @param groupNotifyCount
     */
    public void setNotifyData(Map<String, GroupRelationBean> groupNotifyCount) {
        // Keeps the caller's map itself, not a copy, and does not refresh. Counts show up on the
        // next bind.
        this.mGroupNotifyCount = groupNotifyCount;
    }


    @Override
    protected void convert(final BaseViewHolder helper, MyGroupBean item) {
        // The preview reads "name：content", e.g. "A：hi". With no name the preview stays empty,
        // even if there is content.
        String content = "";
        String newestContent = item.getNewestContent();
        if (newestContent == null) {
            newestContent = "";
        }
        String newestName = item.getNewestName();
        if (newestName == null) {
            newestName = "";
        }
        if (!TextUtils.isEmpty(newestName)) {
            content = newestName + "：" + newestContent;
        }

        helper.setText(R.id.tv_group_name, item.getGroupName())
                .setText(R.id.tv_chatSession_createTimeStr, item.getNewestTimeStr())
                .setText(R.id.tv_chatSession_content, content)
                .addOnClickListener(R.id.tv_chatSession_readOffline)
                .addOnClickListener(R.id.tv_groupList_delete);
        String groupType = item.getGroupType();
        String groupImage = item.getGroupImage();
        ImageView img = (ImageView) helper.getView(R.id.iv_group_image);
        // With no image of its own, type "2" groups get the work-group default and all other types
        // get the plain group default.
        if (TextUtils.isEmpty(groupImage)) {
            if ("2".equals(groupType)) {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getWorkGroupImg(), img);
            } else {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getGroupImg(), img);
            }

        } else {
            ImgLoaderUtils.loadImg(mContext, groupImage, img);
        }
        //选择状态下，仅群类型为1或4时显示选框
        if (selectStatus && ("1".equals(groupType) || "4".equals(groupType))) {
            helper.setVisible(R.id.cb_group_isSelect, true)
                    .setChecked(R.id.cb_group_isSelect, item.getIsSelect())
                    .addOnClickListener(R.id.cb_group_isSelect);
        } else {
            helper.setVisible(R.id.cb_group_isSelect, false);
        }
        //未推送消息且群类型不为2时显示提醒图标
        if (!item.getIsPushMessage() && !"2".equals(groupType)) {
            helper.setVisible(R.id.iv_chatSession_isPushMessage, true);
        } else {
            helper.setVisible(R.id.iv_chatSession_isPushMessage, false);
        }

        //设置右侧显示状态
        if (showStatus) {
            helper.setVisible(R.id.iv_group_status, true);
            // Only statuses 0, 1 and 2 set an icon. Any other value leaves whatever image this
            // reused view showed last.
            switch (item.getStatus()) {
                case 0:
                    helper.setImageResource(R.id.iv_group_status, R.mipmap.matter_status_defcreate);
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_group_status,R.mipmap.matter_status_end);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_group_status,R.mipmap.matter_status_archive);
                    break;
            }

        } else {
            helper.setVisible(R.id.iv_group_status, false);
        }
        //侧滑的处理
        final SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.sl_groupList_layout);

        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setSwipeEnabled(true);
        //仅群类型为2时显示删除按钮
        if ("2".equals(groupType)) {
            helper.setVisible(R.id.tv_groupList_delete, true);
        } else {
            helper.setVisible(R.id.tv_groupList_delete, false);
        }
        // closeSwipe() runs before the new position is saved, so the previously opened row is
        // closed.
        swipeLayout.removeAllSwipeListener();
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                super.onHandRelease(layout, xvel, yvel);
                //关闭其他的划出
                if (swipePosition != helper.getLayoutPosition()) {
                    closeSwipe();
                }
                //记录点击的位置
                swipePosition = helper.getLayoutPosition();
            }
        }

        );
        // A tap on the row surface goes to the listener set through the overload below.
        // helper.getLayoutPosition() is read at tap time, so the index fits the row's current
        // place.
        swipeLayout.

                getSurfaceView().

                setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (iGroupListClickListener != null) {
                            iGroupListClickListener.onItemClick(helper.getLayoutPosition());
                        }
                    }
                });
        //消息提醒处理的设置
        String groupID = item.getGroupID();
        // The badge is shown only when the group has an entry with a nonzero count.
        if (mGroupNotifyCount.containsKey(groupID) && mGroupNotifyCount.get(groupID).notifyCount != 0) {
            GroupRelationBean groupRelationBean = mGroupNotifyCount.get(groupID);
            helper.setText(R.id.tv_group_notifyCount, groupRelationBean.notifyCount + "")
                    .setVisible(R.id.tv_group_notifyCount, true);
        } else {
            helper.setVisible(R.id.tv_group_notifyCount, false);
        }
    }


    /**
     * 设置checkbox是否可见
     */
    public void setSelectStatus(boolean status) {
        selectStatus = status;
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示状态
     */
    public void showStatus(boolean status) {
        // Does not refresh the list; the status icon changes on the next bind.
        showStatus = status;
    }


    public boolean getSelectStatus() {
        return selectStatus;
    }

    /**
     * 设置 群组 是否被选择
     *
     * @param position
     */
    public void setItemIsSelect(int position) {
        // Flips the flag without refreshing. Callers redraw when they need the checkbox to match.
        MyGroupBean myGroupBean = getData().get(position);
        myGroupBean.setIsSelect(!myGroupBean.getIsSelect());
        LogUtils.logi("myGroupBean =" + myGroupBean.toString());
    }

    /**
     * 获取所有被选取的数据
     *
     * @return
     */
    public List<String> getSelectedGroup() {
        // Built from the beans' own flags each time, so it always matches the current data.
        List<MyGroupBean> data = getData();
        List<String> mSelectedGroupID = new ArrayList<>();
        for (MyGroupBean myGroupBean : data) {
            if (myGroupBean.getIsSelect()) {
                mSelectedGroupID.add(myGroupBean.getGroupID());
            }
        }
        return mSelectedGroupID;
    }

    /**
     * 获取所有被选取的数据
     *
     * @return
     */
    public List<MyGroupBean> getSelectedGroupBean() {
        List<MyGroupBean> data = getData();
        List<MyGroupBean> mSelectedGroupID = new ArrayList<>();
        for (MyGroupBean myGroupBean : data) {
            if (myGroupBean.getIsSelect()) {
                mSelectedGroupID.add(myGroupBean);
            }
        }
        return mSelectedGroupID;
    }

    /**
     * 关闭侧滑
     */
    private void closeSwipe() {
        SwipeLayout swipeLayout = (SwipeLayout) getViewByPosition(swipePosition,
                R.id.sl_groupList_layout);
        if (swipeLayout != null) {
            swipeLayout.close(true);
        }
    }


    /**
     * 消息内容上排（第一个位置）
     */
    public void sortItem(int position, MyGroupBean myGroup) {
        // Moves a group to the top. position must be a valid index, and myGroup is what gets
        // inserted, not necessarily the removed bean.
        List<MyGroupBean> data = getData();
        data.remove(position);
        data.add(0, myGroup);
        notifyDataSetChanged();
    }

    private ISwipeLayoutClickListener iGroupListClickListener;

    /**
     * This overload takes an ISwipeLayoutClickListener and receives taps on the swipe surface.
     */
    public void setOnItemClickListener(ISwipeLayoutClickListener listener) {
        iGroupListClickListener = listener;
    }

}
