/*
 * ViewPager adapter that builds a new center-cropped ImageView for each image path and uses that
 * view as the page's key object.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import java.util.List;

/**
 * 商品/互助详情的图片轮播，空地址显示默认图片
 */
public class GoodsImgsAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImgPaths;

    public GoodsImgsAdapter(Context context, List<String> imgPaths) {
        mContext = context;
        mImgPaths = imgPaths;
    }

    @Override
    public int getCount() {
        return mImgPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = mImgPaths.get(position);
        // A null or empty path shows the bundled default image and makes no load request.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.mipmap.default_page_img);
        } else {
            ImgLoaderUtils.loadImg(mContext, path, imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; views are not reused.
        container.removeView((View) object);
    }
}
