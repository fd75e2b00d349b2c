package cn.com.torvivex.rlinfoplatform.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.VoiceNotifyAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MyNotifyCountBean;
import cn.com.torvivex.rlinfoplatform.common.BaseToolbarFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPageNotifyFragment extends BaseToolbarFragment {
    //0评论我的 1赞我的 2私信 3@我的 4评论@我的 5系统通知
    public static final String COMMENT_ME = "0";
    public static final String LIKE_ME = "1";
    public static final String PRIVATE_CHAT = "2";
    public static final String AT_DYNAMIC = "3";
    public static final String AT_COMMENT = "4";
    public static final String SYSTEM_NOTIFY = "5";
    @BindView(R.id.tl_voice_tabs)
    TabLayout mTabsLayout;
    @BindView(R.id.vp_voice_content)
    ViewPager mContent;
    @BindView(R.id.iv_toolbar_naviIcon)
    ImageView mNaviIocn;
    private VoiceNotifyAdapter mAdapter;
    private List<TextView> mBadgesList;

    private String[] mTabsTitle = {"系统", "赞我", "评论我", "@动态", "@评论"};
    private int likeMeCount = 0;
    private int commentMeCount = 0;
    private int commentAtCount = 0;
    private int dynamicInfoAtMeCount = 0;
    private int systemNotifyCount = 0;
    private int atMeCount;
    private Handler getMyNotifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getMyNotifyStatistics();
            getMyNotifyHandler.sendEmptyMessageDelayed(100, 30 * 1000);
        }
    };
    private boolean hasNewPrivateChat = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mBadgesList = new ArrayList<>();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.activity_voice_notify, null);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        getMyNotifyStatistics();
        getMyNotifyHandler.sendEmptyMessageDelayed(100, 30 * 1000);
    }

    private void init() {
        initToolbar("通知");
        mNaviIocn.setVisibility(View.GONE);
        setRightImgAndText(R.mipmap.notify_allread_icon, "全部已读");
        getRightImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedTabPosition = mTabsLayout.getSelectedTabPosition();
                switch (selectedTabPosition) {
                    case 0:
                        setAllNotifyRead(SYSTEM_NOTIFY);
                        break;
                    case 1:
                        setAllNotifyRead(LIKE_ME);
                        break;
                    case 2:
                        setAllNotifyRead(COMMENT_ME);
                        break;
                    case 3:
                        setAllNotifyRead(AT_DYNAMIC);
                        break;
                    case 4:
                        setAllNotifyRead(AT_COMMENT);
                        break;
                }
            }
        });
        mAdapter = new VoiceNotifyAdapter(getChildFragmentManager());
        mContent.setAdapter(mAdapter);
        mContent.setOffscreenPageLimit(6);
        mTabsLayout.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());

        mTabsLayout.setupWithViewPager(mContent);
        initTabs();
    }

    //获取个人通知统计
    private void getMyNotifyStatistics() {
        if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            String mParmas = String.format("?mineID=%s", MyConfig.userLogin.MineID);
            String path = RequestApi.HOST_PORT.concat("/Api/Group/GetMyNotifyCount")
                    .concat(mParmas);
            HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    JsonCommonBean jsonCommonBean = JSONObject.parseObject(response,
                            JsonCommonBean.class);
                    Boolean isSuccess = jsonCommonBean.IsSuccess;
                    String s = jsonCommonBean.Message;
                    if (isSuccess) {
                        MyNotifyCountBean myNotifyCountBean = JSONObject.parseObject(jsonCommonBean.ReturnData,
                                MyNotifyCountBean.class);
                        likeMeCount = myNotifyCountBean.getLikeMeCount();//赞我
                        if (likeMeCount > 0) {
                            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(CommunityVoiceEvent.GET_MY_NOTIFY_LIST, "1"));
                        }

                        commentMeCount = myNotifyCountBean.getCommentMeCount();//评论我
                        if (commentMeCount > 0) {
                            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(CommunityVoiceEvent.GET_MY_NOTIFY_LIST, "0"));
                        }
                        //@我的
                        dynamicInfoAtMeCount = myNotifyCountBean.getDynamicInfoAtMeCount();
                        if (dynamicInfoAtMeCount > 0) {
                            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(CommunityVoiceEvent.GET_MY_NOTIFY_LIST, "3"));
                        }
                        commentAtCount = myNotifyCountBean.getCommentAtMeCount();//评论@我的
                        if (commentAtCount > 0) {
                            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(CommunityVoiceEvent.GET_MY_NOTIFY_LIST, "4"));
                        }
                        systemNotifyCount = myNotifyCountBean.getSystemNotifyCount();//系统通知
                        if (systemNotifyCount > 0) {
                            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(CommunityVoiceEvent.GET_MY_NOTIFY_LIST, "5"));
                        }
                        //判断是否有未读通知
                        judgeCount();
                        int offlineDynamicCount = myNotifyCountBean.getOfflineDynamicCount();
                        if (offlineDynamicCount > 0) {
                            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(1047, 1));
                        }
                    }
                }
            });
        }
    }

    //判断是否有未读通知
    private void judgeCount() {
        if (commentMeCount <= 0 && likeMeCount <= 0 && commentAtCount <= 0 && dynamicInfoAtMeCount <= 0 && systemNotifyCount <= 0) {
            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(CommunityVoiceEvent.SET_MAINPAGE_NOTIFY, -1));
        } else {
            EventBus.getDefault().post(new CommunityVoiceEvent<Object>(CommunityVoiceEvent.SET_MAINPAGE_NOTIFY, 1));
        }
    }

    private void initTabs() {
        for (int i = 0; i < mTabsTitle.length; i++) {
            TabLayout.Tab tab = mTabsLayout.getTabAt(i);
            View inflate = View.inflate(mActivity, R.layout.customtablayout, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_tab_text);
            textView.setText(mTabsTitle[i]);
            tab.setCustomView(inflate);
        }
    }

    //设置全部已读
    private void setAllNotifyRead(final String type) {
        String mParmas = String.format("?mineID=%s&type=%s", MyConfig.userLogin.MineID, type);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/SetAllNotifyRead")
                .concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response,
                        JsonCommonBean.class);
                ToastUtils.showShortToast(jsonCommonBean.Message);
                if (jsonCommonBean.IsSuccess) {
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(CommunityVoiceEvent.SET_ALL_NOTIFY_READ, type));
                }
            }
        });
    }

    //登陆后刷新通知数量
    @Subscribe
    public void userLogin(UserLoginEvent event) {
        LogUtils.logi("userLogin");
        getMyNotifyStatistics();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCount(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        if (eventCode == CommunityVoiceEvent.NOTIFY_READ) {
            String type = (String) event.getObj();
            if ("1".equals(type)) {//赞我
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(1);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                boolean isAllRead = (boolean) event.getObj2();
                if (isAllRead) {
                    likeMeCount = 0;
                    badg.setVisibility(View.GONE);
                    judgeCount();
                } else {
                    likeMeCount = 1;
                    badg.setVisibility(View.VISIBLE);
                    judgeCount();
                }
            } else if ("0".equals(type)) {//评论我
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(2);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                boolean isAllRead = (boolean) event.getObj2();
                if (isAllRead) {
                    commentMeCount = 0;
                    badg.setVisibility(View.GONE);
                    judgeCount();
                } else {
                    commentMeCount = 1;
                    badg.setVisibility(View.VISIBLE);
                    judgeCount();
                }
            } else if ("3".equals(type)) {//动态@我
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(3);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                boolean isAllRead = (boolean) event.getObj2();
                if (isAllRead) {
                    dynamicInfoAtMeCount = 0;
                    badg.setVisibility(View.GONE);
                    judgeCount();
                } else {
                    dynamicInfoAtMeCount = 1;
                    badg.setVisibility(View.VISIBLE);
                    judgeCount();
                }

            } else if ("4".equals(type)) {//评论@我
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(4);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                boolean isAllRead = (boolean) event.getObj2();
                if (isAllRead) {
                    commentAtCount = 0;
                    badg.setVisibility(View.GONE);
                    judgeCount();
                } else {
                    commentAtCount = 1;
                    badg.setVisibility(View.VISIBLE);
                    judgeCount();
                }

            } else if ("5".equals(type)) {//系统通知
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(0);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                boolean isAllRead = (boolean) event.getObj2();
                if (isAllRead) {
                    systemNotifyCount = 0;
                    badg.setVisibility(View.GONE);
                    judgeCount();
                } else {
                    systemNotifyCount = 1;
                    badg.setVisibility(View.VISIBLE);
                    judgeCount();
                }

            } else if ("privateChat".equals(type)) {

            }
        } else if (eventCode == CommunityVoiceEvent.SET_ALL_NOTIFY_READ) {
            String type = (String) event.getObj();
            LogUtils.logi("type =" + type);
            if ("0".equals(type)) {
                commentMeCount = 0;
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(2);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                badg.setVisibility(View.GONE);
                judgeCount();
            } else if ("1".equals(type)) {
                likeMeCount = 0;

                TabLayout.Tab tabAt = mTabsLayout.getTabAt(1);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                badg.setVisibility(View.GONE);
                judgeCount();
            } else if (PRIVATE_CHAT.equals(type)) {


            } else if ("3".equals(type)) {
                dynamicInfoAtMeCount = 0;
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(3);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                badg.setVisibility(View.GONE);
                judgeCount();

            } else if ("4".equals(type)) {
                commentAtCount = 0;
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(4);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                badg.setVisibility(View.GONE);
                judgeCount();

            } else if ("5".equals(type)) {//系统通知
                systemNotifyCount = 0;
                TabLayout.Tab tabAt = mTabsLayout.getTabAt(0);
                ImageView badg = (ImageView) tabAt.getCustomView().findViewById(R.id.tv_tab_badge);
                badg.setVisibility(View.GONE);
                judgeCount();

            }
        } else if (eventCode == 1026) {
            LogUtils.logi("新未读");

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
