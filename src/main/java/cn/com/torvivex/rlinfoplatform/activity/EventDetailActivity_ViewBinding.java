/*
 * Connects EventDetailActivity's eighteen view fields and its one click handler to the views under
 * a root view and undoes this in unbind. The one-argument constructor uses the window's decor view
 * as the root. Each field is looked up by id and checked against the declared type, so a missing
 * view or a view of another type throws during binding instead of failing later. The "more" view
 * is both a field and the only click source. Its debounced listener calls fullMemberList.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.view.MarqueTextView;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  /**
   * The only view with a listener, kept so unbind can detach it.
   */
  private View view2131689962;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup needs the id to exist in the layout with a compatible view type, or it throws
    // with the field name in the message.
    target.mMemberList = Utils.findRequiredViewAsType(source, R.id.rv_eventDetail_members, "field 'mMemberList'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_Title, "field 'mTitle'", TextView.class);
    target.mDeadline = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_deadline, "field 'mDeadline'", TextView.class);
    target.mBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_beginTime, "field 'mBeginTime'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_address, "field 'mAddress'", TextView.class);
    target.mActivityStatus = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_activityStatus, "field 'mActivityStatus'", TextView.class);
    target.mRegistrationCountHint = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_registrationCountHint, "field 'mRegistrationCountHint'", TextView.class);
    target.mRegistrationCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_eventDetail_registrationCountLayout, "field 'mRegistrationCountLayout'", LinearLayout.class);
    target.mRegistrationCount = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_registrationCount, "field 'mRegistrationCount'", TextView.class);
    target.mLimitCount = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_limitCount, "field 'mLimitCount'", TextView.class);
    target.mScoreBar = Utils.findRequiredViewAsType(source, R.id.pb_eventDetail_progressBar, "field 'mScoreBar'", ProgressBar.class);
    target.mCancelReasonLayout = Utils.findRequiredViewAsType(source, R.id.fl_eventDetail_cancelReasonLayout, "field 'mCancelReasonLayout'", FrameLayout.class);
    // Cast to the project's MarqueTextView, so the layout must declare that class for this id.
    target.mCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_cancelReason, "field 'mCancelReason'", MarqueTextView.class);
    target.mCancelReasonDetail = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_cancelReasonDetail, "field 'mCancelReasonDetail'", TextView.class);
    target.mCancelReasonUser = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_user, "field 'mCancelReasonUser'", TextView.class);
    target.mCancelReasonTel = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_tel, "field 'mCancelReasonTel'", TextView.class);
    // Bound as a plain TextView, whatever the name suggests.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.tv_eventDetail_webView, "field 'mWebView'", TextView.class);
    // Found once, then cast for mMore and reused as the click source.
    view = Utils.findRequiredView(source, R.id.tv_eventDetail_more, "field 'mMore' and method 'fullMemberList'");
    target.mMore = Utils.castView(view, R.id.tv_eventDetail_more, "field 'mMore'", TextView.class);
    view2131689962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullMemberList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    // unbind can run only once. After that, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is cleared so the activity keeps no views after unbind.
    target.mMemberList = null;
    target.mTitle = null;
    target.mDeadline = null;
    target.mBeginTime = null;
    target.mAddress = null;
    target.mActivityStatus = null;
    target.mRegistrationCountHint = null;
    target.mRegistrationCountLayout = null;
    target.mRegistrationCount = null;
    target.mLimitCount = null;
    target.mScoreBar = null;
    target.mCancelReasonLayout = null;
    target.mCancelReason = null;
    target.mCancelReasonDetail = null;
    target.mCancelReasonUser = null;
    target.mCancelReasonTel = null;
    target.mWebView = null;
    target.mMore = null;

    // The listener is removed before the reference is dropped, so a click can no longer reach
    // fullMemberList.
    view2131689962.setOnClickListener(null);
    view2131689962 = null;
  }
}
