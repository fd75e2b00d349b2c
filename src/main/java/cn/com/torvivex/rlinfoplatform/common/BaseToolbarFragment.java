/*
 * Fragments with a shared title bar look up its title, right area, icon and text views from the
 * fragment's root view, and can show an icon with a label on the right.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;

/**
 * 带公共标题栏的 Fragment，initToolbar 须在视图创建后调用（onViewCreated 中）
 */
public abstract class BaseToolbarFragment extends BaseFragment {

    protected TextView mToolbarTitle;
    protected FrameLayout mRightLayout;
    //toolbar 右边的小图标
    protected ImageView mRightSmallIcon;
    //toolbar 右边的小图标文字
    protected TextView mRightSmallText;

    protected void initToolbar(String toolbarTitle) {
        // getView is null until onCreateView has returned, so calling initToolbar earlier throws
        // here.
        View view = getView();
        mToolbarTitle = (TextView) view.findViewById(R.id.tv_toolbarTitle);
        mRightLayout = (FrameLayout) view.findViewById(R.id.toolbar_right_layout);
        mRightSmallIcon = (ImageView) view.findViewById(R.id.toolbar_right_smallIcon);
        mRightSmallText = (TextView) view.findViewById(R.id.toolbar_right_smallText);
        mToolbarTitle.setText(toolbarTitle);
    }

    /**
     * 获取toolbar右边的控件，可以设置按钮点击监听
     */
    public FrameLayout getRightImgView() {
        // Null until initToolbar has run.
        return mRightLayout;
    }

    public void setRightImgAndText(int resID, String text) {
        // Does nothing if either view was missing from the layout or initToolbar has not run yet.
        if (mRightSmallIcon != null && mRightSmallText != null) {
            mRightSmallIcon.setVisibility(View.VISIBLE);
            mRightSmallIcon.setImageResource(resID);
            mRightSmallText.setVisibility(View.VISIBLE);
            mRightSmallText.setText(text);
        }
    }
}
