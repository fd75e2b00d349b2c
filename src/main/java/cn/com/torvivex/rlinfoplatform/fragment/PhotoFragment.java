package cn.com.torvivex.rlinfoplatform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * 图片列表预览中的一张可缩放图片
 */
public class PhotoFragment extends Fragment {

    private static final String IMG_PATH = "imgPath";

    public static PhotoFragment newInstance(String imgPath) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(IMG_PATH, imgPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoView photoView = (PhotoView) inflater.inflate(R.layout.fragment_photo, container, false);
        ImgLoaderUtils.loadImgDetails(getActivity(), getArguments().getString(IMG_PATH), photoView);
        return photoView;
    }
}
