/*
 * Lets the logged-in user replace their phone number in two steps. The resend link asks the server
 * to text a code to the entered 11-character number, stores the returned ID in messageID, and
 * starts a countdown that blocks further sends. Submit then sends the user ID, the new number,
 * that ID and the typed code to UpdateUserTelephone. On success it posts a CHANGE_TELEPHONE
 * AppEvent with the number and finishes. The sending flag, the timer pair and the countdown
 * counter are shared by the click handlers, the timer callbacks and onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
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
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.jpush.sms.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ChangeTelephoneActivity extends BaseAppCompatActivity {

    @BindView(R.id.et_telephone_phoneNum)
    EditText mInputPhoneNum;
    @BindView(R.id.et_telephone_verificationCode)
    EditText mVerificationCode;
    @BindView(R.id.btn_telephone_submit)
    Button mSubmit;
    @BindView(R.id.tv_telephone_resend)
    TextView mSMSResend;


    /**
     * Holds ReturnData from the last successful send request, and stays null until a send
     * succeeds.
     */
    private String messageID;
    private String phoneNum;
    /**
     * startTimer creates the timer and its task together, and stopTimer cancels and nulls both.
     * Because a cancelled TimerTask cannot be scheduled again, each countdown gets fresh
     * instances.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Remaining seconds of the countdown; it is decremented only inside runOnUiThread.
     */
    private int timess;
    /**
     * True from a resend click until stopTimer or a failed number check resets it. This flag is
     * what stops repeated clicks from starting a second send and countdown.
     */
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_telephone);
        initViews();
    }

    private void initViews() {
        initToolbar("修改手机号");
        mSubmit.setBackground(getResources().getDrawable(ProjectDifferenceManager.getLoginBtnShape()));
        mSubmit.setTextColor(ProjectDifferenceManager.getLoginBtnTextColor());
    }

    @OnClick(R.id.tv_telephone_resend)
    public void resendSms() {
        // A click while a send or countdown is active does nothing.
        if (!sending) {
            sending = true;
            sendSmsMessage();
        }

    }

    @OnClick(R.id.btn_telephone_submit)
    public void submit() {
        updateUserTelephone();
    }

    public void sendSmsMessage(){

        // The text is not trimmed, and only its length is checked, so any 11 characters pass.
        String phoneNum = mInputPhoneNum.getText().toString();

        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            ToastUtils.showShortToast("请正确输入要验证的手机号码");
            sending = false;
            return;
        }
        // The countdown starts before the reply arrives, so even a failed send blocks resending
        // until the countdown runs out.
        startTimer();

        String path = RequestApi.HOST_PORT.concat("/api/system/SendSmsMessage");

        JSONObject params = new JSONObject();
        params.put("mobile",phoneNum);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response" + response);
                // Only a successful reply replaces messageID; a failed one leaves the previous
                // value in place.
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    messageID = commonBean.ReturnData;
                }
            }
        });
    }

    private void startTimer() {
        LogUtils.logi("startTimer" + SMSSDK.getInstance().getIntervalTime());
        // Converts SMSSDK's interval from milliseconds to whole seconds. For example, 60000
        // becomes 60, the label then shows 59 down to 1 on successive ticks, and the next tick
        // reaches 0 and resets it.
        timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
        mSMSResend.setText("短信验证");
        mSMSResend.setTextColor(Color.parseColor("#C9CCD1"));
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    ChangeTelephoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timess--;
                            // At zero, stopTimer restores the label and clears sending, one second
                            // after the label shows (1).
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
        // The first tick comes after one second, then one tick every second.
        timer.schedule(timerTask, 1000, 1000);
    }



    /**
     * Both references are null-checked, so this also works when no countdown is running, as with
     * onDestroy after no send.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        mSMSResend.setText("重新发送");
        mSMSResend.setTextColor(Color.parseColor("#5676D9"));
        mSMSResend.setClickable(true);
        sending = false;
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its callbacks stop updating views of a destroyed activity.
        stopTimer();
        super.onDestroy();
    }

    /**
     * Only checks that the trimmed number and code are non-empty; the 11-character rule applies to
     * sending the code, not to this submit.
     */
    private void updateUserTelephone() {
        final String telephone = mInputPhoneNum.getText().toString().trim();
        String code = mVerificationCode.getText().toString().trim();

        if ("".equals(telephone)) {
            Toast.makeText(this, "请输入验证手机号", Toast.LENGTH_SHORT).show();
        } else {
            if ("".equals(code)) {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            } else {
                String path = RequestApi.HOST_PORT.concat("/api/User/UpdateUserTelephone");
                JSONObject params = new JSONObject();
                params.put("userID", MyConfig.appUserID);
                params.put("telephone", telephone);
                params.put("messageID", messageID);
                params.put("code", code);

                HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                        Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                        String message = jsonObject.getString("Message");
                        if (isSuccess){
                            Toast.makeText(ChangeTelephoneActivity.this, message, Toast.LENGTH_SHORT).show();
                            // The event carries the trimmed new number.
                            EventBus.getDefault().post(new AppEvent<>(AppEvent.CHANGE_TELEPHONE, telephone));
                            finish();
                        }else {
                            Toast.makeText(ChangeTelephoneActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
