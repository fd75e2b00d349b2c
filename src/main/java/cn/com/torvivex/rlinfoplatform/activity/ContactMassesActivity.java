/*
 * Lists the householders a party member is in contact with, loaded page by page into a shared
 * record row layout. Each row is a raw JSON object; tapping one opens MassesInfoActivity with that
 * row's householder user id. Paging state lives in mCurPage and mTotalCount: the load-more
 * listener advances the page only while fewer rows than TotalCount are shown, and the response
 * handler replaces the list on page 1 and appends on later pages.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BasePartyMemberActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 联系群众：党员联系的户主列表，点击进入户主详情
 */
@EActivity(R.layout.activity_contact_masses)
public class ContactMassesActivity extends BasePartyMemberActivity {

    @ViewById(R.id.rv_contactMasses_list)
    RecyclerView mList;

    /**
     * Rows stay as raw JSONObject, so both convert and the click handler read fields by key.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;
    private int mCurPage = 1;
    private int mTotalCount;

    @AfterViews
    void init() {
        initToolbar("联系群众");
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_record_list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // The reused record layout shows the name as the title, the address as the content
                // and the telephone in the time slot; the status is set to empty so that slot
                // shows nothing.
                helper.setText(R.id.tv_record_title, item.getString("Name"))
                        .setText(R.id.tv_record_content, item.getString("Address"))
                        .setText(R.id.tv_record_time, item.getString("Telephone"))
                        .setText(R.id.tv_record_status, "");
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ContactMassesActivity.this, MassesInfoActivity.class);
                // The receiving screen gets HouseholderAppUserID under the
                // MyConfig.INTENT_HOUSEHOLDER_APPID key.
                intent.putExtra(MyConfig.INTENT_HOUSEHOLDER_APPID, mAdapter.getItem(position).getString("HouseholderAppUserID"));
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with TotalCount 15 and 10 rows shown, page 2 is requested; after it
                // adds 5 rows, the size equals the total and the footer ends.
                if (mAdapter.getData().size() < mTotalCount) {
                    mCurPage++;
                    getHouseholder();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mList);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);
        getHouseholder();
    }

    /**
     * 党员联系的户主，每页10条
     */
    private void getHouseholder() {
        // The page number comes from mCurPage when the path is built.
        String path = RequestApi.HOST_PORT.concat(RequestApi.HOUSE_HOLDER_LIST)
                .concat(String.format(RequestApi.HOUSE_HOLDER_LIST_PARAMS, MyConfig.appUserID, mCurPage));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSONObject.parseObject(response);
                if (object.getBooleanValue("IsSuccess")) {
                    mTotalCount = object.getIntValue("TotalCount");
                    List<JSONObject> list = JSONObject.parseArray(object.getString("ReturnData"), JSONObject.class);
                    // Page 1 replaces the rows, while a null later page appends nothing.
                    if (mCurPage == 1) {
                        mAdapter.setNewData(list);
                    } else if (list != null) {
                        mAdapter.addData(list);
                    }
                    if (mAdapter.getData().size() < mTotalCount) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // On failure only a toast is shown; mCurPage and the footer keep their current
                    // state.
                    Toast.makeText(ContactMassesActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
