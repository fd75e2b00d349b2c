/*
 * Connects TimeAttendanceActivity's annotated fields and click handlers to views found under a
 * source view, which is the window's decor view by default. Each required lookup fails with an
 * error naming the field or method when the id is missing or the view has the wrong type. The four
 * clickable views are kept in fields so that unbind can detach their listeners. unbind also nulls
 * the activity's view fields and throws if it is called a second time.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TimeAttendanceActivity_ViewBinding implements Unbinder {
  private TimeAttendanceActivity target;

  /**
   * The address box, kept so unbind can remove its click listener.
   */
  private View view2131689743;

  /**
   * The panel toggle icon, kept for unbind.
   */
  private View view2131689740;

  /**
   * The submit button, kept for unbind.
   */
  private View view2131689745;

  /**
   * The clock-in button, kept for unbind even though the activity has no field for it.
   */
  private View view2131689746;

  @UiThread
  public TimeAttendanceActivity_ViewBinding(TimeAttendanceActivity target) {
    // Uses the decor view as the search root, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeAttendanceActivity_ViewBinding(final TimeAttendanceActivity target, View source) {
    this.target = target;

    View view;
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_date, "field 'mDate'", TextView.class);
    // A single lookup serves both the field and the click handler, so the error description names
    // both.
    view = Utils.findRequiredView(source, R.id.et_attendance_address, "field 'mAddress' and method 'setAppUserSohoAddress'");
    target.mAddress = Utils.castView(view, R.id.et_attendance_address, "field 'mAddress'", EditText.class);
    view2131689743 = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another before
    // calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAppUserSohoAddress();
      }
    });
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_attendance_headImg, "field 'mHeadImg'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_achievementAdapter_unfold, "field 'mUnfold' and method 'unfold'");
    target.mUnfold = Utils.castView(view, R.id.iv_achievementAdapter_unfold, "field 'mUnfold'", ImageView.class);
    view2131689740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfold();
      }
    });
    target.mSohoAddress = Utils.findRequiredViewAsType(source, R.id.rl_attendance_sohoAddress, "field 'mSohoAddress'", RelativeLayout.class);
    // mLine is a plain View, so no cast is needed.
    target.mLine = Utils.findRequiredView(source, R.id.tv_attendance_line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.tv_attendance_sumbit, "field 'mSumbit' and method 'sumbitUserSohoAddress'");
    target.mSumbit = Utils.castView(view, R.id.tv_attendance_sumbit, "field 'mSumbit'", TextView.class);
    view2131689745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sumbitUserSohoAddress();
      }
    });
    target.mAttendanceTime = Utils.findRequiredViewAsType(source, R.id.ll_attendance_attendanceTime, "field 'mAttendanceTime'", LinearLayout.class);
    // The clock-in button is looked up only to attach clockIn.
    view = Utils.findRequiredView(source, R.id.tv_attendance_clockInBtn, "method 'clockIn'");
    view2131689746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeAttendanceActivity target = this.target;
    // A second unbind is treated as an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mAddress = null;
    target.mHeadImg = null;
    target.mUnfold = null;
    target.mSohoAddress = null;
    target.mLine = null;
    target.mSumbit = null;
    target.mAttendanceTime = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from holding
    // it.
    view2131689743.setOnClickListener(null);
    view2131689743 = null;
    view2131689740.setOnClickListener(null);
    view2131689740 = null;
    view2131689745.setOnClickListener(null);
    view2131689745 = null;
    view2131689746.setOnClickListener(null);
    view2131689746 = null;
  }
}
