/*
 * Describes a questionnaire: title, description, validity window, two int flags and its list of
 * NewQuestionDetailBean questions. The accessors only copy references, so getQuestionSubjects
 * returns the same list object that was set, and changes made through either reference are shared.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 意见征集问卷
 */
public class QuestionInfoBean {

    private String Title;
    private String Description;
    /**
     * Begin and end times are kept as strings; nothing here parses or compares them.
     */
    private String EffectiveBeginTime;
    private String EffectiveEndTime;
    /**
     * Status and HasSubmit are int codes; both read 0 until set.
     */
    private int Status;
    private int HasSubmit;
    /**
     * Stays null until setQuestionSubjects is called, so callers should check it before iterating.
     */
    private List<NewQuestionDetailBean> QuestionSubjects;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getEffectiveBeginTime() {
        return EffectiveBeginTime;
    }

    public void setEffectiveBeginTime(String EffectiveBeginTime) {
        this.EffectiveBeginTime = EffectiveBeginTime;
    }

    public String getEffectiveEndTime() {
        return EffectiveEndTime;
    }

    public void setEffectiveEndTime(String EffectiveEndTime) {
        this.EffectiveEndTime = EffectiveEndTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getHasSubmit() {
        return HasSubmit;
    }

    public void setHasSubmit(int HasSubmit) {
        this.HasSubmit = HasSubmit;
    }

    public List<NewQuestionDetailBean> getQuestionSubjects() {
        return QuestionSubjects;
    }

    public void setQuestionSubjects(List<NewQuestionDetailBean> QuestionSubjects) {
        this.QuestionSubjects = QuestionSubjects;
    }
}
