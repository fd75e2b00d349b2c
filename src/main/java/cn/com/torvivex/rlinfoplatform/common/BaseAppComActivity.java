/*
 * Gives activities a toolbar setup step that finds the title, back, right text and right area
 * views inside a given Toolbar and makes the back area close the page.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;

/**
 * 布局中使用 support Toolbar 的页面基类。返回区、标题、右侧文字和右侧点击区域取自 Toolbar 内的
 * fl_toolbar_back、tv_toolbarTitle、toolbar_right_text、toolbar_right_layout。
 */
public abstract class BaseAppComActivity extends BaseAppCompatActivity {

    /**
     * Assigns the inherited toolbar fields. The toolbar must contain fl_toolbar_back, otherwise
     * mLeftLayout is null and setting its listener throws.
     */
    protected void initToolbar(Toolbar toolbar) {
        mToolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbarTitle);
        mLeftLayout = (LinearLayout) toolbar.findViewById(R.id.fl_toolbar_back);
        mRightText = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        mRightLayout = (FrameLayout) toolbar.findViewById(R.id.toolbar_right_layout);
        mLeftLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // finish runs from NoDoubleClickListener's onNoDoubleClick callback.
                finish();
            }
        });
    }
}
