/*
 * Plain holder for one guide list row; all of its public String fields are read and written
 * directly.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 办事指南列表的一行
 */
public class WorkGuideTypeListBean {
    public String ID;
    public String title;
    public String URL;
    public String type;
    public String TypeCode;
    public String BespeakUrl;
}
