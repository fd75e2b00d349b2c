/*
 * Holds the result of a version check: whether it succeeded, whether updating is mandatory, and
 * the download address.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 版本更新检查结果
 */
public class UpDataBean {

    private boolean IsSuccess;
    /**
     * Both flags default to false when unset, so an unset value reads as no forced update.
     */
    private boolean IsMustUpdate;
    private String DownLoadUrl;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public boolean isMustUpdate() {
        return IsMustUpdate;
    }

    public void setIsMustUpdate(boolean IsMustUpdate) {
        this.IsMustUpdate = IsMustUpdate;
    }

    public String getDownLoadUrl() {
        return DownLoadUrl;
    }

    public void setDownLoadUrl(String DownLoadUrl) {
        this.DownLoadUrl = DownLoadUrl;
    }
}
