/*
 * Drives the home tab by fetching one home-page payload and spreading it across four areas: a menu
 * row, an auto-advancing image carousel with dot indicators, a horizontally creeping header list
 * and a vertical feed of posts. A single Handler acts as the timer for carousel paging,
 * header-list creep and delayed snap-scrolls of the NestedScrollView. The scroll view's touch and
 * scroll listeners switch between two states and store the choice in preferences. In the folded
 * state the carousel is hidden behind a placeholder and the feed is foldHeight tall; in the
 * expanded state the carousel shows and the feed is stretchHeight tall. EventBus subscriptions,
 * registered in onCreate and dropped in onDestroy, react to login, logout, like, comment and menu
 * events. Results from the department picker and the QR scanner either refetch the page or route
 * to login-authorization and check-in screens.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.AccentAddDynamicActivity;
import cn.com.torvivex.rlinfoplatform.activity.CommunityServiceActivity_;
import cn.com.torvivex.rlinfoplatform.activity.ContactMassesActivity_;
import cn.com.torvivex.rlinfoplatform.activity.ContactMemberActivity;
import cn.com.torvivex.rlinfoplatform.activity.DynamicDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.EditAppealActvity;
import cn.com.torvivex.rlinfoplatform.activity.EditGoodsInfoActivity;
import cn.com.torvivex.rlinfoplatform.activity.EventDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.GetAppealActivity;
import cn.com.torvivex.rlinfoplatform.activity.GoodsListActivity;
import cn.com.torvivex.rlinfoplatform.activity.HelpEachActivity;
import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;
import cn.com.torvivex.rlinfoplatform.activity.LegalConsultingDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.LegalServiceActivity_;
import cn.com.torvivex.rlinfoplatform.activity.LoginActivity;
import cn.com.torvivex.rlinfoplatform.activity.ModifyHomeMenuActivity;
import cn.com.torvivex.rlinfoplatform.activity.PartyMemberActivity_;
import cn.com.torvivex.rlinfoplatform.activity.SelectDepartTreeActivity;
import cn.com.torvivex.rlinfoplatform.activity.TimeAttendanceActivity;
import cn.com.torvivex.rlinfoplatform.activity.TrainingStudyActivity;
import cn.com.torvivex.rlinfoplatform.activity.WantToKnowActivity;
import cn.com.torvivex.rlinfoplatform.activity.WebLoginAuthorizeActivity;
import cn.com.torvivex.rlinfoplatform.activity.WorkGuideActivity;
import cn.com.torvivex.rlinfoplatform.adapter.MainPageHeadListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.MainPageListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.MainPagerAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.AppMenuBean;
import cn.com.torvivex.rlinfoplatform.beans.CarouselImageBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.UserHomePageBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLogoutEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.AESUtils;
import cn.com.torvivex.rlinfoplatform.utils.AddReadRecord;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its fields fall into three groups: ButterKnife-bound views, layout heights measured once after
 * the first successful load, and flags that the touch listener and the scroll listener share to
 * coordinate folding and stretching.
 */
public class MainPageFragment extends BaseFragment {

    /**
     * Request code for the QR scanner started in skipCapture; onActivityResult matches it to parse
     * the scanned text.
     */
    private static final int SCANNIN_SIGN_ACTIVITY = 1060;
    /**
     * Static, so a value written by onCreateView or setTabHeight on any instance is seen by every
     * instance; it is only used to subtract the bottom tab bar from foldHeight and stretchHeight.
     */
    private static int mTabHeight;
    @BindView(R.id.vp_main)
    ViewPager mPager;
    @BindView(R.id.rg_point_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.ll_main_layout)
    LinearLayout mMainPageLayout;
    @BindView(R.id.ll_main_module)
    LinearLayout mModuleLayout;
    @BindView(R.id.fl_main_module)
    FrameLayout mFrameModuleLayout;
    @BindView(R.id.rv_main_list)
    RecyclerView mMainPageList;
    @BindView(R.id.tv_main_addBtn)
    TextView mAddListBtn;
    @BindView(R.id.fl_main_dept)
    FrameLayout mFloatDept;
    @BindView(R.id.tv_main_dept)
    TextView mFloatLocation;
    @BindView(R.id.sr_main_list)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.nsv_main)
    NestedScrollView mScrollView;
    @BindView(R.id.toolbar_right_layout2)
    FrameLayout mAddBtn;
    @BindView(R.id.toolbar_right_smallText)
    TextView mLocation;
    @BindView(R.id.toolbar_right_smallIcon)
    ImageView mToolbarIcon;
    @BindView(R.id.tv_toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.rl_main_pageLayout)
    RelativeLayout mPageLayout;
    @BindView(R.id.tv_main_appName)
    TextView mAppName;
    @BindView(R.id.ll_mainPage_loginHint)
    LinearLayout mLoginHint;
    @BindView(R.id.toolbar_right_layout)
    FrameLayout mRightLayout;
    @BindView(R.id.ll_toolbar_layout)
    LinearLayout mToolbar;
    @BindView(R.id.v_main_placeholder)
    View mPlaceholder;
    /**
     * 20dp converted to pixels, used as top padding on the feed's section title.
     */
    @BindDimen(R.dimen.dimen_20dp)
    int m20dp;
    /**
     * Index of the carousel page on screen; the handler's auto-advance and onPageSelected both
     * write it, so auto-advance continues from wherever the user swiped to.
     */
    private int curPage;
    /**
     * Message codes for the shared handler: SCROLL_TO snaps the scroll view to msg.arg1,
     * PAGE_CHANGE advances the carousel, SCROLL_LIST nudges the header list.
     */
    private final int SCROLL_TO = 101;
    private final int PAGE_CHANGE = 100;
    private final int SCROLL_LIST = 102;
    private MainPagerAdapter mPagerAdapter;
    private DisplayMetrics metrics;
    /**
     * Carousel height in pixels, 42% of the screen width; a 1080 px wide screen gives (int)(1080 *
     * 0.42) = 453.
     */
    private int viewPagerHeight;
    private LayoutInflater mInflater;
    private PopupWindow popupWindow;
    /**
     * Delay in milliseconds between automatic carousel page changes.
     */
    private final int PERIOD = 5000;
    private MainPageListAdapter mMainPageAdapter;
    private MainPageHeadListAdapter mHeadListAdapter;
    private RecyclerView mHeadRecyclerView;
    private View rootView;
    private Vibrator vibrator;
    /**
     * Toolbar height read once in the global-layout callback; zero means it has not been measured
     * yet.
     */
    private int toolbarHeight = 0;
    //滑动效果的高度
    private int scrollFoldHeight = 0;
    //列表拉伸到全屏的高度
    private int stretchHeight = 0;
    //列表未拉伸效果的高度（折叠状态）
    private int foldHeight = 0;

    /**
     * 列表是否是全屏状态
     */
    private boolean isShowTopLayout = false;
    /**
     * Title view of the horizontal header list, filled from getScrollContentTitle after each load.
     */
    private TextView mHeadListTitle;
    /**
     * Latest vertical offset of mScrollView, written by the scroll listener and read on ACTION_UP
     * to pick the snap target.
     */
    private int mTopScroll;
    /**
     * Time in milliseconds when the fragment was last hidden or an AppEvent 2001 arrived; compared
     * with the current time to decide whether to refetch.
     */
    private long leftTime;
    private int mHeadListPos = 0;
    /**
     * Becomes true on the first touch of the header list; the SCROLL_LIST tick, onResume and
     * onPause all test it, so once the user touches the list the automatic creep is not
     * rescheduled.
     */
    private boolean isTouched = false;
    /**
     * True from the first ACTION_MOVE of a gesture until ACTION_UP; the first move uses it to
     * capture the gesture's start point.
     */
    private boolean isFingerTouch = false;
    /**
     * 列表是否在下滑
     */
    private boolean isPullDown = false;
    /**
     * 是否要设置列表的高度，在设置高度时，滚动时的高度不应该被设置
     */
    private boolean isSetListHeight = true;
    /**
     * Request code for SelectDepartTreeActivity; the chosen department comes back in
     * onActivityResult.
     */
    private final int DEPT_REQUEST_CODE = 10010;
    /**
     * Created without an explicit Looper, so it runs on the Looper of the thread that constructs
     * the fragment. Every timed effect in this class goes through it, and onPause and onDestroy
     * remove its pending messages.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Advances and wraps the page index; with 3 pages, curPage 2 becomes 3, which is not
            // less than getCount(), so it resets to 0.
            if (msg.what == PAGE_CHANGE) {
                curPage++;
                if (curPage >= mPagerAdapter.getCount()) {
                    curPage = 0;
                }
                // Reschedules only while the view is bound. Removing any pending PAGE_CHANGE first
                // (100 is PAGE_CHANGE's value) keeps a single pending tick even when several paths
                // start the timer.
                if (mPager != null) {
                    mPager.setCurrentItem(curPage);
                    if (handler.hasMessages(100)) {
                        handler.removeMessages(100);
                    }
                    handler.sendEmptyMessageDelayed(PAGE_CHANGE, PERIOD);
                }
            } else if (msg.what == SCROLL_TO) {
                // arg1 carries the target y offset posted by the ACTION_UP handler.
                int scrollY = msg.arg1;
                LogUtils.logi("SCROLL_TO =" + scrollY);
                mScrollView.smoothScrollTo(0, scrollY);
            } else if (msg.what == SCROLL_LIST) {
                // While the header list is untouched, it shifts 5 px right every 50 ms, about 100
                // px per second; once isTouched is set, the tick stops rescheduling itself.
                if ((!isTouched)) {
                    mHeadListPos += 1;
                    mHeadRecyclerView.smoothScrollBy(5, 0);
                    if (handler.hasMessages(SCROLL_LIST)) {
                        LogUtils.logi("清理消息");
                        handler.removeMessages(SCROLL_LIST);
                    }
                    handler.sendEmptyMessageDelayed(SCROLL_LIST, 50);
                }

            }
        }
    };
    /**
     * Title passed to WantToKnowActivity from the header list's "more" link; empty until the first
     * successful load.
     */
    private String mSkipListTitle = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe methods below; onDestroy unregisters so the bus drops its
        // reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        View inflate = inflater.inflate(R.layout.fragment_mainpage, null);
        if (getArguments() != null) {
            // Copies the tab height placed by newInstance into the static field before any height
            // calculation reads it.
            mTabHeight = getArguments().getInt("tabHeight");
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because the response path uses the adapters, title view and rootView
        // it creates; each is null-checked in initHomePage.
        init();
        getUserHomePage();
    }

    /**
     * Factory that stores the bottom tab height in the arguments Bundle, where onCreateView reads
     * it back.
     */
    public static MainPageFragment newInstance(int tabHeight) {
        Bundle args = new Bundle();
        args.putInt("tabHeight", tabHeight);
        MainPageFragment fragment = new MainPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {

        // Used for a 50 ms pulse whenever the scroll listener stretches or folds the list.
        vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

        mInflater = mActivity.getLayoutInflater();

        mToolbarTitle.setText(ProjectDifferenceManager.getAppName(getResources()));
        mToolbarIcon.setImageResource(R.mipmap.location_icon_black);
        mAppName.setText(ProjectDifferenceManager.getAppName(getResources()));
        mAppName.setVisibility(View.GONE);
        mFloatDept.setVisibility(View.GONE);
        mRightLayout.setVisibility(View.GONE);

        // An empty appUserID means no logged-in user, so the login hint stays visible.
        if (!TextUtils.isEmpty(MyConfig.appUserID)) {
            mLoginHint.setVisibility(View.GONE);
        }

        mFloatLocation.setText(MyConfig.currDeptName);
        mToolbarIcon.setVisibility(View.VISIBLE);
        mLocation.setText(MyConfig.currDeptName);
        mLocation.setVisibility(View.VISIBLE);

        metrics = RLIApplication.getMetrics();
        // The carousel height is fixed here and reused for scrollFoldHeight, stretchHeight and the
        // pullDown offset.
        viewPagerHeight = (int) (metrics.widthPixels * 0.42);

        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.add_list_pop, null);
        initPopupView(popupView);
        // Measuring with 0 specs (UNSPECIFIED) yields the popup content's natural size, which is
        // used as the PopupWindow size.
        popupView.measure(0, 0);
        //初始化popwindow
        popupWindow = new PopupWindow(popupView, popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
        //可获取焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With a background drawable set, focusable plus outside-touchable lets an outside tap or
        // the back key dismiss the popup, which reaches the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Restores the window alpha that setBackgroundDark lowered before the popup was
                // shown.
                setBackgroundLight();
                popupWindow.dismiss();
            }
        });

        // Gives the pager the computed height; the parent is a RelativeLayout, so its LayoutParams
        // type is used.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewPagerHeight);
        mPager.setLayoutParams(params);

        mPagerAdapter = new MainPagerAdapter(mActivity);
        mPagerAdapter.setOnPageClickListener(new MainPagerAdapter.IOnPageClick() {
            @Override
            public void onPageClick(CarouselImageBean carouselImage) {
                // Only type 1 slides act on a click, and only when the URL is not one reserved
                // value; they open the URL in the hybrid web view with an empty title, and every
                // other slide ignores the click.
                int type = carouselImage.getType();
                if (type == 1) {
                    String url = carouselImage.getUrl();//链接类型
                    if (!"fitsvideo".equals(url)) {
                        Intent intent = new Intent(mActivity, HybridWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                }
            }
        });
        mPager.setAdapter(mPagerAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curPage in step with manual swipes and repaints the dots so only the
                // selected one uses the checked drawable; this relies on initRadioGroup having
                // created a dot for this position.
                curPage = position;
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    mRadioGroup.getChildAt(i).setBackgroundResource(R.drawable.radio_btn_normal);
                }
                mRadioGroup.getChildAt(position).setBackgroundResource(R.drawable.radio_btn_check);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging cancels the pending auto-advance; returning to idle restarts it, and
                // the hasMessages check avoids scheduling a second tick.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (!handler.hasMessages(100)) {
                            handler.sendEmptyMessageDelayed(PAGE_CHANGE, PERIOD);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        handler.removeMessages(PAGE_CHANGE);
                        break;
                }

            }
        });

        //viewPage是否展开
        setViewPagerStatue();

        // The activity's content frame; its height is the basis for foldHeight and stretchHeight
        // in initHomePage.
        rootView = mActivity.findViewById(android.R.id.content);

        //初始化消息列表
        mMainPageAdapter = new MainPageListAdapter(R.layout.item_mainpage_list);

        //加载列表的头部
        View listHead = initListViewHead();
        // First feed header: the horizontal list block built by initListViewHead; the
        // section-title header is added after it.
        mMainPageAdapter.addHeaderView(listHead);

        //加载列表头
        View head = mInflater.inflate(R.layout.item_main_list_title, null);
        // The feed's "more" link posts AppEvent 1000, the same code skipPage posts for
        // VillageGroup; onAppEvent here does not handle 1000.
        head.findViewById(R.id.tv_main_more).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EventBus.getDefault().post(new AppEvent<>(1000));
            }
        });
        TextView headListTitle = (TextView) head.findViewById(R.id.tv_main_headTitle);
        headListTitle.setText(ProjectDifferenceManager.getCommunityModuleName());
        // Top padding separates this title from the horizontal block above it.
        headListTitle.setPadding(0, m20dp, 0, 0);
        mMainPageAdapter.addHeaderView(head);

        mMainPageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guests get a toast asking them to log in; logged-in users open the post's detail
                // screen by its ID.
                if (TextUtils.isEmpty(MyConfig.appUserID)) {
                    ToastUtils.showShortToast("需要登录才能查看动态详情");
                } else {
                    UserHomePageBean.ContentListBean bean = (UserHomePageBean.ContentListBean) mMainPageAdapter.getItem(position);
                    String id = bean.ID;
                    Intent intent = new Intent(mActivity, DynamicDetailActivity.class);
                    intent.putExtra("ID", id);
                    startActivity(intent);
                }
            }
        });
        //给列表添加子View的点击事件
        mMainPageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //当前用户的组ID，评论时传给回复页
                String groupID = MyConfig.userLogin.GroupID;
                // The like and comment buttons both act on the item at the reported position,
                // keyed by its ID.
                UserHomePageBean.ContentListBean bean = (UserHomePageBean.ContentListBean) mMainPageAdapter.getItem(position);
                String dynamicID = bean.ID;
                switch (view.getId()) {
                    case R.id.tv_main_likeCount:
                        if (TextUtils.isEmpty(MyConfig.appUserID)) {
                            ToastUtils.showShortToast("需要登录才能点赞");
                        } else {
                            // The like result comes back through an EventBus event, not by direct
                            // update; see DynamicLike.
                            DynamicLike(dynamicID, position);
                        }
                        break;
                    case R.id.tv_main_commentCount:
                        if (TextUtils.isEmpty(MyConfig.appUserID)) {
                            ToastUtils.showShortToast("需要登录才能进行评论");
                        } else {
                            ((BaseCommunityReplyActivity) mActivity).showInput(dynamicID);
                            // After opening the reply input in the host activity, the list scrolls
                            // the tapped post into view; this cast requires the host to be a
                            // BaseCommunityReplyActivity.
                            smoothMoveToPosition(mMainPageList, position + 1);
                            ((BaseCommunityReplyActivity) mActivity).setGroupID(groupID);
                        }
                        break;
                }
            }

        });
        mMainPageList.setLayoutManager(new LinearLayoutManager(mActivity));
        mMainPageList.setAdapter(mMainPageAdapter);

        // Pull-to-refresh refetches the whole page; getUserHomePage's callback turns the spinner
        // off.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserHomePage();
            }
        });


        // Detects pulls longer than 100 px to fold or expand the carousel. ACTION_DOWN is not
        // handled, so the first ACTION_MOVE of each gesture becomes the start point. It returns
        // false so the scroll view still scrolls normally.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            private float touchDownPoint = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float mTouch_Y;
                        // On the first move of a gesture, touchDownPoint and mTouch_Y take the
                        // same y; on later moves, only mTouch_Y follows the finger.
                        if (isFingerTouch) {
                            mTouch_Y = event.getY();
                        } else {
                            touchDownPoint = event.getY();
                            mTouch_Y = event.getY();
                        }
                        isFingerTouch = true;
                        if (mTouch_Y < touchDownPoint) {
                            // Upward drag of more than 100 px while expanded; start 800 and
                            // current 650 give 150, so the list shrinks to foldHeight. Clearing
                            // isSetListHeight limits this to once per gesture.
                            if (isSetListHeight && isShowTopLayout && (touchDownPoint - mTouch_Y) > 100) {
                                LogUtils.logi("上滑动了");
                                mMainPageList.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, foldHeight));
                                mRefreshLayout.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, foldHeight));
                                isSetListHeight = false;
                            }
                        } else {
                            // Downward drag of more than 100 px while folded, for logged-in users
                            // only, runs pullDown to reveal the carousel.
                            if (!TextUtils.isEmpty(MyConfig.appUserID) && isSetListHeight && (!isShowTopLayout) && (mTouch_Y - touchDownPoint) > 100) {
                                pullDown();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snaps to the nearer end of the fold range after a 200 ms delay. With
                        // scrollFoldHeight 300, an offset of 150 snaps to 0 and an offset of 151
                        // snaps to 300.
                        if (mTopScroll <= scrollFoldHeight / 2) {
                            Message msg = Message.obtain();
                            msg.what = SCROLL_TO;
                            msg.arg1 = 0;
                            handler.sendMessageDelayed(msg, 200);
                        } else if (mTopScroll > scrollFoldHeight / 2) {

                            Message msg = Message.obtain();
                            msg.what = SCROLL_TO;
                            msg.arg1 = scrollFoldHeight;
                            handler.sendMessageDelayed(msg, 200);
                        }
                        // Resets the per-gesture flags so the next gesture can set list heights
                        // and pull down again.
                        isFingerTouch = false;
                        isSetListHeight = true;
                        isPullDown = false;
                        LogUtils.logi("ACTION_UP");
                        break;
                }
                return false;
            }
        });

        /**
         * 监听滚动，切换顶部轮播区的展开和折叠状态
         */
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Every later check compares this offset with scrollFoldHeight, which stays 0
                // until the first global layout after a load.
                mTopScroll = scrollY;
                // Fades the toolbar in across the upper half of the fold range. With
                // scrollFoldHeight 300, step is 1.5; at scrollY 225, alpha = ((225 - 150) / 1.5) /
                // 100 = 0.5, and scrollFoldHeight / 2 uses integer division.
                if (scrollY > scrollFoldHeight / 2 && scrollY < scrollFoldHeight) {
                    float step = (scrollFoldHeight / 200f);
                    float alpha = ((scrollY - scrollFoldHeight / 2) / step) / 100f;
                    mToolbar.setAlpha(alpha);
                } else {
                    // Outside that band, the toolbar is opaque only when the carousel is hidden
                    // and the view is at the top; otherwise it is transparent.
                    if (mPageLayout.getVisibility() == View.GONE && scrollY == 0) {
                        mToolbar.setAlpha(1f);
                    } else {
                        mToolbar.setAlpha(0f);
                    }
                }

                // Reveals the carousel in place of the placeholder unless the finger is holding
                // exactly at the fold point or the folded view sits at the top.
                if (!(isFingerTouch && scrollY == scrollFoldHeight || !isShowTopLayout && scrollY == 0)) {
                    if (mPlaceholder.getVisibility() == View.VISIBLE) {
                        mToolbar.setAlpha(0f);
                        mPageLayout.setVisibility(View.VISIBLE);
                        mPlaceholder.setVisibility(View.GONE);
                    }
                }
                // Reaching the top (offset 0 or 1) while expanded stretches the list to
                // stretchHeight, pulses the vibrator and saves the expanded state.
                if (isShowTopLayout && scrollY == 0 || isShowTopLayout && scrollY == 1) {
                    mMainPageList.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stretchHeight));
                    mRefreshLayout.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stretchHeight));
                    vibrator.vibrate(50);
                    Pref_utils.putBoolean(mActivity, "isShowTopLayout", true);
                }
                //如果列表已经展示了整个屏幕，则收起列表
                if ((!isFingerTouch && scrollY == scrollFoldHeight - 1) || (!isFingerTouch && scrollY == scrollFoldHeight) || (isFingerTouch && !isPullDown && scrollY == scrollFoldHeight)) {
                    // At the fold point, the carousel is hidden behind the placeholder, the list
                    // shrinks to foldHeight and the folded state is saved. The fold point is
                    // scrollFoldHeight, or one pixel less without a finger down, and with a finger
                    // only when not pulling down.
                    mPageLayout.setVisibility(View.GONE);
                    mPlaceholder.setVisibility(View.VISIBLE);
                    mMainPageList.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, foldHeight));
                    mRefreshLayout.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, foldHeight));
                    isShowTopLayout = false;
                    vibrator.vibrate(50);
                    Pref_utils.putBoolean(mActivity, "isShowTopLayout", false);
                }

            }
        });

    }

    /**
     * Inserts the carousel above the content without a visible jump. The layout is shown,
     * mMainPageLayout is shifted up by viewPagerHeight minus toolbarHeight, and on the next frame
     * the view scrolls to viewPagerHeight and the original translation is restored.
     */
    private void pullDown() {
        isPullDown = true;
        final float rotationY = mMainPageLayout.getTranslationY();
        mPageLayout.setVisibility(View.VISIBLE);
        mPlaceholder.setVisibility(View.GONE);

        mMainPageLayout.setTranslationY(rotationY - viewPagerHeight + toolbarHeight);
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, viewPagerHeight);
                mMainPageLayout.setTranslationY(rotationY);
                isShowTopLayout = true;
            }
        });
        // Blocks further list-height changes from this gesture until ACTION_UP resets the flag.
        isSetListHeight = false;
    }

    /**
     * 初始化popUpWindow的点击事件
     */
    private void initPopupView(View popupView) {
        // One listener instance serves all seven items and dispatches on the clicked view's ID.
        PopupViewListener listener = new PopupViewListener();
        //发表观点
        popupView.findViewById(R.id.rl_pop_item1).setOnClickListener(listener);
        //联系群众
        popupView.findViewById(R.id.rl_pop_item2).setOnClickListener(listener);
        //产品上传
        popupView.findViewById(R.id.rl_pop_item3).setOnClickListener(listener);
        //法律咨询
        popupView.findViewById(R.id.rl_pop_item4).setOnClickListener(listener);
        //问题反馈
        popupView.findViewById(R.id.rl_pop_item5).setOnClickListener(listener);
        //意见建议
        popupView.findViewById(R.id.rl_pop_item6).setOnClickListener(listener);
        //我要申诉
        popupView.findViewById(R.id.rl_pop_item7).setOnClickListener(listener);
    }

    @NonNull
    private View initListViewHead() {
        // Builds the header block that holds the horizontal, auto-creeping list and its "more"
        // link.
        View listHead = mInflater.inflate(R.layout.item_homepage_list_head, null);
        listHead.findViewById(R.id.tv_main_more).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mActivity, WantToKnowActivity.class);
                // mSkipListTitle is read at click time, so it reflects the latest loaded response.
                intent.putExtra("title", mSkipListTitle);
                startActivity(intent);
            }
        });
        mHeadListTitle = (TextView) listHead.findViewById(R.id.tv_main_headTitle);
        mHeadRecyclerView = (RecyclerView) listHead.findViewById(R.id.rv_main_headList);
        mHeadRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Starts with an empty list; initHomePage fills it through setNewDate.
        mHeadListAdapter = new MainPageHeadListAdapter(mActivity, new ArrayList<UserHomePageBean.ScrollContentListBean>());
        mHeadListAdapter.setOnItemClickListener(new MainPageHeadListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, UserHomePageBean.ScrollContentListBean bean) {
                // Opens the item's URL with a title chosen by ProjectDifferenceManager, then
                // records a read for the item's ID under a fixed category string.
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), HybridWebViewActivity.class);
                    intent.putExtra("url", bean.Url);
                    intent.putExtra("title", ProjectDifferenceManager.getHorizontalListTitle());
                    startActivity(intent);
                    //增加阅读记录
                    AddReadRecord.addRecord(getContext(), bean.ID, "1-2-2");
                }

            }
        });
        mHeadRecyclerView.setAdapter(mHeadListAdapter);
        // Any touch sets isTouched and returns false, so the list still scrolls by hand while the
        // automatic creep stops.
        mHeadRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouched = true;
                return false;
            }
        });

        return listHead;
    }

    /**
     * Writes the shared static tab height used in the next height calculation.
     */
    public void setTabHeight(int tabHeight) {
        mTabHeight = tabHeight;
    }

    private void getUserHomePage() {
        // GET query built from the current user and department plus a fixed version 5; a guest
        // sends an empty appUserID. Only onResponse is overridden here.
        String params = String.format("?appUserID=%s&deptID=%s&version=%d", MyConfig.appUserID, MyConfig.currDeptID, 5);
        String path = RequestApi.HOST_PORT.concat("/Api/V2/User/UserHomePage").concat(params);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                // The spinner is cleared before parsing, so a failed response also ends the
                // refresh.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                // On success, ReturnData is parsed again as the page model; otherwise the server's
                // Message is shown in a toast.
                if (jsonCommonBean.IsSuccess) {
                    UserHomePageBean userHomePageBean = JSON.parseObject(jsonCommonBean.ReturnData, UserHomePageBean.class);
                    initHomePage(userHomePageBean);
                } else {
                    Toast.makeText(mActivity, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取成功后，展示首页
     */
    private void initHomePage(UserHomePageBean userHomePageBean) {

        // Saves the "more" title first so the header link uses the new value.
        mSkipListTitle = userHomePageBean.getSkipListTitle();

        //初始化模块
        initModuleLayout(userHomePageBean.getScrollAppMenuList());

        //图片轮播
        List<CarouselImageBean> scrollImageList = userHomePageBean.getScrollImageList();
        if (mPagerAdapter != null) {
            // The adapter and initRadioGroup get the same size, so there is one dot per slide (at
            // least one dot when the list is empty).
            mPagerAdapter.setData(scrollImageList, scrollImageList.size());
        }
        initRadioGroup(scrollImageList.size());

        //横滚列表
        List<UserHomePageBean.ScrollContentListBean> scrollContentList = userHomePageBean.getScrollContentList();
        if (mHeadListAdapter != null) {
            mHeadListAdapter.setNewDate(scrollContentList);
        }

        if (mHeadListTitle != null) {
            mHeadListTitle.setText(userHomePageBean.getScrollContentTitle());
        }

        //下部列表
        if (mMainPageAdapter != null) {
            mMainPageAdapter.setNewData(userHomePageBean.getContentList());
        }

        if (rootView != null) {
            // One-shot listener that removes itself on the first layout pass after the data binds.
            // Each height is computed only while it is zero, so the first measured values stay for
            // this fragment's life.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (toolbarHeight == 0) {
                        toolbarHeight = mToolbar.getHeight();
                    }
                    if (scrollFoldHeight == 0) {
                        // Scroll distance over which the carousel folds; a 453 px carousel under a
                        // 150 px toolbar gives 303.
                        scrollFoldHeight = viewPagerHeight - toolbarHeight;
                    }
                    if (foldHeight == 0) {//初始化，折叠的高度
                        // For example, root 1920, module frame 400, tab 150 and toolbar 150 give
                        // 1920 - 400 - 150 - 150 = 1220.
                        foldHeight = rootView.getHeight()
                                - mFrameModuleLayout.getHeight()
                                - mTabHeight
                                - toolbarHeight;

                    }

                    if (stretchHeight == 0) {//初始化，列表全屏的高度
                        // With the same numbers and a 453 px carousel, 1920 - 453 - 400 - 150 =
                        // 917.
                        stretchHeight = rootView.getHeight()
                                - viewPagerHeight
                                - mFrameModuleLayout.getHeight()
                                - mTabHeight;
                    }

                    // Applies the height for the current state to both the list and its refresh
                    // wrapper, because the wrapper's height limits the list.
                    if (isShowTopLayout) {//如果列表是处于全屏状态，把高度设置为全屏时状态
                        mMainPageList.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stretchHeight));
                        mRefreshLayout.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stretchHeight));
                    } else {
                        mMainPageList.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, foldHeight));
                        mRefreshLayout.setLayoutParams(new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, foldHeight));
                    }
                }
            });
        }
    }

    /**
     * 更新首页模块菜单
     */
    public void initModuleLayout(final List<AppMenuBean> scrollAppMenuList) {
        // Rebuilds the menu row from scratch: one inflated item per menu entry, each opening
        // skipPage, followed by a trailing "more" item.
        if (mModuleLayout != null) {

            mModuleLayout.removeAllViews();
            for (final AppMenuBean appMenuBean : scrollAppMenuList) {
                LinearLayout menuItem = (LinearLayout) mInflater.inflate(R.layout.main_menu, mModuleLayout, false);
                ImageView icon = (ImageView) menuItem.findViewById(R.id.iv_menu_icon);
                String imageUrl = appMenuBean.ImageUrl;
                // An empty image URL is passed to the loader as null, so every item's icon is set
                // through the same path.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImgLoaderUtils.loadImg(mActivity, imageUrl, icon);
                } else {
                    ImgLoaderUtils.loadImg(mActivity, null, icon);
                }
                menuItem.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        skipPage(mActivity, appMenuBean);
                    }
                });
                TextView name = (TextView) menuItem.findViewById(R.id.tv_menu_name);
                name.setText(appMenuBean.Name);
                mModuleLayout.addView(menuItem);
            }

            // The trailing "more" item uses the project's icon and is added after the entries, so
            // it sits at the end of the row.
            LinearLayout menuItem = (LinearLayout) mInflater.inflate(R.layout.main_menu, mModuleLayout, false);
            menuItem.findViewById(R.id.iv_menu_icon).setBackgroundResource(ProjectDifferenceManager.getMoreIcon());
            menuItem.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // ModifyHomeMenuActivity opens only for a logged-in user browsing their own
                    // department. Otherwise a dialog says either that login is needed or, for
                    // logged-in users in another department, that they may not see more.
                    if (TextUtils.isEmpty(MyConfig.appUserID) || !MyConfig.currDeptID.equals(MyConfig.userDeptID)) {
                        String title = "使用更多功能需要先登录";
                        if (!TextUtils.isEmpty(MyConfig.appUserID)) {//登录后非本部门人员
                            title = "非本部门人员不能查看更多";
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(title);
                        builder.show();
                    } else {
                        Intent intent = new Intent(mActivity, ModifyHomeMenuActivity.class);
                        startActivity(intent);
                    }

                }
            });
            mModuleLayout.addView(menuItem);
        }
    }

    /**
     * 点赞
     */
    private void DynamicLike(final String dynamicInfoID, final int position) {
        int oldLikeCount = ((UserHomePageBean.ContentListBean) mMainPageAdapter.getItem(position)).LikeCount;
        // Sends the user's MineID, the post ID and the group ID held in accentGroupData as query
        // parameters.
        String mParmas = String.format("?mineID=%s&dynamicInfoID=%s&groupID=%s",
                MyConfig.userLogin.MineID,
                dynamicInfoID,
                MyConfig.accentGroupData.getGroupID());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/Like").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {

            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                if (isSuccess) {
                    JSONObject returnData = object.getJSONObject("ReturnData");
                    // The returned IsLike flag and count string are broadcast instead of applied
                    // directly, so onCommunityEvent here and any other subscriber update the post
                    // the same way.
                    int isLike = returnData.getIntValue("IsLike");
                    String likeCount = returnData.getString("LikeCount");
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.LIKE_DYNAMIC, dynamicInfoID, isLike, likeCount));
                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 更新修改过的item信息
     */
    private void changeAdapterLikeInfo(String likeCount, int position, int flag) {
        // position is the data index found by onCommunityEvent's ID search. A count string that is
        // not a number makes Integer.valueOf throw NumberFormatException, and a flag other than 0
        // or 1 leaves IsLike unchanged.
        UserHomePageBean.ContentListBean item = mMainPageAdapter.getItem(position);
        item.LikeCount = Integer.valueOf(likeCount);
        if (flag == 0) {
            item.IsLike = 0;
        } else if (flag == 1) {
            item.IsLike = 1;
        }
        // Redraws the whole list, headers included, after the single item changes.
        mMainPageAdapter.notifyDataSetChanged();
    }

    private void smoothMoveToPosition(final RecyclerView mRecyclerView, int position) {
        // Layout positions of the first and last attached children bound the visible range used to
        // choose a scroll strategy.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Targets outside the visible range use smoothScrollToPosition. A visible target scrolls
        // by its child's top so it lands at the top; with the first visible item 4 and a target of
        // 6, child index 2's top is the scroll distance.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Static so other screens can route menu entries the same way. It branches first on
     * IsExternallinks and then on the entry's Code string; an unknown code does nothing.
     */
    public static void skipPage(Activity activity, AppMenuBean appMenuBean) {
        String code = appMenuBean.Code;
        LogUtils.logi("appMenuBean =" + appMenuBean.toString());
        Boolean isExternallinks = appMenuBean.IsExternallinks;
        if (isExternallinks) {
            // StudentService and the default external case both replace a fixed placeholder token
            // in the URL with the current user ID and pass the result through
            // StringUtils.URLConcat. MeetingRoom opens the raw URL with the toolbar hidden and no
            // transition animation.
            if ("StudentService".equals(appMenuBean.Code)) {
                String url = appMenuBean.ExternallinksUrl;
                String name = appMenuBean.Name;
                url = url.replace("MinSheng_AppUserID", MyConfig.appUserID);
                Intent intent = new Intent(activity, HybridWebViewActivity.class);
                intent.putExtra("url", StringUtils.URLConcat(url));
                intent.putExtra("title", name);
                activity.startActivity(intent);
            } else if ("MeetingRoom".equals(code)) {
                LogUtils.logi("会务");
                Intent intent = new Intent(activity, HybridWebViewActivity.class);
                intent.putExtra("url", appMenuBean.ExternallinksUrl);
                intent.putExtra("isHideToolbar", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            } else {
                String url = appMenuBean.ExternallinksUrl;
                String name = appMenuBean.Name;
                url = url.replace("MinSheng_AppUserID", MyConfig.appUserID);
                Intent intent = new Intent(activity, HybridWebViewActivity.class);
                intent.putExtra("url", StringUtils.URLConcat(url));
                intent.putExtra("title", name);
                activity.startActivity(intent);
            }
        } else {
            // Most internal codes call judgeAuthority first, which returns true and itself opens
            // login or a status dialog when the user may not proceed. PublicInfo, Business,
            // HeathFile, Attendance, DailyLearn and the two itsm codes skip this check.
            if ("Appeal".equals(code)) {//我要投诉
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, GetAppealActivity.class);
                    intent.putExtra("title", appMenuBean.Name);
                    activity.startActivity(intent);
                }
            } else if ("PublicInfo".equals(code)) {//我想知道
                Intent intent = new Intent(activity, WantToKnowActivity.class);
                intent.putExtra("title", appMenuBean.Name);
                activity.startActivity(intent);
            } else if ("Business".equals(code)) {//我要购买
                Intent intent = new Intent(activity, GoodsListActivity.class);
                intent.putExtra("subTitle", MyConfig.currDeptName);
                intent.putExtra("title", appMenuBean.Name);
                activity.startActivity(intent);
            } else if ("Vote".equals(code)) {//投票
                if (!judgeAuthority(activity)) {
                    // Vote opens a route on the web host rather than a native screen.
                    String url = RequestApi.WEB_HOST_PORT.concat("/#/VoteList");
                    Intent intent = new Intent(activity, HybridWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", appMenuBean.Name);
                    activity.startActivity(intent);
                }
            } else if ("PartyMember".equals(code)) {//党员权益
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, PartyMemberActivity_.class);
                    intent.putExtra("title", appMenuBean.Name);
                    activity.startActivity(intent);
                }
            } else if ("ContactMass".equals(code)) {//联系群众
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, ContactMemberActivity.class);
                    intent.putExtra("title", appMenuBean.Name);
                    activity.startActivity(intent);
                }
            } else if ("DoWork".equals(code)) {//办事指南
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, WorkGuideActivity.class);
                    intent.putExtra("title", appMenuBean.Name);
                    activity.startActivity(intent);
                }
            } else if ("HelpInfo".equals(code)) {
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, HelpEachActivity.class);
                    intent.putExtra("title", appMenuBean.Name);
                    activity.startActivity(intent);
                }
            } else if ("LegalService".equals(code)) {//法律服务
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, LegalServiceActivity_.class);
                    intent.putExtra("title", appMenuBean.Name);
                    // LegalService and xlzx share one activity, and the type extra tells it which
                    // service to show.
                    intent.putExtra("type", "LegalService");
                    activity.startActivity(intent);
                }
            } else if ("xlzx".equals(code)) {//心理咨询
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, LegalServiceActivity_.class);
                    intent.putExtra("title", appMenuBean.Name);
                    intent.putExtra("type", "Counseling");
                    activity.startActivity(intent);
                }
            } else if ("HeathFile".equals(code)) {//健康档案
                // HeathFile uses ExternallinksUrl with the same user-ID substitution, even though
                // it sits in the non-external branch.
                String url = appMenuBean.ExternallinksUrl;
                url = url.replace("MinSheng_AppUserID", MyConfig.appUserID);
                LogUtils.logi("url =" + url);
                Intent intent = new Intent(activity, HybridWebViewActivity.class);
                intent.putExtra("url", StringUtils.URLConcat(url));
                activity.startActivity(intent);
            } else if ("VillageGroup".equals(code)) {
                if (!judgeAuthority(activity)) {
                    // VillageGroup posts AppEvent 1000, the same event the feed title's "more"
                    // link sends.
                    EventBus.getDefault().post(new AppEvent<>(1000));
                }
            } else if ("CommunityGroup".equals(code)) {
                // CommunityGroup only runs the authority check, which may open login or a dialog;
                // no page follows.
                if (!judgeAuthority(activity)) {
                }
            } else if ("CommunityService".equals(code)) {
                if (!judgeAuthority(activity)) {
                    Intent intent = new Intent(activity, CommunityServiceActivity_.class);
                    intent.putExtra("title", appMenuBean.Name);
                    activity.startActivity(intent);
                }
            } else if ("Attendance".equals(code)) {//时间与考勤
                Intent intent = new Intent(activity, TimeAttendanceActivity.class);
                intent.putExtra("title", appMenuBean.Name);
                activity.startActivity(intent);
            } else if ("DailyLearn".equals(code)) {//每日学习
                Intent intent = new Intent(activity, TrainingStudyActivity.class);
                intent.putExtra("title", appMenuBean.Name);
                activity.startActivity(intent);
            } else if ("itsmapp".equals(code)) {//运维app
                // Both codes go to toItsmapp, which uses the code string itself as the URI scheme.
                toItsmapp(activity, code);
            } else if ("fitsitms".equals(code)) {
                toItsmapp(activity, code);
            }
        }
    }

    /**
     * Builds a URI of the form code + "://?" + the AES-encoded JSON of the user's Telphone, a
     * source tag and the app name. It starts it with ACTION_VIEW only when some installed activity
     * resolves it; otherwise a dialog asks the user to install the app.
     */
    private static void toItsmapp(Activity activity, String code) {
        boolean isValid = false;
        String path = code.concat("://?");
        JSONObject params = new JSONObject();
        params.put("UserId", MyConfig.userLogin.Telphone);
        params.put("Source", "qilingtong");
        params.put("AppName", ProjectDifferenceManager.getAppName(activity.getResources()));
        LogUtils.logi(" " + params.toJSONString());
        String uri = path.concat(AESUtils.EnCode(params.toJSONString()));
        LogUtils.logi("uri=" + uri);
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets the target open in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty resolve list means nothing can handle the scheme, which selects the
        // install-prompt dialog.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        isValid = !activities.isEmpty();
        Log.i("===", "isValid =" + isValid);
        if (isValid) {
            activity.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("请先安装运维app");
            builder.setNegativeButton("确定", null);
            builder.show();
        }
    }

    /**
     * Tapping the department text opens the same picker as the right toolbar layout.
     */
    @OnClick(R.id.toolbar_right_smallText)
    public void selectDept() {
        toolbarSelectDept();
    }

    @OnClick(R.id.toolbar_right_layout)
    public void toolbarSelectDept() {
        Intent intent = new Intent(mActivity, SelectDepartTreeActivity.class);
        // The result returns to onActivityResult under DEPT_REQUEST_CODE.
        startActivityForResult(intent, DEPT_REQUEST_CODE);
    }

    @OnClick(R.id.tv_main_addBtn)
    public void showPop() {
        // The window is dimmed before the popup appears, and the dismiss listener set in init
        // undims it.
        setBackgroundDark();
        popupWindow.showAsDropDown(mAddListBtn, 0, 0, 5);
    }

    /**
     * The location icon and the toolbar title both start scanning through skipCapture.
     */
    @OnClick(R.id.toolbar_right_smallIcon)
    public void scanQRcode() {
        skipCapture();
    }

    @OnClick(R.id.tv_toolbarTitle)
    public void toolbarScanQRcode() {
        skipCapture();
    }

    @OnClick(R.id.toolbar_right_layout2)
    public void showAddList() {
        setBackgroundDark();
        // Same popup as showPop, anchored to the toolbar add button and shifted 30 px left.
        popupWindow.showAsDropDown(mAddBtn, -30, 0, 5);
    }

    @OnClick(R.id.ll_mainPage_loginHint)
    public void login() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches the global current department, updates both location labels and refetches the
        // page for that department.
        if (requestCode == DEPT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            MyConfig.currDeptID = data.getStringExtra("DepartID");
            String title = data.getStringExtra("DepartName");
            mLocation.setText(title);
            mFloatLocation.setText(title);
            MyConfig.currDeptName = title;
            LogUtils.logi("appUserID =" + MyConfig.appUserID + "userDeptID =" + MyConfig.userDeptID + " currDeptID =" + MyConfig.currDeptID);
            getUserHomePage();
        } else if (requestCode == SCANNIN_SIGN_ACTIVITY && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The scanner reports result_type 1 with the decoded text and result_type 2 when
                // decoding failed.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    LogUtils.logi("result =" + result);
                    //本程序的二维码格式：HOST_PORT/qr/项目ID?QrCodeType=类型&参数=值
                    String QrcodeTemplate = RequestApi.HOST_PORT.concat("/qr/").concat(RequestApi.PROJECT_ID).concat("?QrCodeType");
                    // Only codes whose text contains HOST_PORT + "/qr/" + PROJECT_ID +
                    // "?QrCodeType" are handled; any other code gets a toast naming this app.
                    boolean contains = result.contains(QrcodeTemplate);
                    if (contains) {
                        // Everything after the first '?' is split on '&' into key/value pairs. For
                        // example, "QrCodeType=Login&lgToken=xyz" becomes {QrCodeType=Login,
                        // lgToken=xyz}. Pairs without '=' are skipped, and a repeated key keeps
                        // its last value.
                        String substring = result.substring(result.indexOf("?") + 1);
                        LogUtils.logi("substring =" + substring);
                        String[] split = substring.split("&");
                        Map<String, String> qrcodeResult = new HashMap<>();
                        for (String string : split) {
                            LogUtils.logi("string =" + string);
                            if (string.contains("=")) {
                                // The limit of -1 keeps empty trailing pieces, so "k=" stores an
                                // empty value; only the first two pieces are kept, so "a=b=c"
                                // stores a to b.
                                String[] split1 = string.split("=", -1);
                                qrcodeResult.put(split1[0], split1[1]);
                            }
                        }
                        QrCodeResult(qrcodeResult);
                    } else {
                        ToastUtils.showShortToast("此二维码不属于" + ProjectDifferenceManager.getAppName(mActivity.getResources()));
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(mActivity, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Web对象扫码
     */
    private void QrCodeResult(Map<String, String> qrcodeResult) {
        // Login hands the token to server verification. ActivityCheckin opens the event detail
        // with the boolean extra set to true. Any other type is ignored.
        String type = qrcodeResult.get("QrCodeType");
        switch (type) {
            case "Login":
                String lgToken = qrcodeResult.get("lgToken");
                verifyWebLogin(lgToken);
                break;
            case "ActivityCheckin":
                String id = qrcodeResult.get("id");
                Intent intent = new Intent(mActivity, EventDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", "活动");
                intent.putExtra("boolean", true);
                startActivity(intent);
                break;
        }

    }

    private void verifyWebLogin(final String lgToken) {
        // Posts a JSON body with the project ID, the scanned lgToken, the user's token and type
        // "0".
        String path = RequestApi.HOST_PORT.concat("/api/Verify/v1/Authenticate/MobileAuthorizeLogin");
        JSONObject params = new JSONObject();
        params.put("projectID", RequestApi.PROJECT_ID);
        params.put("lgToken", lgToken);
        params.put("token", MyConfig.token);
        params.put("type", "0");
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBeanV2 jsonCommonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    int status = jsonCommonBean.ReturnData.getInteger("Status");
                    String message = jsonCommonBean.ReturnData.getString("Message");
                    // Status 1 opens the confirmation screen with the token as its ID; any other
                    // status shows the inner message, and an outer failure shows the outer
                    // message.
                    if(status==1){
                        Intent intent = new Intent(mActivity, WebLoginAuthorizeActivity.class);
                        intent.putExtra("ID", lgToken);
                        startActivity(intent);
                    }else{
                        ToastUtils.showShortToast(message);
                    }
                } else {
                    ToastUtils.showShortToast(jsonCommonBean.Message);
                }
            }
        });
    }

    /**
     * 设置添加屏幕的背景暗度
     */
    private void setBackgroundDark() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // 0.7 alpha dims the whole activity window while the add popup is open.
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 重置背景
     */
    private void setBackgroundLight() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Returns true when the caller must stop. An empty user ID opens login, and verification
     * status 0 or 1 shows a status dialog; any other status returns false. A null user ID is not
     * empty here, so it falls through to the verification check.
     */
    private static boolean judgeAuthority(Activity activity) {
        boolean res = true;
        if ("".equals(MyConfig.appUserID)) {
            toLoginPage(activity);
        } else if (MyConfig.isVerifyed == 0 || 1 == MyConfig.isVerifyed) {
            showRegisterDialog(activity);
        } else {
            res = false;
        }
        return res;
    }


    private void skipCapture() {
        // The camera permission is only checked here, not requested; without it a toast asks the
        // user to enable it.
        if (!getPermission()) {
            ToastUtils.showShortToast("请先开启摄像头权限");
        } else {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            // The scan result returns under SCANNIN_SIGN_ACTIVITY and is parsed in
            // onActivityResult.
            startActivityForResult(intent, SCANNIN_SIGN_ACTIVITY);
        }
    }

    private boolean getPermission() {
        int result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private static void toLoginPage(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    private static void showRegisterDialog(Activity activity) {
        String message = "";
        // judgeAuthority calls this only for status 0 or 1, which choose the pending-review or
        // rejected message respectively.
        if (MyConfig.isVerifyed == 0) {
            message = "您的注册审核中";
        } else if (MyConfig.isVerifyed == 1) {
            message = "您的注册信息未通过，请您到个人信息中心进行修改";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });

        builder.show();
    }

    /**
     * Builds one dot per slide, with zero slides still getting one dot so getChildAt(0) below
     * exists.
     */
    private void initRadioGroup(int ImgCount) {
        if (mRadioGroup != null) {
            mRadioGroup.removeAllViews();
            if (ImgCount == 0) {
                ImgCount = 1;
            }
            for (int i = 0; i < ImgCount; i++) {
                RadioButton button = new RadioButton(mActivity);
                button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                button.setBackgroundResource(R.drawable.radio_btn_normal);
                // IDs come from a fixed base plus the index, so each dot has a distinct ID that
                // check() can select.
                button.setId(1047228 + i);
                // Dots are 6dp square with a 6dp left margin; at density 3.0 that is 18 px each.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) (metrics.density * 6), (int) (metrics.density * 6));
                params.setMargins((int) (metrics.density * 6), 0, 0, 0);
                button.setLayoutParams(params);
                mRadioGroup.addView(button);
            }
            // The first dot starts checked, and the auto-advance timer is restarted from a single
            // pending tick.
            View view = mRadioGroup.getChildAt(0);
            view.setBackgroundResource(R.drawable.radio_btn_check);
            mRadioGroup.check(view.getId());
            if (handler.hasMessages(100)) {
                handler.removeMessages(PAGE_CHANGE);
            }
            handler.sendEmptyMessageDelayed(PAGE_CHANGE, PERIOD);
        }
    }


    /**
     * 监听用户登录
     */
    @Subscribe
    public void userLogin(UserLoginEvent event) {
        // After login, restores the saved fold state, refetches for the user, refreshes the
        // location labels, rebuilds the user dictionary and hides the login hint.
        LogUtils.logi("userLogin ");
        setViewPagerStatue();
        getUserHomePage();
        mLocation.setText(MyConfig.currDeptName);
        mFloatLocation.setText(MyConfig.currDeptName);
        MyConfig.UserDictionary.clear();
        LoginActivity.setUserDictionary();
        mLoginHint.setVisibility(View.GONE);
    }

    @Subscribe
    public void userLogout(UserLogoutEvent event) {
        getUserHomePage();
        mLocation.setText(MyConfig.currDeptName);
        mFloatLocation.setText(MyConfig.currDeptName);
        // The current state is saved before being forced to folded, so setViewPagerStatue can
        // restore it on the next login.
        Pref_utils.putBoolean(mActivity, "isShowTopLayout", isShowTopLayout);
        MyConfig.UserDictionary.clear();
        LoginActivity.setUserDictionary();

        // Guests get the folded layout with an opaque toolbar and the login hint.
        isShowTopLayout = false;
        mPageLayout.setVisibility(View.GONE);
        mToolbar.setAlpha(1f);
        mPlaceholder.setVisibility(View.VISIBLE);
        mLoginHint.setVisibility(View.VISIBLE);
    }

    /**
     * 监听点赞和评论
     */
    @Subscribe
    public void onCommunityEvent(CommunityVoiceEvent event) {
        // REFRESH_COMMENT passes both payloads to the adapter. LIKE_DYNAMIC updates the first item
        // whose ID matches and does nothing when no item matches.
        int eventCode = event.getEventCode();
        if (eventCode == CommunityVoiceEvent.REFRESH_COMMENT) {//评论
            mMainPageAdapter.upDataComment((String) event.getObj(), (String) event.getObj2());
        } else if (eventCode == CommunityVoiceEvent.LIKE_DYNAMIC) {//点赞
            String dynamicID = (String) event.getObj();
            int likeFlag = (int) event.getObj2();
            String likeCount = (String) event.getObj3();
            List<UserHomePageBean.ContentListBean> data = mMainPageAdapter.getData();
            int i = 0;
            for (UserHomePageBean.ContentListBean dynamicListBean : data) {
                if (dynamicListBean.ID.equals(dynamicID)) {
                    changeAdapterLikeInfo(likeCount, i, likeFlag);
                    break;
                }
                i++;
            }
        }
    }

    /**
     * 监听apiHomeMenu数据
     */
    @Subscribe
    public void onAppEvent(AppEvent event) {
        // 1001 rebuilds the menu from the event's list; 2001 records the leave time; 2002
        // refetches when more than two whole minutes have passed.
        int eventCode = event.getEventCode();
        if (eventCode == 1001) {//更新首页菜单
            List<AppMenuBean> appHomeMenu = (List<AppMenuBean>) event.getObj();
            initModuleLayout(appHomeMenu);
        } else if (eventCode == 2001) {//记录离开的时间
            leftTime = new Date(System.currentTimeMillis()).getTime();
        } else if (eventCode == 2002) {

            long currTime = new Date(System.currentTimeMillis()).getTime();
            //离开超过两分钟后，刷新首页
            if ((int) ((currTime - leftTime) / (1000 * 60)) > 2) {
                getUserHomePage();
            }
        }
    }

    /**
     * One instance shared by all popup items; its intent and url fields are overwritten on each
     * click.
     */
    private class PopupViewListener extends NoDoubleClickListener {

        Intent intent;
        String url = "";

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.rl_pop_item1://发表观点
                    intent = new Intent(mActivity, AccentAddDynamicActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_pop_item2:
                    // Members open the contact-masses screen, and other users open the
                    // contact-member screen.
                    if (MyConfig.isMember) {
                        intent = new Intent(mActivity, ContactMassesActivity_.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mActivity, ContactMemberActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_pop_item3:
                    intent = new Intent(mActivity, EditGoodsInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_pop_item4:
                    intent = new Intent(mActivity, LegalConsultingDetailActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_pop_item5:
                    // Both web routes carry isMainPage=true and an empty title, and pass through
                    // StringUtils.URLConcat.
                    url = RequestApi.WEB_HOST_PORT.concat("/#/ResponseProblem").concat("?isMainPage=true");
                    LogUtils.logi("url =" + url);
                    intent = new Intent(mActivity, HybridWebViewActivity.class);
                    intent.putExtra("url", StringUtils.URLConcat(url));
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                case R.id.rl_pop_item6:
                    url = RequestApi.WEB_HOST_PORT.concat("/#/AddSuggestion").concat("?isMainPage=true");
                    LogUtils.logi("url =" + url);
                    intent = new Intent(mActivity, HybridWebViewActivity.class);
                    intent.putExtra("url", StringUtils.URLConcat(url));
                    intent.putExtra("title", "");
                    startActivity(intent);
                    break;
                case R.id.rl_pop_item7:
                    intent = new Intent(mActivity, EditAppealActvity.class);
                    startActivity(intent);
                    break;
            }
        }

    }

    private void setViewPagerStatue() {
        // Logged-in users get the saved fold state; guests always see the folded layout with an
        // opaque toolbar.
        if (!TextUtils.isEmpty(MyConfig.appUserID)) {
            isShowTopLayout = Pref_utils.getBoolean(mActivity, "isShowTopLayout");
            if (!isShowTopLayout) {
                mPageLayout.setVisibility(View.GONE);
                mToolbar.setAlpha(1f);
                mPlaceholder.setVisibility(View.VISIBLE);
            } else {
                mPageLayout.setVisibility(View.VISIBLE);
                mToolbar.setAlpha(0f);
                mPlaceholder.setVisibility(View.GONE);
            }
        } else {
            mPageLayout.setVisibility(View.GONE);
            mToolbar.setAlpha(1f);
            mPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Date currDate = new Date(System.currentTimeMillis());
        // Uses the same whole-minute rule as AppEvent 2002: hiding records the time, and showing
        // again after more than two minutes refetches.
        if (hidden) {
            leftTime = currDate.getTime();
        } else {
            long currTime = currDate.getTime();
            if ((int) ((currTime - leftTime) / (1000 * 60)) > 2) {
                getUserHomePage();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel only when no tick is pending, restarts the header creep if it was
        // never touched, and rebuilds the user dictionary inside the same branch.
        if (!handler.hasMessages(100)) {
            handler.sendEmptyMessageDelayed(PAGE_CHANGE, PERIOD);
            if (!isTouched) {
                handler.sendEmptyMessageDelayed(SCROLL_LIST, 50);
            }

            MyConfig.UserDictionary.clear();
            LoginActivity.setUserDictionary();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is not in the foreground; the header tick is
        // removed only when it is still running.
        handler.removeMessages(PAGE_CHANGE);
        if (!isTouched) {
            handler.removeMessages(SCROLL_LIST);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending carousel tick and unregisters from EventBus.
        handler.removeMessages(PAGE_CHANGE);
        EventBus.getDefault().unregister(this);
    }

}
