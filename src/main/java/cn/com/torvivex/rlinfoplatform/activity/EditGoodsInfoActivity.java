/*
 * Creates or edits a goods listing. With no goodsInfoID in the intent the form starts blank;
 * otherwise getGoodsDetail fills the fields, category, special flag and existing images. submit
 * posts the form and, on success, first requests deletion of existing images the user removed,
 * then hands off to uploadImg, which uploads only new images, one per request, skipping any
 * already on the server or already sent. FIELD_IDS and FIELD_KEYS drive both loading and posting,
 * so form fields and request keys stay aligned by index. When the last upload finishes the screen
 * posts refresh events, returns RESULT_OK and closes.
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
import cn.com.torvivex.rlinfoplatform.beans.GoodsTypeBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 发布/编辑商品：没有goodsInfoID时为发布，否则先加载商品详情再编辑。
 * 先提交商品信息，再逐张上传新选的图片（第一张为封面），已删除的原有图片在提交时删除
 */
public class EditGoodsInfoActivity extends BaseAppCompatActivity {

    /**
     * Must differ from the image group's request code, since onActivityResult tests this value
     * first.
     */
    private static final int REQUEST_GOODS_TYPE = 1;
    // 输入框与提交参数一一对应，详情中的字段名为参数名首字母大写
    private static final int[] FIELD_IDS = {R.id.et_editGoods_title, R.id.et_editGoods_name, R.id.et_editGoods_price,
            R.id.et_editGoods_unit, R.id.et_editGoods_beginDate, R.id.et_editGoods_endDate, R.id.et_editGoods_contacts,
            R.id.et_editGoods_tel, R.id.et_editGoods_address, R.id.et_editGoods_describe};
    /**
     * Same length and order as FIELD_IDS; index 2 pairs the price box with the key price, and
     * loading reads it from Price in the detail.
     */
    private static final String[] FIELD_KEYS = {"title", "name", "price", "unit", "beginDate", "endDate",
            "contacts", "tel", "address", "describe"};

    /**
     * Empty string when creating; replaced by the new ID after the first successful post.
     */
    private String mGoodsInfoID;
    /**
     * Status passed in by the caller; when it is 3 or 4, an extra refresh event is posted after
     * saving.
     */
    private int mGoodsStatus;
    /**
     * Empty until a category is picked or loaded; submit refuses to post while it is empty.
     */
    private String mCategoryID = "";
    private TextView mType;
    private CheckBox mSpecial;
    private CreateImageViewGroup mImgGroup;
    // 原有图片：地址 -> 图片ID
    private Map<String, String> mRemoteImgs = new HashMap<>();
    // 本次已上传成功的新图片地址
    private Set<String> mUploadedImgs = new HashSet<>();
    private String mMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods);
        mGoodsInfoID = getIntent().getStringExtra("goodsInfoID");
        // A missing extra becomes an empty string, so the isEmpty checks and the posted
        // goodsInfoID never see null.
        if (mGoodsInfoID == null) {
            mGoodsInfoID = "";
        }
        mGoodsStatus = getIntent().getIntExtra("goodsStatus", 0);
        initToolbar(TextUtils.isEmpty(mGoodsInfoID) ? "发布商品" : "编辑商品");
        setRightText("提交");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
        mType = (TextView) findViewById(R.id.tv_editGoods_type);
        mType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(new Intent(EditGoodsInfoActivity.this, ChooseGoodsTypeActivity.class), REQUEST_GOODS_TYPE);
            }
        });
        mSpecial = (CheckBox) findViewById(R.id.cb_editGoods_special);
        mImgGroup = new CreateImageViewGroup(this, (LinearLayout) findViewById(R.id.ll_editGoods_imgs));
        mImgGroup.regisEventBus();
        // Builds nine image slots.
        mImgGroup.createImageViews(9);
        // Only edit mode loads existing data; a new listing starts blank.
        if (!TextUtils.isEmpty(mGoodsInfoID)) {
            getGoodsDetail();
        }
    }

    /**
     * i indexes FIELD_IDS and FIELD_KEYS alike.
     */
    private EditText field(int i) {
        return (EditText) findViewById(FIELD_IDS[i]);
    }

    private void getGoodsDetail() {
        String params = String.format(RequestApi.GOODS_DETAIL_PARAMS, MyConfig.appUserID, mGoodsInfoID, 1);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.GOODS_DETAIL).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // On failure the server message shows and the form stays as it was.
                if (!object.getBoolean("IsSuccess")) {
                    ToastUtils.showShortToast(object.getString("Message"));
                    return;
                }
                JSONObject goods = object.getJSONObject("ReturnData");
                for (int i = 0; i < FIELD_IDS.length; i++) {
                    String key = FIELD_KEYS[i];
                    // Detail keys are the request keys with the first letter raised, so beginDate
                    // is read from BeginDate.
                    field(i).setText(goods.getString(Character.toUpperCase(key.charAt(0)) + key.substring(1)));
                }
                mCategoryID = goods.getString("GoodsCategoryID");
                mType.setText(goods.getString("GoodsCategoryName"));
                mSpecial.setChecked(goods.getIntValue("IsSpecialGoods") == 1);
                JSONArray images = goods.getJSONArray("ImagesList");
                if (images != null) {
                    for (int i = 0; i < images.size(); i++) {
                        // Each existing image's address maps to its server ID, which deleteImgs
                        // needs, and the address is also added to the selected list so it appears
                        // in the grid.
                        String url = images.getJSONObject(i).getString("Image");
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
            ToastUtils.showShortToast("请输入商品标题");
            return;
        }
        if (TextUtils.isEmpty(mCategoryID)) {
            ToastUtils.showShortToast("请选择商品分类");
            return;
        }
        JSONObject data = new JSONObject();
        data.put("appUserID", MyConfig.appUserID);
        data.put("goodsInfoID", mGoodsInfoID);
        for (int i = 0; i < FIELD_IDS.length; i++) {
            data.put(FIELD_KEYS[i], field(i).getText().toString());
        }
        data.put("goodsCategoryID", mCategoryID);
        data.put("isSpecialGoods", mSpecial.isChecked() ? 1 : 0);
        // Images are sent separately by uploadImg, so this field stays empty.
        data.put("images", "");
        LogUtils.logi("data =" + data.toJSONString());
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.CREATE_GOODS), data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // 发布时返回新商品的ID
                    if (!TextUtils.isEmpty(bean.ReturnData)) {
                        // An empty ReturnData keeps the current ID, so edits keep using the loaded
                        // one.
                        mGoodsInfoID = bean.ReturnData;
                    }
                    mMessage = bean.Message;
                    // Deletion requests are fired without waiting for their replies, and uploading
                    // starts at once.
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
        // An original image whose address is no longer in the selected list was removed by the
        // user, so a delete request with its server ID is sent; the reply is only logged.
        for (Map.Entry<String, String> img : mRemoteImgs.entrySet()) {
            if (!mImgGroup.mSelectImgList.contains(img.getKey())) {
                String params = String.format(RequestApi.DELETE_GOODS_IMG_PARAMS, mGoodsInfoID, img.getValue());
                HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.DELETE_GOODS_IMG).concat(params), new RequestCallback() {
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
        // Skips images already on the server and images uploaded earlier on this screen, so a
        // retry resends only what is missing; for example, with [old A, new B, new C] and B
        // already sent, position 0 moves past A and B and uploads C.
        while (position < imgs.size() && (mRemoteImgs.containsKey(imgs.get(position))
                || mUploadedImgs.contains(imgs.get(position)))) {
            position++;
        }
        if (position >= imgs.size()) {
            ToastUtils.showShortToast(mMessage);
            // 刷新我的商品中的审核中列表和来源列表
            EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 99));
            // The event with 3 is posted only for a status of 3 or 4, in addition to the one with
            // 99 that is always posted.
            if (mGoodsStatus == 3 || mGoodsStatus == 4) {
                EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 3));
            }
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Captured as finals for the callback, since the loop may have moved position.
        final int next = position + 1;
        final String path = imgs.get(position);
        JSONObject data = new JSONObject();
        data.put("GoodsInfoID", mGoodsInfoID);
        // The cover flag is true only for the image at index 0 of the list, so if that slot holds
        // an existing image, no new upload is marked as the cover.
        data.put("IsCoverPhoto", position == 0);
        data.put("images", JSON.toJSONString(new AppealImagesBean(ImageUtils.getImgString(imgs.get(position)))));
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.UPLOAD_OTHER_IMG), data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // Records the path as sent before moving on, so a later submit skips it.
                    mUploadedImgs.add(path);
                    uploadImg(next);
                } else {
                    // A failure stops the chain; pressing submit again re-posts the form and then
                    // uploads only the images not yet recorded as sent.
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
        if (requestCode == REQUEST_GOODS_TYPE) {
            // The picker returns a serialized GoodsTypeBean under the key bean, which gives the
            // category ID and title.
            GoodsTypeBean bean = (GoodsTypeBean) data.getSerializableExtra("bean");
            mCategoryID = bean.getID();
            mType.setText(bean.getTitle());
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
