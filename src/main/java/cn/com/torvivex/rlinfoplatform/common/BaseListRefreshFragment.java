/*
 * Same paging flow as the activity base class, but for fragments. onViewCreated looks up
 * rv_recycler_list and sr_recyclery_list, a pull posts REFRESH after a delay, and reaching the
 * bottom requests the next page. Subclasses implement getListData, set mAdapter and mTotalCount,
 * and hand each result to adapterSetData.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.torvivex.rlinfoplatform.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 分页列表 Fragment 基类（布局含 rv_recycler_list 与 sr_recyclery_list）。
 * 子类在 getListData 中按 mCurPage 请求数据，设置 mTotalCount 后调用 adapterSetData。
 */
public abstract class BaseListRefreshFragment extends BaseFragment {

    protected int REFRESH = 650000;        //刷新控件
    /**
     * Milliseconds passed to sendEmptyMessageDelayed, so after a pull the fragment waits 1.5 s
     * before fetching page 1 again.
     */
    protected int REFRESH_TIME = 1500;     //刷新时间
    protected RecyclerView mDataList;
    protected SwipeRefreshLayout mRefreshLayout;
    protected BaseQuickAdapter mAdapter;
    protected int mCurPage = 1;
    protected int mTotalCount;
    protected boolean isPullRefresh;
    /**
     * Prevents overlapping page loads; only adapterSetData resets it.
     */
    private boolean isLoading;

    //REFRESH：从第一页重新获取
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                // Resetting to page 1 makes the next adapterSetData replace the rows rather than
                // append them.
                mCurPage = 1;
                isPullRefresh = true;
                getListData();
            }
        }
    };

    protected abstract void getListData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either field is null when the layout lacks that id. initRecyclerView accepts a null
        // refresh layout but not a null list.
        mDataList = (RecyclerView) view.findViewById(R.id.rv_recycler_list);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_recyclery_list);
    }

    /**
     * 下拉刷新与滑到底部加载下一页
     */
    protected void initRecyclerView(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // With mTotalCount 30 and 20 rows loaded, page 2 is fetched; at 30 rows this returns. A
        // zero mTotalCount blocks every load-more.
        if (isLoading || mAdapter == null || mAdapter.getData().size() >= mTotalCount) {
            return;
        }
        isLoading = true;
        mCurPage++;
        getListData();
    }

    /**
     * 第一页或下拉刷新时替换数据，否则追加，并停止刷新动画
     */
    protected void adapterSetData(List data, SwipeRefreshLayout refreshLayout) {
        // mCurPage == 1 also covers the first load, which happens without a pull.
        if (isPullRefresh || mCurPage == 1) {
            mAdapter.setNewData(data);
            isPullRefresh = false;
        } else {
            mAdapter.addData(data);
        }
        // Clearing the guard here lets the next bottom scroll fetch another page.
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
