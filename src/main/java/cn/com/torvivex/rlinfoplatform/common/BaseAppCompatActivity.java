/*
 * Abstract activity base that adds a shared toolbar on top of BaseActivity. initToolbar looks up
 * the toolbar views by id, sets the title and makes the back area finish the activity. The setters
 * then show and fill the right-hand image, the text and two icon-plus-text slots. The two reset
 * methods hide those slots again and remove the container click listeners. Each setter checks for
 * null views, so calls made before initToolbar, or with a layout missing that view, do nothing.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;

public abstract class BaseAppCompatActivity extends BaseActivity {

    protected LinearLayout mLeftLayout;
    protected ImageView mRightImg;
    protected TextView mRightText;
    protected FrameLayout mRightLayout;
    protected LinearLayout mRightLayout2;

    //toolbar 右边的小图标
    protected ImageView mRightSmallIcon;

    //toolbar 右边的小图标文字
    protected TextView mRightSmallText;

    //toolbar 右边的小图标,第2个
    protected ImageView mRightSmallIcon2;

    //toolbar 右边的小图标文字，第2个
    protected TextView mRightSmallText2;
    protected TextView mToolbarTitle;


    /**
     * Must be called after setContentView with a layout that contains these ids. The title and
     * back views are used without a null check, so a layout lacking tv_toolbarTitle or
     * fl_toolbar_back throws a NullPointerException. The other views may be absent.
     */
    protected void initToolbar(String toolbarTitle) {
        mToolbarTitle = (TextView) findViewById(R.id.tv_toolbarTitle);
        mLeftLayout = (LinearLayout) findViewById(R.id.fl_toolbar_back);
        mRightText = (TextView) findViewById(R.id.toolbar_right_text);
        mRightImg = (ImageView) findViewById(R.id.toolbar_right_img);
        mRightSmallIcon = (ImageView) findViewById(R.id.toolbar_right_smallIcon);
        mRightSmallText = (TextView) findViewById(R.id.toolbar_right_smallText);
        mRightLayout = (FrameLayout) findViewById(R.id.toolbar_right_layout);
        mRightLayout2 = (LinearLayout) findViewById(R.id.toolbar_right_layout2);
        mRightSmallIcon2 = (ImageView) findViewById(R.id.toolbar_right_smallIcon2);
        mRightSmallText2 = (TextView) findViewById(R.id.toolbar_right_smallText2);
        mToolbarTitle.setText(toolbarTitle);
        // The back area closes the current activity through NoDoubleClickListener's
        // onNoDoubleClick callback.
        mLeftLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing until initToolbar has found the title view.
     */
    public void setToolBarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    /**
     * Only makes the image visible and sets it. No method here hides it again.
     */
    public void setRightImg(int resID) {
        if (mRightImg != null) {
            mRightImg.setVisibility(View.VISIBLE);
            mRightImg.setImageResource(resID);
        }
    }

    public void setRightText(String text) {
        if (mRightText != null) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(text);
        }
    }

    /**
     * The int overload treats its argument as a string resource id, not as text.
     */
    public void setRightText(int resID) {
        if (mRightText != null) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(resID);
        }
    }

    /**
     * 获取toolbar右边的图标控件，可以设置按钮点击监听
     */
    public FrameLayout getRightImgView() {

        // Callers attach their own click listener to this container, and resetRightButtom clears
        // it. Returns null before initToolbar.
        return mRightLayout;
    }

    /**
     * 获取toolbar右边的图标控件，可以设置按钮点击监听
     */
    public LinearLayout getRightImgView2() {

        // Container for the second icon slot. resetRightButtom2 clears any listener set on it.
        return mRightLayout2;
    }

    /**
     * Both the icon and its label must exist, otherwise neither is shown.
     */
    public void setRightImgAndText(int resID, String text) {
        if (mRightSmallIcon != null && mRightSmallText != null) {
            mRightSmallIcon.setVisibility(View.VISIBLE);
            mRightSmallIcon.setImageResource(resID);
            mRightSmallText.setVisibility(View.VISIBLE);
            mRightSmallText.setText(text);
        }
    }

    public void setRightImgAndText2(int resID, String text) {
        if (mRightSmallIcon2 != null && mRightSmallText2 != null) {
            mRightSmallIcon2.setVisibility(View.VISIBLE);
            mRightSmallIcon2.setImageResource(resID);
            mRightSmallText2.setVisibility(View.VISIBLE);
            mRightSmallText2.setText(text);
        }
    }

    /**
     * Undoes setRightImgAndText. GONE removes the views from layout, the drawable and text are
     * cleared, and the click listener on mRightLayout is removed so a stale action cannot fire.
     */
    public void resetRightButtom() {
        if (mRightSmallIcon != null && mRightSmallText != null) {
            mRightSmallIcon.setVisibility(View.GONE);
            mRightSmallIcon.setImageDrawable(null);
            mRightSmallText.setVisibility(View.GONE);
            mRightSmallText.setText("");
        }
        if (mRightLayout != null) {
            mRightLayout.setOnClickListener(null);
        }
    }

    /**
     * The same reset for the second icon slot and mRightLayout2.
     */
    public void resetRightButtom2() {
        if (mRightSmallIcon2 != null && mRightSmallText2 != null) {
            mRightSmallIcon2.setVisibility(View.GONE);
            mRightSmallIcon2.setImageDrawable(null);
            mRightSmallText2.setVisibility(View.GONE);
            mRightSmallText2.setText("");
        }
        if (mRightLayout2 != null) {
            mRightLayout2.setOnClickListener(null);
        }
    }
}
