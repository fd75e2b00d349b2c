/*
 * Lists "special" group topics in an XListView with pull-to-refresh, a load-more footer and a
 * modal progress dialog. onCreate reads the code and name arguments, builds the dialog and both
 * adapters, and requests page 1 straight away. getInfoListData sends the project id, the special
 * flag and the page as a JSON body, turns each returned TopicListBean into an InfoPublicBean row
 * for the list adapter, and keeps the topics in keepTopicList so a tapped row can be mapped back
 * to its topic. Refreshes go through mHandler after a delay, and loadMore advances mCurPage in
 * steps of 10 rows per page. onCreateView restores the chosen adapter, the accumulated rows and
 * the footer state from fields that outlive the view.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.HotTopicActivity;
import cn.com.torvivex.rlinfoplatform.adapter.InfoPublicListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.NoDataAdapter;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.TopicListBean;
import cn.com.torvivex.rlinfoplatform.http.HttpRequest;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.TimeUitls;
import cn.com.torvivex.xlistviewrefresh.view.XListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GroupTopicfragment extends Fragment implements XListView.IXListViewListener {

    private XListView mInfoList;
    private InfoPublicListAdapter infoPublicListAdapter;
    private int mCurPage = 1;
    private List<InfoPublicBean> mInfoPublicData;
    private String mParmas;
    private String path;
    private String mCode;
    private int mTotalCount;
    private NoDataAdapter mNoDataadapter;
    /**
     * Starts false, so the first response takes the append branch and seeds keepDataList and
     * keepTopicList; only a refresh message sets it to true.
     */
    private boolean isPullRefresh = false;
    private String mName;
    private String formatTime;
    private List<InfoPublicBean> keepDataList;
    /**
     * STOP_LOADING and REFRESH are distinct codes so that the single mHandler can tell a timeout
     * check from a delayed refresh.
     */
    private final int STOP_LOADING = 5001;
    /**
     * Cleared by every response, so a STOP_LOADING message handled after any response shows no
     * timeout and cancels nothing.
     */
    private boolean isStopLoad = true;
    private final int CHECK_CONNECT_TIME = 5000;
    protected int REFRESH = 5002;
    protected int REFRESH_TIME = 1000;
    private Dialog progressDialog;
    /**
     * The load-more footer is allowed only when TotalRows is above this: 10 rows keep it off, 11
     * turn it on.
     */
    private int allowAmount = 10;
    /**
     * These flags record which adapter the list should use: isNoData picks it when the view is
     * rebuilt, isFirstSetAdapter marks that no response has set one yet, and isNoDataAdapter marks
     * that the empty-state adapter has been shown.
     */
    private boolean isNoData = false;
    private boolean isFirstSetAdapter = true;
    private boolean isNoDataAdapter = false;
    private List<TopicListBean> topicListBean;
    private List<TopicListBean> keepTopicList;


    /**
     * Both values go in the arguments, which the system keeps when it recreates the fragment, and
     * are read back in onCreate.
     */
    public static GroupTopicfragment newInstance(String code, String name) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("name", name);
        GroupTopicfragment fragment = new GroupTopicfragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCode = arguments.getString("code");
            mName = arguments.getString("name");
        }
        mInfoPublicData = new ArrayList<>();
        progressDialog = new Dialog(getActivity(),R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);
        keepDataList = new ArrayList<>();
        keepTopicList = new ArrayList<>();
        infoPublicListAdapter = new InfoPublicListAdapter();
        mNoDataadapter = new NoDataAdapter();
        getInfoListData(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_info_public,container,false);
        mInfoList = (XListView) rootView.findViewById(R.id.lv_infoList);
        // When the view is rebuilt, the adapter matches the result of the last response instead of
        // defaulting to the topic list.
        if (isNoData){
            mInfoList.setAdapter(mNoDataadapter);
        }else {
            mInfoList.setAdapter(infoPublicListAdapter);
        }
        // The footer starts off and is turned on by setIsPullLoadEnable further down once
        // mTotalCount is known.
        mInfoList.setPullLoadEnable(false);
        // formatTime stays null until a pull refresh succeeds, so a fixed placeholder is shown
        // before then.
        if (formatTime == null){
            mInfoList.setRefreshTime("您还未刷新过");
        }else {
            mInfoList.setRefreshTime(formatTime);
        }
        mInfoList.setXListViewListener(this);
        mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the XListView refresh header, so data rows start at 1 and map to
                // keepTopicList at position - 1. With 10 rows, positions 1 to 10 open
                // HotTopicActivity for the matching topic, and position 11 is the footer, which
                // loads more.
                if (position == 0){
                    //点击的是刷新控件
                }else {
                    if (position <= infoPublicListAdapter.getCount()){
                        TopicListBean topicListBean = keepTopicList.get(position - 1);
                        LogUtils.logi("topicListBean =" + topicListBean.toString());
                        Intent intent = new Intent(getActivity(), HotTopicActivity.class);
                        intent.putExtra("bean", topicListBean);
                        startActivity(intent);
                    }else {
                        /**
                         * 点击touch moreView底部条目,加载更多
                         */
                        loadMore();
                    }
                }
            }
        });
        // keepDataList exists from onCreate, so rows gathered before the view was destroyed are
        // shown again and the footer is set from the last TotalRows.
        if (keepDataList != null){
            infoPublicListAdapter.setData(keepDataList);
            setIsPullLoadEnable(mTotalCount);
        }
        return rootView;
    }


    /**
     * 获取话题列表
     * @param cur_page
     */
    private void getInfoListData(int cur_page) {
        path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupTopicList");
        JSONObject params = new JSONObject();
        params.put("projectID", RequestApi.PROJECT_ID);
        params.put("isSpecial",true);
        params.put("pageIndex",cur_page);
        LogUtils.logi("path =" + path);
        // The dialog is shown only if it is not already up, because onRefresh shows it before this
        // method runs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                // Marks that a response arrived, so a pending STOP_LOADING check treats the
                // request as finished.
                isStopLoad = false;
                JsonCommonBeanV2 jsonCommonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    stopLoading();
                    mTotalCount =  jsonCommonBean.ReturnData.getInteger("TotalRows");
                    topicListBean = JSON.parseArray(jsonCommonBean.ReturnData.getString("Data"), TopicListBean.class);
                    if (topicListBean == null) {
                        topicListBean = new ArrayList<>();
                    }
                    // mInfoPublicData holds only the current page, and keepDataList accumulates
                    // pages, with keepTopicList holding their topics row for row. An empty page
                    // also takes the no-data branch, even during load-more.
                    mInfoPublicData.clear();
                    for (TopicListBean topicList : topicListBean) {
                        InfoPublicBean infoPublicBean = new InfoPublicBean();
                        infoPublicBean.setID(topicList.getTopicID());
                        infoPublicBean.setCoverPhotoUrl(topicList.getImgUrl());
                        infoPublicBean.setTitle(topicList.getTopicName());
                        infoPublicBean.setIsProject(1);
                        mInfoPublicData.add(infoPublicBean);
                    }
                    // An empty page shows the empty-state adapter only if no response has set an
                    // adapter yet; isNoDataAdapter is recorded so a later non-empty page switches
                    // back to the topic adapter.
                    if (mInfoPublicData.size() == 0) {
                        stopLoading();
                        isNoData = true;
                        if (isFirstSetAdapter){
                            mInfoList.setAdapter(mNoDataadapter);
                            isFirstSetAdapter = false;
                        }
                        isNoDataAdapter = true;
                    }else {
                        if (isNoDataAdapter){
                            mInfoList.setAdapter(infoPublicListAdapter);
                        }
                        isNoData = false;
                        if (isFirstSetAdapter){
                            mInfoList.setAdapter(infoPublicListAdapter);
                            isFirstSetAdapter = false;
                        }
                        if (infoPublicListAdapter != null){
                            // A refresh response replaces both kept lists with this page, resets
                            // mCurPage to 1 and stamps the refresh time on the header. Other
                            // responses append this page to both lists, keeping them aligned row
                            // for row for the click lookup.
                            if (isPullRefresh){
                                infoPublicListAdapter.setData(mInfoPublicData);
                                keepDataList.clear();
                                keepDataList.addAll(mInfoPublicData);
                                keepTopicList.clear();
                                keepTopicList.addAll(topicListBean);
                                mCurPage = 1;
                                isPullRefresh = false;
                                formatTime = TimeUitls.getTime().getFormatTime();
                                stopLoading();
                                mInfoList.setRefreshTime(formatTime);
                            }else {
                                keepDataList.addAll(mInfoPublicData);
                                keepTopicList.addAll(topicListBean);
                                infoPublicListAdapter.setData(keepDataList);
                                stopLoading();
                            }
                        }
                    }
                    // The footer is re-evaluated from the new TotalRows after every successful
                    // response, including an empty page.
                    setIsPullLoadEnable(mTotalCount);
                } else {
                    // A failed load-more page is asked for again by the next one.
                    if (!isPullRefresh && cur_page > 1) {
                        mCurPage--;
                    }
                    stopLoading();
                }
            }
        });
    }

    /**
     * 暂停下拉刷新与更新
     */
    private void stopLoading() {
        // Ends every kind of loading state at once: the dialog, the footer spinner and the header
        // spinner.
        progressDialog.dismiss();
        mInfoList.stopLoadMore();
        mInfoList.stopRefresh();
    }
    /**
     * 提取出setPullLoadEnable()的逻辑
     */
    protected void setIsPullLoadEnable(int item_count) {
        // Precondition: onCreateView must already have assigned mInfoList, otherwise an
        // IllegalStateException is thrown.
        if (mInfoList == null) {
            throw new IllegalStateException("使用允许上拉加载的方法之前,要先设置XListView的对象,请通过initListAndDialog()初始化XListView的对象");
        }
        if (item_count > allowAmount) {
            /**
             * XListView.setPullLoadEnable()是控制加载更多，不是是否显示底部加载条,
             * 参数为true,显示底部加载更多,
             * 参数为false,不显示底部加载更多，并且不允许滑到底部
             */
            mInfoList.setPullLoadEnable(true);
        } else {
            mInfoList.setPullLoadEnable(false);
        }
    }


    @Override
    public void onRefresh() {
        // The dialog covers the delay; after REFRESH_TIME (1000 ms) mHandler resets the page and
        // requests page 1 as a refresh.
        progressDialog.show();
        mHandler.sendEmptyMessageDelayed(REFRESH , REFRESH_TIME);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }


    /**
     * On STOP_LOADING with no response yet, shows the timeout toast, cancels the request tagged
     * "request_tag" and stops loading. On REFRESH, sets isPullRefresh and resets the page to 1
     * before fetching, so the response replaces the list.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LOADING){
                if (isStopLoad) {
                    Toast.makeText(getActivity(), R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
                    HttpRequest.getInstance(getActivity()).cancelRequest("request_tag");
                    stopLoading();
                }
            } else if (msg.what == REFRESH) {
                isPullRefresh = true;
                mCurPage = 1;
                getInfoListData(mCurPage);
            }
        }
    };


    /**
     * 加载更多
     */
    private void loadMore() {
        // Pages hold 10 rows, so the last page is TotalRows / 10 rounded up. With 30 rows the
        // limit is 3: moving to page 4 fails both checks, the page goes back to 3, the footer
        // stops and the last-page toast is shown.
        mCurPage++;
        if (mTotalCount % 10 != 0 && (mTotalCount / 10 + 1) >= mCurPage) {
            getInfoListData(mCurPage);
        } else if (mTotalCount % 10 == 0 && (mTotalCount / 10) >= mCurPage) {
            getInfoListData(mCurPage);
        } else {
            mCurPage--;
            mInfoList.stopLoadMore();
            Toast.makeText(getActivity(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timeout and refresh messages are dropped so they cannot touch the activity after
        // destruction, and the dialog closes with its screen.
        mHandler.removeMessages(STOP_LOADING);
        mHandler.removeMessages(REFRESH);
        progressDialog.dismiss();
    }
}
