package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.MyGroupListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 组织列表（从发表动态页打开）：当前组织下的组织，点击进入该组织的动态
 */
public class AccentGroupListActivity extends BaseAppCompatActivity {

    private MyGroupListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accent_getgroup);
        initToolbar("组织列表");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_group_list);
        mAdapter = new MyGroupListAdapter(R.layout.item_accent_group);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyGroupBean item = mAdapter.getItem(position);
                Intent intent = new Intent(AccentGroupListActivity.this, SocialGroupActivity.class);
                intent.putExtra("groupId", item.getGroupID());
                intent.putExtra("name", item.getGroupName());
                startActivity(intent);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        getGroupList();
    }

    private void getGroupList() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.ACCENT_GET_GROUP)
                .concat(String.format(RequestApi.ACCENT_GET_GROUP_PARAMS, MyConfig.accentGroupData.getGroupID()));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    mAdapter.setNewData(JSON.parseArray(commonBean.ReturnData, MyGroupBean.class));
                } else {
                    Toast.makeText(AccentGroupListActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
