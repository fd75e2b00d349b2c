/*
 * Shows a paged list of community activities fetched over HTTP, with pull-to-refresh, load-more,
 * and taps that open a detail or registration screen. getEventList builds a GET URL from the user
 * ID and mCurPage. It then either replaces the adapter's data (when isPullRefresh is set) or
 * appends to it, and tells the adapter whether more pages remain by comparing the item count with
 * TotalCount. Pull-to-refresh and a CommunityEvent with code 1001 both reset to page 1 and set
 * isPullRefresh before fetching. loadMore raises mCurPage before a fetch, and handleLoadFailure
 * lowers it again when that fetch fails.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.EventListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.CommunityActivityBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommuityActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_announcement)
public class EventListActivity extends BaseCommuityActivity {

    @ViewById(R.id.rl_announcement_infoList)
    RecyclerView mList;
    @ViewById(R.id.sr_announcement_infoList)
    SwipeRefreshLayout mRefreshLayout;
    EventListAdapter mAdapter;

    /**
     * Page to request next. It starts at 1, loadMore raises it before fetching, and it is lowered
     * again when that fetch fails or no page remains.
     */
    private int mCurPage = 1;
    /**
     * TotalCount from the last successful response. It is 0 until the first response arrives, and
     * loadMore uses it to decide whether another page exists.
     */
    private int mTotalCount;
    /**
     * Set before a page-1 reload so that the response replaces the list instead of appending to
     * it. It is cleared once that response or its failure is handled.
     */
    private boolean isPullRefresh;
    /**
     * The what code of the delayed message that triggers a reload; REFRESH_TIME is that delay in
     * milliseconds.
     */
    protected int REFRESH = 650000;
    protected int REFRESH_TIME = 1500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits refreshList to the activity's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void init() {
        initToolbar("活动");

        mAdapter = new EventListAdapter(R.layout.item_event_list);
        // Passing mList lets the adapter call loadMore when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mList);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityActivityBean item = mAdapter.getItem(position);
                Intent intent = new Intent(EventListActivity.this, EventDetailActivity.class);
                intent.putExtra("id", item.getActivityID());
                intent.putExtra("title", "活动");
                startActivity(intent);
            }
        });
        // Clicks on a child view inside a row open registration for that row's activity instead of
        // the detail screen; the adapter decides which child views report these clicks.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityActivityBean item = mAdapter.getItem(position);
                Intent intent = new Intent(EventListActivity.this, EventRegistrationActivity.class);
                intent.putExtra("id", item.getActivityID());
                startActivity(intent);
            }
        });
        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Moves the spinner's end position to 24dp, converted to pixels for the screen density;
        // for example, density 2 gives 48px.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner shows at once, but the reload is posted through mHandler after the
                // 1.5 s delay. The page and isPullRefresh are therefore reset in handleMessage,
                // not here.
                mRefreshLayout.setRefreshing(true);
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
            }
        });

        // The first load runs with page 1 and isPullRefresh false, so its results are appended to
        // the empty adapter.
        getEventList();
    }

    /**
     * Handles only REFRESH messages: it resets to page 1 and flags a reload so that getEventList
     * replaces the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                isPullRefresh = true;
                mCurPage = 1;
                getEventList();
            }
        }
    };

    /**
     * 获取活动信息
     */
    private void getEventList() {
        // The format string takes the user ID and then the page number.
        String parmas = String.format(RequestApi.COMMUNITY_ACTIVITY_LIST_PARAMS, MyConfig.appUserID, mCurPage);
        String path =  RequestApi.HOST_PORT.concat("/Api/CommunityActivity/CommunityActivityList").concat(parmas);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError =" + e.toString());
                        // Network errors take the same path as a response whose IsSuccess is
                        // false.
                        handleLoadFailure();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("onResponse =" + response);
                        JSONObject object = JSONObject.parseObject(response);
                        boolean isSuccess = object.getBoolean("IsSuccess");
                        if (isSuccess) {
                            mTotalCount = object.getInteger("TotalCount");
                            // With no results the whole refresh layout is hidden, and a later
                            // response with a non-zero count shows it again.
                            if (mTotalCount == 0) {
                                mRefreshLayout.setVisibility(View.GONE);
                            } else if (mRefreshLayout.getVisibility() == View.GONE) {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }

                            String activityList = object.getString("ReturnData");
                            List<CommunityActivityBean> legalAdviceInfos = JSONObject.parseArray(activityList, CommunityActivityBean.class);
                            // A reload replaces the data and stops the spinner; any other response
                            // appends its page.
                            if (isPullRefresh) {
                                mAdapter.setNewData(legalAdviceInfos);
                                isPullRefresh = false;
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                mAdapter.addData(legalAdviceInfos);
                            }

                            // More pages remain while fewer items are held than TotalCount. For
                            // example, holding 20 of 25 calls loadMoreComplete so scrolling can
                            // ask for the next page, while 25 of 25 calls loadMoreEnd.
                            int mCurrentCounter = mAdapter.getData().size();
                            if (mCurrentCounter < mTotalCount) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            handleLoadFailure();
                        }
                    }
                });
    }

    /**
     * Stops the refresh spinner, or fails load-more and steps the page back.
     */
    private void handleLoadFailure() {
        // A failed reload only stops the spinner. A failed load-more undoes loadMore's increment
        // so that a retry asks for the same page, and a failure on page 1 outside a reload changes
        // nothing.
        if (isPullRefresh) {
            isPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        } else if (mCurPage > 1) {
            mCurPage--;
            mAdapter.loadMoreFail();
        }
    }

    private void loadMore() {
        mCurPage++;
        // Treats pages as 10 items each, so the last page is TotalCount divided by 10, rounded up.
        // For example, 25 items gives 3 pages, so pages 2 and 3 are fetched and page 4 is refused;
        // 20 items gives exactly 2.
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getEventList();
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getEventList();
        } else {
            // No page remains, so the increment is undone, the adapter shows its end state and a
            // last-page toast appears.
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(getApplicationContext(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void refreshList(CommunityEvent event) {
        // Only code 1001 triggers a reload from page 1; events with any other code are ignored.
        if (event.getEventCode() == 1001) {
            isPullRefresh = true;
            mCurPage = 1;
            getEventList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
