/*
 * Connects GoodsListActivity's search box, map text view and two buttons to its fields and click
 * methods, after the base reply bindings. Each clickable view gets a debounced listener that calls
 * toMapView, searchType or cleanBtn. Each is also kept in a field so unbind can detach the
 * listener before clearing the superclass bindings. Calling unbind a second time throws
 * IllegalStateException.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseReplyActivity_ViewBinding;

public class GoodsListActivity_ViewBinding extends BaseReplyActivity_ViewBinding {
  private GoodsListActivity target;

  private View view2131690665;

  private View view2131689679;

  private View view2131689678;

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    // Binds against the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if search_et_input is absent or is not an EditText.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_tv_map, "field 'mapLocation' and method 'toMapView'");
    target.mapLocation = Utils.castView(view, R.id.search_tv_map, "field 'mapLocation'", TextView.class);
    // Held so unbind can remove this view's listener.
    view2131690665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMapView();
      }
    });
    // searchType and cleanBtn are click targets only; the activity holds no field for these views.
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchType'");
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchType();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'cleanBtn'");
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanBtn();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsListActivity target = this.target;
    // target doubles as the still-bound flag, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two field-bound views are cleared on the activity.
    target.mSearchView = null;
    target.mapLocation = null;

    view2131690665.setOnClickListener(null);
    view2131690665 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;

    // The base bindings are cleared only after this class's own.
    super.unbind();
  }
}
