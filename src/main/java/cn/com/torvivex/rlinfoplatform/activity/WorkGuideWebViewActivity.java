/*
 * Shows a work-guide item's page in a WebView and lets the user submit the item for handling. On
 * open it loads INTENT_URL and asks the server whether this user has already submitted the item
 * named by INTENT_ID; if so, the submit button is disabled. A successful submit disables the
 * button the same way and sets RESULT_OK for the calling screen. When a booking URL extra is
 * present, the toolbar's right action opens it in HybridWebViewActivity, and Back steps through
 * web history before leaving.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSON;

/**
 * 办事指南详情：加载事项网页，可提交办理（帮办），有预约地址时可去预约
 */
public class WorkGuideWebViewActivity extends BaseAppCompatActivity {

    private WebView mWebView;
    private Button mSubmit;
    /**
     * Item ID used by both the status query and the submit request.
     */
    private String mID;
    private String mBespeakUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_guide_web);
        Intent intent = getIntent();
        initToolbar(intent.getStringExtra(MyConfig.INTENT_TITLE));
        mID = intent.getStringExtra(MyConfig.INTENT_ID);
        // Optional; when it is null or empty, the booking action is not set up.
        mBespeakUrl = intent.getStringExtra(MyConfig.INTENT_BESPEAK_URL);
        String url = intent.getStringExtra(MyConfig.INTENT_URL);
        LogUtils.logi("url =" + url + " TAG =" + intent.getStringExtra(MyConfig.INTENT_TAG));

        mWebView = (WebView) findViewById(R.id.wv_workGuide_web);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the page, and utf-8 is used when the page
        // declares no encoding.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);

        // 有预约地址时，右上角可进入预约页面
        if (!TextUtils.isEmpty(mBespeakUrl)) {
            setRightText("预约");
            getRightImgView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent bespeak = new Intent(WorkGuideWebViewActivity.this, HybridWebViewActivity.class);
                    // The booking address goes through StringUtils.URLConcat before it is handed
                    // to the hybrid page.
                    bespeak.putExtra("url", StringUtils.URLConcat(mBespeakUrl));
                    bespeak.putExtra("title", "预约");
                    startActivity(bespeak);
                }
            });
        }

        mSubmit = (Button) findViewById(R.id.btn_workGuide_submit);
        mSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitWorkGuide();
            }
        });
        // The query runs after mSubmit is assigned, because its callback may call setSubmitted on
        // the button.
        queryWorkGuideInfo();
    }

    /**
     * 查询当前用户是否已提交过该事项
     */
    private void queryWorkGuideInfo() {
        // Here the item ID comes before the user ID; the submit request uses the reverse order.
        String params = String.format(RequestApi.QUERY_WORK_GUIDE_INFO_PARAMS, mID, MyConfig.appUserID);
        String path = RequestApi.HOST_PORT.concat(RequestApi.QUERY_WORK_GUIDE_INFO).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                // The button is disabled only when the request succeeds, ReturnData is present and
                // the HASSUBMIT_TAG field is true. A missing field reads as false and leaves the
                // button enabled.
                if (commonBean.IsSuccess && commonBean.ReturnData != null
                        && commonBean.ReturnData.getBooleanValue(MyConfig.HASSUBMIT_TAG)) {
                    setSubmitted();
                }
            }
        });
    }

    /**
     * 提交办理
     */
    private void submitWorkGuide() {
        // The order is user ID, then item ID, to match SUBMIT_WORK_GUIDE_PARAMS.
        String params = String.format(RequestApi.SUBMIT_WORK_GUIDE_PARAMS, MyConfig.appUserID, mID);
        String path = RequestApi.HOST_PORT.concat(RequestApi.SUBMIT_WORK_GUIDE).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                // The server's message is shown on both success and failure.
                Toast.makeText(WorkGuideWebViewActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    setSubmitted();
                    // 通知列表页刷新我的帮办
                    setResult(RESULT_OK);
                }
            }
        });
    }

    /**
     * Once the button is disabled, it cannot send the item again from this screen.
     */
    private void setSubmitted() {
        mSubmit.setText("已提交");
        mSubmit.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Back moves through pages visited inside the WebView first, and leaves the activity only
        // when there is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
