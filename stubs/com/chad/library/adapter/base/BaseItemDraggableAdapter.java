// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter: a BaseQuickAdapter whose rows can be dragged
// to a new place (through an ItemTouchHelper built on ItemDragAndSwipeCallback) by a long press on the toggle view
// given to enableDragItem; moves are applied to the data list and reported to the OnItemDragListener.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Drag starts only from a long press on the toggle view: with dragOnLongPress false no listener is
 * set, where the library starts the drag on a touch of the toggle view, and the library's
 * swipe-to-remove rows are not offered here.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId;
    private boolean mDragEnabled, mDragOnLongPress = true;
    private OnItemDragListener mOnItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) { super(layoutResId, data); }

    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
        notifyDataSetChanged();
    }

    public void disableDragItem() {
        mDragEnabled = false;
        mItemTouchHelper = null;
        notifyDataSetChanged();
    }

    public boolean isItemDraggable() { return mDragEnabled; }

    public void setOnItemDragListener(OnItemDragListener listener) { mOnItemDragListener = listener; }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (isFixedViewType(holder.getItemViewType()) || mToggleViewId == 0) return;
        View toggle = holder.getView(mToggleViewId);
        if (toggle == null) return;
        if (!mDragEnabled || mItemTouchHelper == null) {
            toggle.setOnLongClickListener(null);
            return;
        }
        if (mDragOnLongPress) toggle.setOnLongClickListener(v -> {
            if (mDragEnabled && mItemTouchHelper != null) mItemTouchHelper.startDrag(holder);
            return true;
        });
    }

    private int dataPosition(RecyclerView.ViewHolder holder) { return holder.getAdapterPosition() - getHeaderLayoutCount(); }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragStart(holder, dataPosition(holder));
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source), to = dataPosition(target);
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) return;
        if (from < to) for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        else for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (mOnItemDragListener != null) mOnItemDragListener.onItemDragEnd(holder, dataPosition(holder));
    }
}
