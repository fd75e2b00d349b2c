/*
 * Records a household visit across three panels of one layout: visit details, a problem editor,
 * and a feedback view hosted by CheckFeedbackFm. onCreate shows the details panel and asks the
 * server to create the visit, keeping the returned interview ID that every later request sends.
 * Both forms post through submit, which on success switches to the feedback view. From there the
 * toolbar button clears the problem fields and opens the editor for a new problem. The public
 * getters and setters let other classes read the interview ID and set the problem to edit, and
 * setProblemAndReply copies the stored problem into the editor.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.fragment.CheckFeedbackFm;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 走访反馈：打开时为该户创建（或取回未完成的）走访记录，依次填写走访信息（0）、
 * 编辑反馈问题（1）、查看反馈（2，CheckFeedbackFm）
 */
public class EditFeedbackActivity extends BaseAppCompatActivity {

    /**
     * Household user ID from the intent extra, sent when creating and submitting the visit.
     */
    private String mHouseholderID;
    /**
     * Stays empty until addInterview succeeds; submitInterviewInfo refuses to post while it is
     * empty.
     */
    private String mInterviewID = "";
    /**
     * ID of the problem being edited; the add button clears it, so the request then carries an
     * empty problemID.
     */
    private String mProblemID = "";
    private String mProblem = "";
    private String mReply = "";
    private CheckFeedbackFm mCheckFm;
    /**
     * Panel order matches the index passed to switchFargment: 0 details, 1 problem, 2 feedback.
     */
    private final int[] mLayouts = {R.id.ll_feedback_base, R.id.ll_feedback_problem, R.id.fl_feedback_check};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_feedback);
        mHouseholderID = getIntent().getStringExtra("householderID");
        initToolbar("走访反馈");
        setRightText("添加问题");
        // Clears the stored problem and its input fields before showing the editor, so no earlier
        // problem text carries over into a new one.
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setProblemID("");
                setProblem("", "");
                setProblemAndReply();
                switchFargment(1);
            }
        });
        findViewById(R.id.tv_feedback_baseSubmit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitInterviewInfo();
            }
        });
        findViewById(R.id.tv_feedback_problemSubmit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitProblem();
            }
        });
        // The details panel is shown before the create request returns; its submit only shows a
        // toast until the ID arrives.
        switchFargment(0);
        addInterview();
    }

    private String text(int id) {
        // Every id passed here must be an EditText, or the cast fails.
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void addInterview() {
        JSONObject data = new JSONObject();
        data.put("householderAppUserID", mHouseholderID);
        data.put("memberAppUserID", MyConfig.appUserID);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.ADD_INTERVIEW_INFO), data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // The returned ID is kept for every later request of this visit.
                    mInterviewID = bean.ReturnData;
                } else {
                    ToastUtils.showShortToast(bean.Message);
                }
            }
        });
    }

    private void submitInterviewInfo() {
        if (TextUtils.isEmpty(mInterviewID)) {
            ToastUtils.showShortToast(getString(R.string.toast_exception));
            return;
        }
        JSONObject data = new JSONObject();
        data.put("interviewID", mInterviewID);
        data.put("householderAppUserID", mHouseholderID);
        data.put("memberAppUserID", MyConfig.appUserID);
        // All four inputs are sent as typed; none is checked for being empty.
        data.put("interviewTime", text(R.id.et_feedback_time));
        data.put("complainantPeople", text(R.id.et_feedback_complainant));
        data.put("receptionPeople", text(R.id.et_feedback_reception));
        data.put("remarks", text(R.id.et_feedback_remarks));
        submit(RequestApi.SUBMIT_INTERVIEW_INFO, data);
    }

    private void submitProblem() {
        // Only the problem text is required; the reply may be empty.
        if (TextUtils.isEmpty(text(R.id.et_feedback_problem))) {
            ToastUtils.showShortToast("请输入反馈的问题");
            return;
        }
        JSONObject data = new JSONObject();
        data.put("problemID", mProblemID);
        data.put("interviewID", mInterviewID);
        data.put("problem", text(R.id.et_feedback_problem));
        data.put("reply", text(R.id.et_feedback_reply));
        submit(RequestApi.SUBMIT_INTERVIEW_PROBLEM, data);
    }

    /**
     * 提交成功后显示反馈内容
     */
    private void submit(String api, JSONObject data) {
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(api), data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                ToastUtils.showShortToast(bean.Message);
                if (bean.IsSuccess) {
                    // Both forms land on the feedback view after a successful post; on failure the
                    // current panel stays.
                    switchFargment(2);
                }
            }
        });
    }

    public String getInterviewID() {
        return mInterviewID;
    }

    /**
     * Replaces the interview ID used by the next submits.
     */
    public void setinterviewID(String interviewID) {
        mInterviewID = interviewID;
    }

    public void setProblemID(String problemID) {
        mProblemID = problemID;
    }

    public void setProblem(String problem, String reply) {
        mProblem = problem;
        mReply = reply;
    }

    /**
     * 把要编辑的问题和答复填入输入框
     */
    public void setProblemAndReply() {
        ((EditText) findViewById(R.id.et_feedback_problem)).setText(mProblem);
        ((EditText) findViewById(R.id.et_feedback_reply)).setText(mReply);
    }

    /**
     * 0 走访信息，1 编辑问题，2 查看反馈
     */
    public void switchFargment(int index) {
        for (int i = 0; i < mLayouts.length; i++) {
            findViewById(mLayouts[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        // The add-problem button shows only on the feedback view.
        getRightImgView().setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        if (index == 2) {
            // The fragment is added on the first visit to panel 2 and only refreshed on later
            // visits, so it is never added twice.
            if (mCheckFm == null) {
                mCheckFm = new CheckFeedbackFm();
                getSupportFragmentManager().beginTransaction().add(R.id.fl_feedback_check, mCheckFm).commit();
            } else {
                mCheckFm.refreshData();
            }
        }
    }
}
