/*
 * Binds four views of a PrivateChatActivity to its fields and attaches two click handlers, then
 * undoes both on unbind. The two-argument constructor looks each view up by id under the given
 * source view and throws if one is missing or has the wrong type. The one-argument form searches
 * from the window's decor view. Both buttons get debouncing listeners that call the activity's
 * changeMoreLayoutStatus and sendMessage. unbind clears the fields and listeners and may run only
 * once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.view.AutofitViewPager;

public class PrivateChatActivity_ViewBinding implements Unbinder {
  private PrivateChatActivity target;

  /**
   * Kept only so unbind can detach the listeners from these two buttons.
   */
  private View moreBtnView;
  private View sentBtnView;

  @UiThread
  public PrivateChatActivity_ViewBinding(PrivateChatActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateChatActivity_ViewBinding(final PrivateChatActivity target, View source) {
    this.target = target;

    target.mPrivateChatList = Utils.findRequiredViewAsType(source, R.id.rl_privateChat_infoList, "field 'mPrivateChatList'", RecyclerView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_chat_inputLayout, "field 'mInputLayout'", LinearLayout.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.et_chat_input, "field 'mInput'", EditText.class);
    target.mModuleLayout = Utils.findRequiredViewAsType(source, R.id.vp_input_moduleLayout, "field 'mModuleLayout'", AutofitViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_chat_moreBtn, "method 'changeMoreLayoutStatus'");
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMoreLayoutStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat_sentBtn, "method 'sendMessage'");
    sentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateChatActivity target = this.target;
    // The first unbind nulls target, so a second call lands here and throws rather than clearing
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivateChatList = null;
    target.mInputLayout = null;
    target.mInput = null;
    target.mModuleLayout = null;

    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    sentBtnView.setOnClickListener(null);
    sentBtnView = null;
  }
}
