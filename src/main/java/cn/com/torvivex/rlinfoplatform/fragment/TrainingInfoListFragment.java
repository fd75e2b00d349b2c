/*
 * Shows one user's daily-learning entries as a paged list and opens the chosen entry in a web
 * page. The first request is sent from onCreate, and getListData also overrides the base-class
 * hook for loading. It builds a query from the user ID, the current page and the "DailyLearn"
 * category, then parses the JSON reply. On success it hides or shows the refresh layout according
 * to the total count and passes the parsed list to adapterSetData. The adapter and its click
 * handler are set up later, in onViewCreated via init. A tap opens the item's URL and stores both
 * a read record and read points for that item.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;
import cn.com.torvivex.rlinfoplatform.adapter.PartyMemberInfoListOldAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.AddReadRecord;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class TrainingInfoListFragment extends BaseListRefreshFragment {


    private boolean isPullRefresh;
    protected int REFRESH = 650000;        //刷新控件
    protected int REFRESH_TIME = 1500;        //刷新时间


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The fetch runs once per fragment instance, not each time the view is recreated, because
        // onCreate runs only once.
        getListData();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return inflate;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init runs after the base onViewCreated because it uses mDataList and mRefreshLayout,
        // which this class never assigns.
        init();
    }


    private void init() {


        // A new adapter is built each time the view is created, so rows come only from data loaded
        // after this point.
        mAdapter = new PartyMemberInfoListOldAdapter(R.layout.item_party_member);
        LogUtils.logi("init");
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // getItem is cast because the listener receives a raw BaseQuickAdapter.
                InfoPublicBean infoPublicBean = (InfoPublicBean) mAdapter.getItem(position);
                Intent intent = new Intent(mActivity, HybridWebViewActivity.class);
                intent.putExtra("title","学习");
                intent.putExtra("url", infoPublicBean.getURL());
                startActivity(intent);

                // 存储阅读记录
                AddReadRecord.addRecord(mActivity, infoPublicBean.getID(), "3-1"); // 3-1 日常学习
                AddReadRecord.addReadIntegral(infoPublicBean.getID(), MyConfig.appUserID);
            }
        });

        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDataList.addItemDecoration(new DividerItemDecoration(mActivity));

        initRecyclerView(mDataList, mRefreshLayout);
    }


    @Override
    protected void getListData() {

        // Takes the user ID, then mCurPage, then the category. mCurPage is read at call time, so
        // each call fetches whatever page the base class has set.
        String mParmas = String.format(RequestApi.PARTY_MEMBER_PARAMS, MyConfig.appUserID, mCurPage, "DailyLearn");

        String path = RequestApi.HOST_PORT.concat("/Api/PartyMember/GetPartyMemberList").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {

            @Override
            public void onResponse(String response) {

                JSONObject object = JSONObject.parseObject(response);
                // IsSuccess is unboxed to a primitive, so the reply must contain it.
                boolean isSuccess = object.getBoolean("IsSuccess");
                if (isSuccess) {
                    mTotalCount = object.getInteger("TotalCount");
                    // A total of 0 hides the whole refresh layout. Any later non-zero total, for
                    // example 3 after a refresh, makes it visible again.
                    if (mTotalCount == 0) {
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        if (mRefreshLayout.getVisibility() == View.GONE) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    String infoPublics = object.getString("InfoPublics");
                    // InfoPublics holds a JSON array as a string and is parsed a second time into
                    // beans.
                    List<InfoPublicBean> legalAdviceInfos = JSONObject.parseArray(infoPublics, InfoPublicBean.class);
                    LogUtils.logi("legalAdviceInfos =" + legalAdviceInfos);
                    LogUtils.logi("mAdapter =" + mAdapter);
                    adapterSetData(legalAdviceInfos, mRefreshLayout);
                } else {

                    // On failure the list is left as it was and only the server's Message is
                    // shown.
                    String message = object.getString("Message");

                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }



}
