/*
 * Feeds a ViewPager five MatterListFragment pages, each built with its own status code string and
 * the caller's isShowGroupName flag. Each page's tab title is the titleNames entry at the same
 * index.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.torvivex.rlinfoplatform.fragment.MatterListFragment;

import java.util.ArrayList;
import java.util.List;

public class MatterListPageAdapter extends FragmentStatePagerAdapter {

    /**
     * These titles must stay in the same order and count as the fragments added in the
     * constructor, because getPageTitle indexes this array with the page position.
     */
    private String[] titleNames =new String[]{ "全部","进行中","已暂停","已结束","已归档"};

    private List<Fragment> fragments = new ArrayList<>();

    public MatterListPageAdapter(FragmentManager fm,boolean isShowGroupName) {
        super(fm);
        // All pages are created up front and held in the list for the adapter's lifetime, so
        // getItem returns these same instances each time.
        fragments.add(MatterListFragment.newInstance("-1",isShowGroupName));
        fragments.add(MatterListFragment.newInstance("0",isShowGroupName));
        fragments.add(MatterListFragment.newInstance("1",isShowGroupName));
        fragments.add(MatterListFragment.newInstance("2",isShowGroupName));
        fragments.add(MatterListFragment.newInstance("3",isShowGroupName));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleNames[position];
    }
}
