/*
 * Plain holder of one video list item; its public fields are read and written directly.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 视频列表项
 */
public class PolyvDataBean {
    public String vid;
    public String title;
    public String ptime;
    public String first_image;
}
