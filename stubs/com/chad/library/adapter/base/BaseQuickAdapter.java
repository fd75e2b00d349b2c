// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a RecyclerView.Adapter over a data list and an
// item layout, with header views, an empty view, load-more, up-fetch, expand/collapse of IExpandable items and
// item / child / long click listeners. Written from the app's calls; it does the real work.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Footer views, item animations and the full-width span the library gives header, empty and
 * load-more rows under a StaggeredGridLayoutManager are not carried out here; under a
 * GridLayoutManager those rows still take the whole width. The load-more row is a padded TextView
 * whose text follows the load status, in place of the library's LoadMoreView layouts.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111, LOADING_VIEW = 0x222, EMPTY_VIEW = 0x555;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_END = 2, LOAD_FAIL = 3;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmpty;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable, mNextLoadEnable = true, mLoading;
    private int mLoadStatus = LOAD_DEFAULT;
    private UpFetchListener mUpFetchListener;
    private boolean mUpFetchEnable, mUpFetching;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) { this(layoutResId, null); }

    public BaseQuickAdapter(List<T> data) { this(0, data); }

    protected abstract void convert(K helper, T item);

    // ---- data ----
    public List<T> getData() { return mData; }

    public T getItem(int position) { return position >= 0 && position < mData.size() ? mData.get(position) : null; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mNextLoadEnable = true;
        mLoading = false;
        mLoadStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(T item) { mData.add(item); inserted(mData.size() - 1, 1); }

    public void addData(int position, T item) { mData.add(position, item); inserted(position, 1); }

    public void addData(Collection<? extends T> items) { int p = mData.size(); mData.addAll(items); inserted(p, items.size()); }

    public void addData(int position, Collection<? extends T> items) { mData.addAll(position, items); inserted(position, items.size()); }

    private void inserted(int position, int count) {
        if (mData.size() == count) notifyDataSetChanged(); // the empty view (if any) gives way to the rows
        else notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
    }

    public void remove(int position) {
        mData.remove(position);
        int p = position + getHeaderLayoutCount();
        notifyItemRemoved(p);
        if (mData.isEmpty()) notifyDataSetChanged();
        else notifyItemRangeChanged(p, mData.size() - position);
    }

    // ---- expandable items (IExpandable), positions as the adapter sees them ----
    public int expand(int position) {
        int p = position - getHeaderLayoutCount();
        T item = getItem(p);
        if (!(item instanceof IExpandable)) return 0;
        IExpandable e = (IExpandable) item;
        if (e.isExpanded()) return 0;
        e.setExpanded(true);
        List subs = e.getSubItems();
        int n = subs == null ? 0 : subs.size();
        if (n > 0) mData.addAll(p + 1, (List<T>) subs);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, n);
        return n;
    }

    public int collapse(int position) {
        int p = position - getHeaderLayoutCount();
        T item = getItem(p);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) return 0;
        int n = removeSubItems(p);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, n);
        return n;
    }

    private int removeSubItems(int p) {
        IExpandable e = (IExpandable) mData.get(p);
        int n = 0;
        if (e.isExpanded() && e.getSubItems() != null) {
            for (Object sub : e.getSubItems()) {
                int i = indexOf(sub, p + 1);
                if (i < 0) continue;
                if (sub instanceof IExpandable) n += removeSubItems(i);
                mData.remove(i);
                n++;
            }
        }
        e.setExpanded(false);
        return n;
    }

    private int indexOf(Object o, int from) {
        for (int i = from; i < mData.size(); i++) if (mData.get(i) == o) return i;
        return -1;
    }

    // ---- header / empty view ----
    protected int getHeaderLayoutCount() { return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1; }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout == null) return;
        mHeaderLayout.removeView(header);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            // Only a new layout gets its params: an attached one keeps its ViewHolder in them.
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) { mHeadAndEmpty = isHeadAndEmpty; notifyDataSetChanged(); }

    private boolean showEmpty() { return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty(); }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }

    // ---- load more / up fetch ----
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) { mLoadMoreEnable = enable; notifyDataSetChanged(); }

    private int getLoadMoreViewCount() { return mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty() ? 0 : 1; }

    private int loadMorePosition() { return getHeaderLayoutCount() + mData.size(); }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = true;
        mLoadStatus = LOAD_DEFAULT;
        notifyItemChanged(loadMorePosition());
    }

    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = false;
        mLoadStatus = LOAD_END;
        notifyItemChanged(loadMorePosition());
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mLoadStatus = LOAD_FAIL;
        notifyItemChanged(loadMorePosition());
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1 || mLoadStatus != LOAD_DEFAULT || !mNextLoadEnable) return;
        mLoadStatus = LOAD_LOADING;
        if (mLoading) return;
        mLoading = true;
        Runnable r = () -> { if (mLoadMoreListener != null) mLoadMoreListener.onLoadMoreRequested(); };
        if (mRecyclerView != null) mRecyclerView.post(r); else r.run();
    }

    public void setUpFetchEnable(boolean upFetch) { mUpFetchEnable = upFetch; }

    public void setUpFetching(boolean upFetching) { mUpFetching = upFetching; }

    public void setUpFetchListener(UpFetchListener listener) { mUpFetchListener = listener; }

    private void autoUpFetch(int position) {
        if (mUpFetchEnable && !mUpFetching && position <= 1 && mUpFetchListener != null) mUpFetchListener.onUpFetch();
    }

    // ---- listeners ----
    public void setOnItemClickListener(OnItemClickListener listener) { mOnItemClickListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { mOnItemChildClickListener = listener; }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) { mOnItemLongClickListener = listener; }

    final OnItemChildClickListener getOnItemChildClickListener() { return mOnItemChildClickListener; }

    // ---- recycler view ----
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just replaces the RecyclerView, where the library throws a
        // RuntimeException when one is already bound.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public <V extends View> V getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) return null;
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : ((BaseViewHolder) holder).<V>getView(viewId);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) { return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : 1; }
            });
        }
    }

    protected boolean isFixedViewType(int type) { return type == HEADER_VIEW || type == LOADING_VIEW || type == EMPTY_VIEW; }

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1 + (mHeadAndEmpty ? getHeaderLayoutCount() : 0);
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int h = getHeaderLayoutCount();
        if (showEmpty()) return position < (mHeadAndEmpty ? h : 0) ? HEADER_VIEW : EMPTY_VIEW;
        if (position < h) return HEADER_VIEW;
        return position - h < mData.size() ? getDefItemViewType(position - h) : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) { return 0; }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) holder = createBaseViewHolder(detach(mHeaderLayout));
        else if (viewType == EMPTY_VIEW) holder = createBaseViewHolder(detach(mEmptyLayout));
        else if (viewType == LOADING_VIEW) {
            TextView v = new TextView(mContext);
            v.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            v.setPadding(pad, pad, pad, pad);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A failed load retries on a tap, as the library's fail view does.
            v.setOnClickListener(x -> { if (mLoadStatus == LOAD_FAIL) { mLoadStatus = LOAD_DEFAULT; notifyItemChanged(loadMorePosition()); } });
            holder = createBaseViewHolder(v);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) { return createBaseViewHolder(parent, mLayoutResId); }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /**
     * This always builds a plain BaseViewHolder and casts it to K, where the library creates K
     * itself by reflection. So with K a subclass of BaseViewHolder, code that uses the holder as K
     * throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) { return (K) new BaseViewHolder(view); }

    private void bindViewClickListener(final K holder) {
        if (mOnItemClickListener != null) holder.itemView.setOnClickListener(v -> {
            int p = holder.getLayoutPosition();
            if (p != RecyclerView.NO_POSITION && mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(this, v, p - getHeaderLayoutCount());
        });
        if (mOnItemLongClickListener != null) holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getLayoutPosition();
            return p != RecyclerView.NO_POSITION && mOnItemLongClickListener != null
                    && mOnItemLongClickListener.onItemLongClick(this, v, p - getHeaderLayoutCount());
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoUpFetch(position);
        autoLoadMore(position);
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == EMPTY_VIEW) return;
        if (type == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(mLoadStatus == LOAD_LOADING ? "正在加载..." : mLoadStatus == LOAD_END ? "没有更多数据了" : mLoadStatus == LOAD_FAIL ? "加载失败，请点我重试" : "");
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemLongClickListener { boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position); }

    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    public interface UpFetchListener { void onUpFetch(); }
}
