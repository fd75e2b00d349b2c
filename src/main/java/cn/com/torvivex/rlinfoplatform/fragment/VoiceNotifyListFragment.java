/*
 * Shows a paged list of notifications of one type (`mType`) for the logged-in user, with
 * pull-to-refresh and load-more. `onCreate` requests page 1, while `onViewCreated` builds the
 * adapter and registers for EventBus events. `getNotifyList` replaces or appends the adapter's
 * data according to `isPullRefresh` and `mCurPage`. After each successful load or item click, it
 * posts `NOTIFY_READ` telling whether every loaded notification is read. Swipe refreshes and
 * matching `GET_MY_NOTIFY_LIST` events both go through `mHandler`, which resets to page 1 after a
 * 1500 ms delay.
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
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.DynamicDetailActivity;
import cn.com.torvivex.rlinfoplatform.adapter.NotifyListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.VoiceNotifyBean;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceNotifyListFragment extends BaseFragment {
    @BindView(R.id.rv_accent_dynamicList)
    RecyclerView mNotifyList;
    @BindView(R.id.sr_accent_dynamicList)
    SwipeRefreshLayout mRefreshLayout;
    private NotifyListAdapter mAdapter;
    /**
     * True means the next successful response replaces the list instead of appending to it. It
     * starts true, so the first load triggered in `onCreate` replaces the list, and it is cleared
     * after one replacing response.
     */
    private boolean isPullRefresh = true;
    /**
     * `REFRESH` is the message code `mHandler` reacts to. `REFRESH_TIME` is the delay in
     * milliseconds before a refresh runs.
     */
    protected int REFRESH = 650000;
    protected int REFRESH_TIME = 1500;
    /**
     * A 1-based page index, sent as `pageIndex`. `loadMore` increments it, and it is rolled back
     * when a load-more is refused or fails.
     */
    private int mCurPage = 1;
    /**
     * The server's `TotalRows` from the latest successful response. Both the load-end decision and
     * the page limit in `loadMore` are based on it.
     */
    private int mTotalCount = 1;
    /**
     * Sent as the `type` query parameter. It stays empty unless `setType` is called, and `"1"`
     * changes the extra passed to the detail screen.
     */
    private String mType = "";

    /**
     * Created without a `Looper` argument, so it runs on the thread that creates the fragment.
     * Each `REFRESH` message restarts paging from page 1 in replace mode.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                isPullRefresh = true;
                mCurPage = 1;
                getNotifyList();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNotifyList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_accent_dynamic, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // Registered once the adapter exists and unregistered in onDestroy(), so events are
        // received for the rest of the fragment lifetime, not just while the view exists. Because
        // the subscriber is sticky, a sticky event posted earlier is delivered during this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Needs `mActivity` and the bound `mNotifyList` and `mRefreshLayout`, which is why it runs
     * from `onViewCreated` and not earlier.
     */
    private void init() {
        // set Adapter
        mAdapter = new NotifyListAdapter(R.layout.item_notify_list);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(inflate);
        // The type reaches the adapter only here and only when non-empty. A `setType` call made
        // after the view exists therefore changes the request but not the adapter.
        if (!TextUtils.isEmpty(mType)) {
            mAdapter.setType(mType);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the item's `DynamicInfoID`. An unread item
                // (`IsNewNotify` 1) is reported to the server and marked read locally.
                // `NOTIFY_READ` is posted on every click, even when nothing changed.
                VoiceNotifyBean item = mAdapter.getItem(position);
                String topInfoID = item.getID();
                Intent intent = new Intent(mActivity, DynamicDetailActivity.class);
                intent.putExtra("ID", item.getDynamicInfoID());
                // Only type `"1"` adds the `type` extra, with the value `"11"`. Other types open
                // the detail screen with the `ID` extra alone.
                if ("1".equals(mType)) {
                    intent.putExtra("type", "11");
                }
                startActivity(intent);
                if (item.getIsNewNotify() == 1){
                    //已读
                    readMyNotify(topInfoID);
                    mAdapter.setNotifyRead(position);
                }
                if (mAdapter.checkIsAllNotifyRead()) {
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ, mType, true));
                } else {
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ, mType, false));
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mNotifyList);
        // set Recycler
        mNotifyList.setAdapter(mAdapter);
        mNotifyList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Converts 24 dp to pixels for the spinner's end offset. On a display density of 3.0 this
        // gives 72 px.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is shown at once, but the reload waits `REFRESH_TIME`. `mHandler`
                // then resets the page and mode before fetching.
                mRefreshLayout.setRefreshing(true);
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
            }
        });
    }

    /**
     * Must be called before `onCreate` for the first request to use the type, and before
     * `onViewCreated` for the adapter to receive it.
     */
    public void setType(String type) {
        this.mType = type;
    }

    private void getNotifyList() {
        // Nothing is requested when there is no logged-in `MineID`.
        if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            // For example, page 2 of type `"1"` gives `?mineID=<id>&type=1&pageIndex=2`, which is
            // appended to `/Api/Group/GetMyNotifyList`.
            String mParmas = String.format("?mineID=%s&type=%s&pageIndex=%d", MyConfig.userLogin.MineID, mType, mCurPage);
            String path = RequestApi.HOST_PORT + "/Api/Group/GetMyNotifyList" + mParmas;
            LogUtils.logi("path ="  + path);
            HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logi("response" + response);
                    JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                    Boolean isSuccess = jsonCommonBean.IsSuccess;
                    String s = jsonCommonBean.Message;
                    // Responses that are not successful end the refresh or load more and show
                    // the server's message.
                    if (isSuccess) {
                        JSONObject object = JSON.parseObject(jsonCommonBean.ReturnData);
                        mTotalCount = object.getInteger("TotalRows");
                        String list = object.getString("Data");
                        List<VoiceNotifyBean> voiceNotifyBeen = JSON.parseArray(list, VoiceNotifyBean.class);
                        // A missing `Data` array becomes an empty list. This lets `setNewData` and
                        // `addData` always receive a list.
                        if (voiceNotifyBeen == null) {
                            voiceNotifyBeen = new ArrayList<VoiceNotifyBean>();
                        }
                        if (isPullRefresh) {
                            mAdapter.setNewData(voiceNotifyBeen);
                            isPullRefresh = false;
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            mAdapter.addData(voiceNotifyBeen);
                        }
                        // Load-more stays enabled until the loaded count reaches `TotalRows`. For
                        // example, with 25 rows, 20 loaded still allows more, while 25 ends it.
                        if (mAdapter.getData().size() < mTotalCount) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        if (mAdapter.checkIsAllNotifyRead()) {
                            EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ, mType, true));
                        } else {
                            EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ, mType, false));
                        }
                    } else {
                        if (isPullRefresh) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // The page index is rolled back so that the next load-more retries the
                            // same page instead of skipping it.
                            mCurPage--;
                            mAdapter.loadMoreFail();
                        }
                        if (!TextUtils.isEmpty(s)) {
                            Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Tells the server that one notification has been read. The response is only logged, so local
     * state does not depend on the result.
     */
    private void readMyNotify(String infoID) {
        String mParmas = String.format("?mineID=%s&id=%s", MyConfig.userLogin.MineID, infoID);
        String path = RequestApi.HOST_PORT + "/Api/Group/IsReadMyNotify" + mParmas;
        LogUtils.logi("path ="  + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
            }
        });
    }

    /**
     * Allows the next page only while it is within `ceil(TotalRows / 10)`, which assumes 10 rows
     * per page. With 25 rows, pages 1 to 3 load, and page 4 is rolled back with the last-page
     * toast. With 20 rows, 2 pages load. With 0 rows, the list ends at once.
     */
    private void loadMore() {
        mCurPage++;
        if ((mTotalCount % 10) != 0 && ((mTotalCount / 10) + 1) >= mCurPage) {
            getNotifyList();
        } else if ((mTotalCount % 10) == 0 && (mTotalCount / 10) >= mCurPage) {
            getNotifyList();
        } else {
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(mActivity, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A sticky subscriber. `SET_ALL_NOTIFY_READ` marks every item read when the event's type
     * equals `mType`, or when `mType` is `"2"` and the event's type is `"0"`. `GET_MY_NOTIFY_LIST`
     * with the same type schedules a delayed refresh. The event payload is cast to `String` in
     * both cases.
     */
    @Subscribe(sticky = true)
    public void onAccentEvent(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        if (eventCode == CommunityVoiceEvent.SET_ALL_NOTIFY_READ) {
            String type = (String) event.getObj();
            if (("2".equals(mType) && "0".equals(type)) || mType.equals(type)){
                mAdapter.setAllNotifyRead();
            }
        } else if (eventCode == CommunityVoiceEvent.GET_MY_NOTIFY_LIST) {
            String type = (String) event.getObj();
            if (type.equals(mType)) {
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
            }
        }
    }

    /**
     * Drops any pending delayed refresh so that no reload runs after destruction. It also
     * unregisters the EventBus subscription made in `onViewCreated`.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(REFRESH);
        EventBus.getDefault().unregister(this);
    }

}
