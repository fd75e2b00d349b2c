/*
 * Loads the current member's study questions from the server, builds a list of radio-button
 * options for each single-choice question, records the user's choices and submits them when an
 * event asks for it. getStudyData fetches JSON asynchronously and hands the parsed bean to
 * setDataToView. setDataToView appends one item view per question. When hasSubmit is 1 it also
 * marks the chosen and correct options, and any nonzero hasSubmit disables the options. Choices
 * gather in selectAnswer, keyed by question ID. submitStudyAnswer checks the status and the answer
 * count against mQuestionNum, then posts the map as JSON on a background thread. QueInfoHandler
 * receives the reply on the main thread and, after a successful submit, clears and reloads the
 * questions.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.RankingListActivity;
import cn.com.torvivex.rlinfoplatform.activity.StudyOverviewActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.MemberStudyQuestionBean;
import cn.com.torvivex.rlinfoplatform.beans.NewQuestionDetailBean;
import cn.com.torvivex.rlinfoplatform.beans.NewQuestionOptionsBean;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.PartyMemberEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.TrainingStudyEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.HttpUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberStudyFragment extends BaseFragment {
	/**
	 * Fractions of the screen width used as each option's left padding: 0.1 below 720 px wide and
	 * 0.03 at 720 px or wider. For example, 480 px gives 48 px and 1080 px gives 32 px.
	 */
	private final double BUTTON_POSITION = 0.1;
	private final double BUTTON_POSITION_BIGGESTWIDTH = 0.03;

	@BindView(R.id.tv_study_overview)
    TextView mOverview;
	@BindView(R.id.tv_study_ranking)
    TextView mRanking;
    @BindView(R.id.ll_study_questions)
    LinearLayout opstionsLayout;

    @BindView(R.id.tv_study_answer_time)
    TextView answerTime;

    private LayoutInflater mInflater;
    /**
     * Maps a question ID (the RadioGroup tag) to the chosen option ID (the RadioButton tag). Each
     * question holds one entry, and a later choice replaces the earlier one. The check listener
     * fills it and submitStudyAnswer reads it.
     */
    private Map<String, String> selectAnswer;
    private Map<String, List<String>> multipleChoiceID;
	private List<Integer> mQuestionAnswers;

    /**
     * Shown when a fetch starts. Dismissed on a fetch error, at the end of setDataToView and in
     * onDestroy.
     */
    private Dialog progressDialog;

	/**
	 * Reassigned for every question item, so after the build it points at the last item's title.
	 */
	private TextView mTitle;

	/**
	 * Receives the submission thread's results as SUBMIT_OK or CONNECT_TIMEOUT messages.
	 */
	private QueInfoHandler infoHandler;
    private final int SUBMIT_OK = 3001;
    private final int CONNECT_TIMEOUT = 3002;
	private MemberStudyQuestionBean mQuestionBean;
	/**
	 * Bundle key carrying the server's "Message" text from the submit thread to the handler.
	 */
	private final String MESSAGE_TAG = "message";

	/**
	 * Number of single-choice questions shown, counted during the build. It is the minimum number
	 * of recorded answers needed to submit.
	 */
	private int mQuestionNum;

    private String lastSelectSubject = "";

    private String trueAnswers = "";
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEvent can receive TrainingStudyEvent
		// for the fragment's whole life.
		EventBus.getDefault().register(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View inflate = inflater.inflate(R.layout.activity_member_study, container, false);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init uses the bound view fields, so it has to run after the view exists.
		init();
	}

	private void init() {
		//初始化数据
        selectAnswer = new HashMap<>();
        multipleChoiceID = new HashMap<>();
        mQuestionAnswers = new ArrayList<>();
        mInflater = LayoutInflater.from(mActivity);

		//初始化dialog
        progressDialog = new Dialog(mActivity, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // Cancelling the dialog only hides it; nothing here stops the request.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText(R.string.pg_dialog_title);

        //在主线程中初始化handler
        infoHandler = new QueInfoHandler();
        mRanking.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Runs last so the dialog, inflater and maps used by setDataToView already exist.
        getStudyData();
	}

    /**
     * 获取题目数据
     */
    private void getStudyData() {
        // Produces a URL such as HOST_PORT +
        // "/Api/PartyMember/GetMemberLearnQuestionList?appUserID=<id>".
        final String info = String.format("?appUserID=%s",MyConfig.appUserID);
        String path = RequestApi.HOST_PORT.concat("/Api/PartyMember/GetMemberLearnQuestionList").concat(info);

        LogUtils.logi("path =" + path);

        // A reload after submitting may start while the dialog is still up, so it is shown only if
        // hidden.
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }

        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError" + e.toString());
                        // A null activity means the fragment is detached, so the dialog and toast
                        // are skipped.
                        if (getActivity() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // setDataToView touches views, so this relies on the callback being
                        // delivered on the main thread, and on the screen not having been left.
                        if (getActivity() == null) {
                            return;
                        }
                        // fastjson maps the response body onto the bean's properties.
                        mQuestionBean = JSON.parseObject(response, MemberStudyQuestionBean.class);
                        setDataToView();
                    }
                });
    }

    /**
     * 根据题目数据生成题目和选项视图
     */
    private void setDataToView(){
        // With no bean, the method returns without building anything.
        if (mQuestionBean == null){
            return;
        }
        // On a failed response it shows a toast, builds no questions and still dismisses the
        // dialog.
        if (!mQuestionBean.isSuccess()){
            Toast.makeText(mActivity, R.string.toast_exception, Toast.LENGTH_SHORT).show();
        } else {
            // A null time becomes empty because String.concat throws on a null argument. The label
            // then reads "作答时间:-" with only the missing side blank.
            String effetiveBeginTime = mQuestionBean.getEffectiveBeginTime();
            if (effetiveBeginTime == null){
                effetiveBeginTime = "";
            }
            String effetiveEndTime = mQuestionBean.getEffectiveEndTime();
            if (effetiveEndTime == null){
                effetiveEndTime = "";
            }
            if (answerTime != null){
                answerTime.setText("作答时间:".concat(effetiveBeginTime).concat("-").concat(effetiveEndTime));
            }

            List<NewQuestionDetailBean> studyLists = mQuestionBean.getLstMemberLearnQuestionSubject();
            // A missing list is treated as empty, so the loop adds nothing.
            if (studyLists == null){
                studyLists = new ArrayList<>();
            }

            // hasSubmit equal to 1 reveals results; any nonzero value disables the options.
            int hasSubmit = mQuestionBean.getHasSubmit();
            mQuestionBean.getStatus();

            // Counted below: only the questions shown with options can be answered.
            mQuestionNum = 0;

            final Resources resources = getResources();

            for (int i = 0; i < studyLists.size(); i++) {
                // Inflating with a null parent ignores the item root's layout attributes, and
                // addView then applies default parameters.
                View optionLayout = mInflater.inflate(R.layout.item_study_option, null);
                opstionsLayout.addView(optionLayout);

                mTitle = (TextView) optionLayout.findViewById(R.id.tv_study_title);
                FrameLayout options = (FrameLayout) optionLayout.findViewById(R.id.fl_study_option);
                LinearLayout answer = (LinearLayout) optionLayout.findViewById(R.id.ll_study_answer);
                TextView trueAnswer = (TextView) optionLayout.findViewById(R.id.tv_study_true_answer);

                LinearLayout answerRight = (LinearLayout) optionLayout.findViewById(R.id.ll_study_answer_right);
                LinearLayout answerWrong = (LinearLayout) optionLayout.findViewById(R.id.ll_study_answer_wrong);

                NewQuestionDetailBean questionBean = studyLists.get(i);

                //获取用户回复的答案和题库中正确答案的myID
                String userAnswerID = questionBean.getUserAnswer();
                // Despite its name, questionID holds the correct option's ID from getTrueAnswer,
                // not the question's own ID (that is getID).
                final String questionID = questionBean.getTrueAnswer();


                //已经提交了就显示作答结果
                if (hasSubmit == 1){
                    answer.setVisibility(View.VISIBLE);

                    EventBus.getDefault().post(new TrainingStudyEvent(1001));

                    // After submission, each question is expected to carry a user answer; a null
                    // one would throw here.
                    if (userAnswerID.equals(questionID)){
                        //如果回答的正确选项的myID和正确选项的myID相等就弹出正确字体
                        answerRight.setVisibility(View.VISIBLE);
                    } else {
                        //否则就弹出错误提示字体
                        answerWrong.setVisibility(View.VISIBLE);
                    }
                }

                //获取题干
                String question = questionBean.getTitle();
                // Numbers from 1, so i = 0 gives "1. " followed by the title.
                mTitle.setText(new StringBuilder().append(i + 1).append(". ").append(question).toString());
                //根据题目类型显示不同的选项
                final int type = questionBean.getQuestionType();

                // Only type 1 gets options and is counted; other types show a title and an empty
                // option frame.
                if (type == 1){
                    mQuestionNum++;
                    //动态添加单选按钮
                    RadioGroup btnGroup = new RadioGroup(mActivity);

                    //获取屏幕像素密度，用于按钮适配
                    float density = RLIApplication.getMetrics().density;
                    FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    final int spacing = (int) resources.getDimension(R.dimen.padding_10);
                    groupParams.setMargins(spacing, 0, 0, 0);
                    btnGroup.setLayoutParams(groupParams);
                    btnGroup.setPadding(spacing, spacing, spacing, spacing);
                    btnGroup.setOrientation(LinearLayout.VERTICAL);
                    // The tag lets the shared listener key selectAnswer by this question's ID.
                    btnGroup.setTag(questionBean.getID());
                    btnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int id) {
                            // RadioGroup reports -1 when its selection is cleared, so only real
                            // checks are recorded.
                            if (id > 0){
                                String questionID = (String) radioGroup.getTag();
                                // id is the checked button's view id. The button's tag gives the
                                // option ID to store.
                                View singleOption = mActivity.findViewById(id);
                                String optionID = (String) singleOption.getTag();

                                //存入当前提交的用户答案
                                selectAnswer.put(questionID, optionID);
                            }
                        }
                    });

                    //添加按钮组到选项容器中
                    options.addView(btnGroup);

                    //根据选项排序显示选择框
                    List<NewQuestionOptionsBean> lstQuesOptions = questionBean.getLstQuestionOptions();
                    // Requires a non-null list of Comparable options. The sorted order fixes which
                    // letter each option gets.
                    Collections.sort(lstQuesOptions);

                    for (int j = 0; j < lstQuesOptions.size(); j++) {
                        final NewQuestionOptionsBean questionOption = lstQuesOptions.get(j);

                        RadioGroup.LayoutParams btnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        final int padding = (int) resources.getDimension(R.dimen.padding_5);
                        btnParams.setMargins(padding,padding,padding,padding);
                        RadioButton singleOption = new RadioButton(mActivity);
                        singleOption.setLayoutParams(btnParams);
                        // 65 is 'A' in ASCII, so j = 0 gives "A. " and j = 3 gives "D. ".
                        singleOption.setText(((char) (65 + j)) + ". " + questionOption.getOptionContent());
                        // getDimension already returns pixels. Setting the size in px units avoids
                        // scaling it a second time.
                        singleOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_14));
                        singleOption.setTextColor(Color.parseColor("#FF060641"));

                        //设置按钮状态
                        singleOption.setButtonDrawable(android.R.color.transparent);
                        Drawable icon = resources.getDrawable(R.drawable.study_radio_btn);
                        icon.setBounds(0,0,icon.getMinimumWidth(),icon.getMinimumHeight());
                        singleOption.setCompoundDrawables(icon, null, null, null);
                        // The padding between icon and text is 15 raw pixels, not scaled by
                        // density.
                        singleOption.setCompoundDrawablePadding(15);
                        singleOption.setBackgroundResource(R.drawable.study_option_background);

                        String optionID = questionOption.getID();
                        // The listener reads the option ID back from this tag.
                        singleOption.setTag(optionID);

                        //已经提交了就显示已选的答案和错误的答案
                        if (hasSubmit == 1){
                            if (userAnswerID.equals(optionID)){
                                singleOption.setChecked(true);
                                // A wrong choice swaps in the wrong-mark icon and mistake
                                // background; a correct choice keeps the normal checked look.
                                if (!questionID.equals(optionID)){
                                    Drawable icon1 = resources.getDrawable(R.mipmap.study_wrong);
                                    icon1.setBounds(0,0,icon1.getMinimumWidth(),icon1.getMinimumHeight());
                                    singleOption.setCompoundDrawables(icon1, null, null, null);
                                    singleOption.setBackgroundResource(R.drawable.study_mistake_background);
                                }
                            }
                            if (questionID.equals(optionID)){
                                // The letter comes from the list position after sorting, as the
                                // option labels do, whatever sortNum values the server sent.
                                trueAnswer.setText("正确答案： ".concat((char) (j + 65) + ""));
                            }
                        }

                        //动态切换选项按钮在不同分辨率下的位置
                        if (RLIApplication.getMetrics().widthPixels >= 720){
                            singleOption.setPadding((int) (RLIApplication.getMetrics().widthPixels * BUTTON_POSITION_BIGGESTWIDTH),
                                    (int) (10 * density), 0, (int) (10 * density));
                        } else {
                            singleOption.setPadding((int) (RLIApplication.getMetrics().widthPixels * BUTTON_POSITION),
                                    (int) (10 * density), 0, (int) (10 * density));
                        }
                        //已经提交过就取消填写功能
                        if (hasSubmit != 0){
                            singleOption.setEnabled(false);
                        }
                        //添加当前按钮到按钮组容器中
                        btnGroup.addView(singleOption);
                    }
                }
            }
        }
        // Reached after a failure toast or a full build, but not when the bean is null.
        progressDialog.dismiss();
    }

	@OnClick(R.id.tv_study_overview)
	void toOverView(){
		Intent intent = new Intent(mActivity, StudyOverviewActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.tv_study_ranking)
	void toRanking(){
		Intent intent = new Intent(mActivity, RankingListActivity.class);
		startActivity(intent);
	}

	/**
	 * EventBus's default thread mode delivers on the posting thread. Submission shows toasts, so
	 * the event should be posted from the main thread.
	 */
	@Subscribe
	public void onEvent(TrainingStudyEvent studyEvent){
		// Only code 1002 triggers a submit; the 1001 events this fragment posts are ignored here.
		if (studyEvent.getEventCode() == 1002){
			submitStudyAnswer();
		}
	}

    /**
     * 提交用户作答
     */
    private void submitStudyAnswer() {
        String path = RequestApi.HOST_PORT.concat("/Api/PartyMember/SubmitLearnAnswer");
        // Number of questions with a recorded choice.
        int length = selectAnswer.keySet().toArray().length;

        //判断提交时间
        if (mQuestionBean != null){
            if (mQuestionBean.getStatus() == 1){
                Toast.makeText(mActivity, "现在还没到习题开始时间，请在作答时间开始后进行作答", Toast.LENGTH_SHORT).show();
                return;
            } else if (mQuestionBean.getStatus() == 3){
                Toast.makeText(mActivity, "今天的作答时间已过", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The map holds one entry per answered question, so submission needs every single-choice
        // question to have a recorded choice.
        if (length < mQuestionNum) {
            Toast.makeText(mActivity, "习题还没有全部回答，请检查补充", Toast.LENGTH_SHORT).show();
        } else {
            // The body sent is {"appUserID": id, "answer": {questionID: optionID, ...}}.
            final JSONObject submitJSON = new JSONObject();

            JSONArray answer = new JSONArray();

            JSONObject member_learn = new JSONObject();
            JSONObject submitInfo = new JSONObject();
            JSONObject answerInfo = new JSONObject();

            final Object[] array = selectAnswer.keySet().toArray();

            for (Object key : array) {
                String value = selectAnswer.get(key);
                LogUtils.logi("key =" + key + "  value =" + value);
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put((String) key, value);
                    answerInfo.put((String) key, value);
                    answer.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                member_learn.put("appUserID", MyConfig.appUserID);
                submitInfo.put("answer", answer);

                submitJSON.put("appUserID", MyConfig.appUserID);
                submitJSON.put("answer", answerInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request runs on its own thread; results reach the UI only through infoHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    /*
                    提交作答
                     */
                    String sendPost = HttpUtils.sendPost(path, submitJSON.toString());

                    LogUtils.logi("submitJSON.toString() = " + submitJSON.toString());

                    // An empty reply from sendPost is treated as a connection failure.
                    if ("".equals(sendPost)) {
                        /**
                         * 提交失败
                         */
                        infoHandler.sendEmptyMessage(CONNECT_TIMEOUT);
                    } else {
                        /**
                         * 提交数据不为空
                         */
                        try {
                            // A non-empty reply must be JSON with a "Message" field. Otherwise the
                            // exception is only printed and no message or toast follows.
                            JSONObject jsonObject = new JSONObject(sendPost);
                            String message = jsonObject.getString("Message");
                            Bundle bundle = new Bundle();
                            bundle.putString(MESSAGE_TAG, message);
                            // Message.obtain takes a message from the global pool instead of
                            // allocating one.
                            Message msg = Message.obtain();
                            msg.what = SUBMIT_OK;
                            msg.setData(bundle);                    //设置信息
                            infoHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering to, and holding, this destroyed fragment.
		// The dialog is dismissed so it is not left attached to the activity's window.
		EventBus.getDefault().unregister(this);
		if (progressDialog != null) progressDialog.dismiss();
	}

    /**
     * handle messsage
     */
    private class QueInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SUBMIT_OK) {
                //获取bundle信息
                Bundle bundle = msg.getData();
                String message = bundle.getString(MESSAGE_TAG);

                /**
                 * 显示message
                 */
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

                //发送提交成功的消息
                EventBus.getDefault().post(new TrainingStudyEvent(1001));

                // setDataToView only appends question views, so the old ones must be removed
                // before reloading, or every question would appear twice. A screen already left
                // has no views to reload.
                if (getActivity() != null) {
                    // The reload rebuilds from the server, which now reports the answers as
                    // submitted.
                    opstionsLayout.removeAllViews();
                    getStudyData();
                }

                //发送提交成功的党员事件
                EventBus.getDefault().post(new PartyMemberEvent(1001));

            } else if (msg.what == CONNECT_TIMEOUT){
                //请求超时
                Toast.makeText(mActivity, R.string.toast_con_timeout, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
