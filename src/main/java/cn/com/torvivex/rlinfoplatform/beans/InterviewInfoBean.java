/*
 * Carries the detail of one visit: ID, time, ComplainantPeople and ReceptionPeople as text,
 * remarks, an int IsFinish, a list of images and a list of raised problems with replies. Values
 * pass through the accessors unchanged.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 走访详情
 */
public class InterviewInfoBean {

    private String ID;
    /**
     * InterviewTime is a String; nothing here parses or formats it.
     */
    private String InterviewTime;
    private String ComplainantPeople;
    private String ReceptionPeople;
    private String Remarks;
    /**
     * IsFinish is an int flag, 0 when unset, and nothing ties it to whether the problems have
     * replies.
     */
    private int IsFinish;
    /**
     * Both lists stay null until set; each ComplainantProblemBean in the second carries its own
     * Reply, which may itself be null.
     */
    private List<ImageBean> ImagesList;
    private List<ComplainantProblemBean> ComplainantProblemList;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getInterviewTime() {
        return InterviewTime;
    }

    public void setInterviewTime(String InterviewTime) {
        this.InterviewTime = InterviewTime;
    }

    public String getComplainantPeople() {
        return ComplainantPeople;
    }

    public void setComplainantPeople(String ComplainantPeople) {
        this.ComplainantPeople = ComplainantPeople;
    }

    public String getReceptionPeople() {
        return ReceptionPeople;
    }

    public void setReceptionPeople(String ReceptionPeople) {
        this.ReceptionPeople = ReceptionPeople;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public int getIsFinish() {
        return IsFinish;
    }

    public void setIsFinish(int IsFinish) {
        this.IsFinish = IsFinish;
    }

    public List<ImageBean> getImagesList() {
        return ImagesList;
    }

    public void setImagesList(List<ImageBean> ImagesList) {
        this.ImagesList = ImagesList;
    }

    public List<ComplainantProblemBean> getComplainantProblemList() {
        return ComplainantProblemList;
    }

    public void setComplainantProblemList(List<ComplainantProblemBean> ComplainantProblemList) {
        this.ComplainantProblemList = ComplainantProblemList;
    }
}
