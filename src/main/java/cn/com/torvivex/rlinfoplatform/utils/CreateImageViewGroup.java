/*
 * Builds rows of image slots inside a container, lets the user pick images into them, and uploads
 * the picked images one at a time. Tapping a filled slot opens ImgListDetailActivity. Tapping an
 * empty slot checks permissions and starts the picker, and the host Activity must pass the result
 * back to onImgSelected when the request code equals getRequestCode. mSelectImgList holds the
 * shared state: setImgToView redraws every slot from it, onDeleteImg removes an entry on a
 * DeleteImgEvent once regisEventBus has run, and the upload chain walks through it using
 * nextImgPosition. createImageViews must run before any tap or redraw, because the slot views
 * exist only after it.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.ImgListDetailActivity;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.DeleteImgEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明：创建图片
 */
public class CreateImageViewGroup implements View.OnClickListener {

    //Activity用来启动页面和选择图片
    private Activity mActivity;
    //LinearLayout用于装载ImageView
    private LinearLayout mImgLayout;
    //创建LinearLayout
    private LinearLayout mImgLineLayout;
    //需要选择的图片的个数
    private int selectImgCount;
    /**
     * Slot count given to createImageViews; it caps how many images can be picked and where
     * setImgToView stops.
     */
    private int mImgTotalCount;
    //记录选择图片的位置信息
    private int selectImgPosition = -1;
    //用于记录当前一行放几个图片
    private int column = 3;
    //用于记录选择图片的返回值
    public final int REQUEST_IMAGE = 10080;
    //存放图片路径
    public ArrayList<String> mSelectImgList;
    //存放每一行的图片控件的显示
    private List<ImageView> mImgViews;
    //用于记录下一张需要上传的图片的位置信息
    public int nextImgPosition = 0;
    //用于判断是点击获取图片还是放大显示多图片
    private boolean editable = true;

    /**
     * Both lists start empty, and no views exist until createImageViews is called.
     */
    public CreateImageViewGroup(Activity mActivity, LinearLayout imgLayout) {
        this.mActivity = mActivity;
        this.mImgLayout = imgLayout;
        mSelectImgList = new ArrayList<>();
        mImgViews = new ArrayList<>();
    }

    /**
     * 说明：创建ImageView
     */
    public void createImageViews(int imgTotalCount) {

        // onClick and setImgToView read this value later.
        this.mImgTotalCount = imgTotalCount;
        //设置图片大小
        DisplayMetrics dm = RLIApplication.getMetrics();
        // Every slot shares one LayoutParams: 70dp square with a 10dp left margin. At density 2
        // that is 140px by 140px with a 20px margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (dm.density * 70),
                (int) (dm.density * 70));
        layoutParams.setMargins((int) (10 * dm.density), 0, 0, 0);

        for (int i = 0; i < imgTotalCount; i++) {
            // A new row starts every column slots; with 7 slots and column 3, slots 0, 3 and 6
            // open rows holding 3, 3 and 1.
            if (i % column == 0) {
                mImgLineLayout = new LinearLayout(mActivity);
                mImgLineLayout.setPadding(0, (int) (5 * dm.density), 0, (int) (5 * dm.density));
                mImgLayout.addView(mImgLineLayout);
            }
            ImageView imgView = new ImageView(mActivity);
            imgView.setLayoutParams(layoutParams);
            // In edit mode only slot 0 shows at first, as an add button, and the others stay
            // hidden until setImgToView reveals them. In view mode every slot is visible with no
            // image until setImgToView fills it.
            if (editable) {
                if (i == 0)
                    imgView.setImageResource(R.mipmap.add_img_btn);
                else {
                    imgView.setImageResource(R.mipmap.add_img_btn);
                    imgView.setVisibility(View.GONE);
                }
            }
            // The tag carries the slot index for onClick, and the shared id makes every slot match
            // onClick's switch.
            imgView.setTag(R.id.tag_img_pos, i);
            imgView.setId(R.id.iv_imageView_id);
            imgView.setOnClickListener(this);
            mImgViews.add(imgView);
            mImgLineLayout.addView(imgView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_imageView_id:
                int selectImgPos = (int) v.getTag(R.id.tag_img_pos);
                this.selectImgPosition = selectImgPos;
                // A slot counts as filled when its index is below the list size. With 2 images,
                // tapping slot 1 opens the viewer and tapping slot 2 opens the picker.
                if (mSelectImgList.size() >= selectImgPos + 1) {
                    Intent intent = new Intent(mActivity, ImgListDetailActivity.class);
                    intent.putExtra("imgPaths", mSelectImgList);
                    if (editable)
                        intent.putExtra("imgType", 1);
                    else
                        intent.putExtra("imgType", 0);
                    intent.putExtra("imgPosition", selectImgPos);
                    mActivity.startActivity(intent);
                } else {
                    //计算出需要选择的图片数
                    selectImgCount = mImgTotalCount - mSelectImgList.size();
                    // Only the free slots may be picked; with 9 slots and 2 images chosen, the
                    // picker allows 7.
                    selectImg();
                }

                break;
        }
    }

    /**
     * 说明：查找图片
     */
    private void selectImg() {
        // This checks storage and camera permission and requests any that is missing. Without
        // both, the user sees a toast and must tap again.
        boolean flag = getPermission();
        if (flag) {
            ImageUtils.selectImg(mActivity, selectImgCount, REQUEST_IMAGE);
        }
    }

    /**
     * 说明：onActivityResult:返回的图片地址的获取
     */
    public void onImgSelected(Intent data) {
        List<String> pathList;
        int listSize = mSelectImgList.size();
        //如果选中的图片的个数等于图片列表的大小, 则为添加图片,否则为修改图片
        if (selectImgPosition == listSize) {
            pathList = ImageUtils.obtainResult(data);
            mSelectImgList.addAll(pathList);
        } else if (selectImgPosition < listSize) {
            pathList = ImageUtils.obtainResult(data);
            String path = pathList.get(0);
            mSelectImgList.remove(selectImgPosition);
            mSelectImgList.add(selectImgPosition, path);
        }
        // Redraw runs in both cases, and also when neither branch matched.
        setImgToView();

    }

    /**
     * 说明：判断是否具备读取存储和摄像头的权限
     */
    private boolean getPermission() {
        //判断是否有权限
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            LogUtils.logi("没有权限");
            // Both permissions are requested even if one is already granted, and the answer
            // reaches the Activity under REQUEST_IMAGE. Returning false means the picker is not
            // opened on this tap.
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_IMAGE);

            Toast.makeText(mActivity, "选择图片请先开启存储和摄像头的权限", Toast.LENGTH_SHORT).show();

            return false;
        }
        //具备相应的权限
        return true;
    }

    /**
     * 说明：修改图片内容后重新设置imgView
     */
    public void setImgToView() {
        // Every slot is first reset to a hidden add button, so slots left over after a deletion do
        // not keep old images.
        for (ImageView imgView : mImgViews) {
            imgView.setVisibility(View.GONE);
            ImgLoaderUtils.loadImg(mActivity, R.mipmap.add_img_btn, imgView);
        }
        //每添加一张图片,添加一个ImageView
        final int imgListSize = mSelectImgList.size();
        LogUtils.logi("mSelectImgList=" + mSelectImgList);
        // Each image fills its own slot, and in edit mode the next slot is shown as an add button.
        // The break at the last slot keeps i + 1 in range: with 3 slots and 3 images, the loop
        // stops at i = 2.
        for (int i = 0; i < imgListSize; i++) {
            ImageView imgView = mImgViews.get(i);
            ImgLoaderUtils.loadImg(mActivity, mSelectImgList.get(i), imgView);
            imgView.setVisibility(View.VISIBLE);
            if (i == mImgTotalCount - 1) {
                LogUtils.logi("i =" + i + "mImgViews =" + mImgViews.size());
                break;
            }
            if (editable) {
                mImgViews.get(i + 1).setVisibility(View.VISIBLE);
            }
        }
        // With no images, slot 0 is shown again as the add button, because the loop above did
        // nothing.
        if (editable && imgListSize == 0) {
            ImageView imgView = mImgViews.get(0);
            imgView.setVisibility(View.VISIBLE);
            ImgLoaderUtils.loadImg(mActivity, R.mipmap.add_img_btn, imgView);
        }
    }

    /**
     * 说明：获取图片的requestCode,用于onActivityResult判断是哪个页面返回的
     */
    public int getRequestCode() {
        return REQUEST_IMAGE;
    }

    /**
     * 说明：依次上传选中的图片，所有图片上传完毕后关闭当前的Activty页面
     */
    public void upLoadOtherImg(final String dataKey) {
        boolean isFinal;
        // isFinal is true only for the last index; with 3 images, positions 0 and 1 send false and
        // position 2 sends true.
        if (nextImgPosition < mSelectImgList.size() - 1) {
            isFinal = false;
        } else {
            isFinal = true;
        }

        // An empty path sends nothing, so the chain stops at this position.
        String imgPath = mSelectImgList.get(nextImgPosition);
        if (!"".equals(imgPath)) {
            File file = new File(imgPath);
            // Files under 2,000,000 bytes are sent unchanged as multipart data, along with the
            // record id, isFinal and the project id.
            if (file.length() < 2 * 1000 * 1000) {
                String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicImage");
                String filekey = file.getName();
                OkHttpUtils.post()
                        .addFile("file", filekey, file)
                        .addParams("id", dataKey)
                        .addParams("isFinal", String.valueOf(isFinal))
                        .addParams("projectID", RequestApi.PROJECT_ID)
                        .url(path)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // After an error the chain stops and nextImgPosition is left as it
                                // is, so a later call starts from the same image.
                                LogUtils.logi("添加图片失败:" + e);
                                Toast.makeText(mActivity, "图片上传失败,请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.logi("添加图片成功,返回值:" + response);
                                upLoadImgResult(response, dataKey);
                            }
                        });

            } else {

                // When FileOperationsUtils.sizeGreater500mGIF returns true, the image is skipped.
                // A made-up success reply moves the chain on to the next image.
                if (FileOperationsUtils.sizeGreater500mGIF(imgPath)) {
                    ToastUtils.showShortToast("不支持大于2M的GIF图");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("IsSuccess", true);
                    upLoadImgResult(jsonObject.toJSONString(), dataKey);

                } else {
                    // Other large files are scaled down by getImgString and sent as a JSON body
                    // through HttpRequestUtils.
                    String imagesJsonParams = getImgString(nextImgPosition);
                    String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicImage");
                    JSONObject jsonParms = new JSONObject();
                    jsonParms.put("id", dataKey);
                    jsonParms.put("image", imagesJsonParams);
                    jsonParms.put("isFinal", String.valueOf(isFinal));

                    HttpRequestUtils.okHttpUtilsRequest(path, jsonParms.toJSONString(), new RequestCallback() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.logi("添加图片成功,返回值:" + response);
                            upLoadImgResult(response, dataKey);
                        }
                    });
                }


            }
        }
    }

    /**
     * 说明：处理返回的信息并做一定的处理
     */
    private void upLoadImgResult(String response, String dataKey) {
        // On IsSuccess the next image is uploaded. After the last one, ReturnData is posted as
        // CommunityVoiceEvent 1001 and the Activity finishes. On failure the Message is toasted
        // and nextImgPosition is reset, so a new submit uploads every image.
        JSONObject jsonObject = JSON.parseObject(response);
        Boolean flag = jsonObject.getBoolean("IsSuccess");
        String message = jsonObject.getString("Message");
        if (flag) {
            // Moves to the next index; the check below decides whether to continue or finish.
            nextImgPosition++;
            if (nextImgPosition < mSelectImgList.size()) {
                upLoadOtherImg(dataKey);
            } else {
                String returnData = jsonObject.getString("ReturnData");
                IMInfoBean mIMInfo = JSONObject.parseObject(returnData, IMInfoBean.class);
                EventBus.getDefault().post(new CommunityVoiceEvent<IMInfoBean>(CommunityVoiceEvent.ADD_NEW_DYNAMIC, mIMInfo));
                mActivity.finish();
            }
        } else {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            nextImgPosition = 0;
        }
    }

    /**
     * 说明：获取按比例压缩后的图片字符串
     */
    private String getImgString(int position) {
        // An empty path gives an empty string.
        String imgString = "";
        String path = mSelectImgList.get(position);
        // The scale comes from ImageLoader, using the same 2,000,000 limit that upLoadOtherImg
        // uses for raw uploads.
        if (!"".equals(path)) {
            // 获取缩放比例
            int reqHeightRadio = ImageLoader.getInstance().getScale(path,
                    2 * 1000 * 1000);
            // 根据路径已经缩放比例进行缩放得到imgString
            imgString = ImageUtils.getImgBinaryString(path, reqHeightRadio);
        }
        return imgString;
    }

    /*
     *  判断文件大小是否不超过2 * 1000 * 1000
     *  True不超过
     *  False超过
     */
    private boolean determineFileSize(int position) {
        // Returns true only for a non-empty path whose file is at most 2,000,000 bytes; exactly
        // 2,000,000 counts as not exceeding.
        boolean flag = false;
        String path = mSelectImgList.get(position);
        if (!"".equals(path)) {
            File file = new File(path);
            long fileSize = file.length();
            if (fileSize <= 2 * 1000 * 1000) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Delivered only while this object is registered through regisEventBus. The list entry at the
     * event's position is removed, and then every slot is redrawn.
     */
    @Subscribe
    public void onDeleteImg(DeleteImgEvent event) {
        mSelectImgList.remove(event.getPosition());
        LogUtils.logi("mSelectImgList =" + mSelectImgList.toString());
        setImgToView();
    }

    /**
     * 说明：注册EventBus
     */
    public void regisEventBus() {
        // Must be called before deletions from the detail screen can reach onDeleteImg, and must
        // be paired with unregisterEventBus.
        EventBus.getDefault().register(this);
    }

    /**
     * 说明：注销EventBus
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Must be set before createImageViews to change the first slot images; setImgToView and
     * onClick read it on every call.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
