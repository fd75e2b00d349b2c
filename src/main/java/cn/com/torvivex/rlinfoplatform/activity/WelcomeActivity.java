/*
 * Splash screen: shows a full-screen background image, tries an automatic login with saved
 * credentials, and after 2 seconds routes to the guide, main or login screen. The login callback
 * sets LoginComplete and the delayed handler reads it, so a login reply that arrives after the
 * 2000 ms delay is not seen and the login screen opens. The activity finishes itself in every
 * branch.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.app.AppStatusConstant;
import cn.com.torvivex.rlinfoplatform.app.AppStatusManager;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;

public class WelcomeActivity extends AppCompatActivity {

    private final int MSG_START = 1001;
    private String user_ID;
    private String user_password;
    /**
     * Set only by the login callback and read by the delayed handler.
     */
    private boolean LoginComplete = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Pref_utils.getBoolean(WelcomeActivity.this, "isFirstLogin", false);
            boolean isFristLogin = false;

            if (isFristLogin) {
                Intent intent = new Intent(WelcomeActivity.this, GuidePagesActivity.class);
                startActivity(intent);
            } else {
                // Chooses the main screen only when a successful, device-verified login reply came
                // back before this message.
                if (LoginComplete) {
                    Intent intent = new Intent(WelcomeActivity.this, NewMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app status is set to normal before super.onCreate runs.
        AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
        // When the activity is brought to the front of an existing task it closes at once, with no
        // splash and no login.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView fullImageView = new ImageView(this);
            fullImageView.setLayoutParams(params);

            fullImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            fullImageView.setBackgroundResource(ProjectDifferenceManager.getWelcomePageBg());

            setContentView(fullImageView);
            user_ID = Pref_utils.getString(getApplicationContext(), "userId", "");
            user_password = Pref_utils.getString(getApplicationContext(), "password", "");

            // A login is attempted when either the saved user ID or the saved password is
            // non-empty.
            if (!TextUtils.isEmpty(user_ID) || !TextUtils.isEmpty(user_password)) {
                Login();
            }

            // The routing message always fires after 2000 ms, whether or not the login reply has
            // come back.
            mHandler.sendEmptyMessageDelayed(MSG_START, 2000);
        }
    }

    private void Login() {
        MyConfig.IMEI = Pref_utils.getString(getApplicationContext(), "IMEI", "");
        String md5FormString = "";
        try {
            // The password is sent as its MD5 string; if the algorithm is unavailable an empty
            // string is sent instead.
            md5FormString = StringUtils.getMd5FormString(user_password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        String login_path = RequestApi.HOST_PORT.concat("/Api/V2/User/Login");
        JSONObject params = new JSONObject();
        params.put("appLoginID", user_ID);
        params.put("password",md5FormString);
        params.put("deviceIMEI",MyConfig.IMEI);
        params.put("loginType","0");
        HttpRequestUtils.okHttpUtilsRequest(login_path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response ="+response);
                UserLoginBean userLogin = JSON.parseObject(response, UserLoginBean.class);
                // Both a successful login and a verified device are required; otherwise
                // LoginComplete stays false and the user lands on the login screen.
                if (userLogin.IsSuccess && userLogin.IsVerifyDevice) {
                    LoginComplete = true;
                    // User info is stored through LoginActivity.initUserInfo, then a
                    // UserLoginEvent is posted for any subscribers.
                    LoginActivity.initUserInfo(userLogin);
                    EventBus.getDefault().post(new UserLoginEvent());
                }
            }
        });
    }
}
