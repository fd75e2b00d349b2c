/*
 * Shows information items for one module type, either as one tab per category fetched from the
 * server or as a single page with the tab strip hidden. The "type" extra selects the module, the
 * boolean "data" extra picks the mode, and the title extra names the toolbar. Both modes build a
 * LegalServicePagerAdapter from a list of InfoTypeBean. In tab mode, that adapter is attached only
 * after the category response arrives.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.LegalServicePagerAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.InfoTypeBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页打开的信息列表（群防共治 qfgz、代表动态 WorkDynamic,TownDeputy）。data 为 true 时按该模块的
 * 分类（QueryInfoTypeTab）分页，否则只有一页，列出 type 类型的信息
 */
public class DefenceListActivity extends BaseAppCompatActivity {

    private TabLayout mTabs;
    private ViewPager mPager;
    /**
     * Module code from the "type" extra, used as the category query and also handed to the pager
     * adapter.
     */
    private String mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defence_list);
        mType = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra(MyConfig.INTENT_TITLE);
        boolean isTabs = getIntent().getBooleanExtra("data", false);
        initToolbar(title);
        mTabs = (TabLayout) findViewById(R.id.tl_defence_tabs);
        mPager = (ViewPager) findViewById(R.id.vp_defence_content);
        // The indicator colour comes from ProjectDifferenceManager rather than the layout.
        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        // Tabs are linked before any adapter exists; in tab mode the adapter is only set later,
        // from the response.
        mTabs.setupWithViewPager(mPager);
        if (isTabs) {
            queryInfoTypeTab();
        } else {
            // The single-page mode uses one synthetic category whose code is the module type and
            // whose title is the screen title.
            mTabs.setVisibility(View.GONE);
            InfoTypeBean bean = new InfoTypeBean();
            bean.setCode(mType);
            bean.setTitle(title);
            List<InfoTypeBean> types = new ArrayList<>();
            types.add(bean);
            mPager.setAdapter(new LegalServicePagerAdapter(getSupportFragmentManager(), types, false, mType));
        }
    }

    private void queryInfoTypeTab() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.QUERY_INFO_TYPE_TAB)
                .concat(String.format(RequestApi.QUERY_INFO_TYPE_TAB_PARAMS, mType, false));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                if (object.getBooleanValue("IsSuccess")) {
                    List<InfoTypeBean> types = JSONObject.parseArray(object.getString("ReturnData"), InfoTypeBean.class);
                    // A null ReturnData becomes an empty list, so the pager still gets an adapter,
                    // with zero pages.
                    mPager.setAdapter(new LegalServicePagerAdapter(getSupportFragmentManager(),
                            types == null ? new ArrayList<InfoTypeBean>() : types, false, mType));
                } else {
                    // On failure no adapter is set and the server's Message is shown.
                    Toast.makeText(DefenceListActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
