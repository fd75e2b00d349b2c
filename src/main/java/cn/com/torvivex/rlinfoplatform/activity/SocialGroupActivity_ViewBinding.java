/*
 * Connects SocialGroupActivity's annotated views and its toolbar click handler to the inflated
 * layout, and clears them on unbind. The base binding sets up the reply-activity fields first.
 * Then the title, tab layout and pager are looked up, and the toolbar's right layout gets a
 * debounced listener that calls addDynamic. unbind may run once; a second call throws.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity_ViewBinding;

public class SocialGroupActivity_ViewBinding extends BaseCommunityReplyActivity_ViewBinding {
  private SocialGroupActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View toolbarRightLayout;

  @UiThread
  public SocialGroupActivity_ViewBinding(SocialGroupActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialGroupActivity_ViewBinding(SocialGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tl_voice_tabs, "field 'mTabs'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.vp_voice_content, "field 'mContent'", ViewPager.class);
    View view;
    // Fails if the layout lacks this ID; the description string names the bound method in that
    // failure message.
    view = Utils.findRequiredView(source, R.id.toolbar_right_layout, "method 'addDynamic'");
    toolbarRightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDynamic();
      }
    });
  }

  @Override
  public void unbind() {
    SocialGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.mToolbarTitle = null;
    target.mTabs = null;
    target.mContent = null;

    toolbarRightLayout.setOnClickListener(null);
    toolbarRightLayout = null;

    // The base binding is cleared last, after this class's own views.
    super.unbind();
  }
}
