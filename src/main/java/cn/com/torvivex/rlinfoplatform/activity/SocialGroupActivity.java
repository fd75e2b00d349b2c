/*
 * Shows a group's posts as tabs and lets the user write replies that can mention group members.
 * The group comes from the "groupId" and "name" extras, or from MyConfig.accentGroupData when no
 * ID is given. The tab pager starts with the logged-in user's tabs, and getDynamicInfoTab then
 * replaces them with the group's own tab list. The activity listens on EventBus from onCreate to
 * onDestroy: a new-post event for this group reloads the tabs, and a member-selection event
 * started from this class puts a mention into the reply box.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.CommunityVoiceAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社交组织
 */

public class SocialGroupActivity extends BaseCommunityReplyActivity {

    @BindView(R.id.vp_voice_content)
    ViewPager mContent;
    @BindView(R.id.tv_toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.tl_voice_tabs)
    TabLayout mTabs;

    private CommunityVoiceAdapter mVoiceAdapter;
    private String mGroupName;
    /**
     * Group whose tabs are loaded and whose members can be mentioned.
     */
    private String mGroupID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_social_group);

        mGroupID = getIntent().getStringExtra("groupId");
        mGroupName = getIntent().getStringExtra("name");

        // The fallback runs only for a missing or empty ID, and the name comes from the same
        // source so the two stay matched.
        if (TextUtils.isEmpty(mGroupID)) {
            mGroupID = MyConfig.accentGroupData.getGroupID();
            mGroupName = MyConfig.accentGroupData.getGroupName();
        }

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        getDynamicInfoTab();
    }

    private void initViews() {

        initToolbar(mGroupName);
        setRightImgAndText(R.mipmap.add_cross_black,"添加");
        // Tabs from the login data are shown until the group's tab request succeeds.
        mVoiceAdapter = new CommunityVoiceAdapter(getSupportFragmentManager(), MyConfig.userLogin.Tab);
        mContent.setAdapter(mVoiceAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        mContent.setOffscreenPageLimit(3);
        mTabs.setupWithViewPager(mContent);
        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        addSubmitBtnWatcher();
        // Typing the mention character opens the member list. The class name passed as "type" is
        // the value the SELECT_GROUP_MEMBER case compares with its event source.
        mReplyContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                LogUtils.logi("onMentionCharacterInput");
                Intent intent = new Intent(SocialGroupActivity.this, GroupMemberActivity.class);
                intent.putExtra("groupId", mGroupID);
                intent.putExtra("type", SocialGroupActivity.this.getClass().getName());
                startActivity(intent);
            }
        });
    }

    private void getDynamicInfoTab() {
        // Example: group ID "42" gives "?groupID=42".
        String mParmas = String.format("?groupID=%s", mGroupID);

        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetDynamicInfoTab").concat(mParmas);
        LogUtils.logi("path = " + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // A response with IsSuccess false leaves the current tabs unchanged.
                if (jsonCommonBean.IsSuccess) {
                    // ReturnData holds a JSON array in text form, parsed here into tab beans.
                    List<UserLoginBean.TabBean> tabBean = JSONObject.parseArray(jsonCommonBean.ReturnData,
                            UserLoginBean.TabBean.class);
                    mVoiceAdapter.setTagDate(tabBean);
                }
            }
        });
    }

    @OnClick(R.id.toolbar_right_layout)
    void addDynamic() {
        Intent intent = new Intent(this, AccentAddDynamicActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewDynamic(CommunityVoiceEvent event) {

        // In a 1001 event, the IMInfoBean message holds DynamicListBean JSON. Tabs reload only
        // when its group ID equals this screen's group ID.
        switch (event.getEventCode()) {
            case CommunityVoiceEvent.ADD_NEW_DYNAMIC:
                IMInfoBean imInfoBean = (IMInfoBean) event.getObj();
                LogUtils.logi("dynamicListBean =" + imInfoBean.toString());
                DynamicListBean dynamicListBean = JSONObject.parseObject(imInfoBean.getMessage(), DynamicListBean.class);
                String groupID = dynamicListBean.getGroupID();
                if (mGroupID.equals(groupID)) {
                    //同一界面
                    getDynamicInfoTab();
                }
                break;

            case CommunityVoiceEvent.SELECT_GROUP_MEMBER:

                String eventSource = event.getEventSource();
                LogUtils.logi("eventSource =" + eventSource);
                // Only events whose source equals this class name are handled, so selections made
                // for other screens are ignored.
                if (getClass().getName().equals(eventSource)) {
                    GroupMemberBean item = (GroupMemberBean) event.getObj();
                    LogUtils.logi("item =" + item.toString());
                    // The trailing space separates the mention from whatever the user types next.
                    mReplyContent.mentionUser(item.getMineID(), item.getRealName() + " ");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}
