/*
 * Shows a searchable, pull-to-refresh list of review files for the currently selected group,
 * loaded page by page from the server. onCreate registers with EventBus, sets up the views and
 * requests the first page; getListData posts the group id, current page and search key as JSON and
 * passes the parsed rows to the inherited adapterSetData. Searching, clearing the key and a
 * list-refresh event all end by sending REFRESH to the inherited mHandler, while a
 * download-completed event only redraws rows. Tapping a row opens images in a viewer and hands
 * other files to FileOperationsUtils.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GroupReviewAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupReviewBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p/>
 * 群文件（附件）列表
 */

public class GroupReviewListActivity extends BaseListRefreshCompatActivity {

    @BindView(R.id.rv_recycler_list)
    RecyclerView mDataList;
    @BindView(R.id.sr_recyclery_list)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.search_et_input)
    EditText mSearchInput; //搜索框

    /**
     * Sent as the key parameter on every request, but only updated in searchKeyAndTag, so text
     * typed without searching does not change the results.
     */
    private String mSearchKey = ""; //搜索关键字
    private FileOperationsUtils mFileUtil; //文件下载查看

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_attachment);
        // listRefresh and onEvent receive nothing without this registration; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initViews must come first because the response handler uses mAdapter, which is created
        // there.
        initViews();
        getListData();
    }

    private void initViews() {
        initToolbar("资料");
        setRightImgAndText(R.mipmap.toolbar_add_icon, "上传");
        mFileUtil = new FileOperationsUtils(this);
        initRecyclerView(mDataList, mRefreshLayout);
        // mAdapter is the inherited, more generally typed field, which is why the listener setup
        // below casts it back to GroupReviewAdapter.
        mAdapter = new GroupReviewAdapter(R.layout.item_group_review);
        View emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, null);
        // Shown in place of the list when adapterSetData leaves it with no rows.
        mAdapter.setEmptyView(emptyView);
        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(this));

        mSearchInput.setHint("上传人\\备注");

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions are
                // passed over.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyAndTag();
                    CommonUtils.hideSoftInput(GroupReviewListActivity.this);
                }
                return false;
            }
        });

        ((GroupReviewAdapter) mAdapter).setListener(new GroupReviewAdapter.OnReviewClick() {
            @Override
            public void onClick(String path, String ID, String name, String extension) {
                // Images open from their path in ImgDetailActivity under the extra "ImgPath"; any
                // other extension is downloaded and opened using its ID, name and extension.
                if (FileOperationsUtils.whetherImage(extension)) {
                    Intent intent = new Intent(GroupReviewListActivity.this, ImgDetailActivity.class);
                    intent.putExtra("ImgPath", path);
                    startActivity(intent);
                } else {
                    mFileUtil.downAndOpenFile(ID, name, extension);
                }
            }
        });
    }

    @Override
    protected void getListData() {
        String path = RequestApi.HOST_PORT.concat("/Api/v2/Group/GetMatterGroupReviewList");
        JSONObject params = new JSONObject();
        // The group comes from static MyConfig.accentGroupData, which must be non-null before this
        // screen loads or this line throws.
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        params.put("pageIndex", mCurPage);
        params.put("key", mSearchKey);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                // A response with IsSuccess false leaves the list and total untouched.
                if (jsonCommonBean.IsSuccess) {
                    // The total row count is kept in the inherited mTotalCount, separately from
                    // the rows of the current page.
                    mTotalCount = jsonCommonBean.ReturnData.getInteger("TotalRows");
                    List<GroupReviewBean> groupReviewBeen = JSONObject.parseArray(jsonCommonBean.ReturnData.getString("Data"), GroupReviewBean.class);
                    // fastjson returns null when Data is absent, so an empty list is substituted
                    // to keep adapterSetData from receiving null.
                    if (groupReviewBeen == null) {
                        groupReviewBeen = new ArrayList<>();
                    }
                    adapterSetData(groupReviewBeen, mRefreshLayout);
                }
            }
        });
    }

    /**
     * 关键字搜索
     */
    private void searchKeyAndTag() {
        // The key is read from the input only at the moment of searching.
        mSearchKey = mSearchInput.getText().toString();
        // The request is not made here; the REFRESH message to the inherited handler drives the
        // reload.
        mHandler.sendEmptyMessage(REFRESH);
    }

    /**
     * toolbar右边上传点击事件
     */
    @OnClick(R.id.toolbar_right_layout)
    public void groupAttachmentList() {
        Intent intent = new Intent(this, CreateGroupReviewActivity.class);
        startActivity(intent);
    }

    /**
     * 搜索按钮点击事件
     */
    @OnClick(R.id.search_iv_action)
    public void searchAction() {
        // noDoubleClick filters quick repeated taps on top of the debouncing listener installed by
        // the binding class.
        if (CommonUtils.noDoubleClick()) {
            searchKeyAndTag();
            CommonUtils.hideSoftInput(this);
        }
    }

    /**
     * 关键字清空点击事件
     */
    @OnClick(R.id.search_cleanBtn)
    void cleanSearchKey() {
        // Clearing the text before searching sets mSearchKey to an empty string and then refreshes
        // with it.
        mSearchInput.setText("");
        searchKeyAndTag();
    }

    /**
     * 收到刷新事件后重新获取列表
     */
    @Subscribe
    public void listRefresh(CommunityVoiceEvent event) {
        // Other CommunityVoiceEvent codes are ignored.
        if (event.getEventCode() == CommunityVoiceEvent.GROUP_REVIEW_LIST_REFRESH) {
            mHandler.sendEmptyMessage(REFRESH);
        }
    }

    /**
     * 收到事件后刷新列表显示
     */
    @Subscribe
    public void onEvent(CommonEvent event) {
        if (event.getEventCode() == CommonEvent.FILE_DOWNLOAD_COMPLETED) {
            // Redraws the rows already loaded without a new request.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

}
