/*
 * Binds the AttendanceMapActivity layout's views into five of the activity's fields and connects
 * three clickable views to its searchPoi, cleanSearchKey and checkIn methods. The one-argument
 * constructor searches the window's decor view, so the activity's content view must already be set
 * when it runs. unbind undoes the work: it clears the activity's fields, removes the three click
 * listeners and drops its own view references. Because unbind nulls target first, a second call
 * throws instead of silently doing nothing.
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

public class AttendanceMapActivity_ViewBinding implements Unbinder {
  private AttendanceMapActivity target;

  /**
   * Kept so unbind can detach the search action listener. The other two view fields do the same
   * for the clear button and the check-in button.
   */
  private View view7f080473;

  private View view7f080474;

  private View view7f080264;

  @UiThread
  public AttendanceMapActivity_ViewBinding(AttendanceMapActivity target) {
    // Uses the decor view as the search root for every lookup. If setContentView has not run yet,
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceMapActivity_ViewBinding(final AttendanceMapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.mPoisList = Utils.findRequiredViewAsType(source, R.id.rl_attendance_pois, "field 'mPoisList'", RecyclerView.class);
    target.mCheckInLayout = Utils.findRequiredViewAsType(source, R.id.rl_attendance_checkIn, "field 'mCheckInLayout'", LinearLayout.class);
    target.mOfficeType = Utils.findRequiredViewAsType(source, R.id.rv_attendance_type, "field 'mOfficeType'", RecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.ll_search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchPoi'");
    view7f080473 = view;
    // A debouncing listener ignores repeat taps that arrive before the first one is handled, so
    // searchPoi does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPoi();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'cleanSearchKey'");
    view7f080474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSearchKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attendance_checkInBtn, "method 'checkIn'");
    view7f080264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceMapActivity target = this.target;
    // A null target marks the binding as already cleared, so calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPoisList = null;
    target.mCheckInLayout = null;
    target.mOfficeType = null;
    target.mSearchLayout = null;
    target.mSearchInput = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    view7f080473.setOnClickListener(null);
    view7f080473 = null;
    view7f080474.setOnClickListener(null);
    view7f080474 = null;
    view7f080264.setOnClickListener(null);
    view7f080264 = null;
  }
}
