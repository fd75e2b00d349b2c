/*
 * Shows a paged list of the current user's work-guide records and opens MyWorkGuideInfoActivity
 * for the tapped one. Paging state (mCurPage, mTotalCount) and the refresh handler come from
 * BaseListRefreshCompatActivity. getListData fetches the page numbered mCurPage and passes the
 * rows to adapterSetData. When the detail screen comes back with RESULT_OK, a REFRESH message is
 * posted to the inherited handler.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 我的帮办：我提交的办事指南事项，点击查看详情；详情页有改动（返回RESULT_OK）时刷新
 */
public class MyGuideListActivity extends BaseListRefreshCompatActivity {

    /**
     * Request code used to recognise the detail screen's result in onActivityResult.
     */
    private static final int REQUEST_DETAIL = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        initToolbar("我的帮办");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_recycler_list);
        // Each row is a raw JSON object. Its Name, TypeName, CreateTime and StatusName fields fill
        // the shared record-list item layout.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_record_list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_record_title, item.getString("Name"))
                        .setText(R.id.tv_record_content, item.getString("TypeName"))
                        .setText(R.id.tv_record_time, item.getString("CreateTime"))
                        .setText(R.id.tv_record_status, item.getString("StatusName"));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject item = (JSONObject) mAdapter.getItem(position);
                Intent intent = new Intent(MyGuideListActivity.this, MyWorkGuideInfoActivity.class);
                // Only the record's ID is passed on. The detail screen uses it to load the record
                // and to act on it.
                intent.putExtra(MyConfig.INTENT_ID, item.getString("ID"));
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        initRecyclerView(list, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // Loads the first page as soon as the list is attached.
        getListData();
    }

    @Override
    protected void getListData() {
        // The URL is the host, then the list endpoint, then a query filled with the user ID and
        // the current page number mCurPage.
        String path = RequestApi.HOST_PORT.concat(RequestApi.MY_WORK_GUIDE_LIST)
                .concat(String.format(RequestApi.MY_WORK_GUIDE_LIST_PARAMS, MyConfig.appUserID, mCurPage));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // If IsSuccess is false, nothing is updated and the list keeps its rows.
                // TotalCount is stored before adapterSetData runs, so it is already current when
                // the rows are added.
                if (object.getBooleanValue("IsSuccess")) {
                    mTotalCount = object.getIntValue("TotalCount");
                    adapterSetData(JSONObject.parseArray(object.getString("ReturnData"), JSONObject.class), null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen calls setResult(RESULT_OK) after any successful action. Leaving it
        // without acting returns the default canceled result, which does not refresh the list.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            mHandler.sendEmptyMessage(REFRESH);
        }
    }
}
