/*
 * Confirms from the phone a login begun on a web page, using the token passed in the launching
 * intent under "ID". The login button posts the project ID, that token, the user's token from
 * MyConfig and type "1" as JSON. On success it shows the message from ReturnData and closes the
 * page; otherwise it shows the top-level Message and stays open.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * web页面登录授权
 */

public class WebLoginAuthorizeActivity extends BaseAppCompatActivity{

    /**
     * Web login token taken from the intent extra "ID"; it is sent unchanged as lgToken.
     */
    private String mLgToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        mLgToken = getIntent().getStringExtra("ID");
    }

    /**
     * Bound to the toolbar navigation icon; closes the page without sending anything.
     */
    @OnClick(R.id.iv_toolbar_naviIcon)
    public void finishPage(){
        this.finish();
    }

    @OnClick(R.id.btn_webLogin)
    public void webLogin(){
        verifyWebLogin();
    }

    /**
     * 验证web端登录
     */
    private void verifyWebLogin(){
        String  path = RequestApi.HOST_PORT.concat("/api/Verify/v1/Authenticate/MobileAuthorizeLogin");
        JSONObject params = new JSONObject();
        params.put("projectID",RequestApi.PROJECT_ID);
        params.put("lgToken",mLgToken);
        params.put("token", MyConfig.token);
        params.put("type","1");
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback(){

            @Override
            public void onResponse(String response) {
                LogUtils.logi("response ="+response);
                JsonCommonBeanV2 jsonCommonBean  = JSON.parseObject(response, JsonCommonBeanV2.class);
                // Only a successful reply closes the page, so after a failure the user can press
                // the button again.
                if ( jsonCommonBean.IsSuccess){
                   int status = jsonCommonBean.ReturnData.getInteger("Status");
                    String message = jsonCommonBean.ReturnData.getString("Message");
                    ToastUtils.showShortToast(message);
                    finish();
                }
                else {
                    ToastUtils.showShortToast(jsonCommonBean.Message);
                }
            }
        });
    }

}
