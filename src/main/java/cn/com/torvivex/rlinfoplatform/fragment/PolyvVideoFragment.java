/*
 * Shows a paged list of Polyv videos in an XListView, fetching them over HTTP and converting them
 * into GreenChannelBean items for GreenChannelAdapter. Loading starts one second after creation
 * and again on each pull-to-refresh: both post a REFRESH message, and the Handler turns it into a
 * page-1 request. getVideoListData parses the response's "data" array, pushes that page into the
 * adapter and appends it to keepDataList, which onCreateView reuses when the view is rebuilt.
 * loadMore moves mCurPage forward only while the page fits within mTotalCount at ten items per
 * page, and onDestroy clears pending messages.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GreenChannelAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.NoDataAdapter;
import cn.com.torvivex.rlinfoplatform.beans.GreenChannelBean;
import cn.com.torvivex.rlinfoplatform.beans.PolyvDataBean;
import cn.com.torvivex.rlinfoplatform.http.HttpRequest;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.xlistviewrefresh.view.XListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Polyv视频列表界面
 */
public class PolyvVideoFragment extends Fragment implements XListView.IXListViewListener {

    private String mParmas;

    private XListView mInfoList;
    private int mTotalCount;
    /**
     * Pages are 1-based. REFRESH always resets this to 1, and loadMore rolls back its increment
     * when the page is out of range.
     */
    private int mCurPage = 1;
    private Dialog progressDialog;//加载框
    private boolean isPullRefresh = false;//是否是下拉刷新

    private GreenChannelAdapter mGreenChannelAdapter;
    private NoDataAdapter mNoDataadapter;//暂无数据的adapter

    private ArrayList<GreenChannelBean> greenChannelBeens;//本次请求得到的条目集合
    private List<GreenChannelBean> mGreenChannel;
    /**
     * Cleared only when page 1 arrives, so it holds page 1 plus every later page, appended in
     * order.
     */
    private List<GreenChannelBean> keepDataList;//保持的所有数据

    private String path;


    private final int STOP_LOADING = 5001;//停止加载的消息
    private boolean isStopLoad = true;//超时后是否停止加载
    private final int CHECK_CONNECT_TIME = 5000;//检测连接延时

    protected int REFRESH = 5002;//刷新的handler消息
    protected int REFRESH_TIME = 1000;//刷新的延时
    private String formatTime;
    /**
     * Threshold used by setIsPullLoadEnable: pull-up loading needs strictly more than 10 items.
     */
    private int allowAmount = 10;
    private boolean isNoData = false;
    private boolean isFirstSetAdapter = true;
    private boolean isNoDataAdapter = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);
        keepDataList = new ArrayList<>();
		mGreenChannelAdapter = new GreenChannelAdapter();
		mNoDataadapter = new NoDataAdapter();
        // The dialog is shown before the first request; the REFRESH message posted next triggers
        // the page-1 load after REFRESH_TIME (1000 ms).
        progressDialog.show();
        mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_info_public, container, false);
        mInfoList = (XListView) view.findViewById(R.id.lv_infoList);
        // isNoData selects the placeholder adapter instead of the video list adapter.
        if (isNoData) {
            mInfoList.setAdapter(mNoDataadapter);
        } else {
            mInfoList.setAdapter(mGreenChannelAdapter);
        }
        //设置是否可以上拉加载
        mInfoList.setPullLoadEnable(false);
        // Until a refresh time has been formatted, the header shows a "never refreshed" text.
        if (formatTime == null) {
            mInfoList.setRefreshTime("您还未刷新过");
        } else {
            mInfoList.setRefreshTime(formatTime);
        }
        mInfoList.setXListViewListener(this);
        mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logi("点击的绿色通道位置是:" + position);

                // List positions are offset by one from the adapter, so position 0 is ignored and
                // position n maps to adapter item n-1.
                if (position == 0) {
                    return;
                }

                // A position past the adapter's count, such as the row below the last item,
                // requests the next page instead.
                if (position <= mGreenChannelAdapter.getCount()) {
                    mGreenChannelAdapter.getItem(position - 1);
                } else {
                    loadMore();
                }

            }
        });

        // Restores the accumulated items when the view is recreated, and sets pull-up loading from
        // mTotalCount now that mInfoList exists, as setIsPullLoadEnable requires.
        if (keepDataList != null) {
            mGreenChannelAdapter.setData(keepDataList);
            setIsPullLoadEnable(mTotalCount);
        }
        return view;
    }

    /**
     * Built with the default constructor, so it is bound to the Looper of the thread that
     * constructs the fragment, and both messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == STOP_LOADING) {
                // Shows a timeout toast, then cancels whatever HttpRequest has tagged
                // "request_tag".
                if (isStopLoad) {
                    Toast.makeText(getActivity(), R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
                    HttpRequest.getInstance(getActivity()).cancelRequest("request_tag");
                    stopLoading();
                }
            } else if (msg.what == REFRESH) {
                // A refresh always restarts from page 1, which makes the response handler clear
                // keepDataList.
                isPullRefresh = true;
                mCurPage = 1;
                getVideoListData(mCurPage);
            }
        }
    };

    private void getVideoListData(final int curPage) {
        // Dismisses the dialog and ends any header or footer animation as the request is sent, not
        // when it completes.
        stopLoading();

        // A fresh list for each request, so the adapter receives only this page's items.
        greenChannelBeens = new ArrayList<>();

        mParmas = String.format(RequestApi.GET_POLYV_LIST_PARAMS, "YOUR_POLYV_USER_ID", curPage, "99");
        path = "http://v.polyv.net/uc/services/rest?method=getNewList".concat(mParmas);

        LogUtils.logi("path =" + path);

        // Connect and read both time out after 15 s; a failure lands in onError, which ends
        // loading and shows the timeout toast.
        OkHttpUtils.get().url(path).build().connTimeOut(15000).readTimeOut(15000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("===", "错误信息是 ： " + e.toString());
                stopLoading();
                Toast.makeText(getContext(), R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response =" + response);
                JSONArray data = null;
                try {
                    // A parse exception or a response without a "data" array leaves data null,
                    // which ends loading and leaves the current list untouched.
                    JSONObject json = JSONObject.parseObject(response);
                    data = json == null ? null : json.getJSONArray("data");
                } catch (Exception e) {
                    Log.e("===", "解析错误 ： " + e.toString());
                }
                if (data == null) {
                    stopLoading();
                    return;
                }
                List<PolyvDataBean> polyvDataBeen = JSON.parseArray(data.toString(), PolyvDataBean.class);
                LogUtils.logi("polyvDataBeen =" + polyvDataBeen.toString());


                // Maps each video's vid, title, ptime and first_image onto the ID, title, publish
                // date and cover URL of a list item.
                for (PolyvDataBean polyvDataBean : polyvDataBeen) {
                    GreenChannelBean greenChannelBean = new GreenChannelBean();
                    greenChannelBean.setID(polyvDataBean.vid);
                    greenChannelBean.setTitle(polyvDataBean.title);
                    greenChannelBean.setPublishDate(polyvDataBean.ptime);
                    greenChannelBean.setCoverPhotoUrl(polyvDataBean.first_image);

                    greenChannelBeens.add(greenChannelBean);
                }
                // The adapter gets only the current page, while keepDataList accumulates: page 1
                // replaces its contents and later pages append.
                mGreenChannelAdapter.setData(greenChannelBeens);
                if (curPage == 1) {
                    keepDataList.clear();
                }
                keepDataList.addAll(greenChannelBeens);
            }
        });
    }


    private void stopLoading() {
        progressDialog.dismiss();
        if (mInfoList != null) {
            mInfoList.stopLoadMore();
            mInfoList.stopRefresh();
        }
    }

    /**
     * 是否上拉加载 (在每次获取数据后根据公式 :是否可以上拉加载 == 总数据 > 每页显示的条数)
     *
     * @param item_count 总数据条数
     */
    protected void setIsPullLoadEnable(int item_count) {
        if (mInfoList == null) {
            throw new IllegalStateException("使用允许上拉加载的方法之前,要先设置XListView的对象,请通过initListAndDialog()初始化XListView的对象");
        }

        // With the threshold of 10, a total of 10 disables pull-up loading and a total of 11
        // enables it.
        if (item_count > allowAmount) {
            mInfoList.setPullLoadEnable(true);
        } else {
            mInfoList.setPullLoadEnable(false);
        }
    }


    @Override
    public void onRefresh() {
        progressDialog.show();
        // Takes the same delayed REFRESH path as onCreate, with the dialog shown during the delay.
        mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    private void loadMore() {
        mCurPage += 1;
        // Ten items per page: with mTotalCount 25, 25 % 10 is 5, so pages up to 25 / 10 + 1 = 3
        // load; with 30 the limit is 30 / 10 = 3. With 0, no next page passes either test.
        if ((mTotalCount % 10 != 0) && (mTotalCount / 10 + 1 >= mCurPage)) {
            getVideoListData(mCurPage);
        } else if ((mTotalCount % 10 == 0) && (mTotalCount / 10 >= mCurPage)) {
            getVideoListData(mCurPage);
        } else {
            // Undoes the increment so the current page stays the same after the last-page toast.
            mCurPage -= 1;
            mInfoList.stopLoadMore();
            Toast.makeText(getActivity(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending REFRESH or STOP_LOADING messages so no request or toast runs after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
    }

}
