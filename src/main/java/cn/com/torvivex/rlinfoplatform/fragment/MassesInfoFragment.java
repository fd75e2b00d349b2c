/*
 * Shows one household's details and its family members for the householder ID supplied by the
 * hosting MassesInfoActivity. onCreate reads that ID and starts an HTTP GET. onCreateView inflates
 * the layout and looks up the text views. The response callback fills those views and appends one
 * row per family member, so it needs onCreateView to have run first. A feedback button opens
 * EditFeedbackActivity with the same ID.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.EditFeedbackActivity;
import cn.com.torvivex.rlinfoplatform.activity.MassesInfoActivity;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.FamilyBean;
import cn.com.torvivex.rlinfoplatform.beans.FamilyMemberBean;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MassesInfoFragment extends Fragment {

    private TextView mMenberName;
    private TextView mHomeName;
    private TextView mName;
    private TextView mSex;
    private TextView mAge;
    private TextView mIDNun;
    private TextView mTelephone;
    private TextView mHomeTelphonee;
    private TextView mEducation;
    private TextView mCommunity;
    private TextView mAverageIncome;
    private TextView mIsPoor;
    private TextView mAddress;
    /**
     * Container that receives a divider and a row for each family member in the response.
     */
    private LinearLayout mFamilyMember;
    private MassesInfoActivity activity;
    /**
     * Householder ID read once in onCreate; it is used for both the family request and the
     * feedback screen.
     */
    private String householderID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a MassesInfoActivity; any other host throws
        // ClassCastException here.
        activity = (MassesInfoActivity) getActivity();
        householderID = activity.getHouseholderID();
        LogUtils.logi("householderID =" + householderID);
        // The request starts once per fragment creation, which is earlier than the views exist.
        getFamilyData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_masses_info, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mMenberName = ((TextView) rootView.findViewById(R.id.tv_mass_menberName));
        mHomeName = ((TextView) rootView.findViewById(R.id.tv_mass_home));
        mName = ((TextView) rootView.findViewById(R.id.tv_mass_name));
        mSex = ((TextView) rootView.findViewById(R.id.tv_mass_sex));
        mAge = ((TextView) rootView.findViewById(R.id.tv_mass_age));
        mIDNun = ((TextView) rootView.findViewById(R.id.tv_mass_IDnum));
        mTelephone = ((TextView) rootView.findViewById(R.id.tv_mass_telephone));
        mHomeTelphonee = ((TextView) rootView.findViewById(R.id.tv_mass_home_telphone));
        mEducation = ((TextView) rootView.findViewById(R.id.tv_mass_education));
        mCommunity = ((TextView) rootView.findViewById(R.id.tv_mass_community));
        mAverageIncome = ((TextView) rootView.findViewById(R.id.tv_mass_averageIncome));
        mIsPoor = ((TextView) rootView.findViewById(R.id.tv_mass_isPoor));
        mAddress = ((TextView) rootView.findViewById(R.id.tv_mass_address));
        mFamilyMember = (LinearLayout) rootView.findViewById(R.id.ll_mass_family_member);
        // Opens the feedback editor with the householder ID under the extra key "householderID".
        rootView.findViewById(R.id.tv_edit_feedback).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), EditFeedbackActivity.class);
                intent.putExtra("householderID", householderID);
                startActivity(intent);
            }
        });
    }

    public void getFamilyData() {
        // String.format inserts the ID as it is, so "abc" gives "?householderAppUserID=abc" and a
        // null ID gives the literal text "null".
        String params = String.format("?householderAppUserID=%s", householderID);
        String path = RequestApi.HOST_PORT.concat("/API/MemberContract/GetFamilyMember").concat(params);
        LogUtils.logi("path =" + path);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            // A failed request leaves the views as inflated and shows nothing to the user.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An answer that arrives after the user has left the screen has nothing to fill.
                if (getContext() == null) {
                    return;
                }
                // The whole body is parsed at once; the failure branch below handles an
                // unsuccessful flag, and a toast is the only thing shown in that case.
                FamilyBean familyBean = JSON.parseObject(response, FamilyBean.class);
                if (familyBean.isSuccess()) {
                    // Prefixes the linked member's name with a fixed label.
                    mMenberName.setText("挂钩党员干部：" + familyBean.getMemberName());
                    // The section title is the household name followed by a fixed suffix.
                    mHomeName.setText(familyBean.getName() + "家庭信息");
                    mName.setText(familyBean.getName());
                    mSex.setText(familyBean.getSex());
                    LogUtils.logi("mAge =" + String.valueOf(mAge));
                    // Appending "" turns the age into a String; passing an int to setText would be
                    // read as a string resource id.
                    mAge.setText(familyBean.getAge() + "");
                    mIDNun.setText(StringUtils.HiddenString(familyBean.getIDNum()));
                    // The personal phone comes from getTelphone and the home phone from
                    // getTelephone; the two getters differ by one letter.
                    mTelephone.setText(familyBean.getTelphone());
                    mHomeTelphonee.setText(familyBean.getTelephone());
                    mEducation.setText(familyBean.getEducation());
                    mCommunity.setText(familyBean.getCommunity());
                    // The check is "0".equals, so a null income reaches setText unchanged instead
                    // of throwing.
                    String averageIncome = familyBean.getAverageIncome();
                    // 人均收入为 0 ，显示为空
                    if ("0".equals(averageIncome)) {
                        mAverageIncome.setText("");
                    } else {
                        mAverageIncome.setText(averageIncome);
                    }

                    // "0" maps to the non-poor label and "1" to the minimum-allowance label, and
                    // any other value falls to the low-income label. getIsPoor must not be null
                    // because equals is called on it.
                    if (familyBean.getIsPoor().equals("0")) {
                        mIsPoor.setText("非贫困户");
                    } else if (familyBean.getIsPoor().equals("1")) {
                        mIsPoor.setText("低保对象");
                    } else {
                        mIsPoor.setText("低收入困难家庭");
                    }
                    mAddress.setText(familyBean.getAddress());
                    // The inflater and density are set only when there are members; with an empty
                    // list the loop never runs, so the null inflater is never used.
                    LayoutInflater inflater = null;
                    List<FamilyMemberBean> familyMemberList = familyBean.getFamilyMemberInfoList();
                    // A missing member list is treated as empty, so no rows are added.
                    if (familyMemberList == null) {
                        familyMemberList = new ArrayList<FamilyMemberBean>();
                    }
                    float density = 0;
                    if (!familyMemberList.isEmpty()) {
                        inflater = LayoutInflater.from(getContext());
                        density = RLIApplication.getMetrics().density;
                    }
                    for (FamilyMemberBean familyMemberBean : familyMemberList) {
                        // Inflating with a null parent drops the layout params of the row's root
                        // element; the row is added with the container's defaults.
                        View view = inflater.inflate(R.layout.family_member, null);
                        TextView familyName = (TextView) view.findViewById(R.id.tv_family_name);
                        familyName.setText(familyMemberBean.getName());
                        TextView familySex = (TextView) view.findViewById(R.id.tv_family_sex);
                        familySex.setText(familyMemberBean.getSex());
                        TextView familyBirthday = (TextView) view.findViewById(R.id.tv_family_birthday);
                        familyBirthday.setText(familyMemberBean.getBirthday());
                        TextView familyrelation = (TextView) view.findViewById(R.id.tv_family_relation);
                        familyrelation.setText(familyMemberBean.getRelation());
                        // A one-dp divider goes before each row, so the first member also has a
                        // line above it. For example, density 2.0 gives 2 px, while 1.5 gives
                        // (int) 1.5 = 1 px.
                        TextView line = new TextView(getContext());
                        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * density)));
                        line.setBackgroundColor(Color.parseColor("#C7C7C7"));
                        // Views are appended to whatever the container already holds.
                        mFamilyMember.addView(line);
                        mFamilyMember.addView(view);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
