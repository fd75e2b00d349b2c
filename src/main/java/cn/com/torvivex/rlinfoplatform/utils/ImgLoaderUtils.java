/*
 * Wraps Glide image loading into ImageViews. The string-URL methods prefix RequestApi.HOST_PORT to
 * a value they treat as relative to the server; which values count as relative differs slightly
 * per method. Other overloads pass resource ids or arbitrary models straight to Glide. Each method
 * does nothing when the context is null, and exceptions thrown while starting a load are printed
 * and swallowed.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.common.GlideRoundTransform;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 加载图片的工具类
 */

public class ImgLoaderUtils {

    public static void loadImg(Context context, String url, ImageView imageView) {
        if (url != null && !url.startsWith("/storage/") && !url.contains("http://") && !url.contains("https://")) {
            url = RequestApi.HOST_PORT.concat(url);
        }
        if (context != null) {
            try {
                Glide.with(context).load(url).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //带请求参数的图片加载
    public static void loadImgWithRequestOptions(Context context, String url, ImageView imageView, RequestOptions requestOptions) {
        // Unlike loadImg, url is not null-checked here, so a null url throws NullPointerException
        // outside the try block.
        if (!url.startsWith("/storage/") && !url.contains("http://") && !url.contains("https://")) {
            url = RequestApi.HOST_PORT.concat(url);
        }
        if (context != null) {
            try {
                Glide.with(context).load(url).apply(requestOptions).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadImgDetails(final Context context, String url, final ImageView imageView) {
        if (!url.startsWith("/storage/") && !url.contains("http://") && !url.contains("https://")) {
            url = RequestApi.HOST_PORT.concat(url);
        }
        if (context != null) {
            final String finalUrl = url;
            try {
                // Loads once into a SimpleTarget only to read the drawable's intrinsic size, then
                // decides how to display it.
                Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        float width = resource.getIntrinsicWidth();
                        float height = resource.getIntrinsicHeight();
                        LogUtils.logi("width =" + width);
                        LogUtils.logi("height =" + height);
                        // An image more than five times taller than it is wide, e.g. 200 by 1200
                        // with a ratio of 6, is shown unscaled and centred. Otherwise the URL is
                        // loaded a second time straight into the view with its current scaling.
                        // The ratio uses float division, so a zero width gives Infinity or NaN
                        // rather than an exception. Only the tall branch changes the scale type;
                        // the other leaves the view's scale type as it was.
                        if (height / width > 5) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setImageDrawable(resource);
                        } else {
                            Glide.with(context).load(finalUrl).into(imageView);
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.logi("e =" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes url to Glide without the server prefix, for paths or URIs that are already usable as
     * they are.
     */
    public static void loadLocalImg(Context context, String url, ImageView imageView) {
        if (context != null) {
            try {
                Glide.with(context).load(url).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadImg(Context context, int res, ImageView imageView) {
        if (context != null) {
            try {
                Glide.with(context).load(res).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts any model Glide can load. A call with a String or int argument resolves to the more
     * specific overloads above instead.
     */
    public static void loadImg(Context context, Object model, ImageView imageView) {
        if (context != null) {
            try {
                Glide.with(context).load(model).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void loadImgWithCorners(Context context, String url, int roundingRadius, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = RequestApi.HOST_PORT.concat(url);
        }
        if (context != null) {
            try {
                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context, roundingRadius)))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadImgWithCorners(Context context, int res, int roundingRadius, ImageView imageView) {
        if (context != null) {
            try {
                Glide.with(context)
                        .load(res)
                        .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context, roundingRadius)))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
