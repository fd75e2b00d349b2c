/*
 * Base activity for XListView pages, giving subclasses a progress dialog, a request timeout and
 * list-state helpers. sendStopMessage arms a delayed STOP_LOADING message. The handler acts on it
 * only if isStopLoad is still true, then calls the callback's stopLoad and stopLoading.
 * initListView must run before setPullLoadEnable, which otherwise throws.
 */
package cn.com.torvivex.xlistviewrefresh;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.com.torvivex.xlistviewrefresh.view.XListView;

/**
 * XListView列表页面的基类：加载进度框、连接超时处理和延迟刷新。
 * 发出请求后mHandler在mCheckConnectTime后收到5001，若仍未收到响应(isStopLoad)则提示超时、
 * 通过HandlerCallBack.stopLoad取消请求并停止加载；下拉刷新时延迟REFRESH_TIME发5002，
 * 由HandlerCallBack.refresh重新请求第一页
 */
public class BaseListRefreshActivity extends AppCompatActivity {

    public interface HandlerCallBack {
        void refresh();

        void stopLoad();
    }

    private static final int STOP_LOADING = 5001;
    private static final int REFRESH = 5002;
    /**
     * 每页条数，总数超过一页才允许上拉加载
     */
    private static final int ALLOW_AMOUNT = 10;

    /**
     * True while a response is awaited; clearing it before mCheckConnectTime passes turns the
     * pending timeout into a no-op.
     */
    protected boolean isStopLoad = true;
    /**
     * Timeout delay in milliseconds.
     */
    protected long mCheckConnectTime = 5000;
    protected long REFRESH_TIME = 1000;
    protected Dialog progressDialog;
    protected Handler mHandler;
    private XListView mDataList;
    private HandlerCallBack mHandlerCallBack;

    public class BaseHandler extends Handler {

        public BaseHandler() {
            // Bound to the main looper, so the toast, dialog and callbacks run on the UI thread
            // whichever thread creates the handler.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LOADING) {
                if (isStopLoad) {
                    // Cleared first so this timeout is handled once for each armed wait.
                    isStopLoad = false;
                    Toast.makeText(getApplicationContext(), "网络连接超时，请稍后重试", Toast.LENGTH_SHORT).show();
                    if (mHandlerCallBack != null) {
                        mHandlerCallBack.stopLoad();
                    }
                    stopLoading();
                }
            } else if (msg.what == REFRESH) {
                if (mHandlerCallBack != null) {
                    mHandlerCallBack.refresh();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        dialog.setCancelable(true);
        progressDialog = dialog;
        mHandler = new BaseHandler();
    }

    @Override
    protected void onDestroy() {
        // Drops pending timeout and refresh messages so none reach the handler after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        super.onDestroy();
    }

    protected void initListView(XListView listView) {
        mDataList = listView;
        // Pull-to-load starts off until setPullLoadEnable sees more than one page of items.
        mDataList.setPullLoadEnable(false);
        mDataList.setRefreshTime("您还未刷新过");
    }

    public XListView getDataList() {
        return mDataList;
    }

    protected void setHandlerCallBack(HandlerCallBack callBack) {
        mHandlerCallBack = callBack;
    }

    /**
     * 请求发出后调用：等待响应，mCheckConnectTime后检查是否超时
     */
    protected void sendStopMessage() {
        isStopLoad = true;
        // Removing any pending timeout restarts the wait, so back-to-back requests each get the
        // full delay from the latest one.
        mHandler.removeMessages(STOP_LOADING);
        mHandler.sendEmptyMessageDelayed(STOP_LOADING, mCheckConnectTime);
    }

    /**
     * 总条数超过一页才允许上拉加载更多
     */
    protected void setPullLoadEnable(int itemCount) {
        if (mDataList == null) {
            throw new IllegalStateException("使用允许上拉加载的方法之前,要先通过initListView()设置XListView的对象");
        }
        // Example: 10 items keep load-more off, 11 turn it on.
        mDataList.setPullLoadEnable(itemCount > ALLOW_AMOUNT);
    }

    /**
     * 关闭进度框，停止下拉刷新与加载更多
     */
    protected void stopLoading() {
        // Dismissing a dialog that is not showing does nothing; the list calls are skipped before
        // initListView.
        progressDialog.dismiss();
        if (mDataList != null) {
            mDataList.stopLoadMore();
            mDataList.stopRefresh();
        }
    }
}
