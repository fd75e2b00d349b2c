/*
 * Supplies carousel pages for a ViewPager, one full-size ImageView per CarouselImageBean. The page
 * count comes from the totalCount given to setData, not from the list size, so totalCount must not
 * exceed the list length. Each page loads its image path with an error picture, or a no-photo
 * picture via Picasso when the path is missing. Taps pass the page's bean to the IOnPageClick
 * listener. When the list is empty, a default picture is shown with no tap handler.
 */
package cn.com.torvivex.rlinfoplatform.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.beans.CarouselImageBean;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends PagerAdapter {
    private List<CarouselImageBean> mImages;// 存放显示图片的地址集合
    private Context mContext;// 上下文对象
    private final LayoutInflater inflater;
    private String uri;
    private int mTotalCount = 0;
    private DisplayImageOptions options;
    private IOnPageClick iOnPageClick;

    public void setOnPageClickListener(IOnPageClick onPageClickListener) {
        this.iOnPageClick = onPageClickListener;
    }

    public interface IOnPageClick {
        void onPageClick(CarouselImageBean carouselImageBean);
    }

    public MainPagerAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        // Starts empty so instantiateItem can check isEmpty before any setData call.
        mImages = new ArrayList<>();
        this.mContext = context;


    }

    /**
     * 添加数据
     *
     * @param carouselImageBeans 图片路径列表
     * @param totalCount         总计页数
     */
    public void setData(List<CarouselImageBean> carouselImageBeans, int totalCount) {
        // Stores the caller's list; with totalCount 0 a blank CarouselImageBean is appended to it,
        // so that list must be modifiable.
        mImages = carouselImageBeans;
        mTotalCount = totalCount;
        //滞空处理
        if (mTotalCount == 0) {
            mImages.add(new CarouselImageBean());
        }
        notifyDataSetChanged();
    }

    public void cleanData() {
        if (mImages != null) {
            mImages.clear();
        }
    }


    /**
     * 获取条目数量
     */
    @Override
    public int getCount() {
        // The count is totalCount as given, not mImages.size(); instantiateItem indexes mImages
        // with positions below this count.
        return mTotalCount;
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
        // Forces every page to be rebuilt after notifyDataSetChanged, so new data replaces pages
        // already shown.
        return POSITION_NONE;
    }

    /**
     * 加载条目对应的布局
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = new ImageView(container.getContext());
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        if (!mImages.isEmpty()) {
            final CarouselImageBean carouselImageBean = mImages.get(position);
            carouselImageBean.getType();
            String imagePath = carouselImageBean.getImagePath();
            // Both null and "" fall back to the no-photo picture; the literal-first equals works
            // even when imagePath is null.
            if (!"".equals(imagePath) && imagePath != null) {
                ImgLoaderUtils.loadImgWithRequestOptions(container.getContext(), imagePath, iv,
                        new RequestOptions().error(R.mipmap.no_photo_big_icon));
                LogUtils.logi("加载了图片");
            } else {
                Picasso.with(container.getContext()).load(R.mipmap.no_photo_big_icon).fit().into(iv);
            }

            // The final bean is captured, so each page reports the item it was built from.
            iv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (iOnPageClick != null) {
                        iOnPageClick.onPageClick(carouselImageBean);
                    }
                }
            });
        } else {
            LogUtils.logi("没有轮播图");
            Picasso.with(container.getContext()).load(R.mipmap.default_page_img).centerInside().fit().into(iv);
        }
        container.addView(iv);
        return iv;
    }

}
