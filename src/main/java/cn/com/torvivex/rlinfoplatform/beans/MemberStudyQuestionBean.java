/*
 * Holds a daily study quiz: a success flag, an effective time window, submission and status codes,
 * and the list of questions.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 党员每日学习题目
 */
public class MemberStudyQuestionBean {

    private boolean IsSuccess;
    /**
     * EffectiveBeginTime and EffectiveEndTime are Strings; any check that the current time falls
     * between them has to parse both outside this class.
     */
    private String EffectiveBeginTime;
    private String EffectiveEndTime;
    /**
     * HasSubmit and Status are ints reading 0 when unset; setting one never changes the other.
     */
    private int HasSubmit;
    private int Status;
    /**
     * The question list is null until set; each question carries its own options and answers.
     */
    private List<NewQuestionDetailBean> lstMemberLearnQuestionSubject;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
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

    public int getHasSubmit() {
        return HasSubmit;
    }

    public void setHasSubmit(int HasSubmit) {
        this.HasSubmit = HasSubmit;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public List<NewQuestionDetailBean> getLstMemberLearnQuestionSubject() {
        return lstMemberLearnQuestionSubject;
    }

    public void setLstMemberLearnQuestionSubject(List<NewQuestionDetailBean> lstMemberLearnQuestionSubject) {
        this.lstMemberLearnQuestionSubject = lstMemberLearnQuestionSubject;
    }
}
