/*
 * Butter Knife binding for CreateGroupActivity: the constructor finds the toolbar button and
 * member list under the given root, wires the button to createGroup, and copies colors, pixel
 * dimensions and the tag icon from resources into the activity's fields. unbind clears the two
 * view fields and the button's listener, and it may run only once.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  private View rightBtnView;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_rightBtn, "field 'mRightBtn' and method 'createGroup'");
    target.mRightBtn = Utils.castView(view, R.id.tv_toolbar_rightBtn, "field 'mRightBtn'", TextView.class);
    rightBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not send two create
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGroup();
      }
    });
    target.mMemberList = Utils.findRequiredViewAsType(source, R.id.rv_createGroup_memberList, "field 'mMemberList'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mToolbarBtnColor1 = ContextCompat.getColor(context, R.color.toolbar_complete_btn1);
    target.mToolbarBtnColor2 = ContextCompat.getColor(context, R.color.toolbar_complete_btn2);
    target.textColor = ContextCompat.getColor(context, R.color.black);
    target.borderColor1 = ContextCompat.getColor(context, R.color.border_color1);
    // getDimensionPixelSize rounds to whole pixels; these values feed the tag views built in
    // initTags.
    target.marginRight = res.getDimensionPixelSize(R.dimen.margin_20);
    target.marginTop = res.getDimensionPixelSize(R.dimen.margin_10);
    target.drawablePadding = res.getDimensionPixelSize(R.dimen.padding_7);
    target.paddingTop = res.getDimensionPixelSize(R.dimen.padding_14);
    target.textSize = res.getDimensionPixelSize(R.dimen.text_size_14);
    target.mVoicePoint = ContextCompat.getDrawable(context, R.mipmap.voice_point_red);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightBtn = null;
    target.mMemberList = null;

    // The listener is removed from the stored view because the target's field has already been set
    // to null.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
