/*
 * Runs a user registration screen: it reads the typed fields, validates them in a fixed order, and
 * posts a JSON request to the register endpoint with the password as an MD5 hash. Validation stops
 * at the first failing rule and shows one message. Department and community are chosen in child
 * activities whose results come back through onActivityResult; the community picker opens only
 * once a department is set, and choosing a new department clears the community. On success a
 * dialog is shown, and confirming it posts an EventBus event and closes the screen. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, also closes the screen when the
 * finish action arrives.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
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
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseAppCompatActivity {
    @BindView(R.id.et_regis_user_name)
    EditText mUserName;
    @BindView(R.id.et_regis_IDnum)
    EditText mId;
    @BindView(R.id.et_regis_phone_num)
    EditText mPhoneNum;
    @BindView(R.id.et_regis_login_name)
    EditText mLoginName;
    @BindView(R.id.et_regis_password)
    EditText mPassword;
    @BindView(R.id.et_regis_verification)
    EditText mVerification;
    @BindView(R.id.tv_toolbar_rightBtn)
    TextView mRightBtn;
    @BindView(R.id.tv_regis_department)
    TextView mDepartment;
    @BindView(R.id.tv_regis_community)
    TextView mCommunity;
    private String selectDepart;
    /**
     * One shared toast is created lazily and then reused through setText, so repeated validation
     * errors replace the visible message instead of queuing more toasts.
     */
    Toast toast=null;
    /**
     * The pattern is matched against one character at a time: a digit matches the first
     * alternative and an ASCII letter matches the second. Any other character fails, for example
     * '_', a space or a Chinese character, so "ab1" passes and "a_b" fails at '_'.
     */
    private final String reg="[0-9]*|[a-zA-Z]";
    private Pattern pattern=Pattern.compile(reg);

    /**
     * Two rounded backgrounds in the two bound toolbar colours; initViews applies the second one
     * to the right button.
     */
    private GradientDrawable mRightBtnDrawable1, mRightBtnDrawable2;
    @BindColor(R.color.toolbar_complete_btn1)
    int mToolbarBtnColor1;
    @BindColor(R.color.toolbar_complete_btn2)
    int mToolbarBtnColor2;

    private final double EDITTEXT_HEIGHT_SCALE = 0.07;
    /**
     * Request codes tell the department picker's result apart from the community picker's result
     * in onActivityResult.
     */
    private final int REQUEST_CODE = 1001;
    public final int REQUEST_COMMUNITY = 1003;
    /**
     * An empty string means nothing has been chosen yet; submit and selectCommunity both test for
     * it.
     */
    private String selectDepartID = "";
    private String selectCommunityID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_page1);
        initViews();
        // Lets another component close this screen by broadcasting this action; the matching
        // unregister is in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.com.torvivex.broadcast.FINISH");
        registerReceiver(mFinishReceiver, filter);
    }

    private void initViews() {
        initToolbar("注册");

        mRightBtnDrawable1 = new GradientDrawable();
        mRightBtnDrawable1.setCornerRadius(5);
        mRightBtnDrawable1.setColor(mToolbarBtnColor1);

        mRightBtnDrawable2 = new GradientDrawable();
        mRightBtnDrawable2.setCornerRadius(5);
        mRightBtnDrawable2.setColor(mToolbarBtnColor2);
        mRightBtn.setBackground(mRightBtnDrawable2);
        // Both the password and its confirmation are masked.
        mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mVerification.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @OnClick(R.id.tv_toolbar_rightBtn)
    public void submit() {
        LogUtils.logi("submit");
        String userName = mUserName.getText().toString();
        String IDNum = mId.getText().toString();
        String phone = mPhoneNum.getText().toString();
        final String loginName = mLoginName.getText().toString();
        final String password = mPassword.getText().toString();
        String verification = mVerification.getText().toString();
        // These checks compare with the exact empty string, so a login name made only of spaces
        // gets past here and is then rejected by the character check.
        if("".equals(loginName)){
            if(toast==null){
                toast=Toast.makeText(getApplicationContext(),"您还没有输入您的登录名",Toast.LENGTH_SHORT);
            }else{
                toast.setText("您还没有输入您的登录名");
            }
            toast.show();
            return;
        }
        if("".equals(password)){
            if(toast==null){
                toast=Toast.makeText(getApplicationContext(),"您还没有输入您的登录密码",Toast.LENGTH_SHORT);
            }else{
                toast.setText("您还没有输入您的登录密码");
            }
            toast.show();
            return;
        }
        if("".equals(verification)){
            if(toast==null){
                toast=Toast.makeText(getApplicationContext(),"请再次输入您的登录密码",Toast.LENGTH_SHORT);
            }else{
                toast.setText("请再次输入您的登录密码");
            }
            toast.show();
            return;
        }
        // The character, name, ID, department, community and phone checks run only when both
        // passwords match; a mismatch goes to the else branch at the end.
        if(password.equals(verification)) {
            //正则验证只能由字母，数字组成
            char[] chars = loginName.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                Matcher matcher = pattern.matcher(String.valueOf(chars[i]));
                if (!matcher.matches()) {//不匹配
                    Toast.makeText(this, "登录名只能由字母和数字组成，不能包含汉字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if("".equals(userName)){
                if(toast==null){
                    toast=Toast.makeText(this,"请输入您的真实姓名",Toast.LENGTH_SHORT);
                }else{
                    toast.setText("请输入您的真实姓名");
                }
                toast.show();
                return;
            }
            // The previous check rejects an empty name; this one rejects a name made only of
            // whitespace, such as "  ".
            if("".equals(userName.trim())){
                if(toast==null){
                    toast=Toast.makeText(this,"您输入的用户名为空，请正确输入您的真实姓名",Toast.LENGTH_SHORT);
                }else{

                    toast.setText("您输入的用户名为空，请正确输入您的真实姓名");
                }
                toast.show();
                return;
            }
            // The ID number is optional. If it is given it must be 15 or 18 characters long, and
            // for 18 only the last character is checked. For example, 17 digits followed by 'x'
            // passes, while a 16-character value fails.
            if (!TextUtils.isEmpty(IDNum)) {
                if(IDNum.length() == 15 || IDNum.length() == 18){
                    if(IDNum.length() == 18){
                        //18位身份证末位只能是数字或X
                        String last = IDNum.charAt(IDNum.length()-1)+"";
                        boolean isNumber = Character.isDigit(IDNum.charAt(IDNum.length()-1));
                        // The empty branch is the valid case, so control falls through to the
                        // department check.
                        if(last.equals("X") || last.equals("x") || isNumber){

                        } else {
                            if (toast == null) {
                                toast = Toast.makeText(this, "您输入的身份证号格式不正确，请正确输入您的身份证号", Toast.LENGTH_SHORT);
                            } else {
                                toast.setText("您输入的身份证号格式不正确，请正确输入您的身份证号");
                            }
                            toast.show();
                            return;
                        }
                    }
                }else{
                    if (toast == null) {
                        toast = Toast.makeText(this, "您输入的身份证号格式不正确，请正确输入您的身份证号", Toast.LENGTH_SHORT);
                    } else {
                        toast.setText("您输入的身份证号格式不正确，请正确输入您的身份证号");
                    }
                    toast.show();
                    return;
                }
            }
            // A department is required; onActivityResult fills the ID from the picker's result.
            if("".equals(selectDepartID) || selectDepartID==null){
                if(toast==null){
                    toast=Toast.makeText(this,"请选择您所属的部门",Toast.LENGTH_SHORT);
                }else{
                    toast.setText("请选择您所属的部门");
                }
                toast.show();
                return;
            }
            // A community is also required, and it is reset to empty whenever the department
            // changes.
            if("".equals(selectCommunityID) || selectCommunityID==null){
                if(toast==null){
                    toast=Toast.makeText(this,"请选择您所属的分组",Toast.LENGTH_SHORT);
                }else{
                    toast.setText("请选择您所属的分组");
                }
                toast.show();
                return;
            }
            // Trimming is used only for the emptiness test; the length check counts the untrimmed
            // text, which must be exactly 11 characters. Its content is not otherwise checked.
            if(TextUtils.isEmpty(phone.trim()) || phone.length()!=11){
                if(toast==null){
                    toast=Toast.makeText(this,"请正确输入您的手机号码",Toast.LENGTH_SHORT);
                }else{
                    toast.setText("请正确输入您的手机号码");
                }
                toast.show();
                return;
            }
            // If the MD5 algorithm is unavailable, the exception is printed, the hash stays empty
            // and the request is still sent.
            String md5Formps="";
            try {
                md5Formps=StringUtils.getMd5FormString(password);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            final String path = RequestApi.HOST_PORT.concat("/Api/V2/User/Register");
            JSONObject params = new JSONObject();
            params.put("appUserID", MyConfig.appUserID);
            params.put("IDNum", IDNum);
            params.put("appUserName", userName);
            params.put("appLoginID", loginName);
            params.put("appPW", md5Formps);
            params.put("deptID", selectDepartID);
            params.put("communityID", selectCommunityID);
            params.put("telphone", phone);
            params.put("appUserID", MyConfig.appUserID);
            // The JSON body is sent to the register path. The response is parsed with fastjson,
            // and IsSuccess chooses between the confirmation dialog and a toast with the server's
            // message.
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(final String response) {
                    LogUtils.logi("注册返回的信息是:" + response);
                    JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                    if (commonBean.IsSuccess) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                        builder.setMessage(commonBean.Message);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The event carries the login name and the plain password, not the
                                // hash, and is posted only after the user confirms the dialog. The
                                // screen finishes right after.
                                EventBus.getDefault().post(new AppEvent<>(AppEvent.USER_REGISTER, loginName, password));
                                finish();
                            }
                        });

                        builder.show();
                    } else {
                        ToastUtils.showShortToast(commonBean.Message);
                    }
                }
            });
        } else {
            if(toast==null){
                toast=Toast.makeText(getApplicationContext(),"您两次输入的密码不一致，请重新输入",Toast.LENGTH_SHORT);
            }else{
                toast.setText("您两次输入的密码不一致，请重新输入");
            }
            toast.show();
            return;
        }
    }

    @OnClick(R.id.select_department)
    public void selectDepart(){
        Intent intent = new Intent(this,SelectDepartTreeActivity.class);
        // Passes the value 1 under "TAG"; the picker decides what it means.
        intent.putExtra("TAG",1);
        startActivityForResult(intent ,REQUEST_CODE);
    }

    @OnClick(R.id.select_community)
    public void selectCommunity(){
        // The community picker needs the chosen department ID, which it receives as the "ID"
        // extra.
        if(TextUtils.isEmpty(selectDepartID)){
            Toast.makeText(this,"请先选择您所属的部门",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent=new Intent(this,SelectDepartActivity.class);
            intent.putExtra("ID",selectDepartID);
            startActivityForResult(intent,REQUEST_COMMUNITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A department result stores the name and ID and clears any community, because the
        // previous community was picked for the old department. On RESULT_OK, data is read without
        // a null check.
        if(requestCode == REQUEST_CODE){
            if (resultCode==RESULT_OK){
                selectDepart = data.getStringExtra("DepartName");
                selectDepartID=data.getStringExtra("DepartID");
                mDepartment.setText(selectDepart);
                selectCommunityID="";
                mCommunity.setText("");
            }
        }else if(REQUEST_COMMUNITY==requestCode && RESULT_OK==resultCode){
            String communityName=data.getStringExtra("DepartName");
            selectCommunityID=data.getStringExtra("DepartID");
            mCommunity.setText(communityName);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver lives exactly as long
        // as the activity.
        unregisterReceiver(mFinishReceiver);
    }

    private BroadcastReceiver mFinishReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish action closes the screen, even though onReceive can be called with
            // other intents.
            if("cn.com.torvivex.broadcast.FINISH".equals(intent.getAction())){
                finish();
            }
        }
    };
}
