package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.LegalConsultingDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.LegalPlanDetialActivity_;
import cn.com.torvivex.rlinfoplatform.activity.LegalRecordDetialActivity_;
import cn.com.torvivex.rlinfoplatform.activity.UserLegalConsultingActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 法律服务——法律顾问：律师信息，最新的工作计划、工作记录和法律咨询，各自可查看更多；可发起咨询。
 * 模块类型取参数moduleType，没有时为LegalService
 */
@EFragment(R.layout.fragment_legal_counsel)
public class LegalCounselFragment extends BaseFragment {

    @ViewById(R.id.iv_lawyer_img)
    ImageView mImg;
    @ViewById(R.id.tv_legalCounsel_name)
    TextView mName;
    @ViewById(R.id.tv_legalCounsel_phone)
    TextView mPhone;
    @ViewById(R.id.tv_legalCounsel_email)
    TextView mEmail;
    @ViewById(R.id.tv_legalCounsel_office)
    TextView mOffice;
    @ViewById(R.id.tv_legalCounsel_address)
    TextView mAddress;
    @ViewById(R.id.tv_legalCounsel_addConsulting)
    TextView mAddConsulting;
    @ViewById(R.id.tv_legalCounsel_introduce)
    TextView mIntroduce;
    @ViewById(R.id.ll_legalCounsel_workPlanInfoLayout)
    LinearLayout mWorlPlanInfoLayout;
    @ViewById(R.id.tv_workPlanInfo_workContent)
    TextView mPlanContent;
    @ViewById(R.id.ll_workPlanInfo_planWorkTime)
    TextView mPlanWorkTime;
    @ViewById(R.id.ll_workPlanInfo_workPlace)
    TextView mPlanPlace;
    @ViewById(R.id.ll_legalCounsel_workRecordInfoLayout)
    LinearLayout mWorlRecordInfoLayout;
    @ViewById(R.id.ll_workRecordInfo_workContent)
    TextView mRecordContent;
    @ViewById(R.id.ll_workRecordInfo_planWorkTime)
    TextView mRecordWorkTime;
    @ViewById(R.id.ll_workRecordInfo_workPlace)
    TextView mRecordPlace;
    @ViewById(R.id.ll_legalAdviceInfo_layout)
    LinearLayout mAdviceInfoLayout;
    @ViewById(R.id.ll_legalAdviceInfo_question)
    TextView mAdviceInfoQuestion;
    @ViewById(R.id.ll_legalAdviceInfo_reply)
    TextView mAdviceInfoReply;

    private String mModuleType = "LegalService";
    private String mLawyerID;
    private String mPlanID;
    private String mRecordID;
    private String mAdviceID;

    @AfterViews
    void init() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString("moduleType") != null) {
            mModuleType = arguments.getString("moduleType");
        }
        getLawyerInfo();
        getLegalServicesInfo();
    }

    /**
     * 律师信息
     */
    private void getLawyerInfo() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_LAWYER_INFO)
                .concat(String.format(RequestApi.GET_LAWYER_INFO_PARAMS, MyConfig.currDeptID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (!jsonCommonBean.IsSuccess || jsonCommonBean.ReturnData == null || mName == null) {
                    return;
                }
                JSONObject lawyer = jsonCommonBean.ReturnData;
                mLawyerID = lawyer.getString("ID");
                mName.setText(lawyer.getString("Name"));
                mPhone.setText("电话：" + lawyer.getString("Telephone"));
                mEmail.setText("邮箱：" + lawyer.getString("Email"));
                mOffice.setText("律所：" + lawyer.getString("Office"));
                mAddress.setText("地址：" + lawyer.getString("Address"));
                mIntroduce.setText(lawyer.getString("Introduce"));
                String headImage = lawyer.getString("HeadImage");
                if (!TextUtils.isEmpty(headImage)) {
                    ImgLoaderUtils.loadImg(mActivity, headImage, mImg);
                }
            }
        });
    }

    /**
     * 最新的工作计划、工作记录、法律咨询，没有的不显示
     */
    private void getLegalServicesInfo() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_LEGALSERVICES_INFO)
                .concat(String.format(RequestApi.GET_LEGALSERVICES_INFO_PARAMS, MyConfig.currDeptID, mModuleType));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (!jsonCommonBean.IsSuccess || jsonCommonBean.ReturnData == null || mWorlPlanInfoLayout == null) {
                    return;
                }
                JSONObject plan = jsonCommonBean.ReturnData.getJSONObject("WorkPlan");
                mWorlPlanInfoLayout.setVisibility(plan == null ? View.GONE : View.VISIBLE);
                if (plan != null) {
                    mPlanID = plan.getString("ID");
                    mPlanContent.setText(plan.getString("WorkContent"));
                    mPlanWorkTime.setText("时间：" + plan.getString("PlanWorkTime"));
                    mPlanPlace.setText("地点：" + plan.getString("WorkPlace"));
                }
                JSONObject record = jsonCommonBean.ReturnData.getJSONObject("WorkRecord");
                mWorlRecordInfoLayout.setVisibility(record == null ? View.GONE : View.VISIBLE);
                if (record != null) {
                    mRecordID = record.getString("ID");
                    mRecordContent.setText(record.getString("WorkContent"));
                    mRecordWorkTime.setText("时间：" + record.getString("PlanWorkTime"));
                    mRecordPlace.setText("地点：" + record.getString("WorkPlace"));
                }
                JSONObject advice = jsonCommonBean.ReturnData.getJSONObject("LegalAdvice");
                mAdviceInfoLayout.setVisibility(advice == null ? View.GONE : View.VISIBLE);
                if (advice != null) {
                    mAdviceID = advice.getString("ID");
                    mAdviceInfoQuestion.setText("问：" + advice.getString("Question"));
                    mAdviceInfoReply.setText("答：" + advice.getString("Reply"));
                }
            }
        });
    }

    /**
     * 律师的工作计划或工作记录列表（第一页），点击查看详情
     */
    private void showWorkList(String path, final String title, final Class<?> detailPage) {
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (!jsonCommonBean.IsSuccess) {
                    ToastUtils.showShortToast(jsonCommonBean.Message);
                    return;
                }
                JSONArray list = jsonCommonBean.ReturnData.getJSONArray("Data");
                if (list == null || list.isEmpty()) {
                    ToastUtils.showShortToast("暂无数据");
                    return;
                }
                String[] items = new String[list.size()];
                final String[] ids = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    JSONObject work = list.getJSONObject(i);
                    ids[i] = work.getString("ID");
                    items[i] = work.getString("WorkContent") + "  " + work.getString("PlanWorkTime");
                }
                new AlertDialog.Builder(mActivity).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDetail(detailPage, ids[which]);
                    }
                }).show();
            }
        });
    }

    private void toDetail(Class<?> page, String id) {
        Intent intent = new Intent(mActivity, page);
        intent.putExtra(MyConfig.INTENT_ID, id);
        intent.putExtra("type", mModuleType);
        startActivity(intent);
    }

    @Click(R.id.tv_legalCounsel_addConsulting)
    void addConsulting() {
        Intent intent = new Intent(mActivity, LegalConsultingDetailActivity.class);
        intent.putExtra("type", mModuleType);
        startActivity(intent);
    }

    @Click(R.id.ll_workPlanInfo_more)
    void toWorkPlanList() {
        showWorkList(RequestApi.HOST_PORT.concat(RequestApi.GET_LAWYERPLAN_LIST)
                .concat(String.format(RequestApi.GET_LAWYERPLAN_LIST_PARAMS, 1, mLawyerID)), "工作计划", LegalPlanDetialActivity_.class);
    }

    @Click(R.id.ll_workRecordInfo_more)
    void toWorkRecordList() {
        showWorkList(RequestApi.HOST_PORT.concat(RequestApi.GET_LAWYERRECORD_LIST)
                .concat(String.format(RequestApi.GET_LAWYERRECORD_LIST_PARAMS, 1, mLawyerID)), "工作记录", LegalRecordDetialActivity_.class);
    }

    /**
     * 公开的法律咨询列表（TAG 1）
     */
    @Click(R.id.ll_legalAdviceInfo_more)
    void toLegalAdvice() {
        Intent intent = new Intent(mActivity, UserLegalConsultingActivity.class);
        intent.putExtra(MyConfig.INTENT_TAG, 1);
        intent.putExtra("type", mModuleType);
        startActivity(intent);
    }

    @Click(R.id.ll_legalCounsel_workPlanInfoLayout)
    void toPlanDetail() {
        toDetail(LegalPlanDetialActivity_.class, mPlanID);
    }

    @Click(R.id.ll_legalCounsel_workRecordInfoLayout)
    void toRecordDetail() {
        toDetail(LegalRecordDetialActivity_.class, mRecordID);
    }

    @Click(R.id.ll_legalAdviceInfo_layout)
    void toAdviceInfo() {
        toDetail(LegalConsultingDetailActivity.class, mAdviceID);
    }
}
