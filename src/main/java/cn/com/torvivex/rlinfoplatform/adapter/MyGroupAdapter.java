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
 * Group list rows. A checkbox shows only in select mode for type "1" groups, the delete button
 * only for type "2", and an unread badge comes from a map keyed by group ID.
 */
public class MyGroupAdapter extends BaseQuickAdapter<MyGroupBean, BaseViewHolder> {
    private int swipePosition;
    private boolean selectStatus = false;
    private boolean mSwipeEnabled = false;
    private ISwipeLayoutClickListener iGroupListClickListener;
    /**
     * Starts as an empty map, so rows can bind before setNotifyData is called.
     */
    private Map<String,GroupRelationBean> mGroupNotifyCount = new HashMap<>();

    public MyGroupAdapter(@LayoutRes int layoutResId,boolean swipeEnabled) {
        super(layoutResId);
        mSwipeEnabled = swipeEnabled;
    }

    /**
     * Replaces the map by reference and does not refresh rows. A null map would make convert
     * throw.
     */
    public void setNotifyData(Map<String,GroupRelationBean> groupNotifyCount){
        mGroupNotifyCount = groupNotifyCount;
    }

    public void setOnItemClickListener(ISwipeLayoutClickListener listener) {
        this.iGroupListClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyGroupBean item) {
        helper.setText(R.id.tv_group_name, item.getGroupName())
                .addOnClickListener(R.id.tv_chatSession_readOffline)
                .addOnClickListener(R.id.tv_groupList_delete);

        String groupImage = item.getGroupImage();
        ImageView img = helper.getView(R.id.iv_group_image);
        // With no image of its own, a type "2" group gets the work-group default and any other
        // group the general default.
        if (TextUtils.isEmpty(groupImage)) {
            if("2".equals(item.getGroupType())){
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getWorkGroupImg(),img);
            }else {
                ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getGroupImg(), img);
            }
        }else {
            ImgLoaderUtils.loadImg(mContext,groupImage,img);
        }

        // The checkbox is added as a child click target only while it is visible.
        if (selectStatus && "1".equals(item.getGroupType())) {
            helper.setVisible(R.id.cb_group_isSelect, true)
                    .setChecked(R.id.cb_group_isSelect, item.getIsSelect())
                    .addOnClickListener(R.id.cb_group_isSelect);
        } else {
            helper.setVisible(R.id.cb_group_isSelect, false);
        }

        SwipeLayout swipeLayout = helper.getView(R.id.sl_groupList_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setSwipeEnabled(true);
        if("2".equals(item.getGroupType())){
            helper.setVisible(R.id.tv_groupList_delete, true);
        }else {
            helper.setVisible(R.id.tv_groupList_delete, false);
        }
        // On release, the row recorded last time is closed first, then this row is recorded.
        // Reversing the two lines would close the row just swiped.
        swipeLayout.removeAllSwipeListener();
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                super.onHandRelease(layout, xvel, yvel);
                if (swipePosition != helper.getLayoutPosition()) {
                    closeSwipe();
                }
                swipePosition = helper.getLayoutPosition();
            }
        });
        // The position is read when the click happens, because sortItem can move rows after they
        // were bound.
        swipeLayout.getSurfaceView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (iGroupListClickListener != null) {
                    iGroupListClickListener.onItemClick(helper.getLayoutPosition());
                }
            }
        });

        String groupID = item.getGroupID();
        // containsKey is checked before get, so a group with no entry hides the badge instead of
        // throwing. A count of 0 also hides it.
        if(!mGroupNotifyCount.containsKey(groupID) || mGroupNotifyCount.get(groupID).notifyCount == 0){
            helper.setVisible(R.id.tv_group_notifyCount,false);
        }else{
            GroupRelationBean groupRelationBean = mGroupNotifyCount.get(groupID);
            helper.setText(R.id.tv_group_notifyCount,groupRelationBean.notifyCount + "")
                    .setVisible(R.id.tv_group_notifyCount,true);
        }
    }

    /**
     * Rebinds every row so checkboxes appear or disappear at once.
     */
    public void setSelectStatus(boolean status){
        selectStatus = status;
        notifyDataSetChanged();
    }

    public boolean getSelectStatus(){
        return selectStatus;
    }

    /**
     * Only flips the flag, with no refresh. Throws if position is out of range.
     */
    public void setItemIsSelect (int position){
        MyGroupBean myGroupBean = getData().get(position);

        myGroupBean.setIsSelect(!myGroupBean.getIsSelect());
        LogUtils.logi("myGroupBean =" + myGroupBean.toString());
    }

    /**
     * IDs come back in list order, and the list is empty when nothing is selected.
     */
    public List<String> getSelectedGroup(){
        List<MyGroupBean> data = getData();
        List<String> mSelectedGroupID = new ArrayList<>();

        for (MyGroupBean myGroupBean : data) {
            if(myGroupBean.getIsSelect()){
                mSelectedGroupID.add(myGroupBean.getGroupID());
            }
        }

        return mSelectedGroupID;
    }

    public List<MyGroupBean> getSelectedGroupBean(){
        List<MyGroupBean> data = getData();
        List<MyGroupBean> mSelectedGroupID = new ArrayList<>();

        for (MyGroupBean myGroupBean : data) {
            if(myGroupBean.getIsSelect()){
                mSelectedGroupID.add(myGroupBean);
            }
        }

        return mSelectedGroupID;
    }

    /**
     * getViewByPosition gives null when that row is not on screen, and then nothing is closed.
     */
    private void closeSwipe() {
        SwipeLayout swipeLayout = getViewByPosition(swipePosition, R.id.sl_groupList_layout);
        if (swipeLayout != null) {
            swipeLayout.close(true);
        }
    }

    /**
     * Removing first and then inserting at 0 moves the row to the top. The caller's position must
     * be the old entry's index, and myGroup takes its place.
     */
    public void sortItem(int position, MyGroupBean myGroup) {
        List<MyGroupBean> data = getData();
        data.remove(position);
        data.add(0,myGroup);

        notifyDataSetChanged();
    }
}
