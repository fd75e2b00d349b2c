/*
 * Builds search-result pages from a list of type names. Each "User" adds a member page, and each
 * "Dynamic" adds a dynamic list page set up from the constructor flags. "Goods" and unknown names
 * add nothing. A page and its title are appended together, so one index serves getItem and
 * getPageTitle. search() finds each page by its title and forwards the query to it, so it reaches
 * only types that produced a page.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.fragment.AccentDynamicListFragment;
import cn.com.torvivex.rlinfoplatform.fragment.GroupMemberFragment;

import java.util.ArrayList;
import java.util.List;

public class VoiceSearchResultAdapter extends FragmentStatePagerAdapter {

    /**
     * Type names as passed in. search() checks them again to decide which pages to query.
     */
    private List<String> mSearchType;
    /**
     * A non-empty value tags the dynamic page with "3" and is forwarded to its search.
     */
    private String mSearchMineId = "";
    private boolean mIsJustShowDynamicList;
    private boolean mIsJustSearchTopic = false;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String > titleNames = new ArrayList();

    public VoiceSearchResultAdapter(FragmentManager fm, List<String> searchType, String searchMineId, boolean isJustShowDynamicList,
                                    boolean isJustSearchTopic) {
        super(fm);
        mSearchType = searchType;
        mSearchMineId = searchMineId;
        mIsJustShowDynamicList = isJustShowDynamicList;
        mIsJustSearchTopic = isJustSearchTopic;
        // Pages follow the order of the list. For example, ["Dynamic", "User"] gives page 0 "动态"
        // and page 1 "用户". A repeated type adds a second page of that kind.
        for (String type :mSearchType) {
            setSearchType(type);
        }
    }

    /**
     * Each branch that creates a fragment also adds its title, so fragments and titleNames keep
     * the same length.
     */
    private void setSearchType(String type) {
        switch (type) {
            case "User":
                fragments.add(new GroupMemberFragment());
                titleNames.add("用户");
                break;
            case "Dynamic":
                AccentDynamicListFragment accentDynamicListFragment;
                if (mIsJustShowDynamicList) {
                    accentDynamicListFragment = new AccentDynamicListFragment();
                } else {
                    // The mode is read from MyConfig.accentGroupData, which must be non-null here.
                    // Group type "3" picks DYNAMIC_LIST, and any other type picks GROUP_CHAT_LIST.
                    accentDynamicListFragment = AccentDynamicListFragment.newInstance(false,
                            "3".equals(MyConfig.accentGroupData.getGroupType()) ? AccentDynamicListFragment.DYNAMIC_LIST : AccentDynamicListFragment.GROUP_CHAT_LIST);
                }
                // TextUtils.isEmpty treats null as empty, so a null id also skips the tag.
                if (!TextUtils.isEmpty(mSearchMineId)) {
                    accentDynamicListFragment.setTagInfo("3");
                }
                accentDynamicListFragment.setCanAdvancedSearch(true);
                if (mIsJustSearchTopic) {
                    accentDynamicListFragment.isJustSearchTopic();
                }
                fragments.add(accentDynamicListFragment);
                titleNames.add("动态");
                break;
            // "Goods" is accepted but creates no page and no title.
            case "Goods":
                break;
            default:
                break;
        }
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
        return titleNames.get(position);
    }

    /**
     * Sends searchContent to the user page, and searchContent with mTagID and mSearchMineId to the
     * dynamic page. If a type was listed twice, indexOf finds only the first matching page.
     */
    public void search(String searchContent, String mTagID) {
        GroupMemberFragment groupMemberFragment;
        // The fragment is looked up by its page title, since titleNames stays in step with
        // fragments while types that add no page are skipped.
        if (mSearchType.contains("User")) {
            int i = titleNames.indexOf("用户");
            groupMemberFragment = (GroupMemberFragment) fragments.get(i);
            groupMemberFragment.searchList(searchContent);
        }
        // Same lookup as for "User", by the page title.
        if (mSearchType.contains("Dynamic")) {
            int i = titleNames.indexOf("动态");
            AccentDynamicListFragment dynamicListFragment = (AccentDynamicListFragment) fragments.get(i);
            dynamicListFragment.searchList(searchContent, mTagID, mSearchMineId);
        }
        if(mSearchType.contains("Goods")){

        }
    }

}
