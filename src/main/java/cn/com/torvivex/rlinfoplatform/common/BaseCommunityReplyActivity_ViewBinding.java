/*
 * Attaches a BaseCommunityReplyActivity to the reply-box views found under a root view. The
 * constructor stores the shade layout, reply layout, MentionEditText and submit button in the
 * activity's fields. It also gives the shade and the button debounced click handlers that call
 * hideInput and submit. unbind undoes this once, nulling those fields and removing both listeners;
 * shadeLayoutView and submitBtnView are kept only for that removal.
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

public class BaseCommunityReplyActivity_ViewBinding implements Unbinder {
  private BaseCommunityReplyActivity target;

  private View shadeLayoutView;

  private View submitBtnView;

  @UiThread
  public BaseCommunityReplyActivity_ViewBinding(BaseCommunityReplyActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCommunityReplyActivity_ViewBinding(final BaseCommunityReplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rl_voice_shadeLayout, "field 'mShadeLayout' and method 'hideInput'");
    target.mShadeLayout = Utils.castView(view, R.id.rl_voice_shadeLayout, "field 'mShadeLayout'", RelativeLayout.class);
    shadeLayoutView = view;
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
    BaseCommunityReplyActivity target = this.target;
    // A second unbind finds target null and fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShadeLayout = null;
    target.mReplyLayout = null;
    target.mReplyContent = null;
    target.mSubmitBtn = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the activity.
    shadeLayoutView.setOnClickListener(null);
    shadeLayoutView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
