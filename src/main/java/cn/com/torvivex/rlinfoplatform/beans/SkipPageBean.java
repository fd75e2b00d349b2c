package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 网页请求打开的页面
 */
public class SkipPageBean {
    public String code;
    public String url;
    public String title;
    public String alwaysReload;
    public String showProgress;
    public int checkType;
}
