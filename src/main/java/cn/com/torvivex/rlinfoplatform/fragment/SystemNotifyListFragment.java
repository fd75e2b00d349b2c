/*
 * Lists the current user's notifications of one type (mType, default "5") page by page in a
 * RecyclerView, using the refresh and paging members of BaseListRefreshFragment. onCreate requests
 * the first page, so setType has to run before then to choose another type. Tapping an item marks
 * it read on the server and in the adapter. The friend-request button opens a dialog whose answer
 * is sent to the server and then marks the item read as well. After each load or read change, an
 * EventBus NOTIFY_READ event carries mType and whether all items are read; incoming sticky events
 * can mark all items read or trigger a delayed refresh.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.UserDynamicActivity;
import cn.com.torvivex.rlinfoplatform.adapter.SystemNotifyListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.VoiceNotifyBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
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

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明： 语音社区
 */
public class SystemNotifyListFragment extends BaseListRefreshFragment {

    /**
     * Notification type sent as the type query parameter and compared against event payloads.
     */
    private String  mType = "5";  //消息类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested from onCreate, before the view exists, using the inherited
        // mCurPage.
        getListData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.logi("onCreateView");
        View inflate = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // The guard stops a recreated view from registering the fragment twice; it stays
        // registered until onDestroy. Because the subscriber is sticky, registering also delivers
        // the last sticky CommunityVoiceEvent posted earlier.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//在页面初始化的时候注册EventBus
        }
    }

    private void init() {
        mAdapter = new SystemNotifyListAdapter(R.layout.item_chat_session);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.list_empty_view, null);
        // The adapter shows this inflated view when it has no items.
        mAdapter.setEmptyView(inflate);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final SystemNotifyListAdapter mAdapter = (SystemNotifyListAdapter) SystemNotifyListFragment.this.mAdapter;
                VoiceNotifyBean item = mAdapter.getItem(position);
                //item点击更新头部文本
                if(item.getNotifyType()!=12){  //12 是取消关注的不执行
                    setItemRead(position, mAdapter, item);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SystemNotifyListAdapter mAdapter = (SystemNotifyListAdapter) SystemNotifyListFragment.this.mAdapter;
                final VoiceNotifyBean item = mAdapter.getItem(position);
                // The avatar opens the sender's dynamic page by MineID; the action button opens
                // the accept/decline dialog for this notification's NotifyTypeID.
                switch (view.getId()) {
                    case R.id.iv_notify_headImg:
                        Intent userIntent = new Intent(mActivity, UserDynamicActivity.class);
                        userIntent.putExtra("isMineDynamic",false);
                        userIntent.putExtra("ID",item.getMineID());
                        startActivity(userIntent);
                        break;
                    case R.id.tv_chatSession_btn:
                        //同意加好友操作
                        showDialog(item.getNotifyTypeID(), position);
                        break;
                    default:
                        break;
                }
            }
        });
        initRecyclerView(mDataList,mRefreshLayout);
        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void setItemRead(int position, SystemNotifyListAdapter mAdapter, VoiceNotifyBean item) {
        // Only unread items (IsNewNotify 1) trigger a server call, but the event below is posted
        // on every call, so listeners get the current all-read state even for an item already
        // read.
        if(item.getIsNewNotify()==1){
            //点击为已读
            readMyNotify(item.getID());
            mAdapter.setNotifyRead(position);
        }
        if(mAdapter.checkIsAllNotifyRead()){
            EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ,mType,true));
        }else{
            EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ,mType,false));
        }
    }

    private void showDialog(final String id, final int position) {
        final MaterialDialog dialog = new MaterialDialog(mActivity);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.select_add_friend, null);
        RadioButton identity0 = (RadioButton) layout.findViewById(R.id.rb_identity0);
        // The first option accepts and the second declines; NoDoubleClickListener guards each
        // against double taps, and either choice closes the dialog.
        identity0.setOnClickListener(new NoDoubleClickListener() {
                                         @Override
                                         public void onNoDoubleClick(View v) {
                                             operateFriendRequest(id,true,position);
                                             dialog.dismiss();
                                         }
                                     }
        );
        RadioButton identity1 = (RadioButton) layout.findViewById(R.id.rb_identity1);
        identity1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                operateFriendRequest(id,false,position);
                dialog.dismiss();
            }
        });
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    public void setType(String type) {
        mType = type;
    }

    /**
     * 标记我的消息
     */
    private void readMyNotify(String infoID) {
        // The response is only logged, and the caller marks the adapter item read without waiting
        // for it.
        String mParmas = String.format("?mineID=%s&id=%s",MyConfig.userLogin.MineID,infoID);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/IsReadMyNotify").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);

            }
        });
    }


    private void operateFriendRequest(String id, final boolean isAgree, final int position) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/OperateFriendRequest");
        // The body is a JSON object holding id and isAgree, sent through the three-argument
        // okHttpUtilsRequest, unlike the other requests here, which put their parameters in the
        // URL.
        JSONObject params = new JSONObject();
        params.put("id",id);
        params.put("isAgree",isAgree);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // The adapter changes only when IsSuccess is true; the item's text is updated to
                // the chosen answer and the item then counts as read through setItemRead.
                if (commonBean.IsSuccess) {
                    SystemNotifyListAdapter mAdapter = (SystemNotifyListAdapter) SystemNotifyListFragment.this.mAdapter;
                    mAdapter.setNotifyContent(position,isAgree);
                    //添加成功则表示为已读
                    VoiceNotifyBean item = mAdapter.getItem(position);
                    setItemRead(position, mAdapter, item);
                }
            }
        });

    }

    @Override
    protected void getListData() {
        // No request is made while the user has no MineID, so the list stays as it is.
        if(!TextUtils.isEmpty(MyConfig.userLogin.MineID)){
            String mParmas = String.format("?mineID=%s&type=%s&pageIndex=%d",MyConfig.userLogin.MineID,mType,mCurPage);
            String path = RequestApi.HOST_PORT.concat("/Api/Group/GetMyNotifyList").concat(mParmas);
            LogUtils.logi("path =" + path);
            HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logi("response"+response);
                    JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                    Boolean isSuccess = jsonCommonBean.IsSuccess;
                    String s = jsonCommonBean.Message;
                    if (isSuccess) {
                        JSONObject object = JSON.parseObject(jsonCommonBean.ReturnData);
                        // ReturnData is a nested JSON string parsed a second time to reach
                        // TotalRows, which feeds the inherited mTotalCount, and the Data array.
                        mTotalCount = object.getInteger("TotalRows");
                        String list = object.getString("Data");
                        List<VoiceNotifyBean> voiceNotifyBeen = JSON.parseArray(list, VoiceNotifyBean.class);
                        // A missing Data array becomes an empty list, so adapterSetData always
                        // receives a list.
                        if (voiceNotifyBeen==null){
                            voiceNotifyBeen = new ArrayList<>();
                        }
                        adapterSetData(voiceNotifyBeen,mRefreshLayout);
                        SystemNotifyListAdapter mAdapter = (SystemNotifyListAdapter) SystemNotifyListFragment.this.mAdapter;
                        // Posted after every successful load so subscribers learn whether the
                        // loaded list still holds unread items of this type.
                        if(mAdapter.checkIsAllNotifyRead()){
                            EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ,mType,true));
                        }else{
                            EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.NOTIFY_READ,mType,false));
                        }
                    }
                }
            });
        }
    }

    @Subscribe(sticky = true)
    public void onAccentEvent(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        if(eventCode==CommunityVoiceEvent.SET_ALL_NOTIFY_READ){
            String type = (String) event.getObj();
            // && binds tighter than ||, so the check matches when the event type equals mType, or
            // when mType is "2" and the event type is "0". Example: mType "2" matches event types
            // "2" and "0"; mType "5" matches only "5".
            if("2".equals(mType)&&"0".equals(type)||mType.equals(type)){
                ((SystemNotifyListAdapter)mAdapter).setAllNotifyRead();
            }
        }else if(eventCode == CommunityVoiceEvent.GET_MY_NOTIFY_LIST){
            String type = (String) event.getObj();
            // The refresh goes through the inherited mHandler after REFRESH_TIME rather than
            // loading immediately.
            if(type.equals(mType)){
                //刷新
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy rather than when the view goes away, matching the
        // register in onViewCreated, so events still reach the adapter until the fragment itself
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
