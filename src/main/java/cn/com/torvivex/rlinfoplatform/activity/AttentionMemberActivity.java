/*
 * Shows a paged list of a member's fans (type 0) or of the users they follow (type 1). Pages come
 * from the GetAttentionMember endpoint and feed a GroupMemberAdapter, and tapping a row or avatar
 * opens that member's UserDynamicActivity. onCreate registers with EventBus and reads the intent
 * extras, then init builds the adapter and requests page 1; loadMore moves mCurPage forward until
 * the pages run out. The follow and delete buttons call the Attention endpoint and, on success,
 * post a CommunityVoiceEvent. onAccentEvent receives that event and either updates the follow
 * state in the adapter or reloads from page 1. The activity unregisters from EventBus in
 * onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttentionMemberActivity extends BaseAppCompatActivity {

    @BindView(R.id.rv_group_list)
    RecyclerView mGroupMemberList;
    private GroupMemberAdapter mAdapter;
    private String mMineID;
    private boolean mIsMyFans = false;

    /**
     * A 1-based page index. loadMore assumes each page holds 10 rows.
     */
    private int mCurPage = 1;
    /**
     * Starts at 1 and is replaced by TotalRows after every successful page.
     */
    private int mTotalCount = 1;
    private int mType;
    private boolean isSeleteFans = false;

    /**
     *  0 粉丝
     * 1  关注
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accent_getgroup);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Becomes -1 when the extra is missing. In that case no toolbar title is set, the plain
        // item layout is used, and -1 is sent as searchType.
        mType = intent.getIntExtra("type", -1);
        mMineID = intent.getStringExtra("ID");
        mIsMyFans = intent.getBooleanExtra("boolean", false);
        init();
    }

    private void init() {

        if (mType == 1) {
            initToolbar("关注");
        } else if (mType == 0) {
            initToolbar("粉丝");
        }

        mGroupMemberList.setLayoutManager(new LinearLayoutManager(this));

        //我的粉丝需要 显示取消关注按钮，我的关注就显示 已关注按钮，
        if (mType == 0) {
            // Only when viewing my own fans does the adapter use the swipe layout with its delete
            // button.
            if (mIsMyFans) {
                mAdapter = new GroupMemberAdapter(R.layout.item_group_member_swipe, true, true);
            } else {
                mAdapter = new GroupMemberAdapter(R.layout.item_group_member, false, true);
            }
        } else {
            mAdapter = new GroupMemberAdapter(R.layout.item_group_member, false, true);
        }

        View inflate = LayoutInflater.from(this).inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(inflate);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mGroupMemberList);

        if (mIsMyFans) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GroupMemberBean item = mAdapter.getItem(position);
                    Intent dynamicIntent = new Intent(AttentionMemberActivity.this, UserDynamicActivity.class);
                    dynamicIntent.putExtra("isMineDynamic", false);
                    dynamicIntent.putExtra("ID", item.getMineID());
                    startActivity(dynamicIntent);
                }
            });
        } else {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GroupMemberBean item = mAdapter.getItem(position);
                    Intent dynamicIntent = new Intent(AttentionMemberActivity.this, UserDynamicActivity.class);
                    dynamicIntent.putExtra("isMineDynamic", false);
                    dynamicIntent.putExtra("ID", item.getMineID());
                    startActivity(dynamicIntent);
                }
            });
        }

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's current attention value is captured here and passed with the request,
                // so the posted event carries the state as it was when the user tapped.
                final GroupMemberBean item = mAdapter.getItem(position);
                final int attention = item.getIsAttention();
                Intent dynamicIntent;
                switch (view.getId()) {
                    case R.id.iv_groupMember_headImg:
                        dynamicIntent = new Intent(AttentionMemberActivity.this, UserDynamicActivity.class);
                        dynamicIntent.putExtra("isMineDynamic", false);
                        dynamicIntent.putExtra("ID", item.getMineID());
                        startActivity(dynamicIntent);
                        break;
                    case R.id.iv_groupMember_attention:
                        // This must be set before DynamicAttention, which copies it at call time
                        // to decide which event to post.
                        isSeleteFans=false;
                        // Here the current user is sent as mineID and the tapped member as
                        // beAttentionID. The delete case below swaps the two.
                        DynamicAttention(attention, MyConfig.userLogin.MineID, item.getMineID());
                        break;
                    case R.id.tv_groupMember_delete:
                        isSeleteFans=true;
                        DynamicAttention(attention, item.getMineID(),MyConfig.userLogin.MineID);
                        break;
                    default:
                        break;
                }
            }
        });
        mGroupMemberList.setAdapter(mAdapter);

        getAttentionMember();
    }

    private void getAttentionMember() {
        // Each call sends mCurPage as pageIndex and mType as searchType. The key is empty, so no
        // filter is applied.
        final String path = RequestApi.HOST_PORT.concat("/Api/Group/GetAttentionMember");
        JSONObject date = new JSONObject();
        date.put("mineID", MyConfig.userLogin.MineID);
        date.put("searchMineID", mMineID);
        date.put("groupID", MyConfig.userLogin.GroupID);
        date.put("key", "");
        date.put("pageIndex", mCurPage);
        date.put("searchType", mType);
        LogUtils.logi("path =" + date.toString());
        HttpRequestUtils.okHttpUtilsRequest(path, date.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBeanV2 jsonCommonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    // TotalRows is refreshed on every page, and each page's rows are appended to
                    // the adapter.
                    mTotalCount = jsonCommonBean.ReturnData.getInteger("TotalRows");
                    List<GroupMemberBean> commentReplyBeen = JSON.parseArray(jsonCommonBean.ReturnData.getString("Data"), GroupMemberBean.class);
                    LogUtils.logi("commentReplyBeen =" + commentReplyBeen);
                    mAdapter.addData(commentReplyBeen);
                    int i = mAdapter.getData().size();

                    // For example, with TotalRows 25 and 25 rows loaded after page 3, 25 < 25 is
                    // false, so loadMoreEnd stops further load-more requests.
                    if (i < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    Toast.makeText(AttentionMemberActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void DynamicAttention(final int attention, final String id, final String mineId) {
        // Copied into a final local so the callback uses the mode chosen at tap time, even if
        // another tap changes the field before the response arrives.
        final boolean seleteFans = isSeleteFans;
        String mParmas = String.format("?mineID=%s&beAttentionID=%s", id,
                mineId);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/Attention").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {

            @Override
            public void onResponse(String response) {
                LogUtils.logi(response);
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    if (seleteFans){
                        EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.DELETE_FANS, id));
                    }else {
                        EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.DYNAMIC_ATTENTION, attention, mineId));
                    }
                }
                // The server message is shown on both success and failure.
                Toast.makeText(AttentionMemberActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * With sticky = true, EventBus also delivers the latest sticky CommunityVoiceEvent at
     * registration, if one was posted with postSticky.
     */
    @Subscribe(sticky = true)
    public void onAccentEvent(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        if (eventCode == CommunityVoiceEvent.DYNAMIC_ATTENTION) {
            // The casts rely on DYNAMIC_ATTENTION carrying an Integer attention value and a String
            // member id, as posted in DynamicAttention.
            mAdapter.setAttention((int) event.getObj(), (String) event.getObj2());
        } else if (eventCode == CommunityVoiceEvent.DELETE_FANS){
            // After a fan is removed, the list is emptied and reloaded from page 1, so the page
            // count and TotalRows start fresh.
            mAdapter.setNewData(new ArrayList<GroupMemberBean>());
            mCurPage=1;
            getAttentionMember();
        }
    }

    private void loadMore() {
        LogUtils.logi("loadMore");
        mCurPage++;
        // The page count is the ceiling of mTotalCount / 10. With 25 rows there are 3 pages:
        // moving to page 3 passes (25/10+1 = 3 >= 3), but moving to page 4 falls to the else
        // branch. With 20 rows there are exactly 2 pages.
        if (mTotalCount % 10 != 0 && (mTotalCount / 10 + 1) >= mCurPage) {
            getAttentionMember();
        } else if (mTotalCount % 10 == 0 && (mTotalCount / 10) >= mCurPage) {
            getAttentionMember();
        } else {
            // Undoes the increment, so mCurPage stays at the last page actually loaded.
            mCurPage--;
            mAdapter.loadMoreEnd();
            Toast.makeText(this, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
