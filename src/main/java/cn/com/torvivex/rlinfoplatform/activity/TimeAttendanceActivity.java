/*
 * Shows today's attendance screen. On creation it registers with EventBus, sets up the toolbar,
 * the avatar and the address panel, then asks the server for the user's day detail. The reply
 * fills the soho address box and adds one row per recorded check time. Both the address box and
 * the clock-in button open AttendanceMapActivity, passing a boolean "type" extra: true from the
 * box and false from the button. Results come back as AttendanceEvent posts handled in onEvent:
 * code 1001 puts a picked address into the box and shows the submit button, and code 1002 reloads
 * the day detail. The request callbacks, the text watcher and onEvent all write to the same views
 * and to the flags hasSohoAddress and mSohoEdited.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AttendanceDayDetailBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AttendanceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 考勤界面
 */

public class TimeAttendanceActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_attendance_date)
    TextView mDate;
    @BindView(R.id.et_attendance_address)
    EditText mAddress;
    @BindView(R.id.iv_attendance_headImg)
    CircleImageView mHeadImg;

    @BindView(R.id.iv_achievementAdapter_unfold)
    ImageView mUnfold;
    @BindView(R.id.rl_attendance_sohoAddress)
    RelativeLayout mSohoAddress;
    @BindView(R.id.tv_attendance_line)
    View mLine;
    @BindView(R.id.tv_attendance_sumbit)
    TextView mSumbit;
    @BindView(R.id.ll_attendance_attendanceTime)
    LinearLayout mAttendanceTime;

    private ActionSheetDialog mDialog;

    /**
     * True when a soho address is stored, as reported by the day detail or after a successful
     * submit; cleared when the box is emptied.
     */
    private boolean hasSohoAddress = false;
    /**
     * Set once an address has been picked from the map or submitted. While it is set, taps on the
     * address box no longer open the map. It is cleared when the box is emptied or after the
     * stored address is deleted.
     */
    private boolean mSohoEdited = false;
    /**
     * Coordinates of the last address picked on the map, delivered with event 1001 and sent with
     * the address on submit.
     */
    private LatLonPoint mLatLonPoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
         // The toolbar title comes from the launching intent's "title" extra.
         String title = getIntent().getStringExtra("title");
        // Registered before any request goes out, so map results posted as AttendanceEvent reach
        // onEvent; it pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        init(title);
        // Runs after init, so the views the reply writes to are already configured.
        getAttendanceDayDetail();
    }

    /**
     * 查询用户当日的打卡记录
     */
    private void getAttendanceDayDetail() {
        // Sends the user ID and project ID as a JSON body. On a successful reply, ReturnData is
        // parsed a second time as AttendanceDayDetailBean and drawn by setDataToViews. A reply
        // with IsSuccess false leaves the screen as it was.
        String url = RequestApi.HOST_PORT + "/Api/V2/Attendance/GetAttendanceDayDetail";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appUserID", MyConfig.userLogin.ID);
        jsonObject.put("projectID", RequestApi.PROJECT_ID);

        HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String result) {
                LogUtils.logi("response =" + result);
                JsonCommonBean jsbean = JSONObject.parseObject(result, JsonCommonBean.class);
                if (jsbean.IsSuccess) {
                    AttendanceDayDetailBean attendanceDayDetailBean = JSONObject.parseObject(jsbean.ReturnData, AttendanceDayDetailBean.class);
                    setDataToViews(attendanceDayDetailBean);
                }
            }
        });
    }

    /**
     * 设置数据到界面
     */
    private void setDataToViews(AttendanceDayDetailBean attendanceDayDetailBean) {
        // A non-empty stored address locks the box and shows the line and the submit button, with
        // the button disabled. An empty address makes the box editable and hides both.
        String sohoAddress = attendanceDayDetailBean.getSohoAddress();
        if (!TextUtils.isEmpty(sohoAddress)) {
            mAddress.setText(sohoAddress);

            mAddress.setEnabled(false);
            mLine.setVisibility(View.VISIBLE);
            mSumbit.setVisibility(View.VISIBLE);
            mSumbit.setEnabled(false);
            hasSohoAddress = true;
        } else {
            // Setting empty text also fires the watcher added in init, which resets the same views
            // and clears mSohoEdited.
            mAddress.setText("");

            mAddress.setEnabled(true);
            mLine.setVisibility(View.GONE);
            mSumbit.setVisibility(View.GONE);
            mSumbit.setEnabled(true);
            hasSohoAddress = false;
        }

        final List<AttendanceDayDetailBean.AttendanceTimeBean> attendanceTime = attendanceDayDetailBean.getAttendanceTime();
        // Rows are rebuilt from scratch on every reload, so a refresh after event 1002 or after a
        // deletion never duplicates them.
        mAttendanceTime.removeAllViews();
        LayoutInflater layoutInflater = this.getLayoutInflater();
        // A null list leaves the container empty.
        if (attendanceTime != null) {
            getResources();
            for (AttendanceDayDetailBean.AttendanceTimeBean attendanceTimeBean : attendanceTime) {
                // The row is inflated without a parent, so its root layout attributes are dropped
                // and addView gives it default parameters.
                View convertData = layoutInflater.inflate(R.layout.item_attendance, null);
                String url = attendanceTimeBean.getQuestionnaire();
                // Tapping a row opens its questionnaire link in HybridWebViewActivity with the
                // toolbar hidden. A row with an empty link ignores taps.
                convertData.setOnClickListener(new NoDoubleClickListener() {
                    public void onNoDoubleClick(View v) {
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(TimeAttendanceActivity.this, HybridWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("isHideToolbar", true);
                            startActivity(intent);
                        }
                    }
                });

                TextView time = (TextView) convertData.findViewById(R.id.tv_attendance_time);
                time.setText(attendanceTimeBean.getTime());

                TextView isFillView = (TextView) convertData.findViewById(R.id.tv_attendance_isFill);
                // Only an isFill of exactly 1 counts as filled. Any other value, for example 0,
                // shows the red not-filled label.
                if(attendanceTimeBean.getIsFill() == 1) {
                    isFillView.setText("问卷已填写");
                    isFillView.setTextColor(Color.parseColor("#999BA1"));
                } else {
                    isFillView.setText("问卷未填写");
                    isFillView.setTextColor(Color.parseColor("#E02020"));
                }
                mAttendanceTime.addView(convertData);
            }
        }
    }

    private void init(String title) {
        initToolbar(title);
        // The right toolbar item opens MyAttendanceActivity.
        setRightText("我的");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(TimeAttendanceActivity.this, MyAttendanceActivity.class);
                startActivity(intent);
            }
        });
        UserLoginBean userLoginBean =  MyConfig.userLogin;
        // The avatar is drawn from the logged-in user's head image and sex, read from MyConfig.
        ImageUtils.setHeadImage(this, userLoginBean.HeadImage, userLoginBean.Sex, mHeadImg);
        // Pan mode keeps a focused field visible above the keyboard by shifting the window instead
        // of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The box starts unfocusable, so a tap reaches setAppUserSohoAddress instead of raising
        // the keyboard. onEvent makes it focusable once an address has been picked.
        mAddress.setFocusable(false);
        mAddress.setFocusableInTouchMode(false);
        mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, whether by the user or by setDataToViews, returns the panel to
                // its no-address state, and a later tap opens the map again.
                if(TextUtils.isEmpty(s)) {
                    mAddress.setEnabled(true);
                    mLine.setVisibility(View.GONE);
                    mSumbit.setVisibility(View.GONE);
                    mSumbit.setEnabled(true);
                    hasSohoAddress = false;
                    mSohoEdited = false;
                }
            }
        });

        // Whether the panel is shown persists under the "showSohoAddress" preference, which
        // defaults to shown; unfold writes the same key.
        boolean showSohoAddress = Pref_utils.getBoolean(getApplicationContext(), "showSohoAddress", true);
        if (showSohoAddress) {
            mUnfold.setImageResource(R.mipmap.contact_list_unfold);
            mSohoAddress.setVisibility(View.VISIBLE);
        } else {
            mUnfold.setImageResource(R.mipmap.contact_list_packup);
            mSohoAddress.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_achievementAdapter_unfold)
    public void unfold() {
        // Toggles on the panel's current visibility, so the icon, the panel and the stored
        // preference always change together.
        int visibility = mSohoAddress.getVisibility();
        if (visibility == View.VISIBLE) {
            mUnfold.setImageResource(R.mipmap.contact_list_packup);
            mSohoAddress.setVisibility(View.GONE);
            Pref_utils.putBoolean(getApplicationContext(), "showSohoAddress", false);
        } else {
            mUnfold.setImageResource(R.mipmap.contact_list_unfold);
            mSohoAddress.setVisibility(View.VISIBLE);
            Pref_utils.putBoolean(getApplicationContext(), "showSohoAddress", true);
        }
    }

    @OnClick(R.id.et_attendance_address)
    public void setAppUserSohoAddress() {
        // Opens the map only when the tap passes CommonUtils.noDoubleClick and no address has been
        // picked or submitted.
        if(CommonUtils.noDoubleClick() && !mSohoEdited) {
            Intent intent = new Intent(TimeAttendanceActivity.this, AttendanceMapActivity.class);
            intent.putExtra("type", true);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_attendance_sumbit)
    public void sumbitUserSohoAddress() {
        // An empty box sends nothing. Otherwise the body carries the address together with the
        // coordinates saved from event 1001.
        final String address = mAddress.getText().toString();
        if (!TextUtils.isEmpty(address)) {
            String url = RequestApi.HOST_PORT + "/Api/V2/Attendance/SetAppUserSohoAddress";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appUserID", MyConfig.userLogin.ID);
            jsonObject.put("address", address);
            jsonObject.put("longitude", mLatLonPoint.getLongitude());
            jsonObject.put("latitude", mLatLonPoint.getLatitude());
            jsonObject.put("projectID", RequestApi.PROJECT_ID);

            HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String result) {
                    LogUtils.logi("response =" + result);
                    JsonCommonBean jsbean = JSONObject.parseObject(result, JsonCommonBean.class);
                    // On success the box locks, the button turns grey with the submitted label,
                    // and both flags are set, so a tap on the box no longer opens the map.
                    if (jsbean.IsSuccess) {
                        ToastUtils.showShortToast(jsbean.Message);

                        mAddress.setEnabled(false);
                        mSumbit.setText("已提交");
                        mSumbit.setTextColor(Color.parseColor("#999BA1"));
                        mSohoEdited = true;
                        hasSohoAddress = true;
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_attendance_clockInBtn)
    public void clockIn() {
        // Uses the same double-tap guard as the address box and passes false as "type", where the
        // address pick passes true.
        if(CommonUtils.noDoubleClick()) {
            Intent intent = new Intent(TimeAttendanceActivity.this, AttendanceMapActivity.class);
            intent.putExtra("type", false);
            startActivity(intent);
        }
    }


    /**
     * 删除用户的地理位置
     */
    private void deleteSohoAddress() {
        // On success mSohoEdited is cleared before the reload, so once the reload empties the box,
        // a tap on it opens the map again.
        String url = RequestApi.HOST_PORT + "/Api/V2/Attendance/DeleteSohoAddress";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appUserID", MyConfig.userLogin.ID);
        jsonObject.put("projectID", RequestApi.PROJECT_ID);

        HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String result) {
                LogUtils.logi("response =" + result);
                JsonCommonBean jsbean = JSONObject.parseObject(result, JsonCommonBean.class);
                if (jsbean.IsSuccess) {
                    mSohoEdited = false;
                    getAttendanceDayDetail();
                }
            }
        });
    }


    /**
     * 删除用户的打卡记录
     */
    private void deleteCheckInRecord() {
        // On success it only reloads the day detail, which rebuilds the time rows.
        String url = RequestApi.HOST_PORT + "/Api/V2/Attendance/DeleteCheckInRecord";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appUserID", MyConfig.userLogin.ID);
        jsonObject.put("projectID", RequestApi.PROJECT_ID);

        HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String result) {
                LogUtils.logi("response =" + result);
                JsonCommonBean jsbean = JSONObject.parseObject(result, JsonCommonBean.class);
                if (jsbean.IsSuccess) {
                    getAttendanceDayDetail();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(AttendanceEvent event) {
        // Only codes 1001 and 1002 are acted on; any other code is only logged.
        int eventCode = event.getEventCode();
        LogUtils.logi("eventCode =" + eventCode);

        if (1001 == eventCode) {
            // Event 1001 carries the address text in arg1 and a LatLonPoint in arg2. The point is
            // stored even when the text is empty, but the views change only for non-empty text.
            String address = (String) event.getArg1();
            mLatLonPoint = (LatLonPoint) event.getArg2();
            if (!TextUtils.isEmpty(address)) {
                mAddress.setText(address);

                // A focusable box lets the user edit the picked text before submitting. The button
                // is reset to the blue submit label, since an earlier submit may have left it
                // grey.
                mAddress.setFocusable(true);
                mAddress.setFocusableInTouchMode(true);
                mLine.setVisibility(View.VISIBLE);
                mSumbit.setVisibility(View.VISIBLE);
                mSumbit.setText("提交");
                mSumbit.setTextColor(Color.parseColor("#5676D9"));
                mSohoEdited = true;
            }
        } else if (1002 == eventCode) {
            getAttendanceDayDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep delivering events to a destroyed activity and keep a
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
