/*
 * Serves a fixed list of preview fragments to a ViewPager and lets a page be removed.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 图片预览的页面，删除后重新生成各页
 */
public class PhotoFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public PhotoFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so no page is left at a shifted index after a removal.
        return POSITION_NONE;
    }

    /**
     * Removes the entry from the same list the caller passed in, so the caller sees the removal
     * too.
     */
    public void removeData(int position) {
        mFragments.remove(position);
        notifyDataSetChanged();
    }
}
