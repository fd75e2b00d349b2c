/*
 * Shows one service request loaded by the intent ID, with its type, submit time, status, content
 * and reply, and lets the user rate the reply or delete the request. onCreate wires the toolbar
 * delete button and the rate button, then calls getDoWorkInfo, which fills the text and decides
 * whether the rating panel shows. mFeedbackRecordID is state shared between two methods:
 * getDoWorkInfo stores it and evaluate sends it, so rating needs a successful load first. A
 * successful rating reloads the details, and a successful delete closes the screen.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务办事详情（推送打开）：办事内容与处理回复，已回复未评价时可评价，可删除
 */
public class DoworkDetailActivity extends BaseAppCompatActivity {

    /**
     * Request ID taken from the intent; every request this screen sends is built from it.
     */
    private String mID;
    /**
     * Set on each load from the reply's FeedbackRecordID and sent by evaluate, so it stays null
     * until the first load succeeds.
     */
    private String mFeedbackRecordID;
    private TextView mInfo;
    private LinearLayout mEvaluateLayout;
    private RatingBar mRating;
    private EditText mFeedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dowork_detail);
        mID = getIntent().getStringExtra(MyConfig.INTENT_ID);
        initToolbar("办事详情");
        setRightText("删除");
        // Deletion asks for confirmation first; only the positive button calls deleteDoWork, and
        // the negative button has a null listener, so it just closes the dialog.
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AlertDialog.Builder(DoworkDetailActivity.this).setMessage("确定删除此办事信息？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDoWork();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        mInfo = (TextView) findViewById(R.id.tv_dowork_info);
        mEvaluateLayout = (LinearLayout) findViewById(R.id.ll_dowork_evaluate);
        mRating = (RatingBar) findViewById(R.id.rb_dowork_evaluate);
        mFeedback = (EditText) findViewById(R.id.et_dowork_feedback);
        findViewById(R.id.tv_dowork_evaluate).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                evaluate();
            }
        });
        // The load runs last so that the views it writes to are already looked up.
        getDoWorkInfo();
    }

    private void getDoWorkInfo() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.DOWORK_INFO)
                .concat(String.format(RequestApi.DOWORK_INFO_PARAMS, mID, MyConfig.appUserID, 0));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                // A failed flag or a missing ReturnData shows the server message and leaves the
                // views untouched.
                if (!commonBean.IsSuccess || commonBean.ReturnData == null) {
                    Toast.makeText(DoworkDetailActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data = commonBean.ReturnData;
                String reply = data.getString("Reply");
                // An empty or null reply is shown as the placeholder text instead of a blank
                // value.
                mInfo.setText("类型：" + data.getString("InfoTypeName")
                        + "\n提交时间：" + data.getString("CreateTime")
                        + "\n状态：" + data.getString("StatusName")
                        + "\n内容：" + data.getString("Content")
                        + "\n回复：" + (TextUtils.isEmpty(reply) ? "暂无" : reply));
                mFeedbackRecordID = data.getString("FeedbackRecordID");
                // The panel shows only when a feedback record exists and IsEvaluate is 0;
                // getIntValue also gives 0 for a missing IsEvaluate, so such a record counts as
                // not yet rated.
                boolean canEvaluate = !TextUtils.isEmpty(mFeedbackRecordID) && data.getIntValue("IsEvaluate") == 0;
                mEvaluateLayout.setVisibility(canEvaluate ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void evaluate() {
        // The cast truncates, so a rating of 3.5 sends 3, and a rating of 0.5 becomes 0 and is
        // rejected by the next check.
        int evaluate = (int) mRating.getRating();
        if (evaluate == 0) {
            Toast.makeText(this, "请选择评价等级", Toast.LENGTH_SHORT).show();
            return;
        }
        // The feedback text goes into the query string, so it is URI-encoded; the rating is the
        // truncated whole number.
        String params = String.format(RequestApi.DOWORK_EVALUATE_PARAMS, MyConfig.appUserID, mFeedbackRecordID,
                mID, Uri.encode(mFeedback.getText().toString()), evaluate);
        String path = RequestApi.HOST_PORT.concat(RequestApi.DOWORK_EVALUATE).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                Toast.makeText(DoworkDetailActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    // Reloading after success refreshes the status and lets the panel hide once
                    // the server reports the request as rated.
                    getDoWorkInfo();
                }
            }
        });
    }

    private void deleteDoWork() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.DELETE_DOWORK_INFO)
                .concat(String.format(RequestApi.DELETE_DOWORK_INFO_PARAMS, mID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                Toast.makeText(DoworkDetailActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    // The screen closes only on success; on failure the message shows and the
                    // details stay.
                    finish();
                }
            }
        });
    }
}
