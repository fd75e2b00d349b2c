/*
 * Binds MemberStudyFragment's layout views to its fields, wires the overview and ranking labels to
 * their click methods, and undoes all of it in unbind.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class MemberStudyFragment_ViewBinding implements Unbinder {
  private MemberStudyFragment target;

  /**
   * These hold the clickable views so unbind can remove their listeners.
   */
  private View view2131690196;
  private View view2131690195;

  @UiThread
  public MemberStudyFragment_ViewBinding(final MemberStudyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or of the wrong type, so the layout must
    // contain all four ids.
    target.answerTime = Utils.findRequiredViewAsType(source, R.id.tv_study_answer_time, "field 'answerTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_study_overview, "field 'mOverview' and method 'toOverView'");
    target.mOverview = Utils.castView(view, R.id.tv_study_overview, "field 'mOverview'", TextView.class);
    view2131690196 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's reset runs,
    // so a quick double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOverView();
      }
    });
    target.opstionsLayout = Utils.findRequiredViewAsType(source, R.id.ll_study_questions, "field 'opstionsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_study_ranking, "field 'mRanking' and method 'toRanking'");
    target.mRanking = Utils.castView(view, R.id.tv_study_ranking, "field 'mRanking'", TextView.class);
    view2131690195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRanking();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberStudyFragment target = this.target;
    // A second unbind throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerTime = null;
    target.mOverview = null;
    target.opstionsLayout = null;
    target.mRanking = null;

    // Removing the listeners drops their references to the fragment.
    view2131690196.setOnClickListener(null);
    view2131690196 = null;
    view2131690195.setOnClickListener(null);
    view2131690195 = null;
  }
}
