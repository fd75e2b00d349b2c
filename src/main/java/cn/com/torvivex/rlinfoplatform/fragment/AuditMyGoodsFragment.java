/*
 * Lists the current user's goods with status 99, page by page, opens EditGoodsInfoActivity for a
 * tapped item, and deletes an item through an action sheet followed by a confirm dialog. Loading
 * starts in onCreate via getListData, whose response goes to adapterSetData, and the adapter,
 * click handlers and pull-to-refresh are wired once the view exists. Status codes travel over
 * EventBus as CommonEvent.REFRESH_MY_GOODS payloads: a pull posts 3, a delete posts 7, and this
 * fragment reloads only when it receives 99. A successful delete reloads from page one directly
 * through refreshData.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.EditGoodsInfoActivity;
import cn.com.torvivex.rlinfoplatform.activity.MyGoodsActivity;
import cn.com.torvivex.rlinfoplatform.adapter.GoodsListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GoodsListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**功能描述：我的商品列表
 *
 * 商品列表接口请求的状态是 99
 */

public class AuditMyGoodsFragment extends BaseListRefreshFragment{

    /**
     * Rebuilt on every tap of the more icon, so it always refers to the most recently opened
     * sheet.
     */
    private ActionSheetDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so REFRESH_MY_GOODS events reach this
        // fragment for its whole lifetime, including before its view exists.
        EventBus.getDefault().register(this);
        // The first page is requested before onCreateView runs. The reply is handed to
        // adapterSetData from getListData's callback.
        getListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base result is discarded, and this fragment returns its own layout, inflated without
        // attaching to the container, as a returned root view requires.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new GoodsListAdapter(R.layout.item_goods_list, 2);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean goodsListBean = (GoodsListBean) mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), EditGoodsInfoActivity.class);
                intent.putExtra("goodsInfoID", goodsListBean.getID());
                intent.putExtra("goodsStatus", goodsListBean.getStatus());
                // Support fragments accept only request codes that fit in 16 bits, and 65535 is
                // the largest such value.
                startActivityForResult(intent, 65535);
            }
        });

        /*
        按钮点击事件
         */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_goodsList_more2:
                        // Declared final so the anonymous confirm listener below can capture it,
                        // which makes the ID deleted that of the tapped item.
                        final GoodsListBean goodsListBean = (GoodsListBean) mAdapter.getItem(position);
                        mDialog = new ActionSheetDialog(mActivity);
                        mDialog.builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true);
                        mDialog.setTitle(goodsListBean.getTitle());
                        mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                        builder.setMessage("确定删除本商品？");
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Deletion runs only after the second, confirming
                                                // dialog. The sheet's which index is ignored because
                                                // the sheet has a single item.
                                                deleteGoods(goodsListBean.getID());
                                            }
                                        });
                                        // A null listener makes 取消 just close the dialog.
                                        builder.setNegativeButton("取消", null);
                                        builder.show();
                                    }
                                });
                        mDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

        View inflate = mActivity.getLayoutInflater().inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(inflate);
        // The cast requires this fragment to be hosted by MyGoodsActivity, and any other host
        // throws ClassCastException here.
        mActivity = (MyGoodsActivity) getActivity();
        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));
        initRecyclerView(mDataList, mRefreshLayout);
        //下拉监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
                // arg1 is 3, which onRefrshEvent here ignores because it acts only on 99, so this
                // post does not reload this list.
                EventBus.getDefault().post(new CommonEvent<>(CommonEvent.REFRESH_MY_GOODS,3));
            }
        });
    }

    @Override
    protected void getListData() {
        // With appUserID u1 and page 2, the query is ?appUserID=u1&status=99&currentPageIndex=2.
        String parmas = String.format("?appUserID=%s&status=%d&currentPageIndex=%d", MyConfig.appUserID, 99, mCurPage);
        String path = RequestApi.HOST_PORT.concat("/Api/V2/GoodsInfo/GetMyGoods").concat(parmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                com.alibaba.fastjson.JSONObject response = JSON.parseObject(s);
                boolean isSuccess = response.getBoolean("IsSuccess");
                // Read before the success check, so the total is updated even when the server
                // reports failure.
                mTotalCount = response.getInteger("TotalCount");
                if (isSuccess){
                    // The GoodsList field holds a JSON array string that is parsed into beans. The
                    // failure branch shows the server's Message instead.
                    List<GoodsListBean> goodsList = JSONObject.parseArray(response.getString("GoodsList"),GoodsListBean.class);
                    adapterSetData(goodsList,mRefreshLayout);
                }else {
                    Toast.makeText(mActivity,response.getString("Message"),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除商品
     */
    private void deleteGoods(String goodsInfoID) {
        String params = String.format("?goodsInfoID=%s", goodsInfoID);
        String path = RequestApi.HOST_PORT.concat("/Api/GoodsInfo/DeletedGoodsInfo").concat(params);
        // This goes through OkHttpUtils directly. A network error is logged and a short toast
        // is shown.
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.logi("onError");
                Toast.makeText(mActivity,"删除失败，请检查网络",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                String message = jsonObject.getString("Message");
                // When IsSuccess is false, nothing is shown and the list is left as it was.
                if (isSuccess){
                    Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
                    refreshData();
                    // Posts 7 after the local reload. This fragment's own handler ignores 7, so
                    // the list is not fetched twice.
                    EventBus.getDefault().post(new CommonEvent<>(CommonEvent.REFRESH_MY_GOODS,7));
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    public void refreshData(){
        // Setting the pull flag and page 1 before requesting makes the next load start again from
        // the first page.
        isPullRefresh = true;
        mCurPage = 1;
        getListData();
    }

    @Subscribe
    public void onRefrshEvent(CommonEvent event){
        switch (event.getEventCode()){
            case CommonEvent.REFRESH_MY_GOODS:
                // arg1 is unboxed to an int, so every REFRESH_MY_GOODS post must carry an Integer,
                // and a null arg1 throws NullPointerException. For example, 99 reloads this list,
                // while 3 and 7 pass through without effect.
                int check = (int) event.getArg1();
                if (check == 99){
                    refreshData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
