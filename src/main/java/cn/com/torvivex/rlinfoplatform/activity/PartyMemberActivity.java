/*
 * Shows the party member's name and study points above two tab pages, articles and video study,
 * with a toolbar button that opens WantToLearnActivity. It uses AndroidAnnotations: the @Extra and
 * @ViewById fields are filled by the generated code, and init runs once the views are bound. init
 * builds the toolbar and the pages, then loads the points. EventBus registration in onCreate and
 * unregistration in onDestroy let PartyMemberEvent codes 1001 and 1004 trigger a points reload.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BasePartyMemberActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.PartyMemberEvent;
import cn.com.torvivex.rlinfoplatform.fragment.PolyvVideoFragment;
import cn.com.torvivex.rlinfoplatform.fragment.StudyAndWorkFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSON;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 党员权益：党员信息与积分，“两学一做”文章和视频学习两页，右上角进入“我要学习”。
 * 阅读得积分或答题提交后（PartyMemberEvent 1004/1001）刷新积分
 */
@EActivity(R.layout.activity_party_member)
public class PartyMemberActivity extends BasePartyMemberActivity {

    /**
     * Toolbar title taken from the "title" extra. It stays null if the caller did not supply one.
     */
    @Extra("title")
    String mTitle;
    @ViewById(R.id.tv_partyMember_info)
    TextView mMemberInfo;
    @ViewById(R.id.tl_partyMember_tabs)
    TabLayout mTabs;
    @ViewById(R.id.vp_partyMember_content)
    ViewPager mContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister call in onDestroy. Events arrive on the main
        // thread, so getMemberInfo can update views directly.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void init() {
        initToolbar(mTitle);
        setRightImgAndText(R.mipmap.toolbar_user_icon, "我要学习");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(PartyMemberActivity.this, WantToLearnActivity.class));
            }
        });
        final String[] titles = {"两学一做", "视频学习"};
        mContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is created only when the pager has none stored for the position.
                // Position 0 gets StudyAndWorkFragment and any other position gets
                // PolyvVideoFragment.
                return position == 0 ? new StudyAndWorkFragment() : new PolyvVideoFragment();
            }

            @Override
            public int getCount() {
                // The page count follows the title array, so the second title and the non-zero
                // branch of getItem must stay in step.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The indicator colour comes from ProjectDifferenceManager and is set before the tabs are
        // linked to the pager.
        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        mTabs.setupWithViewPager(mContent);
        getMemberInfo();
    }

    /**
     * 党员姓名和学习积分
     */
    private void getMemberInfo() {
        // The user ID is appended straight onto a hand-built query string.
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_MEMBER_INFO).concat("?appUserID=").concat(MyConfig.appUserID);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                // On failure the previous text stays. On success the line shows the name, four
                // spaces and the points label; a missing Integral shows as 0.
                if (commonBean.IsSuccess && commonBean.ReturnData != null) {
                    mMemberInfo.setText(commonBean.ReturnData.getString("Name")
                            + "    学习积分：" + commonBean.ReturnData.getIntValue("Integral"));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPartyMemberEvent(PartyMemberEvent event) {
        // Only codes 1001 and 1004 reload the points. Any other code is ignored.
        if (event.getEventCode() == 1001 || event.getEventCode() == 1004) {
            getMemberInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
