/*
 * Holds one answer option: ID, text and an int SortNum.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 题目的选项，按SortNum排序
 */
public class NewQuestionOptionsBean implements Comparable<NewQuestionOptionsBean> {

    private String ID;
    private String OptionContent;
    private int SortNum;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOptionContent() {
        return OptionContent;
    }

    public void setOptionContent(String OptionContent) {
        this.OptionContent = OptionContent;
    }

    public int getSortNum() {
        return SortNum;
    }

    public void setSortNum(int SortNum) {
        this.SortNum = SortNum;
    }

    @Override
    public int compareTo(NewQuestionOptionsBean o) {
        // Returns the difference of the SortNum values, so only its sign counts: options with 1
        // and 3 give -2, which puts the 1 first in ascending order, and equal numbers give 0.
        return SortNum - o.SortNum;
    }
}
