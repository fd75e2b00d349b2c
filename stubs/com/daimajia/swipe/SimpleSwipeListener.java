// Stand-in for daimajia's AndroidSwipeLayout SimpleSwipeListener: a SwipeLayout.SwipeListener that does nothing
// unless overridden.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) { }
}
