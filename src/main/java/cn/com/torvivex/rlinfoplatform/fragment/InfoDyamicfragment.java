/*
 * Shows one category of public information as a paged list. The first page is requested as soon as
 * the fragment is created. Each response is parsed from JSON into beans and appended to
 * keepDataList, which feeds the list adapter. Pull-to-refresh goes through mHandler to ask for
 * page 1 again and replace the list, while load-more, or a tap on the row after the items, asks
 * for the next page until mTotalCount is covered. The loaded rows, total count and refresh time
 * outlive the view, so a recreated view shows them again, and a tapped row opens either a web page
 * or a project list and is recorded as read.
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
import cn.com.torvivex.rlinfoplatform.activity.ProjectInfoListActivity;
import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;
import cn.com.torvivex.rlinfoplatform.adapter.InfoPublicListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.NoDataAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicListBean;
import cn.com.torvivex.rlinfoplatform.http.HttpRequest;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.AddReadRecord;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.TimeUitls;
import cn.com.torvivex.xlistviewrefresh.view.XListView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InfoDyamicfragment extends Fragment implements XListView.IXListViewListener{
    private String mCode;
    private String mName;
    //已加载的全部数据
    private List<InfoPublicBean> keepDataList;
    private XListView mInfoList;
    //开启对话框
    private Dialog progressDialog;
    //    网络请求相关
    private String path;
    /**
     * Query string of the last request, formatted from the user ID, department ID, page number and
     * category code, then appended to the host path.
     */
    private String mParmas;
    //   信息列表bean类
    private List<InfoPublicBean> mInfoPublicData;
    /**
     * One adapter is kept for the fragment's whole life, so a recreated view can attach it again;
     * it is fed keepDataList, or a single page on refresh.
     */
    private InfoPublicListAdapter infoPublicListAdapter;
    //当前页码
    private  int mCurPage = 1;
    //总记录数
    private int mTotalCount;
    // 是否是下拉刷新
    private boolean isPullRefresh = false;
    /**
     * Time of the last successful refresh, kept so a recreated list view can show it; it stays
     * null until the first refresh succeeds.
     */
    private String formatTime;
    //  是否停止加载数据
    private final int STOP_LOADING = 5001;
    /**
     * Starts true and is cleared by the first response of any kind, so a STOP_LOADING message
     * shows the timeout toast and cancels only while no response has arrived yet.
     */
    private boolean isStopLoad = true;
    private final int  CHECK_CONNECT_TIME =5000;
    protected int REFRESH = 5002;
    protected int REFRESH_TIME = 1000;
    private Handler mHandler = new Handler() {
        // 负责加载数据
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LOADING) {
                if (isStopLoad) {
                    Toast.makeText(getActivity(), R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
                    HttpRequest.getInstance(getActivity()).cancelRequest("request_tag");
                    stopLoading();
                }
            } else if (msg.what == REFRESH) {     //  下拉刷新请求数据
                // Marks the request as a refresh, so onResponse replaces the rows instead of
                // appending them and onError leaves mCurPage unchanged.
                isPullRefresh = true;
                getInfoListData(1);
            }
        }

        ;
    };
    //   总数超过该值时允许上拉加载
    private int allowAmount =10;
    //标记是否有数据
    private boolean isNoData = false;
    private NoDataAdapter mNoDataadapter;
    /**
     * isFirstSetAdapter lets the first response set an adapter once; isNoDataAdapter records that
     * an empty page was seen, so later non-empty data sets the item adapter again.
     */
    private boolean isFirstSetAdapter = true;
    private boolean isNoDataAdapter = false;

    /**
     * mCode selects the category in requests and read records; mName becomes the title of screens
     * opened from the list. Both are kept in the arguments, so a fragment rebuilt by the system
     * still has them.
     */
    public static InfoDyamicfragment newInstance(String code,String name) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("name", name);
        InfoDyamicfragment fragment = new InfoDyamicfragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, as newInstance sets them, or these reads throw.
        mCode = getArguments().getString("code");
        mName = getArguments().getString("name");
        // Built once and reused for every request; being cancelable, Back can close it while a
        // request is still running.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);
        keepDataList = new ArrayList<>();
        infoPublicListAdapter = new InfoPublicListAdapter();
        mNoDataadapter = new NoDataAdapter();
        // The response may come before or after onCreateView; onCreateView shows whatever
        // keepDataList already holds.
        getInfoListData(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_info_public, container, false);
        mInfoList = (XListView) view.findViewById(R.id.lv_infoList);
        //根据是否有数据选择适配器
        if (isNoData){
            mInfoList.setAdapter(mNoDataadapter);
        }else {
            mInfoList.setAdapter(infoPublicListAdapter);
        }
        // Load-more starts off and is switched on only by setIsPullLoadEnable, from the total
        // count.
        mInfoList.setPullLoadEnable(false);
        if (formatTime==null){
            mInfoList.setRefreshTime("您还未刷新过");
        }else {
            mInfoList.setRefreshTime(formatTime);
        }
        mInfoList.setXListViewListener(this);
        mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not an item, so item rows start at 1 and position 1 maps to
                // adapter item 0; a position past the item count is the row after the items and
                // loads the next page.
                if (position != 0) {
                    if (position <= infoPublicListAdapter.getCount()) {
                        InfoPublicBean infoPublicBean = infoPublicListAdapter.getItem(position - 1);
                        // IsProject 0 opens the item's URL in the web view, any other value opens
                        // the project list for the item's ID; either way the item is recorded as
                        // read under this category.
                        if (infoPublicBean.getIsProject() == 0) {
                            Intent intent = new Intent(getActivity(), HybridWebViewActivity.class);
                            intent.putExtra("url", infoPublicBean.getURL());
                            intent.putExtra("title", mName);
                            startActivity(intent);
                            AddReadRecord.addRecord(getContext(), infoPublicBean.getID(), mCode);
                        } else {
                            Intent intent = new Intent(getActivity(), ProjectInfoListActivity.class);
                            intent.putExtra("infoID", infoPublicBean.getID());
                            intent.putExtra("title", mName);
                            startActivity(intent);
                            AddReadRecord.addRecord(getContext(), infoPublicBean.getID(), mCode);
                        }
                    } else {
                        loadMore();
                    }
                }
            }
        });
        // Re-applies the rows and load-more state gathered so far, which matters when the view is
        // rebuilt after responses have already arrived.
        if (keepDataList!=null){
            infoPublicListAdapter.setData(keepDataList);
            setIsPullLoadEnable(mTotalCount);
        }
        return view;
    }

    private void getInfoListData(int cur_page) {
        // Only the page number changes between calls; user and department are read from MyConfig
        // each time a request is built.
        mParmas = String.format(RequestApi.INFO_PUBLIC_LIST_PARAMS, MyConfig.appUserID, MyConfig.currDeptID, cur_page, mCode);
        path = RequestApi.HOST_PORT.concat("/Api/InfoPublic/GetInfoPublicList").concat(mParmas);
        LogUtils.logi("path =" + path);
        // The check avoids showing the dialog twice, since onRefresh opens it before posting the
        // delayed reload.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError" + e.toString());
                // A failed refresh keeps the pages already shown, and a failed page is asked for
                // again by the next load.
                if (isPullRefresh) {
                    isPullRefresh = false;
                } else {
                    // After a failed first load, which is not a refresh, mCurPage drops from 1 to
                    // 0.
                    mCurPage--;
                }
                // Each outcome of a request ends in stopLoading, so the dialog and both list
                // indicators are cleared.
                stopLoading();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Clearing this here means a pending STOP_LOADING message no longer shows a
                // timeout once any response is in.
                isStopLoad = false;
                InfoPublicListBean infoPublicListBean = JSON.parseObject(response, InfoPublicListBean.class);
                mInfoPublicData = infoPublicListBean.getInfoPublics();
                // 如果加载的数据是空的，结束
                if (mInfoPublicData==null){
                    stopLoading();
                }
                // The total is stored even when the success flag is false, and it drives both
                // setIsPullLoadEnable and loadMore.
                mTotalCount = infoPublicListBean.getTotalCount();
                if (infoPublicListBean.isIsSuccess()) {
                    // 没有数据时显示空数据适配器
                    if (mInfoPublicData == null || mInfoPublicData.size() == 0) {
                        stopLoading();
                        isNoData = true;
                        if (isFirstSetAdapter){
                            mInfoList.setAdapter(mNoDataadapter);
                            isFirstSetAdapter = false;
                        }
                        isNoDataAdapter = true;
                    } else {
                        if (isNoDataAdapter){
                            mInfoList.setAdapter(infoPublicListAdapter);
                        }
                        isNoData = false;
                        if (isFirstSetAdapter){
                            mInfoList.setAdapter(infoPublicListAdapter);
                            isFirstSetAdapter = false;
                        }
                        if (infoPublicListAdapter!=null){
                            if (isPullRefresh) {    // 如果是刷新，先保存
                                // A refresh replaces both the adapter data and keepDataList with
                                // page 1, resets mCurPage to 1 and stamps the time that the list
                                // shows as last refresh.
                                infoPublicListAdapter.setData(mInfoPublicData);
                                keepDataList.clear();
                                keepDataList.addAll(mInfoPublicData);
                                mCurPage = 1;
                                isPullRefresh = false;
                                formatTime = TimeUitls.getTime().getFormatTime();
                                stopLoading();
                                mInfoList.setRefreshTime(formatTime);
                            } else {
                                // A later page is appended and the whole list goes to the adapter,
                                // so rows stay in page order; after pages 1 and 2 of 10 rows each
                                // it holds 20.
                                keepDataList.addAll(mInfoPublicData);
                                infoPublicListAdapter.setData(keepDataList);
                                stopLoading();
                            }
                        }
                    }
                    // With allowAmount 10, a total of 23 enables pull-to-load while a total of 10
                    // disables it.
                    setIsPullLoadEnable(mTotalCount);
                } else {
                    stopLoading();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    //  请求完成之后
    private void stopLoading() {
        // Ends the dialog, the load-more indicator and the refresh indicator together, whichever
        // of them the request had started.
        progressDialog.dismiss();
        mInfoList.stopLoadMore();
        mInfoList.stopRefresh();
    }

    /**
     * 设置列表滚到最低端,是否允许加载更多数据(有下一页)
     * @param item_count   项目项总数
     *
     *                     当要使用本类中简单的加载封装,要保证：请求网络之后,传入项目项总数即可
     */
    protected void setIsPullLoadEnable(int item_count) {
        if (mInfoList == null) {
            throw new IllegalStateException("使用允许上拉加载的方法之前,要先设置XListView的对象,请通过initListAndDialog()初始化XListView的对象");
        }
        if (item_count > allowAmount) {
            mInfoList.setPullLoadEnable(true);
        } else {
            mInfoList.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        progressDialog.show();
        // The reload is posted with a REFRESH_TIME delay of 1000 ms. The handler then asks for
        // page 1 as a refresh; mCurPage goes back to 1 when that page arrives.
        mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    private void loadMore() {
        // mCurPage is raised first and lowered again if that page does not exist, with 10 records
        // per page: for mTotalCount 23, 23 % 10 is 3, so pages run 1 to 3; for 20 they run 1 to 2.
        mCurPage++;
        if (mTotalCount % 10 != 0 && ((mTotalCount / 10) + 1) >= mCurPage) {
            getInfoListData(mCurPage);
        } else if (mTotalCount % 10 == 0 && (mTotalCount / 10) >= mCurPage) {
            getInfoListData(mCurPage);
        } else {
            // Past the last page no request is made, so only the load-more indicator needs
            // stopping; the dialog was never opened.
            mCurPage--;
            mInfoList.stopLoadMore();
            Toast.makeText(getActivity(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending timeout and refresh messages so they cannot fire after the fragment is
        // destroyed, and closes the dialog with its screen.
        mHandler.removeMessages(STOP_LOADING);
        mHandler.removeMessages(REFRESH);
        progressDialog.dismiss();
    }
}
