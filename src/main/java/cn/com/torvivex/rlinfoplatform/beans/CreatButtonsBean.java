/*
 * Plain holder of three public fields with no accessors; fontSize is a float.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 网页通知标题栏创建的按钮
 */
public class CreatButtonsBean {
    public String name;
    public String image;
    public float fontSize;
}
