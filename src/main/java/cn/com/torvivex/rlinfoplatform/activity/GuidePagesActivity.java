/*
 * Shows a one-time set of full-screen guide images that the user swipes through, then clears the
 * first-launch flag and moves on to login. The pager adapter creates an ImageView for each
 * drawable in mPages when the pager asks for it, and removes it when the pager releases it. A
 * page-change listener shows the start button only on the final page. Clicking the button writes
 * the preference, starts LoginActivity and finishes this activity.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;

/**
 * 首次启动的引导页，最后一页点击"立即体验"进入登录页
 */
public class GuidePagesActivity extends AppCompatActivity {

    /**
     * Drawables in display order. The array length sets the page count and decides which index is
     * the last page, index 2 for these three.
     */
    private final int[] mPages = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
    private Button mStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_pages);
        mStart = (Button) findViewById(R.id.btn_guide_start);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide_pages);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the very ImageView it added, so an identity check is
                // enough to match a page to its key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuidePagesActivity.this);
                page.setBackgroundResource(mPages[position]);
                // Each page fills the whole pager, and the image is set as a background, so it
                // stretches to the page size.
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Reverses the addView in instantiateItem, so the container holds only the pages
                // the pager is currently keeping.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 makes the button visible. GONE rather than
                // INVISIBLE also frees its layout space on the earlier pages.
                mStart.setVisibility(position == mPages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        mStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stores false under MyConfig.IS_FIRST_LOGIN before navigating, which records that
                // the guide has been completed.
                Pref_utils.putBoolean(GuidePagesActivity.this, MyConfig.IS_FIRST_LOGIN, false);
                startActivity(new Intent(GuidePagesActivity.this, LoginActivity.class));
                // Finishing takes the guide off the back stack, so pressing Back on the login
                // screen does not return here.
                finish();
            }
        });
    }
}
