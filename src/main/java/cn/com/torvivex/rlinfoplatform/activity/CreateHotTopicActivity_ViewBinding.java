/*
 * Butter Knife view binding for the activity. The constructor finds the two required views and
 * copies colours, pixel dimensions and the gray point drawable into the activity's fields. unbind
 * clears only the view fields and may run once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class CreateHotTopicActivity_ViewBinding implements Unbinder {
  private CreateHotTopicActivity target;

  @UiThread
  public CreateHotTopicActivity_ViewBinding(CreateHotTopicActivity target) {
    // Views are searched under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateHotTopicActivity_ViewBinding(CreateHotTopicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type.
    target.mImgLayout = Utils.findRequiredViewAsType(source, R.id.ll_accent_imgsLayout, "field 'mImgLayout'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.et_accent_content, "field 'mContent'", EditText.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.textColor = ContextCompat.getColor(context, R.color.black);
    target.borderColor1 = ContextCompat.getColor(context, R.color.border_color1);
    target.marginRight = res.getDimensionPixelSize(R.dimen.margin_20);
    target.marginTop = res.getDimensionPixelSize(R.dimen.margin_10);
    target.drawablePadding = res.getDimensionPixelSize(R.dimen.padding_7);
    target.paddingTop = res.getDimensionPixelSize(R.dimen.padding_14);
    target.textSize = res.getDimensionPixelSize(R.dimen.text_size_14);
    target.mVoiceGrayPoint = ContextCompat.getDrawable(context, R.mipmap.voice_point_gray);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateHotTopicActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; resource values stay in the activity.
    target.mImgLayout = null;
    target.mContent = null;
  }
}
