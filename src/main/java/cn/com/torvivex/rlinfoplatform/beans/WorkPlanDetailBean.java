/*
 * Holds one work plan or work record: content, place, planned time, creation time, remarks and an
 * ImageBean list, all accessed through plain getters and setters.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 工作计划/工作记录详情
 */
public class WorkPlanDetailBean {

    private String WorkContent;
    private String WorkPlace;
    /**
     * Both times stay as strings exactly as received; no parsing or time zone handling happens
     * here.
     */
    private String PlanWorkTime;
    private String CreateTime;
    private String Remarks;
    /**
     * Null until setLstImage runs; the getter hands back the same list instance, not a copy.
     */
    private List<ImageBean> lstImage;

    public String getWorkContent() {
        return WorkContent;
    }

    public void setWorkContent(String WorkContent) {
        this.WorkContent = WorkContent;
    }

    public String getWorkPlace() {
        return WorkPlace;
    }

    public void setWorkPlace(String WorkPlace) {
        this.WorkPlace = WorkPlace;
    }

    public String getPlanWorkTime() {
        return PlanWorkTime;
    }

    public void setPlanWorkTime(String PlanWorkTime) {
        this.PlanWorkTime = PlanWorkTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public List<ImageBean> getLstImage() {
        return lstImage;
    }

    public void setLstImage(List<ImageBean> lstImage) {
        this.lstImage = lstImage;
    }
}
