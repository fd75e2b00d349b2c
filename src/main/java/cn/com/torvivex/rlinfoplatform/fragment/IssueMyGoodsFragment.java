/*
 * Shows the current user's goods in a paged, pull-to-refresh list that always requests status 3,
 * and lets the user edit, like, collect, comment on, take down, relist or delete each item.
 * getListData builds the request from the base class's mCurPage, and refreshData resets that page
 * to 1 before calling it. Row actions send their own requests and patch the adapter in place,
 * except delete, which reloads the list. The fragment is registered on EventBus from onCreate to
 * onDestroy. It reloads only for a REFRESH_MY_GOODS event whose argument is 3, so the 7 and 99 it
 * posts itself never trigger its own reload.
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
import cn.com.torvivex.rlinfoplatform.adapter.GoodsListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GoodsListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshFragment;
import cn.com.torvivex.rlinfoplatform.common.BaseReplyActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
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

public class IssueMyGoodsFragment extends BaseListRefreshFragment {

    /**
     * Built anew on every initDialog call, so it always holds the sheet for the most recently
     * tapped row.
     */
    private ActionSheetDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, and the first page is requested
        // here, before any view has been created.
        EventBus.getDefault().register(this);
        getListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns a freshly inflated fragment_recyclerview layout; the value returned by the super
        // call is not used.
        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here rather than in onCreate, so each new view gets a new adapter
        // bound to mDataList.
        mAdapter = new GoodsListAdapter(R.layout.item_goods_list, 1);
        //点击跳转到商品编辑页
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 跳转到商品编辑页
                GoodsListBean goodsListBean = (GoodsListBean) mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), EditGoodsInfoActivity.class);
                intent.putExtra("goodsInfoID", goodsListBean.getID());
                intent.putExtra("goodsStatus", goodsListBean.getStatus());
                // Passes the row's ID and status to the edit screen. 65535 is the largest request
                // code a support Fragment may use, because only the lower 16 bits are kept for the
                // fragment.
                startActivityForResult(intent, 65535);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every branch below uses the item at the tapped position.
                GoodsListBean goodsListBean = (GoodsListBean) mAdapter.getItem(position);
                int status = goodsListBean.getStatus();

                switch (view.getId()) {
                    // The comment branch casts mActivity to BaseReplyActivity, so the host
                    // activity must be of that type or this throws ClassCastException.
                    case R.id.tv_goodsList_commentCount:
                        //点击评论图标，弹出输入框
                        ((BaseReplyActivity) mActivity).showInput(goodsListBean.getID());
                        ((BaseReplyActivity) mActivity).smoothMoveToPosition(mDataList, position);
                        break;
                    case R.id.tv_goodsList_likeCount:
                        likeGoods(goodsListBean.getID());
                        break;
                    case R.id.tv_goodsList_collectionCount:
                        // 收藏
                        WheterCollect(goodsListBean.getID());
                        break;
                    case R.id.iv_goodsList_more:
                        // 弹窗：下架/售空、重新上架
                        initDialog(goodsListBean, status);
                        break;
                    case R.id.iv_goodsList_more2:
                        // 弹窗：下架/售空、重新上架
                        initDialog(goodsListBean, status);
                    // The more2 case has no break, so it falls into default, which only breaks.
                    default:
                        break;
                }
            }
        });
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.list_empty_view, null);
        // The inflated list_empty_view is shown while the adapter holds no items.
        mAdapter.setEmptyView(inflate);
        mDataList.setAdapter(mAdapter);
        mDataList.setLayoutManager(new LinearLayoutManager(mActivity));

        initRecyclerView(mDataList, mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(true);
                // Shows the spinner at once, and the base handler gets REFRESH after REFRESH_TIME.
                // The event carries 99, which this fragment's own subscriber ignores because it
                // reloads only on 3.
                mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
                EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 99));
            }
        });
    }

    //每一个操作都是一个Sheet Item。
    private void initDialog(final GoodsListBean goodsListBean, final int status) {
        // For any status other than 3 or 4, the title stays empty. That sheet item then opens a
        // confirm dialog with no message, and its OK button does nothing.
        String itemTitle = "";
        if (status == 3) itemTitle = "下架/售空";
        else if (status == 4) itemTitle = "重新上架";

        // The builder settings let a tap outside the sheet, or the back key, dismiss it.
        mDialog = new ActionSheetDialog(mActivity);
        mDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        mDialog.setTitle(goodsListBean.getTitle());
        mDialog.addSheetItem(itemTitle, ActionSheetDialog
                .SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // 提示是否下架/上架
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                if (status == 3) builder.setMessage("确定要下架该商品吗？");
                else if (status == 4) builder.setMessage("确定要重新上架该商品吗？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Toggles the status: a listed item (3) is sent as 4, and a taken-down
                        // item (4) is sent back as 3.
                        if (status == 3) changeGoodsStatus(goodsListBean.getID(), 4);
                        else if (status == 4) changeGoodsStatus(goodsListBean.getID(), 3);
                    }
                });
                builder.show();
            }
        });

        // Delete is offered for every status and asks for confirmation before calling deleteGoods.
        mDialog.addSheetItem("删除", ActionSheetDialog
                .SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // 提示是否删除
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("确定删除本商品？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGoods(goodsListBean.getID());
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        mDialog.show();
    }

    /**
     * 获取数据，刷新或加载实现
     */
    @Override
    protected void getListData() {
        // The page comes from mCurPage. For example, page 2 produces
        // "?appUserID=<id>&status=3&currentPageIndex=2". The status filter is always 3.
        String parmas = String.format("?appUserID=%s&status=%d&currentPageIndex=%d",
                MyConfig.appUserID, 3, mCurPage);
        // With the host prefix, page 2 requests HOST_PORT +
        // "/Api/V2/GoodsInfo/GetMyGoods?appUserID=<id>&status=3&currentPageIndex=2".
        String path = RequestApi.HOST_PORT.concat("/Api/V2/GoodsInfo/GetMyGoods").concat(parmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject response = JSON.parseObject(s);
                boolean isSuccess = response.getBoolean("IsSuccess");
                // TotalCount is stored before IsSuccess is checked, so a failed response still
                // overwrites it.
                mTotalCount = response.getInteger("TotalCount");
                if (isSuccess) {
                    List<GoodsListBean> goodsList = JSONObject.parseArray(response.getString("GoodsList"), GoodsListBean.class);
                    // On success the parsed page goes to the base class's adapterSetData together
                    // with the refresh layout. On failure the server's Message is shown as a
                    // toast.
                    IssueMyGoodsFragment.this.adapterSetData(goodsList, mRefreshLayout);
                } else {
                    Toast.makeText(mActivity, response.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void likeGoods(final String id) {
        // 点赞
        String mParams = String.format("?appUserID=%s&infoID=%s&likeType=%d", MyConfig.appUserID, id, 1);
        String path = RequestApi.HOST_PORT.concat("/Api/V2/CommonInfoLikeRecord/WhetherLike").concat(mParams);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // Only a successful reply updates the row's like state, but the server's Message
                // is toasted in either case.
                if (jsonCommonBean.IsSuccess) {
                    // 改变界面
                    ((GoodsListAdapter) mAdapter).setGoodsLike(id);
                }
                ToastUtils.showShortToast(jsonCommonBean.Message);
            }
        });
    }

    private void changeGoodsStatus(final String goodsInfoID, final int status) {
        // The status is the new target value, 3 or 4, as chosen by the confirm dialog in
        // initDialog.
        String params = String.format("?goodsInfoID=%s&status=%d", goodsInfoID, status);
        String path = RequestApi.HOST_PORT.concat("/Api/GoodsInfo/SetGoodsStatus").concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("修改成功后返回信息" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                String message = jsonObject.getString("Message");
                // On success only this row's status is changed in the adapter, with no reload.
                // REFRESH_MY_GOODS is posted with 7, which this fragment's own subscriber ignores.
                if (isSuccess) {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    // 修改界面
                    ((GoodsListAdapter) mAdapter).setGoodsStatus(goodsInfoID, status);
                    EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 7));
                }
            }
        });
    }

    private void deleteGoods(final String goodsInfoID) {
        String params = String.format("?goodsInfoID=%s", goodsInfoID);
        String path = RequestApi.HOST_PORT.concat("/Api/GoodsInfo/DeletedGoodsInfo").concat(params);
        // This request bypasses HttpRequestUtils. A failure is logged and shown to the user.
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // onError covers failures reported by OkHttpUtils. A reply that arrives with
                // IsSuccess false is handled in onResponse instead.
                LogUtils.logi("onError");
                ToastUtils.showShortToast("删除失败");
            }

            @Override
            public void onResponse(String s, int i) {
                JSONObject jsonObject = JSON.parseObject(s);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                String message = jsonObject.getString("Message");
                if (isSuccess) {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    // A deleted row cannot be patched in place, so the list reloads from page 1
                    // through refreshData.
                    IssueMyGoodsFragment.this.refreshData();
                    EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 7));
                } else {
                    ToastUtils.showShortToast(message);
                }
            }
        });
    }

    private void WheterCollect(final String id) {
        // Uses infoType=1 with the goods ID as infoID, matching the parameters likeGoods sends.
        String params = String.format("?appUserID=%s&infoID=%s&infoType=%d", MyConfig.appUserID, id, 1);
        String path = RequestApi.HOST_PORT.concat("/Api/V2/CommonInfoCollectionRecord/WheterCollect").concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // Unlike likeGoods, the Message toast appears only on success, and a failure shows
                // nothing.
                if (jsonCommonBean.IsSuccess) {
                    ToastUtils.showShortToast(jsonCommonBean.Message);
                    ((GoodsListAdapter) mAdapter).setGoodsCollect(id);
                    // Posts the same REFRESH_MY_GOODS 7 event as a status change, so this fragment
                    // does not reload from it.
                    EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 7));
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The base class's isPullRefresh flag is set and mCurPage is reset to 1 before loading, so
        // getListData requests the first page.
        isPullRefresh = true;
        mCurPage = 1;
        getListData();
    }

    @Subscribe
    public void onRefrshEvent(CommonEvent event) {
        int eventCode = event.getEventCode();
        // The argument is cast to int, so a REFRESH_MY_GOODS event that carries a non-Integer
        // argument throws here. Only the value 3 causes a reload.
        if (eventCode == CommonEvent.REFRESH_MY_GOODS &&
                (int) event.getArg1() == 3) {
            refreshData();
        } else if (eventCode == CommonEvent.COMMENT_OR_REPLY) {
            ((GoodsListAdapter) mAdapter).setCommentCount((String) event.getArg1(), (String) event
                    .getArg2());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so events are not delivered
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
