/*
 * Shows a legal-counsel screen by extending LegalCounselFragment and binding its view fields and
 * click handlers. In onCreate, this instance's own OnViewChangedNotifier is installed while init_
 * registers the fragment as a listener, and the previous notifier is then restored. onCreateView
 * keeps the root view in contentView_. onViewCreated then fires that notifier, which calls
 * onViewChanged. onViewChanged finds every child through internalFindViewById, sets up the click
 * forwarding, and finally calls init(). onDestroyView drops all of these references, and builder()
 * creates configured instances.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LegalCounselFragment_
  extends LegalCounselFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root of the fragment's view hierarchy. It is set in onCreateView and cleared in onDestroyView,
   * and internalFindViewById searches only inside it.
   */
  private View contentView_;
  /**
   * Notifier owned by this instance. Its only listener is this fragment, registered in init_, and
   * it fires once per view creation, from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap has to enclose init_ so that registerOnViewChangedListener adds this fragment to
    // its own notifier and not to whichever notifier is globally current. Restoring the previous
    // one afterwards leaves that global state as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Yields null whenever there is no content view, for example before onCreateView or after
    // onDestroyView. Lookups made then return null instead of throwing.
    return ((T) (contentView_ == null ? null: contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view supplied by the parent class wins. fragment_legal_counsel is inflated only when the
    // parent returns null, with attachToRoot false because the fragment manager attaches the view
    // itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_legal_counsel, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Every view field is nulled after the parent's teardown so the fragment keeps no reference to
    // a destroyed hierarchy. onViewChanged reassigns them when a new view is created.
    super.onDestroyView();
    contentView_ = null;
    mImg = null;
    mName = null;
    mPhone = null;
    mEmail = null;
    mOffice = null;
    mAddress = null;
    mAddConsulting = null;
    mIntroduce = null;
    mWorlPlanInfoLayout = null;
    mPlanContent = null;
    mPlanWorkTime = null;
    mPlanPlace = null;
    mWorlRecordInfoLayout = null;
    mRecordContent = null;
    mRecordWorkTime = null;
    mRecordPlace = null;
    mAdviceInfoLayout = null;
    mAdviceInfoQuestion = null;
    mAdviceInfoReply = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after super.onViewCreated, when contentView_ is already set, so the lookups in
    // onViewChanged search the new hierarchy.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null if the id is not in the layout. The field is assigned anyway, and a
    // click listener is attached only when the view is non-null.
    mImg = ((ImageView) hasViews.internalFindViewById(R.id.iv_lawyer_img));
    mName = ((TextView) hasViews.internalFindViewById(R.id.tv_legalCounsel_name));
    mPhone = ((TextView) hasViews.internalFindViewById(R.id.tv_legalCounsel_phone));
    mEmail = ((TextView) hasViews.internalFindViewById(R.id.tv_legalCounsel_email));
    mOffice = ((TextView) hasViews.internalFindViewById(R.id.tv_legalCounsel_office));
    mAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_legalCounsel_address));
    mAddConsulting = ((TextView) hasViews.internalFindViewById(R.id.tv_legalCounsel_addConsulting));
    mIntroduce = ((TextView) hasViews.internalFindViewById(R.id.tv_legalCounsel_introduce));
    mWorlPlanInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_legalCounsel_workPlanInfoLayout));
    mPlanContent = ((TextView) hasViews.internalFindViewById(R.id.tv_workPlanInfo_workContent));
    mPlanWorkTime = ((TextView) hasViews.internalFindViewById(R.id.ll_workPlanInfo_planWorkTime));
    mPlanPlace = ((TextView) hasViews.internalFindViewById(R.id.ll_workPlanInfo_workPlace));
    mWorlRecordInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_legalCounsel_workRecordInfoLayout));
    mRecordContent = ((TextView) hasViews.internalFindViewById(R.id.ll_workRecordInfo_workContent));
    mRecordWorkTime = ((TextView) hasViews.internalFindViewById(R.id.ll_workRecordInfo_planWorkTime));
    mRecordPlace = ((TextView) hasViews.internalFindViewById(R.id.ll_workRecordInfo_workPlace));
    mAdviceInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_legalAdviceInfo_layout));
    mAdviceInfoQuestion = ((TextView) hasViews.internalFindViewById(R.id.ll_legalAdviceInfo_question));
    mAdviceInfoReply = ((TextView) hasViews.internalFindViewById(R.id.ll_legalAdviceInfo_reply));
    // The three "more" rows are kept only as locals, because they are needed just to attach
    // listeners that open the full lists.
    View view_ll_workPlanInfo_more = hasViews.internalFindViewById(R.id.ll_workPlanInfo_more);
    View view_ll_workRecordInfo_more = hasViews.internalFindViewById(R.id.ll_workRecordInfo_more);
    View view_ll_legalAdviceInfo_more = hasViews.internalFindViewById(R.id.ll_legalAdviceInfo_more);
    // Each listener below only forwards the click to the matching parent-class method, so the
    // actual behaviour lives in LegalCounselFragment.
    if (mAddConsulting!= null) {
      mAddConsulting.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LegalCounselFragment_.this.addConsulting();
        }

      });
    }
    if (view_ll_workPlanInfo_more!= null) {
      view_ll_workPlanInfo_more.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LegalCounselFragment_.this.toWorkPlanList();
        }

      });
    }
    if (view_ll_workRecordInfo_more!= null) {
      view_ll_workRecordInfo_more.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LegalCounselFragment_.this.toWorkRecordList();
        }

      });
    }
    if (view_ll_legalAdviceInfo_more!= null) {
      view_ll_legalAdviceInfo_more.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LegalCounselFragment_.this.toLegalAdvice();
        }

      });
    }
    if (mWorlPlanInfoLayout!= null) {
      mWorlPlanInfoLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LegalCounselFragment_.this.toPlanDetail();
        }

      });
    }
    if (mWorlRecordInfoLayout!= null) {
      mWorlRecordInfoLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LegalCounselFragment_.this.toRecordDetail();
        }

      });
    }
    if (mAdviceInfoLayout!= null) {
      mAdviceInfoLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          LegalCounselFragment_.this.toAdviceInfo();
        }

      });
    }
    // init() is called last, so all view fields and listeners are in place before it runs.
    init();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, LegalCounselFragment>
  {


    @Override
    public LegalCounselFragment build() {
      // The builder creates this subclass rather than the parent, so the view wiring above takes
      // effect. The arguments collected by the FragmentBuilder base are attached before the
      // instance is returned.
      LegalCounselFragment_ fragment_ = new LegalCounselFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
