/*
 * Runs a searchable list of public information entries. A SearchView submits a keyword, which is
 * stored in a per-user LitePal history table and sent as a paged GET request whose JSON reply
 * fills a RecyclerView with load-more support. Tapping the search box swaps the result list for
 * the history list, and tapping a history row reruns that search. The fields mCurPage, isRefresh,
 * mTotalCount and mSearchGen are shared by searchAsset, loadMore and the HTTP callbacks: a new
 * search resets them, and each callback checks the generation it captured so replies for an
 * earlier search are ignored. Tapping a result opens a web page or a project list and records the
 * read.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.SearchHistoryAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.SearchInfoAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.db.SearchInfoPublicHistory;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.AddReadRecord;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;

/**
 * 功能 信息公开搜索
 */
public class SearchInfoPublicActivity extends BaseAppCompatActivity {

    @BindView(R.id.rv_history_list)
    RecyclerView mHistoryList;
    @BindView(R.id.rv_searchInfo_resultList)
    RecyclerView mResultList;
    @BindView(R.id.search_et_input)
    SearchView searchView;
    private SearchView.SearchAutoComplete mSearchEdit;
    @BindView(R.id.search_history_layout)
    LinearLayout mSearchHistiryLayout;

    private Dialog progressDialog;
    private SearchInfoAdapter mAdapter;
    private SearchHistoryAdapter historyAdapter;

    /**
     * True until the first page of the current search arrives. That reply replaces the adapter
     * data and later replies append to it. A failed request counts as a failed load-more only
     * while this is false.
     */
    private boolean isRefresh = true;
    private String mSearchContent;
    /**
     * Page number sent with the next request, starting at 1; loadMore and onError keep it pointing
     * at the last page actually loaded.
     */
    private int mCurPage = 1;
    /**
     * Total item count the server reports for the current search. loadMore uses it to compute the
     * last page, and onResponse uses it to decide whether more can load.
     */
    private int mTotalCount = 1;
    /**
     * Incremented by each new search. The HTTP callbacks compare it with the value captured when
     * their request was sent and drop their result if it has changed.
     */
    private int mSearchGen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_info_public);
        // A keyword passed by the launching screen only pre-fills the search box; no request is
        // sent until the user submits.
        mSearchContent = getIntent().getStringExtra("searchContent");
        init();
    }

    private void init() {
        initToolbar("搜索");

        // Single loading dialog shown by searchAsset and dismissed by the callback of the current
        // search; the user may also cancel it.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);


        initSearchHistoryLayout();

        mResultList.setLayoutManager(new LinearLayoutManager(this));
        mResultList.addItemDecoration(new DividerItemDecoration(
                this, 1));

        mAdapter = new SearchInfoAdapter(this, R.layout.item_greench, new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InfoPublicBean infoPublicBean = mAdapter.getItem(position);
                String infoType = infoPublicBean.getInfoType();
                String title = "";
                // The info type picks the title for the opened screen; an unmatched type leaves
                // the title empty.
                if ("Village".equals(infoType)) {
                    title = "通知";
                } else if ("DecisionInfo".equals(infoType)) {
                    title = "资讯";
                } else if ("Society".equals(infoType)) {
                    title = "党务";
                } else if ("Wealth".equals(infoType)) {
                    title = "财务";
                }
                // Entries with isProject 0 open their URL in a web view, and any other value opens
                // the project list for this entry's ID.
                if (infoPublicBean.getIsProject() == 0) {
                    Intent intent = new Intent(SearchInfoPublicActivity.this, HybridWebViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", infoPublicBean.getURL());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchInfoPublicActivity.this, ProjectInfoListActivity.class);
                    intent.putExtra("infoID", infoPublicBean.getID());
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
                //添加信息公开阅读记录
                AddReadRecord.addRecord(LitePalApplication.getContext(), infoPublicBean.getID(), "1-1");
            }
        });

        // Fired by the adapter when the list scrolls to its end; loadMore decides whether another
        // page exists.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mResultList);

        mResultList.setAdapter(mAdapter);
    }

    /**
     * Loads the history list from the database and wires up the search box. mSearchEdit is
     * assigned only here, so the history click listener relies on this method having run.
     */
    private void initSearchHistoryLayout() {
        List<String> data = dbQueryHistory();

        historyAdapter = new SearchHistoryAdapter(R.layout.item_history, data);
        mHistoryList.setAdapter(historyAdapter);
        mHistoryList.setLayoutManager(new LinearLayoutManager(this));

        historyAdapter.setNewData(data);

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String item = historyAdapter.getItem(position);
                // The field is set before searchAsset because that method reads mSearchContent,
                // not its argument.
                mSearchContent = item;
                mSearchEdit.setText(mSearchContent);
                searchView.setIconified(false);
                searchAsset(mSearchContent);
            }
        });

        // The SearchView's inner text field, reached by the support library ID, so its text can be
        // set and taps on it caught directly.
        mSearchEdit = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field brings back the history, reloaded from the database so
                // terms saved since the last load appear.
                mSearchHistiryLayout.setVisibility(View.VISIBLE);
                mResultList.setVisibility(View.GONE);
                List<String> queryHistory = dbQueryHistory();
                historyAdapter.setNewData(queryHistory);
            }
        });
        mSearchEdit.setText(mSearchContent);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtils.logi("query =" + query);
                mSearchContent = query;
                //完成查询
                searchAsset(mSearchContent);
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing narrows the history list through the adapter's filter and never sends a
                // request.
                historyAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Tapping the SearchView itself expands it and shows fresh history in place of results, the
     * same as tapping its text field.
     */
    @OnClick(R.id.search_et_input)
    public void onSearchTouch() {
        LogUtils.logi("点击搜索框");
        searchView.setIconified(false);
        mSearchHistiryLayout.setVisibility(View.VISIBLE);
        mResultList.setVisibility(View.GONE);
        List<String> queryHistory = dbQueryHistory();
        historyAdapter.setNewData(queryHistory);
    }

    /**
     * This action text closes the screen instead of searching; searches start from a submit or a
     * history tap.
     */
    @OnClick(R.id.tv_search_action)
    public void onSearch() {
        this.finish();
    }

    /**
     * Starts a new search from page 1. It bumps the generation so older callbacks are ignored,
     * shows results instead of history, saves non-blank keywords and requests the first page.
     * Blank keywords are still sent but are not saved.
     */
    private void searchAsset(String searchContent) {
        progressDialog.show();
        mCurPage = 1;
        isRefresh = true;
        mSearchGen++;

        mSearchHistiryLayout.setVisibility(View.GONE);
        mResultList.setVisibility(View.VISIBLE);

        //保存到数据库
        if (!TextUtils.isEmpty(mSearchContent.trim())) {
            dbSave(mSearchContent);
        }

        getInfoListData(mSearchContent, mCurPage);
    }


    private void getInfoListData(String searchContent, int currPage) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard before every request, load-more ones included.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // Captured so the callbacks below can tell whether a newer search began while this request
        // was in flight.
        final int gen = mSearchGen;
        // Query string filled with the user ID, department ID, page and URI-encoded keyword, so
        // spaces and non-ASCII text survive in the URL.
        String mParmas = String.format(RequestApi.INFO_PUBLIC_LIST_PARAMS2, MyConfig.appUserID, MyConfig.currDeptID, currPage, Uri.encode(searchContent));
        String path = RequestApi.HOST_PORT.concat("/Api/InfoPublic/GetInfoPublicList").concat(mParmas);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path).build().connTimeOut(15000).readTimeOut(15000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError" + e.toString());
                if (gen != mSearchGen) {
                    return;
                }
                progressDialog.dismiss();
                // Only a load-more failure rolls the page back, so the next scroll retries the
                // same page; a failed first page leaves the list as it was.
                if (!isRefresh) {
                    mCurPage--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response" + response);
                if (gen != mSearchGen) {
                    return;
                }
                progressDialog.dismiss();
                InfoPublicListBean infoPublicListBean = JSONObject.parseObject(response, InfoPublicListBean.class);
                mTotalCount = infoPublicListBean.getTotalCount();
                List<InfoPublicBean> assetBeen = infoPublicListBean.getInfoPublics();
                if (isRefresh) {
                    mAdapter.setNewData(assetBeen);
                    isRefresh = false;
                } else {
                    mAdapter.addData(assetBeen);
                }
                // Example: with a total of 25 and 20 rows shown, load-more stays enabled; once all
                // 25 are shown, loadMoreEnd stops it.
                int mCurrentCounter = mAdapter.getData().size();
                if (mCurrentCounter < mTotalCount) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
                // An empty page shows the "all loaded" view from getLoadedView as the adapter's
                // empty view.
                if (assetBeen.isEmpty()) {
                    TextView emptyView = new TextView(SearchInfoPublicActivity.this);
                    emptyView.setText("已经加载完毕");
                    mAdapter.setEmptyView(getLoadedView());
                    LogUtils.logi("添加空vIew");
                }
                searchView.clearFocus();
            }
        });
    }

    @OnClick(R.id.ll_history_clean)
    public void cleanHistory() {
        dbClean();
        // The list is cleared in place rather than reloaded, since the table now holds no rows for
        // this user.
        historyAdapter.setNewData(new ArrayList<String>());
    }

    /**
     * Returns this user's saved keywords with the query result's order reversed, so rows saved
     * later come first; the list is empty when none exist.
     */
    private List<String> dbQueryHistory() {
        List<SearchInfoPublicHistory> asset = DataSupport.where("userID = ?", MyConfig.appUserID).find(SearchInfoPublicHistory.class);
        Collections.reverse(asset);
        List<String> history = new ArrayList<>();
        for (SearchInfoPublicHistory orderHistory : asset) {
            history.add(orderHistory.getInfoName());
        }
        return history;
    }

    /**
     * Deleting any existing row with the same keyword and user before saving moves a repeated
     * keyword to the newest position instead of storing it twice.
     */
    private void dbSave(String orderName) {
        SearchInfoPublicHistory history = new SearchInfoPublicHistory();
        history.setInfoName(orderName);
        history.setUserID(MyConfig.appUserID);
        //1.如果原来有 删除
        DataSupport.deleteAll(SearchInfoPublicHistory.class, "infoName = ? and userID = ?", orderName, MyConfig.appUserID);
        //2.直接新增
        history.save();
        //3.验证容量
        verifyHistoryCount();
    }

    /**
     * Keeps at most 10 rows per user. Each save adds exactly one row, so deleting the single row
     * that findFirst returns brings an 11-row history back to 10.
     */
    private void verifyHistoryCount() {
        int count = DataSupport.where("userID = ?", MyConfig.appUserID).count(SearchInfoPublicHistory.class);
        if (count > 10) {
            SearchInfoPublicHistory last = DataSupport.where("userID = ?", MyConfig.appUserID).findFirst(SearchInfoPublicHistory.class);
            DataSupport.delete(SearchInfoPublicHistory.class, last.getId());
        }
    }

    /**
     * Example: with a density of 2.0, the 10 dp padding becomes 20 pixels on each side.
     */
    public View getLoadedView() {
        DisplayMetrics dm = RLIApplication.getMetrics();
        TextView noDataTextView = new TextView(this);
        noDataTextView.setText("已经全部加载完毕");
        noDataTextView.setPadding((int) (dm.density * 10), (int) (dm.density * 10),
                (int) (dm.density * 10), (int) (dm.density * 10));
        noDataTextView.setTextSize(16);
        noDataTextView.setGravity(Gravity.CENTER);
        noDataTextView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return noDataTextView;
    }

    /**
     * Assumes 10 items per page. A total of 25 gives 25 % 10 = 5, so the last page is 25 / 10 + 1
     * = 3, and a total of 20 gives exactly 2. Asking for page 4 of 25 fails both checks, so the
     * page number is rolled back and load-more ends with a toast. A total of 0 also lands in the
     * else branch.
     */
    private void loadMore() {
        mCurPage++;
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getInfoListData(mSearchContent, mCurPage);
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getInfoListData(mSearchContent, mCurPage);
        } else {
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(this, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes every history row for the current user only.
     */
    private void dbClean() {
        DataSupport.deleteAll(SearchInfoPublicHistory.class, "userID = ?", MyConfig.appUserID);
    }
}
