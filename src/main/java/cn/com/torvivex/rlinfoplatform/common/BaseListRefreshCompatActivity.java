/*
 * Drives a paged list in an activity. A pull posts REFRESH to mHandler, which resets to page 1 and
 * calls getListData; reaching the bottom increments mCurPage and calls it too. Subclasses set
 * mAdapter and mTotalCount and pass each result to adapterSetData.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 分页列表页面基类。子类在 getListData 中按 mCurPage 请求数据，设置 mTotalCount 后调用
 * adapterSetData；mHandler 收到 REFRESH 时从第一页重新获取。
 */
public abstract class BaseListRefreshCompatActivity extends BaseAppCompatActivity {

    protected int REFRESH = 650000;        //刷新控件
    protected BaseQuickAdapter mAdapter;
    protected int mCurPage = 1;
    protected int mTotalCount;
    protected boolean isPullRefresh;
    /**
     * Set by loadMore and cleared only in adapterSetData, so no further page is requested until a
     * result is delivered.
     */
    private boolean isLoading;

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH) {
                mCurPage = 1;
                isPullRefresh = true;
                getListData();
            }
        }
    };

    protected abstract void getListData();

    /**
     * 下拉刷新（refreshLayout 可为 null）与滑到底部加载下一页
     */
    protected void initRecyclerView(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mHandler.sendEmptyMessage(REFRESH);
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the list cannot move further down.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // With mTotalCount 25, 20 rows fetch page 2, while 25 rows return here. While mTotalCount
        // is still 0, every size passes the >= test, so no page is ever added.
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
        if (isPullRefresh || mCurPage == 1) {
            mAdapter.setNewData(data);
            isPullRefresh = false;
        } else {
            mAdapter.addData(data);
        }
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
