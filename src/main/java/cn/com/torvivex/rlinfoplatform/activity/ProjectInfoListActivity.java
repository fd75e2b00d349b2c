/*
 * Shows a paged, pull-to-refresh list of items for one project, fetched from a server endpoint one
 * page at a time. onCreate reads the project id and title from the intent, then init sets up the
 * refresh, item-click and load-more listeners and requests page 1. getTalkList builds the URL from
 * mCurPage. Its callback either replaces the list (refresh) or appends to it (load more), and uses
 * the returned TotalCount to tell the adapter whether more remains. isRefresh and mCurPage are the
 * shared state that steers between these paths. Tapping an item opens its URL in
 * HybridWebViewActivity and records the read.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.ProjectListAdapter;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.AddReadRecord;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePalApplication;

public class ProjectInfoListActivity extends BaseAppCompatActivity {
    /**
     * Assigned by ProjectInfoListActivity_ViewBinding from these ids.
     */
    @BindView(R.id.lv_projectList) RecyclerView mProjectList;
    @BindView(R.id.sr_projectList) SwipeRefreshLayout mRefreshLayout;

    private ProjectListAdapter mAdapter;
    private String mProjectID;
    private String mName;

    /**
     * One-based page number sent to the server. loadMore increments it before requesting, and it
     * is decremented back if that request fails or no page is left.
     */
    private int mCurPage = 1;
    /**
     * Item total reported by the last successful response; stays 0 until the first one arrives.
     */
    private int mTotalCount;
    /**
     * When true, the next successful response replaces the adapter's data instead of appending.
     * The first such response resets it to false.
     */
    private boolean isRefresh = true;
    /**
     * Request code that, when returned with RESULT_OK, triggers a full refresh of the list.
     */
    private int REFRESH_LIST = 0x1198;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        Intent intent = getIntent();
        mProjectID = intent.getStringExtra("infoID");
        mName = intent.getStringExtra("title");
        init();

    }


    private void init() {
        initToolbar("专题");
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Starts empty; the first page is filled in by the getTalkList call at the end of init.
        mAdapter = new ProjectListAdapter(this,R.layout.item_greench,new ArrayList<InfoPublicBean>());
        mProjectList.setAdapter(mAdapter);
        mProjectList.setLayoutManager(new LinearLayoutManager(this));
        mProjectList.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InfoPublicBean infoPublicBean = (InfoPublicBean) mAdapter.getItem(position);
                Intent intent = new Intent(ProjectInfoListActivity.this, HybridWebViewActivity.class);
                intent.putExtra("url",infoPublicBean.getURL());
                intent.putExtra("title",mName);
                startActivity(intent);
                // Records the read with the item's ID and the fixed code this list passes.
                AddReadRecord.addRecord(LitePalApplication.getContext(),infoPublicBean.getID(),"1-2-2");
            }
        });

        // The second argument attaches the load-more trigger to this RecyclerView.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },mProjectList);
        getTalkList();

    }

    private void getTalkList() {
        // The page number goes into the query string, so mCurPage must already hold the page
        // wanted before this call.
        String params = String.format(RequestApi.PROJECT_INFO_LIST_PARAMS, mProjectID, mCurPage);
        String path = RequestApi.HOST_PORT.concat("/Api/InfoPublic/GetAllProjectInfoList").concat(params);
        LogUtils.logi("path =" + path);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError" + e.toString());
                        mRefreshLayout.setRefreshing(false);
                        // A failed load more restores the previous page so the same page is asked
                        // for again, and marks the load as failed in the adapter. A failed refresh
                        // only stops the spinner.
                        if (!isRefresh) {
                            mCurPage --;
                            mAdapter.loadMoreFail();
                        }
                        Toast.makeText(ProjectInfoListActivity.this,R.string.toast_con_timeout,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        LogUtils.logi("s =" + s);
                        mRefreshLayout.setRefreshing(false);
                        JSONObject object = JSON.parseObject(s);
                        Boolean isSuccess = object.getBoolean("IsSuccess");
                        if (isSuccess) {
                            //获取总数，用于判断加载状态
                            mTotalCount = object.getInteger("TotalCount");
                            String infoPublics = object.getString("InfoPublics");
                            List<InfoPublicBean> welcomeTalkBeen = JSON.parseArray(infoPublics, InfoPublicBean.class);
                            // The first successful response after a refresh replaces everything;
                            // every later one appends the page it fetched.
                            if (isRefresh){
                                mAdapter.setNewData(welcomeTalkBeen);
                                isRefresh =false;
                            }else{
                                mAdapter.addData(welcomeTalkBeen);
                            }

                            // Compares loaded rows to the server total. With TotalCount 23, after
                            // two pages the adapter holds 20 < 23, so load more stays enabled.
                            // After page 3 it holds 23, so loadMoreEnd is called.
                            int mCurrentCounter = mAdapter.getData().size();
                            if (mCurrentCounter < mTotalCount) {
                                mAdapter.loadMoreComplete();
                                LogUtils.logi("继续加载");
                            } else {
                                mAdapter.loadMoreEnd();
                                LogUtils.logi("加载完毕");
                            }

                            // The empty view only appears if the adapter's whole list is empty,
                            // i.e. when the replacing page came back with no items.
                            if (welcomeTalkBeen.isEmpty()) {
                                mAdapter.setEmptyView(getLoadedView());
                                LogUtils.logi("添加空vIew");
                            }
                        }
                    }
                });
    }

    /**
     * Builds a centered 16sp message with 10dp padding on every side, converted to pixels by
     * screen density (density 2.0 gives 20 px).
     */
    public View getLoadedView() {
        DisplayMetrics metrics = RLIApplication.getMetrics();
        TextView tv = new TextView(this);
        tv.setText("已经全部加载完毕");
        tv.setPadding((int)(10 * metrics.density),
                (int)(10 * metrics.density),
                (int) (10 * metrics.density),
                (int) (10 * metrics.density));
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }


    private void refreshData() {
        // Set before the request so its response replaces the list rather than appending to it.
        isRefresh = true;
        mCurPage = 1;
        getTalkList();
    }

    private void loadMore() {
        mCurPage ++;
        // Page count is the total divided by 10, rounded up. TotalCount 23 gives 3 pages, so page
        // 3 is fetched and page 4 falls through to the else branch. TotalCount 20 takes the second
        // branch with 2 pages. TotalCount 0 reaches the else branch at once.
        if (mTotalCount % 10 !=0 && mTotalCount / 10 + 1 >= mCurPage) {
            getTalkList();
        } else if (mTotalCount % 10 ==0 &&  mTotalCount / 10 >= mCurPage) {

            getTalkList();
        } else {
            // No request was sent, so the increment is undone and load more is switched off with a
            // last-page toast.
            mCurPage --;
            mAdapter.loadMoreEnd();
            Toast.makeText(ProjectInfoListActivity.this,R.string.toast_lastpage,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for this request code and an OK result; other results are ignored.
        if (requestCode == REFRESH_LIST && resultCode == RESULT_OK) {
            refreshData();
        }
    }
}
