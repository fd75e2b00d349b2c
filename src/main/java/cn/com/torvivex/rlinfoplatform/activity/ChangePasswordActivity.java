/*
 * Lets the user change their password. initViews puts the submit button in the toolbar, finds
 * three inputs and hides the old-password field when the launching intent's "boolean" extra is
 * true. changePassword validates the inputs locally, hashes old and new passwords with
 * StringUtils.getMd5FormString and posts them with vertifyType "1" in hidden mode or "0"
 * otherwise. On success the screen closes; in hidden mode the new password is also posted on
 * EventBus as event 1008.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseAppCompatActivity {

    private EditText oldPw, newPw, affirmPw;
    /**
     * Read once in onCreate from the "boolean" extra and used by initViews, validation, the
     * request type and the success event.
     */
    boolean needHideoldPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        needHideoldPw=getIntent().getBooleanExtra("boolean",false);
        initViews();
    }

    private void initViews() {
        initToolbar("修改密码");
        setRightImgAndText(R.mipmap.submit_icon, "提交");
        // Submitting goes through the toolbar's right image view, wrapped in
        // NoDoubleClickListener.
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changePassword();
            }
        });
        oldPw = (EditText) findViewById(R.id.et_changePassword_pw);
        newPw = (EditText) findViewById(R.id.et_changePassword_newPw);
        affirmPw = (EditText) findViewById(R.id.et_changePassword_affirmPw);
        // Hides both labels and the input together; the hidden input stays empty.
        if(needHideoldPw){
            findViewById(R.id.tv_hide1).setVisibility(View.GONE);
            findViewById(R.id.tv_hide2).setVisibility(View.GONE);
            oldPw.setVisibility(View.GONE);
        }
    }

    private void changePassword() {
        final String password = oldPw.getText().toString();
        final String newPassword1 = newPw.getText().toString();
        final String newPassword2 = affirmPw.getText().toString();
        // Checks run in order and only the first failure is shown, e.g. a filled new field with an
        // empty confirm field gives the second "enter new password" toast.
        if (!needHideoldPw&&"".equals(password)) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if ("".equals(newPassword1)) {
            Toast.makeText(this, "请输入新的密码", Toast.LENGTH_SHORT).show();
        } else if ("".equals(newPassword2)) {
            Toast.makeText(this, "请输入新的密码", Toast.LENGTH_SHORT).show();
        } else if (newPassword1.contains(" ") || newPassword2.contains(" ")) {
            Toast.makeText(this, "新密码不能含有空格", Toast.LENGTH_SHORT).show();
        } else if (!newPassword1.equals(newPassword2)) {
            Toast.makeText(this, "两次所输入的新密码不一致，请再次确认新密码", Toast.LENGTH_SHORT).show();
        } else {
            // If MD5 is unavailable the exception is only printed and the request still goes out
            // with these initial values.
            String md5Formps = "";
            String md5FormNewps = "";
            try {
                md5Formps = StringUtils.getMd5FormString(password);
                md5FormNewps = StringUtils.getMd5FormString(newPassword1);//确认密码和新密码确保为一致才能加密转换
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            String vertifyType;
            // The type is "1" when the old-password field is hidden, otherwise "0".
            if (needHideoldPw){
                vertifyType ="1";
            }else{
                vertifyType ="0";
            }
            String path = RequestApi.HOST_PORT.concat("/api/v2/user/ChangePassword");
            JSONObject params = new JSONObject();
            // The account id comes from MyConfig.appUserID, not from the form.
            params.put("vertifyID", MyConfig.appUserID);
            params.put("vertifyCode", md5Formps);
            params.put("newPassword", md5FormNewps);
            params.put("vertifyType", vertifyType);
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    // Reads IsSuccess and Message by key; the server message is shown on both
                    // outcomes.
                    JSONObject jsonObject = JSON.parseObject(response);
                    Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                    String message = jsonObject.getString("Message");
                    if (isSuccess) {
                        Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (needHideoldPw){//修改成功时，将新密码通过事件发送
                            // The plain new password is posted, not its MD5 hash.
                            EventBus.getDefault().post(new AppEvent<String>(1008,newPassword1));
                        }
                        // The screen closes only on success, so after a failure the user can edit
                        // the fields and resubmit.
                        finish();
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
