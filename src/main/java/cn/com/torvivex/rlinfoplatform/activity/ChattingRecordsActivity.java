/*
 * Shows a work group's chat records around one dynamic and lets the user load older or newer
 * records from that point. The first request uses mode "2" with the dynamic ID taken from the
 * intent. Up-fetch then sends mode "1" anchored on the first adapter item's ID, and load-more
 * sends mode "0" anchored on the last item's ID. Every path goes through getChatSession. It posts
 * the request, runs setCreateTimeStr over the parsed list to set time labels and time-header
 * flags, and then adds to or replaces the adapter data depending on the mode. init relies on
 * mGroupChatList already holding the view that the binding class looks up.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GroupChatListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录：显示当前动态所在位置的消息，并且上下都能加载
 */
public class ChattingRecordsActivity extends BaseAppCompatActivity {

    /**
     * 动态id
     */
    private String mDyanmicID;
    /**
     * 聊天记录列表适配器
     */
    private GroupChatListAdapter mGroupChatAdapter;
    /**
     * 聊天记录列表
     */
    @BindView(R.id.rv_recycler_list)
    RecyclerView mGroupChatList;

    /**
     * init must run before getChatSession, because the response callback writes to
     * mGroupChatAdapter, which init creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);

        // The mode "2" branch compares each returned ID to this value; when none matches, the list
        // scrolls to position 0.
        mDyanmicID = getIntent().getStringExtra("ID");
        //初始化必要变量、控件
        init();

        //获取当前聊天会话
        getChatSession(mDyanmicID, "2");
    }

    private void init() {
        initToolbar("");

        // The adapter starts with an empty list that later responses append to, prepend to or
        // replace.
        mGroupChatAdapter = new GroupChatListAdapter(new ArrayList<>(), false);
        //加载更多
        mGroupChatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mGroupChatList);

        // Up-fetch is turned on here; the listener below anchors each request on the current first
        // item.
        mGroupChatAdapter.setUpFetchEnable(true);
        mGroupChatAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                //下拉刷新获取之前的会话
                LogUtils.logi("上加载");
                // BaseQuickAdapter does not fire up-fetch again while this flag is true. Both the
                // success and failure branches of mode "1" reset it to false.
                mGroupChatAdapter.setUpFetching(true);
                // This assumes the adapter already holds at least one item, which means an earlier
                // request has filled it.
                DynamicListBean dynamicListBean = mGroupChatAdapter.getData().get(0);
                LogUtils.logi("dynamicListBean =" + dynamicListBean.toString());
                //获取当前聊天会话
                getChatSession(dynamicListBean.getID(), "1");
            }
        });
        mGroupChatList.setAdapter(mGroupChatAdapter);
        // reverseLayout is true, so adapter position 0 is drawn at the bottom edge of the list.
        mGroupChatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
    }

    /**
     * 获取当前聊天会话/历史会话
     *
     * @param oldID
     * @param mode  0-最后一条聊天ID，1-第一条聊天ID，2-当前动态ID并滚动到其所在位置
     */
    private void getChatSession(String oldID, final String mode) {
        // The mode is sent to the server as given and also picks the branch that applies the
        // reply. All three modes reuse the same request shape and differ only in oldID and mode.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetWorkGroupDynamicInfoList");
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);//我的id
        params.put("groupID", MyConfig.accentGroupData.getGroupID());//工作组id
        params.put("oldID", oldID);
        params.put("mode", mode);//模式

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                // ReturnData is itself a JSON string, so it is parsed a second time to reach the
                // "Data" array.
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                String message = jsonCommonBean.Message;
                if (isSuccess) {
                    String returnData = jsonCommonBean.ReturnData;
                    JSONObject jsonObject = JSONObject.parseObject(returnData);
                    String list = jsonObject.getString("Data");
                    List<DynamicListBean> accentListBean = JSON.parseArray(list, DynamicListBean.class);

                    // Labels and display flags are computed on the list in server order, before
                    // mode "1" reverses it.
                    setCreateTimeStr(accentListBean);

                    switch (mode) {
                        case "0":
                            // Load-more appends to the end. An empty reply calls loadMoreEnd,
                            // which stops further load-more; otherwise loadMoreComplete re-arms
                            // it.
                            mGroupChatAdapter.addData(accentListBean);
                            if (accentListBean.isEmpty()) {
                                mGroupChatAdapter.loadMoreEnd();
                            } else {
                                mGroupChatAdapter.loadMoreComplete();
                            }
                            break;
                        case "1":
                            // The batch is reversed and then inserted at index 0, ahead of the
                            // existing items. For example, a reply of [a, b, c] becomes [c, b, a,
                            // existing...].
                            Collections.reverse(accentListBean);
                            mGroupChatAdapter.addData(0, accentListBean);
                            mGroupChatAdapter.setUpFetching(false);
                            break;
                        case "2":
                            // This finds the index of the opened dynamic in the reply. For IDs [x,
                            // y, z] with mDyanmicID = y, scorllPos is 1. The whole data set is
                            // replaced before the scroll.
                            int scorllPos = 0;
                            for (int i = 0; i < accentListBean.size(); i++) {
                                DynamicListBean dynamicListBean = accentListBean.get(i);
                                String id = dynamicListBean.getID();
                                if (id.equals(mDyanmicID)) {
                                    scorllPos = i;
                                    break;
                                }
                            }
                            mGroupChatAdapter.setNewData(accentListBean);
                            CommonUtils.smoothMoveToPosition(mGroupChatList,scorllPos);
                            break;
                    }
                } else {
                    // On failure, mode "1" clears the up-fetch flag so up-fetch can fire again,
                    // and mode "0" marks load-more as failed. Mode "2" only shows the toast.
                    Toast.makeText(ChattingRecordsActivity.this, message, Toast.LENGTH_SHORT).show();
                    if ("1".equals(mode)) {
                        mGroupChatAdapter.setUpFetching(false);
                    } else if ("0".equals(mode)) {
                        mGroupChatAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * 设置时间显示，每组消息才显示时间
     *
     * @param messages
     */
    private void setCreateTimeStr(List<DynamicListBean> messages) {
        //判断消息相隔的时间，
        DynamicListBean lastChat = null;
        // A message marks the previous one for display when its time is more than one whole minute
        // away from the group's start time, or when ten messages have passed without a header.
        // lastTime is the time of the message that started the current group.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lastTime = 0;
        int chatCount = 0;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
        // The current year and day-of-year are captured before the loop, because calendar is
        // overwritten for each message below.
        Date currDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currDate);
        int currYear = calendar.get(Calendar.YEAR);
        int currDay = calendar.get(Calendar.DAY_OF_YEAR);
        for (DynamicListBean message : messages) {
            //判断消息间隔是否超过1分钟或达到10条信息才显示时间
            String defCreateTimeStr = message.getDefCreateTimeStr();
            try {
                Date date = formatter.parse(defCreateTimeStr);
                long currTime = date.getTime();
                if (lastTime == 0) {
                    lastTime = currTime;
                }
                // Integer division truncates the result. A gap of 119 seconds gives 1, which is
                // not greater than 1, so only gaps of 2 whole minutes or more start a new group.
                // The difference is lastTime minus currTime, so it is positive only when messages
                // come newest first.
                int minutes = (int) ((lastTime - currTime) / (60 * 1000));
                // chatCount counts messages without a header. After ten of them, the eleventh sets
                // the header flag on the message before it and restarts the count.
                if (minutes > 1 || chatCount == 10) {
                    //至少两分钟以上才显示
                    lastChat.setDisplayTime(true);
                    lastTime = currTime;
                    chatCount = 0;
                } else {
                    message.setDisplayTime(false);
                    chatCount++;
                }

                //修改显示格式
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_YEAR);

                // diffDay is only used when the year matches. For example, a message from Dec 31
                // read on Jan 1 falls to the else branch and shows the full date.
                int diffDay = currDay - day;
                if (year == currYear) {
                    //显示时间
                    if (diffDay == 0) {
                        //今天显示时分
                        message.setCreateTimeStr(format.format(date));
                    } else if (diffDay == 1) {
                        //昨天显示昨天时分
                        message.setCreateTimeStr("昨日 " + format.format(date));
                    } else {
                        //当年只显示月日时分
                        message.setCreateTimeStr(format1.format(date));
                    }
                } else {
                    //往年显示年月日时分
                    message.setCreateTimeStr(formatter.format(date));
                }

                // lastChat moves forward only when a message parses. A message whose time fails to
                // parse gets no label and no flag change.
                lastChat = message;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The last message that parsed always gets its header flag set.
        if (lastChat != null) {
            //避免lastChat为null异常
            lastChat.setDisplayTime(true);
        }
    }

    /**
     * Load-more anchors on the last adapter item and asks with mode "0"; this assumes the list is
     * not empty.
     */
    private void loadMore() {
        LogUtils.logi("下加载");
        List<DynamicListBean> data = mGroupChatAdapter.getData();
        DynamicListBean dynamicListBean = data.get(data.size() - 1);
        //获取当前聊天会话
        getChatSession(dynamicListBean.getID(), "0");
    }
}
