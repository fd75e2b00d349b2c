/*
 * Runs a password-reset flow by SMS. The user enters an 11-digit phone number to request a code,
 * then submits that code for checking. sendSmsMessage starts a resend countdown and posts the
 * number to the server, storing the returned message ID. verifySmsMessageCode posts that ID with
 * the typed code and, on success, opens ChangePasswordV2Activity with the number and ID. The
 * sending flag blocks repeat requests until the countdown ends or the number is rejected, and the
 * @BindView fields are filled by ForgetPasswordActivity_ViewBinding.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.jpush.sms.SMSSDK;

import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_sms_resend)
    TextView mSMSResend;
    @BindView(R.id.et_phoneNum)
    EditText mInputPhoneNum;
    @BindView(R.id.et_verificationCode)
    EditText mVerificationCode;

    private String phoneNum;
    /**
     * Server-issued ID of the last code sent. It stays null until a send succeeds and is posted
     * alongside the code when verifying.
     */
    private String messageID;

    /**
     * Both are created on demand by startTimer and are cancelled and nulled by stopTimer, because
     * a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * True from a send request until the countdown ends or the number is rejected; while it is
     * set, resendSms ignores taps.
     */
    private boolean sending = false;
    /**
     * Seconds left on the resend countdown.
     */
    private int timess;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_qlt);
    }

    @OnClick(R.id.iv_toolbar_naviIcon)
    public void finishPage() {
        finish();
    }

    @OnClick(R.id.tv_sms_resend)
    public void resendSms() {
        if (!sending) {
            sending = true;
            sendSmsMessage();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        verifySmsMessageCode();
    }

    private void verifySmsMessageCode() {
        String verifyCode = mVerificationCode.getText().toString();
        // An empty code is rejected locally without contacting the server.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShortToast("请输入验证码");
        } else {
            String path = RequestApi.HOST_PORT.concat("/api/system/VerifySmsMessageCode");
            JSONObject params = new JSONObject();
            params.put("msgID", messageID);
            params.put("code", verifyCode);
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logi("response =" + response);
                    JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                    // On success the next screen receives the phone number as CONTENT and the
                    // message ID as ID, and this screen closes; the server's Message is shown as a
                    // toast whether or not the check succeeded.
                    if (commonBean.IsSuccess) {
                        Intent intent = new Intent(ForgetPasswordActivity.this, ChangePasswordV2Activity.class);
                        intent.putExtra("CONTENT", phoneNum);
                        intent.putExtra("ID", messageID);
                        startActivity(intent);
                        finish();
                    }
                    ToastUtils.showShortToast(commonBean.Message);
                }
            });
        }
    }


    /**
     * 发送短信验证码
     */
    public void sendSmsMessage() {
        phoneNum = mInputPhoneNum.getText().toString();
        // Only a non-empty number of exactly 11 characters is accepted, and the countdown starts
        // before the send request goes out.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            startTimer();
            String path = RequestApi.HOST_PORT.concat("/api/system/SendSmsMessage");
            JSONObject params = new JSONObject();
            params.put("mobile", phoneNum);
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logi("response" + response);
                    JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                    if (commonBean.IsSuccess) {
                        messageID = commonBean.ReturnData;
                    }
                }
            });
        } else {
            ToastUtils.showShortToast("请正确输入要验证的手机号码");
            // Clearing sending lets the user correct the number and tap resend again.
            sending = false;
        }
    }

    private void startTimer() {
        // Divides the SDK's interval by 1000 to count in seconds; for example, 60000 gives a
        // 60-second countdown.
        timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000l);
        mSMSResend.setText("短信验证");
        mSMSResend.setTextColor(Color.parseColor("#C9CCD1"));
        // Reuses an existing task or timer, so only a fresh start after stopTimer creates new
        // ones.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the countdown and label changes
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting from 60, the label shows 59 after one second, and the tick
                            // that reaches 0 calls stopTimer instead of updating the label.
                            timess--;
                            if (timess <= 0) {
                                stopTimer();
                            } else {
                                mSMSResend.setText("重新发送（" + timess + "）");
                            }
                        }
                    });
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick comes one second after scheduling, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Restores the resend label and its colour and re-enables clicks, so the next tap can send
        // again.
        mSMSResend.setText("重新发送");
        mSMSResend.setTextColor(Color.parseColor("#5676D9"));
        mSMSResend.setClickable(true);
        sending = false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer thread from posting label updates after the activity is
        // gone.
        stopTimer();
        super.onDestroy();
    }
}
