/*
 * Wraps a single Image String, which stays null until setImage is called.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 详情中的一张图片地址
 */
public class ImageBean {

    private String Image;

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }
}
