/*
 * Shows a paged, refreshable list of matters, filtered by a status string and either by the
 * current group or, when group names are shown, by an empty group ID. List, adapter, page counter,
 * refresh handler and adapterSetData come from BaseListRefreshFragment. Tapping a row opens its
 * details. Tapping a child view opens an action sheet whose items depend on the matter's status,
 * and each item sends an UpdateMatterStatus request. A successful update is posted on EventBus,
 * and every registered instance, the sender included, checks in refreshList whether its own filter
 * is affected and reloads. Search keywords also arrive by EventBus. Registering in onCreate is
 * paired with unregistering in onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.MatterDetailActivity;
import cn.com.torvivex.rlinfoplatform.adapter.MatterListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MatterListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MatterListFragment extends BaseListRefreshFragment {

    /**
     * Status filter sent to the server and compared as a string in refreshList, where "-1" matches
     * every operation.
     */
    private String mStatus;
    /**
     * Rebuilt on each child click, so it holds only the last sheet shown.
     */
    private ActionSheetDialog mDialog;
    /**
     * Status and ID of the last tapped item. They are kept between showing the sheet and handling
     * the choice, because updateMatterStatus reads them.
     */
    private int mItemStatus;
    private String mMatterID;
    /**
     * Search keyword sent as "key"; it stays empty until a search event arrives.
     */
    private String mKey = "";
    /**
     * Passed to the adapter; when true, the list is requested with an empty groupID instead of the
     * current group's ID.
     */
    private boolean mIsShowGroupName;

    /**
     * Arguments go into a Bundle so that Android restores them when it re-creates the fragment.
     */
    public static MatterListFragment newInstance(String status, boolean isShowGroupName) {
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putBoolean("isShowGroupName", isShowGroupName);
        MatterListFragment fragment = new MatterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load, so events posted from now until onDestroy reach this
        // instance.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mStatus = arguments.getString("status");
            mIsShowGroupName = arguments.getBoolean("isShowGroupName");
        }
        getListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The adapter is rebuilt each time the view is created, so it never outlives one view
        // hierarchy.
        mAdapter = new MatterListAdapter(R.layout.item_matter_list, mIsShowGroupName);
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(inflate);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the item matches the row that
                // was tapped.
                MatterListBean.DataBean item = ((MatterListAdapter) mAdapter).getItem(position);
                Intent intent = new Intent(mActivity, MatterDetailActivity.class);
                intent.putExtra("ID", item.getMatterID());
                intent.putExtra("groupId", item.getGroupID());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MatterListBean.DataBean item = ((MatterListAdapter) mAdapter).getItem(position);
                mDialog = new ActionSheetDialog(mActivity);
                mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
                mDialog.setTitle("您要执行什么操作？");
                mItemStatus = item.getStatus();
                LogUtils.logi("mItemStatus =" + mItemStatus);
                mMatterID = item.getMatterID();
                // Status 0 offers end, pause and delete. Status 1 offers end, start and delete.
                // Status 2 offers archive and delete. Status 3 offers delete only. Any other
                // status gets a titled sheet with no items.
                switch (mItemStatus) {
                    case 0:
                        Status0ClickListener status0ClickListener = new Status0ClickListener();
                        mDialog.addSheetItem("结束", ActionSheetDialog.SheetItemColor.Black, status0ClickListener);
                        mDialog.addSheetItem("暂停", ActionSheetDialog.SheetItemColor.Black, status0ClickListener);
                        mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black, status0ClickListener);
                        break;
                    case 1:
                        Status1ClickListener status1ClickListener = new Status1ClickListener();
                        mDialog.addSheetItem("结束", ActionSheetDialog.SheetItemColor.Black, status1ClickListener);
                        mDialog.addSheetItem("启动", ActionSheetDialog.SheetItemColor.Black, status1ClickListener);
                        mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black, status1ClickListener);
                        break;
                    case 2:
                        Status2ClickListener status2ClickListener = new Status2ClickListener();
                        mDialog.addSheetItem("归档", ActionSheetDialog.SheetItemColor.Black, status2ClickListener);
                        mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black, status2ClickListener);
                        break;
                    case 3:
                        Status3ClickListener status3ClickListener = new Status3ClickListener();
                        mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black, status3ClickListener);
                        break;
                }
                mDialog.show();

            }
        });
        // The base class wires the list and refresh layout before the adapter and layout manager
        // are attached.
        initRecyclerView(mDataList, mRefreshLayout);
        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataList.addItemDecoration(new DividerItemDecoration(mActivity));
    }

    private void updateMatterStatus(final int operationType) {
        // The status is copied into a local so that the callback reports the status the item had
        // when the request was sent, even if another tap changes mItemStatus meanwhile.
        final int itemStatus = mItemStatus;
        String path = RequestApi.HOST_PORT.concat("/Api/Group/UpdateMatterStatus");
        LogUtils.logi("path =" + path);
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("matterID", mMatterID);
        // Operation codes, as chosen by the status listeners below: 1 pause, 2 end, 3 archive, 4
        // delete, 5 start.
        params.put("operationType", operationType);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // An unsuccessful response changes nothing and posts no event.
                if (commonBean.IsSuccess) {
                    LogUtils.logi("mItemStatus =" + mItemStatus);
                    // 1037: refresh matter lists, 1041: refresh matter detail
                    CommunityVoiceEvent communityVoiceEvent = new CommunityVoiceEvent<>(CommunityVoiceEvent.OPERATION_MATTER, operationType, itemStatus);
                    EventBus.getDefault().post(communityVoiceEvent);
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(1041));
                }
            }
        });
    }

    @Override
    protected void getListData() {
        String groupID;
        // The two branches request either an empty group ID or the current group's ID from
        // MyConfig.accentGroupData.
        if (mIsShowGroupName) {
            groupID = "";
        } else {
            groupID = MyConfig.accentGroupData.getGroupID();
        }
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetMatterList");
        LogUtils.logi("path =" + path);
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID", groupID);
        // mCurPage is the base class's page counter, so the same method loads both the first and
        // the following pages.
        params.put("pageIndex", mCurPage);
        params.put("key", mKey);
        params.put("isReturnSimpleData", false);
        params.put("status", mStatus);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    MatterListBean matterListBean = JSONObject.parseObject(commonBean.ReturnData, MatterListBean.class);
                    // The total row count lets the base class decide whether more pages remain.
                    mTotalCount = matterListBean.getTotalRows();
                    LogUtils.logi("mTotalCount =" + mTotalCount);
                    List<MatterListBean.DataBean> data = matterListBean.getData();
                    // A missing data array becomes an empty list, so adapterSetData always
                    // receives a list.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    adapterSetData(data, mRefreshLayout);
                }
            }
        });
    }

    @Subscribe
    public void onSearchKey(CommonEvent event) {
        // Only keyword events for the matter list are handled. The keyword is stored and a REFRESH
        // message is sent, so the reload uses the new key.
        if (event.getEventCode() == CommonEvent.SEARCH_KEYWORK && event.getModuleCode() == CommonEvent.MATTER_LIST) {
            mKey = ((String) event.getArg1());
            mHandler.sendEmptyMessage(REFRESH);
        }
    }

    @Subscribe
    public void refreshList(CommunityVoiceEvent event) {
        switch (event.getEventCode()) {
            case CommunityVoiceEvent.OPERATION_MATTER:
                // obj must be an Integer; obj2 is turned into text, so a status of 2 becomes "2"
                // and can be compared with mStatus.
                int operationType = (Integer) event.getObj();
                String status = String.valueOf(event.getObj2());
                LogUtils.logi("operationType =" + operationType);
                // mStatus must be non-null here. For example, ending a status-1 matter posts
                // operation 2 with status "1": lists filtered by "-1", "2" or "1" refresh, while
                // "0" and "3" do not.
                switch (operationType) {
                    case 1:
                        // Pausing moves a matter between statuses 0 and 1, so only those lists and
                        // "-1" reload; the same holds for start in case 5.
                        if (mStatus.equals("-1") || mStatus.equals("0") || mStatus.equals("1")) {
                            mHandler.sendEmptyMessage(REFRESH);
                        }
                        break;
                    case 2:
                        // Ending can start from status 0 or 1, so the item's old status decides
                        // the second list that reloads.
                        if (mStatus.equals("-1") || mStatus.equals("2") || mStatus.equals(status)) {
                            mHandler.sendEmptyMessage(REFRESH);
                        }
                        break;
                    case 3:
                        // Archiving affects the status-2 and status-3 lists.
                        if (mStatus.equals("-1") || mStatus.equals("2") || mStatus.equals("3")) {
                            mHandler.sendEmptyMessage(REFRESH);
                        }
                        break;
                    case 4:
                        // Deleting removes the item only from "-1" and its old status list.
                        if (mStatus.equals("-1") || mStatus.equals(status)) {
                            mHandler.sendEmptyMessage(REFRESH);
                        }
                        break;
                    case 5:
                        if (mStatus.equals("-1") || mStatus.equals("0") || mStatus.equals("1")) {
                            mHandler.sendEmptyMessage(REFRESH);
                        }
                        break;
                }
                break;
            // Renames one matter in place in the adapter, using the matter ID in obj and the new
            // name in obj2, without a reload.
            case 1042:
                String matterID = (String) event.getObj();
                String name = (String) event.getObj2();
                ((MatterListAdapter) mAdapter).setMatterName(matterID, name);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with onCreate, so a destroyed fragment no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each listener reads which as the 1-based position of the sheet item, in the order the items
     * were added; here the single item, delete, is 1.
     */
    private class Status3ClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    updateMatterStatus(4);
                    break;
            }
        }
    }

    /**
     * Archive is item 1 and delete is item 2.
     */
    private class Status2ClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    updateMatterStatus(3);
                    break;
                case 2:
                    updateMatterStatus(4);
                    break;
            }
        }
    }

    /**
     * End, start and delete are items 1 to 3, mapping to codes 2, 5 and 4.
     */
    private class Status1ClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    updateMatterStatus(2);
                    break;
                case 2:
                    updateMatterStatus(5);
                    break;
                case 3:
                    updateMatterStatus(4);
                    break;
            }
        }
    }

    /**
     * End, pause and delete are items 1 to 3, mapping to codes 2, 1 and 4.
     */
    private class Status0ClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 1:
                    updateMatterStatus(2);
                    break;
                case 2:
                    updateMatterStatus(1);
                    break;
                case 3:
                    updateMatterStatus(4);
                    break;
            }
        }
    }
}
