/*
 * Turns a menu list into subscribed tabs of a pager. setDyamicMenu appends a title and a page for
 * each qualifying entry, then notifies the pager. setSubscribe clears both lists before rebuilding
 * from a new menu. tabs and fragments grow in step, so one index serves getItem and getPageTitle.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.torvivex.rlinfoplatform.beans.InfoDyamicMenuBean;
import cn.com.torvivex.rlinfoplatform.fragment.GroupTopicfragment;
import cn.com.torvivex.rlinfoplatform.fragment.InfoDyamicfragment;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WantToKnowAdapter extends FragmentPagerAdapter {

    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public WantToKnowAdapter(FragmentManager fm, List<InfoDyamicMenuBean> infoDyamicMenu) {
        super(fm);
        setDyamicMenu(infoDyamicMenu);
    }

    /**
     * Without the clears, a second call would append the new tabs after the old ones.
     */
    public void setSubscribe(List<InfoDyamicMenuBean> infoDyamicMenu) {
        fragments.clear();
        tabs.clear();
        setDyamicMenu(infoDyamicMenu);
        LogUtils.logi("fragments4 =" + fragments + "  size =" + fragments.size());
    }

    /**
     * Calling this directly appends to the current lists without clearing them. Example: entries
     * {subscribed 1, type 0}, {subscribed 0, type 1} and {subscribed 1, type 2} yield a single
     * InfoDyamicfragment tab.
     */
    public void setDyamicMenu(List<InfoDyamicMenuBean> infoDyamicMenu) {
        for (InfoDyamicMenuBean infoDyamicMenuBean : infoDyamicMenu) {
            // Only entries with isSubscribe == 1 are shown. Type 0 builds an InfoDyamicfragment
            // and type 1 a GroupTopicfragment. Any other type adds neither a title nor a page, and
            // getCount follows fragments.
            if (infoDyamicMenuBean.getIsSubscribe() == 1) {
                String name = infoDyamicMenuBean.getName();
                if (infoDyamicMenuBean.getType() == 0) {
                    tabs.add(name);
                    fragments.add(InfoDyamicfragment.newInstance(infoDyamicMenuBean.getCode(), name));
                } else if (infoDyamicMenuBean.getType() == 1) {
                    tabs.add(name);
                    fragments.add(GroupTopicfragment.newInstance(infoDyamicMenuBean.getCode(), name));
                }
            }
        }
        // This also runs from the constructor, before any pager has attached the adapter.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        super.getItemPosition(object);
        // POSITION_UNCHANGED tells the pager not to remove or move pages it already holds after
        // notifyDataSetChanged. The super result is discarded.
        return POSITION_UNCHANGED;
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
        super.getPageTitle(position);
        return tabs.get(position);
    }
}
