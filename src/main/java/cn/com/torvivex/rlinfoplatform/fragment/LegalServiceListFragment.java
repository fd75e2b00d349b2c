/*
 * Shows a paged list of legal-service items whose category is mInfoType, fetched from the
 * InfoPublic list API. onCreate starts loading page 1 before any view exists. onCreateView chooses
 * the list-data or no-data adapter from isNoData and refills the list from keepDataList, the cache
 * that outlives the view. Each response either replaces the cache (pull refresh, page reset to 1)
 * or appends to it (first load or load more), and it turns pull-to-load on only when the server's
 * total exceeds 10. Pull refresh goes through a delayed mHandler message. Tapping an item opens
 * its URL in HybridWebViewActivity and records the read.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;
import cn.com.torvivex.rlinfoplatform.adapter.GreenChannelAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.NoDataAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GreenChannelBean;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicListBean;
import cn.com.torvivex.rlinfoplatform.http.HttpRequest;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.AddReadRecord;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.TimeUitls;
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
 * 法制服务列表信息界面
 */
public class LegalServiceListFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Null until onCreateView runs. stopLoading checks for this before touching it.
     */
    private XListView mInfoList;

    private Dialog progressDialog; //进度条对话框
    private List<GreenChannelBean> mGreenChannel;
    private GreenChannelAdapter mGreenChannelAdapter;
    private NoDataAdapter mNoDataadapter;
    private String mParmas;
    private String path;
    /**
     * Server-reported total number of items, from TotalCount. It drives both the load-more switch
     * and the last-page check in loadMore.
     */
    private int mTotalCount;


    /**
     * One-based index of the last page requested. loadMore increments it first and steps back when
     * the page does not exist.
     */
    private int mCurPage = 1;
    private boolean isPullRefresh = false; // 是否为刷新操作
    private final int STOP_LOADING = 5001; // 停止加载动画
    private boolean isStopLoad = true;
    private final int CHECK_CONNECT_TIME = 5000; // 设置连接超时标识符
    protected int REFRESH = 5002; // 延迟消息
    protected int REFRESH_TIME = 1000; // 刷新的时间值
    private String formatTime;
    /**
     * Compared against the server total, not the number of rows loaded. A total of 10 leaves
     * pull-to-load off, and 11 turns it on.
     */
    private int allowAmount = 10; // 超过该数量时,允许上拉加载更多
    private boolean isNoData = false; // 是否显示无数据提示界面
    /**
     * These two flags record which adapter is on the list, so setAdapter is called only when the
     * shown adapter actually has to change.
     */
    private boolean isFirstSetAdapter = true; // 首次设置Adapter初始化
    private boolean isNoDataAdapter = false; // 当前界面填充的是显示无数据的Adapter
    /**
     * Rows loaded so far. It lives with the fragment instance, not the view, so a recreated view
     * is refilled from it at once.
     */
    private List<GreenChannelBean> keepDataList; // 缓存

    /**
     * Category sent to the API. It also selects the read-record module and page title on click:
     * "LegalPublicity", "LegalAid" or "Mediation".
     */
    private String mInfoType;    // 调用接口的参数

    public LegalServiceListFragment() {
    }

    /**
     * The category given here is saved in onSaveInstanceState under "infoType". That way a
     * fragment the system recreates through the no-argument constructor gets it back in onCreate.
     */
    public LegalServiceListFragment(String infoType) {
        mInfoType = infoType;
        LogUtils.logi("infoType =" + infoType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored only when no category was passed in, so a constructor argument takes
        // precedence.
        if (mInfoType == null && savedInstanceState != null) {
            mInfoType = savedInstanceState.getString("infoType");
        }
        // The dialog is built once here because it needs the activity. getInfoListData shows it
        // and stopLoading dismisses it.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);
        keepDataList = new ArrayList<>(); // 缓存Array

        mGreenChannelAdapter = new GreenChannelAdapter();
        mNoDataadapter = new NoDataAdapter();

        // Page 1 is requested as soon as the fragment is created, so the response may arrive
        // before or after onCreateView.
        getInfoListData(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("infoType", mInfoType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_info_public, container, false);
        // 设置Adapter进行填充
        mInfoList = (XListView) rootView.findViewById(R.id.lv_infoList);
        // isNoData carries the last adapter choice across view recreation.
        if (isNoData) {
            mInfoList.setAdapter(mNoDataadapter);
        } else {
            mInfoList.setAdapter(mGreenChannelAdapter);
        }
        // Load more starts off. setIsPullLoadEnable, called at the end of this method and after
        // each response, turns it on when the total is large enough.
        mInfoList.setPullLoadEnable(false); // 禁止上拉加载更多
        // 设置刷新时间为未刷新过
        if (formatTime == null) {
            mInfoList.setRefreshTime("您还未刷新过");
        } else {
            mInfoList.setRefreshTime(formatTime);
        }
        mInfoList.setXListViewListener(this);
        // 设置条目点击事件
        mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logi("点击的绿色通道位置是:" + position);
                // Position 0 is ignored and the others are offset by one, so position 1 maps to
                // adapter item 0. A position beyond the adapter count triggers loadMore instead.
                if (position == 0) {
                    return;
                }
                else {
                    if (position <= mGreenChannelAdapter.getCount()) {
                        GreenChannelBean greenChannelBean = mGreenChannelAdapter.getItem(position - 1);
                        String infoType = greenChannelBean.getInfoType();
                        // For a category other than the three handled below, the module code and
                        // title stay empty strings.
                        String module = "";
                        String title = "";
                        if ("LegalPublicity".equals(mInfoType)) {
                            module = "6-1";
                            title = "法治宣传";
                        } else if ("LegalAid".equals(mInfoType)) {
                            module = "6-2";
                            title = "法律援助";
                        } else if ("Mediation".equals(mInfoType)) {
                            module = "6-3";
                            title = "人民调解";
                        }
                        Intent intent = new Intent(getActivity(), HybridWebViewActivity.class);
                        intent.putExtra("url", greenChannelBean.getURL());
                        intent.putExtra("title",title);
                        startActivity(intent);
                        // 添加记录信息
                        AddReadRecord.addRecord(getContext(), greenChannelBean.getID(), module);
                    }
                    else {
                        // 上拉加载更多
                        loadMore();
                    }
                }
            }
        });
        // 判断是否在缓冲区存在数据,存在就提前加载数据
        if (keepDataList!=null) {
            mGreenChannelAdapter.setData(keepDataList);
            setIsPullLoadEnable(mTotalCount);
        }
        return rootView;
    }

    /**
     * 获取资讯列表的数据
     */
    private void getInfoListData(int cur_page) {
        // Fills the request template with user ID, department ID, page number and category, then
        // appends it to host plus endpoint. For example, page 2 produces a URL for the second page
        // of that category.
        mParmas = String.format(RequestApi.INFO_PUBLIC_LIST_PARAMS,MyConfig.appUserID, MyConfig.currDeptID,cur_page,mInfoType);
        path = RequestApi.HOST_PORT.concat("/Api/InfoPublic/GetInfoPublicList").concat(mParmas);
        LogUtils.logi("path =" + path);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
          OkHttpUtils.get()
                .url(path)
                .build()
                .connTimeOut(15000)
                .readTimeOut(15000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh flag is cleared on failure, so the next successful response
                        // appends instead of replacing.
                        Log.e("===","错误信息是 ： " + e.toString());
                        isPullRefresh = false;
                        stopLoading();
                        if (getContext() != null) {
                            Toast.makeText(getContext(),R.string.toast_con_timeout,Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        InfoPublicListBean infoPublicListBean = JSON.parseObject(response.toString(), InfoPublicListBean.class);
                        // The typed parse is used only to stop the loading indicator when the list
                        // is absent. The generic JSONObject parse below drives all the remaining
                        // logic.
                        if (infoPublicListBean.getInfoPublics() == null) {
                            stopLoading();
                        }
                        JSONObject object = JSONObject.parseObject(response.toString());
                        boolean isSuccess = object.getBooleanValue("IsSuccess");
                        // If TotalCount is missing, the previous total is kept.
                        Integer totalCount = object.getInteger("TotalCount");
                        if (totalCount != null) {
                            mTotalCount = totalCount;
                        }
                        if (isSuccess) {
                            JSONArray infoPublics = object.getJSONArray("InfoPublics");
                            // A missing or empty InfoPublics array switches the list to the
                            // no-data adapter, whatever page was requested.
                            if (infoPublics == null || infoPublics.size() == 0) {
                                stopLoading();
                                isNoData = true;
                                // The no-data adapter is set on the first response, or when the
                                // list-data adapter is currently shown.
                                if (isFirstSetAdapter || !isNoDataAdapter) {
                                    mInfoList.setAdapter(mNoDataadapter);
                                    isFirstSetAdapter = false;
                                }
                                isNoDataAdapter = true;
                            } else {
                                // When data arrives after an empty result, the list-data adapter
                                // is put back.
                                if (isNoDataAdapter) {
                                    mInfoList.setAdapter(mGreenChannelAdapter);
                                    isNoDataAdapter = false;
                                }
                                isNoData = false;
                                if (isFirstSetAdapter) {
                                    mInfoList.setAdapter(mGreenChannelAdapter);
                                    isFirstSetAdapter = false;
                                }
                                mGreenChannel = JSON.parseArray(infoPublics.toString(), GreenChannelBean.class);
                                if (mGreenChannelAdapter != null) {
                                    // 判断是否需要清空集合中的数据
                                    // 注: 当刷新为同一页的刷新时,清空集合中的数据,再将新数据添加到集合中去
                                    if (isPullRefresh) {
                                        // 将最新的数据填充到Adapter中
                                        mGreenChannelAdapter.setData(mGreenChannel);
                                        // The old cache is emptied and then replaced by the new
                                        // page list, which is also the adapter's data. The page
                                        // resets to 1 and the refresh time shown in the header is
                                        // updated.
                                        keepDataList.clear();
                                        String string = mGreenChannel.toString();
                                        LogUtils.logi("string =" + string);
                                        keepDataList = mGreenChannel;
                                        mCurPage = 1;
                                        isPullRefresh = false;
                                        formatTime = TimeUitls.getTime().getFormatTime();
                                        stopLoading();
                                        mInfoList.setRefreshTime(formatTime);
                                    } else {
                                        // The new page is appended to the cache and the whole
                                        // cache goes to the adapter, so two pages of 10 show 20
                                        // rows.
                                        keepDataList.addAll(mGreenChannel);
                                        mGreenChannelAdapter.setData(keepDataList);
                                        stopLoading();
                                    }
                                }
                            }
                            // Applied after every successful response, so load more follows the
                            // latest total.
                            setIsPullLoadEnable(mTotalCount);
                        } else {
                            // If IsSuccess is false, the loading state is cleared and a generic
                            // error toast is shown when the fragment is still attached.
                            isPullRefresh = false;
                            stopLoading();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            });

    }

    /**
     * 停止加载动画
     */
    private void stopLoading() {
        // Dismisses the dialog unconditionally. The list's refresh and load-more animations are
        // stopped only if a view exists.
        progressDialog.dismiss();
        if (mInfoList != null) {
            mInfoList.stopLoadMore();
            mInfoList.stopRefresh();
        }
    }

    /**
     * 当加载超过某个数量后,添加上拉自动加载更多的功能
     *
     * @param item_count 信息条目的个数
     */
    protected void setIsPullLoadEnable(int item_count) {
        // Throws if called before onCreateView has set the list.
        if (mInfoList == null) {
            throw new IllegalStateException("使用允许上拉加载的方法之前,要先设置XListView的对象,请通过initListAndDialog()初始化XListView的对象");
        }
        // Example: a total of 25 is above 10, so pull-to-load is on. A total of 8 turns it off.
        if (item_count > allowAmount) {
            mInfoList.setPullLoadEnable(true);
        } else {
            mInfoList.setPullLoadEnable(false);
        }
    }

    /**
     * Handler for the delayed messages. REFRESH starts a page-1 fetch marked as a refresh, so its
     * response replaces the cache.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LOADING) {
                // 这里进行超时操作
                if (isStopLoad) {
                    Toast.makeText(getActivity(), R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
                    // 取消掉这次的网络请求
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

    @Override
    public void onRefresh() {
        // The dialog appears immediately, while the fetch itself starts after REFRESH_TIME, 1000
        // ms.
        progressDialog.show();
        mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // 每次上拉加一,判断是否超过了最大条目数
        mCurPage++;
        // Page size 10 is assumed. A total of 25 gives 3 pages, because 25 % 10 is 5, so pages 2
        // and 3 load and page 4 is refused. A total of 20 gives exactly 2 pages.
        if ((mTotalCount % 10 != 0) && (mTotalCount / 10 + 1) >= mCurPage) {
            getInfoListData(mCurPage);
        } else if ((mTotalCount % 10 == 0) && (mTotalCount / 10) >= mCurPage) {
            getInfoListData(mCurPage);
        } else {
            // The increment is undone so the next attempt starts again from the last valid page,
            // and the footer animation stops.
            mCurPage--;
            mInfoList.stopLoadMore();
            Toast.makeText(getActivity(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending timeout and refresh messages so that they cannot fire after the
        // fragment is destroyed.
        mHandler.removeMessages(STOP_LOADING);
        // Both message kinds are removed so no delayed fetch or toast runs after destruction, and
        // the dialog is dismissed so its window is not left open.
        mHandler.removeMessages(REFRESH);
        progressDialog.dismiss();
    }
}
