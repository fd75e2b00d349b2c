/*
 * Shows a questionnaire one question per row and keeps the user's choices in mAnswer, keyed by
 * question ID. setData loads the questions, decides whether the controls are editable, and seeds
 * mAnswer from answers already saved on each question. getView builds fresh controls each time
 * from mAnswer, and each control's listener writes back into the same map. getAnswer hands out
 * that live map, so it always reflects the latest choices.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.NewQuestionDetailBean;
import cn.com.torvivex.rlinfoplatform.beans.NewQuestionOptionsBean;
import cn.com.torvivex.rlinfoplatform.beans.QuestionInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷题目列表：QuestionType 为2的题目可多选，其余单选。答案按题目ID保存选项ID（多选以逗号分隔）；
 * 已提交或不在进行中（status != 2）时显示已选答案且不能修改
 */
public class QuestionInfoAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is 0 before setData.
     */
    private List<NewQuestionDetailBean> mSubjects = new ArrayList<>();
    /**
     * Question ID to answer. A multi-choice answer is its option IDs joined by commas, such as
     * "a,b".
     */
    private Map<String, String> mAnswer = new HashMap<>();
    /**
     * True only when status is 2 and hasSubmit is 0; otherwise every control is disabled.
     */
    private boolean isEnable;

    public void setData(QuestionInfoBean bean, int status, int hasSubmit) {
        // A questionnaire with a null question list shows no rows.
        mSubjects = bean.getQuestionSubjects() == null ? new ArrayList<NewQuestionDetailBean>() : bean.getQuestionSubjects();
        isEnable = status == 2 && hasSubmit == 0;
        // Cleared so choices from an earlier questionnaire do not carry over.
        mAnswer.clear();
        for (NewQuestionDetailBean subject : mSubjects) {
            // Questions with a null or empty saved answer get no entry.
            if (!TextUtils.isEmpty(subject.getUserAnswer())) {
                mAnswer.put(subject.getID(), subject.getUserAnswer());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the map itself, not a copy, so later taps change what the caller holds.
     */
    public Map<String, String> getAnswer() {
        return mAnswer;
    }

    @Override
    public int getCount() {
        return mSubjects.size();
    }

    @Override
    public NewQuestionDetailBean getItem(int position) {
        return mSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每次重新生成选项，选中状态只保存在mAnswer中
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_option, parent, false);
        final NewQuestionDetailBean subject = mSubjects.get(position);
        ((TextView) view.findViewById(R.id.tv_study_title)).setText((position + 1) + "、" + subject.getTitle());
        FrameLayout optionLayout = (FrameLayout) view.findViewById(R.id.fl_study_option);
        // The options are copied before sorting so the question's own list keeps its order; the
        // sort uses the natural order of NewQuestionOptionsBean.
        List<NewQuestionOptionsBean> options = subject.getLstQuestionOptions() == null
                ? new ArrayList<NewQuestionOptionsBean>() : new ArrayList<>(subject.getLstQuestionOptions());
        Collections.sort(options);
        String answer = mAnswer.get(subject.getID());
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList because the
        // checkbox listener adds to and removes from it. Example: "a,b" becomes [a, b].
        final List<String> selected = new ArrayList<>(answer == null ? new ArrayList<String>() : Arrays.asList(answer.split(",")));
        // QuestionType 2 gets checkboxes in a vertical layout; any other type gets a RadioGroup.
        if (subject.getQuestionType() == 2) {
            LinearLayout group = new LinearLayout(parent.getContext());
            group.setOrientation(LinearLayout.VERTICAL);
            for (final NewQuestionOptionsBean option : options) {
                CheckBox checkBox = new CheckBox(parent.getContext());
                checkBox.setText(option.getOptionContent());
                // The checked state is set before the listener is attached, so restoring it does
                // not write to mAnswer.
                checkBox.setChecked(selected.contains(option.getID()));
                checkBox.setEnabled(isEnable);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Removing first keeps IDs from repeating, and IDs keep the order they
                        // were checked. From [a], checking b gives "a,b"; unchecking a gives "b";
                        // unchecking b removes the entry.
                        selected.remove(option.getID());
                        if (isChecked) {
                            selected.add(option.getID());
                        }
                        if (selected.isEmpty()) {
                            mAnswer.remove(subject.getID());
                        } else {
                            mAnswer.put(subject.getID(), TextUtils.join(",", selected));
                        }
                    }
                });
                group.addView(checkBox);
            }
            optionLayout.addView(group);
        } else {
            RadioGroup group = new RadioGroup(parent.getContext());
            for (final NewQuestionOptionsBean option : options) {
                RadioButton radioButton = new RadioButton(parent.getContext());
                radioButton.setText(option.getOptionContent());
                radioButton.setEnabled(isEnable);
                // The button is in the group before it is checked, so the RadioGroup records it as
                // the selected child.
                group.addView(radioButton);
                radioButton.setChecked(selected.contains(option.getID()));
                // Only the checked event writes, replacing the single answer; the uncheck of the
                // previous button is ignored, so a radio answer is never removed.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mAnswer.put(subject.getID(), option.getID());
                        }
                    }
                });
            }
            optionLayout.addView(group);
        }
        return view;
    }
}
