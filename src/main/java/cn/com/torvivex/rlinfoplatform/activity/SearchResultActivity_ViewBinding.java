/*
 * Binds SearchResultActivity's views, click handlers and resource values through Butter Knife,
 * after the base class has bound its own. The constructor looks up each required view in source,
 * stores it in the activity's field, gives each clickable view a debouncing listener that calls
 * the matching activity method, and then reads colour, dimension and drawable values from the
 * source view's context. unbind must run once, after construction: it nulls the activity's view
 * fields, detaches every listener this class set, and only then calls the base class unbind.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity_ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public class SearchResultActivity_ViewBinding extends BaseCommunityReplyActivity_ViewBinding {
  /**
   * Activity whose fields this binding fills; unbind sets it to null and then treats null as
   * meaning the bindings are already cleared.
   */
  private SearchResultActivity target;

  /**
   * Each view that gets a click listener is kept in one of these fields so unbind can remove that
   * listener later.
   */
  private View view2131690319;

  private View view2131690328;

  private View view2131690331;

  private View view2131690332;

  private View view2131689679;

  private View view2131690326;

  private View view2131689703;

  private View view2131689678;

  private View view2131690333;

  private View view2131690334;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    // The base binding runs first, so views it shares with this class are bound before the lookups
    // here.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.ll_search_resultLayout, "field 'mResultLayout'", LinearLayout.class);
    target.mHistoryLayout = Utils.findRequiredViewAsType(source, R.id.ll_search_histoyrLayout, "field 'mHistoryLayout'", LinearLayout.class);
    target.mTagsLayout = Utils.findRequiredViewAsType(source, R.id.fbl_search_tags, "field 'mTagsLayout'", FlexboxLayout.class);
    target.mSearchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.fbl_search_history, "field 'mSearchHistoryLayout'", FlexboxLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tl_search_tabs, "field 'mTabs'", TabLayout.class);
    target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.vp_search_content, "field 'mSearchResult'", ViewPager.class);
    target.mSelectTag = Utils.findRequiredViewAsType(source, R.id.tv_search_selectTag, "field 'mSelectTag'", TextView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchInput'", EditText.class);
    // For a view that is both a field and a click target, it is fetched once, cast into the field,
    // kept for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.ll_search_advancedSearch, "field 'mAdvancedSearchLayout' and method 'showAdvancedSearchDialog'");
    target.mAdvancedSearchLayout = Utils.castView(view, R.id.ll_search_advancedSearch, "field 'mAdvancedSearchLayout'", LinearLayout.class);
    view2131690319 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click from any such
    // listener is still being handled in the same frame, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAdvancedSearchDialog();
      }
    });
    // Clicking the dialog frame itself calls dialogGone_, while the cancel text further down calls
    // dialogGone.
    view = Utils.findRequiredView(source, R.id.fl_dialog_layout, "field 'mDialogLayout' and method 'dialogGone_'");
    target.mDialogLayout = Utils.castView(view, R.id.fl_dialog_layout, "field 'mDialogLayout'", FrameLayout.class);
    view2131690328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogGone_();
      }
    });
    target.mDialogName = Utils.findRequiredViewAsType(source, R.id.et_dialog_name, "field 'mDialogName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_dialog_startTime, "field 'mStartTime' and method 'selectStartTime'");
    target.mStartTime = Utils.castView(view, R.id.tv_dialog_startTime, "field 'mStartTime'", TextView.class);
    view2131690331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_endTime, "field 'mEndTime' and method 'selectEndTime'");
    target.mEndTime = Utils.castView(view, R.id.tv_dialog_endTime, "field 'mEndTime'", TextView.class);
    view2131690332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEndTime();
      }
    });
    target.mDialogInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_dialog_inputLayout, "field 'mDialogInputLayout'", LinearLayout.class);
    // Views from here on are only click targets, so they get a listener and a field here but no
    // field on the activity.
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchAction'");
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_clean, "method 'cleanHistory'");
    view2131690326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_naviIcon, "method 'ClickBackBtn'");
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickBackBtn();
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
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "method 'dialogGone'");
    view2131690333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogGone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_complete, "method 'advancedSearch'");
    view2131690334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advancedSearch();
      }
    });

    // Resource values are read once at bind time from the source view's context; unbind leaves
    // these fields set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.textColor = ContextCompat.getColor(context, R.color.black);
    target.borderColor1 = ContextCompat.getColor(context, R.color.border_color1);
    target.borderColor2 = ContextCompat.getColor(context, R.color.border_color2);
    target.backfroundColor2 = ContextCompat.getColor(context, R.color.background_color2);
    // getDimensionPixelSize converts each dimension to whole pixels for the current screen
    // density, giving at least one pixel for any non-zero size.
    target.marginRight = res.getDimensionPixelSize(R.dimen.margin_20);
    target.marginTop = res.getDimensionPixelSize(R.dimen.margin_10);
    target.drawablePadding = res.getDimensionPixelSize(R.dimen.padding_7);
    target.paddingTop = res.getDimensionPixelSize(R.dimen.padding_14);
    target.textSize = res.getDimensionPixelSize(R.dimen.text_size_14);
    target.mVoicePoint = ContextCompat.getDrawable(context, R.mipmap.voice_point_red);
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the activity from holding views after unbinding.
    target.mResultLayout = null;
    target.mHistoryLayout = null;
    target.mTagsLayout = null;
    target.mSearchHistoryLayout = null;
    target.mTabs = null;
    target.mSearchResult = null;
    target.mSelectTag = null;
    target.mSearchInput = null;
    target.mAdvancedSearchLayout = null;
    target.mDialogLayout = null;
    target.mDialogName = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mDialogInputLayout = null;

    // Each listener is an anonymous object that refers to the activity, so it is removed before
    // the view field is dropped.
    view2131690319.setOnClickListener(null);
    view2131690319 = null;
    view2131690328.setOnClickListener(null);
    view2131690328 = null;
    view2131690331.setOnClickListener(null);
    view2131690331 = null;
    view2131690332.setOnClickListener(null);
    view2131690332 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131690326.setOnClickListener(null);
    view2131690326 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
    view2131690333.setOnClickListener(null);
    view2131690333 = null;
    view2131690334.setOnClickListener(null);
    view2131690334 = null;

    // The base class unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
