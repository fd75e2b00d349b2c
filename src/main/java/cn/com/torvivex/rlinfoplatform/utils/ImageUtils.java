/*
 * Wraps the multi-image selector and prepares images for upload or display. selectImg starts the
 * picker; its result Intent returns to the activity, and obtainResult extracts the chosen paths
 * from it. getImgString gets a sample size from ImageLoader.getScale and passes it to
 * getImgBinaryString, which decodes, re-encodes as JPEG and Base64-encodes. setHeadImage chooses
 * between the given avatar and the default avatars and loads the result through ImgLoaderUtils.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 图片工具类：选择图片、读取选择结果、图片转Base64字符串、加载头像
 */
public class ImageUtils {

    /**
     * 打开图片选择器，count为最多可选张数，结果在onActivityResult中用obtainResult读取
     */
    public static void selectImg(Activity activity, int count, int requestCode) {
        MultiImageSelector.create().count(count).start(activity, requestCode);
    }

    /**
     * 读取图片选择器返回的图片路径
     */
    public static List<String> obtainResult(Intent data) {
        ArrayList<String> result = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        // A missing extra gives an empty list instead of null.
        return result == null ? new ArrayList<String>() : result;
    }

    /**
     * 按采样比例缩小图片后压缩成JPEG，返回Base64字符串
     */
    public static String getImgBinaryString(String path, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder applies this subsampling while decoding; values from getScale are already
        // powers of two.
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null bitmap means the file could not be decoded, and the method returns "" instead of
        // throwing.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps compression loss low, so the size reduction comes from the sampling
        // alone.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // The bitmap is released as soon as its bytes are in the stream.
        bitmap.recycle();
        // NO_WRAP leaves out line breaks, so the string can be embedded in JSON as a single line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按2000000像素的上限压缩后的图片Base64字符串
     */
    public static String getImgString(String path) {
        // For example, a 3000x2000 image (6,000,000 pixels) gets scale 2, which decodes to
        // 1500x1000.
        int scale = ImageLoader.getInstance().getScale(path, 2 * 1000 * 1000);
        return getImgBinaryString(path, scale);
    }

    /**
     * 有头像地址时加载头像，否则按性别加载默认头像（1为女）
     */
    public static void setHeadImage(Context context, String headImage, int sex, ImageView imageView) {
        // isEmpty covers both null and "".
        if (!TextUtils.isEmpty(headImage)) {
            ImgLoaderUtils.loadImg(context, headImage, imageView);
        } else if (sex == 1) {
            ImgLoaderUtils.loadImg(context, ProjectDifferenceManager.getHeadiconWoman(), imageView);
        } else {
            ImgLoaderUtils.loadImg(context, ProjectDifferenceManager.getHeadiconMan(), imageView);
        }
    }
}
