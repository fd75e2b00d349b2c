/*
 * Pages through a list of image paths passed in the intent, with one PhotoFragment per path held
 * by a PhotoFragmentAdapter inside the ViewPager. The pager opens on the requested position. When
 * the caller marks the source as deletable, a confirm dialog removes the current page. It then
 * posts a DeleteImgEvent with the same index, so subscribers can drop the matching entry from
 * their own list. Deleting the final page closes the screen.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.PhotoFragmentAdapter;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.DeleteImgEvent;
import cn.com.torvivex.rlinfoplatform.fragment.PhotoFragment;
import cn.com.torvivex.rlinfoplatform.view.ImageOriginPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 查看图片列表
 */

public class ImgListDetailActivity extends BaseAppCompatActivity {

    @BindView(R.id.vp_img_pager)
    ImageOriginPager viewPager;

    List<String> mimgPaths;

    private int imgPosition;
    private PhotoFragmentAdapter mPagerAdapter;
    private int imgType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_list_detail);

        init();
    }

    private void init() {

        initToolbar("查看图片");

        // The "imgPaths" extra is read as a serializable List<String>. The loop below builds one
        // fragment per entry in list order, so pager index i always shows path i.
        mimgPaths = (List<String>) getIntent().getSerializableExtra("imgPaths");
        imgPosition = getIntent().getIntExtra("imgPosition", -1);
        //来源类型为1时显示删除按钮
        imgType = getIntent().getIntExtra("imgType", 0);

        // The delete action appears only when a real position was passed (not the -1 default) and
        // imgType is exactly 1. Any other combination gives a view-only screen.
        if (imgPosition != -1 && imgType == 1) {

            setRightText("删除");
            getRightImgView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ImgListDetailActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("要删除这张图片吗？");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The index is read before removal and reused for the event, so the
                            // adapter and any subscriber drop the same slot. For example, deleting
                            // page 2 of 4 removes index 2 here and posts DeleteImgEvent(2).
                            int currentItem = viewPager.getCurrentItem();
                            mPagerAdapter.removeData(currentItem);
                            EventBus.getDefault().post(new DeleteImgEvent(currentItem));

                            // This check runs after removeData, so the count already reflects the
                            // deletion. With one image left, deleting it makes the count 0 and the
                            // activity finishes.
                            if (mPagerAdapter.getCount() == 0){
                                finish();
                            }
                        }
                    });
                    builder.show();

                }
            });
        }

        List<Fragment> fragmentList = new ArrayList<>();
        for (String mimgPath : mimgPaths) {
            fragmentList.add(PhotoFragment.newInstance(mimgPath));
        }

        mPagerAdapter = new PhotoFragmentAdapter(getSupportFragmentManager(),fragmentList);

        viewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the number of images, so every page stays within the retained
        // range and swiping does not recreate fragments.
        viewPager.setOffscreenPageLimit(mimgPaths.size());

        // This runs after the adapter is set, so the requested position refers to pages that
        // already exist.
        viewPager.setCurrentItem(imgPosition);
    }
}
