/*
 * Shows a study ranking with two tabs. The tab position plus one is sent as the type parameter, so
 * the first tab requests type 1 and the second requests type 2. Each successful response replaces
 * all the rows, and each row's rank number comes from its adapter position.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 学习排名：本月排名（type 1）和总排名（type 2）
 */
public class RankingListActivity extends BaseAppCompatActivity {

    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_list);
        initToolbar("学习排名");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_tabList_list);
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_record_list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The rank number is the adapter position plus one, so position 0 shows rank 1.
                // The order therefore depends on the order in which the server returns the rows.
                // The time field is set to empty because this screen has nothing to put there in
                // the shared row layout.
                helper.setText(R.id.tv_record_title, "第" + (helper.getAdapterPosition() + 1) + "名  " + item.getString("Name"))
                        .setText(R.id.tv_record_content, item.getString("DeptName"))
                        .setText(R.id.tv_record_time, "")
                        .setText(R.id.tv_record_status, "积分 " + item.getIntValue("Integral"));
            }
        };
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        TabLayout tabs = (TabLayout) findViewById(R.id.tl_tabList_tabs);
        tabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        tabs.addTab(tabs.newTab().setText("本月排名"));
        tabs.addTab(tabs.newTab().setText("总排名"));
        // The listener is added after both tabs exist, so adding them triggers no load. That is
        // why the first tab is loaded explicitly below. Reselecting the current tab does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position 0 to type 1 and position 1 to type 2.
                getRankingList(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getRankingList(1);
    }

    private void getRankingList(int type) {
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_RANKING_LIST)
                .concat(String.format(RequestApi.GET_RANKING_LIST_PARAMS, type));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // A failed response leaves the previous tab's rows on screen.
                if (object.getBooleanValue("IsSuccess")) {
                    mAdapter.setNewData(JSON.parseArray(object.getString("ReturnData"), JSONObject.class));
                }
            }
        });
    }
}
