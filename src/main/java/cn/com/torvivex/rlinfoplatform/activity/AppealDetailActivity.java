package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 诉求详情：诉求内容、图片和处理回复，有回复且未评价时可对最后一条回复进行评价
 */
public class AppealDetailActivity extends BaseAppCompatActivity {

    private String mID;
    private int mIsRead;
    private String mFeedbackRecordID = "";
    private LinearLayout mEvaluateLayout;
    private RadioGroup mEvaluate;
    private EditText mFeedBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_detail);
        initToolbar("诉求详情");
        mID = getIntent().getStringExtra("id");
        mIsRead = getIntent().getIntExtra("isRead", 0);
        mEvaluateLayout = (LinearLayout) findViewById(R.id.ll_appealDetail_evaluate);
        mEvaluate = (RadioGroup) findViewById(R.id.rg_appealDetail_evaluate);
        mFeedBack = (EditText) findViewById(R.id.et_appealDetail_feedBack);
        findViewById(R.id.tv_appealDetail_submit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                evaluate();
            }
        });
        getAppealInfo();
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void getAppealInfo() {
        String params = String.format(RequestApi.APPEAL_INFO_PARAMS, mID, MyConfig.appUserID, mIsRead);
        String path = RequestApi.HOST_PORT.concat(RequestApi.APPEAL_INFO).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject response = JSON.parseObject(s);
                if (!response.getBoolean("IsSuccess")) {
                    ToastUtils.showShortToast(response.getString("Message"));
                    return;
                }
                // 打开即为已读，返回时列表需要刷新
                setResult(RESULT_OK);
                JSONObject appeal = response.getJSONObject("ReturnData");
                setText(R.id.tv_appealDetail_title, appeal.getString("Title"));
                setText(R.id.tv_appealDetail_type, "类型：" + appeal.getString("InfoTypeName"));
                setText(R.id.tv_appealDetail_time, appeal.getString("DefCreateTimeStr"));
                setText(R.id.tv_appealDetail_status, appeal.getString("StatusName"));
                setText(R.id.tv_appealDetail_content, appeal.getString("Content"));
                setImages(appeal.getJSONArray("ImagesList"));

                LinearLayout feedbackLayout = (LinearLayout) findViewById(R.id.ll_appealDetail_feedback);
                feedbackLayout.removeAllViews();
                JSONArray records = appeal.getJSONArray("FeedbackRecordList");
                if (records != null) {
                    for (int i = 0; i < records.size(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        TextView view = new TextView(AppealDetailActivity.this);
                        view.setPadding(0, 12, 0, 12);
                        view.setText(record.getString("DeptName") + "  " + record.getString("DefCreateTimeStr")
                                + "\n" + record.getString("Content"));
                        feedbackLayout.addView(view);
                        mFeedbackRecordID = record.getString("ID");
                    }
                }
                boolean canEvaluate = records != null && !records.isEmpty() && appeal.getIntValue("IsEvaluate") == 0;
                mEvaluateLayout.setVisibility(canEvaluate ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setImages(JSONArray images) {
        LinearLayout imgLayout = (LinearLayout) findViewById(R.id.ll_appealDetail_imgs);
        imgLayout.removeAllViews();
        if (images == null) {
            return;
        }
        final ArrayList<String> paths = new ArrayList<>();
        int size = (int) (70 * RLIApplication.getMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            paths.add(images.getJSONObject(i).getString("Image"));
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, size / 7, 0);
            img.setLayoutParams(params);
            ImgLoaderUtils.loadImg(this, paths.get(i), img);
            final int position = i;
            img.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(AppealDetailActivity.this, ImgListDetailActivity.class);
                    intent.putExtra("imgPaths", paths);
                    intent.putExtra("imgType", 0);
                    intent.putExtra("imgPosition", position);
                    startActivity(intent);
                }
            });
            imgLayout.addView(img);
        }
    }

    /**
     * 评价：1 满意，2 基本满意，3 不满意
     */
    private void evaluate() {
        int checkedId = mEvaluate.getCheckedRadioButtonId();
        if (checkedId == -1) {
            ToastUtils.showShortToast("请选择评价");
            return;
        }
        int evaluate = checkedId == R.id.rb_appealDetail_good ? 1 : checkedId == R.id.rb_appealDetail_normal ? 2 : 3;
        JSONObject data = new JSONObject();
        data.put("appUserID", MyConfig.appUserID);
        data.put("appealID", mID);
        data.put("feedbackRecordID", mFeedbackRecordID);
        data.put("feedBack", mFeedBack.getText().toString());
        data.put("evaluate", evaluate);
        data.put("images", "");
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.APPEAL_EVALUATE), data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                ToastUtils.showShortToast(bean.Message);
                if (bean.IsSuccess) {
                    mEvaluateLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
