/*
 * Shows one image full-screen. It reads the "ImgPath" extra from the launching intent, binds the
 * toolbar and the PhotoView, then passes the path and view to ImgLoaderUtils to load the picture.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * @Description: 查看图片详情
 */

public class ImgDetailActivity extends BaseAppCompatActivity {

    private PhotoView mPhotoView;
    private LinearLayout mDetailTop;
    private boolean isActionBarShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        String ImgPath= getIntent().getStringExtra("ImgPath");
        LogUtils.logi("ImgPath ="+ImgPath);

        // initViews must run before the loader call, because it is what assigns mPhotoView; if the
        // order were swapped, the loader would receive a null view.
        initViews();

        ImgLoaderUtils.loadImgDetails(this, ImgPath, mPhotoView);

    }


    private void initViews() {

        initToolbar("查看图片");
        mPhotoView = (PhotoView) findViewById(R.id.pv_img);
    }
}
