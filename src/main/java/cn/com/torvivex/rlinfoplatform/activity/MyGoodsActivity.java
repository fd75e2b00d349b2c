/*
 * Shows two swipeable tabbed pages: the first is filled by IssueMyGoodsFragment and the second by
 * AuditMyGoodsFragment, each labelled from a title array of the same order.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseReplyActivity;
import cn.com.torvivex.rlinfoplatform.fragment.AuditMyGoodsFragment;
import cn.com.torvivex.rlinfoplatform.fragment.IssueMyGoodsFragment;

/**
 * 我的商品：已发布（IssueMyGoodsFragment）和审核中（AuditMyGoodsFragment）两个列表，
 * 已发布列表的评论输入框由本页提供
 */
public class MyGoodsActivity extends BaseReplyActivity {

    private final String[] mTitles = {"已发布", "审核中"};
    /**
     * The two arrays are index-aligned: page i shows mFragments[i] under the label mTitles[i].
     * Adding a page means extending both arrays. Both fragment instances are created once,
     * together with the activity.
     */
    private final Fragment[] mFragments = {new IssueMyGoodsFragment(), new AuditMyGoodsFragment()};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods);
        initToolbar("我的商品");
        ViewPager pager = (ViewPager) findViewById(R.id.vp_myGoods_content);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment stored
        // for that position. After that, the stored fragment is reused.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_myGoods_tabs)).setupWithViewPager(pager);
    }
}
