/*
 * Builds a report screen for either a post (type 0) or a user (type 2), using the bean and type
 * passed in the Intent. It fetches report categories from the server, lays them out as selectable
 * tags three per row, and lets the user attach images in six slots. Submitting requires a chosen
 * category and the consent checkbox. addComplain posts the report, and when images exist the
 * returned dataKey drives upLoadOtherImg, which sends one image per request and starts each
 * request from the previous success. The image slots follow mSelectImgList through setImgToView,
 * which runs after picking, replacing, or a DeleteImgEvent received through the EventBus
 * registration made in onCreate and removed in onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.AppealImagesBean;
import cn.com.torvivex.rlinfoplatform.beans.ComplainTypeBean;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.DeleteImgEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.ImageLoader;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 举报页面
 */
public class ComplainDynamicActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_dynamic_mineName)
    TextView mMineName; //被举报用户名
    @BindView(R.id.tv_dynamic_defCreateTime)
    TextView mCreateTime; //被举报用户部门
    @BindView(R.id.iv_dynamic_headImg)
    CircleImageView mHeadImg;
    @BindView(R.id.rl_dynamic_userInfoLayout)
    RelativeLayout mUserInfoLayout;
    @BindView(R.id.tv_complain_content)
    TextView mContent; // 举报动态的内容
    @BindView(R.id.et_complain_detail)
    EditText mDetail; // 举报的具体描述
    @BindView(R.id.tv_complain_guide)
    TextView mGuide;
    @BindView(R.id.ll_complain_type)
    LinearLayout mTypesLayout; // 用于动态添加类型纵向布局,每个横向布局上面添加3个textView
    @BindView(R.id.tv_complain_name)
    TextView mName;// 举报对象说明
    /**
     * Compared with mType and also sent to the server as infoType, both when fetching categories
     * and when submitting. Any other type leaves both views at their layout visibility and the
     * label suffix empty.
     */
    public static int COMPLAIN_TYPE_DYNAMIC = 0; // 举报动态
    public static int COMPLAIN_TYPE_USER = 2; // 举报用户
    /**
     * Paths of the chosen images; index i is shown in mImgViews slot i.
     */
    ArrayList<String> mSelectImgList; // 每次选择图片都存到里面一份,size()==1一张
    /**
     * Only the row currently being filled by the loop in initViews; it is replaced by a new row
     * every third image.
     */
    private LinearLayout mImgLineLayout; // 动态添加的LinearLayout 横向存放imageView
    private DisplayMetrics metrics;
    private int mTypeWidth; // 标签宽度
    /**
     * Previously highlighted tag, so its border and text can be reset when another tag is tapped;
     * null until the first tap.
     */
    private TextView mLastSelectType; // 上一次被点击的view

    @BindView(R.id.ll_complain_imgsLayout)
    LinearLayout mImgsLayout; // 动态添加以容纳图片的纵向布局
    @BindView(R.id.cb_complain_consent)
    CheckBox mConsent;
    @BindView(R.id.tv_toolbar_rightBtn)
    TextView mRightBtn; // 完成发布等动作的按钮
    /**
     * The six slots created in initViews, in order, so a list index equals the slot's tag_img_pos.
     */
    private List<ImageView> mImgViews;
    /**
     * Drawable1 is the look while submission is not ready, Drawable2 the look once JudgmentStatus
     * is true.
     */
    private GradientDrawable mRightBtnDrawable1; // toolbar右侧按钮的背景
    private GradientDrawable mRightBtnDrawable2;

    private DynamicListBean mComplainDynamic; // 被举报的动态

    /**
     * Read from the Intent extra "type"; it is -1 when absent, which matches neither constant.
     */
    private int mType;// 举报类型
    /**
     * Stays null until a tag is tapped; both JudgmentStatus and setSelectList require it.
     */
    private String mSelectTypeID; // 选择类型的ID
    /**
     * Once set, addComplain skips filing the report again and resumes the image upload.
     */
    private String dataKey; //举报提交成功后返回的值,用于上传图片
    private int selectImgCount;
    /**
     * Index of the next image to upload; it advances only on a successful upload, so after a
     * failure a new submit retries that same image.
     */
    private int nextImgPosition = 0;
    /**
     * Slot last tapped, or -1 before any tap; onActivityResult compares it with the list size to
     * choose between adding and replacing.
     */
    private int selectImgPosition = -1;

    @BindColor(R.color.toolbar_complete_btn1)
    int mToolbarBtnColor1;
    @BindColor(R.color.toolbar_complete_btn2)
    int mToolbarBtnColor2;

    @BindColor(R.color.border_color1)
    int borderColor1;
    @BindColor(R.color.border_color2)
    int borderColor2;
    @BindColor(R.color.text_color2)
    int textColor;
    @BindDimen(R.dimen.text_size_14)
    int textSize;
    @BindDimen(R.dimen.padding_14)
    int paddingTop;
    @BindDimen(R.dimen.margin_10)
    int marginTop;
    @BindDimen(R.dimen.dimen_14dp)
    int marginRight;
    @BindDimen(R.dimen.padding_7)
    int drawablePadding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // Needed so onDeleteImg receives the delete events sent from the image viewer.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mComplainDynamic = (DynamicListBean) intent.getParcelableExtra("bean");
        // An empty bean keeps the later getter calls from dereferencing null when no bean was
        // passed.
        if (mComplainDynamic == null) {
            mComplainDynamic = new DynamicListBean();
        }
        mType = intent.getIntExtra("type", -1);
        LogUtils.logi("dynamicList =" + mComplainDynamic.toString());
        initViews();
        getComplainType();
    }

    private void initViews() {
        initToolbar("举报");
        mImgViews = new ArrayList<>();
        mSelectImgList = new ArrayList<>();
        metrics = RLIApplication.getMetrics();
        // Three tags share one row; for example, widthPixels 1080 gives (1080 - 230) / 3 = 283 px
        // per tag.
        mTypeWidth = (metrics.widthPixels - 230) / 3; //横排可容纳3个标签
        mRightBtnDrawable1 = new GradientDrawable();
        mRightBtnDrawable1.setCornerRadius(5f);
        mRightBtnDrawable1.setColor(mToolbarBtnColor1);
        mRightBtnDrawable2 = new GradientDrawable();
        mRightBtnDrawable2.setCornerRadius(5f);
        mRightBtnDrawable2.setColor(mToolbarBtnColor2);
        // Starts in the not-ready look, because no category is chosen yet.
        mRightBtn.setBackground(mRightBtnDrawable1);
        // Suffix appended after the clickable name, chosen by the report target below.
        String type = "";
        if (mType == COMPLAIN_TYPE_DYNAMIC) {
            mUserInfoLayout.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(mComplainDynamic.getContent());
            type = "的动态";
        } else if (mType == COMPLAIN_TYPE_USER) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            String mineHeadImage = mComplainDynamic.getMineHeadImage();
            ImageUtils.setHeadImage(this, mineHeadImage, mComplainDynamic.getMineSex(), mHeadImg);
            mMineName.setText(mComplainDynamic.getRealName());
            mCreateTime.setText(mComplainDynamic.getDeptName());
            type = "用户：";
        }
        // The whole "@name" text is one span; tapping it opens UserDynamicActivity for the
        // reported person's MineID.
        SpannableString clickString = new SpannableString("@" + mComplainDynamic.getRealName());
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(ComplainDynamicActivity.this, UserDynamicActivity.class);
                intent.putExtra("isMineDynamic", false);
                intent.putExtra("ID", mComplainDynamic.getMineID());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#5676D9"));
                ds.setUnderlineText(false);
            }
        }, 0, clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mName.setMovementMethod(LinkMovementMethod.getInstance()); // 让span可以点击
        // Appended in order: prefix, clickable name, then the suffix, for example "举报@name的动态".
        mName.append("举报");
        mName.append(clickString);
        mName.append(type);

        // 添加imageView
        LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams((int) (70 * metrics.density), (int) (70 * metrics.density));
        imgViewParams.setMargins((int) (10 * metrics.density), 0, 0, 0);

        // Six slots in two rows of three; a new row starts at i = 0 and at i = 3.
        for (int i = 0; i < 6; i++) {
            if (i % 3 == 0) {
                mImgLineLayout = new LinearLayout(this);
                mImgLineLayout.setPadding(0, (int) (5 * metrics.density), 0, (int) (5 * metrics.density));
                mImgsLayout.addView(mImgLineLayout);
            }
            ImageView img = new ImageView(this);
            img.setLayoutParams(imgViewParams);
            // Only the first slot starts visible, as the add button; the rest appear as images are
            // chosen.
            if (i == 0) {
                img.setImageResource(R.mipmap.add_img_btn);
            } else {
                img.setImageResource(R.mipmap.add_img_btn);
                img.setVisibility(View.GONE);
            }
            // onClick reads this position to decide between viewing an existing image and adding a
            // new one.
            img.setTag(R.id.tag_img_pos, i); //点击图片后根据图片位置确定是查看还是添加图片
            // All six slots share one id so onClick routes them together; the position tag tells
            // them apart.
            img.setId(R.id.iv_imageView_id);
            img.setOnClickListener(this);
            mImgViews.add(img); // 添加到集合
            mImgLineLayout.addView(img);
        }
        // The rules title is built from the app name and wrapped in 《》; tapping it opens the rules
        // page in HybridWebViewActivity with that title.
        final String baseName = ProjectDifferenceManager.getAppName(getResources()) + "投诉操作细则";
        final String name = "《" + baseName + "》";
        SpannableString clickString2 = new SpannableString(name);
        clickString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url =   RequestApi.WEB_HOST_PORT.concat("/#/ComplaintOperatingRules");
                Intent intent = new Intent(ComplainDynamicActivity.this, HybridWebViewActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#5676D9"));
                ds.setUnderlineText(false);
            }
        }, 0, clickString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGuide.setMovementMethod(LinkMovementMethod.getInstance()); // 让span可以点击
        mGuide.append(clickString2);
    }

    private void getComplainType() {
        // For example, mType 0 gives "?infoType=0&projectID=" followed by the project ID.
        String params = String.format("?infoType=%d&projectID=%s", mType, RequestApi.PROJECT_ID);
        String path =   RequestApi.HOST_PORT.concat("/Api/Group/GetComplainType").concat(params);
        LogUtils.logi("path =" + path);
        // On success, ReturnData is parsed as a list of ComplainTypeBean and turned into tags;
        // otherwise the server's Message is toasted.
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    List<ComplainTypeBean> complainTypeBeen = JSONArray.parseArray(jsonCommonBean.ReturnData, ComplainTypeBean.class);
                    initTypes(complainTypeBeen);
                } else {
                    Toast.makeText(ComplainDynamicActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 给checkBox设置监听
        mConsent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.logi("isChecked =" + isChecked);
                if (isChecked && JudgmentStatus()) {
                    mRightBtn.setBackground(mRightBtnDrawable2);
                } else {
                    mRightBtn.setBackground(mRightBtnDrawable1);
                }
            }
        });
    }

    // 判断确定按钮是否可以使用
    private boolean JudgmentStatus() {
        // Controls only the button's look; setSelectList checks the same two conditions
        // separately, so it can show a specific message for each.
        return (mConsent.isChecked() && !TextUtils.isEmpty(mSelectTypeID));
    }

    //点击图片后的选择照片动作
    private void selectImg() {
        // When permissions are missing, getPermission requests them and returns false, so no
        // picker opens on this tap; the slot must be tapped again after the user grants them.
        boolean permission = getPermission();
        if (permission) {
            // Asks the picker for one image; the result comes back in onActivityResult under
            // REQUEST_IMAGE.
            ImageUtils.selectImg(this, 1, Constants.REQUEST_IMAGE);
        }
    }

    private boolean getPermission() {
        boolean permission = true;
        //获取读取sd卡权限和打开相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logi("没有权限");
            permission = false;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, Constants.REQUEST_IMAGE);
            Toast.makeText(this, "选择图片请先开启存储和摄像头的权限", Toast.LENGTH_SHORT).show();
        }
        return permission;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the list unchanged.
        if (requestCode == Constants.REQUEST_IMAGE && resultCode == RESULT_OK) {
            int size = mSelectImgList.size();

            // Tapping the slot just past the last image means adding; for example, with 2 images,
            // tapping slot 2 appends the new path and the list grows to 3.
            if (selectImgPosition == size) {
                // 和原始图片数量相等说明是添加新图片
                List<String> stringArrayListExtra = ImageUtils.obtainResult(data);
                mSelectImgList.addAll(stringArrayListExtra);
            } else if (selectImgPosition < size) {
                // 更换图片
                // 选择一张图片
                String imgPath = ImageUtils.obtainResult(data).get(0);
                mSelectImgList.remove(selectImgPosition);
                mSelectImgList.add(selectImgPosition, imgPath);
            }

            setImgToView();
        }

    }

    // 在mImgViews中找到对应的imageView,并将对应的图片显示在上面
    public void setImgToView() {
        // 在添加或替换图片时,最大显示6张图片,同时最后一张设置为+号
        for (ImageView imgView : mImgViews) {
            imgView.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.add_img_btn).into(imgView);
        }
        int size = mSelectImgList.size();
        // Slot i shows image i and slot i + 1 becomes the visible add button; for example, 2
        // images fill slots 0 and 1, show the add icon in slot 2, and hide slots 3 to 5.
        for (int i = 0; i < size; i++) {
            ImageView imageView = mImgViews.get(i);
            Glide.with(this).load(new File(mSelectImgList.get(i))).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            // 已满6张,不再显示+号
            if (i == 5) {
                LogUtils.logi("i =" + i + "mImgViews =" + mImgViews.size());
                return;
            }
            mImgViews.get(i + 1).setVisibility(View.VISIBLE);
        }
        // 说明一张图片也没有
        if (size == 0) {
            ImageView imageView = mImgViews.get(0);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.add_img_btn).into(imageView);
        }
    }

    // 创建标签
    private void initTypes(List<ComplainTypeBean> typeBeans) {
        // Three tags per row; for example, 7 categories give rows of 3, 3 and 1.
        int size = typeBeans.size();
        LinearLayout mTypeLineLayout = null; // 用以横向排列标签
        for (int i = 0; i < size; i++) {
            if (i % 3 == 0) {
                mTypeLineLayout = new LinearLayout(this);
                mTypesLayout.addView(mTypeLineLayout);
            }
            ComplainTypeBean typeBean = typeBeans.get(i);
            TextView tag = new TextView(this);
            tag.setTextColor(textColor);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tag.setText(typeBean.getName());
            tag.setPadding(0, paddingTop, 0, paddingTop);
            tag.setGravity(Gravity.CENTER);
            // Each tag gets its own drawable, so onClick can change the stroke of one tag without
            // affecting the others.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4f);
            background.setStroke((int) (1 * metrics.density), borderColor1);
            tag.setBackground(background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mTypeWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, marginRight, marginRight, 0);
            tag.setLayoutParams(params);
            // One shared id routes every tag to the same onClick case; the category ID is stored
            // in the tag_id tag.
            tag.setId(R.id.tagView_id);
            //标签对应类型的ID
            tag.setTag(R.id.tag_id, typeBean.getID());
            tag.setOnClickListener(this);
            mTypeLineLayout.addView(tag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_imageView_id:
                // 传入(替换)当前图片的位置
                int position = (int) v.getTag(R.id.tag_img_pos);
                selectImgPosition = position;
                // A slot that holds an image opens the viewer with the full list and its position;
                // otherwise it is the add slot and opens the picker. With 2 images, slot 1 opens
                // the viewer and slot 2 opens the picker.
                if (mSelectImgList.size() >= position + 1) {
                    // 跳转图片查看页面
                    Intent intent = new Intent(this, ImgListDetailActivity.class);
                    intent.putExtra("imgPaths", mSelectImgList);
                    intent.putExtra("imgType", 1);
                    intent.putExtra("imgPosition", position);
                    startActivity(intent);
                } else {
                    selectImgCount = 6 - mSelectImgList.size();
                    selectImg();
                }
                break;
            // Stores the category, resets the previous tag, then highlights this one; tapping the
            // same tag again resets it and highlights it once more.
            case R.id.tagView_id:
                //获取选择的类型的id
                mSelectTypeID = (String) v.getTag(R.id.tag_id);
                // Only switches to the ready look; the button never returns to the not-ready look
                // here, because a category stays chosen.
                if (JudgmentStatus()) {
                    mRightBtn.setBackground(mRightBtnDrawable2);
                }
                if (mLastSelectType != null) {
                    //先还原状态
                    GradientDrawable background = (GradientDrawable) mLastSelectType.getBackground();
                    background.setStroke((int) (1 * metrics.density), borderColor1);
                    mLastSelectType.setTextColor(textColor);
                }
                //然后现在被点击的view背景颜色变色
                GradientDrawable background = (GradientDrawable) v.getBackground();
                background.setStroke((int) (1 * metrics.density), borderColor2);
                ((TextView) v).setTextColor(borderColor2);
                mLastSelectType = (TextView) v;
        }
    }

    /**
     * Checks the category first and consent second; each failed check shows its own toast and
     * nothing is sent.
     */
    @OnClick(R.id.tv_toolbar_rightBtn)
    void setSelectList() {
        // 提交上传到后台
        if (TextUtils.isEmpty(mSelectTypeID)) {
            ToastUtils.showShortToast("请选择一个举报类型");
        } else if (!mConsent.isChecked()) {
            ToastUtils.showShortToast("请先阅读页面下方的操作细则");
        } else {
            addComplain();
        }
    }
    @Subscribe
    public void onDeleteImg(DeleteImgEvent event){
        mSelectImgList.remove(event.getPosition());
        LogUtils.logi("mSelectImgList ="+mSelectImgList.toString());
        setImgToView();
    }


    private void addComplain() {
        // After a report with images has been filed, a second tap resumes the image upload instead
        // of filing a duplicate report.
        if (!TextUtils.isEmpty(dataKey)) {
            upLoadOtherImg();
            return;
        }
        String infoID = "";
        // The post's ID for a post report, or the reported user's MineID for a user report; it
        // stays empty for any other type.
        if (mType == COMPLAIN_TYPE_DYNAMIC) {
            infoID = mComplainDynamic.getID();
        } else if (mType == COMPLAIN_TYPE_USER) {
            infoID = mComplainDynamic.getMineID();
        }
        String path =   RequestApi.HOST_PORT.concat("/Api/Group/AddComplain");
        LogUtils.logi("mComplainDynamic =" + mComplainDynamic.toString());
        JSONObject data = new JSONObject();
        data.put("mineID", MyConfig.userLogin.MineID);
        data.put("detail", mDetail.getText().toString());
        data.put("typeID", mSelectTypeID);
        data.put("infoID", infoID);
        data.put("infoType", mType);
        LogUtils.logi("data =" + data.toJSONString());
        HttpRequestUtils.okHttpUtilsRequest(path, data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // With images, the dataKey is saved and the chained upload starts at
                // nextImgPosition; without images, the confirmation dialog opens. The server
                // Message is toasted in both cases, and a failed response shows nothing.
                if (jsonCommonBean.IsSuccess) {
                    if (!mSelectImgList.isEmpty()) {
                        // 有图片就先传图片
                        dataKey = jsonCommonBean.ReturnData;
                        upLoadOtherImg();
                    } else {
                        showMessageDialog(); // 弹出没有图片的信息框
                    }
                    ToastUtils.showShortToast(jsonCommonBean.Message);
                }
            }
        });
    }

    /**
     * Confirming the dialog closes the screen.
     */
    private void showMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的举报信息已提交，感谢您的监督！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    // 逐张上传图片,一张成功后再上传下一张
    private void upLoadOtherImg() {
        // Each request carries only the image at nextImgPosition.
        String imagesJsonParams = getImgString(nextImgPosition);
        LogUtils.logi("imagesJsonParams =" + imagesJsonParams);
        String Url =   RequestApi.HOST_PORT.concat("/Api/System/UploadImages");
        JSONObject params = new JSONObject();
        // The dataKey links these images to the report already filed.
        params.put("dataKey", dataKey);//举报返回的dataKey
        params.put("attachName", "工作记录");//附件类型名称
        params.put("attachType", "workrecord");//工作记录
        params.put("images", imagesJsonParams);//图片
        HttpRequestUtils.okHttpUtilsRequest(Url, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("添加图片成功,返回值:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                String message = jsonObject.getString("Message");
                //成功 true  失败 false
                if (isSuccess) {
                    // The next request starts only from inside this callback, so uploads run
                    // strictly one after another; for example, 3 images make 3 requests, and the
                    // dialog appears after the third.
                    nextImgPosition++;
                    if (nextImgPosition < mSelectImgList.size()) {
                        LogUtils.logi("nextImgPosition =" + nextImgPosition);
                        LogUtils.logi("mImgPaths.size() =" + mSelectImgList.size());
                        upLoadOtherImg();
                    } else {
                        Toast.makeText(ComplainDynamicActivity.this, message, Toast.LENGTH_SHORT).show();
                        showMessageDialog(); // 所有图片添加都成功后弹出信息框
                    }
                } else {
                    // A failure stops the chain; nextImgPosition is unchanged, so pressing submit
                    // again retries this image.
                    Toast.makeText(ComplainDynamicActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 图片上传转二进制
     */
    private String getImgString(int position) {
        // An empty path yields an empty images value.
        String imagesJsonParams = "";
        String imgPath = mSelectImgList.get(position);
        if (!"".equals(imgPath)) {
            //获取有效数据缩放图片
            int scale = ImageLoader.getInstance().getScale(imgPath, 2000000);
            String imgBinaryString = ImageUtils.getImgBinaryString(imgPath, scale);
            AppealImagesBean image = new AppealImagesBean(imgBinaryString);
            // The encoded image is wrapped in an AppealImagesBean and serialised to JSON for the
            // images field.
            imagesJsonParams = JSON.toJSONString(image);
        }
        return imagesJsonParams;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a closed screen no longer receives delete
        // events.
        EventBus.getDefault().unregister(this);
    }
}
