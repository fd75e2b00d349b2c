/*
 * Lets the user register or complete their account profile and submit it to the server. After the
 * view is created, the toolbar is styled and the current profile is fetched by appUserID to
 * prefill the form, including a password saved on the device. Department and community are picked
 * in child activities, and their IDs come back through onActivityResult. submit validates the form
 * and posts it as JSON. The global MyConfig.isVerifyed decides whether the form shows the awaiting
 * layout or the complete button, and a sign-out resets that global login state.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.SelectDepartActivity;
import cn.com.torvivex.rlinfoplatform.activity.SelectDepartTreeActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserInfoBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLogoutEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the action-sheet listener; its onClick ignores which item was tapped and always signs
 * the user out.
 */
public class RegisterFragment extends BaseFragment implements ActionSheetDialog.OnSheetItemClickListener {


    @BindView(R.id.tv_toolbar_rightBtn)
    TextView mRightBtn;
    @BindView(R.id.iv_toolbar_naviIcon)
    ImageView mNaviIcon;
    @BindView(R.id.tv_toolbarTitle)
    TextView mTitle;
    @BindView(R.id.et_regis_user_name)
    EditText mUserName;
    @BindView(R.id.et_regis_IDnum)
    EditText mId;
    @BindView(R.id.et_regis_phone_num)
    EditText mPhoneNum;
    @BindView(R.id.tv_regis_department)
    TextView mDepartment;
    @BindView(R.id.tv_regis_community)
    TextView mCommunity;
    @BindView(R.id.et_regis_login_name)
    EditText mLoginName;
    @BindView(R.id.et_regis_password)
    EditText mPassword;
    @BindView(R.id.et_regis_verification)
    EditText mVerification;
    @BindView(R.id.tv_reply_return_data)
    TextView mReturnData;
    @BindView(R.id.ll_reply_awaitLayout)
    LinearLayout mAwaitLayout;


    /**
     * One Toast is shared by most validation branches, so a new message replaces the text on
     * screen instead of queuing another toast. It is created lazily on the first failed check.
     */
    Toast toast = null;
    private UserInfoBean mUserInfoBean;
    private String selectDepart;
    private GradientDrawable mRightBtnDrawable1;
    private GradientDrawable mRightBtnDrawable2;
    /**
     * Each login-name character is matched on its own in submit, so a digit or a single ASCII
     * letter passes. For example, "ab12" is accepted, but a Chinese character or '_' fails the
     * match.
     */
    private final String reg = "[0-9]*|[a-zA-Z]";
    private Pattern pattern = Pattern.compile(reg);

    @BindColor(R.color.toolbar_complete_btn1)
    int mToolbarBtnColor1;
    @BindColor(R.color.toolbar_complete_btn2)
    int mToolbarBtnColor2;
    private final double EDITTEXT_HEIGHT_SCALE = 0.07;
    /**
     * REQUEST_CODE and REQUEST_COMMUNITY tell the department picker result apart from the
     * community picker result in onActivityResult.
     */
    private final int REQUEST_CODE = 1001;
    public final int REQUEST_COMMUNITY = 1003;
    /**
     * Server IDs of the chosen department and community. They are filled from the fetched profile
     * or from the pickers, and submit requires both to be non-empty.
     */
    private String selectDepartID = "";
    private String selectCommunityID = "";
    /**
     * Preference key for the locally saved password. It is read to prefill both password fields
     * and is cleared to "" on sign-out.
     */
    private final String PREKEY_PASSWORD = "password";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it to the container, because the fragment's host
        // attaches the returned view.
        View inflate = inflater.inflate(R.layout.register_reply, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are styled before the profile request starts, and the asynchronous response
        // later writes into the same views.
        initViews();
        getUserData();
    }

    private void initViews() {
        mTitle.setText("注册");
        mRightBtnDrawable1 = new GradientDrawable();
        mRightBtnDrawable1.setCornerRadius(5);
        mRightBtnDrawable1.setColor(mToolbarBtnColor1);
        mRightBtnDrawable2 = new GradientDrawable();
        mRightBtnDrawable2.setCornerRadius(5);
        mRightBtnDrawable2.setColor(mToolbarBtnColor2);
        // The right button starts with the rounded background in the second toolbar colour.
        mRightBtn.setBackground(mRightBtnDrawable2);
        mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //确认密码隐藏
        mVerification.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // When isVerifyed is 0, the awaiting layout is shown and the submit button is hidden, so
        // the form cannot be resent. When it is 1, the button is labelled as complete. Any other
        // value leaves the layout's default visibility.
        if (0 == MyConfig.isVerifyed) {
            mAwaitLayout.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
        } else if (1 == MyConfig.isVerifyed) {
            mAwaitLayout.setVisibility(View.GONE);
            mRightBtn.setText("完成");
        }
    }

    public void getUserData() {
        // The URL is the host plus the path, with appUserID as the only query parameter. For
        // example, with appUserID "42" it ends in "/Api/User/GetUserInfo?appUserID=42".
        String path = RequestApi.HOST_PORT.concat("/Api/User/GetUserInfo").concat("?appUserID=").concat(MyConfig.appUserID);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the form is not touched; the code only logs and
                        // shows a short retry message.
                        LogUtils.logi("onError");
                        ToastUtils.showShortToast("获取用户信息失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mUserInfoBean = JSON.parseObject(response, UserInfoBean.class);
                        // Views are filled only when the server reports success. Keeping the work
                        // and community IDs here lets submit pass without opening the pickers
                        // again.
                        if (mUserInfoBean.getIsSuccess()) {
                            mLoginName.setText(mUserInfoBean.getLoginName());//登录名
                            mUserName.setText(mUserInfoBean.getUserName());//姓名
                            mId.setText(mUserInfoBean.getIDNum());
                            mPhoneNum.setText(mUserInfoBean.getTelPhone());
                            mDepartment.setText(mUserInfoBean.getWorkName());
                            mCommunity.setText(mUserInfoBean.getCommunity());
                            mReturnData.setText(mUserInfoBean.getReturnData());
                            selectDepartID = mUserInfoBean.getWorkID();
                            selectCommunityID = mUserInfoBean.getCommunityID();
                            // The password comes from local preferences, not from the server, and
                            // defaults to "". In that case submit stops at the empty-password
                            // check.
                            String userPass = Pref_utils.getString(mActivity, PREKEY_PASSWORD, "");
                            mPassword.setText(userPass);
                            mVerification.setText(userPass);
                        }
                    }
                });
    }

    /**
     * Runs the checks in a fixed order: login name, password, confirmation, whether the two
     * passwords match, login-name characters, real name, ID number, department, community, phone.
     * The first failed check shows its message and returns. The request is sent only when every
     * check passes.
     */
    private void submit() {
        // validate
        String userName = mUserName.getText().toString();
        String id = mId.getText().toString();

        String phoneNum = mPhoneNum.getText().toString();


        String loginName = mLoginName.getText().toString();
        if ("".equals(loginName)) {
            if (toast == null) {
                toast = Toast.makeText(mActivity.getApplicationContext(), "您还没有输入您的登录名", Toast.LENGTH_SHORT);
            } else {
                toast.setText("您还没有输入您的登录名");
            }
            toast.show();
            return;
        }
        String password = mPassword.getText().toString();
        if ("".equals(password)) {
            if (toast == null) {
                toast = Toast.makeText(mActivity.getApplicationContext(), "您还没有输入您的登录密码", Toast.LENGTH_SHORT);
            } else {
                toast.setText("您还没有输入您的登录密码");
            }
            toast.show();
            return;
        }
        String pw = mVerification.getText().toString();
        if ("".equals(pw)) {
            if (toast == null) {
                toast = Toast.makeText(mActivity.getApplicationContext(), "请再次输入您的登录密码", Toast.LENGTH_SHORT);
            } else {
                toast.setText("请再次输入您的登录密码");
            }
            toast.show();
            return;
        }
        if (password.equals(pw)) {

            // Login-name characters are checked only after the two passwords match. This check
            // shows its own Toast rather than the shared one.
            char[] chars = loginName.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                Matcher isNum = pattern.matcher(String.valueOf(chars[i]));
                if (!isNum.matches()) {
                    Toast.makeText(mActivity, "登录名只能由字母和数字组成，不能包含汉字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            if (toast == null) {
                toast = Toast.makeText(mActivity.getApplicationContext(), "您两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT);
            } else {
                toast.setText("您两次输入的密码不一致，请重新输入");
            }
            toast.show();
            return;
        }

        if ("".equals(userName)) {
            if (toast == null) {
                toast = Toast.makeText(mActivity, "请输入您的真实姓名", Toast.LENGTH_SHORT);
            } else {
                toast.setText("请输入您的真实姓名");
            }
            toast.show();
            return;
        }
        // Catches a name made only of whitespace, such as "  ", which passes the empty check
        // above.
        if ("".equals(userName.trim())) {
            if (toast == null) {
                toast = Toast.makeText(mActivity, "您输入的用户名为空，请正确输入您的真实姓名", Toast.LENGTH_SHORT);
            } else {
                toast.setText("您输入的用户名为空，请正确输入您的真实姓名");
            }
            toast.show();
            return;
        }

        // The ID number is optional, and an empty value skips these checks. A non-empty value must
        // be 15 or 18 characters long and must not be only spaces. For example, 17 characters is
        // rejected.
        if (!TextUtils.isEmpty(id)) {
            if ("".equals(id.trim()) || (id.length() != 15 && id.length() != 18)) {
                if (toast == null) {
                    toast = Toast.makeText(mActivity, "您输入的身份证号格式不正确，请正确输入您的身份证号", Toast.LENGTH_SHORT);
                } else {
                    toast.setText("您输入的身份证号格式不正确，请正确输入您的身份证号");
                }
                toast.show();
                return;
            }//长度必须为15或18位

            // In the 18-character form, the last character must be a digit or 'X' or 'x'. For
            // example, an ID ending in 'x' passes, but one ending in 'A' is rejected.
            if (id.length() == 18) {
                char c = id.charAt(id.length() - 1);
                boolean digit = Character.isDigit(c);

                if (!(c == 'X' || c == 'x') && (!digit)) {
                    if (toast == null) {
                        toast = Toast.makeText(mActivity, "您输入的身份证号格式不正确，请正确输入您的身份证号", Toast.LENGTH_SHORT);
                    } else {
                        toast.setText("您输入的身份证号格式不正确，请正确输入您的身份证号");
                    }
                    toast.show();
                    return;
                }
            }
        }


        // "".equals(null) is false, so a null ID falls through to the null test without throwing.
        if ("".equals(selectDepartID) || selectDepartID == null) {
            if (toast == null) {
                toast = Toast.makeText(mActivity, "请选择您所属的部门", Toast.LENGTH_SHORT);
            } else {
                toast.setText("请选择您所属的部门");
            }
            toast.show();
            return;
        }
        if ("".equals(selectCommunityID) || selectCommunityID == null) {
            if (toast == null) {
                toast = Toast.makeText(mActivity, "请选择您所属的分组", Toast.LENGTH_SHORT);
            } else {
                toast.setText("请选择您所属的分组");
            }
            toast.show();
            return;
        }
        // The phone number must be exactly 11 characters long. For example, a 10-digit number is
        // rejected, as is a value made only of spaces.
        if (TextUtils.isEmpty(phoneNum.trim()) || phoneNum.length() != 11) {
            if (toast == null) {
                toast = Toast.makeText(mActivity, "请正确输入您的手机号码", Toast.LENGTH_SHORT);
            } else {
                toast.setText("请正确输入您的手机号码");
            }
            toast.show();
            return;
        }
        // The password is sent as the MD5 string made by StringUtils, not as typed. IDNum may be
        // empty, because the ID number is optional.
        String path = RequestApi.HOST_PORT.concat("/Api/V2/User/Register");
        JSONObject params = new JSONObject();
        params.put("appUserID", MyConfig.appUserID);
        params.put("IDNum", id);
        params.put("appUserName", userName);
        params.put("appLoginID", loginName);
        String md5Formps = "";
        try {
            md5Formps = StringUtils.getMd5FormString(password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        params.put("appPW", md5Formps);
        params.put("deptID", selectDepartID);
        params.put("communityID", selectCommunityID);
        params.put("telphone", phoneNum);
        params.put("appUserID", MyConfig.appUserID);
        // The JSON body is sent as a string to the V2 register endpoint, and the reply is parsed
        // as a JsonCommonBean.
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {

            @Override
            public void onResponse(String response) {
                LogUtils.logi("注册返回的信息是:" + response);
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                // On success, the server message is shown in a dialog, and nothing changes until
                // the user confirms it. On failure, only the message is toasted, and the form
                // stays editable for another try.
                if (commonBean.IsSuccess) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(commonBean.Message);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Broadcasts the register event with the login name and the password
                            // as typed. The fragment then moves to the awaiting state, like
                            // isVerifyed 0 in initViews. It also sets the global to 0, so a later
                            // userLogout keeps that layout.
                            EventBus.getDefault().post(new AppEvent<>(AppEvent.USER_REGISTER, loginName, password));
                            ToastUtils.showShortToast(commonBean.Message);
                            mAwaitLayout.setVisibility(View.VISIBLE);
                            mRightBtn.setVisibility(View.GONE);
                            MyConfig.isVerifyed = 0;
                            CommonUtils.hideSoftInput(mActivity);
                        }
                    });
                    builder.show();
                } else {
                    ToastUtils.showShortToast(commonBean.Message);
                }
            }
        });
    }

    @OnClick(R.id.iv_toolbar_naviIcon)
    public  void finishPage(){
        mActivity.finish();
    }

    @OnClick(R.id.tv_toolbar_rightBtn)
    public  void rightBtnClick(){
        submit();
    }

    @OnClick(R.id.ll_regis_department)
    public  void selectDepart(){
        // The tree picker gets TAG 1, and its result returns under REQUEST_CODE.
        Intent intent = new Intent(mActivity, SelectDepartTreeActivity.class);
        intent.putExtra("TAG", 1);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick(R.id.ll_regis_community)
    public  void selectCommunity(){
        // The community list is loaded for a department ID passed as "ID", so it stays blocked
        // until a department is chosen.
        if (TextUtils.isEmpty(selectDepartID)) {
            Toast.makeText(mActivity, "请先选择您所属的部门", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mActivity, SelectDepartActivity.class);
            intent.putExtra("ID", selectDepartID);
            startActivityForResult(intent, REQUEST_COMMUNITY);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers return the name under "DepartName" and the ID under "DepartID". Results
        // other than RESULT_OK, such as a cancel, leave the selection unchanged.
        if (requestCode == REQUEST_CODE) {
            if (mActivity.RESULT_OK == resultCode) {
                selectDepart = data.getStringExtra("DepartName");
                selectDepartID = data.getStringExtra("DepartID");
                mDepartment.setText(selectDepart);
                // A new department clears the chosen community, so submit asks for a community
                // again before sending.
                selectCommunityID = "";
                mCommunity.setText("");
            }
        } else if (requestCode == REQUEST_COMMUNITY) {
            if (mActivity.RESULT_OK == resultCode) {
                String mSelectCommunity = data.getStringExtra("DepartName");
                selectCommunityID = data.getStringExtra("DepartID");
                mCommunity.setText(mSelectCommunity);
            }
        }
    }

    @Override
    public void onClick(int which) {
        MyConfig.userLogin = new UserLoginBean();
        MyConfig.appUserName = "";
        MyConfig.appUserID = "";
        MyConfig.isMember = false;
        MyConfig.userDeptID = "";
        MyConfig.currDeptID = "";
        MyConfig.deptName = "";
        MyConfig.currDeptName = "选择部门";
        Pref_utils.putString(mActivity, "userId", "");
        Pref_utils.putString(mActivity, PREKEY_PASSWORD, "");

        EventBus.getDefault().post(new UserLogoutEvent());
        Toast.makeText(mActivity, "账号已经退出", Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void userLogout(UserLogoutEvent event) {
        if (0 == MyConfig.isVerifyed) {
            mAwaitLayout.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
        } else if (1 == MyConfig.isVerifyed) {
            mAwaitLayout.setVisibility(View.GONE);
            mRightBtn.setText("完成");
        }
    }
}
