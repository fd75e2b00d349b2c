/*
 * Shows a paged list of party member items of type "TwoLearn" in an XListView, fetched with Volley
 * one page at a time; tapping an item opens it in a web view. onCreate starts the first fetch
 * before any view exists. onCreateView later attaches whichever adapter matches the last result
 * and refills it from keepDataList, which gathers every loaded page and outlives view recreation.
 * Each getInfoListData call shares isStopLoad with a delayed STOP_LOADING message: a response
 * clears the flag, while a timeout that still finds it set cancels the request and rolls mCurPage
 * back. Pull refresh goes through a delayed REFRESH message that reloads page 1 and replaces the
 * list instead of appending to it.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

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
import cn.com.torvivex.rlinfoplatform.adapter.NoDataAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.PartyMemberAdapter;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyAndWorkFragment extends Fragment implements XListView.IXListViewListener {

    private XListView mInfoList;
    private String path;
    private String mParmas;
    private PartyMemberAdapter partyMemberAdapter;
    private Dialog progressDialog;
    private List<InfoPublicBean> mPartyMenberData;
    /**
     * Total row count reported by the server in the last successful response; it drives both the
     * pull-load switch and the last-page check in loadMore.
     */
    private int mTotalCount;
    /**
     * Highest page requested so far; loadMore raises it, and a failed or timed-out request for
     * that page lowers it again, so the next attempt asks for the same page.
     */
    private int mCurPage = 1;
    /**
     * Set by a REFRESH message so that the next response replaces the list and resets paging
     * instead of appending.
     */
    private boolean isPullRefresh = false;
    private String formatTime;
    /**
     * Holds every item loaded so far across pages; load more appends to it, and refresh clears and
     * refills it.
     */
    private List<InfoPublicBean> keepDataList;
    private JsonObjectRequest mPartyMemberRequest;
    private final int STOP_LOADING = 5001;
    /**
     * True from sending a request until its response arrives; the STOP_LOADING timeout only acts
     * while it is still true.
     */
    private boolean isStopLoad  = true;
    private final int CHECK_CONNECT_TIME = 5000;
    protected int REFRESH = 5002;//刷新的message
    protected int REFRESH_TIME = 1000;//刷新的time
    private int allowAmount = 10; //允许上拉加载的条件
    private NoDataAdapter mNoDataadapter;
    private boolean  isNoData = false;
    /**
     * isFirstSetAdapter lets the first response set the list adapter; isNoDataAdapter records that
     * the empty-state adapter was shown, so a later non-empty page swaps the item adapter back in.
     */
    private boolean isFirstSetAdapter = true;
    private boolean  isNoDataAdapter = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化进度条提示对话框
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);

        keepDataList = new ArrayList<>();
        partyMemberAdapter = new PartyMemberAdapter();
        mNoDataadapter = new NoDataAdapter();
        // Page 1 is requested once per fragment instance rather than once per view, so a recreated
        // view reuses keepDataList instead of fetching again.
        getInfoListData(1);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View partyMemberView = inflater.inflate(R.layout.fragment_party_member, container, false);
        mInfoList = (XListView) partyMemberView.findViewById(R.id.lv_party_menber);
        if(isNoData){
            mInfoList.setAdapter(mNoDataadapter);
        }else {
            mInfoList.setAdapter(partyMemberAdapter);
        }
        // Pull-up loading stays off until setIsPullLoadEnable sees more than allowAmount rows.
        mInfoList.setPullLoadEnable(false);
        LogUtils.logi("formatTime =" + formatTime);
        if (formatTime == null) {
            mInfoList.setRefreshTime("您还未刷新过");
        } else {
            mInfoList.setRefreshTime(formatTime);
        }
        mInfoList.setXListViewListener(this);
        mInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the XListView header, so adapter items sit at position minus one;
                // a position past the adapter count is the footer, which triggers loadMore.
                // Example: with 10 items, taps at 1..10 open items 0..9 and a tap at 11 loads the
                // next page.
                if (position != 0) {
                    //两学一做
                    if(position<=partyMemberAdapter.getCount()){
                        InfoPublicBean infoPublicBean = partyMemberAdapter.getItem(position-1);
                        infoPublicBean.getInfoType();
                        Intent intent = new Intent(getActivity(), HybridWebViewActivity.class);
                        intent.putExtra("title","两学一做");
                        intent.putExtra("url",infoPublicBean.getURL());
                        startActivity(intent);
                        //添加阅读记录的
                        AddReadRecord.addRecord(getContext(), infoPublicBean.getID(), "3-1");
                    }else {
                        //加载更多
                        loadMore();
                    }
                }
            }
        });
        // Puts already loaded items back into the adapter when the view is recreated; on first
        // creation the list is still empty.
        if(keepDataList!=null){
            LogUtils.logi("mTotalCount ="+mTotalCount);
            partyMemberAdapter.setData(keepDataList);
            setIsPullLoadEnable(mTotalCount);
        }
        return partyMemberView;
    }

    private void getInfoListData(final int cur_page) {
        // The query string is filled with the app user ID, the requested page and the fixed type
        // "TwoLearn".
        mParmas = String.format(RequestApi.PARTY_MEMBER_PARAMS, MyConfig.appUserID, cur_page, "TwoLearn");
        path = RequestApi.HOST_PORT.concat("/Api/PartyMember/GetPartyMemberList").concat(mParmas);
        LogUtils.logi("path =" + path);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        JsonObjectRequest partyMemberRequest = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing the flag first tells the pending STOP_LOADING timeout that this request
                // has answered.
                isStopLoad = false;
                InfoPublicListBean infoPublicListBean = JSON.parseObject(response.toString(),InfoPublicListBean.class);
                List<InfoPublicBean> infoPublics = infoPublicListBean.getInfoPublics();
                // A null list only toasts and stops loading, and the response is not read
                // further.
                if(infoPublics==null){
                    Toast.makeText(getActivity(),R.string.toast_nodata,Toast.LENGTH_SHORT).show();
                    stopLoading();
                    return;
                }
                try {
                    boolean isSuccess = response.getBoolean("IsSuccess");
                    mTotalCount = response.getInt("TotalCount");
                    if (isSuccess) {
                        JSONArray infoPublicsArray = response.getJSONArray("InfoPublics");
                        // An empty page switches to the no-data adapter; on a refresh it also
                        // empties keepDataList, so stale items do not come back when the view is
                        // recreated.
                        if (infoPublicsArray.length() == 0) {
                            stopLoading();
                            isNoData = true;
                            if(isPullRefresh){
                                keepDataList.clear();
                                partyMemberAdapter.setData(keepDataList);
                                mCurPage = 1;
                                isPullRefresh = false;
                            }
                            // The adapter is set here only on the first response; after that only
                            // the isNoDataAdapter check below switches it.
                            if(isFirstSetAdapter){
                                mInfoList.setAdapter(mNoDataadapter);
                                isFirstSetAdapter  =  false;
                            }
                            isNoDataAdapter = true;
                        } else {
                            // Swaps back from the empty-state adapter once a page with items
                            // arrives.
                            if(isNoDataAdapter){
                                mInfoList.setAdapter(partyMemberAdapter);
                            }
                            isNoData  = false;
                            if(isFirstSetAdapter){
                                mInfoList.setAdapter(partyMemberAdapter);
                                isFirstSetAdapter  =  false;
                            }
                            mPartyMenberData = JSON.parseArray(infoPublicsArray.toString(),InfoPublicBean.class);
                            if((partyMemberAdapter!=null)){
                                // A refresh replaces the whole list with page 1 and stamps the
                                // refresh time; otherwise the new page is appended to keepDataList
                                // and the full list is handed to the adapter.
                                if(isPullRefresh){
                                    partyMemberAdapter.setData(mPartyMenberData);
                                    keepDataList.clear();
                                    keepDataList.addAll(mPartyMenberData);
                                    mCurPage = 1;
                                    isPullRefresh = false;
                                    formatTime  = TimeUitls.getTime().getFormatTime();
                                    stopLoading();
                                    mInfoList.setRefreshTime(formatTime);
                                }else {
                                    keepDataList.addAll(mPartyMenberData);
                                    partyMemberAdapter.setData(keepDataList);
                                    stopLoading();
                                }

                            }
                        }
                        // Re-evaluated after every successful response because TotalCount can
                        // change between pages.
                        setIsPullLoadEnable(mTotalCount);
                    } else {
                        stopLoading();
                        Toast.makeText(getActivity(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("===", "错误信息是 ： " + error.getMessage());
                // Rolls the counter back only when the failed request is still the latest page, so
                // a retry asks for that page again. Example: page 3 fails while mCurPage is 3, so
                // mCurPage becomes 2 and the next loadMore asks for 3. Page 1 is never rolled
                // back.
                if (cur_page > 1 && cur_page == mCurPage) {
                    mCurPage = cur_page - 1;
                }

            }
        });
        partyMemberRequest.setTag("request_tag");
        mPartyMemberRequest = partyMemberRequest;
        // Set just before sending, so a fast response can clear it before the timeout fires.
        isStopLoad  = true;
        HttpRequest.getInstance(getActivity()).sendReqeust(partyMemberRequest);
        // Only one timeout is pending at a time: any older STOP_LOADING is dropped, and a new one
        // carries this page in arg1 and fires after CHECK_CONNECT_TIME (5000 ms).
        mHandler.removeMessages(STOP_LOADING);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(STOP_LOADING, cur_page, 0), CHECK_CONNECT_TIME);
    }


    /**
     * Ends every loading indicator at once: the dialog, the footer and the header.
     */
    private void stopLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        mInfoList.stopLoadMore();
        mInfoList.stopRefresh();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LOADING) {
                // If the flag is still true, no response came within 5000 ms; every request tagged
                // "request_tag" is cancelled and the page counter is rolled back by the same rule
                // as in the error listener.
                if(isStopLoad){
                    Toast.makeText(getActivity(),R.string.toast_con_timeout,Toast.LENGTH_SHORT).show();
                    HttpRequest.getInstance(getActivity()).cancelRequest("request_tag");
                    if (msg.arg1 > 1 && msg.arg1 == mCurPage) {
                        mCurPage = msg.arg1 - 1;
                    }
                    stopLoading();
                }
            }else if(msg.what == REFRESH){
                // Posted with a delay by onRefresh; it resets paging so the response takes the
                // replace path.
                isPullRefresh = true;
                mCurPage = 1;
                getInfoListData(mCurPage);
            }
        }
    };

    /**
     * 当数据小于默认条数时，则不允许上拉加载,否则允许加载
     */
    protected void setIsPullLoadEnable(int item_count) {
        if (mInfoList==null){
            throw new IllegalStateException("使用允许上拉加载的方法之前,要先设置XListView的对象,请通过initListAndDialog()初始化XListView的对象");
        }
        // Example: 10 rows or fewer fit one page of 10, so pull-up stays off; 11 rows turn it on.
        if (item_count>allowAmount){
            mInfoList.setPullLoadEnable(true);
        }else{
            mInfoList.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        // The dialog shows at once, while the reload itself waits REFRESH_TIME (1000 ms) in the
        // handler.
        progressDialog.show();
        mHandler.sendEmptyMessageDelayed(REFRESH,REFRESH_TIME);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    private void loadMore() {
        LogUtils.logi("mTotalCount =" + mTotalCount + "  mCurPage = " + mCurPage);
        // Assumes a page size of 10, so the last page is mTotalCount / 10 rounded up. Example: 25
        // rows give 3 pages, so stepping from 3 to 4 is undone and the last-page toast shows; 20
        // rows give exactly 2 pages through the else branch.
        mCurPage = mCurPage + 1;
        if (mTotalCount % 10 != 0) {
            if ((mTotalCount / 10) + 1 >= mCurPage) {
                getInfoListData(mCurPage);
            } else {
                mCurPage = mCurPage - 1;
                mInfoList.stopLoadMore();
                Toast.makeText(getActivity(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (mTotalCount / 10 >= mCurPage) {
                getInfoListData(mCurPage);
            } else {
                mCurPage = mCurPage - 1;
                mInfoList.stopLoadMore();
                Toast.makeText(getActivity(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending timeout and refresh messages keeps the handler from touching the list
        // or showing toasts after destruction; only the most recent request is cancelled.
        mHandler.removeMessages(STOP_LOADING);
        mHandler.removeMessages(REFRESH);
        if (mPartyMemberRequest != null) {
            mPartyMemberRequest.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
