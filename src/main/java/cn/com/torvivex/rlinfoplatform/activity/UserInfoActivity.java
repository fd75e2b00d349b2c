/*
 * Shows the logged-in user's profile from MyConfig.userLogin in editable fields and sends the
 * edited profile to the server as JSON. onCreate registers with EventBus and fills the views, and
 * onDestroy unregisters. Picking a head image goes through a permission check and a single-image
 * selector, and onActivityResult stores the chosen path in mSelectHeadImg so that submit can
 * encode it into the request. A successful response copies the field values back into the shared
 * userLogin and posts UPDATE_MINE. Phone changes are made on ChangeTelephoneActivity and come back
 * as an AppEvent.CHANGE_TELEPHONE event.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImageLoader;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;

import de.hdodenhof.circleimageview.CircleImageView;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseAppCompatActivity {
    @BindView(R.id.et_user_name)
    TextView mUserName;
    @BindView(R.id.et_user_autograph)
    EditText mAutograph;
    @BindView(R.id.iv_user_headImg)
    CircleImageView mHeadImg;
    @BindView(R.id.et_login_name)
    EditText mLoginName;
    @BindView(R.id.tv_user_sex)
    TextView mUserSex;
    @BindView(R.id.et_user_nation)
    TextView mNation;
    @BindView(R.id.et_user_native)
    EditText mNative;
    @BindView(R.id.tv_user_age)
    TextView mAge;
    @BindView(R.id.tv_user_mobile_no)
    TextView mTelPhone;
    @BindView(R.id.et_user_address)
    EditText mAddress;
    /**
     * Set by initViews to 0 when userLogin.Sex is 0 and to 1 for any other value; it stays -1 only
     * before initViews runs.
     */
    private int mUserSexCode = -1;

    /**
     * Request code the selector result is matched against in onActivityResult.
     */
    public final int REQUEST_IMAGE = 10080;
    /**
     * An empty string means no new image was picked, and submit then leaves personalPhoto out of
     * the request.
     */
    private String  mSelectHeadImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registration happens before the screen is used so that onEvent can receive the
        // phone-change result; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        initToolbar("修改资料");
        setRightImgAndText(R.mipmap.submit_icon, "提交");
        // The toolbar's right-hand image acts as the submit button.
        getRightImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // userLogin must already be set, since its fields are read with no null check.
        UserLoginBean userLogin = MyConfig.userLogin;
        mUserName.setText(userLogin.MineName);
        mAutograph.setText(userLogin.MineAutograph);
        String mineHeadImage = userLogin.HeadImage;
        ImageUtils.setHeadImage(this, mineHeadImage, userLogin.Sex, mHeadImg);

        mLoginName.setText(userLogin.AppLoginID);
        mTelPhone.setText(userLogin.Telphone);
        mAddress.setText(userLogin.Address);
        // Only Sex 0 shows "男"; every other value, for example 2, shows "女" and sets the code to
        // 1.
        if (userLogin.Sex == 0) {
            mUserSex.setText("男");
            mUserSexCode = 0;
        } else {
            mUserSex.setText("女");
            mUserSexCode = 1;
        }
        // Age is turned into a String first, because setText with a bare int would be read as a
        // resource id.
        mAge.setText(userLogin.Age+"");
        mNation.setText(userLogin.Nation);
        mNative.setText(userLogin.Hometown);
    }
    /**
     * 提交用户资料的信息
     */
    private void submit() {
        String address = mAddress.getText().toString();
        // A 51-character address is refused with a toast and nothing is sent; exactly 50
        // characters is accepted.
        if(address.length() > 50) {
            Toast.makeText(this, "地址长度请限制在50字符以内", Toast.LENGTH_SHORT).show();

        } else  {
            String s = "?appUserID=%s&appLoginID=%s&sex=%d&age=%s&nation=%s&birthplace=%s&address=%s";
            String param = String.format(s, MyConfig.appUserID,"",mUserSexCode, mAge.getText(),
                    mNation.getText(),
                    mNative.getText(),
                    address);
            String path = RequestApi.HOST_PORT + "/Api/V2/User/AddInfo";
            JSONObject data = new JSONObject();
            // The user id comes from userLogin.ID, while the other values are read from the edit
            // fields as they are now.
            data.put("appUserID", MyConfig.userLogin.ID);
            data.put("appLoginID", mLoginName.getText().toString());
            data.put("mineName", mUserName.getText().toString());
            data.put("mineAutograph", mAutograph.getText().toString());
            data.put("nation", mNation.getText().toString());
            data.put("birthplace", mNative.getText().toString());
            data.put("address", mAddress.getText().toString());
            if(!TextUtils.isEmpty(mSelectHeadImg)) {
                // The scale comes from ImageLoader for this path and the given limit, and
                // ImageUtils then encodes the image at that scale into a string for the JSON body.
                int scale = ImageLoader.getInstance().getScale(mSelectHeadImg, 2000000);
                String imagesJsonParams = ImageUtils.getImgBinaryString(mSelectHeadImg, scale);
                data.put("personalPhoto", imagesJsonParams);
            }
            LogUtils.logi("path ="+path);
            // The request is asynchronous; the callback below runs when the server answers, which
            // may be after the user has edited the fields again.
            HttpRequestUtils.okHttpUtilsRequest(path, data.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    // The server's Message is shown in a toast whether IsSuccess is true or false.
                    JSONObject object = JSONObject.parseObject(response);
                    String message = object.getString("Message");
                    if (object.getBoolean("IsSuccess")) {
                        // userLogin is updated from the field text as it reads when the response
                        // arrives, not from the values that were sent.
                        MyConfig.userLogin.MineName = mUserName.getText().toString();
                        MyConfig.userLogin.AppLoginID = mLoginName.getText().toString();
                        MyConfig.userLogin.MineAutograph = mAutograph.getText().toString();
                        MyConfig.userLogin.Nation = mNation.getText().toString();
                        MyConfig.userLogin.Hometown = mNative.getText().toString();
                        MyConfig.userLogin.Address = mAddress.getText().toString();
                        String returnData = object.getString("ReturnData");
                        // ReturnData holds a path that is prefixed with HOST_PORT; if it is empty,
                        // the stored head image stays as it was.
                        if(!TextUtils.isEmpty(returnData)) {
                            MyConfig.userLogin.HeadImage = RequestApi.HOST_PORT + returnData;
                        }

                        // Other screens subscribed to this event can reload the user's data from
                        // userLogin.
                        EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.UPDATE_MINE));
                    }

                    Toast.makeText(UserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    //选择头像的图片
    @OnClick(R.id.iv_user_headImg)
    public void selectHeadImg() {
        // The selector opens only when both permissions are already granted; otherwise
        // getPermission has shown a toast and the tap does nothing.
        boolean  permission = getPermission();
        if(permission) {
            // count(1) limits the selection to one image, which onActivityResult relies on when it
            // reads entry 0.
            MultiImageSelector.create()
                    .count(1)
                    .start(this, REQUEST_IMAGE);
        }
    }
    //修改用户的手机号码
    @OnClick(R.id.tv_user_mobile_no)
    public void updateUserTelephone() {
        // noDoubleClick gates the tap so that quick repeat taps do not start the phone-change
        // screen twice.
        if(CommonUtils.noDoubleClick()) {
            Intent intent = new Intent(this, ChangeTelephoneActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when both READ_EXTERNAL_STORAGE and CAMERA are granted; if either one is
     * missing it logs, shows a toast and returns false.
     */
    private boolean getPermission() {
        boolean result = false;
        //是否具有存储和照相的权限
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else{
            LogUtils.logi("没有权限");
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            Toast.makeText(this,"选择图片请先开启存储和摄像头的权限",Toast.LENGTH_SHORT).show();
        }
        return  result;
    }

    //接收修改手机号码的结果
    @Subscribe
    public void onEvent(AppEvent even) {
        // Only CHANGE_TELEPHONE is handled; its payload must be a String, because it is cast
        // directly before being stored in userLogin and shown.
        if(even.getEventCode() == AppEvent.CHANGE_TELEPHONE) {
            String telephone = (String)even.getObj();
            MyConfig.userLogin.Telphone = telephone;
            mTelPhone.setText(telephone);
        }
    }

    /** 处理选择图片的数据 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for any other request code leaves mSelectHeadImg and the
        // shown image as they were.
        if(requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> imgs = data.getStringArrayListExtra("select_result");
            // Only the first path is used; the new image is shown locally at once but is only
            // uploaded on submit.
            mSelectHeadImg = imgs.get(0);
            ImgLoaderUtils.loadLocalImg(this, mSelectHeadImg, mHeadImg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so no event reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
