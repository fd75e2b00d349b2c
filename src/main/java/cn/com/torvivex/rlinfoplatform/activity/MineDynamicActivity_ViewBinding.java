/*
 * Binds the views of the user dynamic page to the fields of MineDynamicActivity and routes taps on
 * three of them to its onAttention, onFinish and search methods. The super constructor binds the
 * inherited base-class views first, from the same root view. unbind reverses this: it nulls the
 * fields, removes the three click listeners, then lets the base class clear its own bindings. A
 * second unbind call throws.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity_ViewBinding;

public class MineDynamicActivity_ViewBinding extends BaseCommunityReplyActivity_ViewBinding {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as already cleared.
   */
  private MineDynamicActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewAttention;

  private View viewFinish;

  private View viewSearch;

  @UiThread
  public MineDynamicActivity_ViewBinding(MineDynamicActivity target) {
    // With no root given, ids are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineDynamicActivity_ViewBinding(final MineDynamicActivity target, View source) {
    // Base-class fields are bound before this class's fields, and unbind clears them in the
    // reverse order.
    super(target, source);

    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_userDynamic_countLayout, "field 'mCountLayout'", LinearLayout.class);
    target.mBeAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_beAttentionCount, "field 'mBeAttentionCount'", TextView.class);
    target.mAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_attentionCount, "field 'mAttentionCount'", TextView.class);
    target.mDynamicInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_dynamicInfoCount, "field 'mDynamicInfoCount'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, and the quoted text goes into
    // that error message; this view is both stored in a field and given a click handler.
    view = Utils.findRequiredView(source, R.id.ll_userDynamic_attention, "field 'mAttentionBtn' and method 'onAttention'");
    target.mAttentionBtn = Utils.castView(view, R.id.ll_userDynamic_attention, "field 'mAttentionBtn'", LinearLayout.class);
    viewAttention = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a quick double tap calls onAttention once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttention();
      }
    });
    target.mAttentionImg = Utils.findRequiredViewAsType(source, R.id.iv_userDynamic_attention, "field 'mAttentionImg'", ImageView.class);
    target.mAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_attention, "field 'mAttentionText'", TextView.class);
    target.mDynamicList = Utils.findRequiredViewAsType(source, R.id.rv_userDynamic_list, "field 'mDynamicList'", RecyclerView.class);
    // The back button has no field on the activity, only a click method, so just the view
    // reference is kept here.
    view = Utils.findRequiredView(source, R.id.fl_toolbar_back, "method 'onFinish'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "method 'search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    MineDynamicActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mCountLayout = null;
    target.mBeAttentionCount = null;
    target.mAttentionCount = null;
    target.mDynamicInfoCount = null;
    target.mAttentionBtn = null;
    target.mAttentionImg = null;
    target.mAttentionText = null;
    target.mDynamicList = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    viewAttention.setOnClickListener(null);
    viewAttention = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    // The base class is cleared last, after this class has released its own views.
    super.unbind();
  }
}
