/*
 * Shows the paged public-information list with pull-to-refresh and load-more.
 * getInfoPublicListData builds a GET URL from the current user, department and page, then sends a
 * Volley JSON request tagged "request_tag". It also posts a delayed 5001 message. On success the
 * response either replaces the adapter data (refresh) or is appended (paging). MyCallBack supplies
 * the handler hooks: stopLoad cancels tagged requests and refresh reloads page 1. mCurPage,
 * mTotalCount and isPullRefresh are shared between the request callbacks, loadMore and the item
 * click. Tapping an entry opens HybridWebViewActivity with the entry's URL and a title chosen from
 * its type.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.InfoPublicListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicListBean;
import cn.com.torvivex.rlinfoplatform.http.HttpRequest;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.TimeUitls;
import cn.com.torvivex.xlistviewrefresh.BaseListRefreshActivity;
import cn.com.torvivex.xlistviewrefresh.view.XListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我要知道
 */
public class InfoListActivity extends BaseListRefreshActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title;
    private String path;
    private String mParmas;
    private List<InfoPublicBean> mInfoPublicData;
    private ImageView left_image;
    /**
     * Holds the total item count reported by the server's TotalCount field. loadMore divides it
     * into pages of 10.
     */
    private int mTotalCount ;
    /**
     * True only while a refresh-driven request is in flight. It decides whether a success replaces
     * or appends data, and whether a failure rolls back mCurPage.
     */
    private boolean isPullRefresh;
    /**
     * The 1-based page last requested. loadMore advances it before requesting and steps it back
     * when no page remains or the request fails.
     */
    private int mCurPage = 1;
    private InfoPublicListAdapter infoPublicListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);

        initViews();

        getInfoPublicListData(mCurPage);

        setHandlerCallBack(new MyCallBack());
    }

    private void initViews() {

        initListView((XListView) findViewById(R.id.lv_info_list));
        getDataList().setXListViewListener(this);
        getDataList().setOnItemClickListener(this);

        infoPublicListAdapter = new InfoPublicListAdapter();
        getDataList().setAdapter(infoPublicListAdapter);

        title = (TextView) findViewById(R.id.tv_action_bar_title);
        title.setText(R.string.want_to_know);
        left_image = (ImageView) findViewById(R.id.iv_actionbar_left);
        left_image.setBackgroundResource(R.drawable.return_icon);

        LinearLayout back_ll = (LinearLayout) findViewById(R.id.ll_actionbar_left);
        back_ll.setOnClickListener(this);

    }

    private void getInfoPublicListData(int cur_page) {

        // The parameters are rebuilt for every request from the current user ID, department ID and
        // requested page. They are then appended to the host plus the list endpoint path.
        mParmas = String.format(RequestApi.INFO_PUBLIC_LIST_PARAMS, MyConfig.appUserID, MyConfig.currDeptID, cur_page, "");
        path = RequestApi.HOST_PORT.concat("/Api/InfoPublic/GetInfoPublicList").concat(mParmas);

        LogUtils.logi("path =" + path);

        // The check stops the dialog being shown twice when onRefresh has already shown it.
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }

        JsonObjectRequest request = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // isStopLoad is set true just before sending and cleared here and in the error
                // listener. It is therefore true only while a request is outstanding.
                isStopLoad = false;

                InfoPublicListBean infoPublicListBean = JSON.parseObject(response.toString(), InfoPublicListBean.class);

                // A null InfoPublics list only shows a toast and stops the loading views here. The
                // IsSuccess checks below still run.
                if (infoPublicListBean.getInfoPublics() == null) {
                    Toast.makeText(getApplicationContext(), R.string.toast_nodata, Toast.LENGTH_SHORT).show();
                    stopLoading();
                }

                try {
                    boolean isSuccess = response.getBoolean("IsSuccess");
                    // If the IsSuccess or TotalCount key is missing, a JSONException is thrown and
                    // control jumps to the catch block below.
                    mTotalCount = response.getInt("TotalCount");

                    if (isSuccess) {
                        JSONArray infoPublics = response.getJSONArray("InfoPublics");

                        if (infoPublics.length() == 0) {
                            stopLoading();
                            Toast.makeText(getApplicationContext(), R.string.toast_nodata, Toast.LENGTH_SHORT).show();
                        } else {
                            mInfoPublicData = JSON.parseArray(infoPublics.toString(), InfoPublicBean.class);

                            if (infoPublicListAdapter != null) {
                                // On refresh, the new page replaces all rows, the page resets to 1
                                // and the refresh time is stamped on the list. Otherwise the page
                                // is appended after the existing rows.
                                if (isPullRefresh) {
                                    LogUtils.logi("isPullRefresh");
                                    infoPublicListAdapter.setData(mInfoPublicData);
                                    mCurPage = 1;
                                    isPullRefresh = false;
                                    String formatTime = TimeUitls.getTime().getFormatTime();

                                    stopLoading();
                                    getDataList().setRefreshTime(formatTime);

                                } else {
                                    infoPublicListAdapter.addData(mInfoPublicData);
                                    stopLoading();
                                }
                            }
                        }

                        // This runs with the server total after every successful response,
                        // including an empty page.
                        setPullLoadEnable(mTotalCount);
                    } else {
                        stopLoading();
                        Toast.makeText(getApplicationContext(), R.string.toast_exception, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("===", "错误信息是 ： " + error.getMessage());
                isStopLoad = false;
                // On failure the page counter is rolled back so the next load-more retries the
                // same page. For example, loadMore moves the page from 2 to 3, the request fails,
                // and mCurPage returns to 2. A refresh already set the page to 1, so it is left
                // alone.
                mHandler.removeMessages(5001);
                if (!isPullRefresh && mCurPage > 1) {
                    --mCurPage;
                }
                isPullRefresh = false;
                stopLoading();
                Toast.makeText(getApplicationContext(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
            }
        });

        // MyCallBack.stopLoad cancels requests by this tag.
        request.setTag("request_tag");
        isStopLoad = true;
        HttpRequest.getInstance(getApplicationContext()).sendReqeust(request);

        // The old message is removed before posting a new one, so at most one delayed 5001 is
        // pending, firing mCheckConnectTime after the latest request.
        mHandler.removeMessages(5001);
        mHandler.sendEmptyMessageDelayed(5001, mCheckConnectTime);
    }


    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onRefresh() {
        progressDialog.show();
        // The refresh is deferred: message 5002 is posted after REFRESH_TIME instead of requesting
        // here.
        mHandler.sendEmptyMessageDelayed(5002,REFRESH_TIME);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_actionbar_left) finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position != -1){

            // Row position p maps to adapter item p-1. With 10 items, positions 1 to 10 open items
            // 0 to 9, and position 11 exceeds the count and loads more instead.
            if (position <= infoPublicListAdapter.getCount()){

                InfoPublicBean infoPublicBean = infoPublicListAdapter.getItem(position - 1);
                String infoType = infoPublicBean.getInfoType();

                String title = "";

                // Any infoType other than these four leaves the title empty.
                if ("DecisionInfo".equals(infoType)){
                    //决策信息
                    title = "决策信息";
                } else if ("Wealth".equals(infoType)){
                    //财务信息
                    title = "财务信息";
                }else if ("Village".equals(infoType)) {
                    //村务 信息
                    title = "村务信息";
                } else if ("Society".equals(infoType) ) {
                    //党务信息
                    title = "党务信息";

                }

                Intent intent = new Intent(this,HybridWebViewActivity.class);

                intent.putExtra("url",infoPublicBean.getURL());
                intent.putExtra("title",title);

                startActivity(intent);

            }else {
                loadMore();
            }
        }
    }


    private class MyCallBack implements HandlerCallBack {

        @Override
        public void stopLoad() {
            HttpRequest.getInstance(getApplicationContext()).cancelRequest("request_tag");
        }

        @Override
        public void refresh() {
            // The flag and page are set before requesting so that the success path replaces rows
            // rather than appending them.
            isPullRefresh = true;
            mCurPage = 1;
            getInfoPublicListData(mCurPage);
        }
    }

    private void loadMore() {
        mCurPage++;
        // The page count is mTotalCount divided by 10, rounded up. With 25 items there are 3
        // pages: reaching page 3 requests it, while page 4 is stepped back to 3 and the last-page
        // toast is shown. With 30 items there are also 3 pages.
        if (mTotalCount % 10 != 0 && (mTotalCount / 10 + 1) >= mCurPage) {
            //不能被10整除，还有新的数据  多出来数据的页数；
            getInfoPublicListData(mCurPage);
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            //能被10整除，还有新的数据
            getInfoPublicListData(mCurPage);
        } else {

            --mCurPage;
            getDataList().stopLoadMore();

            Toast.makeText(getApplicationContext(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();

        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending 5001 message is cleared so it cannot fire after the activity is destroyed.
        mHandler.removeMessages(5001);
    }
}
