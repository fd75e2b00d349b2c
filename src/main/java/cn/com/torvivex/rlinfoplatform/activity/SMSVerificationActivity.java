/*
 * Lets the logged-in user confirm their phone number with an SMS code and then registers the
 * current device for that user. On creation, init styles the screen and calls resendSms, which
 * starts a countdown and asks the server to send a code to the stored telephone number; the
 * message id the server returns is kept. submit checks for a six-character entry and sends it with
 * that id for verification. On success, addVerificationInfo posts the device model and the
 * identifier from the intent, and once that is accepted an app event is broadcast and the screen
 * closes. The sending flag, timer and task are shared between resendSms, the countdown and
 * stopTimer.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.PhoneCode;
import cn.jpush.sms.SMSSDK;

import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SMSVerificationActivity extends BaseAppCompatActivity {

    @BindView(R.id.tv_sms_phoneNo)
    TextView mPhoneNo;
    @BindView(R.id.tv_sms_resend)
    TextView mResendBtn;
    @BindView(R.id.btn_submit)
    Button mSubmitBtn;
    @BindView(R.id.pc_sms_code)
    PhoneCode phoneCode;

    private int textColor1;
    private int textColor2;
    /**
     * True from a send request until the countdown ends or the number is rejected; while it is
     * true, resend requests are ignored.
     */
    private boolean sending = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the resend countdown, decremented once per tick on the UI thread.
     */
    private int timess;
    /**
     * Id returned by a successful send request; verification sends it as msgID.
     */
    private String messageID;
    private String mIMEI;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsverification);
        Intent intent = getIntent();
        mIMEI = intent.getStringExtra("ID");//前页面同位获取设备唯一标识
        init();
    }

    private void init() {
        textColor1 = Color.parseColor("#5676D9");
        textColor2 = Color.parseColor("#C9CCD1");
        initToolbar("填写验证码");
        mPhoneNo.setText("验证码已发送至" + StringUtils.HiddenString(MyConfig.userLogin.Telphone));
        progressDialog = new ProgressDialog(this);
        phoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                CommonUtils.hideSoftInput(SMSVerificationActivity.this);
            }

            @Override
            public void onInput(int number) {
            }
        });
        if (ProjectDifferenceManager.isQLTProject()) {
            mSubmitBtn.setBackgroundResource(R.drawable.login_btn2);
            mSubmitBtn.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mSubmitBtn.setBackgroundResource(R.drawable.login_btn);
            mSubmitBtn.setTextColor(Color.parseColor("#191D21"));
        }
        // A code is requested as soon as the screen opens, through the same path the resend label
        // uses.
        resendSms();
    }

    private boolean getPermission() {
        boolean isOk = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {//没有权限
            LogUtils.logi("没有权限");
            isOk = false;
        }
        return isOk;
    }

    public void sendSmsMessage() {
        String phoneNum = MyConfig.userLogin.Telphone;
        // The number must be exactly 11 characters. Otherwise nothing is sent, and stopTimer
        // clears the countdown and the sending flag so a retry is possible.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            ToastUtils.showShortToast("请正确输入要验证的手机号码");
            stopTimer();
        } else {
            String url = RequestApi.HOST_PORT.concat("/api/system/SendSmsMessage");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", phoneNum);
            HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logi("response" + response);
                    JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                    // Only a successful reply updates messageID; after a failure, any earlier id
                    // stays in place.
                    if (commonBean.IsSuccess) {
                        messageID = commonBean.ReturnData;
                    }
                }
            });
        }
    }

    //验证短信验证码
    private void verifySmsMessageCode(String verifyCode) {
        String url = RequestApi.HOST_PORT.concat("/api/system/VerifySmsMessageCode");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgID", messageID);
        jsonObject.put("code", verifyCode);
        HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // The progress dialog is dismissed on both outcomes and the server's message is
                // shown either way, but only success moves on to device registration.
                if (commonBean.IsSuccess) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    addVerificationInfo();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                ToastUtils.showShortToast(commonBean.Message);


            }
        });
    }

    //提交当前设备的绑定信息
    private void addVerificationInfo() {
        String url = RequestApi.HOST_PORT.concat("/Api/Verify/v1/UserDeviceInfo/AddVerificationInfo");
        LogUtils.logi("" + MyConfig.userLogin.MineID);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectID", RequestApi.PROJECT_ID);
        jsonObject.put("userID", MyConfig.userLogin.ID);
        jsonObject.put("mineID", MyConfig.userLogin.MineID);
        jsonObject.put("deviceModel", Build.MODEL);
        // Comes from the "ID" extra read in onCreate, and is null if the caller did not supply it.
        jsonObject.put("deviceIMEI", mIMEI);

        HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // The screen closes only after the device record is accepted, posting event 1008
                // first; on failure it stays open with nothing shown.
                if (commonBean.IsSuccess) {
                    EventBus.getDefault().post(new AppEvent<>(1008));
                    finish();
                }
            }
        });
    }


    @OnClick(R.id.tv_sms_resend)
    public void resendSms() {
        // Prevents overlapping countdowns: while sending is true, both clicks and the call from
        // init do nothing.
        if (!sending) {
            sending = true;
            startTimer();
            sendSmsMessage();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        String code = phoneCode.getPhoneCode();
        // Exactly six characters are required; for example, a five-digit entry only shows the
        // toast and makes no request.
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            progressDialog.setTitle("正在验证...");
            progressDialog.show();
            verifySmsMessageCode(code);
        } else {
            Toast.makeText(SMSVerificationActivity.this, "请输入完整的6位验证码", Toast.LENGTH_SHORT).show();
        }
    }

    private void startTimer() {
        // The SDK interval is converted from milliseconds to whole seconds by integer division;
        // for example, 60000 gives 60.
        timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
        mResendBtn.setText("短信验证");
        mResendBtn.setTextColor(textColor2);

        if (timerTask == null) {
            LogUtils.logi("新建timerTask");
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on the timer's own thread, so the label update and stopTimer
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timess = timess - 1;
                            if (timess <= 0) {
                                // With 60 seconds, the label counts down from 59 to 1, and the
                                // 60th tick, about a minute after the start, restores the resend
                                // state.
                                stopTimer();
                            } else {
                                mResendBtn.setText("重新发送（" + timess + "）");
                            }
                        }
                    });
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
        LogUtils.logi("調用timerTask");
        // The first tick comes after one second, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here
            // and startTimer builds new ones on the next send.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        mResendBtn.setText("重新发送");
        mResendBtn.setTextColor(textColor1);
        mResendBtn.setClickable(true);
        sending = false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops further ticks from being posted to this activity after
        // it is destroyed.
        stopTimer();
        super.onDestroy();
    }

}
