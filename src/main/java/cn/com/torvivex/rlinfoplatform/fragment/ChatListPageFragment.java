package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.IM.GroupNotifyCountManager;
import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.ChatSessionActivity;
import cn.com.torvivex.rlinfoplatform.activity.SocialGroupActivity;
import cn.com.torvivex.rlinfoplatform.adapter.SocialMyGroupAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupRelationBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.common.BaseToolbarFragment;
import cn.com.torvivex.rlinfoplatform.common.ISwipeLayoutClickListener;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLogoutEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页第二个标签（社群）：我的群列表，显示每个群的最新消息和未读数；
 * 点击类型为3的群进入动态群（SocialGroupActivity），其他群进入群聊（ChatSessionActivity）
 */
public class ChatListPageFragment extends BaseToolbarFragment {

    private RecyclerView mGroupList;
    private SwipeRefreshLayout mRefreshLayout;
    private SocialMyGroupAdapter mAdapter;
    private GroupNotifyCountManager mGroupNotifyCount;
    //群ID -> 群关系（子群记录所属工作群）
    private Map<String, GroupRelationBean> mGroupRelationList = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mGroupNotifyCount = GroupNotifyCountManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_chat_list_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(ProjectDifferenceManager.getCommunityModuleName());
        mGroupList = (RecyclerView) view.findViewById(R.id.rv_recycler_list);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_recyclery_list);

        mAdapter = new SocialMyGroupAdapter(R.layout.item_my_group_swipe, false);
        mAdapter.setNotifyData(mGroupNotifyCount.getGroupNotifyCount());
        mAdapter.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.list_empty_view, null));
        mGroupList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter.bindToRecyclerView(mGroupList);
        mAdapter.setOnItemClickListener(new ISwipeLayoutClickListener() {
            @Override
            public void onItemClick(int position) {
                openGroup(mAdapter.getItem(position));
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupList();
            }
        });
        getGroupList();
    }

    /**
     * 从群聊页返回时刷新最新消息和未读数
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && mAdapter != null) {
            getGroupList();
        }
    }

    /**
     * 获取群列表
     */
    private void getGroupList() {
        if (TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        String mParmas = String.format("?mineID=%s", MyConfig.userLogin.MineID);
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_GROUP_LIST_ENTRANCE).concat(mParmas);
        LogUtils.logi("path = " + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    List<MyGroupBean> data = JSONObject.parseArray(jsonCommonBean.ReturnData.getString("Data"), MyGroupBean.class);
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    initGroupData(data);
                    //取出群对应的未读消息数和小红点的显示
                    mGroupNotifyCount.initGroupNotifyCount(data, mGroupRelationList);
                    mAdapter.setNewData(data);
                } else {
                    Toast.makeText(mActivity, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 记录群关系：每个群一条，工作群（类型2）的子群记下所属工作群
     */
    private void initGroupData(List<MyGroupBean> data) {
        mGroupRelationList.clear();
        for (MyGroupBean myGroupBean : data) {
            String groupID = myGroupBean.getGroupID();
            String groupName = myGroupBean.getGroupName();
            mGroupRelationList.put(groupID, new GroupRelationBean(groupID, groupName,
                    myGroupBean.getGroupType(), myGroupBean.getChildGroup(), "", ""));
            if ("2".equals(myGroupBean.getGroupType()) && myGroupBean.getChildGroup() != null) {
                for (MyGroupBean child : myGroupBean.getChildGroup()) {
                    mGroupRelationList.put(child.getGroupID(), new GroupRelationBean(child.getGroupID(),
                            child.getGroupName(), child.getGroupType(), child.getChildGroup(), groupName, groupID));
                }
            }
        }
    }

    private void openGroup(MyGroupBean item) {
        String groupID = item.getGroupID();
        mGroupNotifyCount.whetherReadOffline(groupID);
        mGroupNotifyCount.clearGroupNotifyCount(groupID);
        mAdapter.notifyDataSetChanged();
        MyConfig.accentGroupData = item;
        Class<?> page = "3".equals(item.getGroupType()) ? SocialGroupActivity.class : ChatSessionActivity.class;
        startActivity(new Intent(mActivity, page));
    }

    /**
     * 收到群消息：累加未读数，更新所属群的最新消息并移到最前
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessage(RabbitMQEvent event) {
        if (event.getEventCode() != 1000 || mAdapter == null) {
            return;
        }
        List<String> groupIDs = (List<String>) event.getObj();
        DynamicListBean dynamicListBean = (DynamicListBean) event.getObj2();
        if (!MyConfig.userLogin.MineID.equals(dynamicListBean.getMineID())) {
            mGroupNotifyCount.setGroupNotifyCount(groupIDs, mGroupRelationList, true, true);
        }
        Set<String> topGroupIDs = new LinkedHashSet<>();
        for (String groupID : groupIDs) {
            GroupRelationBean groupRelation = mGroupRelationList.get(groupID);
            if (groupRelation != null) {
                topGroupIDs.add(TextUtils.isEmpty(groupRelation.ParentGroupID) ? groupID : groupRelation.ParentGroupID);
            }
        }
        List<MyGroupBean> data = mAdapter.getData();
        for (String topGroupID : topGroupIDs) {
            for (int i = 0; i < data.size(); i++) {
                MyGroupBean group = data.get(i);
                if (topGroupID.equals(group.getGroupID())) {
                    group.setNewestName(dynamicListBean.getRealName());
                    group.setNewestContent(dynamicListBean.getContent());
                    group.setNewestTimeStr(dynamicListBean.getCreateTimeStr());
                    mAdapter.sortItem(i, group);
                    break;
                }
            }
        }
    }

    /**
     * 切换到本标签时（1010）刷新
     */
    @Subscribe
    public void onAppEvent(AppEvent event) {
        if (event.getEventCode() == 1010 && mAdapter != null) {
            getGroupList();
        }
    }

    @Subscribe
    public void userLogin(UserLoginEvent event) {
        if (mAdapter != null) {
            getGroupList();
        }
    }

    @Subscribe
    public void userLogout(UserLogoutEvent event) {
        mGroupRelationList.clear();
        if (mAdapter != null) {
            mAdapter.setNewData(new ArrayList<MyGroupBean>());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
