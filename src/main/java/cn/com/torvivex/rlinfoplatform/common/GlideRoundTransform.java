/*
 * Glide bitmap transformation that center-crops to the target size and then rounds the corners.
 * Equality, hash and disk cache key all depend only on the pixel radius, so transforms with equal
 * radii share cached results.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆角变换：先居中裁剪，再按 dp 半径切圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "cn.com.torvivex.rlinfoplatform.common.GlideRoundTransform";
    private final int mRadius;

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels and rounds: density 1.5 with dp 5 gives 7.5 + 0.5 = 8.
        mRadius = (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the key, so a cached 8 px result is not reused for a 12 px
        // request.
        messageDigest.update((ID + mRadius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }
}
