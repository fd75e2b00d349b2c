/*
 * Runs the login screen, which has three modes held in loginType: 0 for account and password, 1
 * for phone number plus SMS code, and 2 for checking the device after a password login. Clicks go
 * through MyListener, and the login button posts to mHandler, which calls login() to build the
 * JSON request. The response handler fills the shared session state in MyConfig through
 * initUserInfo. It then either switches the screen into verify mode, opens another screen, or
 * calls verificationCompleted, which saves credentials and posts UserLoginEvent. This activity's
 * own UserLoginEvent subscriber opens the main screen once, guarded by isLogin, and finishes.
 * EventBus and the network receiver are registered in onCreate and released in onDestroy, which
 * also stops the SMS countdown.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.IM.RabbitMQManager;
import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseActivity;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.broadcast.NetWorkReceiver;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.IdentityLoginEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.jpush.sms.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Device id sent with every login. login() rebuilds it as a prefix chosen from
     * MyConfig.PHONE_PROPERTY plus ANDROID_ID. It is static, so initUserInfo can read it without
     * an instance, and it falls back to preferences when it is null.
     */
    public static String IMEI;
    private MyListener mListener;

    private MaterialDialog mMaterialDialog;
    /**
     * Tap counter shared by changeEnvironment and the environment label; both reset it to 0 when
     * they open the environment dialog.
     */
    private int clickDialog;
    private DisplayMetrics metrics;
    /**
     * 登录方式
     */
    private int loginType = 0;
    /**
     * Fraction of screen height given to each input row; on a screen 1920 px tall, (int)(1920 *
     * 0.07) gives 134 px.
     */
    private final double EDITTEXT_HEIGHT_SCALE = 0.07;
    private final double LOGIN_BTN_SCALE = 0.07;
    /**
     * Starts as the saved id from preferences and is overwritten by the text field on password
     * login or by event 1008; verificationCompleted saves whatever it holds.
     */
    private String user_ID = "";
    /**
     * Starts empty, so the password field is blank on launch and initViews leaves the
     * clear-password button hidden.
     */
    private String user_password = "";
    private NetWorkReceiver networkReceiver;
    /**
     * Set in login() for modes 0 and 1 before the request is sent.
     */
    private String login_path;
    private Dialog progressDialog;
    private TextView environment;
    /**
     * Greeting text from the server, kept so navi() can put it back into the hint after leaving
     * verify mode.
     */
    private String greetings;
    /**
     * Created lazily in startTimer and set to null in stopTimer, because a cancelled
     * java.util.Timer cannot schedule again and a TimerTask cannot be scheduled twice.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Id returned by the SMS send request. SMS login refuses to start until it is set, and it is
     * also passed to the password setup screen.
     */
    private String messageID;


    @BindView(R.id.et_user)
    EditText userID;
    @BindView(R.id.fl_login_clean_username)
    FrameLayout cleanUserName;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.fl_login_clean_password)
    FrameLayout cleanPassWord;
    @BindView(R.id.btn_login)
    Button mLogin_btn;

    @BindView(R.id.tv_login_hint)
    TextView hint;

    @BindView(R.id.ll_login_inputLayout)
    LinearLayout inputLayout;

    // 短信登录相关
    @BindView(R.id.et_phoneNum)
    EditText mInputPhoneNum;
    @BindView(R.id.et_verificationCode)
    EditText mVerificationCode;
    @BindView(R.id.tv_sms_resend)
    TextView mSMSResend;
    @BindView(R.id.ll_login_smsLayout)
    LinearLayout mSmsLayout;

    @BindView(R.id.ll_login_verifyLayout)
    LinearLayout verifyLayout;
    @BindView(R.id.tv_login_phoneNo)
    TextView phoneNo;
    @BindView(R.id.iv_toolbar_naviIcon)
    ImageView naviIcon;
    /**
     * Seconds left in the resend countdown, decremented once per timer tick on the UI thread.
     */
    private int timess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initViews, which reads the bound views. EventBus
        // registration must happen before any login, because the login result comes back as events
        // this activity handles.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlt_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        metrics = RLIApplication.getMetrics();
        networkReceiver = new NetWorkReceiver(this.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.com.torvivex.broadcast.NETWORKINFO");
        registerReceiver(networkReceiver, filter);
        mListener = new MyListener();
        initViews();
        // Asks for the greeting as soon as the screen opens; the hint shows the ReturnData text
        // when the response arrives.
        String path = RequestApi.HOST_PORT.concat("/api/V2/user/GetAppGreeting");
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                LogUtils.logi("response =" + response);
                greetings = jsonCommonBean.ReturnData;
                hint.setText(greetings);
            }
        });
    }

    private void initViews() {
        DisplayMetrics metrics = RLIApplication.getMetrics();
        // Uses the field metrics set in onCreate; the local metrics declared above is used further
        // down for sizes based on width.
        int editText_height = (int) (this.metrics.heightPixels * EDITTEXT_HEIGHT_SCALE);
        // Width 0 with weight 1 lets the row's remaining space decide the width, while the height
        // follows the screen-height fraction.
        LinearLayout.LayoutParams EditTextParams = new LinearLayout.LayoutParams(0, editText_height
        );
        EditTextParams.weight = 1;
        // Loads the saved device id and account so the last user appears pre-filled.
        IMEI = Pref_utils.getString(getApplicationContext(), "IMEI", "");
        user_ID = Pref_utils.getString(getApplicationContext(), "userId", "");
        userID.setSingleLine(true);
        userID.setLayoutParams(EditTextParams);
        userID.setText(user_ID);
        userID.addTextChangedListener(userNameWatcher);
        password.setSingleLine(true);
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password.setText(user_password);
        EditTextParams.setMargins(0, 1, 0, 0);
        password.setLayoutParams(EditTextParams);
        password.addTextChangedListener(passWordWatcher);

        // The login button height is a fixed fraction of the screen width, so its proportions stay
        // the same on any screen.
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (metrics.widthPixels * 0.11159));
        mLogin_btn.setLayoutParams(btnParams);
        mLogin_btn.setOnClickListener(mListener);

        RelativeLayout regisBtnLayout = ((RelativeLayout) findViewById(R.id.rl_regis_btn_layout));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (metrics.widthPixels * 0.05), 0, 0);
        regisBtnLayout.setLayoutParams(layoutParams);
        TextView regisBtn = (TextView) findViewById(R.id.btn_to_regis);
        // The same params object is given to both the register row and the identity-login row, so
        // both get the same top margin of 5% of the screen width.
        findViewById(R.id.rl_identityLogin_btn_layout).setLayoutParams(layoutParams);
        regisBtn.setOnClickListener(mListener);
        findViewById(R.id.btn_to_identityLogin).setOnClickListener(mListener);


        FrameLayout.LayoutParams btm_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (this.metrics.heightPixels * 0.07));
        btm_params.setMargins(0, (int) (0 * this.metrics.density), 0, 0);
        // The clear button starts visible only when a saved account was pre-filled; after that,
        // userNameWatcher controls it.
        if ("".equals(user_ID)) {
            cleanUserName.setVisibility(View.INVISIBLE);
        } else {
            cleanUserName.setVisibility(View.VISIBLE);
        }
        cleanUserName.setOnClickListener(mListener);

        if (!"".equals(user_password)) {
            cleanPassWord.setVisibility(View.VISIBLE);
        }
        cleanPassWord.setOnClickListener(mListener);

        // A single progress dialog is built once here; login() shows it, and both request
        // callbacks dismiss it.
        progressDialog = new Dialog(LoginActivity.this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("登录中，请稍候");
        initPopupWindows();
        environment = (TextView) findViewById(R.id.change_environment);
        // NoDoubleClickListener filters out repeated taps, so one tap opens the environment dialog
        // once.
        environment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mMaterialDialog.show();
                clickDialog = 0;
            }
        });


        // 仅在该测试地址下显示环境切换入口
        if ("http://192.168.32.237:8901".equals(RequestApi.HOST_PORT)) {
            environment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the environment dialog. Each radio choice overwrites the static RequestApi.HOST_PORT,
     * and every later request is built by concatenating a path onto it. The change therefore
     * applies to each request made afterwards, but not to the greeting already sent.
     */
    private void initPopupWindows() {
        mMaterialDialog = new MaterialDialog(this);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_address, null);
        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.rg_select_address);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.logi("被点击的ID是" + checkedId);
                switch (checkedId) {
                    case R.id.rb_8888:
                        RequestApi.HOST_PORT = "http://192.168.32.230:8888";
                        environment.setText("当前环境:开发");
                        mMaterialDialog.dismiss();
                        break;
                    case R.id.rb_8901:
                        RequestApi.HOST_PORT = "http://192.168.32.230:8901";
                        Toast.makeText(LoginActivity.this, "修改成功，请重新登陆账号", Toast.LENGTH_SHORT)
                                .show();
                        environment.setText("当前环境:测试");
                        mMaterialDialog.dismiss();
                        break;
                    case R.id.rb_8912:
                        RequestApi.HOST_PORT = "http://203.0.113.10:8912";
                        Toast.makeText(LoginActivity.this, "修改成功，请重新登陆账号", Toast.LENGTH_SHORT)
                                .show();
                        environment.setText("当前环境:正式");
                        mMaterialDialog.dismiss();
                        break;
                }
            }
        });
        mMaterialDialog.setView(layout);
        mMaterialDialog.setCanceledOnTouchOutside(true);

        final EditText editText = (EditText) layout.findViewById(R.id.et_environment);
        View btn = layout.findViewById(R.id.btn_environment);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the typed text as the new host prefix exactly as entered, then closes the
                // dialog.
                RequestApi.HOST_PORT = editText.getText().toString();
                mMaterialDialog.dismiss();
            }
        });

    }

    // 监听版本号，点击5次切换环境
    private void changeEnvironment(TextView version) {
        // The counter starts from whatever value the environment label last reset it to. The fifth
        // tap makes it 5, which passes the > 4 test, opens the dialog and resets it to 0.
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDialog++;
                LogUtils.logi("clickDialog =" + clickDialog);
                if (clickDialog > 4) {
                    LogUtils.logi("进来 =" + clickDialog);
                    mMaterialDialog.show();
                    clickDialog = 0;
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both input fields stay disabled for as long as the checked state is true.
        if (isChecked) {
            userID.setEnabled(false);
            password.setEnabled(false);
        } else {
            userID.setEnabled(true);
            password.setEnabled(true);
        }
    }

    /**
     * One click handler for several views, chosen by view id; the NoDoubleClickListener base
     * filters out quick repeat taps.
     */
    private class MyListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_to_regis:
                    //注册
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btn_to_identityLogin:
                    Intent identityLoginIntent = new Intent(LoginActivity.this, TFPLoginActivity.class);
                    startActivity(identityLoginIntent);
                    break;
                case R.id.fl_login_clean_username:
                    if (userID != null) {
                        userID.setText("");
                    }
                    break;
                case R.id.fl_login_clean_password:
                    // 切换密码的显示与隐藏
                    if (isHidePassword) {
                        // The cursor position is saved before the transformation method is swapped
                        // and then restored, so toggling visibility does not move the cursor.
                        int selectionStart = password.getSelectionStart();
                        password.setTransformationMethod(null);
                        password.setSelection(selectionStart);
                        isHidePassword = false;
                    } else {
                        int selectionStart = password.getSelectionStart();
                        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        password.setSelection(selectionStart);
                        isHidePassword = true;
                    }
                    break;
                case R.id.btn_login:
                    // Modes 0 and 1 both reach login() through mHandler with a delay of 0, which
                    // runs it on a later pass of the main loop. Mode 2 instead opens the SMS
                    // verification screen and passes the device id.
                    if (loginType == 0) {
                        mHandler.sendEmptyMessageDelayed(-1, 0);
                    } else if (loginType == 1) {
                        mHandler.sendEmptyMessageDelayed(-1, 0);
                    } else if (loginType == 2) {
                        Intent intent1 = new Intent(LoginActivity.this, SMSVerificationActivity.class);
                        intent1.putExtra("ID", IMEI);
                        startActivity(intent1);
                    }

                    break;
            }
        }
    }

    /*
    监听登陆
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            login();
        }
    };

    private void login() {
        JSONObject params = new JSONObject();
        // Only the three listed phone properties replace the prefix. For any other value, IMEI
        // keeps its previous contents and the Android id is appended to them.
        switch (MyConfig.PHONE_PROPERTY) {
            case Constants.EMUI:
                IMEI = "EMUI";
                break;
            case Constants.MIUI:
                IMEI = "MIUI";
                break;
            case Constants.ANDROID:
                IMEI = "ANDROID";
                break;
        }
        IMEI += Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
        MyConfig.IMEI = IMEI;
        if (loginType == 0) {
            user_ID = userID.getText().toString();
            user_password = password.getText().toString();
            // Checking both fields first means an empty form shows one combined message instead of
            // just the account message.
            if ("".equals(user_ID) && "".equals(user_password)) {
                Toast.makeText(this, R.string.toast_un_and_pw_null, Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(user_ID)) {
                Toast.makeText(this, R.string.toast_username_null, Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(user_password)) {
                Toast.makeText(this, R.string.toast_password_null, Toast.LENGTH_SHORT).show();
                return;
            }
            // The password is sent as its MD5 string. If MD5 is not available, the stack trace is
            // printed and an empty string is sent.
            String md5FormString = "";
            try {
                md5FormString = StringUtils.getMd5FormString(user_password);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            login_path = RequestApi.HOST_PORT.concat("/Api/V2/User/Login");
            params.put("appLoginID", user_ID);
            params.put("password", md5FormString);
            params.put("deviceIMEI", IMEI);
            params.put("loginType", "0");
        } else if (loginType == 1) {
            // In SMS mode the phone number goes in as the login id and the SMS code goes in the
            // password field, together with the messageID from the earlier send.
            String imputPhone = mInputPhoneNum.getText().toString();
            String verificationCode = mVerificationCode.getText().toString();
            if ("".equals(imputPhone)) {
                Toast.makeText(this, "请输入验证手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(verificationCode)) {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(messageID)) {
                Toast.makeText(this, "请先发送验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            login_path = RequestApi.HOST_PORT.concat("/Api/V2/User/Login");
            params.put("appLoginID", imputPhone);
            params.put("password", verificationCode);
            params.put("messageID", messageID);
            params.put("deviceIMEI", IMEI);
            params.put("loginType", "1");
        }

        // The progress dialog and event code 1005 are both issued before the request, so they
        // happen even when the request later fails.
        progressDialog.show();
        EventBus.getDefault().post(new AppEvent<>(1005));
        HttpRequestUtils.okHttpUtilsRequest(login_path, params.toJSONString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                UserLoginBean userLogin = JSON.parseObject(response.toString(), UserLoginBean.class);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // initUserInfo runs before any branch, so MyConfig, including userLogin, is filled
                // before addVerificationInfo or the event 1008 path reads it.
                if (userLogin.IsSuccess) {
                    initUserInfo(userLogin);
                    // When isVerifyed is 0 or 1, the user goes to the registration reply screen,
                    // and nothing is saved and no login event is posted.
                    if (MyConfig.isVerifyed == 0 || 1 == MyConfig.isVerifyed) {
                        Intent intent = new Intent(LoginActivity.this, RegisterReplyActivity.class);
                        startActivity(intent);
                        return;
                    }

                    // For an unverified device, SMS login uploads the device info. If a password
                    // already exists, it posts event 1008, and onUserRegister then finishes the
                    // login. Otherwise it falls through to password setup. Password login instead
                    // switches this screen into mode 2 and shows the account's masked phone
                    // number.
                    if (!userLogin.IsVerifyDevice) {
                        // 短信登录时，上传设备信息
                        if (loginType == 1) {
                            addVerificationInfo();
                            if (userLogin.HasSettedPassword) {
                                EventBus.getDefault().post(new AppEvent<>(1008));
                                return;
                            }
                        }
                        // 用户ID登录时,需要短信验证登录设备
                        else if (loginType == 0) {
                            hint.setText("登录验证");
                            loginType = 2;
                            inputLayout.setVisibility(View.INVISIBLE);
                            verifyLayout.setVisibility(View.VISIBLE);
                            naviIcon.setVisibility(View.VISIBLE);
                            phoneNo.setText(StringUtils.HiddenString(userLogin.Telphone));
                            mLogin_btn.setText("开始验证");
                            return;
                        }
                    }
                    // A user with no password is sent to password setup with the typed phone
                    // number and messageID, and verificationCompleted is skipped.
                    if (!userLogin.HasSettedPassword) {
                        LogUtils.logi("设置密码");
                        Intent intent = new Intent(LoginActivity.this, ChangePasswordV2Activity.class);
                        intent.putExtra("CONTENT", mInputPhoneNum.getText().toString());
                        intent.putExtra("boolean", true);
                        intent.putExtra("ID", messageID);
                        startActivity(intent);
                        return;
                    }


                    verificationCompleted();

                }
                // The server message is shown for failures and for a successful login that reaches
                // this point; the early returns above skip it.
                Toast.makeText(getApplicationContext(), userLogin.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addVerificationInfo() {
        // Reads MyConfig.userLogin, so it must be called after initUserInfo. The response is
        // parsed, but success leads to no further action.
        String path = RequestApi.HOST_PORT.concat("/Api/Verify/v1/UserDeviceInfo/AddVerificationInfo");
        LogUtils.logi("" + MyConfig.userLogin.MineID);
        JSONObject params = new JSONObject();
        params.put("projectID", RequestApi.PROJECT_ID);
        params.put("userID", MyConfig.userLogin.ID);
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("deviceModel", Build.MODEL);
        params.put("deviceIMEI", IMEI);
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                }
            }
        });
    }

    //完成短信登陆验证
    private void verificationCompleted() {
        // Saves the account, the password as typed (not the MD5 sent to the server) and the device
        // id, then posts UserLoginEvent. This activity receives that event itself and moves on to
        // the main screen.
        LogUtils.logi("写入IEMI" + IMEI);
        Pref_utils.putString(getApplicationContext(), "userId", user_ID);
        Pref_utils.putString(getApplicationContext(), "password", user_password);
        Pref_utils.putString(getApplicationContext(), "IMEI", IMEI);//用于MQ登陆
        EventBus.getDefault().post(new UserLoginEvent());
    }

    /**
     * Static so other screens can set up a session from a login response. It copies the bean's
     * fields into the global MyConfig and takes the token from ReturnData only when that parses to
     * an object that has a token key.
     */
    public static void initUserInfo(UserLoginBean userLogin) {
        MyConfig.userLogin = userLogin;
        MyConfig.appUserName = userLogin.Name;
        MyConfig.appUserID = userLogin.ID;
        JSONObject returnData = JSON.parseObject(userLogin.ReturnData);
        if (returnData != null) {
            if (returnData.containsKey("token")) {
                MyConfig.token = returnData.getString("token");
            }
        }


        if (IMEI == null) {
            IMEI = Pref_utils.getString(RLIApplication.getAppContext(), "IMEI", "");// 设备Id
        }
        // The exchange name joins project, mine and device id with underscores; for example,
        // project p, mine m and IMEI ANDROIDx give p_m_ANDROIDx.
        RabbitMQManager.EXCHANGE_NAME = RequestApi.PROJECT_ID
                + "_" + userLogin.MineID + "_" + IMEI;// 设置exchangeName
        MyConfig.promptSound = Pref_utils.getBoolean(RLIApplication.getAppContext(), "promptSound", true);//判断是否需要声音提示
        MyConfig.isMember = userLogin.IsMember;
        MyConfig.isVerifyed = userLogin.IsVerifyed;
        MyConfig.userDeptID = userLogin.DeptID;
        // The current department starts out as the user's own department, and the same holds for
        // its name below.
        MyConfig.currDeptID = MyConfig.userDeptID;
        MyConfig.deptName = userLogin.DeptName;
        MyConfig.currDeptName = MyConfig.deptName;
        MyConfig.mineID = userLogin.MineID;
        MyConfig.deptType = userLogin.DeptType;
        MyConfig.accentGroupData.setGroupID(MyConfig.userLogin.GroupID);
        MyConfig.accentGroupData.setGroupName(MyConfig.userLogin.GroupName);
        MyConfig.accentGroupData.setGroupType("3");
        MyConfig.accentGroupData.setGroupRelationID(MyConfig.userLogin.GroupRelationID);
    }

    /**
     * Copies session values from MyConfig into UserDictionary, so it must run after initUserInfo
     * has filled them. The head image entry is added only when the path is non-empty, and the path
     * is prefixed with the current host.
     */
    public static void setUserDictionary(){
        MyConfig.UserDictionary.put("userID", MyConfig.appUserID);
        MyConfig.UserDictionary.put("userName", MyConfig.appUserName);
        MyConfig.UserDictionary.put("userDeptID", MyConfig.userDeptID);
        MyConfig.UserDictionary.put("userDeptName", MyConfig.deptName);
        MyConfig.UserDictionary.put("currentDeptID", MyConfig.currDeptID);
        MyConfig.UserDictionary.put("currentDeptName", MyConfig.currDeptName);
        MyConfig.UserDictionary.put("isMember", MyConfig.isMember);
        MyConfig.UserDictionary.put("mineID", MyConfig.mineID);
        MyConfig.UserDictionary.put("projectID", RequestApi.PROJECT_ID);
        MyConfig.UserDictionary.put("publisherSex", MyConfig.userLogin.Sex);
        if (!TextUtils.isEmpty(MyConfig.userLogin.HeadImage)) {
            MyConfig.UserDictionary.put("publisherHeadImage", RequestApi.HOST_PORT.concat(MyConfig.userLogin.HeadImage));
        }
        MyConfig.UserDictionary.put("roleType", MyConfig.userLogin.RoleType);
        MyConfig.UserDictionary.put("groupID", MyConfig.accentGroupData.getGroupID());
        MyConfig.UserDictionary.put("groupName", MyConfig.accentGroupData.getGroupName());
        if (MyConfig.userLogin != null) {
            MyConfig.UserDictionary.put("userPhone", MyConfig.userLogin.Telphone);
            MyConfig.UserDictionary.put("userAddress", MyConfig.userLogin.Address);
        }
    }

    @Subscribe
    public void IdentityLoginEvent(IdentityLoginEvent event) {
        finish();
    }

    @Subscribe
    public void userLoginEvent(UserLoginEvent event) {
            // After opening the main screen, the handler posts UserLoginEvent again so other
            // subscribers receive it. This activity is still registered and gets the repost too,
            // and isLogin then stops a second main screen from opening. In both cases the activity
            // finishes.
            if (!isLogin) {
                isLogin = true;
                Intent toMainActivity = new Intent(LoginActivity.this, NewMainActivity.class);
                startActivity(toMainActivity);
                EventBus.getDefault().post(new UserLoginEvent());
            }
            finish();
    }

    /**
     * 发送短信
     */
    private boolean sending = false;

    public void sendSmsMessage() {
        String phoneNum = mInputPhoneNum.getText().toString();
        // Only 11-character numbers pass. The countdown starts before the request, so it runs even
        // if the send fails, and messageID is set only on a successful response.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            ToastUtils.showShortToast("请正确输入要验证的手机号码");
            sending = false;
            return;
        }
        startTimer();

        String path = RequestApi.HOST_PORT.concat("/api/system/SendSmsMessage");
        JSONObject data = new JSONObject();
        data.put("mobile", phoneNum);
        HttpRequestUtils.okHttpUtilsRequest(path, data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    messageID = commonBean.ReturnData;
                }
            }
        });
    }

    @OnClick(R.id.tv_sms_resend)
    public void resendSms() {
        if (!sending) {
            sending = true;
            sendSmsMessage();
        }
    }

    /**
     * 倒计时器
     */
    private void startTimer() {
        LogUtils.logi("startTimer" + SMSSDK.getInstance().getIntervalTime());
        // The SMS interval is in milliseconds, so 60000 gives 60 seconds. The first tick after 1 s
        // shows 59, and the tick that reaches 0 calls stopTimer.
        timess = (int) (SMSSDK.getInstance().getIntervalTime() / 1000);
        mSMSResend.setText("短信验证");
        mSMSResend.setTextColor(Color.parseColor("#C9CCD1"));
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so the label update and stopTimer
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Also called from onDestroy, so an active countdown cannot keep touching this screen's views
     * after it is destroyed.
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

    @OnClick(R.id.iv_toolbar_naviIcon)
    public void navi() {
        // Leaving mode 1 or mode 2 returns to password mode and restores its layout; in mode 0 the
        // icon is hidden, and a tap does nothing.
        switch (loginType) {
            case 1:
                loginType = 0;
                inputLayout.setVisibility(View.VISIBLE);
                mSmsLayout.setVisibility(View.GONE);
                naviIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loginType = 0;
                inputLayout.setVisibility(View.VISIBLE);
                verifyLayout.setVisibility(View.GONE);
                naviIcon.setVisibility(View.INVISIBLE);
                hint.setText(greetings);
                mLogin_btn.setText("登  录");
                break;
        }
    }

    @OnClick(R.id.tv_pwd_login_switch)
    public void smsLogin() {
        inputLayout.setVisibility(View.INVISIBLE);
        mSmsLayout.setVisibility(View.VISIBLE);
        naviIcon.setVisibility(View.VISIBLE);
        loginType = 1;
    }

    @OnClick(R.id.tv_sms_login)
    public void userIDLogin() {
        loginType = 0;
        inputLayout.setVisibility(View.VISIBLE);
        mSmsLayout.setVisibility(View.GONE);
        naviIcon.setVisibility(View.INVISIBLE);
    }

    public void forgetPassword(View v) {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    private TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Deleting the last character gives length 0, start 0 and count 0, which falls through
            // to the last branch and hides the clear button.
            if (s.length() > 0) {
                cleanUserName.setVisibility(View.VISIBLE);
            } else if (start == 0 && count == 1) {
                cleanUserName.setVisibility(View.VISIBLE);
            } else {
                cleanUserName.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher passWordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // No branch here hides the button, so once the password field has had text, the
            // visibility toggle stays visible.
            if (s.length() > 0) {
                cleanPassWord.setVisibility(View.VISIBLE);
            } else if (start == 0 && count == 1) {
                cleanPassWord.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Starts true to match the password transformation that initViews applies.
     */
    private boolean isHidePassword = true;
    private boolean isLogin = false;

    @Subscribe
    public void onUserRegister(AppEvent event) {
        // Code 1007 fills both fields from the event's two objects. Code 1008 may carry a new
        // password; when it does, the saved account becomes the login id from MyConfig. In either
        // case, verificationCompleted then saves the credentials and posts the login event.
        int eventCode = event.getEventCode();
        if (eventCode == 1007) {
            userID.setText((String) event.getObj());
            password.setText((String) event.getObj2());
        }
        else if (eventCode == 1008) {
            String passWord = (String) event.getObj();
            if (!TextUtils.isEmpty(passWord)){
                user_ID = MyConfig.userLogin.AppLoginID;
                user_password = passWord;
            }
            verificationCompleted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the same action the receiver registered in onCreate listens for, so the current
        // network state is reported on every resume.
        Intent intent = new Intent();// 发送当前网络状态
        intent.setAction("cn.com.torvivex.broadcast.NETWORKINFO");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the EventBus registration are released here, which balances their
        // registration in onCreate.
        unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
        stopTimer();
    }
}
