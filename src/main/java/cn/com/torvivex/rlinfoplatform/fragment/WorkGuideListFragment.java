/*
 * Shows work-guide categories as tabs over a ViewPager and broadcasts filter and search changes as
 * GetGuideListEvent objects on the default EventBus. onCreateView inflates the layout, initViews
 * wires the views and creates an empty adapter, and getMatterType then fetches the category list.
 * When the list arrives, the adapter receives it and relevanceViewPager binds and styles the tab
 * strip. The three filter flags and the last search keyword are fields shared by every event this
 * fragment posts.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.SearchWorkGuideActivity_;
import cn.com.torvivex.rlinfoplatform.adapter.GetGuideListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.DoWorkTypeBean;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.view.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WorkGuideListFragment extends Fragment implements View.OnClickListener {
	private ViewPager content;
	private ListView mGuideList;
	/**
	 * Keyword from the most recent search-button tap; filter toggles resend this stored value, not
	 * whatever is currently typed in the field.
	 */
	private String searchKeyWord = "";
	private String mMatterType = "jisheng";
	private TextView mSearchInput;
	/**
	 * Each filter flag is 0 or 1, and 1 goes with the filter_selected background; district starts
	 * at 0 while town and village start at 1.
	 */
	private int selectDistrict = 0;
	private int selectTown = 1;
	private int selectVillage = 1;
	private LinearLayout screenLine;
	private TextView mDistrict;
	private TextView mTown;
	private TextView mVillage;
	private PagerSlidingTabStrip tabs;
	private GetGuideListAdapter wantToKnowAdapter;

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getMatterType runs after initViews because its response fills the adapter that initViews
		// creates.
		View rootView = inflater.inflate(R.layout.fragment_work_guide_list, container, false);
		initViews(rootView, container.getContext());
		getMatterType();
		return rootView;
	}

	private void initViews(View rootView, final Context context) {
		content = (ViewPager) rootView.findViewById(R.id.vp_work_guide_page);
		screenLine = (LinearLayout) rootView.findViewById(R.id.ll_guideList_screenLine);
		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.nts_work_guide_tabs);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// An empty or null code for the newly selected page shows the
				// district/town/village filter row, and any non-empty code hides it.
				String code = wantToKnowAdapter.getCode(position);
				if (TextUtils.isEmpty(code)) {
					screenLine.setVisibility(View.VISIBLE);
				} else {
					screenLine.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The adapter starts with no data and is filled later by the response in getMatterType.
		wantToKnowAdapter = new GetGuideListAdapter(getActivity().getSupportFragmentManager());
		content.setAdapter(wantToKnowAdapter);
		mSearchInput = (TextView) rootView.findViewById(R.id.search_et_input);
		// Tapping the search field opens the separate search activity instead of taking input for
		// this screen.
		mSearchInput.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(getActivity(), SearchWorkGuideActivity_.class);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.tv_search_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard of the currently focused window before the search event
				// is posted.
				InputMethodManager imm = (InputMethodManager) context.
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().
						getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				searchGuide();
			}
		});
		mDistrict = (TextView) rootView.findViewById(R.id.tv_guideList_district);
		mDistrict.setOnClickListener(this);
		mTown = (TextView) rootView.findViewById(R.id.tv_guideList_town);
		mTown.setOnClickListener(this);
		mVillage = (TextView) rootView.findViewById(R.id.tv_guideList_village);
		mVillage.setOnClickListener(this);
	}

	private void searchGuide() {
		// Snapshots the field text as the new keyword, so later filter toggles reuse it.
		searchKeyWord = mSearchInput.getText().toString();
		EventBus.getDefault().post(new GetGuideListEvent(selectDistrict, selectTown, selectVillage, searchKeyWord));
	}

	@Override
	public void onClick(View v) {
		// Each filter view flips its flag and background, then posts the full state; e.g. with
		// district 0, town 1, village 1 and keyword "x", tapping town posts (0, 0, 1, "x").
		switch (v.getId()) {
			case R.id.tv_guideList_district:
				if (selectDistrict == 0) {
					mDistrict.setBackgroundResource(R.mipmap.filter_selected);
					selectDistrict = 1;
				} else {
					mDistrict.setBackgroundResource(R.mipmap.filter_unselect);
					selectDistrict = 0;
				}
				EventBus.getDefault().post(new GetGuideListEvent(selectDistrict, selectTown, selectVillage, searchKeyWord));
				break;
			case R.id.tv_guideList_town:
				if (selectTown == 0) {
					mTown.setBackgroundResource(R.mipmap.filter_selected);
					selectTown = 1;
				} else {
					mTown.setBackgroundResource(R.mipmap.filter_unselect);
					selectTown = 0;
				}
				EventBus.getDefault().post(new GetGuideListEvent(selectDistrict, selectTown, selectVillage, searchKeyWord));
				break;
			case R.id.tv_guideList_village:
				if (selectVillage == 0) {
					mVillage.setBackgroundResource(R.mipmap.filter_selected);
					selectVillage = 1;
				} else {
					mVillage.setBackgroundResource(R.mipmap.filter_unselect);
					selectVillage = 0;
				}
				EventBus.getDefault().post(new GetGuideListEvent(selectDistrict, selectTown, selectVillage, searchKeyWord));
				break;
		}
	}

	private void getMatterType() {
		// This GET sends none of the headers that HttpRequestUtils adds; the department ID is
		// appended as the deptID query value.
		String path = RequestApi.HOST_PORT.concat("/Api/DoWork/GetMatterType").concat("?deptID=").concat(MyConfig.userDeptID);
		LogUtils.logi("path =" + path);
		OkHttpUtils.get().url(path).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// On failure only a log line is written, so the adapter stays empty and the tab
				// strip is never bound.
				LogUtils.logi("onError" + e.toString());
			}

			@Override
			public void onResponse(String s, int id) {
				LogUtils.logi("s =" + s);
				JSONObject jsonObject = JSON.parseObject(s);
				Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
				if (isSuccess) {
					// The lstDoWorkType array is turned back into a string and parsed into
					// DoWorkTypeBean objects, which become the adapter's data.
					List<DoWorkTypeBean> lstDoWorkType=JSON.parseArray(jsonObject.getJSONArray("lstDoWorkType").toString(), DoWorkTypeBean.class);
					wantToKnowAdapter.setData(lstDoWorkType);
					// The tab strip is bound to the pager only here, after the adapter has its
					// data.
					relevanceViewPager();
				} else {
					String message = jsonObject.getString("Message");
					// The response can arrive after the fragment has been detached, so the message
					// is shown only while an activity is attached.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void relevanceViewPager() {
		tabs.setViewPager(content);
		tabs.setShouldExpand(false);
		tabs.setSelectedTextColor(Color.parseColor("#CF6118"));
		// An alpha of 00 makes the divider fully transparent.
		tabs.setDividerColor(Color.parseColor("#00FFFFFF"));
		tabs.setIndicatorHeight(10);//设置下指示器高度
		tabs.setIndicatorColor(Color.parseColor("#F47F32"));
		tabs.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	}

	/**
	 * Carries the three 0/1 filter flags and the keyword in public mutable fields; the no-argument
	 * constructor leaves the ints at 0 and the keyword null.
	 */
	public static class GetGuideListEvent {
		public int selectDistrict;
		public int selectTown;
		public int selectVillage;
		public String searchKeyWord;

		public GetGuideListEvent() {
		}

		public GetGuideListEvent(int selectDistrict, int selectTown, int selectVillage, String searchKeyWord) {
			this.selectDistrict = selectDistrict;
			this.selectTown = selectTown;
			this.selectVillage = selectVillage;
			this.searchKeyWord = searchKeyWord;
		}
	}

	public class WorkGuideTypeListBean {
		public String ID;
		public String title;
		public String URL;
		public String type;
	}
}
