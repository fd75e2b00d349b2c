/*
 * Shows a paged list of group topics in a RecyclerView with swipe-to-refresh and load-more, and
 * opens a topic search when a row is tapped. mCurPage, mTotalCount and isPullRefresh are shared
 * between the refresh path, loadMore and the response handler: a refresh resets the page to 1 and
 * sets isPullRefresh so the next response replaces the list, while loadMore advances the page so
 * the response is appended. getGetGroupTopicList builds a query with mTopicName, the page and the
 * project id, and the callback decides from the adapter size and TotalRows whether more pages
 * remain. init must run before responses can reach the list, since they are applied only once
 * mAdapter exists.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.SearchResultActivity;
import cn.com.torvivex.rlinfoplatform.adapter.GroupTopicAdapter;
import cn.com.torvivex.rlinfoplatform.app.AppStatusManager;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.TopicListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.db.SearchInfoPublicHistory;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class GroupTopicListFragment extends BaseFragment {
    @BindView(R.id.rv_topic_list)
    RecyclerView mTopicList;
    @BindView(R.id.sr_topic_list)
    SwipeRefreshLayout mRefreshLayout;
    private GroupTopicAdapter mAdapter;
    /**
     * Starts true so the first response fills the list with setNewData instead of appending; each
     * successful refresh response clears it again.
     */
    private boolean isPullRefresh = true;
    /**
     * Message code that mHandler recognises as a delayed refresh request.
     */
    protected int REFRESH = 650000;
    protected int REFRESH_TIME = 1500;
    private int mCurPage = 1;
    /**
     * TotalRows from the last successful response. Before any response, loadMore sees 1: 1 % 10 !=
     * 0 and 1 / 10 + 1 = 1, which is less than page 2, so it stops at the last page.
     */
    private int mTotalCount = 1;
    private LinearLayout mHistoryLayout;
    private List<String> mHistory;
    private View mHeadLayout;
    private LayoutInflater inflater;
    /**
     * Delivers the delayed refresh: the page is reset to 1 and isPullRefresh set before the
     * request, so its response replaces the list rather than adding to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                isPullRefresh = true;
                mCurPage = 1;
                getGetGroupTopicList();
            }
        }
    };
    private String mTopicName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page 1 is requested at creation only when AppStatusManager reports status 2; otherwise
        // nothing is fetched here and the list waits for a refresh.
        int appStatus = AppStatusManager.getInstance().getAppStatus();
        if (appStatus == 2) {
            getGetGroupTopicList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with no parent, and its views are bound through the BaseFragment
        // fields before onViewCreated calls init.
        View inflate = inflater.inflate(R.layout.fragment_group_topic, null);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        mAdapter = new GroupTopicAdapter(R.layout.item_topic);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(inflate);
        // A tap opens SearchResultActivity limited to the "Dynamic" type, searching for the topic
        // name wrapped in '#', and also posts a TOPIC_SELECTED event carrying the same item.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicListBean item = mAdapter.getItem(position);
                Intent intent = new Intent(mActivity, SearchResultActivity.class);
                ArrayList<String> types = new ArrayList<>();
                types.add("Dynamic");
                intent.putExtra("type", types);
                intent.putExtra("searchContent", "#" + item.getTopicName() + "#");
                intent.putExtra("boolean", true);
                intent.putExtra("isJustShowDynamicList", true);
                intent.putExtra("bean", item);
                mActivity.startActivity(intent);
                EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.TOPIC_SELECTED, item));
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mTopicList);
        mTopicList.setAdapter(mAdapter);
        mTopicList.setLayoutManager(new LinearLayoutManager(mActivity));

        // Moves the end of the refresh spinner's path down by 24 dp, converted to pixels for the
        // current screen.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible until the refresh response clears it. The
                // request is sent REFRESH_TIME (1500 ms) later through mHandler.
                mRefreshLayout.setRefreshing(true);
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
            }
        });
    }

    private void getGetGroupTopicList() {
        // The page number comes from mCurPage at call time, so callers set it first. For example,
        // an empty mTopicName and page 2 give "?key=&pageIndex=2&projectID=" followed by the
        // project id.
        String mParmas = String.format("?key=%s&pageIndex=%d&projectID=%s", mTopicName, mCurPage, RequestApi.PROJECT_ID);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupTopicList").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    mTotalCount = jsonCommonBean.ReturnData.getInteger("TotalRows");
                    List<TopicListBean> topicListBeen = JSON.parseArray(jsonCommonBean.ReturnData.getString("Data"), TopicListBean.class);
                    if (null == topicListBeen) {
                        topicListBeen = new ArrayList<>();
                    }
                    // With a search key set, the first row must be that exact topic: if the server
                    // returns none, or its first row has another name, a placeholder with "0", "0"
                    // and "" is put at the front. For example, key "abc" with server rows ["abcd"]
                    // becomes ["abc", "abcd"]. This runs for load-more pages as well as refreshes.
                    if (!TextUtils.isEmpty(mTopicName)) {
                        if (topicListBeen.isEmpty()) {
                            topicListBeen.add(0, new TopicListBean(mTopicName, "0", "0", ""));
                        } else {
                            TopicListBean listBean = topicListBeen.get(0);
                            if (null != listBean) {
                                if (!mTopicName.equals(listBean.getTopicName())) {
                                    topicListBeen.add(0, new TopicListBean(mTopicName, "0", "0", ""));
                                }
                            }
                        }
                    }

                    // A response that arrives before init has created mAdapter is not shown, and
                    // isPullRefresh stays set for the next one.
                    if (null != mAdapter) {
                        if (isPullRefresh) {
                            mAdapter.setNewData(topicListBeen);
                            isPullRefresh = false;
                            if (null != mRefreshLayout) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            mAdapter.addData(topicListBeen);
                        }

                        // Remaining pages are judged from the rows held, which include any
                        // placeholder row: 10 held of 25 keeps load-more active, and 25 of 25 ends
                        // it.
                        if ((mAdapter.getData().size() < mTotalCount)) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // On failure the server message is shown and the spinner stopped, while
                    // mCurPage and isPullRefresh keep their values.
                    Toast.makeText(mActivity, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                    if (null != mRefreshLayout) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * The page count is TotalRows divided by 10, rounded up. With 25 rows there are 3 pages, so
     * moving to page 4 fails the check: the page goes back to 3, load-more ends and the last-page
     * toast shows. With 20 rows the limit is exactly 2.
     */
    private void loadMore() {
        mCurPage++;
        if (mTotalCount % 10 != 0 && (mTotalCount / 10 + 1) >= mCurPage) {
            getGetGroupTopicList();
        } else if (mTotalCount % 10 == 0 && (mTotalCount / 10) >= mCurPage) {
            getGetGroupTopicList();
        } else {
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(mActivity, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the history entries stored for MyConfig.appUserID as their names, in the reverse of
     * the order the query returns them.
     */
    private List<String> dbQueryHistory() {
        List<SearchInfoPublicHistory> asset = DataSupport.where("userID = ?", MyConfig.appUserID).find(SearchInfoPublicHistory.class);
        Collections.reverse(asset);
        List<String> history = new ArrayList<>();
        for (SearchInfoPublicHistory orderHistory : asset) {
            history.add(orderHistory.getInfoName());
        }
        return history;
    }
}
