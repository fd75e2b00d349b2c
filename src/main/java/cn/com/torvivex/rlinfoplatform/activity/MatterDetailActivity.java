/*
 * Shows one matter, picked by the "ID" and "groupId" intent extras, and lets users edit it and add
 * files to it. On create it loads the matter detail and the first page of the matter's dynamic
 * feed, which appears in a bottom sheet that loads more pages as it scrolls. The detail response
 * is split two ways: showType 0 entries go to the image grid, and all other entries become
 * attachment rows. The current user gets edit rights only when they are the initiator and the
 * status is not 3. Submit can save the name and remark, then upload new images and picked files.
 * Each upload chain sends one file per request, and two shared flags decide which chain closes the
 * progress dialog and reloads the detail.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GroupChatListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MatterDetailBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.DeleteImgEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.CreateImageViewGroup;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MatterDetailActivity extends BaseAppCompatActivity {

    @BindView (R.id.tv_matter_name)
    TextView mName;
    @BindView (R.id.tv_matter_attachment)
    TextView mUploadAttachmentBtn;
    @BindView (R.id.ll_matter_attachmentList)
    LinearLayout mAttachmentList;
    /**
     * Hidden by default and shown only once setMatterDetailData grants edit rights.
     */
    @BindView (R.id.iv_groupInfo_editIcon)
    ImageView mEditIcon;
    @BindView (R.id.iv_matter_headImg)
    ImageView mHeadImg;
    @BindView (R.id.tv_matter_mineName)
    TextView mMineName;
    @BindView (R.id.tv_matter_communityName)
    TextView mCommunityName;
    @BindView (R.id.tv_matter_beginTime)
    TextView mBeginTime;
    @BindView (R.id.tv_matter_endTime)
    TextView mEndTime;
    @BindView (R.id.tv_matter_archiveTime)
    TextView mArchiveTime;
    @BindView (R.id.et_matter_remark)
    EditText mRemark;
    @BindView (R.id.ll_matter_imgsLayout)
    LinearLayout mImgLayout;
    /**
     * Shows the end icon when an end time exists; setMatterDetailData replaces it with the archive
     * icon when an archive time also exists.
     */
    @BindView (R.id.iv_matter_status)
    ImageView mStatus;

    /**
     * Comes from the "ID" extra. It is sent as the matter ID in the detail, operate, feed and
     * upload requests, and it is the dataKey for file uploads.
     */
    private String mMatterID;
    private String mMatterGroupID;
    /**
     * Its mSelectImgList holds both server image URIs and local picked paths. Its nextImgPosition
     * field is also the cursor for the image upload chain.
     */
    private CreateImageViewGroup mCreateImageViewGroup;
    /**
     * Set to true only in setMatterDetailData. It picks the submit path and decides whether delete
     * icons show on other users' attachments.
     */
    private boolean isMatterAdmin = false;
    /**
     * Shared by submit, operateMatter and both upload chains. Whichever chain finishes last
     * dismisses it.
     */
    private Dialog progressDialog;
    /**
     * Bottom sheet with the matter's feed. It is built once in init and only shown later by
     * showDialog.
     */
    private Dialog mBottomDialog;
    private GroupChatListAdapter mGroupChatAdapter;
    /**
     * Set while the image chain runs. The file chain reads it to know whether it may close the
     * dialog and reload; the image chain reads mAttachmentUploading the same way. For example, if
     * images finish first they only clear their own flag, and the file chain later sees
     * mImgUploading false and reloads.
     */
    private boolean mImgUploading = false;
    private boolean mAttachmentUploading = false;
    // Local images already uploaded, so a retry after a failed upload skips them.
    private Set<String> mUploadedImgs = new HashSet<>();

    /**
     * Sent as pageIndex but never changed in this class. Later pages are chosen through the oldID
     * argument instead.
     */
    private int mDynamicCurPage = 1;
    /**
     * 事项发起人id
     */
    private String mMineID;
    /**
     * 事项状态
     */
    private int mMatterStatus;
    /**
     * Server attachments whose showType is not 0. They are rebuilt on each detail load and drawn
     * first in the attachment list.
     */
    private List<MatterDetailBean.AttachmentBean> mMatterAttachment;
    /**
     * Files picked from the device that are not yet uploaded. They are drawn after the server rows
     * with rename and local delete controls.
     */
    private List<UploadAttachmentBean> mUploadAttachment;
    /**
     * The full attachment list from the last detail response, images included. onDeleteImg uses it
     * to map an image URI back to an attachment ID.
     */
    private List<MatterDetailBean.AttachmentBean> attachment;
    private LayoutInflater mInflater;
    /**
     * Time of the last progress-bar update. It limits updates to one per 500 ms and is shared by
     * every download.
     */
    private long mDownLoadStartMillis;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_detail);
        // The extras must be read before init and the requests below, because those requests send
        // mMatterID and mMatterGroupID.
        Intent intent = getIntent();
        mMatterID = intent.getStringExtra("ID");
        mMatterGroupID = intent.getStringExtra("groupId");
        // Registers for DeleteImgEvent posted by the image grid; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();
        getMatterDetail();
        // An empty oldID asks for the first page of the feed.
        getChatSession("");
    }

    /**
     * Builds the toolbar actions, the read-only image grid, the empty attachment lists, the
     * progress dialog and the history bottom sheet. The submit action stays hidden until the
     * detail shows a status other than 3.
     */
    private void init() {
        initToolbar("");
        setRightImgAndText(R.mipmap.submit_icon,"提交");
        mRightLayout.setVisibility(View.GONE);
        setRightImgAndText2(R.mipmap.member_icon,"成员");
        mCreateImageViewGroup = new CreateImageViewGroup(this, mImgLayout);
        mCreateImageViewGroup.setEditable(false);
        // Nine image slots. The grid stays non-editable until setMatterDetailData finds that the
        // user is the initiator.
        mCreateImageViewGroup.createImageViews(9);
        mMatterAttachment = new ArrayList<>();
        mUploadAttachment = new ArrayList<>();
        initProgress();
        // Because of the null check, the sheet, its RecyclerView and its adapter are created only
        // once, so feed pages keep being appended to the same adapter.
        if (mBottomDialog == null) {
            View inflate = getLayoutInflater().inflate(R.layout.dialog_matter_history, null);
            RecyclerView mHistoryList = (RecyclerView) inflate.findViewById(R.id.rv_matter_history);
            // Starts empty; each getChatSession response appends a page.
            mGroupChatAdapter = new GroupChatListAdapter(new ArrayList<DynamicListBean>(), false);
            mGroupChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    DynamicListBean dynamicListBean = mGroupChatAdapter.getItem(position);
                    String mineId = dynamicListBean.getMineID();
                    switch (view.getId()) {
                        case R.id.iv_groupChat_headImg:
                            // 查看用户动态
                            Intent intent1 = new Intent(MatterDetailActivity.this, UserDynamicActivity.class);
                            intent1.putExtra("isMineDynamic", false);
                            intent1.putExtra("ID", mineId);
                            intent1.putExtra("groupId", dynamicListBean.getGroupID());
                            startActivity(intent1);
                            break;
                        case R.id.fl_groupChat_contentLayout:
                            Intent intent = new Intent(MatterDetailActivity.this, DynamicDetailActivity.class);
                            intent.putExtra("ID", dynamicListBean.getID());
                            startActivity(intent);
                            break;
                        case R.id.iv_groupChat_img:
                            //查看动态里的图片
                            CommonUtils.getGroupChatImgs(MatterDetailActivity.this, mGroupChatAdapter.getData(), dynamicListBean.getImages().get(0), true);
                            break;
                    }
                }
            });
            // Fires when the RecyclerView reaches the end. loadMore then decides whether to
            // request another page.
            mGroupChatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, mHistoryList);
            mGroupChatAdapter.setEnableLoadMore(true);
            mHistoryList.setAdapter(mGroupChatAdapter);
            mHistoryList.setLayoutManager(new LinearLayoutManager(this));
            mBottomDialog = new Dialog(this, R.style.MyDialog);
            mBottomDialog.setContentView(inflate);
            Window window = mBottomDialog.getWindow();
            // -1 is MATCH_PARENT width. Height is 90% of the screen, so a 2000 px tall screen
            // gives a 1800 px sheet.
            window.setLayout(-1, (int) (RLIApplication.getMetrics().heightPixels * 0.9));
            window.setGravity(Gravity.BOTTOM); //设置对话框位置
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        }
    }

    /**
     * The dialog is cancelable, so the user can close it while an upload runs. The upload flags
     * are not touched when that happens.
     */
    private void initProgress() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍候");
    }

    /**
     * Posts the matter ID and renders the result through setMatterDetailData. A failed response is
     * ignored. Upload chains call this again after finishing to redraw from server state.
     */
    private void getMatterDetail() {
        String mImgUploadUrl = RequestApi.HOST_PORT.concat("/Api/Group/GetMatterDetail");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("MatterID", mMatterID);
        HttpRequestUtils.okHttpUtilsRequest(mImgUploadUrl, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    MatterDetailBean matterDetailBean = JSONObject.parseObject(jsonCommonBean.ReturnData, MatterDetailBean.class);
                    setMatterDetailData(matterDetailBean);
                }
            }
        });
    }

    /**
     * Fills the header, dates and remark, grants edit rights, and sorts attachments into the grid
     * or the row list. The grid list is not cleared here; the upload chains clear it before they
     * reload, so server URIs are not added twice.
     */
    private void  setMatterDetailData(MatterDetailBean matterDetailBean) {
        mName.setText(matterDetailBean.getName());
        mMatterStatus = matterDetailBean.getStatus();
        mMineID = matterDetailBean.getMineID();
        // Edit rights need both conditions: the logged-in MineID equals the initiator's ID, and
        // the status is not 3.
        if (MyConfig.userLogin.MineID.equals(mMineID) && mMatterStatus !=3) {
            mName.setEnabled(true);
            mRemark.setEnabled(true);
            mCreateImageViewGroup.setEditable(true);
            mEditIcon.setVisibility(View.VISIBLE);
            isMatterAdmin = true;
        }
        // Any user sees submit when the status is not 3. Non-initiators use it only to upload
        // picked files.
        if (mMatterStatus != 3) {
            mRightLayout.setVisibility(View.VISIBLE);
        }
        if (mMatterStatus == 3) {
            mUploadAttachmentBtn.setVisibility(View.GONE);
        }
        String mineHeadImage = matterDetailBean.getMineHeadImage();

        ImageUtils.setHeadImage(this, mineHeadImage, matterDetailBean.getMineSex(),mHeadImg);
        mMineName.setText(matterDetailBean.getMineRealName());
        String extraData = matterDetailBean.getExtraData();
        // ExtraData is parsed as a JSON object; CommunityName is optional and left blank when
        // missing.
        JSONObject jsonObject = JSONObject.parseObject(extraData);
        if (jsonObject.containsKey("CommunityName")) {
            mCommunityName.setText(jsonObject.getString("CommunityName"));
        }
        String defCreateTime = matterDetailBean.getDefCreateTime();
        if (defCreateTime != null) {
            mBeginTime.setText("发起：" + defCreateTime);
        }
        String endTime = matterDetailBean.getEndTime();
        if (endTime != null ) {
            mEndTime.setText("结束：" + endTime);
            mStatus.setImageResource(R.mipmap.matter_status_end);
        }
        // The archive check runs after the end check, so the archive icon wins when both times are
        // present.
        String archiveTime = matterDetailBean.getArchiveTime();
        if (archiveTime != null) {
            mArchiveTime.setText("归档：" + archiveTime);
            mStatus.setImageResource(R.mipmap.matter_status_archive);
        }
        mRemark.setText(matterDetailBean.getRemark());

        attachment = matterDetailBean.getAttachment();
        // Cleared before refilling, so a reload does not duplicate attachment rows.
        mMatterAttachment.clear();
        LogUtils.logi("attachment =" + attachment.toString());
        for (MatterDetailBean.AttachmentBean attachmentBean : attachment) {
            // showType 0 marks images, the same value uploadImgs sends. uploadAttachment sends
            // "1".
            if (attachmentBean.getShowType() == 0) {
                LogUtils.logi("图片");
                mCreateImageViewGroup.mSelectImgList.add(attachmentBean.getURI());
            }else {
                LogUtils.logi("附件");
                mMatterAttachment.add(attachmentBean);
            }
        }
        mCreateImageViewGroup.setImgToView();
        setAttachmentData();
    }
    /**
     * Clears the container and rebuilds every row from mMatterAttachment, then from
     * mUploadAttachment. Every add, remove or reload calls it, so each row's captured index always
     * matches its list.
     */
    private void setAttachmentData() {
        mAttachmentList.removeAllViews();
        LogUtils.logi("清空事項");
        if (mInflater == null) {
            mInflater = getLayoutInflater();
        }
        if (!mMatterAttachment.isEmpty()) {
            for (int i=0; i< mMatterAttachment.size(); i++) {
                final MatterDetailBean.AttachmentBean attachmentBean = mMatterAttachment.get(i);
                View view = mInflater.inflate(R.layout.matter_attachment, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_attachment_name);
                textView.setText(attachmentBean.getName()+ "." +attachmentBean.getExtension());
                textView.setFocusable(false);
                textView.setFocusableInTouchMode(false);
                textView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        //打开文件
                        String fileName = attachmentBean.getName() + "." + attachmentBean.getExtension();
                        // Returns null when the name resolves outside the attachment directory,
                        // for example a name starting with "../".
                        File destDir = getAttachmentFile(fileName);
                        if (destDir == null) {
                            ToastUtils.showShortToast("获取文件出错");
                            return;
                        }
                        LogUtils.logi("destDir =" + destDir.toString());
                        boolean exists = destDir.exists();
                        LogUtils.logi("exists =" + exists);
                        // A file not yet on disk is downloaded and opened when the download ends.
                        // A file already present is opened directly and not downloaded again.
                        if (!exists) {
                            downAttachment(destDir, attachmentBean);
                        } else {
                            try {
                                FileOperationsUtils.openFile(MatterDetailActivity.this, destDir, attachmentBean.getExtension());
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                final int pos = i;
                ImageView view1 = (ImageView) view.findViewById(R.id.iv_attachment_delete);
                // At status 3 the delete icon is hidden for everyone. Otherwise only the initiator
                // or the attachment's uploader sees it.
                if (mMatterStatus == 3) {
                    view1.setVisibility(View.GONE);
                }
                if (isMatterAdmin || MyConfig.userLogin.MineID.equals(attachmentBean.getMineID())) {

                } else {
                    view1.setVisibility(View.GONE);
                }
                view1.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MatterDetailActivity.this);
                        builder.setMessage("是否删除该附件？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed at once without waiting for the server,
                                // because deleteAttachment only logs its response.
                                deleteAttachment(attachmentBean.getID());
                                mMatterAttachment.remove(pos);
                                setAttachmentData();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                });
                mAttachmentList.addView(view);
            }
        }

        // Pending rows can be opened, renamed and removed. Removing one only drops it from the
        // pending list and sends no request.
        if (!mUploadAttachment.isEmpty()) {
            for (int i = 0; i< mUploadAttachment.size(); i++) {
                final UploadAttachmentBean attachmentBean = mUploadAttachment.get(i);
                View view = mInflater.inflate(R.layout.matter_attachment, null);
                final TextView name = (TextView) view.findViewById(R.id.tv_attachment_name);
                name.setText(attachmentBean.name);
                name.setFocusable(false);
                name.setFocusableInTouchMode(false);
                final int pos = i;
                name.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The extension comes from the real file name, so renaming the display
                        // name does not change how the file opens.
                        String fileName = attachmentBean.flie.getName();
                        String extensionName = FileOperationsUtils.getExtensionName(fileName);
                        try {
                            FileOperationsUtils.openFile(MatterDetailActivity.this, attachmentBean.flie, extensionName);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Keeps the bean name in step with the label. The rename dialog also sets it
                // directly.
                name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        attachmentBean.name = s.toString();
                    }
                });
                ImageView editIcon = (ImageView) view.findViewById(R.id.iv_attachment_editIcon);
                editIcon.setVisibility(View.VISIBLE);
                editIcon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MatterDetailActivity.this);
                        View inflate = mInflater.inflate(R.layout.matter_change_name_dialog, null);
                        final EditText etName = (EditText) inflate.findViewById(R.id.et_matter_name);
                        etName.setText(name.getText().toString());
                        builder.setView(inflate);
                        // The confirm action sits in the negative button slot and there is no
                        // cancel button, so closing the dialog any other way keeps the old name.
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This name becomes the upload file name, because uploadAttachment
                                // passes bean.name to addFile.
                                attachmentBean.name = etName.getText().toString();
                                name.setText(attachmentBean.name);
                            }
                        });
                        builder.show();
                    }
                });
                view.findViewById(R.id.iv_attachment_delete).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MatterDetailActivity.this);
                        builder.setMessage("是否删除该附件？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mUploadAttachment.remove(pos);
                                setAttachmentData();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                });
                mAttachmentList.addView(view);
            }
        }
    }

    /**
     * Resolves a file under <external storage>/fits/attachment/. For example, "report.pdf" gives
     * .../fits/attachment/report.pdf and is returned, while "../x" resolves to .../fits/x and null
     * is returned. An IOException while resolving also gives null.
     */
    private File getAttachmentFile(String fileName) {
        File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fits/attachment/");
        File target = new File(baseDir, fileName);
        try {
            // The trailing separator stops a sibling folder such as ".../attachment2/" from
            // passing the prefix test.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return target;
    }

    /**
     * Shows a modal, non-cancelable dialog with a progress bar, then GETs the attachment by ID
     * into destDir's folder under destDir's name. The dialog closes on both success and error.
     */
    private void downAttachment(final File destDir, final MatterDetailBean.AttachmentBean attachmentBean) {

        LayoutInflater inflate2 = LayoutInflater.from(this);
        View inflate1 = inflate2.inflate(R.layout.download_hint, null);
        final ProgressBar progressBar = (ProgressBar) inflate1.findViewById(R.id.pb_notifi);
        final TextView tv_name = (TextView) inflate1.findViewById(R.id.tv_notifi_fileName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("正在下载中，请稍后");
        builder.setView(inflate1);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.show();

        final String mExtension = attachmentBean.getExtension();
        String mFileName = attachmentBean.getName() + "." + mExtension;
        tv_name.setText(mFileName);
        String mUrl = RequestApi.HOST_PORT.concat("/Api/Group/DownloadAttachment");
        mUrl = mUrl.concat("?attachmentID=").concat(attachmentBean.getID());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("attachmentID", attachmentBean.getID());
        OkHttpUtils.get().url(mUrl)
                .build()
                .execute(new FileCallBack(destDir.getParent(), destDir.getName()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                         // An error whose text mentions FileNotFoundException is reported as a
                         // storage-permission problem. All other errors are only logged.
                         String error2 = "java.io.FileNotFoundException";
                        boolean contains2 = e.toString().contains(error2);
                         LogUtils.logi("onError" + e.toString());
                        if (contains2) {
                             Toast.makeText(MatterDetailActivity.this, "无法将更新包保存到本地文件，请检查是否禁止本应用保存文件的权限", Toast.LENGTH_SHORT).show();
                         }
                         alertDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        long currentTimeMillis = System.currentTimeMillis();
                        // Updates the bar at most every 500 ms. Progress arrives as 0..1, so 0.374
                        // becomes 37.
                        if (currentTimeMillis - mDownLoadStartMillis > 500) {
                            mDownLoadStartMillis = currentTimeMillis;
                            progressBar.setProgress((int) (100*progress));
                        }
                    }


                    @Override
                    public void onResponse(File file, int i) {
                        alertDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // Opens the same path the FileCallBack wrote to, using the
                            // server-given extension to pick the viewer.
                            FileOperationsUtils.openFile(MatterDetailActivity.this, destDir, mExtension);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Keeps the file-picker result apart from the image grid's request code in onActivityResult.
     */
    private static final int CHOOSE_FILE_CODE = 12021;
    /**
     * Asks for any openable file of any MIME type through a chooser. If nothing can handle it, a
     * toast is shown instead.
     */
    private void chooseFile() {
        Intent chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFileIntent.setType("*/*");
        chooseFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(chooseFileIntent, "Choose File"),
                    CHOOSE_FILE_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "没有文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the initiator ID, which stays null until the detail response has arrived.
     */
    @OnClick(R.id.right1_layout)
    public void matterMember() {
        Intent intent = new Intent(this, MatterMemberActivity.class);
        intent.putExtra("ID", mMatterID);
        intent.putExtra("groupId", mMatterGroupID);
        intent.putExtra("mineID", mMineID);
        startActivity(intent);
    }

    @OnClick(R.id.tv_matter_attachment)
    public void uploadAttachment() {
        chooseFile();
    }

    @OnClick(R.id.tv_matter_checkHistory)
    public void showDialog() {
        mBottomDialog.show();
    }

    /**
     * The initiator path saves the name and remark first and then uploads. Other users only upload
     * pending files, and a toast is shown when none are picked.
     */
    @OnClick(R.id.right2_layout)
    public void sumbit() {
        if (isMatterAdmin) {
            operateMatter();
        }else if (!mUploadAttachment.isEmpty())  {
            mAttachmentUploading = true;
            progressDialog.show();
            uploadAttachment(mMatterID);
        }else {
            ToastUtils.showShortToast("请选择上传的附件");
        }
    }

    /**
     * An empty name is rejected before any request is sent. The progress dialog opened here is
     * closed by onError, by a failed response or one with nothing to upload, or by whichever
     * upload chain finishes last.
     */
    private void operateMatter() {
        String name = mName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入事项的名称");
            return;
        }
        // Shown only after the name check, so an empty name never leaves the dialog open.
        progressDialog.show();
        String mOperateMatterUrl = RequestApi.HOST_PORT.concat("/Api/Group/OperateMatter");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("matterID", mMatterID);
        jsonObject.put("mineID", MyConfig.userLogin.MineID);
        jsonObject.put("name", name);
        jsonObject.put("remark", mRemark.getText().toString());
        HttpRequestUtils.okHttpUtilsRequest(mOperateMatterUrl, jsonObject.toJSONString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                Toast.makeText(MatterDetailActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                if (jsonCommonBean.IsSuccess) {
                    LogUtils.logi("" + mCreateImageViewGroup.mSelectImgList.toString());
                    //传回值
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(1042,mMatterID,name));

                    // Only local paths under "/storage/" that are not yet in mUploadedImgs are
                    // queued. For example, [http URI, /storage/a.jpg, /storage/b.jpg] with a.jpg
                    // already uploaded queues only b.jpg.
                    ArrayList<String> uploadImgs = new ArrayList<String>();
                    for (String s : mCreateImageViewGroup.mSelectImgList) {
                        if (s.startsWith("/storage/") && !mUploadedImgs.contains(s)) {
                            uploadImgs.add(s);
                        }
                    }
                    if (!uploadImgs.isEmpty()) {
                        mImgUploading = true;
                        // Images use the ReturnData of OperateMatter as their dataKey; files use
                        // mMatterID.
                        uploadImgs(jsonCommonBean.ReturnData, uploadImgs);
                    }
                    // Both chains can run at the same time. Each flag is set before its chain
                    // starts so the other chain sees it.
                    if (!mUploadAttachment.isEmpty()) {
                        mAttachmentUploading = true;
                        uploadAttachment(mMatterID);
                    }
                    // With nothing to upload, the dialog closes here and the detail is not
                    // reloaded.
                    if (uploadImgs.isEmpty() && mUploadAttachment.isEmpty()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests one feed page for this matter and appends it to the adapter. An empty page ends
     * paging. A failed response shows the server message and leaves the load-more state as it is.
     */
    private void getChatSession(String oldId) {
        String getDynamicInfoListUrl =  RequestApi.HOST_PORT.concat("/Api/Group/GetWorkGroupDynamicInfoList");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mineID",MyConfig.userLogin.MineID);
        jsonObject.put("groupID",mMatterGroupID);
        jsonObject.put("searchGroupID","");
        jsonObject.put("pageIndex",mDynamicCurPage);
        jsonObject.put("oldID", oldId);
        jsonObject.put("matterID", mMatterID);
        HttpRequestUtils.okHttpUtilsRequest(getDynamicInfoListUrl, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                String message = jsonCommonBean.Message;
                if (isSuccess) {
                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
                    String list = object.getString("Data");
                    List<DynamicListBean> accentListBean = JSON.parseArray(list, DynamicListBean.class);
                    // Formats each item's creation time before the items reach the adapter.
                    CommonUtils.setCreateTimeStr(accentListBean);
                    mGroupChatAdapter.addData(accentListBean);
                    if (accentListBean.size() == 0) {
                        mGroupChatAdapter.loadMoreEnd();
                    } else {
                        mGroupChatAdapter.loadMoreComplete();
                    }
                } else {
                    Toast.makeText(MatterDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uploads uploadImgs[nextImgPosition] and calls itself on each success until the list is
     * exhausted. With three images the cursor goes 0, 1, 2; after the third success it is 3, which
     * equals the size, so the finish branch runs. The cursor must be 0 on entry, and both the
     * finish and failure paths reset it.
     */
    private void uploadImgs(String key, final ArrayList<String> uploadImgs) {
        String imgPath = uploadImgs.get(mCreateImageViewGroup.nextImgPosition);
        final File file = new File(imgPath);
        String name = file.getName();
        LogUtils.logi("name =" + name);
        String mImgUploadUrl = RequestApi.HOST_PORT.concat("/Api/Group/UploadAttachment");
        final String finalKey = key;
                   OkHttpUtils
                .post()
                .addFile("file", name, file)
                .addParams("dataKey", key)
                .addParams("showType", "0")
                .addParams("projectID", RequestApi.PROJECT_ID)
                .url(mImgUploadUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("e =" + e.toString());
                        onImgUploadFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("response =" + response);
                        JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                        if (jsonCommonBean.IsSuccess) {
                            // The path is recorded before the cursor moves, so a later retry skips
                            // files the server already accepted.
                            mUploadedImgs.add(uploadImgs.get(mCreateImageViewGroup.nextImgPosition));
                            mCreateImageViewGroup.nextImgPosition++;
                            if (mCreateImageViewGroup.nextImgPosition < uploadImgs.size()) {
                                uploadImgs(finalKey, uploadImgs);
                            }else {
                                LogUtils.logi("图片上次完畢" + mCreateImageViewGroup.nextImgPosition);
                                // Clears the grid list, the uploaded set and the cursor, so the
                                // reload rebuilds the grid from server URIs only.
                                mCreateImageViewGroup.mSelectImgList.clear();
                                mUploadedImgs.clear();
                                mCreateImageViewGroup.nextImgPosition = 0;
                                mImgUploading = false;
                                // Reloads and closes the dialog only when the file chain is done;
                                // otherwise that chain does it.
                                if (!mAttachmentUploading) {
                                    progressDialog.dismiss();
                                    getMatterDetail();
                                }

                            }
                        } else {
                            onImgUploadFailed();
                        }
                    }
                });
    }

    /**
     * Resets the cursor but keeps mUploadedImgs and the grid list, so the next submit re-queues
     * only the images not yet sent.
     */
    private void onImgUploadFailed() {
        mCreateImageViewGroup.nextImgPosition = 0;
        mImgUploading = false;
        ToastUtils.showShortToast("图片上传失败");
        if (!mAttachmentUploading) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the delete request and only logs the result. Callers update the screen themselves
     * without waiting.
     */
    private void deleteAttachment(String attachmentId) {
        String deleteAttachmentUrl = RequestApi.HOST_PORT.concat("/Api/Group/DeleteAttachment");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", attachmentId);
        jsonObject.put("mineID", MyConfig.userLogin.MineID);
        HttpRequestUtils.okHttpUtilsRequest(deleteAttachmentUrl, jsonObject.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response" + response);
            }
        });
    }

    /**
     * Index into mUploadAttachment of the next file to send. It is 0 between chains.
     */
    private int nextUploadAttachmentPos = 0;
    /**
     * Uploads pending files one per request as showType 1, with the bean name as the file name,
     * and recurses until every file is sent.
     */
    private void uploadAttachment(final String key) {
        UploadAttachmentBean uploadAttachmentBean = mUploadAttachment.get(nextUploadAttachmentPos);
        String name = uploadAttachmentBean.name;
        LogUtils.logi("name =" + name);
        String mImgUploadUrl = RequestApi.HOST_PORT.concat("/Api/Group/UploadAttachment");
        OkHttpUtils
                .post()
                .addFile("file", name, uploadAttachmentBean.flie)
                .addParams("dataKey", key)
                .addParams("showType", "1")
                .addParams("mineID", MyConfig.userLogin.MineID)
                .addParams("projectID", RequestApi.PROJECT_ID)
                .url(mImgUploadUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("e =" + e.toString());
                        // Files already sent are no longer pending, so a retry does not send them again.
                        mUploadAttachment.subList(0, nextUploadAttachmentPos).clear();
                        setAttachmentData();
                        // After the trim, the first remaining file is the one that failed. For
                        // example, a failure at index 2 of three leaves one file, and the cursor
                        // returns to 0.
                        nextUploadAttachmentPos = 0;
                        mAttachmentUploading = false;
                        ToastUtils.showShortToast("附件上传失败");
                        if (!mImgUploading) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("response =" + response);
                        // The cursor advances on every HTTP response; the body is only logged.
                        nextUploadAttachmentPos++;
                        if (nextUploadAttachmentPos < mUploadAttachment.size()) {
                            uploadAttachment(key);
                        }else {
                            LogUtils.logi("附件上次完畢" + nextUploadAttachmentPos);
                            nextUploadAttachmentPos = 0;
                            // Clears the grid and both attachment lists so the reload refills them
                            // without duplicates.
                            mCreateImageViewGroup.mSelectImgList.clear();
                            mUploadAttachment.clear();
                            mMatterAttachment.clear();
                            mAttachmentUploading = false;
                            // The file chain reloads only when the image chain is idle; otherwise
                            // the image chain's finish branch does it.
                            if (!mImgUploading) {
                                getMatterDetail();
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * A picked file waiting for upload: its display and upload name, and the local File in flie.
     */
    private class UploadAttachmentBean {
        public String name;
        public File flie;
    }


   /**
    * With fewer than 4 items loaded, paging stops. Otherwise the last item's ID is sent as oldID
    * to fetch what follows it.
    */
   private void loadMore() {
        List<DynamicListBean> data = mGroupChatAdapter.getData();
        if (data.size() < 4) {
            mGroupChatAdapter.loadMoreEnd();
        } else {
            String oldID = "";
            if (data != null) {
                DynamicListBean dynamicListBean = data.get(data.size() - 1);
                oldID = dynamicListBean.getID();
            }
            getChatSession(oldID);
        }
    }

    /**
     * Image picks go to the grid. A file pick is turned from its URI into a path, wrapped as a
     * pending upload named after the file, and drawn. Any exception during that, including a path
     * that cannot be resolved, shows an error toast and adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mCreateImageViewGroup.getRequestCode() && resultCode == RESULT_OK) {
            //取得选择图片的路径集合,并显示图片
            mCreateImageViewGroup.onImgSelected(data);
        }else if (requestCode == CHOOSE_FILE_CODE && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            LogUtils.logi("uri =" + uri);
            try {
                String path = FileOperationsUtils.getPathFromUri(this, uri);
                LogUtils.logi("path =" + path);
                File file = new File(path);
                LogUtils.logi("file =" + file);
                UploadAttachmentBean attachmentBean = new UploadAttachmentBean();
                attachmentBean.flie = file;
                attachmentBean.name = file.getName();
                mUploadAttachment.add(attachmentBean);
                setAttachmentData();
            }catch (Exception e) {
                LogUtils.logi("e =" + e.toString());
                ToastUtils.showShortToast("获取文件出错");
                e.printStackTrace();
            }
            LogUtils.logi("uri =" + uri.toString());

        }
    }

    /**
     * Handles a delete from the image grid at the given position. If the path equals a server
     * attachment URI, a delete request is sent; a local path is just dropped. The grid is then
     * redrawn.
     */
    @Subscribe
    public void onDeleteImg (DeleteImgEvent event) {
        int deletePos = event.getPosition();
        String  imgPath = mCreateImageViewGroup.mSelectImgList.get(deletePos);
        for (MatterDetailBean.AttachmentBean attachmentBean : attachment) {
            if (imgPath.equals(attachmentBean.getURI())) {
                deleteAttachment(attachmentBean.getID());
            }
        }
        mCreateImageViewGroup.mSelectImgList.remove(deletePos);
        mCreateImageViewGroup.setImgToView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no further events reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
