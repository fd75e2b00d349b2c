/*
 * Shows the community service screen: a horizontal strip of recent activities and a paged vertical
 * list of the activities the current user signed up for. Once the views are bound, both lists are
 * filled by separate requests that use the user and department ids held in MyConfig. The sign-up
 * list pages through mCurPage and mTotalCount, which the load-more listener, the response handler
 * and the event subscriber all read and write. The activity registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so refreshList can restart the list from page 1 whenever
 * a matching CommunityEvent is posted.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.EventListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.EventScrollListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.CommunityActivityBean;
import cn.com.torvivex.rlinfoplatform.beans.CommunityHomeListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommuityActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 社区服务：近期活动横向列表、全部活动入口和我报名的活动
 */
@EActivity(R.layout.activity_community_service)
public class CommunityServiceActivity extends BaseCommuityActivity {

    /**
     * Filled from the "title" intent extra and used only as the toolbar title.
     */
    @Extra("title")
    String mTitle;
    @ViewById(R.id.rv_communityService_scroll)
    RecyclerView mScrollList;
    @ViewById(R.id.rv_communityService_myList)
    RecyclerView mMyList;

    private EventScrollListAdapter mScrollAdapter;
    private EventListAdapter mMyAdapter;
    /**
     * One-based page of the sign-up list: load-more advances it, a failed later page steps it
     * back, and refreshList resets it to 1.
     */
    private int mCurPage = 1;
    /**
     * TotalCount from the latest successful response, compared with the adapter size to decide
     * whether more pages exist; it stays 0 until the first response arrives.
     */
    private int mTotalCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration refreshList never
        // receives events.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void init() {
        initToolbar(mTitle);
        mScrollAdapter = new EventScrollListAdapter(R.layout.item_event_scroll);
        mScrollAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is ignored, so any tapped card opens the full activity list rather
                // than that activity's detail.
                toEventList();
            }
        });
        mScrollList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mScrollList.setAdapter(mScrollAdapter);

        mMyAdapter = new EventListAdapter(R.layout.item_event_list);
        mMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CommunityServiceActivity.this, EventDetailActivity.class);
                // The detail screen gets the tapped item's ActivityID under "id" and a fixed
                // title.
                intent.putExtra("id", mMyAdapter.getItem(position).getActivityID());
                intent.putExtra("title", "活动");
                startActivity(intent);
            }
        });
        mMyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with 20 rows shown and TotalCount 25, the page becomes 3 and the next
                // page is fetched; once 25 rows are shown, the footer switches to its end state
                // instead of requesting.
                if (mMyAdapter.getData().size() < mTotalCount) {
                    mCurPage++;
                    getMyActivityList();
                } else {
                    mMyAdapter.loadMoreEnd();
                }
            }
        }, mMyList);
        mMyList.setLayoutManager(new LinearLayoutManager(this));
        mMyList.setAdapter(mMyAdapter);

        // The two requests run independently, and neither waits for the other.
        getHomeContent();
        getMyActivityList();
    }

    @Click(R.id.tv_communityService_more)
    void toEventList() {
        // Bound to the "more" text view and also reused by the strip's item click.
        startActivity(new Intent(this, EventListActivity_.class));
    }

    /**
     * 社区服务首页内容（近期活动）
     */
    private void getHomeContent() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.COMMUNITY_HOME_CONTENT_LIST)
                .concat(String.format("?appUserID=%s&deptID=%s", MyConfig.appUserID, MyConfig.currDeptID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // Only the scroll list inside ReturnData is used; a null bean leaves the strip
                // unchanged.
                if (object.getBooleanValue("IsSuccess")) {
                    CommunityHomeListBean bean = JSONObject.parseObject(object.getString("ReturnData"), CommunityHomeListBean.class);
                    if (bean != null) {
                        mScrollAdapter.setNewData(bean.getActivityScrollList());
                    }
                } else {
                    Toast.makeText(CommunityServiceActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 我报名的活动，每页10条
     */
    private void getMyActivityList() {
        // The page number is read from mCurPage when the path is built, so callers must update
        // mCurPage before calling.
        String path = RequestApi.HOST_PORT.concat(RequestApi.MY_COMMUNITY_ACTIVITY_LIST)
                .concat(String.format(RequestApi.MY_COMMUNITY_ACTIVITY_LIST_PARAMS, MyConfig.appUserID, mCurPage));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                if (object.getBooleanValue("IsSuccess")) {
                    mTotalCount = object.getIntValue("TotalCount");
                    List<CommunityActivityBean> list = JSONObject.parseArray(object.getString("ReturnData"), CommunityActivityBean.class);
                    // Page 1 replaces the rows, so a reload after refreshList drops the old list;
                    // later pages append, and a null later page adds nothing.
                    if (mCurPage == 1) {
                        mMyAdapter.setNewData(list);
                    } else if (list != null) {
                        mMyAdapter.addData(list);
                    }
                    // loadMoreComplete keeps load-more enabled and loadMoreEnd stops it; with
                    // TotalCount 25, sizes 10 and 20 keep it open and 25 ends it.
                    if (mMyAdapter.getData().size() < mTotalCount) {
                        mMyAdapter.loadMoreComplete();
                    } else {
                        mMyAdapter.loadMoreEnd();
                    }
                } else {
                    // Stepping back means the retry from the failed footer increments onto the
                    // same page again rather than skipping one.
                    if (mCurPage > 1) {
                        mCurPage--;
                    }
                    mMyAdapter.loadMoreFail();
                }
            }
        });
    }

    @Subscribe
    public void refreshList(CommunityEvent event) {
        // 报名或取消报名后重新加载我的活动
        if (event.getEventCode() == 1001) {
            // Resetting to 1 makes the response replace the list instead of appending to it.
            mCurPage = 1;
            getMyActivityList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
