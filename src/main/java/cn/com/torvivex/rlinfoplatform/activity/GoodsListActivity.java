/*
 * Lists goods page by page, filtered by search text, category and department, and lets a logged-in
 * user comment, like or collect straight from a row. Each query is built from mCategoryID, the
 * search box text, mDeptID, the user ID and mCurPage. refreshData resets to page 1 and marks the
 * next reply as a replacement, while load-more raises the page and appends. The category comes
 * back through onActivityResult, while the department and comment-count changes arrive as EventBus
 * events, received from onCreate until onDestroy. Like and collect results are applied to the
 * matching row by the adapter's own update methods.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GoodsListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GoodsListBean;
import cn.com.torvivex.rlinfoplatform.beans.GoodsTypeBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseReplyActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.MapMarkerClickEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我要购买：商品列表，可按名称搜索、按分类和地区（地图选择部门）筛选，可点赞、收藏、评论
 */
public class GoodsListActivity extends BaseReplyActivity {

    /**
     * Request code for the category picker, checked in onActivityResult.
     */
    private static final int REQUEST_GOODS_TYPE = 1;

    @BindView(R.id.search_et_input)
    EditText mSearchView;
    @BindView(R.id.search_tv_map)
    TextView mapLocation;

    private RecyclerView mGoodsList;
    private SwipeRefreshLayout mRefreshLayout;
    private GoodsListAdapter mAdapter;
    /**
     * Empty until a category is picked, and emptied again by cleanBtn.
     */
    private String mCategoryID = "";
    /**
     * Starts from the globally current department and is replaced by a map selection.
     */
    private String mDeptID = MyConfig.currDeptID;
    private int mCurPage = 1;
    private int mTotalCount;
    /**
     * Set by refreshData so the next successful reply replaces the list; cleared once that
     * replacement is done.
     */
    private boolean isPullRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        EventBus.getDefault().register(this);
        initToolbar(getIntent().getStringExtra("title"));
        mapLocation.setText(getIntent().getStringExtra("subTitle"));
        initViews();
        getGoodsList();
    }

    private void initViews() {
        mGoodsList = (RecyclerView) findViewById(R.id.rv_goods_list);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_goods_list);
        mAdapter = new GoodsListAdapter(R.layout.item_goods_list, 0);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goodsID", mAdapter.getItem(position).getID());
                // Passing 0 keeps the contact, collect and like bar visible on the detail screen.
                intent.putExtra("isMyGoods", 0);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String goodsID = mAdapter.getItem(position).getID();
                // Every child action on a row needs a logged-in user.
                if (TextUtils.isEmpty(MyConfig.appUserID)) {
                    ToastUtils.showShortToast("请先登录");
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_goodsList_commentCount:
                        // An empty comment ID makes the input a comment on this goods rather than
                        // a reply to a comment.
                        mCommentID = "";
                        showInput(goodsID);
                        // No header is added to this adapter, so the data position is also the
                        // RecyclerView row.
                        smoothMoveToPosition(mGoodsList, position);
                        break;
                    case R.id.tv_goodsList_likeCount:
                        likeGoods(goodsID);
                        break;
                    case R.id.tv_goodsList_collectionCount:
                        collectGoods(goodsID);
                        break;
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same rule as the detail screen: request the next page while fewer rows are
                // loaded than the reported total, otherwise end load-more.
                if (mAdapter.getData().size() < mTotalCount) {
                    mCurPage++;
                    getGoodsList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mGoodsList);
        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty_view, null));
        mGoodsList.setLayoutManager(new LinearLayoutManager(this));
        mGoodsList.setAdapter(mAdapter);
        // Pull-to-refresh and the keyboard search action both go through refreshData, so each
        // restarts at page 1.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshData();
                    return true;
                }
                return false;
            }
        });
    }

    private void refreshData() {
        // The flag and page are set before the request so that its reply replaces the list.
        isPullRefresh = true;
        mCurPage = 1;
        getGoodsList();
    }

    private void getGoodsList() {
        String params = String.format(RequestApi.GET_GOODS_LIST_PARAMS, mCategoryID,
                Uri.encode(mSearchView.getText().toString()), mDeptID, MyConfig.appUserID, mCurPage);
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_GOODS_LIST).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject response = JSON.parseObject(s);
                // The spinner is stopped for every reply, successful or not.
                mRefreshLayout.setRefreshing(false);
                if (response.getBoolean("IsSuccess")) {
                    mTotalCount = response.getInteger("TotalCount");
                    List<GoodsListBean> goodsList = JSON.parseArray(response.getString("GoodsList"), GoodsListBean.class);
                    // Replaces the list for a refresh or page 1 and appends otherwise.
                    if (isPullRefresh || mCurPage == 1) {
                        mAdapter.setNewData(goodsList);
                        isPullRefresh = false;
                    } else {
                        mAdapter.addData(goodsList);
                    }
                    if (mAdapter.getData().size() < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    ToastUtils.showShortToast(response.getString("Message"));
                }
            }
        });
    }

    private void likeGoods(final String id) {
        String params = String.format(RequestApi.WHETHER_LIKE_PARAMS, MyConfig.appUserID, id, 1);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.WHETHER_LIKE).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // The adapter finds the row by goods ID and flips its like state there.
                    mAdapter.setGoodsLike(id);
                }
                ToastUtils.showShortToast(bean.Message);
            }
        });
    }

    private void collectGoods(final String id) {
        String params = String.format(RequestApi.WHETER_COLLECT_PARAMS, MyConfig.appUserID, id, 1);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.WHETER_COLLECT).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    mAdapter.setGoodsCollect(id);
                    // Tells other subscribers that the collect state changed.
                    EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 7));
                }
                ToastUtils.showShortToast(bean.Message);
            }
        });
    }

    /**
     * 到地图上选择部门，结果由MapMarkerClickEvent返回
     */
    @OnClick(R.id.search_tv_map)
    void toMapView() {
        // The chosen department comes back as a MapMarkerClickEvent, not as an activity result.
        startActivity(new Intent(this, MapViewActivity.class));
    }

    /**
     * 选择商品分类
     */
    @OnClick(R.id.search_iv_action)
    void searchType() {
        startActivityForResult(new Intent(this, ChooseGoodsTypeActivity.class), REQUEST_GOODS_TYPE);
    }

    /**
     * 清空搜索内容和分类
     */
    @OnClick(R.id.search_cleanBtn)
    void cleanBtn() {
        // Clears the typed text and restores the default hint that a chosen category had replaced.
        mSearchView.setText("");
        mSearchView.setHint("搜索商品");
        mCategoryID = "";
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOODS_TYPE && resultCode == RESULT_OK) {
            // The picked category's ID becomes the filter, and its title is shown as the search
            // hint.
            GoodsTypeBean bean = (GoodsTypeBean) data.getSerializableExtra("bean");
            mCategoryID = bean.getID();
            mSearchView.setHint("分类：" + bean.getTitle());
            refreshData();
        }
    }

    @Subscribe
    public void onMapMarkerClick(MapMarkerClickEvent event) {
        // Shows the selected department's title and makes its ID the filter before reloading from
        // page 1.
        mapLocation.setText(event.getTitle());
        mDeptID = event.getDeptID();
        refreshData();
    }

    @Subscribe
    public void onCommentEvent(CommonEvent event) {
        if (event.getEventCode() == CommonEvent.COMMENT_OR_REPLY) {
            // Both event arguments go to the adapter, which updates the comment count of the
            // matching row.
            mAdapter.setCommentCount((String) event.getArg1(), (String) event.getArg2());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
