/*
 * Lets the user rate a finished interview by picking one radio option and sending it for the
 * InterviewID passed in the intent. submit turns the checked button into a score of 1, 2 or 3 and
 * builds the request path from the format string. The server message is always shown as a toast.
 * The screen closes only when the server reports success.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;

/**
 * 走访完成后对本次走访进行评价：1 满意，2 基本满意，3 不满意
 */
public class InterviewResultActivity extends BaseAppCompatActivity {

    private String mInterviewID;
    private RadioGroup mEvaluation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_result);
        initToolbar("走访评价");
        mInterviewID = getIntent().getStringExtra("InterviewID");
        mEvaluation = (RadioGroup) findViewById(R.id.rg_interview_evaluation);
        findViewById(R.id.tv_interview_submit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        int checkedId = mEvaluation.getCheckedRadioButtonId();
        // RadioGroup returns -1 when nothing is checked, so no request is sent until a choice is
        // made.
        if (checkedId == -1) {
            ToastUtils.showShortToast("请选择评价");
            return;
        }
        // Any checked id other than good or normal becomes 3. For example, rb_interview_normal
        // gives 2.
        int evaluation = checkedId == R.id.rb_interview_good ? 1 : checkedId == R.id.rb_interview_normal ? 2 : 3;
        String params = String.format(RequestApi.INTERVIEW_EVALUATION_PARAMS, mInterviewID, evaluation);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.INTERVIEW_EVALUATION).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                ToastUtils.showShortToast(bean.Message);
                // On failure the screen stays open, so the user can submit again.
                if (bean.IsSuccess) {
                    finish();
                }
            }
        });
    }
}
