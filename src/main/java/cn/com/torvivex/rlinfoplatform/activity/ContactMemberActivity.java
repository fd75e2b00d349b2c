/*
 * Shows, for the current household, the party member linked to it and that member's visit records.
 * On creation two independent requests run: one is parsed as a FamilyBean to fill the header line,
 * and the other pages through visit records into the list. Paging uses mCurPage and mTotalCount,
 * shared by the load-more listener and the response handler. Tapping a record opens
 * InterviewResultActivity with the record's ID, and the toolbar title comes from the intent, with
 * a default when it is absent.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.FamilyBean;
import cn.com.torvivex.rlinfoplatform.common.BasePartyMemberActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 联系党员（非党员用户）：联系本户的党员，以及党员对本户的走访记录；点击记录进入走访评价
 */
public class ContactMemberActivity extends BasePartyMemberActivity {

    /**
     * Header line showing the linked member's name and phone, or a placeholder.
     */
    private TextView mMemberInfo;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    private int mCurPage = 1;
    private int mTotalCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_member);
        String title = getIntent().getStringExtra(MyConfig.INTENT_TITLE);
        // TextUtils.isEmpty treats both null and "" as missing, so either one falls back to the
        // default title.
        initToolbar(TextUtils.isEmpty(title) ? "联系党员" : title);
        mMemberInfo = (TextView) findViewById(R.id.tv_contactMember_member);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_contactMember_list);
        mAdapter = new InterviewAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ContactMemberActivity.this, InterviewResultActivity.class);
                // The record's ID is passed under "InterviewID".
                intent.putExtra("InterviewID", mAdapter.getItem(position).getString("ID"));
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested only while fewer rows than TotalCount are shown;
                // otherwise the footer ends.
                if (mAdapter.getData().size() < mTotalCount) {
                    mCurPage++;
                    getInterviewList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        getContactMember();
        getInterviewList();
    }

    /**
     * 本户信息及联系本户的党员
     */
    private void getContactMember() {
        // FAMILY_DATA_PARAMS is filled with only the user id.
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_FAMILY_LIST)
                .concat(String.format(RequestApi.FAMILY_DATA_PARAMS, MyConfig.appUserID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                // The whole response maps to FamilyBean, so the success flag and the member fields
                // are read from one object.
                FamilyBean familyBean = JSONObject.parseObject(response, FamilyBean.class);
                if (familyBean.isSuccess()) {
                    mMemberInfo.setText("联系党员：" + familyBean.getMemberName() + "    " + familyBean.getTelephone());
                } else {
                    // Any unsuccessful response shows the placeholder, whatever message came back.
                    mMemberInfo.setText("暂无联系党员");
                }
            }
        });
    }

    /**
     * 党员对本户的走访记录，每页10条
     */
    private void getInterviewList() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.INTERVIEW_LIST)
                .concat(String.format(RequestApi.INTERVIEW_LIST_PARAMS, MyConfig.appUserID, 0, mCurPage));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                if (object.getBooleanValue("IsSuccess")) {
                    mTotalCount = object.getIntValue("TotalCount");
                    List<JSONObject> list = JSONObject.parseArray(object.getString("ReturnData"), JSONObject.class);
                    // Page 1 replaces the rows; later non-null pages are appended.
                    if (mCurPage == 1) {
                        mAdapter.setNewData(list);
                    } else if (list != null) {
                        mAdapter.addData(list);
                    }
                    // Example: with TotalCount 12, page 1 leaves 10 of 12 and the footer stays
                    // open; page 2 reaches 12 and ends it.
                    if (mAdapter.getData().size() < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else if (mCurPage > 1) {
                    mCurPage--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 走访记录：走访时间、接待人、是否完成
     */
    static class InterviewAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * Every row uses the shared record layout.
         */
        InterviewAdapter() {
            super(R.layout.item_record_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            // getIntValue gives 0 when IsFinish is absent, so only exactly 1 shows as finished; 0,
            // 2 or a missing value shows as unfinished.
            helper.setText(R.id.tv_record_title, "走访党员：" + item.getString("MemberName"))
                    .setText(R.id.tv_record_content, "接待人：" + item.getString("ReceptionPeople"))
                    .setText(R.id.tv_record_time, item.getString("InterviewTime"))
                    .setText(R.id.tv_record_status, item.getIntValue("IsFinish") == 1 ? "已完成" : "未完成");
        }
    }
}
