/*
 * Lets the user build and submit a list of people signing up for one community activity, whose id
 * arrives in the launching intent's "id" extra. A horizontal chip list holds the members, and a
 * single form edits whichever member is current. The form's text watchers write every edit into
 * mEditMember, so that reference must be switched before the form is refilled from another member.
 * On start the activity loads, in the background, any members already registered and the user's
 * profile; the profile later prefills a "self" member and the contact fields. Submitting first
 * checks that every member is complete, then posts the whole list, posts a CommunityEvent and
 * closes; deleting a member that was saved on the server also cancels its registration there.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.RegistrationMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.UserInfoBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动报名
 */
public class EventRegistrationActivity extends BaseAppCompatActivity {

    @BindView(R.id.tv_registration_title)
    TextView mTitle;
    @BindView(R.id.rl_registration_list)
    RecyclerView mMemberList;
    @BindView(R.id.et_registration_name)
    EditText mName;
    @BindView(R.id.et_registration_tel)
    EditText mTel;
    @BindView(R.id.tv_registration_identity)
    TextView mIdentity;//身份
    @BindView(R.id.tv_registration_sex)
    TextView mSex;//性别
    @BindView(R.id.et_registration_age)
    EditText mAge;//年龄
    @BindView(R.id.et_registration_identityID)
    EditText mIdentityID;//身份证号
    @BindView(R.id.ll_registration_contactLayout)
    LinearLayout mContactLayout;//联系人布局
    @BindView(R.id.et_registration_contact)
    EditText mContact;//联系人
    @BindView(R.id.et_registration_contactTel)
    EditText mContactTel;//联系人电话
    @BindView(R.id.et_registration_Remarks)
    EditText mRemarks;//备注

    /**
     * Text colours for a selected chip (orange) and an unselected chip (gray). init sets them and
     * the adapter's convert reads them.
     */
    int mTextColor1;
    int mTextColor2;

    private RegistrationMemberAdapter mMemberAdapter;//报名人员列表适配器
    private GradientDrawable mGrayShape;//灰色圆角stroke
    /**
     * Orange stroke for the selected chip. This one instance, like mGrayShape, is set as the
     * background of every chip that uses it.
     */
    private GradientDrawable mOrangeShape;

    /**
     * The member the form edits. Every TextWatcher writes into whatever this points to when the
     * text changes, so it must be reassigned before initUserInfo refills the form; otherwise the
     * old member would be overwritten with the new member's values.
     */
    private RegistrationMemberBean mEditMember;//当前编辑的
    /**
     * Adapter index of the member being edited; deleteMember removes the item at this index. The
     * add button, item clicks and deletes update it.
     */
    private int mOperationPos = 0;//当前操作的
    /**
     * True when any member in the list has dignity 0 (self). checkIdentity recomputes it, and it
     * blocks a second self entry.
     */
    private boolean mIHaveToSignUp = false;//是否给自己注册了
    private MaterialDialog mSelectIdentityDialog;
    /**
     * Last sex code chosen: 0 male, 1 female, -1 none. setUserInfo, checkDignity and selectSex
     * copy it into mEditMember.
     */
    private int mUserSexCode = -1;
    private MaterialDialog mSelectSexDialog;
    /**
     * The current user's profile from getUserData. It stays null until that request succeeds, so
     * setUserInfo and checkDignity test it before use.
     */
    private UserInfoBean userInfoBean;


    private String mActivityID;

    /**
     * init must run before getRegistrationMember, because the response callback uses the adapter
     * and form views that init sets up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_registration);

        mActivityID = getIntent().getStringExtra("id");
        //初始化布局
        init();

        getRegistrationMember();
    }

    /**
     * 初始化布局
     */
    private void init() {
        // A blank first member exists before any network reply, so the form always has a bean to
        // write into.
        mEditMember = new RegistrationMemberBean();
        initToolbar("报名");
        setRightImgAndText(R.mipmap.submit_icon, "提交");
        // Submit posts only when every member in the list passes checkMemberInfo, not just the one
        // being edited.
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (checkMemberInfo()) {
                    activityRegistration();
                } else {
                    ToastUtils.showShortToast("请补充报名人员信息");
                }
            }
        });

        setRightImgAndText2(R.mipmap.add_cross_black, "新增");
        getRightImgView2().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Adding requires every current member to be complete, so a new blank member
                // cannot be added while an earlier one is unfinished.
                if (checkMemberInfo()) {
                    // mEditMember is switched before initUserInfo. The form's setText calls fire
                    // the watchers, so this way they clear the form into the new blank bean rather
                    // than wiping the previous member.
                    mEditMember = new RegistrationMemberBean();
                    //添加一个新报名人员
                    initUserInfo();
                    mMemberAdapter.addData(mEditMember);
                    // The new bean is last, so its index is getItemCount() - 1. For example, with
                    // two members it lands at index 2, which becomes mOperationPos and the
                    // selected chip.
                    int pos = mMemberAdapter.getItemCount() - 1;
                    mOperationPos = pos;
                    mMemberAdapter.setItemSelect(pos);
                    mMemberList.smoothScrollToPosition(pos);
                } else {
                    ToastUtils.showShortToast("请补充报名人员信息");
                }

            }
        });


        //获取当前设备像素比
        float density = RLIApplication.getMetrics().density;

        mGrayShape = new GradientDrawable();
        int gray = Color.parseColor("#E5E5E5");
        // A 1 dp stroke is converted to pixels using the screen density; for example, density 3.0
        // gives a 3 px border. The corner radius of 10 is in raw pixels.
        mGrayShape.setStroke((int) (1 * density), gray);
        mGrayShape.setCornerRadius(10);

        mOrangeShape = new GradientDrawable();
        int oragne = Color.parseColor("#FF6A2B");
        mOrangeShape.setStroke((int) (1 * density), oragne);
        mOrangeShape.setCornerRadius(10);

        mTextColor1 = Color.parseColor("#FF6A2B");
        mTextColor2 = Color.parseColor("#999BA1");


        mMemberAdapter = new RegistrationMemberAdapter(R.layout.item_registration_member);
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a chip makes it the current member. The position and bean are recorded
                // first, then the form is refilled from that bean.
                mOperationPos = position;
                mEditMember = (RegistrationMemberBean) mMemberAdapter.getItem(position);
                mMemberAdapter.setItemSelect(position);
                initUserInfo();
            }
        });
        mMemberList.setAdapter(mMemberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mMemberList.setLayoutManager(layoutManager);

        // The initial blank member starts selected, and the title shows "新增" until a name is
        // typed.
        mEditMember.setSelect(true);
        mTitle.setText("新增");
        mMemberAdapter.addData(mEditMember);

        // Name edits also drive the title and the chip label, so the adapter is refreshed on every
        // change; an empty name falls back to "新增".
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                mEditMember.setName(string);
                if (TextUtils.isEmpty(string)) {
                    mTitle.setText("新增");
                } else {
                    mTitle.setText(string);
                }
                mMemberAdapter.notifyDataSetChanged();
            }
        });

        // This and the remaining watchers copy their field's text straight into the current
        // member. Sex and identity have no watcher; their dialogs store them instead.
        mTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditMember.setTelePhone(s.toString());
            }
        });

        mAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditMember.setAge(s.toString());
            }
        });

        mIdentityID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditMember.setIdentityID(s.toString());
            }
        });

        mContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditMember.setContact(s.toString());
            }
        });
        mContactTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditMember.setContactTel(s.toString());
            }
        });
        mRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditMember.setRemarks(s.toString());
            }
        });
        // The profile is fetched asynchronously and nothing waits for it. If "self" is chosen
        // before it arrives, setUserInfo leaves the form unchanged.
        getUserData();
    }

    /**
     * Loads the members this user has already registered for the activity, posting appUserID and
     * activityID as JSON.
     */
    public void getRegistrationMember() {
        final String path = RequestApi.HOST_PORT.concat("/api/CommunityActivity/GetRegistrationMessage");
        LogUtils.logi("path =" + path);
        JSONObject params = new JSONObject();
        params.put("appUserID", MyConfig.appUserID);
        params.put("activityID", mActivityID);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (commonBean.IsSuccess) {
                    List<RegistrationMemberBean> registrationMemberBeen = JSONObject.parseArray(commonBean.ReturnData, RegistrationMemberBean.class);
                    // When ReturnData is an empty list, the local blank member is kept. Otherwise
                    // the server list replaces the local list entirely.
                    if (!registrationMemberBeen.isEmpty()) {
                        RegistrationMemberBean bean = registrationMemberBeen.get(0);
                        // The first returned member becomes current and selected, and is filled
                        // into the form before setNewData swaps the list. checkIdentity then
                        // records whether any returned member is the user.
                        mEditMember = bean;
                        mEditMember.setSelect(true);
                        initUserInfo();
                        mMemberAdapter.setNewData(registrationMemberBeen);
                        checkIdentity();
                    }
                }
            }
        });
    }


    /**
     * 检测报名人员信息是否完整
     *
     * @return true完整可以继续操作 false不完整
     */
    private boolean checkMemberInfo() {
        // Checks members in list order and returns false at the first gap. The identity number and
        // remarks are never required.
        List<RegistrationMemberBean> data = mMemberAdapter.getData();
        for (RegistrationMemberBean bean : data) {
            String name = bean.getName();
            //姓名
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            //联系电话
            String telePhone = bean.getTelePhone();
            if (TextUtils.isEmpty(telePhone)) {
                return false;
            }
            // Sex must be exactly 0 or 1, so the unset value -1 fails.
            int sex = bean.getSex();
            if (sex != 0 && sex != 1) {
                return false;
            }
            String age = bean.getAge();
            if (TextUtils.isEmpty(age)) {
                return false;
            }

            int identity = bean.getDignity();

            // Dignity -1 means no identity has been chosen.
            if (identity == -1) {
                return false;
            }

            // Only relatives (1) and others (2) need a contact name and phone; self (0) does not.
            // For example, dignity 1 with a contact name but an empty contactTel returns false.
            if (identity == 1 || identity == 2) {
                String contact = bean.getContact();
                if (TextUtils.isEmpty(contact)) {
                    return false;
                }
                String contactTel = bean.getContactTel();
                if (TextUtils.isEmpty(contactTel)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置用户信息
     */
    private void initUserInfo() {
        // Each setText fires that field's watcher, which writes the same value back into
        // mEditMember. The name watcher also updates the title and refreshes the chips.
        mName.setText(mEditMember.getName());
        mTel.setText(mEditMember.getTelePhone());

        mContact.setText(mEditMember.getContact());
        mContactTel.setText(mEditMember.getContactTel());

        int sex = mEditMember.getSex();
        LogUtils.logi("mEditMember =" + mEditMember.toString());
        // Sex code 0 shows male and 1 shows female; any other value shows blank.
        if (sex == 0) {
            mSex.setText("男");
        } else if (sex == 1) {
            mSex.setText("女");
        } else {
            mSex.setText("");
        }

        int identity = mEditMember.getDignity();
        // Identity codes: 0 (self) hides the contact fields, while 1 (relative) and 2 (other) show
        // them. -1 only clears the label and leaves the contact layout as it was.
        switch (identity) {
            case -1:
                mIdentity.setText("");
                break;
            case 0:
                mIdentity.setText("本人");
                mContactLayout.setVisibility(View.GONE);
                break;
            case 1:
                mIdentity.setText("亲属");
                mContactLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIdentity.setText("其他");
                mContactLayout.setVisibility(View.VISIBLE);
                break;
        }

        mAge.setText(mEditMember.getAge());
        mIdentityID.setText(mEditMember.getIdentityID());
        mRemarks.setText(mEditMember.getRemarks());

    }

    /**
     * 判断有无本人注册
     */
    private void checkIdentity() {
        // Scans the whole list and stops at the first dignity 0. The flag is therefore true
        // whenever any member, current or not, is registered as self.
        List<RegistrationMemberBean> data = mMemberAdapter.getData();
        for (RegistrationMemberBean bean : data) {
            int identity = bean.getDignity();
            if (identity == 0) {
                mIHaveToSignUp = true;
                return;
            }
        }
        mIHaveToSignUp = false;
    }

    /**
     * 获取用户信息
     */
    public void getUserData() {
        // appUserID is appended to the query string as it is.
        String path = RequestApi.HOST_PORT.concat("/Api/User/GetUserInfo").concat("?appUserID=").concat(MyConfig.appUserID);
        LogUtils.logi("path =" + path);

        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failures are only logged, and userInfoBean keeps its previous value.
                        LogUtils.logi("onError");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        userInfoBean = JSON.parseObject(s, UserInfoBean.class);
                        LogUtils.logi("userInfoBean =" + userInfoBean.toString());
                    }
                });
    }

    /**
     * Copies the user's profile into the form for a self entry. Name, phone, age and ID reach
     * mEditMember through the watchers; sex is stored directly because mSex has no watcher.
     */
    private void setUserInfo() {
        if (userInfoBean != null) {
            mName.setText(userInfoBean.getUserName());
            mTel.setText(userInfoBean.getTelPhone());
            // Only the string "0" counts as male. Any other value, including null, is taken as
            // female (code 1).
            if ("0".equals(userInfoBean.getSex())) {
                mSex.setText("男");
                mUserSexCode = 0;
            } else {
                mSex.setText("女");
                mUserSexCode = 1;
            }
            mEditMember.setSex(mUserSexCode);
            // Age is turned into text by string concatenation before it goes into the EditText.
            mAge.setText(userInfoBean.getAge() + "");
            mIdentityID.setText(userInfoBean.getIDNum());
        }
    }

    @OnClick(R.id.tv_member_delete)
    void deleteMember() {
        // The member is removed only after the user confirms in this dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("删除此用户？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.logi("mOperationPos =" + mOperationPos);
                LogUtils.logi("mOperationPos2 =" + mMemberAdapter.getData().toString());

                // The item removed is the one at mOperationPos, which is the current member.
                RegistrationMemberBean item = (RegistrationMemberBean) mMemberAdapter.getItem(mOperationPos);

                LogUtils.logi("item =" + item.toString());
                String registrationID = item.getRegistrationID();

                // A member with a registrationID was saved on the server, so its registration is
                // cancelled there too. That request runs in the background, and the local removal
                // neither waits for it nor depends on its result.
                if (!TextUtils.isEmpty(registrationID)) {
                    cancelRegistration(registrationID);
                }

                mMemberAdapter.remove(mOperationPos);

                // Recomputed so that deleting the self member makes the self option available
                // again.
                checkIdentity();

                // The list is never left empty: a blank member is added so the form still has a
                // target.
                if (mMemberAdapter.getData().isEmpty()) {
                    mMemberAdapter.addData(new RegistrationMemberBean());
                }

                // The first member becomes current. mEditMember is switched before initUserInfo so
                // the watchers write into it.
                mEditMember = (RegistrationMemberBean) mMemberAdapter.getItem(0);
                mMemberAdapter.setItemSelect(0);
                mOperationPos = 0;
                initUserInfo();
            }
        });
        builder.show();
    }

    private void cancelRegistration(String registrationID) {
        String path = RequestApi.HOST_PORT.concat("/Api/CommunityActivity/CancelRegistration");

        // The ID is sent inside a one-element list, giving a body of the form
        // {"registrationID":[id]}.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(registrationID);

        LogUtils.logi("path =" + path);
        JSONObject params = new JSONObject();
        params.put("registrationID", strings);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // On success it posts the same CommunityEvent code that a successful submit posts.
                if (commonBean.IsSuccess) {
                    EventBus.getDefault().post(new CommunityEvent(1001));
                }
            }
        });
    }

    @OnClick(R.id.tv_registration_identity)
    void selectIdentity() {
        // A fresh dialog and layout are built on each tap.
        mSelectIdentityDialog = new MaterialDialog(this);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_identity, null);
        final RadioButton identity0 = (RadioButton) layout.findViewById(R.id.rb_identity0);
        // The current member's dignity at the moment the dialog opens. It is used to pre-check the
        // matching radio button and is only logged in the blocked case.
        final int dignity = mEditMember.getDignity();

        identity0.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only one self entry is allowed across the list. When one exists, the tap shows a
                // toast and leaves the dialog open, even when the current member is that self
                // entry.
                if (mIHaveToSignUp == true) {
                    ToastUtils.showShortToast("本用户已报名");
                    int identity = dignity;
                    LogUtils.logi("identity =" + identity);
                    return;
                } else {
                    // setUserInfo runs before the dignity is set, filling the form from the
                    // profile if it has loaded.
                    setUserInfo();
                    mContactLayout.setVisibility(View.GONE);
                    mEditMember.setDignity(0);
                    mIHaveToSignUp = true;
                    mIdentity.setText("本人");
                    mSelectIdentityDialog.dismiss();
                }
            }
        });

        final RadioButton identity1 = (RadioButton) layout.findViewById(R.id.rb_identity1);
        identity1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // checkDignity handles a switch away from self and prefills the contact fields
                // before the label changes.
                checkDignity(1);
                mIdentity.setText("亲属");
                mSelectIdentityDialog.dismiss();
            }
        });

        final RadioButton identity2 = (RadioButton) layout.findViewById(R.id.rb_identity2);
        identity2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                checkDignity(2);
                mIdentity.setText("其他");
                mSelectIdentityDialog.dismiss();
            }
        });

        // With dignity -1, or any value not listed, no case matches and the buttons keep the state
        // the layout gives them.
        switch (dignity) {
            case 0:
                identity0.setChecked(true);
                identity1.setChecked(false);
                identity2.setChecked(false);
                break;
            case 1:
                identity0.setChecked(false);
                identity1.setChecked(true);
                identity2.setChecked(false);
                break;
            case 2:
                identity0.setChecked(false);
                identity1.setChecked(false);
                identity2.setChecked(true);
                break;
        }

        mSelectIdentityDialog.setView(layout);
        mSelectIdentityDialog.setCanceledOnTouchOutside(true);
        mSelectIdentityDialog.show();
    }

    /**
     * Switches the current member to relative (1) or other (2). A hidden contact section means the
     * member was self, or that section was never shown, so it is made visible here.
     */
    private void checkDignity(int code) {
        if (mContactLayout.getVisibility() == View.GONE) {
            mContactLayout.setVisibility(View.VISIBLE);
            // A former self member held the user's own profile data, so those fields are cleared.
            // For example, a member with dignity 0 switched to 1 loses name, phone, sex (set to
            // -1), age and ID, then gets the user's name and phone as contact.
            if (mEditMember.getDignity() == 0) {
                mName.setText("");
                mTel.setText("");
                mSex.setText("");
                mUserSexCode = -1;
                mEditMember.setSex(mUserSexCode);
                mAge.setText("");
                mIdentityID.setText("");
            }
        }

        // The contact fields are prefilled from the profile only when they are empty and the
        // profile has loaded. setText passes the values into mEditMember through the watchers.
        if (TextUtils.isEmpty(mEditMember.getContact()) && userInfoBean != null) {
            mContact.setText(userInfoBean.getUserName());
        }

        if (TextUtils.isEmpty(mEditMember.getContactTel()) && userInfoBean != null) {
            mContactTel.setText(userInfoBean.getTelPhone());
        }


        mEditMember.setDignity(code);
        // Recomputed after the change, so leaving self makes that option available again.
        checkIdentity();
    }

    /**
     * 选择性别
     */
    @OnClick(R.id.tv_registration_sex)
    void selectSex() {
        // A fresh dialog is built on each tap, like the identity dialog.
        mSelectSexDialog = new MaterialDialog(this);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_sex, null);

        RadioButton male = (RadioButton) layout.findViewById(R.id.rb_sex_male);
        male.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The label, the shared code and the bean are updated together, because sex has no
                // text watcher.
                mSex.setText("男");
                mUserSexCode = 0;

                mSelectSexDialog.dismiss();
                //保存
                mEditMember.setSex(mUserSexCode);
            }
        });

        RadioButton female = (RadioButton) layout.findViewById(R.id.rb_sex_Female);
        female.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mSex.setText("女");
                mUserSexCode = 1;
                mSelectSexDialog.dismiss();

                //保存
                mEditMember.setSex(mUserSexCode);
            }
        });

        // Pre-checks the button for the current sex. With -1 both buttons keep the state the
        // layout gives them.
        int sex = mEditMember.getSex();
        LogUtils.logi("当前的性别" + sex);
        switch (sex) {
            case 0:
                male.setChecked(true);
                female.setChecked(false);
                break;
            case 1:
                male.setChecked(false);
                female.setChecked(true);
                break;
        }
        mSelectSexDialog.setView(layout);
        mSelectSexDialog.setCanceledOnTouchOutside(true);
        mSelectSexDialog.show();
    }

    /**
     * 报名接口
     */
    private void activityRegistration() {
        // The full member list, already checked by the caller, is serialized by fastjson under
        // registrationMember.
        List<RegistrationMemberBean> data = mMemberAdapter.getData();

        final String path = RequestApi.HOST_PORT.concat("/Api/CommunityActivity/ActivityRegistration");
        LogUtils.logi("path =" + path);
        JSONObject params = new JSONObject();
        params.put("appUserID", MyConfig.appUserID);
        params.put("activityID", mActivityID);
        params.put("registrationMember", data);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("返回的结果 =" + response);
                // The reply is read as a generic JSON object for IsSuccess and Message.
                JSONObject object = JSON.parseObject(response);
                Boolean isSuccess = object.getBoolean("IsSuccess");
                String message = object.getString("Message");
                // On success the message is shown, a CommunityEvent is posted on the default
                // EventBus and the activity closes. On failure only the message is shown and the
                // form stays open.
                if (isSuccess) {
                    showToast(message);
                    EventBus.getDefault().post(new CommunityEvent(1001));
                    finish();
                } else {
                    showToast(message);
                }
            }
        });
    }

    private Toast toast;

    /**
     * One Toast is reused, so a new message replaces the text of the one showing instead of
     * queuing another.
     */
    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Adapter for the chip row. Each chip's look comes only from its bean's name and select flag.
     */
    private class RegistrationMemberAdapter extends BaseQuickAdapter<RegistrationMemberBean, BaseViewHolder> {


        public RegistrationMemberAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }


        /**
         * The label falls back to "新增" like the title. Selected chips get orange text and stroke;
         * the rest get gray.
         */
        @Override
        protected void convert(BaseViewHolder helper, RegistrationMemberBean item) {
            TextView view = helper.getView(R.id.tv_member_name);
            String name = item.getName();
            if (TextUtils.isEmpty(name)) {
                view.setText("新增");
            } else {
                view.setText(name);
            }
            boolean select = item.isSelect();
            if (select) {
                view.setTextColor(mTextColor1);
                view.setBackground(mOrangeShape);
            } else {
                view.setTextColor(mTextColor2);
                view.setBackground(mGrayShape);
            }
        }

        /**
         * Marks exactly one member as selected. pos must be a valid index, or data.get throws.
         */
        public void setItemSelect(int pos) {
            List<RegistrationMemberBean> data = getData();
            for (RegistrationMemberBean bean : data) {
                bean.setSelect(false);
            }
            data.get(pos).setSelect(true);
            // The whole list is redrawn, because every chip's select flag may have changed.
            notifyDataSetChanged();
        }
    }
}
