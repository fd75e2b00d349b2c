// Stand-in for daimajia's AndroidSwipeLayout SwipeLayout: a FrameLayout whose last child is the surface and whose
// first child is the bottom (menu) view laid out off the right edge; a horizontal drag pulls the surface left to
// show the menu, and on release it opens past half the menu's width or closes, telling the listeners first.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }

    /**
     * The library's SwipeListener also reports start, open, close and offset updates (onStartOpen,
     * onOpen, onStartClose, onClose, onUpdate); this stub has and calls only onHandRelease.
     */
    public interface SwipeListener {
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true, mDragging;
    private float mDownX, mDownY, mStartOffset, mOffset;
    private long mDownTime;

    public SwipeLayout(Context context) { this(context, null); }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) { mShowMode = mode; requestLayout(); }

    public void setSwipeEnabled(boolean enabled) { mSwipeEnabled = enabled; }

    public void addSwipeListener(SwipeListener l) { mListeners.add(l); }

    public void removeAllSwipeListener() { mListeners.clear(); }

    public View getSurfaceView() { return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1); }

    /**
     * Only child 0 counts as a menu here, and it always sits on the right edge; the library can
     * place bottom views on any drag edge.
     */
    private View getBottomView() { return getChildCount() < 2 ? null : getChildAt(0); }

    private int menuWidth() { View b = getBottomView(); return b == null ? 0 : b.getMeasuredWidth(); }

    private void open(boolean smooth) { setOffset(-menuWidth(), smooth); }

    public void close(boolean smooth) { setOffset(0, smooth); }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View b = getBottomView();
        if (b != null) {
            int w = getWidth(), bw = b.getMeasuredWidth();
            // PullOut: the menu waits just beyond the right edge and moves in with the surface; LayDown: it lies under it.
            if (mShowMode == ShowMode.PullOut) b.layout(w, b.getTop(), w + bw, b.getBottom());
            else b.layout(w - bw, b.getTop(), w, b.getBottom());
        }
        applyOffset();
    }

    private void setOffset(float offset, boolean smooth) {
        mOffset = offset;
        View s = getSurfaceView(), b = getBottomView();
        if (s == null) return;
        if (smooth) {
            s.animate().translationX(offset).setDuration(200).start();
            if (b != null && mShowMode == ShowMode.PullOut) b.animate().translationX(offset).setDuration(200).start();
        } else applyOffset();
    }

    private void applyOffset() {
        View s = getSurfaceView(), b = getBottomView();
        if (s != null) s.setTranslationX(mOffset);
        if (b != null) b.setTranslationX(mShowMode == ShowMode.PullOut ? mOffset : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || getBottomView() == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || getBottomView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownTime = ev.getEventTime();
                mStartOffset = mOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                setOffset(Math.max(-menuWidth(), Math.min(0, mStartOffset + ev.getX() - mDownX)), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long dt = Math.max(1, ev.getEventTime() - mDownTime);
                float xvel = (ev.getX() - mDownX) * 1000f / dt;
                // The vertical velocity is always passed as 0 here, unlike the library, which
                // reports the real release velocity on both axes.
                for (SwipeListener l : new ArrayList<>(mListeners)) l.onHandRelease(this, xvel, 0);
                // Only the position decides here: with a 200-wide menu, an offset of -120 opens
                // and -80 closes, whatever the fling speed; the library also weighs the release
                // velocity.
                if (mOffset < -menuWidth() / 2f) open(true); else close(true);
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
