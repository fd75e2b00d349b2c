/*
 * Builds the tabbed legal service screen. init titles the toolbar from the "title" extra and adds
 * a "我的" action that opens UserLegalConsultingActivity. It then links the TabLayout to the
 * ViewPager and requests the tab types for the "type" module. A successful reply turns ReturnData
 * into InfoTypeBean items for a new LegalServicePagerAdapter on the pager. A failed reply shows
 * the server's Message in a toast, and a network error shows a fixed toast.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.LegalServicePagerAdapter;
import cn.com.torvivex.rlinfoplatform.beans.InfoTypeBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 法律服务
 */

@EActivity(R.layout.activity_legal_service)
public class LegalServiceActivity extends BaseAppCompatActivity {

    @ViewById(R.id.tl_legalService_tabs)
    TabLayout tabs;

    @ViewById(R.id.vp_legalService)
    ViewPager mPager;

    /**
     * Module type, used in the tab query and passed to both the pager adapter and
     * UserLegalConsultingActivity.
     */
    @Extra("type")
    String mModuleType;
    /**
     * Toolbar title supplied by the launching screen.
     */
    @Extra("title")
    String mTitle;

    /**
     * Created only after a successful tab query; until then the pager has no adapter.
     */
    private LegalServicePagerAdapter mAdapter;

    @AfterViews
    void init() {
        initToolbar(mTitle);

        //自定义右上角图标
        setRightImgAndText(R.mipmap.toolbar_user_icon, "我的");
        getRightImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LegalServiceActivity.this, UserLegalConsultingActivity.class);
                // The user screen receives TAG 0 and the same module type.
                intent.putExtra("TAG", 0);
                intent.putExtra("type", mModuleType);
                startActivity(intent);
            }
        });

        //根据项目区分，设置指示器颜色
        tabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());  //设置tab选中颜色时指示器的颜色
        // Linked before any adapter exists; the pager gets its adapter only inside onResponse.
        tabs.setupWithViewPager(mPager);
        QueryInfoTypeTab();
    }

    private void QueryInfoTypeTab() {
        // Fills the shared parameter template with the module type and false.
        String mParmas = String.format(RequestApi.QUERY_INFO_TYPE_TAB_PARAMS, mModuleType, false);
        String path = RequestApi.HOST_PORT.concat("/Api/PeoplePrevention/QueryInfoTypeTab").concat(mParmas);
        LogUtils.logi("path =" + path);
        // Connect and read timeouts are both 15 000 ms.
        OkHttpUtils.get().url(path).build().connTimeOut(15000).readTimeOut(15000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError =" + e.toString());
                Toast.makeText(LegalServiceActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response =" + response);
                // The reply is an envelope: IsSuccess, ReturnData as a JSON array string, and
                // Message.
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                if (isSuccess) {
                    String returnData = object.getString("ReturnData");
                    List<InfoTypeBean> infoTypeBean = JSON.parseArray(returnData, InfoTypeBean.class);
                    // Always true here, so the adapter is told to show data.
                    boolean isShowData = true;
                    mAdapter = new LegalServicePagerAdapter(getSupportFragmentManager(), infoTypeBean, isShowData, mModuleType);
                    mPager.setAdapter(mAdapter);
                } else {
                    // On IsSuccess false the server's Message is shown and the pager stays without
                    // an adapter.
                    Toast.makeText(LegalServiceActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
