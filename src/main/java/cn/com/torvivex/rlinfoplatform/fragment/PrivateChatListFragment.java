package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.PrivateChatActivity;
import cn.com.torvivex.rlinfoplatform.adapter.ChatSessionAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.ChatContentBean;
import cn.com.torvivex.rlinfoplatform.beans.ChatSessionBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.PrivateChatBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateChatListFragment extends BaseListRefreshFragment {
    private String mSearchKey = "";
    //记录有新消息的用户
    private Set<String> mNewInfoUser;
    //记录im信息的id,防止重复添加
    private Set<String> mIMMessageIDs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //register event bus
        EventBus.getDefault().register(this);
        mNewInfoUser = new HashSet<>();
        mIMMessageIDs = new HashSet<>();
        getListData();
        LogUtils.logi("私聊oncreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        mAdapter = new ChatSessionAdapter(R.layout.item_chat_session);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatSessionBean item = (ChatSessionBean) mAdapter.getItem(position);
                String chatSearchMineID = item.getMineID();
                item.setNotifyCount("0");

                Intent intent = new Intent(mActivity, PrivateChatActivity.class);
                intent.putExtra("ID", chatSearchMineID);
                startActivity(intent);

                notifyRead(chatSearchMineID);
            }
        });

        View inflate = mActivity.getLayoutInflater().inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(inflate);

        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));

        initRecyclerView(mDataList, mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
                EventBus.getDefault().post(new CommonEvent<>(1003, 3));
            }
        });
    }

    /**
     * 移除已读的用户,没有未读用户时通知取消新消息提示
     *
     * @param chatSearchMineID
     */
    private void notifyRead(String chatSearchMineID) {
        if (mNewInfoUser.contains(chatSearchMineID)) {
            mNewInfoUser.remove(chatSearchMineID);
        }
        if (mNewInfoUser.isEmpty()) {
            EventBus.getDefault().post(new CommunityVoiceEvent<>(1026, -1));
        }
    }

    @Override
    protected void getListData() {
        if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            String path = RequestApi.HOST_PORT.concat("/Api/Group/GetChatSession");
            LogUtils.logi("path =" + path);
            JSONObject params = new JSONObject();
            params.put("mineID", MyConfig.userLogin.MineID);
            params.put("pageIndex", mCurPage);
            params.put("key", mSearchKey);
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logi("response =" + response);
                    JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                    if (jsonCommonBean.IsSuccess) {
                        mTotalCount = jsonCommonBean.ReturnData.getInteger("TotalRows");
                        List<ChatSessionBean> chatSessionBeen = JSONObject.parseArray(jsonCommonBean.ReturnData.getString("Data"), ChatSessionBean.class);
                        if (chatSessionBeen == null) {
                            chatSessionBeen = new ArrayList<>();
                        }
                        for (ChatSessionBean chatSessionBean : chatSessionBeen) {
                            if (!"0".equals(chatSessionBean.getNotifyCount())) {
                                mNewInfoUser.add(chatSessionBean.getMineID());
                                EventBus.getDefault().post(new CommunityVoiceEvent<>(1026, 1));
                            }
                        }

                        adapterSetData(chatSessionBeen, mRefreshLayout);
                    }
                }
            });
        }
    }

    //标记消息已读
    private void readMyNotify(String chatSearchMineID) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/IsReadMyNotify");
        JSONObject params = new JSONObject();
        params.put("chatSearchMineID", chatSearchMineID);//查询私聊获取到的自己的id
        params.put("mineID", MyConfig.userLogin.MineID);

        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
            }
        });

    }

    //搜索列表私聊条目
    public void searchList(String searchContent) {
        mSearchKey = searchContent;
        mCurPage = 1;
        isPullRefresh = true;
        getListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void privateCharMessage(RabbitMQEvent event) {
        //rabbitMq消息 code:1001 即私聊消息
        if (event.getEventCode() == 1001) {
            List<String> SessionID = (List<String>) event.getObj();
            //收到的私聊消息
            PrivateChatBean privateChatBean = (PrivateChatBean) event.getObj2();
            String rabbitMessageId = privateChatBean.getChatContent().getID();

            if (mIMMessageIDs.contains(rabbitMessageId)) {
                return;
            } else {
                mIMMessageIDs.add(rabbitMessageId);
            }

            List<ChatSessionBean> data = ((ChatSessionAdapter) mAdapter).getData();
            String mineID = SessionID.get(0);
            //通知信息是否是我发出去的
            boolean isMineMsg = MyConfig.userLogin.MineID.equals(privateChatBean.getChatContent().getMineID());
            if (!isMineMsg) {
                mNewInfoUser.add(mineID);
            }

            for (int i = 0, j = data.size(); i < j; i++) {
                ChatSessionBean chatSessionBean = data.get(i);
                if (chatSessionBean.getMineID().equals(mineID)) {
                    //原有记录
                    int notifyCount = Integer.valueOf(chatSessionBean.getNotifyCount());
                    if (!isMineMsg) {
                        chatSessionBean.setNotifyCount((notifyCount + 1) + "");
                    }
                    if (1 == privateChatBean.getChatContent().getType()) {
                        LogUtils.logi("修改");
                        chatSessionBean.setContent("[图片]");
                    } else {
                        chatSessionBean.setContent(privateChatBean.getChatContent().getContent());
                    }
                    chatSessionBean.setCreateTimeStr(privateChatBean.getCreateTimeStr());
                    ((ChatSessionAdapter) mAdapter).sortItem(i, chatSessionBean);
                    return;
                }
            }

            //新建会话列表条目
            PrivateChatBean.Receiver receiver = privateChatBean.getReceiver();
            ChatContentBean chatContent = privateChatBean.getChatContent();
            ChatSessionBean sessionBean = new ChatSessionBean("" + receiver.NotifyCount,
                    receiver.Name, receiver.RealName, receiver.MineID, receiver.Sex,
                    receiver.HeadImage,
                    privateChatBean.getCreateTimeStr(),
                    chatContent.getContent());
            mAdapter.addData(0, sessionBean);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(sticky = true)
    public void onAccentEvent(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        if (eventCode == CommunityVoiceEvent.SET_ALL_NOTIFY_READ) {
            String type = (String) event.getObj();
            if ("2".equals(type)) {
                //全部已读
                ((ChatSessionAdapter) mAdapter).setAllNotifyRead();
            }
        } else if (eventCode == CommunityVoiceEvent.PRIVATE_CHAT_READ) {
            //点开私聊标记已读
            String chatSearchMineID = (String) event.getObj();
            readMyNotify(chatSearchMineID);

            List<ChatSessionBean> data = ((ChatSessionAdapter) mAdapter).getData();
            for (ChatSessionBean chatSessionBean : data) {
                if (chatSessionBean.getMineID().equals(chatSearchMineID)) {
                    chatSessionBean.setNotifyCount("0");
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
            notifyRead(chatSearchMineID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //unRegister EventBus
        EventBus.getDefault().unregister(this);
    }
}
