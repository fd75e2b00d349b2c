/*
 * ButterKnife binding for AddGroupMemberActivity. The constructor looks up each required view,
 * assigns the activity's view fields, wires click listeners to setSelectList, searchMember and
 * cleanSearchKey, and resolves the two toolbar colors. The clickable views are kept in fields so
 * unbind can detach their listeners, and unbind may run only once per binding.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class AddGroupMemberActivity_ViewBinding implements Unbinder {
  private AddGroupMemberActivity target;

  private View view2131691205;

  private View view2131689679;

  private View view2131689678;

  @UiThread
  public AddGroupMemberActivity_ViewBinding(AddGroupMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupMemberActivity_ViewBinding(final AddGroupMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent. The same view
    // serves as both the mRightBtn field and the done click target.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_rightBtn, "field 'mRightBtn' and method 'setSelectList'");
    target.mRightBtn = Utils.castView(view, R.id.tv_toolbar_rightBtn, "field 'mRightBtn'", TextView.class);
    view2131691205 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on done calls
    // setSelectList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectList();
      }
    });
    target.mMemberList = Utils.findRequiredViewAsType(source, R.id.rv_addMember_list, "field 'mMemberList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.perview_emptyView, "field 'mEmptyView'", LinearLayout.class);
    target.mPerviewList = Utils.findRequiredViewAsType(source, R.id.rv_addMember_preview, "field 'mPerviewList'", RecyclerView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.iv_addMember_more, "field 'mMore'", ImageView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchMember'");
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'cleanSearchKey'");
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSearchKey();
      }
    });

    // Colors are resolved through ContextCompat from the source view's context.
    Context context = source.getContext();
    target.mToolbarBtnColor1 = ContextCompat.getColor(context, R.color.toolbar_complete_btn1);
    target.mToolbarBtnColor2 = ContextCompat.getColor(context, R.color.toolbar_complete_btn2);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupMemberActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, then the view fields, then the listeners, so the
    // binding ends up holding no reference to the activity or its views.
    this.target = null;

    target.mRightBtn = null;
    target.mMemberList = null;
    target.mEmptyView = null;
    target.mPerviewList = null;
    target.mMore = null;
    target.mSearchInput = null;

    view2131691205.setOnClickListener(null);
    view2131691205 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
  }
}
