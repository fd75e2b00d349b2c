/*
 * Single-method callback that reports the position of the swipe item whose surface was tapped.
 */
package cn.com.torvivex.rlinfoplatform.common;

/**
 * 侧滑条目(SwipeLayout)表面的点击监听
 */
public interface ISwipeLayoutClickListener {
    void onItemClick(int position);
}
