/*
 * Pairs a category Code with its Title for the legal service tabs; both are Strings with plain
 * accessors.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 法律服务页的分类标签
 */
public class InfoTypeBean {

    private String Code;
    private String Title;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
