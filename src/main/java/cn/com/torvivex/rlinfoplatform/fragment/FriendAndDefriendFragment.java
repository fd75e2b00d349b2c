/*
 * Lists the logged-in user's friends or blocked users in a paged, pull-to-refresh list, choosing
 * between the two from the isDefriend argument. onCreate reads that flag, registers with EventBus
 * and requests the first page. getListData posts the user ID, page, keyword and flag, then hands
 * the parsed rows to adapterSetData. Each later reload is a REFRESH message to mHandler, sent
 * after a swipe, a successful unblock, a community event that matches the mode, or a contact-list
 * search that also replaces mKey. The registration made in onCreate is undone in onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.PrivateChatActivity;
import cn.com.torvivex.rlinfoplatform.activity.UserDynamicActivity;
import cn.com.torvivex.rlinfoplatform.adapter.FriendAndDefriendAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.UserMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 好友和黑名单fragment
 * use:
 * 1、上拉加载下拉刷新
 * 2、搜索功能
 */
public class FriendAndDefriendFragment extends BaseListRefreshFragment {

    /**
     * Keyword sent as "key" with every list request; empty means no filter, and onSearchEvent
     * replaces it, so it persists across later pages and refreshes.
     */
    private String         mKey       = "";
    /**
     * Mode flag, where true shows the blocked list and false the friend list. It picks the
     * adapter's row style, the request's isDefriend field, the second button's action and which
     * community events trigger a reload.
     */
    boolean isDefriend;
    /**
     * Stores the mode in the arguments bundle so onCreate can read it back when the fragment is
     * created.
     */
    public static FriendAndDefriendFragment newInstance(boolean isDefriend) {
        Bundle args = new Bundle();
        args.putBoolean("isDefriend", isDefriend);
        FriendAndDefriendFragment fragment = new FriendAndDefriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // With no arguments isDefriend stays false, so the fragment behaves as the friend list.
        if (getArguments()!=null){
            isDefriend = getArguments().getBoolean("isDefriend");
        }
        // The first page is requested here, before any view exists, so it is fetched once per
        // fragment creation rather than on every view recreation.
        getListData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Builds the adapter for the current mode, wires row and button clicks, sets the empty view
     * and layout manager, and hooks pull-to-refresh.
     */
    private void init() {
        //初始化适配器
        mAdapter = new FriendAndDefriendAdapter(R.layout.item_contact_list, isDefriend);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both buttons act on the bean at the tapped position.
                UserMineBean dataBean = (UserMineBean) mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_groupMember_telephone:
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in; the call is
                        // not placed.
                        Uri    data   = Uri.parse("tel:" + dataBean.getCellPhoneNumber());
                        intent.setData(data);
                        startActivity(intent);
                        break;
                    case R.id.iv_groupMember_privateChat:
                        // Declared final so the dialog's click listener can capture it.
                        final String mineID = dataBean.getMineID();
                        // The same button means "remove from blocklist" in blocked mode, asked
                        // through a confirm dialog, and "open private chat" in friend mode.
                        if (isDefriend){//黑名单移除
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage("是否移出黑名单");
                            builder.setNegativeButton("取消",null);
                            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only on the positive button; the negative button has no
                                    // listener and just closes the dialog.
                                    defriendUser(mineID);
                                }
                            });
                            builder.show();

                        }else {//好友聊天
                            Intent intent1 = new Intent(mActivity, PrivateChatActivity.class);
                            intent1.putExtra("ID", mineID);
                            startActivity(intent1);
                            break;
                        }

                }
            }
        });
        // Tapping anywhere else on the row opens that user's dynamics page; isMineDynamic false
        // marks it as another user's.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserMineBean dataBean = (UserMineBean) mAdapter.getItem(position);
                Intent       intent   = new Intent(mActivity, UserDynamicActivity.class);
                intent.putExtra("isMineDynamic", false);
                intent.putExtra("ID", dataBean.getMineID());
                startActivity(intent);
            }
        });
        // The adapter shows this view when it has no rows, such as a search with no matches.
        View emptyView = mActivity.getLayoutInflater().inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(emptyView);
        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));
        //设置上拉加载下拉刷新控件
        initRecyclerView(mDataList, mRefreshLayout);
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner at once, while the actual reload arrives through mHandler
                // after REFRESH_TIME.
                mRefreshLayout.setRefreshing(true);
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
                EventBus.getDefault().post(new CommonEvent(1003, 3));
            }
        });
    }

    @Override
    protected void getListData() {
        // With no logged-in MineID no request is made and the list keeps whatever it holds.
        if (TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            return;
        }
        // Body fields are mineID (owner), pageIndex (mCurPage), key (mKey) and isDefriend, so the
        // same endpoint serves both lists and search.
        final String path = RequestApi.HOST_PORT.concat("/Api/Group/GetFriendOrDefriendList");
        LogUtils.logi("path =" + path);
        JSONObject json = new JSONObject();
        json.put("mineID", MyConfig.userLogin.MineID);
        json.put("pageIndex", mCurPage);
        json.put("key", mKey);
        json.put("isDefriend",isDefriend);
        HttpRequestUtils.okHttpUtilsRequest(path, json.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                final JsonCommonBeanV2 commonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                // A response with IsSuccess false is ignored, with no toast and no adapter update.
                if (commonBean.IsSuccess) {
                    // TotalRows goes into mTotalCount, alongside the page rows passed to
                    // adapterSetData.
                    mTotalCount = commonBean.ReturnData.getInteger("TotalRows");
                    List<UserMineBean> dataList = JSONObject.parseArray(commonBean.ReturnData.getString("Data"),
                            UserMineBean.class);
                    // A missing "Data" field parses to null; substituting an empty list means
                    // adapterSetData always receives a list.
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    adapterSetData(dataList, mRefreshLayout);
                }
            }
        });
    }

    /**
     * 移出黑名单
     *
     * @param mineID
     */
    private void defriendUser(final String mineID) {
        // Sends the owner's ID as mineID and the blocked user's ID as beMineID.
        final String path = RequestApi.HOST_PORT.concat("/Api/Group/Defriend");
        JSONObject json = new JSONObject();
        json.put("mineID", MyConfig.userLogin.MineID);
        json.put("beMineID", mineID);
        HttpRequestUtils.okHttpUtilsRequest(path, json.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                final JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    //获取最新数据
                    mHandler.sendEmptyMessageDelayed(REFRESH, 0);
                } else {
                    // On failure the server's Message is shown and the list is left as is.
                    Toast.makeText(mActivity, commonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Subscribe
    public void onCommunityEvent(CommunityVoiceEvent event) {
        // Each instance reacts only to events for its own mode: DYNAMIC_ATTENTION reloads the
        // friend list, and DEFRIEND reloads the blocked list.
        int eventCode = event.getEventCode();
        if (eventCode == CommunityVoiceEvent.DYNAMIC_ATTENTION && !isDefriend){
            mHandler.sendEmptyMessage(REFRESH);
        }else if (eventCode == CommunityVoiceEvent.DEFRIEND && isDefriend){
            mHandler.sendEmptyMessage(REFRESH);
        }
    }

    /**
     * 搜索框监听
     *
     * @param event 携带数据的EventBus事件参数
     */
    @Subscribe
    public void onSearchEvent(CommonEvent event) {
        // Only keyword events aimed at the contact-list module are handled. The new keyword is
        // stored before the REFRESH message, so the reload uses it.
        if (event.getEventCode() == CommonEvent.SEARCH_KEYWORK && event.getModuleCode() == CommonEvent.CONTACT_LIST) {
            mKey = (String) event.getArg1();
            mHandler.sendEmptyMessage(REFRESH);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
