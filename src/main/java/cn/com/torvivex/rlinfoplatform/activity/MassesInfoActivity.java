/*
 * Shows a household head's details in a fragment, with that household's interview records listed
 * below. The fragment is added only on a fresh start, because after a recreation the fragment
 * manager restores it itself. getHouseholderID exposes the id read from the intent. The interview
 * list is fetched again in every onResume, so returning from another screen shows the current
 * records.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BasePartyMemberActivity;
import cn.com.torvivex.rlinfoplatform.fragment.MassesInfoFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 户主详情：户主及家庭成员信息（MassesInfoFragment）和党员对该户的走访记录
 */
public class MassesInfoActivity extends BasePartyMemberActivity {

    private String mHouseholderID;
    /**
     * The adapter class is reused from the one nested in ContactMemberActivity.
     */
    private ContactMemberActivity.InterviewAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masses_info);
        mHouseholderID = getIntent().getStringExtra(MyConfig.INTENT_HOUSEHOLDER_APPID);
        initToolbar("群众信息");
        // Skipping this when state is restored prevents a second MassesInfoFragment being stacked
        // over the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_massesInfo_content, new MassesInfoFragment()).commit();
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_massesInfo_interview);
        mAdapter = new ContactMemberActivity.InterviewAdapter();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInterviewList();
    }

    /**
     * Public accessor for the id that onCreate read from the intent.
     */
    public String getHouseholderID() {
        return mHouseholderID;
    }

    /**
     * 党员对该户的走访记录（第一页）
     */
    private void getInterviewList() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.INTERVIEW_LIST)
                .concat(String.format(RequestApi.INTERVIEW_LIST_PARAMS, mHouseholderID, 1, 1));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // getBooleanValue gives false when IsSuccess is missing, so an unexpected reply
                // leaves the list unchanged.
                if (object.getBooleanValue("IsSuccess")) {
                    // setNewData replaces the adapter's list, so repeated onResume calls do not
                    // pile up records.
                    mAdapter.setNewData(JSONObject.parseArray(object.getString("ReturnData"), JSONObject.class));
                }
            }
        });
    }
}
