/*
 * Performs the same binding for BaseReplyActivity itself. Each required view is looked up under
 * the source root, cast to its field type and assigned into the activity. Clicks on the shade
 * layout are routed to hideInput and clicks on the submit button to submit. It calls the
 * package-private hideInput and submit directly, so it must stay in the activity's package. unbind
 * must follow construction and may run only once.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

public class BaseReplyActivity_ViewBinding implements Unbinder {
  private BaseReplyActivity target;

  private View shadeLayoutView;

  private View submitBtnView;

  @UiThread
  public BaseReplyActivity_ViewBinding(BaseReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseReplyActivity_ViewBinding(final BaseReplyActivity target, View source) {
    this.target = target;

    View view;
    // The shade layout is looked up as a plain View first because the same object is needed both
    // for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.rl_voice_shadeLayout, "field 'mShadeLayout' and method 'hideInput'");
    target.mShadeLayout = Utils.castView(view, R.id.rl_voice_shadeLayout, "field 'mShadeLayout'", RelativeLayout.class);
    shadeLayoutView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until it re-enables
    // itself on the next main-thread pass, so near-simultaneous taps fire only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideInput();
      }
    });
    target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.ll_voice_replyLayout, "field 'mReplyLayout'", LinearLayout.class);
    target.mReplyContent = Utils.findRequiredViewAsType(source, R.id.et_voice_replyContent, "field 'mReplyContent'", MentionEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_voice_submitBtn, "field 'mSubmitBtn' and method 'submit'");
    target.mSubmitBtn = Utils.castView(view, R.id.tv_voice_submitBtn, "field 'mSubmitBtn'", TextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are touched, so the guard above trips on any later call.
    this.target = null;

    target.mShadeLayout = null;
    target.mReplyLayout = null;
    target.mReplyContent = null;
    target.mSubmitBtn = null;

    shadeLayoutView.setOnClickListener(null);
    shadeLayoutView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
