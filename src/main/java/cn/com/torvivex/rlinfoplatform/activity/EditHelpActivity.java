/*
 * Creates or edits a mutual-help post. With no helpInfoID in the intent the form starts blank;
 * otherwise getHelpDetail fills the fields, category and existing images. submit posts the form
 * and, on success, requests deletion of existing images the user removed, then starts uploadImg,
 * which sends only new images, one per request, skipping any already on the server or already
 * sent. FIELD_IDS and FIELD_KEYS drive both loading and posting, so each input stays tied by index
 * to its request key. After the last upload the screen returns RESULT_OK and closes.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布/编辑互助信息：没有helpInfoID时为发布，否则先加载互助详情再编辑。
 * 先提交互助信息，再逐张上传新选的图片（第一张为封面），已删除的原有图片在提交时删除
 */
public class EditHelpActivity extends BaseAppCompatActivity {

    /**
     * Must differ from the image group's request code, since onActivityResult tests this value
     * first.
     */
    private static final int REQUEST_HELP_TYPE = 1;
    // 输入框与提交参数一一对应，详情中的字段名为参数名首字母大写
    private static final int[] FIELD_IDS = {R.id.et_editHelp_title, R.id.et_editHelp_beginDate, R.id.et_editHelp_endDate,
            R.id.et_editHelp_contacts, R.id.et_editHelp_tel, R.id.et_editHelp_address, R.id.et_editHelp_describe};
    /**
     * Same length and order as FIELD_IDS; loading reads each key with its first letter raised, for
     * example tel from Tel.
     */
    private static final String[] FIELD_KEYS = {"title", "beginDate", "endDate", "contacts", "tel", "address", "describe"};

    /**
     * Empty string when creating; replaced by the returned ID after the first successful post.
     */
    private String mHelpInfoID;
    /**
     * Empty until a category is chosen or loaded; submit refuses to post while it is empty.
     */
    private String mCategoryID = "";
    private TextView mType;
    private CreateImageViewGroup mImgGroup;
    // 原有图片：地址 -> 图片ID
    private Map<String, String> mRemoteImgs = new HashMap<>();
    // 本页面已上传成功的新图片地址
    private Set<String> mUploadedImgs = new HashSet<>();
    private String mMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_help);
        mHelpInfoID = getIntent().getStringExtra("helpInfoID");
        // A missing extra becomes an empty string, so the isEmpty checks and the posted helpInfoID
        // never see null.
        if (mHelpInfoID == null) {
            mHelpInfoID = "";
        }
        initToolbar(TextUtils.isEmpty(mHelpInfoID) ? "发布互助" : "编辑互助");
        setRightText("提交");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
        mType = (TextView) findViewById(R.id.tv_editHelp_type);
        mType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(new Intent(EditHelpActivity.this, ChooseHelpTypeActivity.class), REQUEST_HELP_TYPE);
            }
        });
        mImgGroup = new CreateImageViewGroup(this, (LinearLayout) findViewById(R.id.ll_editHelp_imgs));
        mImgGroup.regisEventBus();
        // Builds nine image slots.
        mImgGroup.createImageViews(9);
        if (!TextUtils.isEmpty(mHelpInfoID)) {
            getHelpDetail();
        }
    }

    private EditText field(int i) {
        return (EditText) findViewById(FIELD_IDS[i]);
    }

    private void getHelpDetail() {
        // Only the post ID is formatted into the query.
        String params = String.format(RequestApi.HELP_DETAIL_PARAMS, mHelpInfoID);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.HELP_DETAIL).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                // 与HelpDetailActivity相同，详情字段直接在返回内容的顶层
                JSONObject help = JSON.parseObject(response);
                for (int i = 0; i < FIELD_IDS.length; i++) {
                    String key = FIELD_KEYS[i];
                    field(i).setText(help.getString(Character.toUpperCase(key.charAt(0)) + key.substring(1)));
                }
                // The category ID and name come from their own keys, outside FIELD_KEYS.
                mCategoryID = help.getString("HelpInfoCategoryID");
                mType.setText(help.getString("HelpInfoCategoryName"));
                JSONArray images = help.getJSONArray("ImgesList");
                // A reply without this list leaves the image grid as it was.
                if (images != null) {
                    for (int i = 0; i < images.size(); i++) {
                        String url = images.getJSONObject(i).getString("Image");
                        // The address-to-ID entry lets deleteImgs find the server ID if the user
                        // later removes this image.
                        mRemoteImgs.put(url, images.getJSONObject(i).getString("ID"));
                        mImgGroup.mSelectImgList.add(url);
                    }
                    mImgGroup.setImgToView();
                }
            }
        });
    }

    private void submit() {
        // Only the title and category are required; the other fields are posted as typed.
        if (TextUtils.isEmpty(field(0).getText().toString())) {
            ToastUtils.showShortToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(mCategoryID)) {
            ToastUtils.showShortToast("请选择分类");
            return;
        }
        JSONObject data = new JSONObject();
        data.put("appUserID", MyConfig.appUserID);
        data.put("helpInfoID", mHelpInfoID);
        for (int i = 0; i < FIELD_IDS.length; i++) {
            data.put(FIELD_KEYS[i], field(i).getText().toString());
        }
        data.put("helpInfoCategoryID", mCategoryID);
        LogUtils.logi("data =" + data.toJSONString());
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.CREATE_HELP), data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // 发布时返回新互助信息的ID
                    if (!TextUtils.isEmpty(bean.ReturnData)) {
                        // An empty ReturnData keeps the current ID, so edits keep using the loaded
                        // one.
                        mHelpInfoID = bean.ReturnData;
                    }
                    mMessage = bean.Message;
                    // Deletion requests are not awaited; uploading begins at once.
                    deleteImgs();
                    uploadImg(0);
                } else {
                    ToastUtils.showShortToast(bean.Message);
                }
            }
        });
    }

    /**
     * 删除编辑时移除的原有图片
     */
    private void deleteImgs() {
        for (Map.Entry<String, String> img : mRemoteImgs.entrySet()) {
            // An original address missing from the selected list means the user removed that
            // image, so a delete request with its server ID is sent and its reply is only logged.
            if (!mImgGroup.mSelectImgList.contains(img.getKey())) {
                String params = String.format(RequestApi.DELETE_HELP_IMG_PARAMS, mHelpInfoID, img.getValue());
                HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.DELETE_HELP_IMG).concat(params), new RequestCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logi("删除图片 response =" + response);
                    }
                });
            }
        }
    }

    /**
     * 从position开始逐张上传新选的图片，全部完成后关闭页面
     */
    private void uploadImg(int position) {
        List<String> imgs = mImgGroup.mSelectImgList;
        // Skips images already on the server or already uploaded here; with [new A, old B, new C]
        // and A already sent, a retry starting at 0 skips A and B and uploads C.
        while (position < imgs.size() && (mRemoteImgs.containsKey(imgs.get(position)) || mUploadedImgs.contains(imgs.get(position)))) {
            position++;
        }
        if (position >= imgs.size()) {
            ToastUtils.showShortToast(mMessage);
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Final copies for the callback, since the loop may have moved position.
        final int next = position + 1;
        final String img = imgs.get(position);
        JSONObject data = new JSONObject();
        data.put("helpInfoID", mHelpInfoID);
        // Only the image at list index 0 is flagged as the cover, so a new image further down is
        // never the cover.
        data.put("IsCoverPhoto", position == 0);
        data.put("images", JSON.toJSONString(new AppealImagesBean(ImageUtils.getImgString(imgs.get(position)))));
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.HELP_UPLOAD_IMGS), data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // Recording the path lets a later submit skip it.
                    mUploadedImgs.add(img);
                    uploadImg(next);
                } else {
                    // A failure halts the chain; submitting again re-posts the form, then
                    // continues with the images not yet sent.
                    ToastUtils.showShortToast(bean.Message);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_HELP_TYPE) {
            // This picker returns the ID and title under the selectIDTag and selectTitleTag
            // extras.
            mCategoryID = data.getStringExtra("selectIDTag");
            mType.setText(data.getStringExtra("selectTitleTag"));
        } else if (requestCode == mImgGroup.getRequestCode()) {
            mImgGroup.onImgSelected(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with regisEventBus in onCreate.
        mImgGroup.unregisterEventBus();
    }
}
