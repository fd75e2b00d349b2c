/*
 * Lets the user set a new password. It reads a message ID, a phone number and a verification flag
 * from the launching Intent, then checks that both entered passwords are non-empty and equal. The
 * first password is hashed with StringUtils.getMd5FormString and posted with the phone number and
 * message ID to the v2 ChangePassword endpoint. On a successful reply it shows the server message,
 * posts an AppEvent with code 1008 when the flag was set, and finishes. The submit button comes
 * from the @BindView binding, while the two input fields are looked up by id in initViews.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordV2Activity extends BaseAppCompatActivity {

    private String messageID;
    private String phoneNum;
    /**
     * Defaults to false when the "boolean" extra is absent; its only use is deciding whether the
     * 1008 event is posted after success.
     */
    private boolean isVerificationCompleted;//是否已完成短信验证，通过短信验证进入修改密码页时，是
    private EditText newPw, affirmPw;
    @BindView(R.id.btn_submit)
    Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_v2);

        // getStringExtra returns null when an extra is missing, and the matching field then stays
        // null.
        Intent intent = getIntent();
        messageID = intent.getStringExtra("ID");//获取messageID
        phoneNum = intent.getStringExtra("CONTENT");//获取电话号码
        isVerificationCompleted = intent.getBooleanExtra("boolean", false);//获取短信验证情况
        initViews();
    }

    private void initViews() {
        initToolbar("设置");

        newPw = (EditText) findViewById(R.id.et_changePassword_newPw);
        affirmPw = (EditText) findViewById(R.id.et_changePassword_affirmPw);
        // Gives the button the same drawable and text color that ProjectDifferenceManager supplies
        // for the login button.
        mSubmit.setBackground(getResources().getDrawable(ProjectDifferenceManager.getLoginBtnShape()));
        mSubmit.setTextColor(ProjectDifferenceManager.getLoginBtnTextColor());
    }

    @OnClick(R.id.btn_submit)
    public void submit(){
        changePassword();
    }

    /**
     * Both values are trimmed first, so "abc " and "abc" count as equal and a field of only spaces
     * counts as empty. An empty first field, an empty second field and a mismatch each stop with a
     * toast; a request is sent only when all three checks pass.
     */
    private void changePassword() {
        final String newPassword1 = newPw.getText().toString().trim();
        String newPassword2 = affirmPw.getText().toString().trim();

        if("".equals(newPassword1)){
            Toast.makeText(this,"请输入新的密码",Toast.LENGTH_SHORT).show();
        }else {
            if("".equals(newPassword2)){
                Toast.makeText(this,"请输入新的密码",Toast.LENGTH_SHORT).show();
            }else {
                if(!newPassword1.equals(newPassword2)){
                    Toast.makeText(this,"两次所输入的新密码不一致，请再次确认新密码",Toast.LENGTH_SHORT).show();
                }else {
                    // If MD5 is unavailable, the exception is only printed and the empty string
                    // stays as the newPassword value.
                    String md5Formps = "";
                    try {
                        md5Formps = StringUtils.getMd5FormString(newPassword1);
                        md5Formps = StringUtils.getMd5FormString(newPassword1);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    String path = RequestApi.HOST_PORT.concat("/api/v2/user/ChangePassword");

                    // vertifyID carries the phone number and vertifyCode carries the message ID
                    // from the Intent; vertifyType is the string "1".
                    JSONObject params = new JSONObject();
                    params.put("vertifyID", phoneNum);
                    params.put("vertifyCode", messageID);
                    params.put("newPassword", md5Formps);
                    params.put("vertifyType", "1");
                    LogUtils.logi("path =" + path);
                    HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is read as a JSON object with IsSuccess and Message, and
                            // that message is toasted in both branches.
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                            Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                            String message = jsonObject.getString("Message");
                            if (isSuccess){
                                Toast.makeText(ChangePasswordV2Activity.this, message, Toast.LENGTH_SHORT).show();
                                if(isVerificationCompleted){
                                  // The event carries the trimmed plain-text password, not its
                                  // hash.
                                  EventBus.getDefault().post(new AppEvent<>(1008, newPassword1));
                                }
                                finish();
                            }else {
                                Toast.makeText(ChangePasswordV2Activity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }
    }

}
