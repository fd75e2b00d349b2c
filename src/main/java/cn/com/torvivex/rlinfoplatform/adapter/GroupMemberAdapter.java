/*
 * Binds group members, each with a name and a head image. Optionally, rows can be swiped open to
 * reveal a delete action, and a follow/unfollow icon can be shown. Only one swiped row is meant to
 * stay open: when a swipe is released on a different row, the previously recorded row is closed.
 * Surface clicks go to an external listener, guarded against double taps. Callers can flip a
 * member's follow state or remove a member by ID.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.common.ISwipeLayoutClickListener;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

    /**
     * Layout position of the row most recently released after a swipe; closeSwipe uses it to close
     * that row.
     */
    private int swipePosition;
    /**
     * Chosen at construction; these flags control whether swipe handling and the follow icon are
     * set up in convert.
     */
    private boolean showSwipe = false;
    private boolean showAttention =false;
    private ISwipeLayoutClickListener iGroupListClickListener;

    public GroupMemberAdapter(@LayoutRes int layoutResId, boolean showSwipe,boolean showAttention) {

        super(layoutResId);
        this.showSwipe = showSwipe;
        this.showAttention = showAttention;
    }

    public void setOnItemClickListener(ISwipeLayoutClickListener listener) {

        this.iGroupListClickListener = listener;
    }


    @Override
    protected void convert(final BaseViewHolder helper, GroupMemberBean item) {
        StringBuilder deptNameAndFansCount = new StringBuilder();
        String deptName = item.getDeptName();
        deptName = deptName == null ? "" : deptName + "  ";
        String fansCount = item.getFansCount();
        fansCount = fansCount == null ? "" : fansCount;
        if (item.isDefriend() || item.isBeDefriend()) {
            fansCount = "-";
        }
        deptNameAndFansCount.append(deptName).append("粉丝：").append(fansCount);

        helper.setText(R.id.tv_groupMember_name, item.getRealName())
                .setVisible(R.id.tv_groupMember_deptNameAndFansCount, false)
                .addOnClickListener(R.id.iv_groupMember_headImg)
                .addOnClickListener(R.id.tv_groupMember_delete);
        String headImage = item.getHeadImage();
        ImageView headImg = helper.getView(R.id.iv_groupMember_headImg);

        ImageUtils.setHeadImage(mContext, headImage, item.getSex(), headImg);
        if (showSwipe) {
            SwipeLayout swipeLayout = helper.getView(R.id.sl_groupMember_layout);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Old listeners are removed because holders are reused; otherwise each rebind would
            // add another listener.
            swipeLayout.removeAllSwipeListener();
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                    super.onHandRelease(layout, xvel, yvel);
                    // Closes the row recorded by the last swipe before recording this one, so
                    // opening a new row closes the old one.
                    if (swipePosition != helper.getLayoutPosition()) {
                        closeSwipe();
                    }
                    swipePosition = helper.getLayoutPosition();
                }
            });
            swipeLayout.getSurfaceView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it stays correct after the list changes.
                    if (iGroupListClickListener != null) {
                        iGroupListClickListener.onItemClick(helper.getLayoutPosition());
                    }
                }
            });
        }
        // The follow icon appears only for other users; for the logged-in user's own entry, it is
        // hidden.
        if (showAttention&&!MyConfig.userLogin.MineID.equals(item.getMineID())) {
            helper.setVisible(R.id.iv_groupMember_attention,true)
                    .addOnClickListener(R.id.iv_groupMember_attention);
            ImageView attention = helper.getView(R.id.iv_groupMember_attention);
            // An isAttention value of 1 means already followed, so the unfollow icon is shown; any
            // other value shows the follow icon.
            if (item.getIsAttention()==1){
                attention.setImageResource(R.mipmap.voice_unsubscribe_icon);
            }else{
                attention.setImageResource(R.mipmap.voice_subscribe_icon);
            }
        } else if (showAttention) {
            helper.getView(R.id.iv_groupMember_attention).setVisibility(View.GONE);
        }
    }

    /**
     * The attention value passed in is the member's current state, and it is flipped: 0 becomes 1,
     * 1 becomes 0, and any other value leaves the member unchanged.
     */
    public void setAttention(int attention, String mineId){
        List<GroupMemberBean> data = getData();
        for (GroupMemberBean groupMemberBean : data) {
            if (mineId.equals(groupMemberBean.getMineID())){
                if (attention==0){
                    groupMemberBean.setIsAttention(1);
                }else if (attention==1){
                    groupMemberBean.setIsAttention(0);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除粉丝
     *
     * @param mingID 目标人员id
     */
    public void deleteItem(String mingID) {

        List<GroupMemberBean> data = getData();
        for (GroupMemberBean groupMemberBean : data) {
            if (mingID.equals(groupMemberBean.getMineID())) {
                LogUtils.logi("删除粉丝");
                // Removing an item while iterating is followed at once by break, so the iterator
                // is never advanced after the change.
                data.remove(groupMemberBean);
                break;
            }
        }
        notifyDataSetChanged();

    }

    private void closeSwipe() {
        // getViewByPosition returns null when that row is not currently laid out, and then nothing
        // is closed.
        SwipeLayout swipeLayout = (SwipeLayout) getViewByPosition(swipePosition, R.id.sl_groupMember_layout);
        if (swipeLayout != null) {
            LogUtils.logi("swipePosition =" + swipePosition);
            swipeLayout.close(true);
        }
    }


}
