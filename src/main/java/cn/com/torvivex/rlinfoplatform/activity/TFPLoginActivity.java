/*
 * Signs a user in with name and ID number and, on a first login, switches the same screen to a
 * second step that asks for village and political status before the main page opens. One submit
 * button serves both steps; mIsSetting decides whether a tap calls login() or
 * setVillageAndPolitical(), and it is set only after a successful first-time login. The village
 * comes from a separate tree picker, whose result fills mVillageID and the village label. Both
 * steps end in loginCompleted(), which posts two EventBus events, starts the main activity and
 * finishes this one.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.IdentityLoginEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 身份登录：姓名 + 身份证号登录；首次登录时先设置所在村和政治面貌
 */
public class TFPLoginActivity extends BaseAppCompatActivity {

    /**
     * Request code that links the result in onActivityResult back to the village picker opened
     * from the village label.
     */
    private final int REQUEST_VILLAGE = 1001;
    private EditText mName;
    private EditText mIDNum;
    private View mLoginLayout;
    private View mSetLayout;
    private TextView mVillage;
    private RadioGroup mPolitical;
    private Button mSubmit;
    /**
     * False while the name/ID form is visible. It is set to true only in login's success callback
     * when the server reports a first login, and from then on the submit button sends the village
     * settings instead.
     */
    private boolean mIsSetting = false;
    /**
     * Starts empty, so setVillageAndPolitical refuses to submit until a village has been picked.
     * It is filled from the "DepartID" extra in onActivityResult.
     */
    private String mVillageID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfp_login);
        initToolbar("身份登录");
        mName = (EditText) findViewById(R.id.et_tfpLogin_name);
        mIDNum = (EditText) findViewById(R.id.et_tfpLogin_IDNum);
        mLoginLayout = findViewById(R.id.ll_tfpLogin_loginLayout);
        mSetLayout = findViewById(R.id.ll_tfpLogin_setLayout);
        mVillage = (TextView) findViewById(R.id.tv_tfpLogin_village);
        mPolitical = (RadioGroup) findViewById(R.id.rg_tfpLogin_political);
        mSubmit = (Button) findViewById(R.id.btn_tfpLogin_submit);
        mVillage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker is opened with TAG 1; what that value selects is decided by
                // SelectDepartTreeActivity.
                Intent intent = new Intent(TFPLoginActivity.this, SelectDepartTreeActivity.class);
                intent.putExtra("TAG", 1);
                startActivityForResult(intent, REQUEST_VILLAGE);
            }
        });
        mSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag tracks which layout is showing, so the same button submits whichever
                // form is visible.
                if (mIsSetting) {
                    setVillageAndPolitical();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * Validates the input locally, then posts {appUserName, IDNum} as JSON to the login endpoint;
     * the callback either completes the login or moves to the settings step.
     */
    private void login() {
        String name = mName.getText().toString().trim();
        String idNum = mIDNum.getText().toString().trim();
        // The name is trimmed first, so input made only of spaces counts as empty.
        if ("".equals(name)) {
            Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked: any 15 or 18 characters pass, and a 16-character entry is
        // rejected.
        if (idNum.length() != 15 && idNum.length() != 18) {
            Toast.makeText(this, "您输入的身份证号格式不正确，请正确输入您的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("appUserName", name);
        params.put("IDNum", idNum);
        String path = RequestApi.HOST_PORT.concat(RequestApi.TFP_USER_LOGIN);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                UserLoginBean userLogin = JSON.parseObject(response, UserLoginBean.class);
                // The server's message is shown whether the login succeeded or failed.
                Toast.makeText(getApplicationContext(), userLogin.Message, Toast.LENGTH_SHORT).show();
                if (userLogin.IsSuccess) {
                    // User info is stored before either branch runs, so the settings step can read
                    // MyConfig.appUserID.
                    LoginActivity.initUserInfo(userLogin);
                    if (userLogin.IsFirstTimeLogin) {
                        // 首次登录，先设置所在村和政治面貌
                        mIsSetting = true;
                        // The second step is a layout swap on this screen: the login fields hide,
                        // the settings fields show and the button is relabelled.
                        mLoginLayout.setVisibility(View.GONE);
                        mSetLayout.setVisibility(View.VISIBLE);
                        mSubmit.setText("完成");
                    } else {
                        loginCompleted();
                    }
                }
            }
        });
    }

    /**
     * Sends the chosen village and political status for the logged-in user and, on success,
     * finishes the login.
     */
    private void setVillageAndPolitical() {
        if (TextUtils.isEmpty(mVillageID)) {
            Toast.makeText(this, "请选择您所在的村", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject params = new JSONObject();
        // Depends on appUserID, which login() stored through initUserInfo.
        params.put("appUserID", MyConfig.appUserID);
        params.put("deptID", mVillageID);
        // 政治面貌：0 群众，1 党员
        params.put("political", mPolitical.getCheckedRadioButtonId() == R.id.rb_tfpLogin_member ? 1 : 0);
        String path = RequestApi.HOST_PORT.concat(RequestApi.TFP_REGISTER);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                Toast.makeText(getApplicationContext(), commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    // Only after the server reports success are the picked village ID and its
                    // label copied into both the user and the current department fields.
                    MyConfig.userDeptID = mVillageID;
                    MyConfig.currDeptID = mVillageID;
                    MyConfig.deptName = mVillage.getText().toString();
                    MyConfig.currDeptName = MyConfig.deptName;
                    loginCompleted();
                }
            }
        });
    }

    /**
     * 关闭旧主页和登录页，进入主页
     */
    private void loginCompleted() {
        // Both events are posted before the main page starts and this screen finishes; what they
        // trigger is up to their subscribers.
        EventBus.getDefault().post(new AppEvent<>(1005));
        EventBus.getDefault().post(new IdentityLoginEvent());
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, the result is ignored and the previous village choice stays.
        if (requestCode == REQUEST_VILLAGE && resultCode == RESULT_OK) {
            mVillageID = data.getStringExtra("DepartID");
            mVillage.setText(data.getStringExtra("DepartName"));
        }
    }
}
