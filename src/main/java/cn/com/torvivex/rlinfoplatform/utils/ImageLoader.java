/*
 * Lazy singleton that only computes a power-of-two sample size from an image's dimensions; it
 * decodes no pixels.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.graphics.BitmapFactory;

/**
 * 图片压缩比例计算（与Universal-Image-Loader的ImageLoader无关）
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 计算采样比例(inSampleSize，2的幂)，使缩小后的像素数不超过maxPixels。
     * 例如 4000x3000 的图片、maxPixels 为 2000000 时返回 4
     */
    public int getScale(String path, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // Each side is divided separately with integer division, and the product is taken as a
        // long so that large images do not overflow. If the file cannot be decoded, both sides are
        // -1, their product is 1, and scale stays 1.
        while ((long) (options.outWidth / scale) * (options.outHeight / scale) > maxPixels) {
            scale *= 2;
        }
        return scale;
    }
}
