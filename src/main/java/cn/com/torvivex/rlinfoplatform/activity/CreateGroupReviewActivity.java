/*
 * Lets the user pick image files and write a remark, then submits a group review. Attachments are
 * posted one at a time to the upload endpoint, the returned attachment IDs are gathered, and
 * finally a review carrying the remark and those IDs is posted. The pending list
 * mUploadAttachment, the cursor nextUploadAttachmentPos and the isSubmit flag are shared by the
 * picker, the row rendering, the delete handler and the upload chain. sumbit starts the chain by
 * showing the progress dialog and setting isSubmit, and each failure path dismisses the dialog and
 * clears the flag so submit can be pressed again. On success the screen posts a refresh event and
 * finishes.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupReviewActivity extends BaseAppCompatActivity {


    @BindView(R.id.et_groupReview_remark)
    EditText mRemark;

    /**
     * Request code checked in onActivityResult to recognize the file picker's result; results with
     * any other request code are ignored there.
     */
    private static final int CHOOSE_FILE_CODE = 14040;
    @BindView(R.id.tv_groupReview_attachment)
    TextView mUploadAttachmentBtn;
    /**
     * Picked files in display order, including ones already uploaded in the current chain; the
     * list is cleared only after the last entry has uploaded.
     */
    private List<UploadAttachmentBean> mUploadAttachment;
    @BindView(R.id.ll_groupReview_attachmentList)
    LinearLayout mAttachmentList;
    private LayoutInflater mInflater;
    /**
     * IDs returned by the upload endpoint, appended across uploads. It stays null until a response
     * carries AttachmentIDs and is never cleared here, so IDs from an earlier attempt are still
     * sent when a later submit creates the review.
     */
    private List<String> mAttachmentIDs;
    private Dialog progressDialog;
    /**
     * Index of the next entry in mUploadAttachment to upload. A failed upload leaves it on the
     * failed entry, so a later submit resumes there instead of re-sending earlier files; with 3
     * files, a failure on the second leaves it at 1.
     */
    private int nextUploadAttachmentPos = 0;
    /**
     * Stops sumbit from starting a second chain while one is running; set before the first request
     * and reset on every failure path.
     */
    private boolean isSubmit = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_attachment);
        init();
    }


    private void init(){
        initToolbar("上传");
        setRightImgAndText(R.mipmap.submit_icon,"提交");
        mUploadAttachment = new ArrayList<>();
        initProgress();
    }
    private void initProgress() {
        // One dialog is built here and reused for every submit; because it is cancelable it can be
        // dismissed while requests are still running, and isSubmit stays set until a callback
        // resets it.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍候");
    }
    // Uploads the attachments one after another, then creates the review
    private void uploadAttachment(){
        // Precondition: nextUploadAttachmentPos is below the list size; sumbit and the recursive
        // call below both check this before calling.
        UploadAttachmentBean uploadAttachmentBean = mUploadAttachment.get(nextUploadAttachmentPos);
        String name = uploadAttachmentBean.name;
        LogUtils.logi("name ="+name);
        String url = RequestApi.HOST_PORT.concat("/Api/v2/Group/UploadAttachment");
        // The multipart file part is named with the bean's name, which the rename dialog may have
        // changed, not necessarily the file's name on disk.
        OkHttpUtils.post()
                    .addFile("file", name, uploadAttachmentBean.flie)
                    .addParams("mineID", MyConfig.userLogin.MineID)
                    .addParams("module", "3")
                    .addParams("projectID", RequestApi.PROJECT_ID)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.logi("e ="+e.toString());
                            progressDialog.dismiss();
                            isSubmit = false;
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.logi("response ="+response);
                            JsonCommonBeanV2 jsonCommonBeanV2 = JSONObject.parseObject(response,JsonCommonBeanV2.class);
                            // A missing ReturnData is replaced with an empty object so the
                            // containsKey check below needs no null check.
                            if (jsonCommonBeanV2.ReturnData == null){
                                jsonCommonBeanV2.ReturnData = new JSONObject();
                            }
                            if (jsonCommonBeanV2.ReturnData.containsKey("AttachmentIDs")){
                                // AttachmentIDs is parsed as a JSON array of strings and appended
                                // in full, so one upload can add several IDs.
                                List<String> attachmentIDs = JSONObject.parseArray(jsonCommonBeanV2.ReturnData.getString("AttachmentIDs"),String.class);
                                if (mAttachmentIDs == null){
                                    mAttachmentIDs = new ArrayList<>();
                                }
                                mAttachmentIDs.addAll(attachmentIDs);
                            }
                            // The cursor advances on any parsed response, whether or not it
                            // carried AttachmentIDs, so that file is not sent again.
                            nextUploadAttachmentPos++;

                            // Each upload starts only from the previous one's callback, so
                            // requests run strictly in sequence; with 2 files the cursor goes 0,
                            // 1, 2, and at 2 the else branch runs.
                            if (nextUploadAttachmentPos< mUploadAttachment.size()){
                                uploadAttachment();
                            }else {
                                LogUtils.logi("附件上次完畢"+nextUploadAttachmentPos);
                                // After the last upload the cursor is reset and the pending list
                                // emptied, so setAttachmentData clears every row before the review
                                // is created.
                                nextUploadAttachmentPos = 0;
                                mUploadAttachment.clear();
                                setAttachmentData();
                                createGroupReview();
                            }
                        }
                    });

    }
    @OnClick(R.id.toolbar_right_layout)
    public void sumbit(){
        String remark = mRemark.getText().toString();
        // Submission needs at least one picked file or a non-empty remark.
        if (mUploadAttachment.isEmpty() && TextUtils.isEmpty(remark)){
            ToastUtils.showShortToast("请选择附件或填写备注");
        }else if (!isSubmit){
            isSubmit = true;
            progressDialog.show();
            // With no attachments left to upload, the upload step is skipped and the review is created directly.
            if (nextUploadAttachmentPos < mUploadAttachment.size()){
                uploadAttachment();
            }else {
                createGroupReview();
            }
        }
    }

    private void createGroupReview(){
        String url = RequestApi.HOST_PORT.concat("/Api/v2/Group/CreateMatterGroupReview");
        JSONObject jsonObject = new JSONObject();
        // accentGroupData must be non-null here, because its getter is called on it directly.
        jsonObject.put("groupRelationID", MyConfig.accentGroupData.getGroupRelationID());
        jsonObject.put("content",mRemark.getText().toString());
        // Holds every ID gathered so far, or null when no upload has returned any.
        jsonObject.put("attachmentIDs",mAttachmentIDs);
        HttpRequestUtils.okHttpUtilsRequest(url, jsonObject.toJSONString(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                isSubmit=false;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonCommonBeanV2 commonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                // On success a GROUP_REVIEW_LIST_REFRESH event goes to the default EventBus and
                // the activity closes; on failure only the dialog and flag are reset, keeping the
                // remark and gathered IDs for another try.
                if (commonBean.IsSuccess) {
                    Toast.makeText(CreateGroupReviewActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.GROUP_REVIEW_LIST_REFRESH));
                    finish();
                } else {
                    progressDialog.dismiss();
                    isSubmit = false;
                }
            }
        });
    }
    @OnClick(R.id.tv_groupReview_attachment)
    public void selectAttachment(){
        chooseFile();
    }

    //选择文件
    private void chooseFile() {
        // Opens a system chooser limited to openable image content; the picked item comes back
        // through onActivityResult with CHOOSE_FILE_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Choose File"), CHOOSE_FILE_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "没有文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_FILE_CODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            File file;
            LogUtils.logi("uri ="+uri);
            try {
                // The content URI is turned into a filesystem path by FileOperationsUtils; any
                // exception there or while building the bean shows an error toast and adds nothing
                // to the list.
                String path = FileOperationsUtils.getPathFromUri(this, uri);
                LogUtils.logi("path ="+path);
                file = new File(path);
                LogUtils.logi("file ="+file);
                UploadAttachmentBean uploadAttachmentBean = new UploadAttachmentBean();
                uploadAttachmentBean.flie = file;
                uploadAttachmentBean.name = file.getName();
                // Each pick is appended and the whole list re-rendered, so picking the same file
                // twice gives two separate entries.
                mUploadAttachment.add(uploadAttachmentBean);
                setAttachmentData();
            } catch (Exception e) {
                LogUtils.logi("e ="+e.toString());
                ToastUtils.showShortToast("获取文件出错");
                e.printStackTrace();
            }
            LogUtils.logi("uri ="+uri.toString());
        }
    }
    /**
     * One pending attachment: the file to send and the name shown and uploaded, which starts as
     * the file's name and can be edited.
     */
    private class UploadAttachmentBean{
        public File flie;
        public String name;
    }
    private void setAttachmentData(){
        // Rows are rebuilt from scratch on each call, so every row's index matches the entry's
        // current list position.
        mAttachmentList.removeAllViews();
        LogUtils.logi("清空事項");
        if (mInflater == null) mInflater = getLayoutInflater();
        if (!mUploadAttachment.isEmpty()) {
            for (int i = 0; i < mUploadAttachment.size(); i++) {
                UploadAttachmentBean attachmentBean = mUploadAttachment.get(i);
                View convertView = mInflater.inflate(R.layout.group_attachment, null);
                TextView name = (TextView) convertView.findViewById(R.id.tv_groupAttachment_title);
                name.setText(attachmentBean.name);
                name.setFocusable(false);
                name.setFocusableInTouchMode(false);
                // Captured for the delete handler; it stays correct because each deletion
                // re-renders all rows with fresh indices.
                final int pos = i;
                convertView.findViewById(R.id.tv_groupAttachment_preview).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // Preview picks the extension from the file's name on disk, not from the
                        // edited name.
                        String fileName = attachmentBean.flie.getName();
                        String ext = FileOperationsUtils.getExtensionName(fileName);
                        try {
                            FileOperationsUtils.openFile(CreateGroupReviewActivity.this, attachmentBean.flie, ext);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

                final TextView rename = (TextView) convertView.findViewById(R.id.tv_groupAttachment_rename);
                rename.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateGroupReviewActivity.this);
                        View v = mInflater.inflate(R.layout.matter_change_name_dialog, null);
                        final EditText matterName = (EditText) v.findViewById(R.id.et_matter_name);
                        matterName.setText(name.getText().toString());
                        builder.setView(v);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Renaming changes only the bean's name and the row text, and that
                                // name is what the upload later sends for the file part.
                                attachmentBean.name = matterName.getText().toString();
                                name.setText(attachmentBean.name);

                            }
                        });
                        builder.show();
                    }
                });
                convertView.findViewById(R.id.tv_groupAttachment_delete).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateGroupReviewActivity.this);
                        builder.setMessage("是否删除该附件？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mUploadAttachment.remove(pos);
                                // Keeps the cursor on the same pending file when an entry before
                                // it is removed; with the cursor at 2, deleting position 0 moves
                                // it to 1, still pointing at the same file.
                                if (pos < nextUploadAttachmentPos) {
                                    nextUploadAttachmentPos--;
                                }
                                setAttachmentData();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                });
                mAttachmentList.addView(convertView);
            }
        }
    }


}
