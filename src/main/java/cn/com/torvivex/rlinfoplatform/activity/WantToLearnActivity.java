/*
 * Shows a paged list of learning items fetched from the server: pulling down reloads page one, and
 * scrolling or tapping past the end asks for the next page. getDoWorkData builds a GET URL from
 * the user ID and page number and sends it through the shared request queue under the tag
 * "request_tag". On success it either replaces the adapter's data (pull refresh) or appends to it.
 * The callbacks, loadMore and MyCallBack all share mCurPage, mTotalCount and isPullRefresh, so the
 * refresh flag must be set before a request goes out and is cleared when its response or error
 * arrives. Tapping an item opens its URL in a web view.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.WantToLearnAdapter;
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
 * 我要学习
 */

public class WantToLearnActivity extends BaseListRefreshActivity {

    /**
     * 1-based index of the last page requested; loadMore raises it before a request and lowers it
     * again when no further page exists or the request fails.
     */
    private int mCurPage = 1;
    private WantToLearnAdapter toLearnAdapter;
    private List<InfoPublicBean> mDoWorkData;
    /**
     * Total item count reported by the server; loadMore uses it to decide whether another page
     * exists.
     */
    private int mTotalCount;
    /**
     * True while a pull-to-refresh request is in flight; the response uses it to choose between
     * replacing and appending adapter data.
     */
    private boolean isPullRefresh;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_learn);
        initViews();
        // initViews must run first because the response callback uses toLearnAdapter and
        // getDataList(); isPullRefresh is false here, so the first page is appended to the empty
        // adapter.
        getDoWorkData(mCurPage);
        setHandlerCallBack(new MyCallBack());  //设置handler回调
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        /** 设置加载更多和刷新 */
        initListView((XListView) findViewById(R.id.lv_to_learn));

        TextView titleText = (TextView) findViewById(R.id.tv_action_bar_title);  //设置标题
        titleText.setText(R.string.want_to_learn);
        ImageView backButton = (ImageView) findViewById(R.id.iv_actionbar_left);   //设置返回按钮
        backButton.setBackgroundResource(R.drawable.return_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_actionbar_left:
                        finish();
                        break;
                }
            }
        });

        toLearnAdapter = new WantToLearnAdapter();
        MyListListener listener = new MyListListener();
        getDataList().setAdapter(toLearnAdapter);
        getDataList().setOnItemClickListener(listener);
        // One listener object handles item taps as well as refresh and load-more events.
        getDataList().setXListViewListener(listener);  //设置监听器
    }

    /**
     * 从服务器获取"我要学习"所需的数据集合
     * @param cur_page  请求服务器是需要传一个参数，表示请求第几页的数据
     *
     */
    private void getDoWorkData(int cur_page) {

        // The page number is filled into the parameter format together with the user ID and the
        // fixed type "ToLearn".
        String mParmas = String.format(RequestApi.TO_LEARN_PARAMS, MyConfig.appUserID,cur_page,"ToLearn");
        path = RequestApi.HOST_PORT.concat("/Api/ToLearn/GetToLearnList").concat(mParmas);
        LogUtils.logi("path ="+path);
        // The dialog is shown only when it is not already visible, so repeated loads do not stack
        // dialogs.
        if( ! progressDialog.isShowing()){
            progressDialog.show();
        }
        JsonObjectRequest request = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isStopLoad = false;
                InfoPublicListBean infoPublicListBean = JSON.parseObject(response.toString(), InfoPublicListBean.class);

                if (infoPublicListBean.getInfoPublics() == null) {
                    Toast.makeText(getApplicationContext(), R.string.toast_nodata ,Toast.LENGTH_SHORT).show();
                    stopLoading();
                }

                try {
                    // The success flag and total count are read before the list; a missing key
                    // throws JSONException, which the catch below handles.
                    boolean isSuccess = response.getBoolean("IsSuccess");
                    mTotalCount = response.getInt("TotalCount");

                    if (isSuccess) {
                        JSONArray infoPublics = response.getJSONArray("InfoPublics");
                        // An empty page leaves the adapter unchanged; loading only stops and a
                        // no-data toast is shown.
                        if (infoPublics.length() == 0) {
                            stopLoading();
                            Toast.makeText(getApplicationContext(), R.string.toast_nodata ,Toast.LENGTH_SHORT).show();
                        } else {
                            mDoWorkData = JSON.parseArray(infoPublics.toString(), InfoPublicBean.class);
                            if (toLearnAdapter != null) {
                                // On refresh the list is replaced, the page counter is reset to 1
                                // and the refresh time is stamped on the list header.
                                if (isPullRefresh) {
                                    LogUtils.logi("isPullRefresh");
                                    toLearnAdapter.setData(mDoWorkData);
                                    mCurPage = 1;
                                    isPullRefresh = false;
                                    String formatTime = TimeUitls.getTime().getFormatTime();
                                    stopLoading();
                                    getDataList().setRefreshTime(formatTime);
                                } else {
                                    toLearnAdapter.addData(mDoWorkData);
                                    stopLoading();
                                }
                            }
                        }

                        setPullLoadEnable(mTotalCount);
                    }

                    else {
                        stopLoading();
                        Toast.makeText(getApplicationContext(), R.string.toast_exception ,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    isPullRefresh = false;
                    stopLoading();
                    Toast.makeText(getApplicationContext(), R.string.toast_exception ,Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("===", "错误信息是 ： " + error.getMessage());
                // A failed load-more steps back the page that loadMore advanced, so a retry asks
                // for the same page; e.g. page 3 fails, mCurPage returns to 2 and the next
                // loadMore asks for page 3 again.
                if (!isPullRefresh && mCurPage > 1) {
                    mCurPage--;
                }
                isPullRefresh = false;
                stopLoading();
                Toast.makeText(getApplicationContext(), R.string.toast_exception ,Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets MyCallBack.stopLoad cancel this request.
        request.setTag("request_tag");
        HttpRequest.getInstance(getApplicationContext()).sendReqeust(request);
        sendStopMessage();
    }

    /**
     * 内部类，监听listView的点击
     */
    private class MyListListener implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            progressDialog.show();
            // Shows the dialog and posts message 5002 to the base handler after REFRESH_TIME
            // instead of requesting at once.
            mHandler.sendEmptyMessageDelayed(5002, REFRESH_TIME);
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Adapter items are read at position - 1, so list position 1 maps to the first item; a
            // position past the adapter count triggers loadMore instead of opening a page.
            if (position != -1) {
                if (position <= toLearnAdapter.getCount()) {
                    InfoPublicBean infoPublicBean = toLearnAdapter.getItem(position - 1);
                    Intent intent = new Intent(WantToLearnActivity.this, HybridWebViewActivity.class);
                    intent.putExtra("url", infoPublicBean.getURL());
                    intent.putExtra("title", "我要学习");
                    startActivity(intent);

                } else {
                    loadMore();
                }
            }
        }
    }

    /**
     * 加载更多的内容
     */
    private void loadMore() {

        // Pages hold 10 items, so the last page is mTotalCount / 10 rounded up: 25 gives 25 / 10 +
        // 1 = 3, while 30 gives 30 / 10 = 3. With mTotalCount 0 both tests fail, and the last-page
        // branch runs.
        mCurPage++;
        if ((mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage ) ||
                (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage)) {

            getDoWorkData(mCurPage);

        } else {
            // Undoes the increment so the counter stays on the last page actually loaded.
            mCurPage--;
            getDataList().stopLoadMore();
            Toast.makeText(getApplicationContext(), R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 内部类，实现BaseListRefreshActivity所提供的HandlerCallBack接口
     */
    private class MyCallBack implements HandlerCallBack {

        /**
         * 取消正在进行的请求
         */
        @Override
        public void stopLoad() {
            // Cancels every queued request carrying the tag set in getDoWorkData.
            HttpRequest.getInstance(getApplicationContext()).cancelRequest("request_tag");
        }

        /**
         * 下拉刷新，重新请求第一页
         */
        @Override
        public void refresh() {
            // The flag is set before the request so its response replaces the list rather than
            // appending to it.
            isPullRefresh = true;
            mCurPage = 1;
            getDoWorkData(mCurPage);
        }
    }
}
