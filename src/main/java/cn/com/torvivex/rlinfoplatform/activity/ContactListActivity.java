package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.ContactListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.ContactListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：按部门展开的成员列表；点头像看其主页，可私聊、拨打电话
 */
public class ContactListActivity extends BaseAppCompatActivity {

    private ContactListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        initToolbar("通讯录");
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_recycler_list);
        mAdapter = new ContactListAdapter(new ArrayList<MultiItemEntity>());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserMineBean item = (UserMineBean) mAdapter.getItem(position);
                Intent intent;
                switch (view.getId()) {
                    case R.id.iv_groupMember_headImg:
                        intent = new Intent(ContactListActivity.this, UserDynamicActivity.class);
                        intent.putExtra("isMineDynamic", false);
                        intent.putExtra("ID", item.getMineID());
                        startActivity(intent);
                        break;
                    case R.id.iv_groupMember_privateChat:
                        intent = new Intent(ContactListActivity.this, PrivateChatActivity.class);
                        intent.putExtra("ID", item.getMineID());
                        startActivity(intent);
                        break;
                    case R.id.iv_groupMember_telephone:
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getCellPhoneNumber())));
                        break;
                    default:
                        break;
                }
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        getContactList();
    }

    private void getContactList() {
        JSONObject params = new JSONObject();
        params.put("appUserID", MyConfig.userLogin.ID);
        params.put("key", "");
        params.put("groupID", "");
        params.put("isForGroup", false);
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_CONTACT_LIST);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    List<ContactListBean> data = JSONObject.parseArray(commonBean.ReturnData, ContactListBean.class);
                    ArrayList<MultiItemEntity> items = new ArrayList<>();
                    for (int i = 0; data != null && i < data.size(); i++) {
                        ContactListBean dept = data.get(i);
                        if (dept.getMineList() != null) {
                            for (UserMineBean mine : dept.getMineList()) {
                                dept.addSubItem(mine);
                            }
                        }
                        items.add(dept);
                    }
                    mAdapter.setNewData(items);
                } else {
                    Toast.makeText(ContactListActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
