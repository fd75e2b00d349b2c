/*
 * Extends ListView with a pull-down refresh header and a pull-up load-more footer driven by touch.
 * onTouchEvent turns vertical finger movement into header height or footer bottom margin, scaled
 * down by OFFSET_RADIO. On release it starts a refresh or load-more if the pull passed its
 * threshold. It then animates back through one shared Scroller that computeScroll applies frame by
 * frame. mPullRefreshing and mPullLoading stay set until the owner calls stopRefresh or
 * stopLoadMore. The list is its own scroll listener so it can track the item count, and it
 * forwards scroll events to any listener given to setOnScrollListener.
 */
package cn.com.torvivex.xlistviewrefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 支持下拉刷新和上拉加载更多的ListView。
 * 第0项是刷新头部；上拉加载更多需setPullLoadEnable(true)打开，底部"查看更多"也可点击加载
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw Y of the last touch event, -1 when no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Selects what the running Scroller animation resizes: header height or footer margin.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    /**
     * Item count from the last onScroll, counting header and footer views, so index
     * mTotalItemCount - 1 is the last row.
     */
    private int mTotalItemCount;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height: pulling past it arms a refresh, and the header is held at it while
     * refreshing.
     */
    private int mHeaderViewHeight;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * Footer pull distance in pixels that arms load-more on release.
     */
    private int mPullLoadDelta;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Set once the footer has been added, so setAdapter adds it only on the first call.
     */
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // super is called because this class overrides setOnScrollListener to store a delegate;
        // the list must stay the real listener so onScroll can record counts.
        super.setOnScrollListener(this);
        mHeaderViewHeight = dp(60);
        mPullLoadDelta = dp(50);

        // 刷新头部：外层高度即露出的高度，内容靠底部显示
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Height 0 hides the header until a pull enlarges it.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        headerContent.addView(mHeaderProgress);
        LinearLayout headerText = new LinearLayout(context);
        headerText.setOrientation(LinearLayout.VERTICAL);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(dp(10), 0, 0, 0);
        mHeaderHint = createText(context, "下拉刷新", 14);
        mHeaderTime = createText(context, "", 12);
        headerText.addView(mHeaderHint);
        headerText.addView(mHeaderTime);
        headerContent.addView(headerText);
        mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        addHeaderView(mHeaderView);

        // 加载更多底部：关闭时隐藏内容，高度为0
        mFooterView = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(10), 0, dp(10));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress);
        mFooterHint = createText(context, "查看更多", 14);
        mFooterContent.addView(mFooterHint);
        mFooterContent.setVisibility(View.GONE);
        // Added with LinearLayout params, which the footer margin helpers cast and change.
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createText(Context context, String text, int sp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(0xFF999999);
        textView.setPadding(dp(6), 0, 0, 0);
        return textView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只添加一次，并且要在setAdapter之前添加
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any loading state and restores the idle hint; tapping the footer
            // also starts a load.
            mPullLoading = false;
            setFooterLoading(false);
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
        }
    }

    public void stopRefresh() {
        // Acts only while refreshing, so extra calls do nothing; the header then animates back to
        // 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText("下拉刷新");
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterLoading(false);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    private void setFooterLoading(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(loading ? "正在加载..." : "查看更多");
    }

    private void startLoadMore() {
        // Blocks a second load while one is running, whether it comes from a tap or a pull.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterLoading(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Negative heights clamp to 0, and requestLayout applies the new height.
        mHeaderView.getLayoutParams().height = Math.max(height, 0);
        mHeaderView.requestLayout();
    }

    private void updateHeaderHeight(float delta) {
        // Example: header at 40px plus a 30px step gives 70px; with a 60px full height the hint
        // switches to the release text. setSelection(0) keeps the list pinned at the top while the
        // header grows.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing to animate when the header is hidden, or while refreshing at or below full
        // height; a refresh leaves the header open at that height.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        // Target is full height while refreshing, otherwise 0; released at 100px while refreshing
        // with a 60px full height, it animates down by 40px.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        // Negative margins clamp to 0, and setLayoutParams triggers a relayout.
        params.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(params);
    }

    private void updateFooterHeight(float delta) {
        // Pull-up distance is kept as the footer content's bottom margin, which pushes the content
        // up.
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterHint.setText(height > mPullLoadDelta ? "松开载入更多" : "查看更多");
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Animates the margin back to 0; mScrollBack tells computeScroll to resize the footer.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            // Seeds mLastY when the gesture's DOWN did not set it, so the first MOVE gives a delta
            // of 0 rather than one measured from -1.
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header grows when the top row is showing and the finger moves down, or
                // changes while still open; a 90px drag adds 50px after division by OFFSET_RADIO.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Needs load-more enabled and the last row showing; an upward drag gives a
                    // negative delta, so the sign is flipped to grow the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture,
                // checks the thresholds and animates back.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Releasing with the header above full height starts a refresh once; the
                    // header then settles at full height.
                    if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A footer margin above mPullLoadDelta on release starts load-more; the margin
                    // then animates back to 0 either way.
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super still runs, so the list scrolls and handles clicks as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its current value is copied into the header height or footer
        // margin and another frame is requested, which calls computeScroll again.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for the footer check in onTouchEvent before forwarding to the delegate.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private int dp(int value) {
        // The conversion truncates; dp(50) is 75 at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
