/*
 * Lists the user's legal or counseling consultations, chosen by the "type" extra, in two tabs on
 * top of the base list-refresh activity. The tab position doubles as the isPublic query value: 0
 * for own items, 1 for public ones. Selecting a tab stores that value and sends REFRESH to the
 * base handler, which leads to getListData building the URL from the page, user ID, that value and
 * the type. Tapping a row or the toolbar action opens the detail activity, and onResume reloads
 * the list so it is current when the user returns.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 我的法律/心理咨询（type 为 LegalService 或 Counseling）。两页：0 我的咨询，1 公开咨询，
 * TAG 为打开时的页；点击进入咨询详情，右上角新建咨询
 */
public class UserLegalConsultingActivity extends BaseListRefreshCompatActivity {

    /**
     * Passed unchanged to the detail screen and to the list query. Only "Counseling" changes the
     * title; any other value, including null, gives the legal title.
     */
    private String mModuleType;
    /**
     * Holds both the selected tab index and the query parameter. Its starting value comes from
     * INTENT_TAG, which defaults to 0.
     */
    private int mIsPublic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_list);
        mModuleType = getIntent().getStringExtra("type");
        mIsPublic = getIntent().getIntExtra(MyConfig.INTENT_TAG, 0);
        initToolbar("Counseling".equals(mModuleType) ? "我的心理咨询" : "我的法律咨询");
        setRightText("咨询");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Unlike a row click, this sends no INTENT_ID extra, only the type.
                Intent intent = new Intent(UserLegalConsultingActivity.this, LegalConsultingDetailActivity.class);
                intent.putExtra("type", mModuleType);
                startActivity(intent);
            }
        });

        TabLayout tabs = (TabLayout) findViewById(R.id.tl_tabList_tabs);
        tabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        // The selected-state argument makes the tab given by INTENT_TAG the initial one. The
        // listener is added only after both tabs, so this initial selection sends no refresh; the
        // first load comes from onResume.
        tabs.addTab(tabs.newTab().setText("我的咨询"), mIsPublic == 0);
        tabs.addTab(tabs.newTab().setText("公开咨询"), mIsPublic == 1);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 or 1 is used directly as the isPublic value for the next query.
                mIsPublic = tab.getPosition();
                mHandler.sendEmptyMessage(REFRESH);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_tabList_list);
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_record_list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The consultation content is used as the title and the lawyer name as the second
                // line.
                helper.setText(R.id.tv_record_title, item.getString("Content"))
                        .setText(R.id.tv_record_content, item.getString("LawyerName"))
                        .setText(R.id.tv_record_time, item.getString("CreateTime"))
                        .setText(R.id.tv_record_status, item.getString("StatusName"));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up from the adapter at the clicked position, and its "ID"
                // field is passed to the detail screen.
                JSONObject item = (JSONObject) mAdapter.getItem(position);
                Intent intent = new Intent(UserLegalConsultingActivity.this, LegalConsultingDetailActivity.class);
                intent.putExtra(MyConfig.INTENT_ID, item.getString("ID"));
                intent.putExtra("type", mModuleType);
                startActivity(intent);
            }
        });
        initRecyclerView(list, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate, so this line triggers the first load as well.
        super.onResume();
        // 从详情或新建咨询返回时重新加载第一页
        mHandler.sendEmptyMessage(REFRESH);
    }

    @Override
    protected void getListData() {
        // The argument order must match the placeholders in GET_LEGAL_ADVICE_LIST_PARAMS: page,
        // user ID, public flag, type.
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_LEGAL_ADVICE_LIST).concat(String.format(
                RequestApi.GET_LEGAL_ADVICE_LIST_PARAMS, mCurPage, MyConfig.appUserID, mIsPublic, mModuleType));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // On a failed response nothing changes, and the list keeps its current rows.
                if (object.getBooleanValue("IsSuccess")) {
                    // TotalCount is stored for the base class's paging, and the parsed ReturnData
                    // array is handed over as this page's rows.
                    mTotalCount = object.getIntValue("TotalCount");
                    adapterSetData(JSONObject.parseArray(object.getString("ReturnData"), JSONObject.class), null);
                }
            }
        });
    }
}
