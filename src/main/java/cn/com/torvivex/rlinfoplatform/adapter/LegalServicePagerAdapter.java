/*
 * Builds one pager page per InfoTypeBean in mTypes, titled by its getTitle. getItem makes a new
 * fragment on every call. The type whose code is COUNSEL_CODE gets the counsel fragment only when
 * isShowData is set; every other type gets a list fragment for its code.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.torvivex.rlinfoplatform.beans.InfoTypeBean;
import cn.com.torvivex.rlinfoplatform.fragment.LegalCounselFragment_;
import cn.com.torvivex.rlinfoplatform.fragment.LegalServiceListFragment;

import java.util.List;

/**
 * 法律服务（心理咨询、群防共治）的分类页：每个分类一页。isShowData 为 true 时，代码为
 * LegalCounsel 的分类显示法律顾问页（参数 moduleType），其余分类显示该类型的信息列表
 */
public class LegalServicePagerAdapter extends FragmentStatePagerAdapter {

    public static final String COUNSEL_CODE = "LegalCounsel";

    private List<InfoTypeBean> mTypes;
    private boolean isShowData;
    private String mModuleType;

    public LegalServicePagerAdapter(FragmentManager fm, List<InfoTypeBean> types, boolean isShowData, String moduleType) {
        super(fm);
        mTypes = types;
        this.isShowData = isShowData;
        mModuleType = moduleType;
    }

    @Override
    public Fragment getItem(int position) {
        String code = mTypes.get(position).getCode();
        // When isShowData is false, even the LegalCounsel type falls through to the list fragment.
        if (isShowData && COUNSEL_CODE.equals(code)) {
            return LegalCounselFragment_.builder().arg("moduleType", mModuleType).build();
        }
        return new LegalServiceListFragment(code);
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypes.get(position).getTitle();
    }
}
