/*
 * Shows one questionnaire and lets the user submit answers. The title, date range and description
 * sit in a list header, and the questions fill a ListView. onCreate reads the id and status
 * extras, builds the views, sends a Volley request for the details, then creates the handler. The
 * response sets Status and HasSubmit, which decide whether the submit action shows, and passes the
 * data to the adapter. Submit checks that every question has an answer, posts JSON on a background
 * thread, and passes the outcome to QueInfoHandler. The handler shows a toast and, on success,
 * finishes with RESULT_OK.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.QuestionInfoAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.QuestionInfoBean;
import cn.com.torvivex.rlinfoplatform.http.HttpRequest;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.HttpUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.xlistviewrefresh.BaseListRefreshActivity;
import cn.com.torvivex.xlistviewrefresh.view.XListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见征集投票详情页面
 */
public class QuestionInfoActivity extends BaseListRefreshActivity {


    /**
     * Questionnaire id from the "id" extra; sent in both the detail request and the submission.
     */
    private String id;
    private TextView submit_btn;
    private TextView head_title;
    private TextView head_date;
    private TextView head_description;
    private LinearLayout mListHead;
    private ImageView clock;
    /**
     * Status code: 1 not started, 2 in progress, 3 expired, as the branches in the response
     * handler treat it. It is -1 if the extra is missing, until the server value replaces it.
     */
    private int mStatus;
    /**
     * 0 means not yet submitted; any other value hides the submit action.
     */
    private int mHasSubmit;
    /**
     * Question count from the loaded details; stays 0 until the response arrives.
     */
    private int mQuestionNum;
    private ListView mLv;
    private QuestionInfoAdapter mAdapter;
    private int mIsRead;
    /**
     * Created at the end of onCreate and used only by the submit thread to report back.
     */
    private QueInfoHandler infoHandler;
    private final String MESSAGE_TAG = "message";
    /**
     * Message codes for QueInfoHandler: a parsed server reply, or an empty reply treated as a
     * timeout.
     */
    private final int SUBMIT_OK = 3001;
    private final int CONNECT_TIMEOUT = 3002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_info);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        mHasSubmit = intent.getIntExtra("HasSubmit", -1);
        mStatus = intent.getIntExtra("Status", -1);
        mIsRead = intent.getIntExtra("isRead", -1);
        initView();
        getDataFormNet();
        infoHandler = new QueInfoHandler();
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.lv_question_info);
        mAdapter = new QuestionInfoAdapter();
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        mListHead = (LinearLayout) View.inflate(getApplicationContext(), R.layout.options_list_head, null);
        mLv.addHeaderView(mListHead);
        mLv.setAdapter(mAdapter);
        TextView tv_title = (TextView) findViewById(R.id.tv_action_bar_title);
        tv_title.setText(R.string.want_to_vote);
        ActionBarClickListener listener = new ActionBarClickListener();
        LinearLayout back_ll = (LinearLayout) findViewById(R.id.ll_actionbar_left);
        back_ll.setOnClickListener(listener);
        head_title = (TextView) mListHead.findViewById(R.id.tv_options_head_title);
        clock = (ImageView) mListHead.findViewById(R.id.iv_option_clock);
        head_date = (TextView) mListHead.findViewById(R.id.tv_option_head_date);
        head_description = (TextView) mListHead.findViewById(R.id.tv_option_head_description);
        submit_btn = (TextView) findViewById(R.id.tv_action_text);
        submit_btn.setText("提交");
        View right_ll = findViewById(R.id.ll_actionbar_right);
        right_ll.setOnClickListener(listener);
        initListView(new XListView(getApplicationContext()));
    }

    private void getDataFormNet() {
        // Query carries the user id, the questionnaire id and the read flag taken from the intent.
        String params = String.format(RequestApi.QUESTION_INFO_PARAMS, MyConfig.appUserID, id, mIsRead);
        String path = RequestApi.HOST_PORT.concat("/Api/QuestionInfo/GetQuestionInfoByID").concat(params);
        LogUtils.logi("path =" + path);
        progressDialog.show();
        JsonObjectRequest request = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared when a reply arrives; it is set true just before the request is sent.
                isStopLoad = false;
                try {
                    boolean isSuccess = response.getBoolean("IsSuccess");
                    if (isSuccess) {
                        QuestionInfoBean questionInfoBean = JSON.parseObject(response.toString(), QuestionInfoBean.class);
                        // Used by submit to require one answer per question.
                        mQuestionNum = questionInfoBean.getQuestionSubjects().size();//问题数量
                        LogUtils.logi("questionInfoBean =" + questionInfoBean.toString());
                        mStatus = questionInfoBean.getStatus();
                        mHasSubmit = questionInfoBean.getHasSubmit();
                        // Only an in-progress questionnaire the user has not submitted shows the
                        // submit action. Expired and not-started ones hide it and show a toast.
                        if (mStatus == 2) {//进行中
                            if (mHasSubmit == 0) {
                                submit_btn.setVisibility(View.VISIBLE);
                            } else {
                                submit_btn.setVisibility(View.GONE);
                            }
                        } else if (mStatus == 3) {//已过期
                            LogUtils.logi("已过期");
                            submit_btn.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), R.string.toast_outdata, Toast.LENGTH_SHORT).show();
                        } else if (mStatus == 1) {//未开始
                            submit_btn.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), R.string.toast_notstart, Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.setData(questionInfoBean, mStatus, mHasSubmit);
                        // Joins begin and end times with " 至 ", e.g. "begin 至 end", for the header
                        // date line.
                        String date = questionInfoBean.getEffectiveBeginTime().concat(" 至 ").concat(questionInfoBean.getEffectiveEndTime());
                        head_title.setText(questionInfoBean.getTitle());
                        clock.setVisibility(View.VISIBLE);
                        head_date.setText(date);
                        head_description.setText(questionInfoBean.getDescription());

                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.toast_exception, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("===", "错误信息是 ： " + error.getMessage());

            }
        });
        request.setTag("request_tag");
        isStopLoad = true;
        HttpRequest.getInstance(getApplicationContext()).sendReqeust(request);
        // Cancels any pending 5001 check before scheduling a new one after mCheckConnectTime, so
        // only one check is queued at a time.
        mHandler.removeMessages(5001);
        mHandler.sendEmptyMessageDelayed(5001, mCheckConnectTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 5001 check so it does not fire after the activity is gone.
        mHandler.removeMessages(5001);
    }


    private class QueInfoHandler extends BaseHandler{
        private QueInfoHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the server's Message; on success returns RESULT_OK to the starting activity and closes.
            if (msg.what == SUBMIT_OK){
                String message = msg.getData().getString(MESSAGE_TAG);
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                if (msg.getData().getBoolean("IsSuccess")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }else if(msg.what == CONNECT_TIMEOUT){
                Toast.makeText(getApplicationContext(),R.string.toast_con_timeout,Toast.LENGTH_SHORT).show();
            }


        }
    }

    public class ActionBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The left action bar area closes the page; the right one submits the answers.
            switch (v.getId()){
                case R.id.ll_actionbar_left:
                        finish();
                    break;
                case R.id.ll_actionbar_right:
                    submit();
                    break;
                default:
                    break;
            }
        }

        private void submit() {
            Map<String, String> answer = mAdapter.getAnswer();
            final String path = RequestApi.HOST_PORT.concat("/Api/QuestionInfo/SubmitAnswer");
            Object[] array = answer.keySet().toArray();
            int length = array.length;
            // The map holds one entry per answered question. With 5 questions and 4 entries, the
            // toast is shown and nothing is sent.
            if (length < mQuestionNum) {
                Toast.makeText(getApplicationContext(), R.string.toast_question, Toast.LENGTH_SHORT).show();
            } else {
                final JSONObject submitJSON = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                //参数 appUserId
                JSONObject user_id = new JSONObject();
                JSONObject answer_id = new JSONObject();
                JSONObject answer_detail = new JSONObject();

                JSONObject object = new JSONObject();
                Object[] keyList = answer.keySet().toArray();
                // Copies each answer pair into the flat object that is sent, e.g. {k1=v1, k2=v2}
                // becomes {"k1":"v1","k2":"v2"}.
                for (int i = 0; i < keyList.length; i++) {
                    String key = (String) keyList[i];
                    String value = answer.get(key);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put(key, value);
                        object.put(key, value);
                        jsonArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    user_id.put("appUserID", MyConfig.appUserID);
                    answer_id.put("id", id);
                    answer_detail.put("answer", jsonArray);

                    // Body sent is {"appUserID": ..., "id": ..., "answer": {...}}.
                    submitJSON.put("appUserID", MyConfig.appUserID);
                    submitJSON.put("id", id);
                    submitJSON.put("answer", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The POST runs off the main thread, since Android forbids network calls there.
                // Results travel back only as messages to infoHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = HttpUtils.sendPost(path, submitJSON.toString());
                        // An empty result is treated as a connection failure.
                        if ("".equals(result)) {
                            infoHandler.sendEmptyMessage(CONNECT_TIMEOUT);
                        } else {
                            try {
                                // Reads Message and IsSuccess into the message bundle. If the
                                // reply is not valid JSON or lacks either key, the exception is
                                // printed and no message reaches the handler.
                                JSONObject object1 = new JSONObject(result);
                                String message = object1.getString("Message");
                                Bundle data = new Bundle();
                                data.putString(MESSAGE_TAG,message);
                                data.putBoolean("IsSuccess", object1.getBoolean("IsSuccess"));
                                Message msg = Message.obtain();
                                msg.what = SUBMIT_OK;
                                msg.setData(data);
                                infoHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).start();

            }

        }

    }
}
