/*
 * Lists the members of the current work group under group header rows, with a search box that
 * filters by key. getListData posts the group ID from MyConfig.accentGroupData, the search key and
 * the page index. The reply's Data array of groups is flattened into one list: each group adds a
 * type-1 header row holding its name, followed by its members. The list and TotalRows, stored in
 * mTotalCount, go to the base class through adapterSetData. Tapping a row of type 0 opens that
 * member's activity page, and search restarts from page one in refresh mode.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.WorkGroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.WorkGroupAndMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.WorkGroupMemberBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员
 */

public class WorkGroupMemberActivity extends BaseListRefreshCompatActivity {

    /**
     * Search key; it stays null until the first search.
     */
    private  String mKey;
    @BindView(R.id.rv_groupMember_list)
    RecyclerView mList;
    @BindView(R.id.search_et_input)
    EditText mSearchInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
       initViews();
        getListData();
    }

    private void initViews() {
        initToolbar("群成员");
        // The adapter starts empty and is filled by getListData.
        mAdapter = new WorkGroupMemberAdapter(new ArrayList<WorkGroupMemberBean>());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                WorkGroupMemberBean item = (WorkGroupMemberBean) mAdapter.getItem(position);
                LogUtils.logi("item ="+item.toString());
                // Header rows built in getListData have type 1, so tapping them does nothing; only
                // type-0 rows open a member page.
                if (item.type == 0) {
                    //点击成员进入账户动态
                    Intent userIntent = new Intent(WorkGroupMemberActivity.this, UserDynamicActivity.class);
                    userIntent.putExtra("isMineDynamic", false);
                    userIntent.putExtra("ID", item.MineID);
                    LogUtils.logi("item.MineID ="+item.toString());
                    startActivity(userIntent);
                }
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);
        initRecyclerView(mList,null);
    }

    @Override
    protected void getListData() {
        String  path = RequestApi.HOST_PORT.concat("/Api/Group/GetWorkGroupMember");
        JSONObject params = new JSONObject();
        params.put("groupID",MyConfig.accentGroupData.getGroupID());
        params.put("key",mKey);
        params.put("pageIndex",mCurPage);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response ="+response);
                JsonCommonBeanV2 jsonCommonBeanV2 = JSONObject.parseObject(response, JsonCommonBeanV2.class);

                if (jsonCommonBeanV2.IsSuccess){

                    // The total row count is stored for the base class's paging.
                    mTotalCount = jsonCommonBeanV2.ReturnData.getInteger("TotalRows");
                    List<WorkGroupAndMemberBean> groupMemberBeen = JSONObject.parseArray(jsonCommonBeanV2.ReturnData.getString("Data"), WorkGroupAndMemberBean.class);
                    List<WorkGroupMemberBean> data = new ArrayList<>();
                    // Each group becomes a header row followed by its members; e.g. group A with
                    // two members and group B with one member give five rows: A, m1, m2, B, m3.
                    for (WorkGroupAndMemberBean workGroupMemberBean : groupMemberBeen) {
                        String groupName = workGroupMemberBean.getGroupName();
                        WorkGroupMemberBean bean = new WorkGroupMemberBean();
                        bean.Name = groupName;
                        bean.type = 1;
                        data.add(bean);
                        data.addAll(workGroupMemberBean.getMembers());
                    }
                    adapterSetData(data,null);
                }
                else {
                    Toast.makeText(WorkGroupMemberActivity.this, jsonCommonBeanV2.Message, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @OnClick(R.id.search_iv_action)
    public void search(){
        CommonUtils.hideSoftInput(this);
        mKey = mSearchInput.getText().toString();
        // Resets to the first page in refresh mode before reloading with the new key.
        isPullRefresh = true;
        mCurPage = 1;
        getListData();

    }
    @OnClick(R.id.search_cleanBtn)
    void cleanSearchKey(){
        // Clearing only empties the text box; mKey keeps the last searched key until search is run
        // again.
        mSearchInput.setText("");
    }

}
