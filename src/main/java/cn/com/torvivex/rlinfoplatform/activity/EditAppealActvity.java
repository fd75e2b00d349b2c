/*
 * Submits a complaint in two stages. First the type, title, content and real-name flag are posted
 * with an empty images field. Then each selected image is uploaded one at a time under the dataKey
 * the server returned. uploadImg calls itself from each success callback, so images go up in list
 * order and the screen closes with RESULT_OK only after the last one. mDataKey and mUploadPos
 * persist between taps, so pressing submit again after a failed upload resumes from the failed
 * image instead of posting the complaint a second time.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AppealImagesBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CreateImageViewGroup;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 提交诉求：选择诉求类型，填写标题、内容，可选实名和图片。先提交诉求，再用返回的dataKey逐张上传图片
 */
public class EditAppealActvity extends BaseAppCompatActivity {

    /**
     * Must differ from the image group's request code, since onActivityResult checks this value
     * first.
     */
    private static final int REQUEST_APPEAL_TYPE = 1;

    /**
     * Empty until a type is picked; submit refuses to post while it is empty, and it is passed to
     * the picker as the current selection.
     */
    private String mTypeID = "";
    private TextView mType;
    private EditText mTitle, mContent;
    private CheckBox mRealName;
    private CreateImageViewGroup mImgGroup;
    /**
     * Key of the created complaint, set once the first post succeeds; while it is non-empty,
     * submit only resumes uploads.
     */
    private String mDataKey;
    /**
     * Success message from the first post, shown only when all uploads have finished.
     */
    private String mMessage;
    /**
     * Index of the image being uploaded, kept so that a retry restarts at the image that failed.
     */
    private int mUploadPos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_appeal);
        initToolbar("我要投诉");
        setRightText("提交");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
        mType = (TextView) findViewById(R.id.tv_editAppeal_type);
        mType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(EditAppealActvity.this, SelectTypeActivity.class);
                intent.putExtra(MyConfig.SELECT_TYPE_TAG, "appeal_type");
                intent.putExtra(MyConfig.SELECT_ID_TAG, mTypeID);
                startActivityForResult(intent, REQUEST_APPEAL_TYPE);
            }
        });
        mTitle = (EditText) findViewById(R.id.et_editAppeal_title);
        mContent = (EditText) findViewById(R.id.et_editAppeal_content);
        mRealName = (CheckBox) findViewById(R.id.cb_editAppeal_realName);
        mImgGroup = new CreateImageViewGroup(this, (LinearLayout) findViewById(R.id.ll_editAppeal_imgs));
        // Registration here is paired with unregisterEventBus in onDestroy.
        mImgGroup.regisEventBus();
        // Builds six image slots in the layout.
        mImgGroup.createImageViews(6);
    }

    private void submit() {
        // With a dataKey already stored the complaint exists, so only the remaining uploads are
        // retried; for example, if image 2 of 4 failed, mUploadPos is 2 and uploading restarts
        // there.
        if (!TextUtils.isEmpty(mDataKey)) {
            uploadImg(mUploadPos);
            return;
        }
        // Checks run in order and stop at the first missing field, so only one hint shows per tap.
        if (TextUtils.isEmpty(mTypeID)) {
            ToastUtils.showShortToast("请选择诉求类型");
        } else if (TextUtils.isEmpty(mTitle.getText().toString())) {
            ToastUtils.showShortToast("请输入标题");
        } else if (TextUtils.isEmpty(mContent.getText().toString())) {
            ToastUtils.showShortToast("请输入诉求内容");
        } else {
            JSONObject data = new JSONObject();
            data.put("appUserID", MyConfig.appUserID);
            data.put("title", mTitle.getText().toString());
            data.put("content", mContent.getText().toString());
            data.put("infoType", mTypeID);
            data.put("isRealName", mRealName.isChecked() ? 1 : 0);
            // Images are not sent with the complaint itself; they go through uploadImg afterwards.
            data.put("images", "");
            LogUtils.logi("data =" + data.toJSONString());
            HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.APPEAL_INFO_SUBMIT), data.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                    if (bean.IsSuccess) {
                        // ReturnData is the key that ties every later image upload to this
                        // complaint.
                        mDataKey = bean.ReturnData;
                        mMessage = bean.Message;
                        uploadImg(0);
                    } else {
                        ToastUtils.showShortToast(bean.Message);
                    }
                }
            });
        }
    }

    /**
     * 逐张上传图片，全部完成后关闭页面
     */
    private void uploadImg(final int position) {
        mUploadPos = position;
        // Also covers the case with no images: with an empty list, position 0 ends the flow at
        // once.
        if (position >= mImgGroup.mSelectImgList.size()) {
            ToastUtils.showShortToast(mMessage);
            setResult(RESULT_OK);
            finish();
            return;
        }
        JSONObject params = new JSONObject();
        params.put("dataKey", mDataKey);
        params.put("attachName", "诉求申诉");
        params.put("attachType", "appeal");
        // Each request carries a single image converted to a string and wrapped in an
        // AppealImagesBean.
        params.put("images", JSON.toJSONString(new AppealImagesBean(ImageUtils.getImgString(mImgGroup.mSelectImgList.get(position)))));
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.UPLOAD_IMAGES), params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // The next upload starts only after this one succeeds; a failure stops the
                    // chain and leaves mUploadPos pointing at this image.
                    uploadImg(position + 1);
                } else {
                    ToastUtils.showShortToast(bean.Message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_APPEAL_TYPE) {
            mTypeID = data.getStringExtra(MyConfig.SELECT_ID_TAG);
            mType.setText(data.getStringExtra(MyConfig.SELECT_TITLE_TAG));
        } else if (requestCode == mImgGroup.getRequestCode()) {
            mImgGroup.onImgSelected(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImgGroup.unregisterEventBus();
    }
}
