/*
 * Shows the details of one interview fetched from the server and lets the user edit or delete its
 * problems and mark the interview finished. onCreate builds the delete-confirmation popup and
 * starts the first load through setDataToView. The load callback fills the text views, rebuilds
 * the image grid through initImgView and setImgToView, and rebuilds one row per problem. Edit
 * clicks hand the problem to the host EditFeedbackActivity and switch its fragment. A confirmed
 * delete calls delectQuestion, which reloads everything, and the finish button runs submit.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.EditFeedbackActivity;
import cn.com.torvivex.rlinfoplatform.activity.ImgListDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.InterviewResultActivity;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.ComplainantProblemBean;
import cn.com.torvivex.rlinfoplatform.beans.ImageBean;
import cn.com.torvivex.rlinfoplatform.beans.InterviewInfoBean;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CheckFeedbackFm extends Fragment implements View.OnClickListener {
    /**
     * 消息提示框
     */
    private Toast toast = null;

    /**
     * Host activity, cast in onCreate; it supplies the interview ID and receives the problem
     * chosen for editing, so attaching this fragment to any other activity makes the cast throw.
     */
    private EditFeedbackActivity editFeedbackActivity;
    private TextView date, complainant, reception, remark, submitBtn;
    private LinearLayout question, remarkLayout, mImgLayout;
    /**
     * Starts empty so the first setDataToView asks the host for the ID; once non-empty it is
     * reused on every reload.
     */
    private String interviewID = "";//查看反馈传过来的ID
    private LayoutInflater mInflater;
    /**
     * ID returned by the server in the detail response; the finish flow passes it to
     * InterviewResultActivity.
     */
    private String mInterviewID;
    /**
     * Number of problems in the last loaded response; submit refuses to finish while it is zero.
     */
    private int mProblemSize;
    /**
     * Image addresses from the last response, in order; entry i matches mImgViews entry i and the
     * index tag stored on that view.
     */
    ArrayList<String> mSelectImgList;
    private List<ImageView> mImgViews;
    private DisplayMetrics metrics;
    private LinearLayout mLayout;
    /**
     * One popup view shared by every problem row; its confirm button listener is replaced on each
     * delete click.
     */
    private View popView;
    private PopupWindow mPopupWindow;
    /**
     * Popup width as a share of the screen width, e.g. a 1080-pixel-wide screen gives a 918-pixel
     * popup.
     */
    private final double POPUP_WIDTH_SCALE = 0.85;
    /**
     * Remaining slots out of nine, set in onClick when a view past the loaded images is tapped.
     */
    private int selectImgCount;
    private int selectImgPosition = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editFeedbackActivity = (EditFeedbackActivity) getActivity();

        mSelectImgList = new ArrayList<>();
        mImgViews = new ArrayList<>();
        metrics = RLIApplication.getMetrics();

        // Inflated without a parent because it becomes the popup's content rather than part of the
        // fragment layout.
        popView = LayoutInflater.from(getContext()).inflate(R.layout.delete_question_affirm, null);

        mPopupWindow = new PopupWindow(popView, (int) (RLIApplication.getMetrics().widthPixels * POPUP_WIDTH_SCALE), WindowManager.LayoutParams.WRAP_CONTENT);

        // An empty background drawable together with the two flags below lets a touch outside the
        // popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // Cancel only closes the popup; the confirm button is wired per problem when a delete is
        // tapped.
        popView.findViewById(R.id.btn_delete_ques_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The request starts before the view exists; its callback writes to views that
        // onCreateView binds.
        setDataToView();
    }

    /**
     * Reloads the same interview from the server and rebuilds every row and image.
     */
    public void refreshData() {
        setDataToView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_check_feedback, container, false);
        // Kept as the anchor the delete popup is shown over.
        mLayout = (LinearLayout) rootView.findViewById(R.id.ll_checkfeedback_layout);
        initViews(rootView);

        return rootView;
    }

    /**
     * Resolves the interview ID, then fetches its details and rebuilds the screen in the callback.
     * With no cached ID and no host it returns without a request; a null ID from the host becomes
     * an empty string, so the request still goes out with an empty interviewID parameter.
     */
    private void setDataToView() {
        if ("".equals(interviewID)) {
            if (editFeedbackActivity == null) {
                return;
            }
            interviewID = editFeedbackActivity.getInterviewID();
        }
        if (interviewID == null) {
            interviewID = "";
        }
        // For example, ID abc gives the query string ?interviewID=abc appended to the detail
        // endpoint.
        String params = String.format("?interviewID=%s", interviewID);
        String path = RequestApi.HOST_PORT.concat("/API/MemberContract/GetInterviewInfoDetail").concat(params);
        LogUtils.logi("path =" + path);

        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                InterviewInfoBean interviewInfoBean = JSON.parseObject(response, InterviewInfoBean.class);
                mInterviewID = interviewInfoBean.getID();

                // IsFinish of 1 marks a finished interview and hides the finish button; any other
                // value shows it.
                if (interviewInfoBean.getIsFinish() == 1) {
                    submitBtn.setVisibility(View.GONE);
                } else {
                    submitBtn.setVisibility(View.VISIBLE);
                }

                // Passes the server's ID back to the host so later edits and the finish call use
                // it.
                editFeedbackActivity.setinterviewID(mInterviewID);
                date.setText(interviewInfoBean.getInterviewTime());
                complainant.setText(interviewInfoBean.getComplainantPeople());
                reception.setText(interviewInfoBean.getReceptionPeople());

                String remarks = interviewInfoBean.getRemarks();
                // Only an exact empty string shows the placeholder text; any other value, even
                // whitespace, is shown as it is.
                if ("".equals(remarks)) {
                    remark.setText("暂无");
                } else {
                    remark.setText(remarks);
                }

                //服务时反馈
                List<ImageBean> lstImage = interviewInfoBean.getImagesList();
                remarkLayout.removeAllViews();
                // the image views are rebuilt from scratch on every refresh
                mSelectImgList.clear();
                // Clearing the layout and both lists together keeps image index i, view i and tag
                // i aligned after a reload.
                mImgViews.clear();
                // With no images no view is built, so the image area stays empty.
                if (lstImage != null && !lstImage.isEmpty()) {
                    for (ImageBean imgBean : lstImage) {
                        mSelectImgList.add(imgBean.getImage());
                    }
                    initImgView(mSelectImgList.size());
                    setImgToView();
                }

                //提出问题
                List<ComplainantProblemBean> complainantProblemList = interviewInfoBean.getComplainantProblemList();
                if (complainantProblemList == null) {
                    complainantProblemList = new ArrayList<ComplainantProblemBean>();
                }
                // Counted after the null check, so a missing list counts as zero and blocks
                // submit.
                mProblemSize = complainantProblemList.size();
                if (complainantProblemList != null) {
                    question.removeAllViews();

                    for (ComplainantProblemBean problem : complainantProblemList) {
                        // Each problem adds its row followed by a blank TextView 20dp tall as a
                        // spacer, so the layout holds two children per problem.
                        View problemLayout = mInflater.inflate(R.layout.item_problem, null);
                        TextView view = new TextView(getContext());
                        view.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (RLIApplication.getMetrics().density * 20)
                        ));

                        question.addView(problemLayout);
                        question.addView(view);

                        TextView reception = (TextView) problemLayout.findViewById(R.id.tv_problem_reception);
                        // Held as finals so the click listeners below keep this row's own values.
                        final String problem1 = problem.getProblem();
                        final String reply1 = problem.getReply();
                        final String problemID = problem.getID();
                        reception.setText(problem1);

                        TextView reply = (TextView)problemLayout.findViewById(R.id.tv_problem_reply);
                        reply.setText(reply1);

                        problemLayout.findViewById(R.id.ll_problem_edit).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Edit hands this row's text and ID to the host, then switches the
                                // host to its fragment at index 1.
                                editFeedbackActivity.setinterviewID(interviewID);
                                editFeedbackActivity.setProblem(problem1, reply1);
                                editFeedbackActivity.setProblemID(problemID);
                                editFeedbackActivity.setProblemAndReply();
                                editFeedbackActivity.switchFargment(1);
                            }
                        });

                        problemLayout.findViewById(R.id.ll_problem_delete).setOnClickListener(new NoDoubleClickListener() {

                            @Override
                            public void onNoDoubleClick(View v) {
                                // bind the confirm button to the problem whose delete was clicked
                                popView.findViewById(R.id.btn_delete_ques_ok).setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        mPopupWindow.dismiss();
                                        delectQuestion(problemID);
                                    }
                                });
                                // Shown centred over the root layout.
                                mPopupWindow.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds count square views of 70dp with a 10dp left margin, starting a new horizontal row
     * every third view; e.g. count 7 gives rows of 3, 3 and 1. All but the first view start
     * hidden, and each stores its index as a tag for onClick. Rows go straight into remarkLayout,
     * so the caller clears it first.
     */
    private void initImgView(int count) {
        LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(
                (int) (70 * metrics.density),
                (int) (70 * metrics.density));
        imgViewParams.setMargins((int) (10 * metrics.density), 0, 0, 0);

        for (int i = 0; i < count; i++) {
            // three images per row
            if (i % 3 == 0) {
                // Index 0 always starts a row, so mImgLayout is set before the first view is added
                // to it.
                mImgLayout = new LinearLayout(getActivity());
                mImgLayout.setPadding(0, (int) (5 * metrics.density), 0, (int) (5 * metrics.density));
                remarkLayout.addView(mImgLayout);
            }

            ImageView img = new ImageView(getActivity());
            img.setLayoutParams(imgViewParams);
            if (i != 0) {
                img.setVisibility(View.GONE);
            }

            img.setTag(R.id.tag_img_pos, i);
            img.setOnClickListener(this);
            mImgViews.add(img);
            mImgLayout.addView(img);
        }
    }

    /**
     * Hides every view, then loads each image into the view with the same index through Glide and
     * shows it. The loop stops after index 8, so at most nine images appear; e.g. twelve images
     * show views 0 to 8 and leave 9 to 11 hidden. An empty list shows view 0 only.
     */
    public void setImgToView() {
        for (ImageView imgView : mImgViews) {
            imgView.setVisibility(View.GONE);
        }

        ImageView imageView;
        final int size = mSelectImgList.size();
        int i = 0;
        for (; i < size; i++) {
            imageView = mImgViews.get(i);
            Glide.with(getActivity()).load(mSelectImgList.get(i)).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            if (i == 8) {
                LogUtils.logi("i =" + i + "mImgViews =" + mImgViews.size() );
                break;
            }
        }
        if (size == 0) {
            imageView = mImgViews.get(0);
            imageView.setVisibility(View.VISIBLE);
            return;
        }
    }


    /**
     * Sends the delete request for one problem by its ID; on a response it clears the problem rows
     * and reloads the whole interview without reading the response body.
     */
    private void delectQuestion(String problemID) {
        String path = RequestApi.HOST_PORT.concat("/API/MemberInterview/InterviewProblemDel").concat("?problemID=" + problemID);
        LogUtils.logi("删除问题path =" + path);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                question.removeAllViews();
                setDataToView();
            }
        });
    }

    private void initViews(View rootView) {
        date = (TextView) rootView.findViewById(R.id.tv_checkfeedback_date);
        complainant = (TextView) rootView.findViewById(R.id.tv_checkfeedback_complainant);
        // This field is the screen-level reception text; the problem loop in setDataToView
        // declares a local with the same name for each row.
        reception = (TextView) rootView.findViewById(R.id.tv_checkfeedback_reception);
        remark = (TextView) rootView.findViewById(R.id.tv_checkfeedback_remark);

        remarkLayout= (LinearLayout) rootView.findViewById(R.id.ll_basefeedback_remarksLayout);

        question = (LinearLayout) rootView.findViewById(R.id.ll_checkfeedback_question);

        submitBtn = (TextView) rootView.findViewById(R.id.tv_checkfeedback_finish);
        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    /**
     * Refuses to finish while the last loaded interview has no problems and shows a hint instead.
     * Otherwise it asks the host for the interview ID again and calls the finish endpoint; when
     * IsSuccess is true it shows the server's Message, hides the button, closes the host and opens
     * InterviewResultActivity with mInterviewID.
     */
    private void submit() {
        if (mProblemSize == 0) {
            Toast.makeText(getContext(), "完成走访需要填写反馈的问题，请点击添加问题按钮增加走访反馈的问题", Toast.LENGTH_SHORT).show();
        } else {
            String interviewID = ((EditFeedbackActivity)getActivity()).getInterviewID();
            String path = RequestApi.HOST_PORT.concat("/API/MemberInterview/InterviewFinish").concat("?interviewID=" + interviewID);
            LogUtils.logi("path =" + path);
            OkHttpUtils.get().url(path).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The null check covers a fragment that has been detached before the request
                    // failed.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "完成走访失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.logi("s =" + response);
                    JSONObject result = JSON.parseObject(response);
                    Boolean isSuccess = result.getBoolean("IsSuccess");

                    //完成走访
                    if (isSuccess) {
                        Toast.makeText(getContext(), result.getString("Message"), Toast.LENGTH_SHORT).show();
                        submitBtn.setVisibility(View.GONE);

                        Intent intent = new Intent(getContext(), InterviewResultActivity.class);
                        intent.putExtra("InterviewID", mInterviewID);
                        // The host is finished before the result screen starts, so going back from
                        // the result does not return here.
                        editFeedbackActivity.finish();
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Reads the index tag set in initImgView. An index inside the image list opens
     * ImgListDetailActivity on the full list at that position with imgType 0; e.g. index 2 with
     * three images opens the third. An index past the list records how many of nine slots are left
     * instead.
     */
    @Override
    public void onClick(View v) {
        selectImgPosition = (int) v.getTag(R.id.tag_img_pos);
        if (mSelectImgList.size() >= selectImgPosition + 1) {
            Intent intent = new Intent(getActivity(), ImgListDetailActivity.class);
            intent.putExtra("imgPaths", mSelectImgList);
            intent.putExtra("imgType", 0);
            intent.putExtra("imgPosition", selectImgPosition);
            startActivity(intent);
        } else {
            selectImgCount = 9 - mSelectImgList.size();
        }
    }
}
