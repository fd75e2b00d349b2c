/*
 * Holds one page of public information: a success flag, a total count and the entries on this
 * page.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 信息公开分页结果
 */
public class InfoPublicListBean {

    private boolean IsSuccess;
    /**
     * TotalCount is separate from InfoPublics.size(); with TotalCount 30 and 10 entries here, 20
     * lie outside this page.
     */
    private int TotalCount;
    private List<InfoPublicBean> InfoPublics;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<InfoPublicBean> getInfoPublics() {
        return InfoPublics;
    }

    public void setInfoPublics(List<InfoPublicBean> InfoPublics) {
        this.InfoPublics = InfoPublics;
    }
}
