/*
 * Holds one carousel slide as an image path, an integer Type and a Url, each read and written
 * through plain getters and setters that store values unchanged and perform no checks.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 首页轮播图片
 */
public class CarouselImageBean {

    private String ImagePath;
    private int Type;
    private String Url;

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
