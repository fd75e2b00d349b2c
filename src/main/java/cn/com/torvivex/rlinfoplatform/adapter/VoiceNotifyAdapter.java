/*
 * Supplies a five-page pager adapter of notification lists: a system list first, then four
 * VoiceNotifyListFragment pages, each given its own type code. The constructor builds every page
 * once and keeps it in a list. getItem returns the stored instance, getCount follows that list,
 * and getPageTitle reads a fixed title array at the same position.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.torvivex.rlinfoplatform.fragment.SystemNotifyListFragment;
import cn.com.torvivex.rlinfoplatform.fragment.VoiceNotifyListFragment;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceNotifyAdapter extends FragmentStatePagerAdapter{

    private String[] mTabsTitle = { "系统", "赞我", "评论我", "@动态", "@评论"};
    /**
     * The add order fixes page positions: 0 is the system list (type "5"), then types "1", "0",
     * "3" and "4". mTabsTitle must list its titles in this same order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public VoiceNotifyAdapter(FragmentManager fm) {
        super(fm);
        VoiceNotifyListFragment dianzan = new VoiceNotifyListFragment();dianzan.setType("1");
        VoiceNotifyListFragment pinglun = new VoiceNotifyListFragment();pinglun.setType("0");
        VoiceNotifyListFragment ATDongtai = new VoiceNotifyListFragment();ATDongtai.setType("3");
        VoiceNotifyListFragment ATPinglun = new VoiceNotifyListFragment();ATPinglun.setType("4");

        SystemNotifyListFragment systemNotifyListFragment= new SystemNotifyListFragment();systemNotifyListFragment.setType("5");
        // Moving any of these adds without reordering mTabsTitle would pair a page with the wrong
        // tab title.
        fragments.add(systemNotifyListFragment);
        fragments.add(dianzan);
        fragments.add(pinglun);
        fragments.add(ATDongtai);
        fragments.add(ATPinglun);
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.logi("通知的adapter =" + fragments.get(position).toString());
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);
        // The title comes from the five-entry array, so position must stay below 5. The result of
        // the super call is discarded.
        return mTabsTitle[position];
    }


}
