/*
 * Searches work-guide items by keyword, shows the results as a paged list, and keeps a per-user
 * search history in a LitePal table. init sets up the progress dialog, the history list and the
 * result list; submitting a query or tapping a history entry calls searchAsset, which saves the
 * term, resets paging and calls getInfoListData. getInfoListData sends a GET through OkHttpUtils,
 * and on response either replaces or appends the adapter's data depending on isRefresh, then sets
 * the adapter's load-more state. loadMore, called by the adapter when the list reaches its end,
 * advances mCurPage and rolls it back when no page is left or the request fails.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.SearchGuideAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.SearchHistoryAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.WorkGuideListBean;
import cn.com.torvivex.rlinfoplatform.beans.WorkMatterGuideInfoBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppComActivity;
import cn.com.torvivex.rlinfoplatform.db.SearchWorkGuideHistory;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.litepal.crud.DataSupport;

@EActivity(R.layout.activity_search_info_public)
public class SearchWorkGuideActivity extends BaseAppComActivity {
    /**
     * Search term from the launching intent; replaced by each submitted query or tapped history
     * entry and read by searchAsset and loadMore.
     */
    @Extra("searchContent")
    String mSearchContent;
    @ViewById(R.id.rv_searchInfo_resultList)
    RecyclerView mResultList;
    @ViewById(R.id.search_et_input)
    SearchView searchView;
    @ViewById(R.id.search_history_layout)
    LinearLayout mSearchHistiryLayout;
    @ViewById(R.id.rv_history_list)
    RecyclerView mHistoryList;

    private Dialog progressDialog;
    private SearchHistoryAdapter historyAdapter;
    private SearchView.SearchAutoComplete mSearchEdit;
    private SearchGuideAdapter mAdapter;
    /**
     * True from the start of a new search until its first response, and decides whether a response
     * replaces or appends the list data.
     */
    private boolean isRefresh = true;
    /**
     * One-based page index: searchAsset resets it to 1, loadMore increments it, and a failed
     * load-more or a page past the end decrements it again.
     */
    private int mCurPage = 1;
    /**
     * Item total reported by the last response; starts at 1 and is used by loadMore to work out
     * the last page and by the response handler to end load-more.
     */
    private int mTotalCount = 1;

    @AfterViews
    public void init(){
        //初始化toolbar
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        setToolBarTitle("搜索");

        // Shown at the start of each new search and dismissed in both the error and the response
        // callback; it can be cancelled with back.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);

        // History setup also finds the SearchView's text field and puts the intent's search term
        // into it.
        initSearchHistoryLayout();
        mResultList.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        mResultList.addItemDecoration(itemDecoration);

        //创建数据适配器
        mAdapter = new SearchGuideAdapter(this, R.layout.item_guide_subclass, new ArrayList());
        //点击条目监听
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item in this adapter comes from a getInfoListData response, so it is cast
                // to WorkMatterGuideInfoBean.
                WorkMatterGuideInfoBean workGuideListBean= (WorkMatterGuideInfoBean) mAdapter.getItem(position);
                final String url = workGuideListBean.getUrl();
                // Only items with a non-empty URL open the web page; an empty URL makes the tap do
                // nothing.
                if (!"".equals(url)){
                    //传送数据到WorkGuideWebViewActivity中加载网页
                    Intent intent = new Intent(SearchWorkGuideActivity.this,WorkGuideWebViewActivity.class);
                    intent.putExtra("title","我要办事");
                    intent.putExtra("TAG",workGuideListBean.getTypeCode());
                    intent.putExtra("id", workGuideListBean.getID());
                    intent.putExtra("url",url);//传递的参数
                    intent.putExtra("BespeakUrl",workGuideListBean.getBespeakUrl());
                    startActivity(intent);
                }

            }
        });
        //加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The adapter calls this when the list, passed as mResultList below, is scrolled
                // to its end while load-more is enabled.
                loadMore();
            }
        },mResultList);
        mResultList.setAdapter(mAdapter);
    }

    /**
     * 初始化搜索历史
     */
    private void initSearchHistoryLayout(){

        final List<String> list = dbQueryHistory();
        historyAdapter = new SearchHistoryAdapter(R.layout.item_history,list);
        mHistoryList.setAdapter(historyAdapter);
        mHistoryList.setLayoutManager(new LinearLayoutManager(this));
        // The list from the database is handed to the adapter both in the constructor and through
        // setNewData.
        historyAdapter.setNewData(list);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped history entry becomes the current term, is shown in the search box, and
                // runs as a new search.
                String content = historyAdapter.getItem(position);
                mSearchContent = content;
                mSearchEdit.setText(mSearchContent);
                searchAsset(mSearchContent);
            }
        });

        // search_src_text is the support SearchView's inner text field; tapping it swaps the
        // results for the refreshed history list.
        mSearchEdit = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        mSearchEdit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mSearchHistiryLayout.setVisibility(View.VISIBLE);
                mResultList.setVisibility(View.GONE);
                //更新历史
                List<String> list = dbQueryHistory();
                historyAdapter.setNewData(list);

            }
        });

        // Fills the box with the intent's term only; no search runs until the user submits or taps
        // a history entry.
        mSearchEdit.setText(mSearchContent);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtils.logi("query =" + query);
                mSearchContent = query;
                searchAsset(mSearchContent);
                // Returning false leaves the SearchView's own submit handling in place after the
                // search starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only filters the history list through the adapter's Filter; the server is
                // queried on submit.
                historyAdapter.getFilter().filter(newText);

                return false;
            }
        });
    }

    /**
     * 点击搜索框
     */
    @Click(R.id.search_et_input)
    public void onSearchTouch(){
        LogUtils.logi("点击搜索框");
        // setIconified(false) expands the SearchView so it can take input.
        searchView.setIconified(false);
        mSearchHistiryLayout.setVisibility(View.VISIBLE);
        mResultList.setVisibility(View.GONE);
        //更新历史
        List<String> list = dbQueryHistory();
        historyAdapter.setNewData(list);
    }

    /**
     * 关闭页面
     */
    @Click(R.id.btn_dialog_cancel)
    public void onSearch(){
        finish();
    }

    /**
     * 搜索
     */
    private void searchAsset(final String searchContent) {
        //显示进度条
        progressDialog.show();
        //如果是刷新则初始化为1
        mCurPage=1;
        isRefresh = true;

        mSearchHistiryLayout.setVisibility(View.GONE);
        mResultList.setVisibility(View.VISIBLE);

        // A blank or whitespace-only term is still searched but is not saved to history.
        if (!TextUtils.isEmpty(mSearchContent.trim())){
            dbSave(mSearchContent);
        }
        getInfoListData(mSearchContent,mCurPage);
    }


    private void getInfoListData(final String searchContent, final int currPage) {
        //隐藏键盘
        InputMethodManager mInputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before each request, including load-more requests.
        mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // Only the search term is URL-encoded with Uri.encode; workTypeID is sent empty and
        // district, town and village are each fixed at 1.
        final String params =
                String.format("?deptID=%s&workTypeID=%s&searchContent=%s&district=%d&town=%d&village=%d",
                MyConfig.currDeptID,
                "",
                Uri.encode(searchContent),
                1,
                1,
                1);
        final String path = RequestApi.HOST_PORT.concat("/Api/DoWork/GetMatterTypeList")
                .concat(params);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get()
                .url(path)
                .build()
                .connTimeOut(15000L)
                .readTimeOut(15000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError" + e.toString());
                        progressDialog.dismiss();
                        // A failed load-more moves mCurPage back and marks the load as failed so
                        // the next attempt asks for the same page; a failed new search leaves the
                        // list as it was.
                        if (!isRefresh) {
                            mCurPage--;
                            mAdapter.loadMoreFail();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("response" + response);
                        progressDialog.dismiss();
                        // The body is parsed with fastjson into a WorkGuideListBean holding the
                        // total count and one page of items.
                        WorkGuideListBean workGuideListBean = JSONObject.parseObject(response, WorkGuideListBean.class);
                        mTotalCount = workGuideListBean.getTotalCount();
                        List<WorkMatterGuideInfoBean> mDatas = workGuideListBean.getLstMatterType();
                        //数据刷新
                        if(isRefresh){
                            mAdapter.setNewData(mDatas);
                            isRefresh = false;
                        }else{
                            mAdapter.addData(mDatas);
                        }

                        // Load-more stays on while fewer items are shown than the total: with a
                        // total of 25, 20 shown keeps it enabled, and 25 shown ends it.
                        int mCurrentCounter = mAdapter.getData().size();
                        if(mCurrentCounter < mTotalCount){
                            mAdapter.loadMoreComplete();
                        }else{
                            mAdapter.loadMoreEnd();
                        }
                        // When a page has no items, the "all loaded" text from getLoadedView
                        // becomes the adapter's empty view, which shows while the adapter has no
                        // data.
                        if(mDatas.isEmpty()){
                            final TextView textV = new TextView(SearchWorkGuideActivity.this);
                            textV.setText("已经加载完毕");
                            mAdapter.setEmptyView(getLoadedView());
                            LogUtils.logi("添加空vIew");
                        }
                        // Clearing focus stops the search box from keeping focus after results
                        // arrive.
                        searchView.clearFocus();
                    }
                });

    }

    @Click(2131691174)
    public void cleanHistory(){
        // Deletes all of this user's history rows, then shows an empty list without querying the
        // database again.
        dbClean();
        historyAdapter.setNewData(new ArrayList());
    }

    private List<String> dbQueryHistory(){
        // Rows are filtered to the current user and reversed, so the last row the query returns is
        // shown first.
        List<SearchWorkGuideHistory> list = DataSupport.where("userID = ?",MyConfig.appUserID)
                .find(SearchWorkGuideHistory.class);
        Collections.reverse(list);
        List<String> listRes = new ArrayList<>();
        for (SearchWorkGuideHistory orderHistory : list){
            listRes.add(orderHistory.getInfoName());
        }
        return listRes;
    }

    private void dbSave(String orderName){
        SearchWorkGuideHistory history = new SearchWorkGuideHistory();
        history.setInfoName(orderName);
        history.setUserID(MyConfig.appUserID);
        // Any row with the same term for this user is deleted before saving, so a repeated search
        // is stored once and moves to the end instead of being duplicated.
        DataSupport.deleteAll(SearchWorkGuideHistory.class, "infoName = ? and userID = ?",
                orderName, MyConfig.appUserID);
        history.save();
        //最多存10个
        verifyHistoryCount();
    }

    private void verifyHistoryCount(){
        // Each save adds one row, so deleting a single row when the count passes ten brings this
        // user's history back to ten, e.g. 11 rows become 10.
        int count = DataSupport.where("userID = ?", MyConfig.appUserID)
                .count(SearchWorkGuideHistory.class);
        if (count > 10){
            // The row removed is the first one LitePal's findFirst returns for this user.
            SearchWorkGuideHistory orderHistory = DataSupport.
                    where("userID = ?", MyConfig.appUserID)
                    .findFirst(SearchWorkGuideHistory.class);
            DataSupport.delete(SearchWorkGuideHistory.class, orderHistory.getId());
        }
    }

    public View getLoadedView() {
        // Padding of 10 is scaled by screen density, e.g. 10 × 2.0 = 20 pixels on a density-2
        // screen; setTextSize(16) is in scaled pixels.
        DisplayMetrics dm = RLIApplication.getMetrics();
        final TextView textV = new TextView(this);
        textV.setText("已经全部加载完毕");
        textV.setPadding((int)(10*dm.density), (int)(10*dm.density), (int)(10*dm.density), (int)(10*dm.density));
        textV.setTextSize(16);
        textV.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        textV.setLayoutParams(layoutParams);
        return textV;
    }

    private void loadMore(){
        // The page is advanced before the check, so a page past the end must be undone below.
        mCurPage++;

        // Assumes ten items per page: a total of 25 gives 25 / 10 + 1 = 3 pages, and a total of 20
        // gives 20 / 10 = 2, so asking for page 3 of 20 takes the else branch.
        if(mTotalCount%10!=0 && (mTotalCount/10)+1>=mCurPage){
            getInfoListData(mSearchContent,mCurPage);
        }else if(mTotalCount%10==0 && (mTotalCount/10)>=mCurPage ){
            getInfoListData(mSearchContent,mCurPage);
        }else{
            // No page is left, so the increment is undone, load-more is turned off and the user
            // sees a last-page toast.
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(this, R.string.toast_lastpage,Toast.LENGTH_SHORT).show();
        }
    }

    private void dbClean(){
        // Removes every history row for the current user only; other users' rows stay.
        DataSupport.deleteAll(SearchWorkGuideHistory.class,"userID = ?", MyConfig.appUserID);
    }

}
