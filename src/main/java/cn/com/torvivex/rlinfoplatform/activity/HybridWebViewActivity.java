/*
 * Hosts a web page in a WebView and lets the page drive native behaviour through a JavaScript
 * bridge registered as "android". Through the bridge the page can open native screens or further
 * instances of this activity, close other pages by ID, change the title, toolbar and toolbar
 * buttons, show toasts or a loading dialog, store values in MyConfig.UserDictionary and ask for
 * that dictionary back. The dictionary is returned by calling the page's own getInfo function.
 * Bridge calls arrive on a WebView background thread, so anything touching views is posted with
 * runOnUiThread or the handler. File-chooser callbacks are parked in fields until onActivityResult
 * delivers the picked URIs. Back navigation uses WebView history first, then closes any pending
 * page and finishes.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.CreatButtonsBean;
import cn.com.torvivex.rlinfoplatform.beans.SetInfo;
import cn.com.torvivex.rlinfoplatform.beans.SkipPageBean;
import cn.com.torvivex.rlinfoplatform.common.BaseActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AttendanceEvent;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.Common;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HybridWebViewActivity extends BaseActivity{

    protected WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Seeded from the "alwaysReload" extra and overwritten by setInfo; when true, onResume pushes
     * the dictionary to the page again through getInfo("").
     */
    private boolean mAlwaysReload;
    private String mTitle ;
    private String url;
    /**
     * Empty until the page calls setInfo, then holds the page's ID for getPageID.
     */
    private String mPageID = "";
    /**
     * Set by pop when "now" is false; onBackPressed then closes mPopPageID through the activity
     * manager just before this activity finishes.
     */
    private boolean mIsPopActivity = false;
    private String mPopPageID = "";

    /**
     * At most one of these two callbacks is meant to be pending: the legacy openFileChooser
     * overloads fill mUploadMessage and onShowFileChooser fills mUploadCallbackAboveL. Each is
     * cleared after its value is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code used when starting the picker; onActivityResult ignores results carrying any
     * other code.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Maximum number of images passed to ImageUtils.selectImg. The page can change it with
     * setInfo, for example "3" becomes 3.
     */
    private int mUploadImgNum = 1;  //上传图片数量
    /**
     * Every legacy openFileChooser overload uses this type regardless of the acceptType the page
     * asks for, so only image pickers are offered.
     */
    private String MIME = "image/*";

    private TextView mToolbarTitle;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    /**
     * Built lazily by showToast mode 2, reused on later calls and dismissed by hideToast.
     */
    private Dialog progressDialog;
    private TextView progressMsg;
    private LayoutInflater mInflater;
    private LinearLayout mToolBar;
    @Override
    protected void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        super.setUpViewAndData(savedInstanceState);
        setContentView(R.layout.activity_hybrid_web);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        mAlwaysReload = intent.getBooleanExtra("alwaysReload",false);
        boolean showProgress = intent.getBooleanExtra("showProgress",true);
        boolean isHideToolbar = intent.getBooleanExtra("isHideToolbar",false);
        initToolbar(mTitle);
        mToolBar = (LinearLayout) findViewById(R.id.ll_hybridWeb_toolbar);
        if(isHideToolbar) {
            mToolBar.setVisibility(View.GONE);
        }
        initViews(url);
        if(showProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        Common activityManager = ((RLIApplication) getApplication()).getActivityManager();
        activityManager.pushActivity(this);
    }

    /**
     * Created on the main thread with that thread's Looper, so handleMessage runs there and may
     * call loadUrl. Message contents are ignored; any message simply sends the dictionary with an
     * empty infoType.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getInfo("");
        }
    };

    /**
     * Turns on JavaScript and DOM storage, disables caching, clears cookies and registers the
     * bridge and both clients. The page can then call window.android.push(json) and similar.
     */
    private void initViews(String url) {
        mWebView = (WebView) findViewById(R.id.wv_web);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web_pro);
        LogUtils.logi("url ="+url);
        mWebView.loadUrl(url);

        int widthPixels = RLIApplication.getMetrics().widthPixels;
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // A fixed 100 percent text zoom keeps page text at its designed size even when the system
        // font scale is larger.
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置使用缓存的模式
        mWebView.clearCache(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);    //不显示右侧滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.addJavascriptInterface(new JavascriptInterface(),"android");
        //取消缓存
        mWebView.clearCache(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieSyncManager.createInstance(this);
        // CookieManager is process-wide, so this clears cookies for every WebView in the app, not
        // only this one.
        CookieManager.getInstance().removeAllCookie();
        //设置WebViewClient和WebChromeClient
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

    }
    public class JavascriptInterface{

        /**
         * 1.页面之间跳转。push是栈操作，执行时就是打开一个页面控制器。而pop则类似的关闭页面控制器
         *
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void push(String response) {
            // Navigation is decided entirely in skipFunction, based on the request's code and
            // checkType.
            skipFunction(response);
        }

        /**
         * 2.关闭指定页面。now为true时立即关闭，否则记录待关闭的页面，本页面返回关闭时再关闭它
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void pop(String response) {
            LogUtils.logi("pop ="+response);
            JSONObject jsonObject = JSON.parseObject(response);
            String pageID = jsonObject.getString("pageID");
            // "now" is optional and defaults to false, which defers the close instead of
            // performing it.
            boolean now = false;
            if(jsonObject.containsKey("now")) {
                now = jsonObject.getBoolean("now");
            }
            LogUtils.logi("now ="+now);
            // With now true the page is closed at once; otherwise only the ID is remembered, and a
            // later pop call replaces it, so only the most recent deferred ID is closed on the
            // final back press.
            if(now) {
                ((RLIApplication)getApplication()).getActivityManager().popActivityByID(pageID);
            } else {
                mIsPopActivity = true;
                mPopPageID = pageID;
            }
        }

        /**
         * 4.设置页面的相关信息
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void setInfo(String response) {
            LogUtils.logi("setInfo ="+response);
            SetInfo setInfo = null;
            try{
                setInfo = JSON.parseObject(response,SetInfo.class);
            }catch (Exception e) {
                LogUtils.logi("e ="+e.toString());
            }
            // A parse failure is only logged, leaving setInfo == null, so the request is dropped
            // without changing anything.
            if(setInfo == null) {
                return;
            }
            //1.是否总是刷新
            final String alwaysReload = setInfo.getAlwaysReload();
            // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" turns
            // reloading off.
            if(!TextUtils.isEmpty(alwaysReload)) {
                mAlwaysReload = Boolean.valueOf(alwaysReload);
            }
            LogUtils.logi("alwaysReload ="+alwaysReload);
            //2.设置Activity的标题
            final String title = setInfo.getTitle();
            // A null title leaves the current title untouched, while an empty string clears it.
            if(title != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logi("mToolbarTitle ="+mToolbarTitle+" title ="+title);
                        mToolbarTitle.setText(title);
                    }
                });
            }
            //3.上传图片的数量
            String uploadImgNum = setInfo.getUploadImgNum();
            if(!TextUtils.isEmpty(uploadImgNum)) {
                // A non-numeric value throws NumberFormatException out of setInfo. By then the
                // reload flag and title have already been applied, but visibility and mPageID have
                // not.
                mUploadImgNum = Integer.valueOf(uploadImgNum);
            }
            //4.是否显示导航条
            boolean isShowNavigationView = setInfo.getIsShowNavigationView();
            if(isShowNavigationView) {
                LogUtils.logi("顯示");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mToolBar.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                LogUtils.logi("隱藏");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mToolBar.setVisibility(View.GONE);

                    }
                });
            }
            LogUtils.logi("mUploadImgNum ="+mUploadImgNum);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.setWebViewClient(new MyWebViewClient());
                }
            });

            // Replaced on every successful call, even when the page sends no pageID.
            mPageID = setInfo.getPageID();
        }

        /**
         * 5.显示Toast
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void showToast(String response) {
            JSONObject jsonObject = JSON.parseObject(response);
            // getIntValue yields 0 for a missing "mode", which matches neither branch, so nothing
            // is shown.
            int mode = jsonObject.getIntValue("mode");
            String message = jsonObject.getString("message");
            if(1 == mode) { //在底部显示短暂的Toast
                Toast.makeText(HybridWebViewActivity.this,message,Toast.LENGTH_SHORT).show();
            } else if (2 == mode) { //显示圆圈的Toast

                // The dialog is cancelable, so the user can dismiss the spinner with back even if
                // the page never calls hideToast.
                if (progressDialog == null) {
                    progressDialog = new Dialog(HybridWebViewActivity.this, R.style.progress_dialog);
                    progressDialog.setContentView(R.layout.dialog);
                    progressDialog.setCancelable(true);
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    progressMsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
                }
                if (progressMsg != null) {
                    progressMsg.setText(message);
                }
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void hideToast(){
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        /**
         * 6.创建标题栏右侧的按钮
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void creatButtons(final String response) {
            LogUtils.logi("creatButtons ="+response);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String buttons = jsonObject.getString("buttons");
                    List<CreatButtonsBean> creatButtonsBeen = JSON.parseArray(buttons, CreatButtonsBean.class);

                    if(mInflater == null) {
                        mInflater = LayoutInflater.from(HybridWebViewActivity.this);
                    }
                    mRightLayout.removeAllViews();
                    for(final CreatButtonsBean creatButtonsBean : creatButtonsBeen) {
                        View inflate = mInflater.inflate(R.layout.toolbar_button, null);
                        ImageView button_icon = (ImageView) inflate.findViewById(R.id.toolbar_button_icon);
                        TextView button_text = (TextView) inflate.findViewById(R.id.toolbar_button_text);

                        String ico = creatButtonsBean.image;
                        if(TextUtils.isEmpty(ico)) {
                            button_icon.setVisibility(View.GONE);
                        } else {
                            if(button_icon.getVisibility() == View.GONE) {
                                button_icon.setVisibility(View.VISIBLE);
                            }
                            // The image field is handed to Glide as-is, so it may be any source
                            // Glide can load, such as a URL.
                            Glide.with(HybridWebViewActivity.this)
                                    .load(creatButtonsBean.image)
                                    .into(button_icon);
                        }

                        final String name = creatButtonsBean.name;
                        button_text.setText(name);
                        // setTextSize with one argument interprets fontSize as scaled pixels (sp).
                        button_text.setTextSize(creatButtonsBean.fontSize);
                        inflate.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // A click calls the page's clickBtn function with the button's
                                // name, which is how the page tells its buttons apart.
                                mWebView.loadUrl("javascript:clickBtn('"+name+"')");
                            }
                        });
                        mRightLayout.addView(inflate);
                    }
                }
            });
        }

        /**
         * 7.保存一些值。
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void setValueForKey(String response) {
            //{"key":"refresh", "value":"true"}   发送刷新事件
            LogUtils.logi("setValueForKey ="+response);
            JSONObject jsonObject = JSON.parseObject(response);
            String key = jsonObject.getString("key");
            String value = jsonObject.getString("value");
            // Only key "refresh" with value "true" posts AttendanceEvent(1002) on the default
            // EventBus; "refresh" with any other value does nothing and is not stored.
            if("refresh".equals(key)) {//发送刷新事件
                if("true".equals(value)) {
                    EventBus.getDefault().post(new AttendanceEvent(1002));
                }
            } else { //存储在本地
                try{
                    // A value that parses as a JSON object is stored as that object, so getInfo
                    // later returns it nested rather than as a quoted string. If parsing throws,
                    // the raw string is stored instead.
                    JSONObject jsonObject1 = JSON.parseObject(value);
                    MyConfig.UserDictionary.put(key,jsonObject1);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyConfig.UserDictionary.put(key,value);
                }


            }
        }

        /**
         * 8.获取本地app存储的一些信息
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void getAppInfo(String response) {
            LogUtils.logi("getAppInfo");
            JSONObject jsonObject = JSON.parseObject(response);
            // infoType defaults to "" when absent.
            String infoType = "";
            if(jsonObject.containsKey("infoType")) {
                infoType = jsonObject.getString("infoType");
            }
            // "location" sends the dictionary at once on the UI thread with infoType "location".
            // Any other type goes through the handler after 100 ms with infoType "", so the
            // requested type is not passed on.
            if("location".equals(infoType)) { //位置信息
                final String type = infoType;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInfo(type);
                    }
                });
            } else {
                handler.sendMessageDelayed(new Message(),100);
            }
        }

        /**
         * 9.重新加载
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void reload(String response) {
            JSONObject jsonObject = JSON.parseObject(response);
            // Without a "url" key the call does nothing. loadUrl has to run on the UI thread,
            // hence the post.
            if(jsonObject.containsKey("url")) {
                final String url = jsonObject.getString("url");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                    }
                });
            }
        }

        /**
         * 10.切换页面，目前只打印参数
         * @param response
         */
        @android.webkit.JavascriptInterface
        public void changePage(String response) {
            JSONObject jsonObject = JSON.parseObject(response);
            LogUtils.logi("changePage ="+jsonObject.toJSONString());
        }
    }

    /**
     * 自定义WebViewClient，用于在加载网页过程中的一些控制
     */
    private class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {

        }

        /**
         * 页面加载完成后重新启用JavaScript
         * */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Repeats the JavaScript setting made in initViews after every finished page load.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        /**
         * 处理拨号请求
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never navigates on its own. "tel:" links
            // go to whichever app handles ACTION_VIEW, typically the dialer. A link whose host
            // equals the launch URL's host loads here, and any other host is handed to an external
            // app. startActivity throws ActivityNotFoundException if no app handles the intent.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HybridWebViewActivity.this.url).getHost())) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }
    }

    /**
     * infoType is written into the shared dictionary, so it persists for later callers. The whole
     * dictionary is then serialized into a call to the page's getInfo function. Because it uses
     * loadUrl, callers must be on the UI thread, which the handler, runOnUiThread and onResume
     * ensure.
     */
    protected void getInfo(String infoType) {
        MyConfig.UserDictionary.put("infoType",infoType);
        mWebView.loadUrl("javascript:getInfo(" + JSON.toJSONString(MyConfig.UserDictionary)+")");
        LogUtils.logi("getInfo ="+JSON.toJSONString(MyConfig.UserDictionary));
    }

    /**
     * Called from push on the bridge thread. An empty MyConfig.appUserID is treated as not logged
     * in. Named codes open fixed native screens: "defenceList" and "deputyNews" both open
     * DefenceListActivity, differing only in the type and data extras. Unnamed codes are gated by
     * checkType: 1 requires login, and 2 rejects verification states 0 and 1 with a dialog. For 3,
     * judgeAuthority returns true when it has already redirected or shown a dialog. Any request
     * that passes its check opens a new instance of this activity with the concatenated URL.
     */
    private void skipFunction(String response) {

        LogUtils.logi("response ="+response);
        SkipPageBean skipPageBean = JSON.parseObject(response, SkipPageBean.class);
        String code = skipPageBean.code;
        String url = skipPageBean.url;
        String title = skipPageBean.title;
        if("LegalService".equals(code)) {
            if("".equals(MyConfig.appUserID)){
                toLoginPage();
            }else{
                Intent intent = new Intent(this, LegalServiceActivity_.class);
                intent.putExtra("type","Counseling");
                startActivity(intent);
            }

        } else if("lawConsultDetail".equals(code)) {
            Intent intent = new Intent(this,LegalConsultingDetailActivity.class);
            startActivity(intent);

        } else if("defenceList".equals(code)) {
            Intent intent = new Intent(this,DefenceListActivity.class);
            intent.putExtra("type","qfgz");
            intent.putExtra("title",title);
            intent.putExtra("data",true);
            startActivity(intent);
        } else if("deputyNews".equals(code)) {

            Intent intent = new Intent(this,DefenceListActivity.class);
            intent.putExtra("type","WorkDynamic,TownDeputy");
            intent.putExtra("title",title);
            intent.putExtra("data",false);
            startActivity(intent);
        } else if("wjx".equals(code)) {

        } else {
//checkType 0 随意跳转不检查登录权限
            if(skipPageBean.checkType == 1 && "".equals(MyConfig.appUserID)) {
                toLoginPage();
            } else if(skipPageBean.checkType == 2 && (MyConfig.isVerifyed == 0 || 1 == MyConfig.isVerifyed)){
                showRegisterDialog();
            } else if(skipPageBean.checkType == 3 && judgeAuthority()){

            } else {

                // The new page gets no "isHideToolbar" extra, so its toolbar starts visible.
                Intent intent = new Intent(this,HybridWebViewActivity.class);
                intent.putExtra("url",StringUtils.URLConcat(url));
                intent.putExtra("title",title);
                intent.putExtra("alwaysReload",skipPageBean.alwaysReload);
                intent.putExtra("showProgress",skipPageBean.showProgress);
                startActivity(intent);
            }
        }
    }

    private void toLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * isVerifyed 0 means the registration is under review and 1 means it was rejected. The callers
     * reach this only in those two states, so the message is never left empty in practice.
     */
    private void showRegisterDialog() {
        String message = "";
        if(MyConfig.isVerifyed == 0) {
            message = "您的注册审核中";
        } else if(MyConfig.isVerifyed == 1) {
            message = "您的注册信息未通过，请您到个人信息中心进行修改";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * The return value is inverted from what the name suggests: true means the user was blocked
     * (sent to login or shown the registration dialog), and false means the user may proceed. For
     * example, a logged-in user with isVerifyed 2 gets false, and the page opens.
     */
    private boolean judgeAuthority() {
        boolean verification = true;
        if("".equals(MyConfig.appUserID)) {
            toLoginPage();
        } else if(MyConfig.isVerifyed == 0 || 1 == MyConfig.isVerifyed){
            showRegisterDialog();
        } else {
            verification = false;
        }
        return verification;
    }

    /**
     * 自定义WebChromeClient，用于显示加载进度和处理文件选择
     */
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * 进度发生变化
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and only setUpViewAndData makes it visible, so later
            // navigations in this activity show no progress bar.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 收到网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title element is not shown; the toolbar title comes only from the
            // "title" extra or setInfo.
            super.onReceivedTitle(view, title);
        }

        //扩展浏览器上传文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            LogUtils.logi("openFileChoose(ValueCallback<Uri> uploadMsg) ");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(MIME);
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            LogUtils.logi("openFileChoose( ValueCallback uploadMsg, String acceptType )");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(MIME);
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            LogUtils.logi("openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(MIME);
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        /**
         * Returning true commits this activity to invoking filePathCallback, which
         * onActivityResultAboveL does, with null on cancel; until that happens the WebView will
         * not open another chooser. The page's accept types are ignored. Picking is delegated to
         * ImageUtils.selectImg with the current mUploadImgNum limit.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            mUploadCallbackAboveL = filePathCallback;
            ImageUtils.selectImg(HybridWebViewActivity.this,mUploadImgNum,1);
            return true;
        }

    }


    private void initToolbar(String title) {
        mToolbarTitle = (TextView) findViewById(R.id.tv_hybridWeb_toolbarTitle);
        mLeftLayout = (LinearLayout) findViewById(R.id.fl_hybridWeb_back);
        mRightLayout = (LinearLayout) findViewById(R.id.toolbar_right_layout);

        mToolbarTitle.setText(title);
        // The toolbar's back area goes through onBackPressed, so it behaves exactly like the
        // hardware back key.
        mLeftLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // The early return avoids delivering a result when no chooser is waiting, for example
            // after the activity was recreated.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK)
                result = intent.getData();
            // The Lollipop-style callback takes priority. The legacy callback receives the single
            // getData URI, or null when the user cancels, and is then cleared so the next chooser
            // can start.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * On cancel or a missing intent, results stays null, and onReceiveValue(null) tells the
     * WebView nothing was chosen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode,
                                        Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {

                List<String> result = ImageUtils.obtainResult(intent);
                // The array built from clip data is replaced further down by the path-based array,
                // so what the page receives comes from ImageUtils.obtainResult.
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                List<Uri> uris = new ArrayList<>();
                if(result != null) {
                    for(String path : result) {
                        Uri mediaUriFromPath = getMediaUriFromPath(this, path);
                        LogUtils.logi("mediaUriFromPath ="+mediaUriFromPath);
                        File file = new File(path);
                        Uri uri = Uri.fromFile(file);
                        LogUtils.logi("uri ="+uri);
                        // Each path prefers its MediaStore content URI and falls back to a file
                        // URI when no media row matches. A null path list yields an empty array
                        // rather than null.
                        if(mediaUriFromPath == null) {
                            if(uri != null) {
                                uris.add(uri);
                            }
                        } else {
                            uris.add(mediaUriFromPath);
                        }
                    }
                }
                results = uris.toArray(new Uri[uris.size()]);
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared so the next onShowFileChooser starts fresh.
        mUploadCallbackAboveL = null;
    }
    /** 按文件名在媒体库中查找指定路径的图片，并返回其Uri */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(
                mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)},
                null);
        Uri uri = null;
        LogUtils.logi("cursor ="+cursor.toString());
        if (cursor.moveToFirst()) {
            LogUtils.logi("进入 =");

            try {
                uri = ContentUris.withAppendedId(
                        mediaUri,
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
            } catch (Exception e) {

                e.printStackTrace();
                LogUtils.logi("e"+e.toString());
            }
            LogUtils.logi("uri ="+uri);

        }
        cursor.close();
        LogUtils.logi("uri ="+uri);
        return uri;
    }

    // 注入js函数监听
    private void addImageClickListner() {
        // Runs a script that gives every img element present at that moment an onclick handler
        // passing its src to window.imagelistner.openImage; images added later get no handler.
        mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
    }

    /**
     * Returns "" until the page has called setInfo, and afterwards whatever ID that call carried.
     */
    public String getPageID(){
        LogUtils.logi("mPageID ="+mPageID);
        return mPageID;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This does not reload the page; it resends the dictionary to the page's getInfo with an
        // empty infoType each time the activity resumes, including the first resume after
        // creation.
        if(mAlwaysReload) {
            getInfo("");
        }
    }

    @Override
    public void onBackPressed() {
        // WebView history is used up first; only when it is empty is a deferred pop carried out.
        // The activity then finishes with RESULT_OK for whichever screen started it.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if(mIsPopActivity) {
                ((RLIApplication)getApplication()).getActivityManager().popActivityByID(mPopPageID);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.logi("mWebView.canGoBack() ="+mWebView.canGoBack());
        // The back key is consumed only when there is history to go back to. Otherwise default
        // Activity handling takes over, which ends in onBackPressed above.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
