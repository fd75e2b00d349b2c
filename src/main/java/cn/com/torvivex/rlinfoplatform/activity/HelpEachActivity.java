/*
 * Lists mutual-help posts one page at a time in one of two modes. The first mode shows all posts,
 * filtered by a picked category and a keyboard-submitted keyword; the second shows only the
 * logged-in user's own posts. Toolbar buttons toggle the isMine mode and open the editor for a new
 * post. The category label opens a picker. Each filter or mode change posts REFRESH to the
 * inherited mHandler. getListData builds the request for the current mode, stores TotalCount in
 * mTotalCount and hands the parsed rows to adapterSetData. Screens started for result reload the
 * list when they come back with RESULT_OK.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 我要互助：互助信息列表，可按分类和内容搜索；“我的”切换为我发布的互助信息，“发布”新建互助信息
 */
public class HelpEachActivity extends BaseListRefreshCompatActivity {

    /**
     * Used by both the editor and the detail screen. A RESULT_OK from either one only needs a
     * reload, so a single request code covers both.
     */
    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_HELP_TYPE = 2;

    private SwipeRefreshLayout mRefreshLayout;
    private EditText mSearch;
    private TextView mType;
    /**
     * Starts empty and is replaced by the category id returned from ChooseHelpTypeActivity. It is
     * formatted into the list query exactly as stored.
     */
    private String mHelpType = "";
    private String mTitle;
    // 是否显示我发布的互助信息
    private boolean isMine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_each);
        mTitle = getIntent().getStringExtra("title");
        initToolbar(mTitle);
        initViews();
        getListData();
    }

    private void initViews() {
        setRightImgAndText(R.mipmap.toolbar_user_icon, "我的");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Going back to the full list is always allowed. Switching to "mine" needs a
                // non-empty appUserID, because that id is sent as the owner in the query.
                if (isMine || !MyConfig.appUserID.isEmpty()) {
                    isMine = !isMine;
                    setToolBarTitle(isMine ? "我的互助" : mTitle);
                    setRightImgAndText(R.mipmap.toolbar_user_icon, isMine ? "全部" : "我的");
                    // getListData reads isMine, so flipping it before posting REFRESH makes the
                    // reload use the other request path.
                    mHandler.sendEmptyMessage(REFRESH);
                } else {
                    ToastUtils.showShortToast("请先登录");
                }
            }
        });
        setRightImgAndText2(R.mipmap.toolbar_add_icon, "发布");
        getRightImgView2().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (MyConfig.appUserID.isEmpty()) {
                    ToastUtils.showShortToast("请先登录");
                } else {
                    // Uses REQUEST_DETAIL, so a successful save triggers a reload through
                    // onActivityResult.
                    startActivityForResult(new Intent(HelpEachActivity.this, EditHelpActivity.class), REQUEST_DETAIL);
                }
            }
        });
        mType = (TextView) findViewById(R.id.tv_helpEach_type);
        mType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(new Intent(HelpEachActivity.this, ChooseHelpTypeActivity.class), REQUEST_HELP_TYPE);
            }
        });
        mSearch = (EditText) findViewById(R.id.et_helpEach_search);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action reloads; typing alone does not. The keyword is
                // read from mSearch when the request is built.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mHandler.sendEmptyMessage(REFRESH);
                    return true;
                }
                return false;
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_helpEach_list);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_helpEach_list);
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_help_each) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_helpEach_title, item.getString("Title"))
                        .setText(R.id.tv_helpEach_info, item.getString("HelpInfoCategoryName") + "    联系人：" + item.getString("Contacts"))
                        .setText(R.id.tv_helpEach_date, item.getString("BeginDate") + " 至 " + item.getString("EndDate"));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HelpEachActivity.this, HelpDetailActivity.class);
                // The detail screen gets the post's ID under the key goodsID, plus 1 or 0 for
                // whether the list is in "mine" mode.
                intent.putExtra("goodsID", ((JSONObject) mAdapter.getItem(position)).getString("ID"));
                intent.putExtra("isMyGoods", isMine ? 1 : 0);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty_view, null));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // Passes the list and its refresh layout to the inherited setup.
        initRecyclerView(list, mRefreshLayout);
    }

    @Override
    protected void getListData() {
        String path;
        if (isMine) {
            // 99：我发布的全部状态的互助信息
            path = RequestApi.HOST_PORT.concat(RequestApi.GET_MY_HELP)
                    .concat(String.format(RequestApi.GET_MY_HELP_PARAMS, MyConfig.appUserID, 99, mCurPage));
        } else {
            // The search text is URI-encoded, so spaces and Chinese characters survive in the
            // query string. mCurPage comes from the base class.
            path = RequestApi.HOST_PORT.concat(RequestApi.HELP_INFO_LIST)
                    .concat(String.format(RequestApi.HELP_INFO_LIST_PARAMS, mHelpType, Uri.encode(mSearch.getText().toString()), mCurPage));
        }
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject response = JSON.parseObject(s);
                if (response.getBoolean("IsSuccess")) {
                    // The total is stored for the base class before the rows and the refresh
                    // layout are handed to adapterSetData.
                    mTotalCount = response.getIntValue("TotalCount");
                    adapterSetData(JSON.parseArray(response.getString("ReturnData"), JSONObject.class), mRefreshLayout);
                } else {
                    // On failure the refresh spinner is stopped here, because adapterSetData, the
                    // method that otherwise receives the layout, is not called.
                    mRefreshLayout.setRefreshing(false);
                    ToastUtils.showShortToast(response.getString("Message"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor leaves both the filters and the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_HELP_TYPE) {
            // The picked id drives the query, while the title is only shown on the label.
            mHelpType = data.getStringExtra("selectIDTag");
            mType.setText(data.getStringExtra("selectTitleTag"));
        }
        // 互助信息有修改、删除或筛选条件改变时重新加载
        mHandler.sendEmptyMessage(REFRESH);
    }
}
