/*
 * Shows a searchable, paged list of group topics fetched from the server and lets the user pick
 * one, either from the list or from a per-user local search history. A pick is saved to the
 * history, posted over EventBus as TOPIC_SELECTED with the topic name, and then the activity
 * finishes. Searching, swipe refresh and clearing all reset to page 1 with isPullRefresh set, so
 * the next response replaces the list; scrolling to the end increments mCurPage, and that response
 * is appended instead. The request callback reads the shared fields mTopicName, mCurPage and
 * isPullRefresh, and writes mTotalCount.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GroupTopicAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.TopicListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.db.SearchInfoPublicHistory;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

public class GroupTopicListActivity extends BaseAppCompatActivity {

    @BindView(R.id.sr_topic_list) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_topic_list) RecyclerView mTopicList;
    private GroupTopicAdapter mAdapter;
    /**
     * True means the next successful response replaces the list and stops the refresh spinner;
     * false means it is a load-more page and gets appended. The callback sets it back to false
     * after a replace.
     */
    private boolean isPullRefresh = true;
    /**
     * REFRESH is the message code that mHandler acts on; REFRESH_TIME is the delay in milliseconds
     * between a swipe and the reload.
     */
    protected int REFRESH = 650000;
    protected int REFRESH_TIME = 1500;
    /**
     * One-based page number sent as pageIndex; loadMore raises it and a failed load-more lowers it
     * again.
     */
    private int mCurPage = 1;
    @BindView(R.id.search_et_input) EditText mSearchView;
    private String mSearchContent;
    /**
     * TotalRows from the last successful response, used by loadMore and by the end-of-list check
     * in the callback.
     */
    private int mTotalCount = 1;

    //历史记录
    private View mHeadLayout;
    private LinearLayout mHistoryLayout;
    /**
     * Names from the database, in the order dbQueryHistory returns them; addHistoryView always
     * rebuilds the visible rows from this list.
     */
    private List<String> mHistory;
    /**
     * Set in initTopicHistory and used by addHistoryView, so rows can only be added after the
     * header has been built.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_topic);
        // The extra may be absent; it is replaced with an empty string so that init always puts a
        // string into the search box.
        mSearchContent = getIntent().getStringExtra("CONTENT");
        if (mSearchContent == null) {
            mSearchContent = "";
        }

        // init must run before initTopicHistory, because the history header is added to mAdapter,
        // which init creates.
        init();
        mHistory = dbQueryHistory();
        LogUtils.logi("添加的记录" + mHistory.toString());
        if (!mHistory.isEmpty()) {
            initTopicHistory(mHistory);
        }
        // mTopicName is still empty here, so the first page loads unfiltered even if CONTENT put
        // text in the search box.
        getGetGroupTopicList();
    }

    private void initTopicHistory(List<String> history) {
        inflater = LayoutInflater.from(this);
        // The header is inflated without a parent because the adapter places it in the list
        // itself.
        mHeadLayout = inflater.inflate(R.layout.topic_search_history, null);
        mHeadLayout.findViewById(R.id.tv_topic_cleanBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every history row for the current user and then drops the whole header.
                dbClean();
                mAdapter.removeHeaderView(mHeadLayout);
            }
        });
        mHistoryLayout = (LinearLayout) mHeadLayout.findViewById(R.id.ll_topic_historyLayout);
        // The header starts collapsed, showing at most two names.
        addHistoryView(2);
        final TextView moreBtn = (TextView) mHeadLayout.findViewById(R.id.tv_topic_moreBtn);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            // Per-button toggle state: false means collapsed, so the next tap expands the list.
            private boolean isShowAll = false;

            @Override
            public void onClick(View v) {
                if (!isShowAll) {
                    mHistoryLayout.removeAllViews();
                    // Ten is enough to show everything, because verifyHistoryCount keeps at most
                    // ten rows per user.
                    addHistoryView(10);
                    moreBtn.setText("收起");
                    isShowAll = true;
                } else {
                    mHistoryLayout.removeAllViews();
                    addHistoryView(2);
                    moreBtn.setText("显示更多话题");
                    isShowAll = false;
                }
            }
        });

        mAdapter.addHeaderView(mHeadLayout);
    }

    /**
     * Adds one row for each of the first min(mHistory.size(), num) names; for example, five names
     * with num 2 give two rows.
     */
    private void addHistoryView(int num) {
        int j = mHistory.size();
        for (int i = 0; i < j && i < num; i++) {
            final String name = mHistory.get(i);
            final View item = inflater.inflate(R.layout.item_topic_history, null);
            TextView topicName = (TextView) item.findViewById(R.id.tv_topic_name);
            topicName.setText("#" + name + "#");
            item.findViewById(R.id.ll_topic_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving again moves the chosen name to the newest position in the history.
                    dbSave(name);
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.TOPIC_SELECTED, name));
                    finish();
                }
            });
            item.findViewById(R.id.iv_topic_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mHistory loses the name too, as show-more and collapse rebuild the rows from it.
                    dbDelete(name);
                    mHistory.remove(name);
                    mHistoryLayout.removeView(item);
                    // When the last visible row is removed, the now empty header is taken out of
                    // the list.
                    if (mHistoryLayout.getChildCount() == 0) {
                        mAdapter.removeHeaderView(mHeadLayout);
                    }
                }
            });
            mHistoryLayout.addView(item);
        }
    }

    private void init() {
        initToolbar("话题");
        mSearchView.setText(mSearchContent);
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The Enter key comes with a KeyEvent and the keyboard's search action
                    // without one; both search. Returning false lets the editor keep its default
                    // handling.
                    LogUtils.logi("onEditorAction");
                    // The search term is taken from the box only here and in the other search
                    // actions, so typing alone never changes what is requested.
                    mTopicName = mSearchView.getText().toString();
                    isPullRefresh = true;
                    mCurPage = 1;
                    getGetGroupTopicList();
                    CommonUtils.hideSoftInput(GroupTopicListActivity.this);
                }
                return false;
            }
        });
        mAdapter = new GroupTopicAdapter(R.layout.item_topic);
        View inflate = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null);
        // The adapter shows this view while it holds no data.
        mAdapter.setEmptyView(inflate);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicListBean item = (TopicListBean) mAdapter.getItem(position);
                // Picking any row, including a search-term row added by the callback, records it
                // in the history before posting it.
                dbSave(item.getTopicName());
                EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.TOPIC_SELECTED, item.getTopicName()));
                finish();
            }
        });
        // The adapter calls this when the user scrolls to the end of mTopicList while more data is
        // allowed.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mTopicList);
        mTopicList.setAdapter(mAdapter);
        mTopicList.setLayoutManager(new LinearLayoutManager(this));

        // Moves the spinner's resting position to 24dp, converted to pixels for the current
        // screen.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                // The reload runs after REFRESH_TIME through mHandler; the spinner stops when a
                // replacing response arrives or the request fails.
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
            }
        });
    }

    /**
     * Search term actually sent as key; an empty string asks for all topics.
     */
    private String mTopicName = "";

    /**
     * Builds a GET request with key, pageIndex and projectID; the key is URI-encoded, so a term
     * such as "a b" on page 2 becomes key=a%20b&pageIndex=2. The callback then decides, through
     * isPullRefresh, whether to replace or append.
     */
    private void getGetGroupTopicList() {
        String mParmas = "?key=" + "%s" + "&pageIndex=" + "%d" + "&projectID=" + "%s";
        mParmas = String.format(mParmas, Uri.encode(mTopicName), mCurPage, RequestApi.PROJECT_ID);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupTopicList").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response " + response);
                // The envelope carries IsSuccess and Message; ReturnData is itself a JSON string
                // with a Data array and TotalRows.
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    JSONObject object = JSON.parseObject(jsonCommonBean.ReturnData);
                    List<TopicListBean> topicListBeen = JSON.parseArray(object.getString("Data"), TopicListBean.class);
                    mTotalCount = object.getInteger("TotalRows");
                    if (null == topicListBeen) {
                        // A missing Data array is treated as an empty page, so the steps below
                        // still run.
                        topicListBeen = new ArrayList<>();
                    }
                    // If there is a search term and the first result is not an exact match, the
                    // term itself is put first with "-1" fields, so it can still be picked. This
                    // check runs on the first page only.
                    if (!TextUtils.isEmpty(mTopicName) && mCurPage == 1) {
                        if (topicListBeen.isEmpty()) {
                            topicListBeen.add(0, new TopicListBean(mTopicName, "-1", "-1", ""));
                        } else {
                            TopicListBean listBean = topicListBeen.get(0);
                            if (listBean != null && !mTopicName.equals(listBean.getTopicName())) {
                                topicListBeen.add(0, new TopicListBean(mTopicName, "-1", "-1", ""));
                            }
                        }
                    }
                    if (isPullRefresh) {
                        mAdapter.setNewData(topicListBeen);
                        isPullRefresh = false;
                        if (mRefreshLayout != null) {
                            // The null check guards against the view field having been cleared
                            // while the request was in flight.
                            mRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        mAdapter.addData(topicListBeen);
                    }
                    // A prepended search-term row ("-1" counts) is not one of TotalRows, so it
                    // is left out of this size.
                    int size = mAdapter.getData().size();
                    // Example: TotalRows 12 and a first page of 10 rows plus a search-term row
                    // give 11 rows, counted as 10; 10 < 12, so loading more stays enabled.
                    if (size > 0 && "-1".equals(mAdapter.getData().get(0).getScanCount())) {
                        size--;
                    }
                    if (size < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        // Every row is already loaded, so the adapter stops asking for more pages.
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // The server's message is shown as is.
                    Toast.makeText(GroupTopicListActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    // A failed load-more page is asked for again when the user taps the footer.
                    if (!isPullRefresh) {
                        mCurPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    @OnClick(R.id.search_iv_action)
    public void searchTopic() {
        // Same reset as the keyboard search action, except that the keyboard is not hidden here.
        mTopicName = mSearchView.getText().toString();
        isPullRefresh = true;
        mCurPage = 1;
        getGetGroupTopicList();
    }

    /**
     * Handles only REFRESH, which a swipe sends; it reloads the first page in replace mode.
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

    @OnClick(R.id.search_cleanBtn)
    void cleanSearchKey() {
        // Clears both the box and the term, then reloads the unfiltered first page.
        mSearchView.setText("");
        mTopicName = "";
        isPullRefresh = true;
        mCurPage = 1;
        getGetGroupTopicList();
    }

    private void loadMore() {
        mCurPage++;
        // Treats pages as ten rows each, so there are ceil(TotalRows/10) pages. With 25 rows, 25 %
        // 10 = 5 and 25 / 10 + 1 = 3, so pages 2 and 3 load. With 20 rows, 20 / 10 = 2 pages. With
        // 0 rows, no further page is ever asked for.
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getGetGroupTopicList();
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getGetGroupTopicList();
        } else {
            // Undoes the increment, so mCurPage stays on the last page that was loaded.
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(getApplicationContext(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 数据库查询历史
     */
    private List<String> dbQueryHistory() {
        // Reads only the current user's rows, and reverses the query's order before copying out
        // the names.
        List<SearchInfoPublicHistory> asset = DataSupport.where("userID = ?", MyConfig.appUserID)
                .find(SearchInfoPublicHistory.class);
        Collections.reverse(asset);

        List<String> history = new ArrayList<>();
        for (SearchInfoPublicHistory orderHistory : asset) {
            history.add(orderHistory.getInfoName());
        }
        return history;
    }

    /**
     * 数据库保存单条历史记录
     */
    private void dbSave(String orderName) {
        SearchInfoPublicHistory history = new SearchInfoPublicHistory();
        history.setInfoName(orderName);
        history.setUserID(MyConfig.appUserID);

        // Removing any existing row with the same name first keeps each name unique per user, and
        // the new row makes it the most recently saved.
        DataSupport.deleteAll(SearchInfoPublicHistory.class, "infoName = ? and userID = ?", orderName, MyConfig.appUserID);
        history.save();

        //检测是否超过上限
        verifyHistoryCount();
    }

    /**
     * 数据库删除单条记录
     */
    private void dbDelete(String orderName) {
        List<SearchInfoPublicHistory> searchInfoPublicHistories = LitePal.where("infoName = ? and userID = ?", orderName, MyConfig.appUserID).find(SearchInfoPublicHistory.class);
        // Removes only the first row that matches the name and user, looked up by its id.
        LitePal.delete(SearchInfoPublicHistory.class, searchInfoPublicHistories.get(0).getId());;
    }

    /**
     * 数据库保持历史记录长度不超过十条
     */
    private void verifyHistoryCount() {
        // One trim per save is enough, because each save adds at most one row. For example, with
        // ten rows, saving a new name gives 11, and the row that findFirst returns is deleted,
        // leaving ten.
        int count = DataSupport.where("userID = ?", MyConfig.appUserID)
                .count(SearchInfoPublicHistory.class);

        if (count > 10) {
            SearchInfoPublicHistory last = DataSupport.where("userID = ?", MyConfig.appUserID)
                    .findFirst(SearchInfoPublicHistory.class);
            DataSupport.delete(SearchInfoPublicHistory.class, last.getId());
        }
    }

    /**
     * 清空记录
     */
    private void dbClean() {
        // Removes the current user's rows only; other users' history stays.
        DataSupport.deleteAll(SearchInfoPublicHistory.class, "userID = ?", MyConfig.appUserID);
    }

}
