package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.SearchResultActivity;
import cn.com.torvivex.rlinfoplatform.adapter.CommunityVoiceAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页第三个标签（搜索）：顶部搜索框进入搜索页，下方按登录返回的标签（MyConfig.userLogin.Tab）分页显示动态
 */
public class MainPageSearchFragment extends BaseFragment {

    @BindView(R.id.tl_search_tabs)
    TabLayout mTabs;
    @BindView(R.id.vp_search_content)
    ViewPager mContent;
    @BindView(R.id.search_et_input)
    EditText mSearchInput;
    private CommunityVoiceAdapter mVoiceAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_mainpage_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVoiceAdapter = new CommunityVoiceAdapter(getChildFragmentManager(), MyConfig.userLogin.Tab);
        mContent.setAdapter(mVoiceAdapter);
        mTabs.setupWithViewPager(mContent);
        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
    }

    /**
     * 点击搜索框：搜索动态和用户
     */
    @OnClick(R.id.search_et_input)
    void toSearchPage() {
        Intent intent = new Intent(mActivity, SearchResultActivity.class);
        ArrayList<String> types = new ArrayList<>();
        types.add("Dynamic");
        types.add("User");
        intent.putExtra("type", types);
        intent.putExtra("isJustShowDynamicList", true);
        startActivity(intent);
    }

    /**
     * 切换到本标签时（1006）按当前登录用户的标签刷新分页
     */
    @Subscribe
    public void onAppEvent(AppEvent event) {
        if (event.getEventCode() == AppEvent.REFRESH_SEARCH_PAGE && mVoiceAdapter != null) {
            mVoiceAdapter.setTagDate(MyConfig.userLogin.Tab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
