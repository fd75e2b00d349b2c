/*
 * Runs a compose screen for a post that starts with the text "#topic#", lets the user attach up to
 * six images in a grid of two rows of three, toggle tags, and submit. Submitting sends the text,
 * tags, group ID and topic list to AddDynamicInfo. With no images, the returned data is broadcast
 * on EventBus and the screen closes. Otherwise each image is uploaded in turn to AddDynamicImage,
 * and nextImgPosition tracks progress. EventBus also delivers image deletions and chosen topics,
 * and initTopicString re-highlights every #...# span after each change.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.CommunityTagBean;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.DeleteImgEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.ImageLoader;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateHotTopicActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * Kept so repeated empty-submit warnings reuse one toast and only change its text.
     */
    private Toast toast;
    @BindView(R.id.ll_accent_imgsLayout)
    LinearLayout mImgLayout;
    @BindView(R.id.et_accent_content)
    EditText mContent;
    @BindColor(R.color.black)
    int textColor;
    @BindColor(R.color.border_color1)
    int borderColor1;
    /**
     * Not bound from resources; init reads it from ProjectDifferenceManager, and it is used as the
     * stroke colour of a selected tag.
     */
    int borderColor2;
    @BindDimen(R.dimen.padding_7)
    int drawablePadding;
    @BindDimen(R.dimen.padding_14)
    int paddingTop;
    @BindDimen(R.dimen.text_size_14)
    int textSize;
    @BindDimen(R.dimen.margin_20)
    int marginRight;
    @BindDimen(R.dimen.margin_10)
    int marginTop;
    @BindDrawable(R.mipmap.voice_point_gray)
    Drawable mVoiceGrayPoint;
    /**
     * Loaded in init; shown beside a selected tag, while the gray point marks an unselected one.
     */
    Drawable mVoicePoint;
    /**
     * Post ID taken from the AddDynamicInfo response; every image upload sends it as "id".
     */
    private String dataKey;
    /**
     * Most images the picker may return: six minus those already chosen, e.g. 2 chosen gives 4.
     */
    private int selectImgCount;//选择图片的张数
    /**
     * Index of the slot last tapped, -1 until a slot is tapped; onActivityResult compares it with
     * the list size to choose between appending and replacing.
     */
    private int selectImgPosition = -1;
    /**
     * File paths of chosen images in slot order; entry i is drawn in mImgViews slot i.
     */
    ArrayList<String> mSelectImgList;
    /**
     * Row currently being filled while the grid is built; a new row is started every three slots.
     */
    private LinearLayout mImgLineLayout;//子布局
    /**
     * The six slot views, indexed the same as their tag_img_pos tag.
     */
    private List<ImageView> mImgViews;
    private DisplayMetrics metrics;
    /**
     * Request code used for both the image picker and the permission request.
     */
    public final int REQUEST_IMAGE = 10080;
    private String mSelectGroupID;
    /**
     * Chosen tags keyed by tag ID, so tapping a tag again removes it; the values are sent as
     * tagList.
     */
    private  Map<String,CommunityTagBean> mSelectTags;
    private TextView mLastSelectTag;
    private String mTagID = "";//标签ID
    /**
     * From the "ID" extra; it is the first entry of mTopicList.
     */
    private String mTopicID;
    /**
     * From the "searchContent" extra; it is placed in the text as #mTopic#.
     */
    private String mTopic;
    /**
     * Set false when the topic list screen opens, and back to true on resume or after a topic is
     * inserted.
     */
    private boolean canGoToSelect = true;
    /**
     * Once the topic list screen has been opened, inserted topics get a leading '#' as well as the
     * closing one.
     */
    private boolean needAddChar = false;
    /**
     * Cleared just before initTopicString calls setText, so the watcher skips that one change and
     * then sets it back to true.
     */
    private boolean needWatcher = true;
    /**
     * Index of the next image to upload; advanced after each successful upload, set back to 0 when
     * an upload fails.
     */
    private int nextImgPosition = 0;
    protected Dialog progressDialog;
    /**
     * True while the AddDynamicInfo request is pending, so further submit taps are ignored.
     */
    private boolean isSubmit = false;
    private boolean isShowGroupList = false;
    /**
     * Sent as "topic"; it starts as [mTopicID] and is replaced by the names parsed from the text
     * when the group type is "3".
     */
    private List<String> mTopicList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_hot_topic);
        // Registration lets onDeleteImg, onTopicSelected and onGroupSelected receive events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Extras are read before init, because init puts mTopicID into the list and mTopic into
        // the text.
        mTopic = getIntent().getStringExtra("searchContent");
        mTopicID = getIntent().getStringExtra("ID");
        mTopicList = new ArrayList<>();
        mSelectTags =new HashMap<>();
        // init needs mTopicList and mSelectTags to exist already.
        init();

    }

    private void init() {
        initToolbar("添加");
        setRightImgAndText(R.mipmap.submit_icon, "提交");
        // Taps on the right toolbar image are routed to onClick.
        getRightImgView().setOnClickListener(this);
        mTopicList.add(mTopicID);
        mContent.setText("#"+mTopic+"#");
        // Highlights the prefilled topic straight away.
        initTopicString();
        mVoicePoint = getResources().getDrawable(ProjectDifferenceManager.getTopicPoint());
        borderColor2 = ProjectDifferenceManager.getBorderColor2();
        // MyConfig.userLogin must already be set when this screen opens.
        mSelectGroupID = MyConfig.userLogin.GroupID;
        initProgress();
        if (mSelectImgList == null)
            mSelectImgList = new ArrayList<>();
        mImgViews = new ArrayList<>();//保存每个ImageView的引用
        metrics = RLIApplication.getMetrics();
        DisplayMetrics metrics = RLIApplication.getMetrics();
        // Each slot is 70dp square with a 10dp left margin; at density 3 that is 210px with a 30px
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (70 * metrics.density),
                (int) (70 * metrics.density));
        layoutParams.setMargins((int) (10 * metrics.density), 0, 0, 0);
        // Rows start at i = 0 and i = 3, giving two rows of three. Only slot 0 is visible at
        // first, as the add button.
        for (int i = 0; i < 6; i++) {
            if (i % 3 == 0) {
                mImgLineLayout = new LinearLayout(this);//为了自动换行
                mImgLineLayout.setPadding(0, (int) (5 * metrics.density), 0, (int) (5 * metrics.density));
                mImgLayout.addView(mImgLineLayout);
            }
            ImageView view = new ImageView(this);
            view.setLayoutParams(layoutParams);
            if (i == 0) {
                view.setImageResource(R.mipmap.add_img_btn);
            } else {
                view.setImageResource(R.mipmap.add_img_btn);
                view.setVisibility(View.GONE);
            }
            // The tag records the slot index. All slots share one view ID, so one case in onClick
            // handles them all.
            view.setTag(R.id.tag_img_pos, i);
            view.setId(R.id.iv_imageView_id);
            view.setOnClickListener(this);
            mImgViews.add(view);//保存ImageView的引用
            mImgLineLayout.addView(view);//把图片添加到当前行
        }
        // Acts only for group type "3". A change caused by initTopicString just resets
        // needWatcher; any other change reads and logs the character before the cursor, and the
        // text is left unchanged.
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logi("onTextChanged =" + s + " start =" + start + " before =" + before + " count =" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("3".equals(MyConfig.accentGroupData.getGroupType())) {
                    if (!needWatcher) {
                        needWatcher = true;
                    } else {
                        String str = s.toString();
                        if (str.length() != 0) {
                            int index = mContent.getSelectionStart();//获取光标的位置
                            if (index != 0) {
                                // index is above zero here, so the range index-1..index lies
                                // inside the text.
                                String content = str.substring(index - 1, index);//获取光标前输入的字符
                                LogUtils.logi("substring =" + content);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Built once; shown while submitting and dismissed on failure or before the screen closes
     * after the last image.
     */
    private void initProgress(){
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("数据正在加载中，请稍候");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_imageView_id:
                int imgPos = (int) v.getTag(R.id.tag_img_pos);//获取当前图片位置
                selectImgPosition = imgPos;//表示要替换当前图片
                // A slot that already holds an image opens the detail screen for deleting; the
                // empty slot opens the picker. For example, with 2 images, tapping slot 1 opens
                // the detail screen, and tapping slot 2 opens the picker with count 4.
                if (mSelectImgList.size() >= imgPos + 1) {
                    Intent intent = new Intent(this,ImgListDetailActivity.class);//进入删除图片
                    intent.putExtra("imgPaths",mSelectImgList);
                    intent.putExtra("imgType",1);
                    intent.putExtra("imgPosition",imgPos);
                    startActivity(intent);
                } else {
                    selectImgCount = 6 - mSelectImgList.size();//可选数量为6减去已选数量
                    selectImg();
                }

                break;
            case R.id.tagView_id:
                mLastSelectTag = (TextView) v;
                // Tag views must carry a CommunityTagBean under tag_id and have a GradientDrawable
                // background.
                CommunityTagBean bean = (CommunityTagBean) v.getTag(R.id.tag_id);
                String tagid = bean.getTagID();
                // The gray point is set first and is replaced only when the tag becomes selected.
                mLastSelectTag.setCompoundDrawablesWithIntrinsicBounds(mVoiceGrayPoint,null,null,null);
                if (mSelectTags.containsKey(tagid)) {
                    GradientDrawable background = (GradientDrawable) v.getBackground();
                    background.setStroke((int) (1 * metrics.density), borderColor1);
                    // The fill colour is changed only outside the QLT project; the stroke is
                    // always changed.
                    if (!ProjectDifferenceManager.isQLTProject()){
                        background.setColor(null);
                    }
                    mSelectTags.remove(tagid);
                } else {
                    GradientDrawable background = (GradientDrawable) v.getBackground();
                    background.setStroke((int) (1 * metrics.density), borderColor2);
                    if (!ProjectDifferenceManager.isQLTProject()){
                        background.setColor(Color.parseColor("#FFF3EC"));
                    }
                    mLastSelectTag.setCompoundDrawablesWithIntrinsicBounds(mVoicePoint,null,null,null);
                    mSelectTags.put(tagid,bean);
                }
                break;
            case R.id.toolbar_right_layout:
                sumbitAccent();
                break;
            // Opening the topic list makes later inserted topics get a leading '#'.
            case R.id.toolbar_right_layout2:
                Intent intent = new Intent(this,GroupTopicListActivity.class);
                startActivity(intent);
                canGoToSelect = false;
                needAddChar = true;

                break;
        }
    }

    private void selectImg() {
        // The picker opens only if both permissions are already granted; otherwise they are
        // requested and nothing else happens here.
        boolean havePermission = getPermission();//判断是否有读取存储权限
        if (havePermission) {
            MultiImageSelector.create()
                    .count(selectImgCount)//设置图片的数量
                    .start(this, REQUEST_IMAGE);
        }
    }

    /**
     * 判断是否有读取存储和摄像头的权限
     *
     * @return
     */
    private boolean getPermission() {
        boolean permissionGetter = false;//是否拥有权限
        int select_photo = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // True only when both READ_EXTERNAL_STORAGE and CAMERA are granted. Otherwise both are
        // requested under REQUEST_IMAGE, a toast is shown, and false is returned.
        int take_photo = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (select_photo == PackageManager.PERMISSION_GRANTED &&
                take_photo == PackageManager.PERMISSION_GRANTED) {
            return permissionGetter = true;
        } else {
            LogUtils.logi("没有权限");
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_IMAGE);
            Toast.makeText(this, "选择图片请先开启存储和摄像头的权限", Toast.LENGTH_SHORT).show();
        }
        return permissionGetter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; cancels and other request codes leave the
        // list unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            int size = mSelectImgList.size();
            // Tapping the add slot appends every returned path. A lower index replaces that one
            // entry with the first returned path.
            if (selectImgPosition == size) {
                ArrayList<String> imgPaths = data.getStringArrayListExtra("select_result");
                mSelectImgList.addAll(imgPaths);
            } else if (selectImgPosition < size) {
                ArrayList<String> imgPaths = data.getStringArrayListExtra("select_result");
                String path = imgPaths.get(0);
                mSelectImgList.remove(selectImgPosition);//现将原来图片地址删除
                mSelectImgList.add(selectImgPosition, path);
            }
            // Redraws the grid after any change to the list.
            setImgToView();
        }
    }

    /**
     * Resets all six slots to hidden add buttons, then shows each chosen image and reveals the
     * following slot as the add button. Size 2 gives images in slots 0–1, an add button in slot 2
     * and slots 3–5 hidden.
     */
    public void setImgToView() {
        Iterator<ImageView> viewIterator = mImgViews.iterator();
        while (viewIterator.hasNext()) {
            ImageView iv = viewIterator.next();
            iv.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.add_img_btn).into(iv);
        }
        int size = mSelectImgList.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = mImgViews.get(i);
            Glide.with(this).load(new File(mSelectImgList.get(i))).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            // The sixth image fills the last slot, so there is no next slot to reveal; six images
            // means no add button.
            if (i == 5) {
                LogUtils.logi("i =" + i + "mImgViews =" + mImgViews.size());
                return;
            }
            mImgViews.get(i + 1).setVisibility(View.VISIBLE);
        }
        // With no images, slot 0 is shown again as the add button.
        if (size == 0) {
            ImageView imageView = mImgViews.get(0);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.add_img_btn).into(imageView);
        }
    }

    /**
     * 圈子选择回调，不做处理
     * @param event
     */
    @Subscribe
    public void onGroupSelected(CommunityVoiceEvent event){
    }
    //发表说说
    private void sumbitAccent() {
        if (!isSubmit) {
            String content = mContent.getText().toString();
            int size = mSelectImgList.size();
            // A post needs text or at least one image.
            if(TextUtils.isEmpty(content)&&mSelectImgList.isEmpty())
            {
                if (toast == null) {
                    toast = Toast.makeText(this, "请输入您要发送动态的内容或者图片", Toast.LENGTH_SHORT);
                } else {
                    toast.setText("请输入您要发送动态的内容或者图片");
                }
                toast.show();
                return;
            }
            List<CommunityTagBean> mTagArray = new ArrayList<>();
            Set<Map.Entry<String, CommunityTagBean>> entrys = this.mSelectTags.entrySet();
            for (Map.Entry<String, CommunityTagBean> entry : entrys) {
                mTagArray.add(entry.getValue());
            }
            // An image-only post sends "分享图片" as its content.
            if (TextUtils.isEmpty(content)) content = "分享图片";
            boolean isFinal = false;
            // isFinal tells the server that this request completes the post; with images, only the
            // last upload carries true.
            if (mSelectImgList.isEmpty())
            {
                isFinal = true;
            }
            isSubmit = true;
            progressDialog.show();//打开提交对话框
            String submitUrl = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicInfo");
            // For group type "3", the topics are parsed from the current text, replacing the
            // seeded ID.
            if ("3".equals(MyConfig.accentGroupData.getGroupType())){//话题
                mTopicList = initTopicList();
            }
            JSONObject params = new JSONObject();
            params.put("mineID",MyConfig.userLogin.MineID);
            params.put("content",content);
            params.put("tagList",mTagArray);
            params.put("groupID",mSelectGroupID);
            params.put("topic",mTopicList);
            params.put("isFinal",isFinal);
            params.put("type","0");
            LogUtils.logi("object =" + params.toJSONString());
            HttpRequestUtils.okHttpUtilsRequest(submitUrl, params.toJSONString(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.logi("onError =" + e.toString());
                    progressDialog.dismiss();//关闭提交对话框
                    // Clearing the flag after an error lets the user submit again.
                    isSubmit = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.logi("response =" + response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    Boolean isSuccess = jsonObject.getBoolean("IsSuccess");//获取是否OK
                    String  message = jsonObject.getString("Message");
                    if (isSuccess) {
                        Toast.makeText(CreateHotTopicActivity.this, message, Toast.LENGTH_SHORT).show();
                        // With no images, ReturnData is parsed as an IMInfoBean and broadcast as
                        // ADD_NEW_DYNAMIC before the screen closes.
                        if (mSelectImgList.isEmpty()) {
                            String initAccent = jsonObject.getString("ReturnData");
                            IMInfoBean imBean = JSONObject.parseObject(initAccent, IMInfoBean.class);
                            EventBus.getDefault().post( new CommunityVoiceEvent<IMInfoBean>(CommunityVoiceEvent.ADD_NEW_DYNAMIC,imBean));//当帖子没有图片直接返回
                            finish();
                        } else{
                            // With images, ReturnData.ID becomes dataKey and uploads start at
                            // nextImgPosition.
                            JSONObject object = jsonObject.getJSONObject("ReturnData");
                            dataKey = object.getString("ID");//获取返回的说说Id
                            LogUtils.logi("dataKey =" + dataKey);
                            upLoadOtherImg();
                        }
                    } else {
                        Toast.makeText(CreateHotTopicActivity.this, message, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();//关闭提交对话框
                    }
                    // Cleared after every response, so another tap can submit again.
                    isSubmit = false;

                }
            });
        }
    }

    //解析内容中的话题列表
    private List<String> initTopicList() {
      String content =   mContent.getText().toString();
        // startPos and endPos are the opening and closing '#', so the substring drops both; "#abc#
        // hi" with 0 and 4 gives "abc".
        List<StringUtils.TopicCount> topicCounts = StringUtils.initTopicList(content);
        List<String> topicList = new ArrayList<>();
        for (StringUtils.TopicCount topicCount : topicCounts) {
            String subTopic = content.substring(topicCount.startPos + 1,topicCount.endPos);//去除掉首尾的'#'号
          topicList.add(subTopic);
        }

        return topicList;
    }

    //上传其他的图片
    private void upLoadOtherImg() {
        boolean isFinal = false;
        // Only the last image is sent with isFinal true; with 3 images, positions 0 and 1 send
        // false and position 2 sends true.
        if (nextImgPosition<mSelectImgList.size()-1){
            isFinal = false;
        } else {
            isFinal = true;
        }
        // Each image is read and encoded only when its turn comes, one request at a time.
        String imagesJsonParams = getImgString(nextImgPosition);//取下一个图片
        String url = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicImage");
        JSONObject params = new JSONObject();
        params.put("id",dataKey);
        params.put("image",imagesJsonParams);
        params.put("isFinal",isFinal);
        HttpRequestUtils.okHttpUtilsRequest(url,params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("添加图片成功,返回值:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");//获取是否OK
                String message = jsonObject.getString("Message");
                if (isSuccess) {
                    // Advances and calls itself until every image is sent. The last response's
                    // ReturnData is broadcast the same way as in the no-image path.
                    nextImgPosition++;
                    if (nextImgPosition < mSelectImgList.size()){
                        upLoadOtherImg();
                    } else {
                        String returnData = jsonObject.getString("ReturnData");
                        IMInfoBean imBean = JSONObject.parseObject(returnData, IMInfoBean.class);
                        EventBus.getDefault().post( new CommunityVoiceEvent<IMInfoBean>(CommunityVoiceEvent.ADD_NEW_DYNAMIC,imBean));
                        progressDialog.dismiss();//关闭提交对话框
                        finish();
                    }
                } else {
                    // On failure a toast is shown, the dialog is closed and nextImgPosition is
                    // reset so a new submit uploads every image. No further upload is started.
                    Toast.makeText(CreateHotTopicActivity.this, message, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();//关闭提交对话框
                    nextImgPosition = 0;
                }

            }
        });
    }

    /**
     * An empty path yields "" without reading a file. Otherwise the image is encoded at a scale
     * that ImageLoader computes for the path with a limit of 2000000.
     */
    private String getImgString(int imgPos){
        String imgBase64 = "";
        String imgPath = mSelectImgList.get(imgPos);
        if (!"".equals(imgPath)) {
            int scale = ImageLoader.getInstance().getScale(imgPath, 2000000);
            imgBase64 = ImageUtils.getImgBinaryString(imgPath, scale);
        }
        return imgBase64;
    }


    @Subscribe
    public void onDeleteImg(DeleteImgEvent event){
        // Removes the entry for the position reported by the detail screen, then redraws the grid.
        mSelectImgList.remove(event.getPosition());
        LogUtils.logi("mSelectImgList =" + mSelectImgList.toString());
        setImgToView();
    }


    /**
     * 添加话题
     * @param event
     */
    @Subscribe
    public void onTopicSelected(CommunityVoiceEvent event){
        // Only events with code 1009 are handled. The event's string is inserted at the cursor as
        // "name#", or "#name#" when needAddChar is set.
        if (1009 == event.getEventCode()){
            String content = (String) event.getObj();
            int index =  mContent.getSelectionStart();//获取光标位置
            Editable mEditable = mContent.getEditableText();
            StringBuilder topic = new StringBuilder();
            if (needAddChar)
            topic.append("#");
            topic.append(content);
            topic.append("#");//以'#'号开始以'#'号结束
            mEditable.insert(index,topic.toString());
            // Rebuilds the spans so the new topic is highlighted as well.
            initTopicString();
          canGoToSelect = true;
        }
    }
/*
* 将格式为#XXX#的话题设置为高亮
*  */
    private void initTopicString(){
        // setText moves the cursor, so its position is saved here and restored after.
        int selectPosition =   mContent.getSelectionStart();//获取插入话题之前光标的位置
        String content_ = mContent.getText().toString();
        List<StringUtils.TopicCount> topicCounts = StringUtils.initTopicList(content_);//获取内容中的话题列表
        SpannableString ss = new SpannableString(content_);
        for (StringUtils.TopicCount topicCount:topicCounts){
            // Every topic span is drawn in blue without underline, from its opening '#' through
            // its closing '#'; tapping it does nothing.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#6693F7"));    //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }
            }, topicCount.startPos, topicCount.endPos+1, 33);
        }
        // Makes the watcher skip the change caused by the next line.
        needWatcher = false;
        mContent.setText(ss);
        mContent.setSelection(selectPosition);//设置光标的位置
    }


    @Override
    protected void onResume() {
        super.onResume();
       // Returning from another screen allows topic selection again.
       canGoToSelect = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner, non-static holder of post fields, so each instance needs an activity instance; the
     * no-argument constructor leaves every field null.
     */
    public class PostBean {
        public String mineID;
        public String content;
        public List<String> images;
        public String atGroup;
        public String groupID;

        public PostBean() {
        }

        ;

        public PostBean(String mineID, String content, List<String> images, String atGroup, String groupID) {
            this.mineID = mineID;
            this.content = content;
            this.images = images;
            this.atGroup = atGroup;
            this.groupID = groupID;
        }
    }
}
