/*
 * Edits the user's community profile: name, signature and head image. init fills the fields from
 * MyConfig.accentMineData and wires the toolbar's submit button to updateMineInfo. Tapping the
 * head image checks permissions and opens a single-image picker. onActivityResult stores the
 * picked path in mselectHeadImg, which links the picker to the later submit. Submit checks both
 * text lengths, encodes the picked image if there is one, and posts all four fields to the
 * UpdateMine endpoint. On a successful reply it posts an UPDATE_MINE CommunityVoiceEvent and
 * closes the screen.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.OldAccentMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageLoader;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VoiceUpdateMineActivity extends BaseAppCompatActivity {


    @BindView(R.id.iv_updateMine_headImg)
    CircleImageView mHeadImg;
    @BindView(R.id.et_updateMine_name)
    EditText mName;
    @BindView(R.id.et_updateMine_autograph)
    EditText mAutograph;

    /**
     * Path of the picked image, set only in onActivityResult; while it is null or empty, submit
     * sends headImage as an empty string.
     */
    private String mselectHeadImg;
    /**
     * One Toast is kept for the validation messages, so repeated failed submits change its text
     * instead of creating new toasts.
     */
    private Toast toast;
    /**
     * Request code given to the picker and checked in onActivityResult to recognise its result.
     */
    public final int REQUEST_IMAGE = 10080;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mine);
        init();
    }

    private void init() {
        initToolbar("修改资料");
        setRightImgAndText(R.mipmap.submit_icon, "提交");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                updateMineInfo();
            }
        });


        // The shared profile must already be set before this screen opens, because its getters are
        // called on it directly.
        final OldAccentMineBean accentMineData = MyConfig.accentMineData;
        mName.setText(accentMineData.getName());
        mAutograph.setText(accentMineData.getAutograph());
        String headImage = accentMineData.getHeadImage();
        // A remote image is loaded only when the profile has one; otherwise the layout's default
        // head image stays.
        if (!TextUtils.isEmpty(headImage)){
            ImgLoaderUtils.loadImg(this,headImage,mHeadImg);
        }


    }


    @OnClick(R.id.iv_updateMine_headImg)
    public void selectHeadImg() {
        // When a permission is missing, getPermission only shows a toast and the picker is not
        // opened.
        boolean permission = getPermission();
        if (permission) {
            // count(1) limits the pick to one image; the result returns through onActivityResult
            // with REQUEST_IMAGE.
            MultiImageSelector.create().count(1).start(this, REQUEST_IMAGE);

        }
    }

    private void updateMineInfo() {

        String mineName = mName.getText().toString();
        // The name must be non-empty and at most 10 characters. An 11-character name shows the
        // toast and returns before any request is sent.
        if (TextUtils.isEmpty(mineName) || mineName.length() > 10) {
            if (toast == null) {
                toast = Toast.makeText(this, "请输入您要修改的昵称，不能超过10个字", Toast.LENGTH_SHORT);
            } else {
                toast.setText("请输入您要修改的昵称，不能超过10个字");
            }
            toast.show();
            return;
        }
        String autograph = mAutograph.getText().toString();

        // The signature may be empty but not longer than 15 characters.
        if (autograph.length() > 15){
            if (toast == null) {
                toast = Toast.makeText(this, "签名不能大于15个字符", Toast.LENGTH_SHORT);
            } else {
                toast.setText("签名不能大于15个字");
            }
            toast.show();
            return;
        }
        String headImage = "";
        if (!TextUtils.isEmpty(mselectHeadImg)){
            // A scale comes from ImageLoader for the picked file and the 2000000 argument;
            // getImgBinaryString then encodes the file at that scale as a string for the form
            // field.
            int scale = ImageLoader.getInstance().getScale(mselectHeadImg, 2000000);
            headImage = ImageUtils.getImgBinaryString(mselectHeadImg, scale);
        }

        String path = RequestApi.HOST_PORT.concat("/Api/Group/UpdateMine");

        // Form POST with 15-second connect and read timeouts; mineID is taken from the shared
        // profile.
        OkHttpUtils.post().url(path)
                .addParams("mineID", MyConfig.accentMineData.getID())
                .addParams("headImage", headImage)
                .addParams("name", mineName)
                .addParams("autograph", autograph)
                .build()
                .connTimeOut(15000)
                .readTimeOut(15000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged, so the screen stays open with the user's
                        // edits.
                        LogUtils.logi("onError" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("response =" + response);
                        JSONObject object = JSON.parseObject(response);
                        Boolean isSuccess = object.getBoolean("IsSuccess");
                        String message = object.getString("Message");
                        // When the reply does not report success, nothing is shown and the screen
                        // stays open.
                        if (isSuccess) {
                            Toast.makeText(VoiceUpdateMineActivity.this, message, Toast.LENGTH_SHORT).show();
                            // The event is posted before finish() so that listeners learn the
                            // profile changed while this screen closes.
                            EventBus.getDefault().post(new CommunityVoiceEvent<Integer>(CommunityVoiceEvent.UPDATE_MINE));
                            finish();
                        }
                    }
                });

    }

    private boolean getPermission() {
        boolean hasPermission = false;
        // The picker is allowed only when both storage read and camera are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logi("没有权限");
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            Toast.makeText(this, "选择图片请先开启存储和摄像头的权限", Toast.LENGTH_SHORT).show();
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks are ignored, so an earlier pick is kept.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {

            // The picker puts the chosen paths under "select_result"; with count(1) the first
            // entry is the single pick.
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            mselectHeadImg = paths.get(0);
            ImgLoaderUtils.loadImg(this, mselectHeadImg, mHeadImg);

        }
    }
}
