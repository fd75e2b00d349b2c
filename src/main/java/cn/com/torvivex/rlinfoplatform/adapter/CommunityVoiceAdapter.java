/*
 * Pager adapter that creates one dynamic-list fragment per tab, configured with the tab's
 * SearchType and titled with its Name. setTagDate replaces the tabs and rebuilds the pages.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.fragment.AccentDynamicListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态的分页：每个标签（UserLoginBean.TabBean）一页动态列表，按标签的SearchType查询
 */
public class CommunityVoiceAdapter extends FragmentStatePagerAdapter {

    /**
     * The adapter keeps its own list; setTagDate copies entries into it, and a null argument
     * leaves zero pages.
     */
    private List<UserLoginBean.TabBean> mTabs = new ArrayList<>();

    public CommunityVoiceAdapter(FragmentManager fm, List<UserLoginBean.TabBean> tabs) {
        super(fm);
        setTagDate(tabs);
    }

    /**
     * 替换全部标签，页面按新标签重新创建
     */
    public void setTagDate(List<UserLoginBean.TabBean> tabs) {
        mTabs.clear();
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        AccentDynamicListFragment fragment = AccentDynamicListFragment.newInstance(true, AccentDynamicListFragment.DYNAMIC_LIST);
        // SearchType is set right after the fragment is created, before the pager attaches it.
        fragment.setTagInfo(mTabs.get(position).SearchType);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged,
        // so the pages follow new tabs even when the count stays the same.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).Name;
    }
}
