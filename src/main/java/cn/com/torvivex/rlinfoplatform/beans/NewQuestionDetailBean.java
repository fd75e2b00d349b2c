/*
 * Holds one question: ID, title, an int type, the correct and user answers as Strings, and its
 * list of options.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 一道题目
 */
public class NewQuestionDetailBean {

    private String ID;
    private String Title;
    private int QuestionType;
    /**
     * TrueAnswer and UserAnswer are plain Strings; nothing here compares them or checks the format
     * either uses.
     */
    private String TrueAnswer;
    private String UserAnswer;
    /**
     * The getter returns the stored list itself, so sorting it, for example with Collections.sort
     * using the SortNum order of NewQuestionOptionsBean, reorders this question's options in
     * place.
     */
    private List<NewQuestionOptionsBean> lstQuestionOptions;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int QuestionType) {
        this.QuestionType = QuestionType;
    }

    public String getTrueAnswer() {
        return TrueAnswer;
    }

    public void setTrueAnswer(String TrueAnswer) {
        this.TrueAnswer = TrueAnswer;
    }

    public String getUserAnswer() {
        return UserAnswer;
    }

    public void setUserAnswer(String UserAnswer) {
        this.UserAnswer = UserAnswer;
    }

    public List<NewQuestionOptionsBean> getLstQuestionOptions() {
        return lstQuestionOptions;
    }

    public void setLstQuestionOptions(List<NewQuestionOptionsBean> lstQuestionOptions) {
        this.lstQuestionOptions = lstQuestionOptions;
    }
}
