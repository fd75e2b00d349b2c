/*
 * Feeds a ViewPager with zoomable PhotoView pages, one per image path in mImages, each loaded
 * through ImgLoaderUtils. A long press reports the page position, and a tap reports a plain click,
 * to the optional PhotoViewLongClick listener. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged destroys and rebuilds the pages from the current list. That is how setData
 * and removeData take effect at once.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImgPagerAdapter extends PagerAdapter {
    /**
     * Starts as an empty list, so getCount works before setData is called.
     */
    private List<String> mImages = new ArrayList<>();// 存放显示图片的地址集合
    private Context mContext;// 上下文对象
    private PhotoViewLongClick photoViewLongClick;

    public void setPhotoViewListener(PhotoViewLongClick listener) {
        this.photoViewLongClick = listener;
    }

    public ImgPagerAdapter(Context context) {
        super();
        this.mContext = context;
    }


    /**
     * 添加数据
     *
     * @param imgPaths
     */
    public void setData(List<String> imgPaths) {

        // Keeps the caller's list itself, so removeData and cleanData later change that same list;
        // imgPaths must not be null, as toString and size are called on it.
        mImages = imgPaths;
        LogUtils.logi("mImages =" + mImages.toString());
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException.
        mImages.remove(position);
        notifyDataSetChanged();
    }

    public void cleanData() {
        if (mImages != null) {
            // Empties the list but does not call notifyDataSetChanged; the caller decides when the
            // pager refreshes.
            mImages.clear();
        }
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getCount() {
        return mImages.size();
    }

    /**
     * 用来判断，instantiateItem方法创建的view是否就是我们想要使用的view
     */
    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    /**
     * 根据指定位置object移除指定条目
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 根据手动改变item的刷新，来改变显示的内容
     * POSITION_UNCHANGED：不变  POSITION_NONE：重新加载
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone after a data change, so positions captured in listeners never
        // point at an item that has shifted.
        return POSITION_NONE;
    }

    /**
     * 加载条目对应的布局
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        PhotoView photoView = new PhotoView(mContext);
        // Captures the position the page was created for; since pages are rebuilt after each
        // change, this matches the current list.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (photoViewLongClick != null) {
                    photoViewLongClick.onPhotoViewLongClick(position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoViewLongClick != null) {
                    photoViewLongClick.onPhotoViewClick();
                }
            }
        });
        String imgPath = mImages.get(position);
        LogUtils.logi("imgPath =" + imgPath);
        ImgLoaderUtils.loadImg(mContext, imgPath, photoView);
        container.addView(photoView);
        // The view is its own page key, which is what isViewFromObject and destroyItem compare and
        // remove.
        return photoView;
    }

    public interface PhotoViewLongClick {
        void onPhotoViewLongClick(int position);

        void onPhotoViewClick();
    }
}
