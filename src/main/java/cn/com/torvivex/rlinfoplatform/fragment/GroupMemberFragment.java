package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.UserDynamicActivity;
import cn.com.torvivex.rlinfoplatform.adapter.GroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果中的“用户”页：按关键字搜索社区成员，点击进入该用户的动态
 */
public class GroupMemberFragment extends BaseListRefreshFragment {

    private String mKey = "";

    public GroupMemberFragment() {
        //搜索可能在页面创建前开始（SearchResultActivity.onCreate中），适配器先建好接收数据
        mAdapter = new GroupMemberAdapter(R.layout.item_group_member, false, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.list_empty_view, null));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupMemberBean item = (GroupMemberBean) mAdapter.getItem(position);
                Intent intent = new Intent(mActivity, UserDynamicActivity.class);
                intent.putExtra("isMineDynamic", false);
                intent.putExtra("ID", item.getMineID());
                startActivity(intent);
            }
        });
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataList.setAdapter(mAdapter);
        initRecyclerView(mDataList, mRefreshLayout);
    }

    /**
     * 按关键字从第一页重新搜索
     */
    public void searchList(String key) {
        mKey = key == null ? "" : key;
        mCurPage = 1;
        isPullRefresh = true;
        getListData();
    }

    @Override
    protected void getListData() {
        String mParmas = String.format("?groupID=%s&mineID=%s&key=%s&pageIndex=%d&isWithoutSelf=%b",
                MyConfig.userLogin.GroupID, MyConfig.userLogin.MineID, Uri.encode(mKey), mCurPage, false);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupMember").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    mTotalCount = jsonCommonBean.ReturnData.getIntValue("TotalRows");
                    List<GroupMemberBean> data = JSONObject.parseArray(jsonCommonBean.ReturnData.getString("Data"), GroupMemberBean.class);
                    adapterSetData(data == null ? new ArrayList<GroupMemberBean>() : data, mRefreshLayout);
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    if (mActivity != null) {
                        Toast.makeText(mActivity, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
