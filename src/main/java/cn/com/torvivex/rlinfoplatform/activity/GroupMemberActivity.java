/*
 * Shows a paged, searchable list of a group's members and posts the tapped member on EventBus,
 * then closes. onCreate reads the group id and a source tag from the intent and loads page 1.
 * Later pages come from the adapter's load-more callback, and a new search restarts at page 1.
 * getGroupMember fetches one page, and the shared fields mCurPage, mTotalCount, isPullRefresh and
 * mSearchSeq decide whether the rows replace or extend the list and whether more pages remain. A
 * search bumps mSearchSeq, so a slower response to the previous query cannot mix its rows into the
 * new list.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.ManagerGroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择群成员页面
 */
public class GroupMemberActivity extends BaseAppCompatActivity {

    /**
     * Holds the displayed rows; its load-more callback drives paging.
     */
    private ManagerGroupMemberAdapter mAdapter;
    @BindView(R.id.rv_groupMember_list)
    RecyclerView mList;

    @BindView(R.id.search_et_input)
    EditText mSearchInput;

    /**
     * mGroupID and mName are query values sent with every request; mName stays empty until the
     * first search.
     */
    private String mGroupID = "";
    /**
     * Passed unchanged as the selection event's source.
     */
    private String mSource = "";
    private String mName = "";
    private int mCurPage = 1;  // 当前页
    /**
     * Starts at 1 and takes TotalRows from each successful response; loadMore uses it to decide
     * whether another page exists.
     */
    private int mTotalCount = 1; // 总数据条数
    /**
     * True when the next successful response should replace the list instead of appending; set by
     * search and cleared after that first page arrives.
     */
    private boolean isPullRefresh = true;
    /**
     * Increased by each search. Responses to requests made before the latest search are dropped.
     */
    private int mSearchSeq = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);

        Intent intent = getIntent();
        // getStringExtra returns null for an extra the caller did not send.
        mGroupID = intent.getStringExtra("groupId");
        mSource = intent.getStringExtra("type");

        init();
        getGroupMember();
    }

    private void init() {
        initToolbar("");

        mAdapter = new ManagerGroupMemberAdapter(R.layout.item_mana_group_member);
        // Passing mList lets the adapter call loadMore as the list reaches its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mList);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupMemberBean item = mAdapter.getItem(position);


                // The chosen row, including the all-members row whose MineID is "all", is posted
                // as SELECT_GROUP_MEMBER, and the screen closes straight away.
                CommunityVoiceEvent<GroupMemberBean> communityVoiceEvent = new CommunityVoiceEvent<>(CommunityVoiceEvent.SELECT_GROUP_MEMBER, item);
                communityVoiceEvent.setEventSource(mSource);
                EventBus.getDefault().post(communityVoiceEvent);
                finish();
            }
        });

        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(this));

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 对应的键盘actionId
                    search();
                }
                // Returning false leaves the editor's default handling in place after the search
                // starts.
                return false;
            }
        });


    }

    private void getGroupMember() {
        // Read at send time, not in the callback, because search may change mSearchSeq while this
        // request is in flight.
        final int requestSeq = mSearchSeq;
        // Example: page 2 gives "...&pageIndex=2&isWithoutSelf=true". mName is inserted URL-encoded.
        String mParmas = String.format("?groupID=%s&mineID=%s&key=%s&pageIndex=%d&isWithoutSelf=%b", mGroupID, MyConfig.userLogin.MineID, Uri.encode(mName), mCurPage, true);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupMember").concat(mParmas);

        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                if (requestSeq != mSearchSeq) {
                    return;
                }
                LogUtils.logi("response =" + response);
                // ReturnData is parsed for Data and TotalRows only when IsSuccess is true;
                // otherwise the server's Message is shown.
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);

                Boolean isSuccess = jsonCommonBean.IsSuccess;
                if (isSuccess) {
                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);

                    String memberList = object.getString("Data");
                    // TotalRows is stored as sent; the count check below subtracts the extra row
                    // so both sides count real members.
                    mTotalCount = object.getInteger("TotalRows");

                    List<GroupMemberBean> groupMemberBeen = JSON.parseArray(memberList, GroupMemberBean.class);

                    // A null list is replaced by an empty one so the insert and count steps below
                    // still run.
                    if (groupMemberBeen == null) {
                        groupMemberBeen = new ArrayList<>();
                    }

                    // 群主或管理员在第一页顶部可选择全体成员
                    boolean canPickAll = !MyConfig.userLogin.GroupID.equals(mGroupID)
                            && (MyConfig.accentGroupData.getIsGroupHolder() == 1 || MyConfig.accentGroupData.getIsAdministrator() == 1);
                    // Inserted only on the first page so later pages never repeat it; index 0 puts
                    // it at the top.
                    if (mCurPage == 1 && canPickAll) {
                        GroupMemberBean groupMemberBean = new GroupMemberBean();
                        groupMemberBean.setRealName("全体成员");
                        groupMemberBean.setMineID("all");
                        groupMemberBean.setHeadImage(MyConfig.accentGroupData.getGroupImage());
                        groupMemberBeen.add(0, groupMemberBean);
                    }

                    // The first page after opening or a search replaces all rows, dropping the
                    // previous query's results; every later page is appended.
                    if (isPullRefresh) {
                        mAdapter.setNewData(groupMemberBeen);
                        isPullRefresh = false;
                    } else {
                        mAdapter.addData(groupMemberBeen);
                    }

                    // The loaded size, less the all-members row when shown, is compared with
                    // TotalRows. For example, 11 rows with that row against 20 gives 10 < 20, so load-more stays open.
                    int mCurrentCounter = mAdapter.getData().size() - (canPickAll ? 1 : 0);
                    LogUtils.logi("mCurrentCounter =" + mCurrentCounter + " mTotalCount =" + mTotalCount);
                    // loadMoreComplete leaves the footer ready for another page, while loadMoreEnd
                    // shows the end state and stops further load-more calls.
                    if (mCurrentCounter < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }

                } else {
                    String message = jsonCommonBean.Message;
                    Toast.makeText(GroupMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                    // A failed later page steps mCurPage back so the next load-more retries the
                    // same page; after a failed first page, isPullRefresh stays true, so the next
                    // success still replaces the list.
                    if (!isPullRefresh) {
                        mCurPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    @OnClick(R.id.search_iv_action)
    public void search() {
        CommonUtils.hideSoftInput(this);
        // The text is read once here, and later edits do not reach mName until the next search.
        mName = mSearchInput.getText().toString();
        // Reset before the request so the new query's first page replaces the list and paging
        // restarts from 1.
        isPullRefresh = true;
        mCurPage = 1;
        mSearchSeq++;
        getGroupMember();
    }

    @OnClick(R.id.search_cleanBtn)
    void cleanSearchKey() {
        // Only empties the box; mName and the shown rows stay as they were until search runs
        // again.
        mSearchInput.setText("");
    }

    private void loadMore() {
        // Pages hold 10 rows. With mTotalCount 25, 25 % 10 = 5, so there are 25 / 10 + 1 = 3
        // pages: pages 2 and 3 are requested and page 4 is refused. With exactly 20 rows, only 2
        // pages exist.
        mCurPage++;
        // 判断当前是否是最后一页
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getGroupMember();
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getGroupMember();
        } else {
            // Undoes the increment so mCurPage still names the last page loaded, then ends the
            // footer and tells the user.
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(this, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }

    }
}
