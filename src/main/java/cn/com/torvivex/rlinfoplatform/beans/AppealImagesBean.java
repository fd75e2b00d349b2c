/*
 * Wraps one image's Base64 text, fixed at construction since there is no setter.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 上传的一张图片（Base64）
 */
public class AppealImagesBean {

    private String ImageBase64;

    public AppealImagesBean(String imageBase64) {
        ImageBase64 = imageBase64;
    }

    public String getImageBase64() {
        return ImageBase64;
    }
}
