/*
 * Butter Knife binding for VoiceUpdateMineActivity. The constructor finds the head image view and
 * the two text fields inside the source view and assigns them to the activity's fields. It also
 * routes a debounced click on the head image to selectHeadImg. unbind clears those fields and that
 * listener, and it can run only once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoiceUpdateMineActivity_ViewBinding implements Unbinder {
  private VoiceUpdateMineActivity target;

  /**
   * The head image view is kept here so that unbind can remove its click listener.
   */
  private View view2131690385;

  @UiThread
  public VoiceUpdateMineActivity_ViewBinding(VoiceUpdateMineActivity target) {
    // This form binds against the activity's decor view, so all three views are looked up in the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceUpdateMineActivity_ViewBinding(final VoiceUpdateMineActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_updateMine_headImg, "field 'mHeadImg' and method 'selectHeadImg'");
    target.mHeadImg = Utils.castView(view, R.id.iv_updateMine_headImg, "field 'mHeadImg'", CircleImageView.class);
    view2131690385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHeadImg();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.et_updateMine_name, "field 'mName'", EditText.class);
    target.mAutograph = Utils.findRequiredViewAsType(source, R.id.et_updateMine_autograph, "field 'mAutograph'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceUpdateMineActivity target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImg = null;
    target.mName = null;
    target.mAutograph = null;

    view2131690385.setOnClickListener(null);
    view2131690385 = null;
  }
}
