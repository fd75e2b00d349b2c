/*
 * Hosts the work-guide list fragment under a toolbar whose title comes from the INTENT_TITLE
 * extra.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.fragment.WorkGuideListFragment;

/**
 * 办事指南：承载按类别分页的事项列表（WorkGuideListFragment）
 */
public class WorkGuideActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_guide);
        initToolbar(getIntent().getStringExtra(MyConfig.INTENT_TITLE));
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_workGuide_content, new WorkGuideListFragment()).commit();
        }
    }
}
