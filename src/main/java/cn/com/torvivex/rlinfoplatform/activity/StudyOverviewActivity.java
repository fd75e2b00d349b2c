/*
 * Shows study statistics one month at a time. mMonth is the shared cursor: prev and next shift it
 * by one month and call loadMonth. loadMonth formats the month as yyyy-MM and sends two
 * independent requests, one for the summary text and one for the per-day rows. Tapping a day
 * offers its reading or answer details. The right and wrong buttons list the month's correctly or
 * wrongly answered questions. All of these go through showDetail, which shows the returned items
 * as numbered text in a dialog.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 学习概览：按月的学习统计和每日学习情况；点某天看当天的阅读或答题详情，另可查看本月答对/答错的题
 */
public class StudyOverviewActivity extends BaseAppCompatActivity {

    /**
     * Starts at the current month. Only its year and month matter, because every use formats it
     * with mMonthFormat. Calendar.add carries over years, so stepping back from January gives
     * December of the previous year.
     */
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * The fixed locale keeps the yyyy-MM text the same whatever the device language.
     */
    private final SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    private TextView mMonthText;
    private TextView mPandect;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_overview);
        initToolbar("学习概览");
        mMonthText = (TextView) findViewById(R.id.tv_overview_month);
        mPandect = (TextView) findViewById(R.id.tv_overview_pandect);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_overview_list);
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_record_list) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tv_record_title, item.getString("DateTime"))
                        .setText(R.id.tv_record_content, "阅读" + item.getIntValue("ReadCount") + "篇，答题"
                                + item.getIntValue("AnswerCount") + "道，答对" + item.getIntValue("TrueCount") + "道")
                        .setText(R.id.tv_record_time, "")
                        .setText(R.id.tv_record_status, "积分 " + item.getIntValue("Integral"));
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's DateTime is captured for the dialog callback and passed unchanged into
                // the detail query.
                final String day = mAdapter.getItem(position).getString("DateTime");
                new AlertDialog.Builder(StudyOverviewActivity.this).setTitle(day)
                        .setItems(new String[]{"阅读详情", "答题详情"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the reading detail; any other choice is the answer
                                // detail.
                                if (which == 0) {
                                    showDetail("阅读详情", RequestApi.LEARN_OVERVIEW_DETAIL.concat(String.format(RequestApi.LEARN_OVERVIEW_DETAIL_PARAMS, MyConfig.appUserID, day)));
                                } else {
                                    showDetail("答题详情", RequestApi.STUDY_OVERVIEW_DETAIL.concat(String.format(RequestApi.STUDY_OVERVIEW_DETAIL_PARAMS, MyConfig.appUserID, day)));
                                }
                            }
                        }).show();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);

        MyListener listener = new MyListener();
        findViewById(R.id.tv_overview_prev).setOnClickListener(listener);
        findViewById(R.id.tv_overview_next).setOnClickListener(listener);
        findViewById(R.id.tv_overview_right).setOnClickListener(listener);
        findViewById(R.id.tv_overview_wrong).setOnClickListener(listener);
        loadMonth();
    }

    private class MyListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // The month is formatted before the switch, from the cursor as it stands. Only the
            // right and wrong cases use it; prev and next reformat inside loadMonth after
            // shifting.
            String month = mMonthFormat.format(mMonth.getTime());
            switch (v.getId()) {
                case R.id.tv_overview_prev:
                    // The cursor has no lower or upper bound, so next can move past the current
                    // month.
                    mMonth.add(Calendar.MONTH, -1);
                    loadMonth();
                    break;
                case R.id.tv_overview_next:
                    mMonth.add(Calendar.MONTH, 1);
                    loadMonth();
                    break;
                case R.id.tv_overview_right:
                    // The second format argument chooses correct answers (1) here and wrong
                    // answers (0) in the next case, both for the displayed month.
                    showDetail("答对记录", RequestApi.GET_ANSWER_QUESTION.concat(String.format(RequestApi.GET_ANSWER_QUESTION_PARAMS, MyConfig.appUserID, 1, month)));
                    break;
                case R.id.tv_overview_wrong:
                    showDetail("答错记录", RequestApi.GET_ANSWER_QUESTION.concat(String.format(RequestApi.GET_ANSWER_QUESTION_PARAMS, MyConfig.appUserID, 0, month)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载当前月份的统计和每日数据
     */
    private void loadMonth() {
        String month = mMonthFormat.format(mMonth.getTime());
        // The label changes at once, before either response arrives.
        mMonthText.setText(month);
        String pandectPath = RequestApi.HOST_PORT.concat(RequestApi.OVERVIEW_PANDECT)
                .concat(String.format(RequestApi.OVERVIEW_PANDECT_PARAMS, MyConfig.appUserID, month));
        LogUtils.logi("path =" + pandectPath);
        HttpRequestUtils.okHttpUtilsRequest(pandectPath, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                if (commonBean.IsSuccess && commonBean.ReturnData != null) {
                    JSONObject data = commonBean.ReturnData;
                    mPandect.setText("本月学习" + data.getIntValue("LearnDays") + "天，阅读" + data.getIntValue("ReadCount")
                            + "篇，答题" + data.getIntValue("AnswerCount") + "道，答对" + data.getIntValue("TrueCount")
                            + "道，获得积分" + data.getIntValue("Integral"));
                } else {
                    // On failure the summary line shows the server message in place of the
                    // statistics.
                    mPandect.setText(commonBean.Message);
                }
            }
        });
        String dataPath = RequestApi.HOST_PORT.concat(RequestApi.LEARN_OVERVIEW)
                .concat(String.format(RequestApi.LEARN_OVERVIEW_PARAMS, MyConfig.appUserID, month));
        // If the rows request fails, the previous month's rows stay while the label already shows
        // the new month.
        HttpRequestUtils.okHttpUtilsRequest(dataPath, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object.getBooleanValue("IsSuccess")) {
                    mAdapter.setNewData(JSON.parseArray(object.getString("ReturnData"), JSONObject.class));
                }
            }
        });
    }

    /**
     * 请求一个列表（ReturnData 数组，每项的 Title），在对话框中显示；答题记录附上我的答案和正确答案
     */
    private void showDetail(final String title, String link) {
        // The link already includes its query, so only the host is prefixed.
        String path = RequestApi.HOST_PORT.concat(link);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (!object.getBooleanValue("IsSuccess")) {
                    Toast.makeText(StudyOverviewActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<JSONObject> items = JSON.parseArray(object.getString("ReturnData"), JSONObject.class);
                StringBuilder builder = new StringBuilder();
                // A missing ReturnData leaves items null, so the loop is skipped and the builder
                // stays empty. Two items titled A and B produce "1、A", a newline, "2、B", and a
                // trailing newline.
                for (int i = 0; items != null && i < items.size(); i++) {
                    JSONObject item = items.get(i);
                    builder.append(i + 1).append("、").append(item.getString("Title"));
                    // Only items that carry a TrueAnswer key get the my-answer and correct-answer
                    // line. Reading-detail items show just their title.
                    if (item.containsKey("TrueAnswer")) {
                        builder.append("\n我的答案：").append(item.getString("UserAnswer"))
                                .append("  正确答案：").append(item.getString("TrueAnswer"));
                    }
                    builder.append("\n");
                }
                // An empty builder shows the no-data placeholder instead of a blank dialog.
                new AlertDialog.Builder(StudyOverviewActivity.this).setTitle(title)
                        .setMessage(builder.length() == 0 ? "暂无数据" : builder.toString())
                        .setPositiveButton("确定", null).show();
            }
        });
    }
}
