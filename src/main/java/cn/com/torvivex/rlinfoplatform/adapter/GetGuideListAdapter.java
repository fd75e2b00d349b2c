/*
 * Turns a list of work types into one pager page each. The entry whose code is "Other" gets a
 * web-view page, and every other entry gets a guide-list fragment keyed by its ID. setData
 * rebuilds the fragment list and raises an id base, so the pager treats rebuilt pages as new
 * instead of reusing cached fragments at the same position. getItemPosition reports fragments that
 * are no longer in the list as gone, so the pager removes them after notifyDataSetChanged.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.torvivex.rlinfoplatform.beans.DoWorkTypeBean;
import cn.com.torvivex.rlinfoplatform.beans.SubscribeBean;
import cn.com.torvivex.rlinfoplatform.fragment.GetGuideListFragment;
import cn.com.torvivex.rlinfoplatform.fragment.WebViewFragment;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;

import java.util.ArrayList;
import java.util.List;

public class GetGuideListAdapter extends FragmentPagerAdapter {

    private SubscribeBean mSubscribe;
    private List<DoWorkTypeBean> mData = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<Integer> tabs = new ArrayList<>();
    private long mBaseId = 0;

    public GetGuideListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<DoWorkTypeBean> lstDoWorkType) {
        mData = lstDoWorkType;
        // The base moves up by the old page count, so ids after a reload never collide with
        // earlier ones. With 3 old pages, the base goes from 0 to 3, and new page 0 gets id 3
        // instead of 0.
        mBaseId += fragments.size();
        fragments.clear();
        for (DoWorkTypeBean doWorkTypeBean : mData) {
            if ("Other".equals(doWorkTypeBean.getCode())) {
                String url = RequestApi.MODULE_URL.concat("OtherAffairsDealView");
                fragments.add(WebViewFragment.newInstance(url));
            } else {
                fragments.add(new GetGuideListFragment(doWorkTypeBean.getID()));
            }
        }
        notifyDataSetChanged();
    }


    public String getCode(int position){
        return mData.get(position).getCode();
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
    public long getItemId(int position) {
        // FragmentPagerAdapter looks up existing fragments by this id, so a changed base forces
        // getItem to supply fresh fragments.
        return mBaseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when no work types are loaded, instead of indexing into an empty
        // list.
        return mData.size() == 0 ? "" : mData.get(position).getName();
    }
}
