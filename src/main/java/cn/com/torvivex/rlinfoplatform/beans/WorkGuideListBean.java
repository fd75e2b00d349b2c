/*
 * Holds an int TotalCount, which reads 0 if unset, alongside a list of WorkMatterGuideInfoBean.
 * The two are set separately, and nothing here keeps them consistent.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 办事指南分页结果
 */
public class WorkGuideListBean {

    private int TotalCount;
    private List<WorkMatterGuideInfoBean> lstMatterType;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<WorkMatterGuideInfoBean> getLstMatterType() {
        return lstMatterType;
    }

    public void setLstMatterType(List<WorkMatterGuideInfoBean> lstMatterType) {
        this.lstMatterType = lstMatterType;
    }
}
