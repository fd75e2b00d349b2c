package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.AddChildGroupAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择工作分组的子群。已选的群ID由编辑页以粘性事件 1020(ids) 传入；完成时发出
 * 1020(ids, 选中的群) 交回编辑页
 */
public class AddChildGroupActivity extends BaseAppCompatActivity {

    private AddChildGroupAdapter mAdapter;
    private List<String> mSelectGroupID = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accent_getgroup);
        initToolbar("添加子群");
        setRightImgAndText(R.mipmap.submit_icon, "完成");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<MyGroupBean> selected = new ArrayList<>();
                for (MyGroupBean bean : mAdapter.getData()) {
                    if (mSelectGroupID.contains(bean.getGroupID())) {
                        selected.add(bean);
                    }
                }
                EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.SET_CHILD_GROUP_LIST, new ArrayList<>(mSelectGroupID), selected));
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_group_list);
        mAdapter = new AddChildGroupAdapter(R.layout.item_my_group);
        mAdapter.setSelectStatus(true);
        mAdapter.setSelectGroupID(mSelectGroupID);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 选中状态以已选ID列表为准
                String groupID = mAdapter.getItem(position).getGroupID();
                if (!mSelectGroupID.remove(groupID)) {
                    mSelectGroupID.add(groupID);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        EventBus.getDefault().register(this);
        getCanAddGroup();
    }

    @Subscribe(sticky = true)
    public void onSelectedGroup(CommunityVoiceEvent event) {
        // 只接收编辑页传入的已选ID（不带群列表）
        if (event.getEventCode() == CommunityVoiceEvent.SET_CHILD_GROUP_LIST && event.getObj2() == null) {
            EventBus.getDefault().removeStickyEvent(event);
            mSelectGroupID.clear();
            mSelectGroupID.addAll((List<String>) event.getObj());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getCanAddGroup() {
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.GET_CAN_ADD_GROUP_MEMBER), params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    mAdapter.setNewData(JSON.parseArray(commonBean.ReturnData, MyGroupBean.class));
                } else {
                    Toast.makeText(AddChildGroupActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
