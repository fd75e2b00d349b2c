/*
 * Binds views from a main-page layout into a MainPageFragment's fields and routes their clicks to
 * the fragment, then undoes both on unbind. The constructor looks up each view by id under the
 * given source view and stores it in the matching fragment field, casting it to the field's
 * declared type. Seven clickable views get DebouncingOnClickListener callbacks that forward to
 * fragment methods, and those views are also kept here so unbind can detach their listeners.
 * unbind must run at most once: it clears the target first, and a second call throws.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class MainPageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; set to null by unbind, which marks the bindings as cleared.
   */
  private MainPageFragment target;

  /**
   * Views that carry click listeners are held here rather than read back from the fragment,
   * because three of them (scan, toolbar scan, login) have no fragment field at all.
   */
  private View rightLayoutView;
  private View addBtnView;
  private View floatDeptView;
  private View addListBtnView;
  private View scanQRcodeView;
  private View toolbarScanView;
  private View loginBtnView;

  @UiThread
  public MainPageFragment_ViewBinding(final MainPageFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_main, "field 'mScrollView'", NestedScrollView.class);
    target.mMainPageLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_layout, "field 'mMainPageLayout'", LinearLayout.class);
    target.mPageLayout = Utils.findRequiredViewAsType(source, R.id.rl_main_pageLayout, "field 'mPageLayout'", RelativeLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mPager'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_point_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mFrameModuleLayout = Utils.findRequiredViewAsType(source, R.id.fl_main_module, "field 'mFrameModuleLayout'", FrameLayout.class);
    target.mModuleLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_module, "field 'mModuleLayout'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_main_list, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mMainPageList = Utils.findRequiredViewAsType(source, R.id.rv_main_list, "field 'mMainPageList'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar_layout, "field 'mToolbar'", LinearLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    // A single lookup serves both the field and the click method, so the description names both
    // and a missing-view error points at each use.
    View view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "field 'mRightLayout' and method 'toolbarSelectDept'");
    // castView checks that the view found under this id is a FrameLayout before it is assigned to
    // the field.
    target.mRightLayout = Utils.castView(view, R.id.toolbar_right_layout, "field 'mRightLayout'", FrameLayout.class);
    rightLayoutView = view;
    // Each anonymous listener captures the final target parameter, so the fragment stays reachable
    // from this view until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener calls doClick only for clicks it does not drop as too close to
        // a previous click, so toolbarSelectDept is not run twice by a quick double tap.
        target.toolbarSelectDept();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout2, "field 'mAddBtn' and method 'showAddList'");
    target.mAddBtn = Utils.castView(view, R.id.toolbar_right_layout2, "field 'mAddBtn'", FrameLayout.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddList();
      }
    });
    target.mToolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallIcon, "field 'mToolbarIcon'", ImageView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.toolbar_right_smallText, "field 'mLocation'", TextView.class);
    target.mFloatLocation = Utils.findRequiredViewAsType(source, R.id.tv_main_dept, "field 'mFloatLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_main_dept, "field 'mFloatDept' and method 'selectDept'");
    target.mFloatDept = Utils.castView(view, R.id.fl_main_dept, "field 'mFloatDept'", FrameLayout.class);
    floatDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDept();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_addBtn, "field 'mAddListBtn' and method 'showPop'");
    target.mAddListBtn = Utils.castView(view, R.id.tv_main_addBtn, "field 'mAddListBtn'", TextView.class);
    addListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPop();
      }
    });
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.tv_main_appName, "field 'mAppName'", TextView.class);
    // Looked up without a type cast, so the field receives the view as a plain View.
    target.mPlaceholder = Utils.findRequiredView(source, R.id.v_main_placeholder, "field 'mPlaceholder'");
    target.mLoginHint = Utils.findRequiredViewAsType(source, R.id.ll_mainPage_loginHint, "field 'mLoginHint'", LinearLayout.class);
    // Bound only for its click method; the view is reachable afterwards only through
    // scanQRcodeView.
    view = Utils.findRequiredView(source, R.id.tv_main_scanQRcode, "method 'scanQRcode'");
    scanQRcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanQRcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_scan, "method 'toolbarScanQRcode'");
    toolbarScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolbarScanQRcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mainPage_loginBtn, "method 'login'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });

    // The dimension is read once at bind time from the source view's context.
    // getDimensionPixelSize converts it to whole pixels, so if the resource is 20dp, a display
    // density of 2.0 gives 40.
    Context context = source.getContext();
    target.m20dp = context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp);
  }

  /**
   * CallSuper means an override of unbind must still call this method, or the views and listeners
   * below stay attached to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainPageFragment target = this.target;
    // A second unbind, or one after the target was cleared, fails here rather than calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so later calls take the exception path above.
    this.target = null;

    // m20dp is an int and is left as it is; only the view references are dropped.
    target.mScrollView = null;
    target.mMainPageLayout = null;
    target.mPageLayout = null;
    target.mPager = null;
    target.mRadioGroup = null;
    target.mFrameModuleLayout = null;
    target.mModuleLayout = null;
    target.mRefreshLayout = null;
    target.mMainPageList = null;
    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mRightLayout = null;
    target.mAddBtn = null;
    target.mToolbarIcon = null;
    target.mLocation = null;
    target.mFloatLocation = null;
    target.mFloatDept = null;
    target.mAddListBtn = null;
    target.mAppName = null;
    target.mPlaceholder = null;
    target.mLoginHint = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // captured target, and nulling the field drops this binding's own reference to the view.
    rightLayoutView.setOnClickListener(null);
    rightLayoutView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    floatDeptView.setOnClickListener(null);
    floatDeptView = null;
    addListBtnView.setOnClickListener(null);
    addListBtnView = null;
    scanQRcodeView.setOnClickListener(null);
    scanQRcodeView = null;
    toolbarScanView.setOnClickListener(null);
    toolbarScanView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
