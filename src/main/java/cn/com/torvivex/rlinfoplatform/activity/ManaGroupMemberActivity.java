/*
 * Shows a paged, searchable list of one group's members and lets the user add or remove members.
 * onCreate reads the group ID, relation ID, remove permission and group type from the intent,
 * builds the toolbar and list in init, then loads page 1 through getGroupMember. Paging state is
 * shared through mCurPage, mName and isPullRefresh: a refresh replaces the adapter data, and later
 * pages are appended. New members are chosen in AddGroupMemberActivity and come back as an
 * EventBus event handled by setGroupMember. Both adding and removing go through
 * operateGroupMember, which reloads page 1 on success, and onDestroy posts an event if any such
 * change succeeded.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 群成员管理界面，可添加和删除群成员
 * 群类型为3时不可添加群成员，是否可移除由传入的boolean决定
 */
public class ManaGroupMemberActivity extends BaseAppCompatActivity {


    @BindView(R.id.rv_groupMember_list)
    RecyclerView mList;
    private ManagerGroupMemberAdapter mAdapter;
    @BindView(R.id.search_et_input)
    EditText mSearchInput;
    /**
     * Sent as groupID when listing members and passed on to AddGroupMemberActivity as its "ID"
     * extra.
     */
    private String mGroupID = "";
    /**
     * Sent as groupRelationID in every add or remove request.
     */
    private String mGroupRelationID = "";
    /**
     * Read from the "boolean" extra; the remove button is only added when this is true.
     */
    private boolean mCanOperate = false;
    /**
     * Current search key, URL-encoded into the key parameter of each list request; it is kept
     * while loading more, so later pages use the same filter as page 1.
     */
    private String mName = "";
    /**
     * One-based page index; loadMore raises it before a request, and a failed load-more lowers it
     * again.
     */
    private int mCurPage = 1;
    /**
     * TotalRows from the last successful response; loadMore uses it to work out how many pages
     * exist.
     */
    private int mTotalCount = 1;
    /**
     * When true, the next successful list response replaces the adapter data instead of appending,
     * and is then cleared.
     */
    private boolean isPullRefresh = true;
    private String mGroupType;
    /**
     * Mirrors whether the adapter currently shows delete icons, so the remove button acts as a
     * toggle.
     */
    private boolean isCanDelete = false;
    /**
     * Set after any successful add or remove and read in onDestroy.
     */
    private boolean hasOperateGroupMember = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        // Registered before any request starts so setGroupMember can receive the selection
        // returned from the add screen; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mGroupID = intent.getStringExtra("groupId"); //群ID
        mGroupRelationID = intent.getStringExtra("ID"); //群成员关系ID
        // Defaults to false when the extra is absent, which hides the remove button.
        mCanOperate = intent.getBooleanExtra("boolean", false);
        mGroupType = intent.getStringExtra("type"); //群类型

        init();
        // isPullRefresh starts true and mCurPage starts at 1, so the first response fills the list
        // rather than appending.
        getGroupMember();
    }

    /**
     * 初始化界面
     */
    private void init() {
        initToolbar("群成员");

        //可以添加
        if (!"3".equals(mGroupType)) {
            setRightImgAndText(R.mipmap.toolbar_add_icon, "添加");
            getRightImgView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(ManaGroupMemberActivity.this, AddGroupMemberActivity.class);
                    intent.putExtra("ID", mGroupID);
                    // setGroupMember ignores events whose source differs from this class name, so
                    // the add screen has to pass this value back.
                    intent.putExtra("source", ManaGroupMemberActivity.this.getClass().getName());
                    startActivity(intent);
                }
            });
        }

        //可以移除
        if (mCanOperate) {
            setRightImgAndText2(R.mipmap.toolbar_remove_icon, "移除");
            getRightImgView2().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    if (!isCanDelete) {
                        mAdapter.showDeleteIcon();
                        isCanDelete = true;
                    } else {
                        mAdapter.hideDeleteIcon();
                        isCanDelete = false;
                    }
                }
            });
        }

        // The toolbar listeners above only touch mAdapter when clicked, which happens after this
        // assignment.
        mAdapter = new ManagerGroupMemberAdapter(R.layout.item_mana_group_member);
        // Binding the listener to mList makes the adapter ask for more rows when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mList);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped member's dynamic page; isMineDynamic false marks it as someone
                // else's.
                String mineID = mAdapter.getItem(position).getMineID();

                Intent userIntent = new Intent(ManaGroupMemberActivity.this, UserDynamicActivity.class);
                userIntent.putExtra("isMineDynamic", false);
                userIntent.putExtra("ID", mineID);
                startActivity(userIntent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ManaGroupMemberActivity.this);
                builder.setTitle("确认");
                builder.setMessage("请问您确定把这位成员移除出群吗？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mineID = mAdapter.getItem(position).getMineID();

                        List<String> deleteMemberList = new ArrayList<>();
                        deleteMemberList.add(mineID);
                        // Removal sends a list of one member ID with isAdd false.
                        operateGroupMember(deleteMemberList, false);
                    }
                });
                builder.show();

            }
        });

        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(this));

        // Returning false leaves the editor action unconsumed, so default handling still runs
        // after search.
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });


    }

    /**
     * 获取当前群里面的成员
     */
    private void getGroupMember() {
        // For example, key "a b" is encoded as "a%20b", page 2 gives pageIndex=2, and
        // isWithoutSelf is always "false", so the current user stays in the list.
        String mParmas = String.format("?groupID=%s&mineID=%s&key=%s&pageIndex=%d&isWithoutSelf=%b",
                mGroupID,
                MyConfig.userLogin.MineID,
                Uri.encode(mName),
                mCurPage,
                false);

        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupMember").concat(mParmas);
        LogUtils.logi("path =" + path);

        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);

                // The reply wraps a success flag and Message; on success ReturnData is itself a
                // JSON string holding the Data array and TotalRows.
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                if (isSuccess) {
                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
                    String memberList = object.getString("Data");
                    mTotalCount = object.getInteger("TotalRows");
                    // The title shows the server's total row count, not the number of rows loaded
                    // so far.
                    setToolBarTitle("群成员（" + mTotalCount + "）");
                    List<GroupMemberBean> groupMemberBeen = JSON.parseArray(memberList, GroupMemberBean.class);


                    if (isPullRefresh) {
                        mAdapter.setNewData(groupMemberBeen);
                        isPullRefresh = false;
                    } else {
                        mAdapter.addData(groupMemberBeen);
                    }

                    // With TotalRows 25, after pages 1 and 2 the adapter holds 20 rows, which is
                    // fewer than 25, so loading stays enabled; after page 3 it holds 25 and
                    // loadMoreEnd stops further requests.
                    int mCurrentCounter = mAdapter.getData().size();
                    if (mCurrentCounter < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }

                } else {
                    String message = jsonCommonBean.Message;
                    Toast.makeText(ManaGroupMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                    // A failed load-more rolls back the page that loadMore advanced, so a retry
                    // asks for the same page; a failed refresh leaves the page and the flag as
                    // they were.
                    if (!isPullRefresh) {
                        mCurPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * 添加或移除群成员
     */
    private void operateGroupMember(List<String> members, boolean isAdd) {

        // The request posts a JSON body instead of using query parameters.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/OperateGroupMember");
        JSONObject data = new JSONObject();
        data.put("groupRelationID", mGroupRelationID);
        data.put("members", members);
        data.put("isAdd", isAdd);
        LogUtils.logi("data =" + data.toJSONString());

        HttpRequestUtils.okHttpUtilsRequest(path, data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);

                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    // Resetting to page 1 with the refresh flag set makes the reload replace the
                    // list, so removed members disappear and added ones show up.
                    mCurPage = 1;
                    isPullRefresh = true;
                    getGroupMember();
                    hasOperateGroupMember = true;
                }

                // The server Message is shown whether the operation succeeded or failed.
                Toast.makeText(ManaGroupMemberActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 搜索
     */
    @OnClick(R.id.search_iv_action)
    public void search() {
        // Both the search icon and the keyboard's search action end up here; noDoubleClick drops
        // rapid repeat triggers.
        if (CommonUtils.noDoubleClick()) {
            CommonUtils.hideSoftInput(this);
            // The key is stored in mName, so load-more pages keep using it until the next search.
            mName = mSearchInput.getText().toString();
            isPullRefresh = true;
            mCurPage = 1;
            getGroupMember();
        }
    }


    /**
     * 清空 搜索框内容
     */
    @OnClick(R.id.search_cleanBtn)
    void cleanSearchKey() {
        // Only the text box is cleared; mName and the list stay unchanged until search runs again.
        mSearchInput.setText("");
    }


    /**
     * 加载更多数据
     */
    private void loadMore() {
        // Treats each page as 10 rows. For example, with mTotalCount 25, 25 % 10 is 5, so there
        // are 25 / 10 + 1 = 3 pages; pages 2 and 3 load, and a request for page 4 is rolled back.
        // With 20, there are exactly 2 pages.
        mCurPage++;
        if (mTotalCount % 10 != 0 && (mTotalCount / 10 + 1) >= mCurPage) {
            getGroupMember();
        } else if (mTotalCount % 10 == 0 && (mTotalCount / 10) >= mCurPage) {
            getGroupMember();
        } else {
            --mCurPage;
            mAdapter.loadMoreEnd();
            Toast.makeText(this, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void setGroupMember(CommunityVoiceEvent event) {

        //EventCode等于1013且来源为本界面时，添加选中的群成员
        int code = event.getEventCode();
        // Checking the source keeps this screen from acting on list events with the same code that
        // were meant for other screens.
        if (code == CommunityVoiceEvent.SET_GROUP_MEMBER_LIST && this.getClass().getName().equals(event.getEventSource())) {
            // The event's second object is cast to a list of member IDs without checking its type.
            List<String> mSelectGroupMemberID = (List<String>) event.getObj2();
            operateGroupMember(mSelectGroupMemberID, true);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering, so other subscribers learn that the membership changed and
        // can refresh.
        if (hasOperateGroupMember) {
            LogUtils.logi("发送");
            EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.OPERATE_GROUP_MEMBER));
        }
        EventBus.getDefault().unregister(this);
    }
}
