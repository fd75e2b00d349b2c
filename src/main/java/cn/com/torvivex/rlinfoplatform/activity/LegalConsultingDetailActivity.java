/*
 * Handles one consultation in two modes within the same activity. With no id, it shows only the
 * question box and creates the consultation. With an id, it shows the message thread, a reply box,
 * image upload and an evaluate action. submitText sends both the first question and later replies
 * through the same send-message endpoint. After a create, the returned id goes into mID and
 * showDetailMode switches the screen over in place. getAdviceDetail rebuilds the whole thread in
 * mLayout, and it runs after every successful reply or image upload.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AppealImagesBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 法律（心理）咨询：没有 id 时填写问题新建咨询；有 id 时显示问题与往来消息，可继续发送文字或图片，
 * 并可评价。extras：id（可无）、type（模块，默认 LegalService）
 */
public class LegalConsultingDetailActivity extends BaseAppCompatActivity {

    private static final int REQUEST_IMAGE = 2001;

    /**
     * Input for the first question, used only while mID is empty.
     */
    EditText createAdvice;
    ScrollView mScrollContent;
    LinearLayout mLayout;
    LinearLayout mReplyLayout;
    /**
     * Reply input for an existing consultation; it is hidden in create mode.
     */
    EditText mContent;
    TextView mSubmitBtn;
    ImageView mSubmitImg;

    /**
     * Consultation id. Null or empty means create mode, and submitText fills it from the server
     * response once the consultation is created.
     */
    private String mID;
    /**
     * Module name sent on create and used to pick the title. It falls back to LegalService when
     * the extra is missing or empty; Counseling switches the title to psychological consulting.
     */
    private String mModuleType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_consulting_detail);
        mID = getIntent().getStringExtra(MyConfig.INTENT_ID);
        mModuleType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(mModuleType)) {
            mModuleType = "LegalService";
        }
        initToolbar("Counseling".equals(mModuleType) ? "心理咨询" : "法律咨询");
        // Create mode hides the reply box and labels the button for submitting. The question box
        // keeps whatever visibility the layout gives it.
        if (TextUtils.isEmpty(mID)) {
            mContent.setVisibility(View.GONE);
            mSubmitBtn.setText("提交");
        } else {
            showDetailMode();
        }
    }

    /**
     * 已有咨询：隐藏新建输入框，加载详情，右上角可评价
     */
    private void showDetailMode() {
        createAdvice.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        mSubmitBtn.setText("发送");
        setRightText("评价");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final String[] items = {"满意", "基本满意", "不满意"};
                new AlertDialog.Builder(LegalConsultingDetailActivity.this).setTitle("评价")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0-based, so the first item, satisfied, becomes 1,
                                // matching the 1/2/3 scale.
                                evaluate(which + 1);
                            }
                        }).show();
            }
        });
        getAdviceDetail();
    }

    private void getAdviceDetail() {
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_LEGAL_ADVICE_DETAIL)
                .concat(String.format(RequestApi.GET_LEGAL_ADVICE_DETAIL_PARAMS, mID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSON.parseObject(response, JsonCommonBeanV2.class);
                // A success that carries no ReturnData is handled like a failure, so the existing
                // thread is not cleared.
                if (!commonBean.IsSuccess || commonBean.ReturnData == null) {
                    Toast.makeText(LegalConsultingDetailActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The thread is rebuilt from scratch on each load, so reloading never duplicates
                // messages.
                mLayout.removeAllViews();
                addText("咨询内容：" + commonBean.ReturnData.getString("Content")
                        + "\n" + commonBean.ReturnData.getString("CreateTime"));
                JSONArray messages = commonBean.ReturnData.getJSONArray("lstMessage");
                for (int i = 0; messages != null && i < messages.size(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    // Sender 0 is shown as the user's own message; any other value is labelled as
                    // a reply.
                    String sender = message.getIntValue("Sender") == 0 ? "我" : "回复";
                    // MsgType 1 marks an image message, whose Content goes to the image loader.
                    // Every other type is shown as plain text.
                    if (message.getIntValue("MsgType") == 1) {
                        addText(sender + "：");
                        ImageView img = new ImageView(LegalConsultingDetailActivity.this);
                        img.setAdjustViewBounds(true);
                        // Limits the image height to half the screen width in pixels, for example
                        // 540 on a 1080-pixel-wide screen. adjustViewBounds keeps the aspect ratio
                        // within that limit.
                        img.setMaxHeight(getResources().getDisplayMetrics().widthPixels / 2);
                        mLayout.addView(img);
                        ImgLoaderUtils.loadImg(LegalConsultingDetailActivity.this, message.getString("Content"), img);
                    } else {
                        addText(sender + "：" + message.getString("Content"));
                    }
                }
                // Posting waits until the newly added views are laid out, so the scroll reaches
                // the latest message.
                mScrollContent.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollContent.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        // Padding values are raw pixels, not dp.
        textView.setPadding(0, 8, 0, 8);
        mLayout.addView(textView);
    }

    void submitText() {
        // Read once so the callback acts on the mode the request was sent in, even though a create
        // changes mID.
        final boolean isCreate = TextUtils.isEmpty(mID);
        final EditText input = isCreate ? createAdvice : mContent;
        String content = input.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // In create mode an empty string fills the id slot. The content is URI-encoded before it
        // goes into the query string.
        String params = String.format(RequestApi.LEGAL_SERVICE_SENDMESSAGE_PARAMS,
                isCreate ? "" : mID, MyConfig.appUserID, 0, Uri.encode(content));
        // 新建咨询时没有 id，由服务器按模块创建并在 ReturnData 返回新的 id
        if (isCreate) {
            params = params.concat("&moduleType=").concat(mModuleType);
        }
        String path = RequestApi.HOST_PORT.concat(RequestApi.LEGAL_SERVICE_SENDMESSAGE).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                Toast.makeText(LegalConsultingDetailActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    // Clears whichever input box was sent.
                    input.setText("");
                    if (isCreate) {
                        // ReturnData carries the new id. showDetailMode then hides the question
                        // box, shows the reply box and loads the thread.
                        mID = commonBean.ReturnData;
                        showDetailMode();
                    } else {
                        getAdviceDetail();
                    }
                }
            }
        });
    }

    void selectImg() {
        // Images are attached to an existing consultation id, so picking is blocked in create
        // mode.
        if (TextUtils.isEmpty(mID)) {
            Toast.makeText(this, "请先提交咨询内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Requests one image; the result comes back to onActivityResult under REQUEST_IMAGE.
        ImageUtils.selectImg(this, 1, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> paths = ImageUtils.obtainResult(data);
            // Only the first returned path is uploaded.
            if (!paths.isEmpty()) {
                uploadImage(paths.get(0));
            }
        }
    }

    /**
     * 上传图片作为本次咨询的一条图片消息
     */
    private void uploadImage(String imgPath) {
        JSONObject params = new JSONObject();
        // dataKey links the upload to this consultation's id.
        params.put("dataKey", mID);
        params.put("attachName", "法律咨询");
        params.put("attachType", "legaladvice");
        // The image is converted to a string by ImageUtils, wrapped in AppealImagesBean and
        // serialized. That JSON is then nested as a string field inside the outer JSON body.
        params.put("images", JSON.toJSONString(new AppealImagesBean(ImageUtils.getImgString(imgPath))));
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.UPLOAD_IMAGES), params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                Toast.makeText(LegalConsultingDetailActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    // Reloads the thread after a successful upload.
                    getAdviceDetail();
                }
            }
        });
    }

    private void evaluate(int evaluation) {
        String path = RequestApi.HOST_PORT.concat(RequestApi.LEGAL_EVALUATE)
                .concat(String.format(RequestApi.LEGAL_EVALUATE_PARAMS, mID, MyConfig.appUserID, evaluation));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                // Evaluating only shows the server message; the thread is not reloaded.
                Toast.makeText(LegalConsultingDetailActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
