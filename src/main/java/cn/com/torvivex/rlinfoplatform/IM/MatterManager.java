/*
 * Keeps the group chat's matter list and the current matter selection in step with the server and
 * with a local LitePal table. The constructor wires list taps, long presses and the filter icon,
 * then loads the selection saved for the current user and group. getMatterList later fills the
 * adapter and re-selects that saved matter once, if the server still lists it. Selection state
 * lives in mMatterID and mSortTime, and changes are broadcast over EventBus: code 1038 carries the
 * name to show or the input hint, 1040 follows a selection change, and 1041 follows a successful
 * status update. Long-press actions send a status change for mOperatingMatterID.
 */
package cn.com.torvivex.rlinfoplatform.IM;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GroupChatMatterAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MatterListBean;
import cn.com.torvivex.rlinfoplatform.db.GroupMatterHistory;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 事项管理
 */

public class MatterManager {

    private GroupChatMatterAdapter mAdapter;
    private LinearLayout mMatterListLayout;
    private RecyclerView mMatterList;
    private ImageView mMatterIcon;

    /**
     * Empty means no matter is selected; getMatterID and canSendMatterMsg read this, and every
     * reset path sets it back to empty rather than null.
     */
    private String mMatterID = "";
    /**
     * Set only on a long press and read by updateMatterStatus, so a sheet action applies to the
     * pressed item even when a different matter is selected.
     */
    private String mOperatingMatterID = "";

    /**
     * Flipped by the icon click: true means the list is shown, false means it is hidden and the
     * selection is cleared.
     */
    private boolean isFiltrateMatter = true; //过滤事项消息

    private ActionSheetDialog mDialog;

    private String inputHint = "请输入...";

    /**
     * Sort time of the selected matter; an empty value is what canSendMatterMsg and the long press
     * treat as non-membership.
     */
    private String mSortTime;

    /**
     * Stays null when no selection is saved for this user and group, so setDefaultMatter is only
     * reached behind a non-empty mMatterHistoryID check.
     */
    private GroupMatterHistory mMatterHistory;


    //默认选择的事项ID
    private String mMatterHistoryID = "";

    public MatterManager(Context context, LinearLayout matterListLayout, RecyclerView matterList, ImageView matterIcon) {
        mMatterListLayout = matterListLayout;
        mMatterList = matterList;
        mMatterIcon = matterIcon;

        mAdapter = new GroupChatMatterAdapter(R.layout.item_group_chat_matter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter returns the ID it now has selected; an empty ID sends the input hint
                // instead of the matter name.
                mMatterID = mAdapter.setItemSelected(position);
                mSortTime = mAdapter.getSortTime(position);
                String matterName = ((MatterListBean.DataBean) mAdapter.getItem(position)).getMatterName();
                if (TextUtils.isEmpty(mMatterID)) {
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(1038, inputHint));
                } else {
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(1038, matterName));
                }
                // The choice is persisted even when empty, replacing any earlier row for this user
                // and group.
                dbMatterIDSave(mMatterID,matterName,mSortTime);
                //请求事项消息通知
                EventBus.getDefault().post(new CommunityVoiceEvent<>(1040));
                LogUtils.logi("mMatterID =" + mMatterID);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MatterListBean.DataBean item = (MatterListBean.DataBean) mAdapter.getItem(position);
                String sortTime = item.getSortTime();
                // An item without a sort time is treated as one the user is not a member of, so no
                // action sheet opens.
                if (TextUtils.isEmpty(sortTime)) {
                    ToastUtils.showShortToast("非事项成员");
                } else {
                    mOperatingMatterID = item.getMatterID();
                    initDialog(context, item);
                }
                // Returning true consumes the long press.
                return true;
            }
        });


        mMatterList.setAdapter(mAdapter);

        matterIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtils.logi("点击");
                if(isFiltrateMatter){
                    resetFiltrate();
                }else{
                    setFiltrate();
                }
            }
        });

        // Runs after the listeners are set, so the saved selection is in place before any list
        // data arrives; it calls getGroupID on MyConfig.accentGroupData, which must already be
        // set.
        dbQueryMatterHistory();

    }

    /**
     * 本地数据库数据事项ID
     */
    public void dbQueryMatterHistory(){
        // Filters by the current user and group; dbMatterIDSave keeps a single row per pair, so
        // only the first result is used.
        List<GroupMatterHistory> groupMatterHistories = LitePal.where("userID = ? and groupID = ?", MyConfig.appUserID, MyConfig.accentGroupData.getGroupID()).find(GroupMatterHistory.class);
        LogUtils.logi("groupMatterHistories =" + groupMatterHistories.toString());
        if (!groupMatterHistories.isEmpty()) {
            mMatterHistory = groupMatterHistories.get(0);
            mMatterHistoryID = mMatterHistory.getMatterID();
            mMatterID = mMatterHistory.getMatterID();
            mSortTime = mMatterHistory.getSortTime();
        }
    }

    /**
     * 本地保存事项ID
     *
     * @param matterID 事项ID
     */
    public static void dbMatterIDSave(String matterID,String matterName,String sortTime) {

        String groupID = MyConfig.accentGroupData.getGroupID();
        // Deleting before saving leaves at most one row written here per user and group.
        int delete = LitePal.deleteAll(GroupMatterHistory.class, "groupID = ? and userID = ?", groupID, MyConfig.appUserID);
        LogUtils.logi("删除 "+delete);
        GroupMatterHistory matterHistory = new GroupMatterHistory(MyConfig.appUserID, groupID, matterName, matterID, sortTime);
        boolean save = matterHistory.save();
        LogUtils.logi("保存成功" + save);

    }

    /**
     * 选择默认事项
     */
    public void setDefaultMatter() {
        // Restores the saved ID and sort time without touching the adapter; getMatterList marks
        // the row selected just before calling this.
        mMatterID = mMatterHistory.getMatterID();
        mSortTime = mMatterHistory.getSortTime();
        EventBus.getDefault().post(new CommunityVoiceEvent<String>(1038, mMatterHistory.getMatterName()));
    }

    /**
     * Shows the list and turns filtering on, keeping the current selection, unlike resetFiltrate.
     */
    public void setFiltrate() {
        isFiltrateMatter = true;
        mMatterIcon.setImageResource(R.mipmap.group_chat_matter);
        mMatterListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏事项列表布局并取消事项过滤
     */
    public void resetFiltrate() {
        LogUtils.logi("resetFiltrate");
        isFiltrateMatter = false;
        mMatterIcon.setImageResource(R.mipmap.group_chat_matter_default);
        mMatterListLayout.setVisibility(View.GONE);
        LogUtils.logi("mMatterID =" + mMatterID);
        // Events are posted only when a matter was actually selected, so hiding the list with
        // nothing selected sends nothing.
        if (!TextUtils.isEmpty(mMatterID)) {
            mAdapter.resetSelectPos();
            mMatterID = "";
            //请求事项消息通知
            EventBus.getDefault().post(new CommunityVoiceEvent<>(1040));
            //重置事项名称布局
            EventBus.getDefault().post(new CommunityVoiceEvent<String>(1038, inputHint));
        }
    }

    private void initDialog(Context context, MatterListBean.DataBean item) {
        mDialog = new ActionSheetDialog(context);
        mDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

        mDialog.setTitle("您要执行什么操作？");
        SheetItemListener sheetItemListener = new SheetItemListener();

        mDialog.addSheetItem("移到最前", ActionSheetDialog.SheetItemColor.Black, sheetItemListener);

        // Only the matter's owner, matched by MineID, gets end, pause and delete; others see just
        // the move-to-front item.
        if (MyConfig.userLogin.MineID.equals(item.getMineID())) {
            mDialog.addSheetItem("结束", ActionSheetDialog.SheetItemColor.Black, sheetItemListener);
            mDialog.addSheetItem("暂停", ActionSheetDialog.SheetItemColor.Black, sheetItemListener);
            mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black, sheetItemListener);
        }

        mDialog.show();

    }

    /**
     * 显示事项布局
     */
    public void ShowMatterLayout() {
        mMatterListLayout.setVisibility(View.VISIBLE);
        mMatterIcon.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏事项布局
     */
    public void hintMatterLayout() {
        mMatterListLayout.setVisibility(View.GONE);
        mMatterIcon.setVisibility(View.GONE);
        // Resets the icon to its filtering image and drops the selection ID, but leaves mSortTime
        // and isFiltrateMatter as they were.
        mMatterIcon.setImageResource(R.mipmap.group_chat_matter);
        mMatterID = "";
    }

    // 事项名称
    public void setMatterName(String matterID, String name) {
        mAdapter.setMatterName(matterID, name);


    }

    private class SheetItemListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            // Sheet positions map to server operation types: 1 to 0 (move to front), 2 to 2 (end),
            // 3 to 1 (pause) and 4 to 4 (delete); any other value sends no request.
            switch (which) {
                case 1:
                    updateMatterStatus(0);
                    break;
                case 2:
                    updateMatterStatus(2);
                    break;
                case 3:
                    updateMatterStatus(1);
                    break;
                case 4:
                    updateMatterStatus(4);
                    break;
            }
        }

    }

    /**
     * 移动置顶/完成/暂停/删除/
     *
     * @param operationType 0 置顶，1 暂停 ，2完成， 4删除
     */
    private void updateMatterStatus(final int operationType) {


        String path = RequestApi.HOST_PORT.concat("/Api/Group/UpdateMatterStatus");
        LogUtils.logi("path =" + path);

        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("matterID", mOperatingMatterID);
        params.put("operationType", operationType);

        // On success event 1041 is posted, and a deleted matter also hides the whole layout and
        // clears the selection; an unsuccessful response changes nothing.
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {

                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {// 直接刷新数据

                    EventBus.getDefault().post(new CommunityVoiceEvent<>(1041));

                    if (operationType == 4) { //删除事项成功
                        hintMatterLayout();
                    }
                }
            }
        });

    }

    /**
     * 查询事项列表
     *
     * @param groupID 群组ID
     * @param status  事项状态
     */
    public void getMatterList(String groupID, int status) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetMatterList");
        JSONObject params = new JSONObject();

        //分页查询
        params.put("mineID", MyConfig.userLogin.MineID);
        // Integer.MAX_VALUE as the page size asks for every matter in a single page.
        params.put("pageSize", Integer.MAX_VALUE);
        params.put("isReturnSimpleData", true);

        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID", groupID);
        params.put("status", status);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {


                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {

                    // The matter list arrives as a second JSON string inside ReturnData, so it is
                    // parsed twice.
                    MatterListBean matterListBean = JSONObject.parseObject(commonBean.ReturnData, MatterListBean.class);
                    List<MatterListBean.DataBean> data = matterListBean.getData();
                    if (data == null || data.isEmpty()) {

                        hintMatterLayout();
                    } else {
                        ShowMatterLayout();
                    }
                    // Runs after showing or hiding, so a null or empty result also clears the
                    // adapter.
                    mAdapter.setNewData(data);
                    //设置上次选中的事项
                    if(!TextUtils.isEmpty(mMatterHistoryID)){
                        if (containsMatter(data, mMatterHistoryID)) {
                            mAdapter.setMatterSelectedDefault(mMatterHistoryID);
                            setDefaultMatter();
                            LogUtils.logi("设置默认事项");
                        } else {
                            mMatterID = "";
                            mSortTime = "";
                        }
                        // Cleared after the first restore attempt so later refreshes do not
                        // reselect the saved matter; for example, a saved ID "A" found in the list
                        // selects A, and if A is missing, mMatterID and mSortTime are emptied.
                        mMatterHistoryID = "";
                    }

                }

                LogUtils.logi("response" + response);
            }
        });

    }

    /**
     * Linear scan that skips null entries; matterID must be non-null, which the caller ensures
     * with its non-empty check.
     */
    private static boolean containsMatter(List<MatterListBean.DataBean> data, String matterID) {
        if (data == null) {
            return false;
        }
        for (MatterListBean.DataBean bean : data) {
            if (bean != null && matterID.equals(bean.getMatterID())) {
                return true;
            }
        }
        return false;
    }

    // 重置事项id 为空
    public void resetMatter() {
        // Unlike resetFiltrate, this leaves the layout and icon untouched and always posts the
        // hint event.
        mMatterID = "";
        mOperatingMatterID = "";
        isFiltrateMatter = false;
        mSortTime = "";
        mAdapter.resetSelectPos();
        EventBus.getDefault().post(new CommunityVoiceEvent<String>(1038, inputHint));
    }

    /**
     * Turns null into empty; once getMatterList has tried to restore the history, this returns
     * empty.
     */
    public String getDefaultMatterID(){

        if(mMatterHistoryID == null){
            mMatterHistoryID = "";
        }
        return mMatterHistoryID;
    }
    public String getMatterID() {
        if (mMatterID == null) {
            mMatterID = "";
        }

        return mMatterID;
    }

    /**
     * 事项成员可发送消息
     *
     * @return 非事项成员不可发送消息
     */
    public boolean canSendMatterMsg() {
        // Sending is allowed with no matter selected, or when the selected matter has a sort time;
        // for example, mMatterID "A" with mSortTime "" gives false, while mMatterID "" gives true
        // whatever mSortTime holds.
        return TextUtils.isEmpty(mMatterID) || !TextUtils.isEmpty(mSortTime);
    }


    public boolean isFiltrateMatter() {
        return isFiltrateMatter;
    }

    public void setFiltrateMatter(boolean filtrateMatter) {
        isFiltrateMatter = filtrateMatter;
    }
}
