/*
 * Hosts a two-tab pager under a toolbar whose right-hand submit item is visible only on the second
 * tab. Tapping submit posts TrainingStudyEvent 1002 on EventBus. A TrainingStudyEvent 1001 hides
 * the item and sets mIsHintBtn, so later visits to the second tab no longer show it. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. It also receives its own 1002
 * posts, and onEvent acts only on 1001.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.TrainingStudyEvent;
import cn.com.torvivex.rlinfoplatform.fragment.MemberStudyFragment;
import cn.com.torvivex.rlinfoplatform.fragment.TrainingInfoListFragment;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 事项界面
 */
public class TrainingStudyActivity extends BaseAppCompatActivity {
    @BindView(R.id.tl_training_tabs)
    TabLayout mTabs;
    @BindView(R.id.vp_training_content)
    ViewPager mContent;

    TrainingPageAdapter mPageAdapter;

    /**
     * Set by event 1001; once it is true, the submit item stays hidden for the rest of this
     * activity's life.
     */
    private boolean mIsHintBtn = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_study);
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        initToolbar("事项");
        setRightImgAndText(R.mipmap.submit_icon, "提交");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EventBus.getDefault().post(new TrainingStudyEvent(1002));
            }
        });
        // Hidden at start because the pager opens on the first tab; the page listener reveals it.
        mRightLayout.setVisibility(View.GONE);
        mPageAdapter = new TrainingPageAdapter(getSupportFragmentManager());
        mContent.setAdapter(mPageAdapter);
        // A limit of 3 is more than the two pages, so neither fragment is torn down when switching
        // tabs.
        mContent.setOffscreenPageLimit(3);
        mContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 1 is the second tab. The item shows there unless event 1001 already hid
                // it, and leaving the tab hides it again.
                if(position == 1) {
                    if(!mIsHintBtn && mRightLayout.getVisibility() == View.GONE) {
                        mRightLayout.setVisibility(View.VISIBLE);
                    }
                } else if(mRightLayout.getVisibility() == View.VISIBLE){
                    mRightLayout.setVisibility(View.GONE);
                }

            }
        });

        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        // Runs after the adapter is set, so the tabs take their titles from getPageTitle.
        mTabs.setupWithViewPager(mContent);
    }

    /**
     * Both fragment instances are built once in the constructor, so getItem returns the same
     * object for a position on every call.
     */
    public class TrainingPageAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles are indexed by the same position as the fragments, so both must keep two entries
         * in matching order.
         */
        private String[] titleNames = new String[]{"学习", "考考你"};
        private List<Fragment> fragments = new ArrayList<>();

        public TrainingPageAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new TrainingInfoListFragment());
            fragments.add(new MemberStudyFragment());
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

    @Subscribe
    public void onEvent(TrainingStudyEvent event) {
        int eventCode = event.getEventCode();
        // Only 1001 is handled; the 1002 this activity posts itself is ignored here.
        if(1001 == eventCode){
            mRightLayout.setVisibility(View.GONE);
            mIsHintBtn = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
