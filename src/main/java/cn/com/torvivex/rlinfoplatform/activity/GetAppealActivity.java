/*
 * Shows the current user's submitted appeals as a paged, pull-to-refresh list and puts the number
 * of unread replies into the toolbar title. onCreate builds the adapter and hands the RecyclerView
 * and SwipeRefreshLayout to the inherited list-refresh setup. getListData then fetches one page
 * using the inherited page counter and, on every call, asks for the unread count again. The
 * toolbar button (new appeal) and item taps (detail) both start child screens under the same
 * request code, and an OK result from either posts a refresh message to the inherited handler.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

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
 * 我要投诉/投诉建议：我提交的诉求列表，标题显示未读回复数，右上角新建诉求
 */
public class GetAppealActivity extends BaseListRefreshCompatActivity {

    /**
     * Shared by the new-appeal screen and the detail screen, so onActivityResult handles an OK
     * result from either one the same way.
     */
    private static final int REQUEST_APPEAL = 1;

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Base title from the launching intent, kept so each unread-count update builds the title from
     * this plain text instead of adding to an already decorated title.
     */
    private String mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_appeal);
        mTitle = getIntent().getStringExtra("title");
        initToolbar(mTitle);
        setRightImgAndText(R.mipmap.toolbar_add_icon, "我要投诉");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(new Intent(GetAppealActivity.this, EditAppealActvity.class), REQUEST_APPEAL);
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_appeal_list);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_appeal_list);
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_appeal_list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The unread marker shows only when IsRead is exactly 0; fastjson's getIntValue
                // also yields 0 when the key is missing, so such an item is shown as unread.
                helper.setText(R.id.tv_appealList_title, item.getString("Title"))
                        .setText(R.id.tv_appealList_type, item.getString("InfoTypeName"))
                        .setText(R.id.tv_appealList_time, item.getString("DefCreateTimeStr"))
                        .setText(R.id.tv_appealList_status, item.getString("StatusName"))
                        .setVisible(R.id.tv_appealList_unread, item.getIntValue("IsRead") == 0);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject item = (JSONObject) mAdapter.getItem(position);
                Intent intent = new Intent(GetAppealActivity.this, AppealDetailActivity.class);
                intent.putExtra("id", item.getString("ID"));
                // The list's current read flag goes along with the ID, so the detail screen
                // receives the state the row was drawn with.
                intent.putExtra("isRead", item.getIntValue("IsRead"));
                startActivityForResult(intent, REQUEST_APPEAL);
            }
        });
        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.list_empty_view, null));
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // The list and refresh layout are handed to the inherited setup only after the adapter is
        // attached, and only then is the first page requested.
        initRecyclerView(list, mRefreshLayout);
        getListData();
    }

    @Override
    protected void getListData() {
        // The format fills in the user ID, then the inherited page number mCurPage.
        String params = String.format(RequestApi.APPEAL_INFO_LIST_PARAMS, MyConfig.appUserID, mCurPage);
        String path = RequestApi.HOST_PORT.concat(RequestApi.APPEAL_INFO_LIST).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject response = JSON.parseObject(s);
                if (response.getBoolean("IsSuccess")) {
                    // The total is stored before adapterSetData is called, so the inherited field
                    // already holds this response's value when the page is applied.
                    mTotalCount = response.getIntValue("TotalCount");
                    adapterSetData(JSON.parseArray(response.getString("ReturnData"), JSONObject.class), mRefreshLayout);
                } else {
                    // adapterSetData is not reached on failure, so the refresh spinner is stopped
                    // here.
                    mRefreshLayout.setRefreshing(false);
                    ToastUtils.showShortToast(response.getString("Message"));
                }
            }
        });
        // The unread count is requested right after the list request is sent, not after its reply,
        // so every load and refresh also updates the title; the two replies may arrive in either
        // order.
        getUnreadCount();
    }

    /**
     * 未读的诉求回复数显示在标题上
     */
    private void getUnreadCount() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.UNREAD_APPEAL).concat("?appUserID=" + MyConfig.appUserID);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject response = JSON.parseObject(s);
                int count = response.getIntValue("ReturnData");
                if (response.getBoolean("IsSuccess")) {
                    // Example: base title "T" with count 3 becomes "T（3条未读）"; a count of 0 or less
                    // restores plain "T".
                    setToolBarTitle(count > 0 ? mTitle + "（" + count + "条未读）" : mTitle);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新提交了诉求，或查看详情后已读状态、评价有变化
        if (requestCode == REQUEST_APPEAL && resultCode == RESULT_OK) {
            // Reloads through the inherited handler so the new appeal, changed read state or
            // rating appears in the list and in the title count.
            mHandler.sendEmptyMessage(REFRESH);
        }
    }
}
