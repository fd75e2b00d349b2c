/*
 * Binds the views, click handler and resource values that UserDynamicActivity uses, on top of
 * whatever its base binding sets up, and releases them again in unbind. The constructor first lets
 * the base class bind, then finds each required view by id under the source view and stores it in
 * the activity's fields. The attention layout gets a debouncing click listener that forwards to
 * onAttention. Two colors and two pixel sizes are read from resources into the activity. unbind
 * may run only once: it clears the fields and the listener, then hands over to the base class.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity_ViewBinding;

public class UserDynamicActivity_ViewBinding extends BaseCommunityReplyActivity_ViewBinding {
  private UserDynamicActivity target;

  private View mAttentionLayout;

  @UiThread
  public UserDynamicActivity_ViewBinding(UserDynamicActivity target) {
    // With no root view given, lookups start from the window's decor view, so every id in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDynamicActivity_ViewBinding(final UserDynamicActivity target, View source) {
    // The base binding runs first, so the fields it owns are set before this class adds its own.
    super(target, source);

    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_userDynamic_countLayout, "field 'mCountLayout'", LinearLayout.class);
    target.mBeAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_beAttentionCount, "field 'mBeAttentionCount'", TextView.class);
    target.mAttentionCount = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_attentionCount, "field 'mAttentionCount'", TextView.class);
    target.mDynamicInfoCount = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_dynamicInfoCount, "field 'mDynamicInfoCount'", TextView.class);
    target.mAttentionImg = Utils.findRequiredViewAsType(source, R.id.iv_userDynamic_attention, "field 'mAttentionImg'", ImageView.class);
    target.mAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_userDynamic_attention, "field 'mAttentionText'", TextView.class);
    target.mDynamicList = Utils.findRequiredViewAsType(source, R.id.rv_userDynamic_list, "field 'mDynamicList'", RecyclerView.class);
    // This view is kept only here and not in an activity field, so that unbind can detach its
    // listener later.
    View view = Utils.findRequiredView(source, R.id.ll_userDynamic_attention, "method 'onAttention'");
    mAttentionLayout = view;
    // The debouncing listener drops a click that arrives right after another one, so onAttention
    // is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttention();
      }
    });

    // Colors go through ContextCompat so they resolve the same way on every API level; dimensions
    // come back already converted to whole pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTextColor1 = ContextCompat.getColor(context, R.color.text_color1);
    target.mTextColor2 = ContextCompat.getColor(context, R.color.text_color2);
    target.mTextSize14 = res.getDimensionPixelSize(R.dimen.text_size_14);
    target.mDimen45dp = res.getDimensionPixelSize(R.dimen.dimen_45dp);
  }

  @Override
  public void unbind() {
    UserDynamicActivity target = this.target;
    // A second unbind call finds target null and fails here instead of clearing views that are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mCountLayout = null;
    target.mBeAttentionCount = null;
    target.mAttentionCount = null;
    target.mDynamicInfoCount = null;
    target.mAttentionImg = null;
    target.mAttentionText = null;
    target.mDynamicList = null;

    // The listener is removed because the anonymous class holds the activity; leaving it attached
    // would keep the activity reachable through the view.
    mAttentionLayout.setOnClickListener(null);
    mAttentionLayout = null;

    // The base class is unbound last, after this class has dropped its own references.
    super.unbind();
  }
}
