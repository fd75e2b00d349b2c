/*
 * Shows and edits the group held in the shared MyConfig.accentGroupData: its name and image, a
 * grid of members, the two newest reviews with their attachments, the push and prompt-sound
 * switches and, for the holder of a type "4" group, the status buttons. onCreate registers with
 * EventBus, binds the stored group data into the views in init, then fires two requests whose
 * callbacks fill the member grid and the review list. Most edits are HTTP requests through
 * HttpRequestUtils whose callbacks change accentGroupData and the views only on IsSuccess, then
 * post a CommunityVoiceEvent so other screens follow. Events posted elsewhere return through
 * onMemberOperate to reload members or reviews, and onDestroy unregisters.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupReviewBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImageLoader;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupInfoActivity extends BaseAppCompatActivity {

    /**
     * Five-column grid fed by mMemberAdapter; its last cell is the invite entry that
     * getGroupMember appends.
     */
    @BindView(R.id.rv_groupInfo_members)
    RecyclerView mMemberList;

    private GroupMemberAdapter mMemberAdapter;

    /**
     * Hidden until setGroupReview meets a third review, since only two are drawn here.
     */
    @BindView(R.id.tv_groupInfo_moreReview)
    TextView mMoreReview;
    /**
     * setGroupReview clears and refills this container on each load of the review list.
     */
    @BindView(R.id.ll_groupInfo_groupReviewLayout)
    LinearLayout mGroupreviewLayout;
    /**
     * Used only by the attachment click handler to download and open files that are not images.
     */
    private FileOperationsUtils mFileUtil;
    /**
     * Set lazily by the first setGroupReview call and reused for every review and attachment row
     * after that.
     */
    private LayoutInflater mInflater;
    @BindView(R.id.iv_groupInfo_editIcon)
    ImageView mEditIcon;
    @BindView(R.id.iv_groupInfo_headImg)
    CircleImageView mGroupImg;
    @BindView(R.id.tv_groupInfo_groupName)
    TextView mGroupName;
    @BindView(R.id.sc_groupInfo_isPush)
    SwitchCompat mIsPush;
    @BindView(R.id.sc_groupInfo_promptSound)
    SwitchCompat mPromptSound;
    @BindView(R.id.tv_groupInfo_leaveGroup)
    TextView mLeaveGroup;
    /**
     * Path of the last picked head image; onActivityResult sets it and passes it on to
     * operateGroup.
     */
    private String mSelectHeadImg = "";
    /**
     * Copied once from accentGroupData in init; 1 marks the holder and unlocks renaming, changing
     * the head image and dissolving instead of leaving.
     */
    private int isGroupHolder;

    /**
     * Only one or two of these three status buttons are visible at a time; setGroupStatus picks
     * which from the stored status.
     */
    @BindView(R.id.ll_groupInfo_status0)
    LinearLayout mStatus0Btn;
    @BindView(R.id.ll_groupInfo_status1)
    LinearLayout mStatus1Btn;
    @BindView(R.id.ll_groupInfo_status2)
    LinearLayout mStatus2Btn;
    /**
     * Left and right padding (25dp) and top and bottom padding (15dp) for the EditText in the
     * rename dialog.
     */
    @BindDimen(R.dimen.dimen_15dp)
    int dimen_15dp;
    @BindDimen(R.dimen.dimen_25dp)
    int dimen_25dp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // Registering before the requests start means events posted by other screens reach
        // onMemberOperate for the whole life of this screen; onDestroy undoes it.
        EventBus.getDefault().register(this);
        init();
        getGroupMember();
        getMatterGroupReviewList();
    }

    private void init() {
        initToolbar("群资料");
        setRightImgAndText(R.mipmap.toolbar_add_icon, "上传");

        mFileUtil = new FileOperationsUtils(this);
        mGroupName.setText(MyConfig.accentGroupData.getGroupName());
        // Holders get a different label on the bottom button, a visible edit icon and, for type
        // "4" groups, the status buttons.
        isGroupHolder = MyConfig.accentGroupData.getIsGroupHolder();
        if (isGroupHolder == 1) {
            mLeaveGroup.setText("解散群");
            mEditIcon.setVisibility(View.VISIBLE);
            // The type is compared as a string, so setGroupStatus only runs when getGroupType
            // returns exactly "4".
            if ("4".equals(MyConfig.accentGroupData.getGroupType())) {
                setGroupStatus();
            }
        }

        final String groupImage = MyConfig.accentGroupData.getGroupImage();
        // An empty or null image falls back to the default group image from
        // ProjectDifferenceManager.
        if (TextUtils.isEmpty(groupImage))
            ImgLoaderUtils.loadImg(this, ProjectDifferenceManager.getGroupImg(), mGroupImg);
        else
            ImgLoaderUtils.loadImg(this, groupImage, mGroupImg);

        mMemberAdapter = new GroupMemberAdapter(R.layout.item_addmembers_preview);
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupMemberBean item = mMemberAdapter.getItem(position);
                // Type 99 is the invite sentinel. Its intent carries this class's name as
                // "source", which onMemberOperate later compares to pick out the member selection
                // made for this screen.
                if (99 == item.getType()) {
                    Intent intent = new Intent(GroupInfoActivity.this, AddGroupMemberActivity.class);
                    intent.putExtra("ID", MyConfig.accentGroupData.getGroupID());
                    intent.putExtra("source", GroupInfoActivity.this.getClass().getName());
                    startActivity(intent);
                } else {
                    // Any real member opens that member's dynamics, with isMineDynamic false and
                    // the member's MineID.
                    Intent userIntent = new Intent(GroupInfoActivity.this, UserDynamicActivity.class);
                    userIntent.putExtra("isMineDynamic", false);
                    userIntent.putExtra("ID", item.getMineID());
                    startActivity(userIntent);
                }
            }
        });
        mMemberList.setAdapter(mMemberAdapter);
        // With pageSize "14" plus the invite cell, a full page fills 15 cells, which is three rows
        // of five.
        mMemberList.setLayoutManager(new GridLayoutManager(this, 5));

        // The flag is stored per group under "promptSound" plus the group ID, for example
        // "promptSound12" for group "12", and defaults to true when nothing is stored.
        boolean aBoolean = Pref_utils.getBoolean(RLIApplication.getAppContext(), "promptSound" + MyConfig.accentGroupData.getGroupID(), true);
        mPromptSound.setChecked(aBoolean);
        mPromptSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides the per-group preference, the global MyConfig.promptSound is
                // overwritten, so the last group toggled here sets the app-wide value.
                MyConfig.promptSound = isChecked;
                Pref_utils.putBoolean(GroupInfoActivity.this.getApplicationContext(),
                        "promptSound" + MyConfig.accentGroupData.getGroupID(),
                        isChecked);
            }
        });

        mIsPush.setChecked(MyConfig.accentGroupData.getIsPushMessage());
        mIsPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A switch set back to the stored flag after a rejected change sends nothing.
                if (isChecked == MyConfig.accentGroupData.getIsPushMessage()) return;
                // The stored flag is flipped once the server accepts the change. Turning push off
                // also unchecks prompt sound, which runs its listener and stores false for this
                // group.
                setPushAndPromptPermission();
            }
        });
    }

    /**
     * Maps the stored status to the buttons that move it on. Status 0 shows only the status1
     * button; status 1 shows the status0 and status2 buttons; status 2 hides all three; any other
     * value leaves their visibility as it was. Each button sends its own index to
     * updateMatterGroupStatus, so pressing status1 at status 0 stores 1 and then shows status0 and
     * status2.
     */
    private void setGroupStatus() {
        int status = MyConfig.accentGroupData.getStatus();
        switch (status) {
            case 0:
                mStatus0Btn.setVisibility(View.GONE);
                mStatus1Btn.setVisibility(View.VISIBLE);
                mStatus2Btn.setVisibility(View.GONE);
                break;
            case 1:
                mStatus0Btn.setVisibility(View.VISIBLE);
                mStatus1Btn.setVisibility(View.GONE);
                mStatus2Btn.setVisibility(View.VISIBLE);
                break;
            case 2:
                mStatus0Btn.setVisibility(View.GONE);
                mStatus1Btn.setVisibility(View.GONE);
                mStatus2Btn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads one page of up to 14 members, including the current user because isWithoutSelf is
     * false. pageSize goes as a string, not a number. On failure the server message is shown as a
     * toast and the grid keeps its old contents.
     */
    private void getGroupMember() {
        JSONObject params = new JSONObject();
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("pageSize", "14");
        params.put("isWithoutSelf", false);

        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupMember");
        LogUtils.logi("path =" + path);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                if (isSuccess) {
                    // ReturnData is a JSON string in JsonCommonBean, so it is parsed again to get
                    // the "Data" array.
                    String memberList = JSONObject.parseObject(jsonCommonBean.ReturnData).getString("Data");
                    List<GroupMemberBean> groupMemberBeen = JSON.parseArray(memberList, GroupMemberBean.class);
                    // The invite sentinel is appended after the server list, so it is always the
                    // last cell. setNewData replaces the whole list, so a reload never duplicates
                    // it.
                    GroupMemberBean groupMemberBean = new GroupMemberBean();
                    groupMemberBean.setRealName("邀请");
                    groupMemberBean.setType(99);
                    groupMemberBeen.add(groupMemberBean);
                    mMemberAdapter.setNewData(groupMemberBeen);
                } else {
                    String message = jsonCommonBean.Message;
                    Toast.makeText(GroupInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only page 1 is requested. Here ReturnData is already a JSON object in JsonCommonBeanV2, so
     * "Data" is read from it directly.
     */
    private void getMatterGroupReviewList() {
        String path = RequestApi.HOST_PORT.concat("/Api/v2/Group/GetMatterGroupReviewList");
        JSONObject params = new JSONObject();
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        params.put("pageIndex", 1);
        LogUtils.logi("path =" + path);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    List<GroupReviewBean> groupReviewBeen = JSONObject.parseArray(jsonCommonBean.ReturnData.getString("Data"), GroupReviewBean.class);
                    // A missing "Data" array counts as an empty list. An empty list skips
                    // setGroupReview, so rows from an earlier load stay on screen, and a failed
                    // response is dropped without a message.
                    if (groupReviewBeen == null) {
                        groupReviewBeen = new ArrayList<>();
                    }
                    if (!groupReviewBeen.isEmpty()) {
                        setGroupReview(groupReviewBeen);
                    }
                }
            }
        });
    }

    /**
     * Draws at most two reviews. At index 2 it shows mMoreReview and stops, so five reviews give
     * rows 0 and 1 plus the "more" link. Each review row holds its time, author, optional text and
     * one child row per attachment.
     */
    private void setGroupReview(List<GroupReviewBean> groupReview) {
        mGroupreviewLayout.removeAllViews();

        if (mInflater == null)
            mInflater = getLayoutInflater();

        for (int i = 0; i < groupReview.size(); i++) {
            if (i >= 2) {
                mMoreReview.setVisibility(View.VISIBLE);
                break;
            }

            GroupReviewBean groupReviewBean = groupReview.get(i);

            // Inflated with no parent, so the row takes default layout params when added to
            // mGroupreviewLayout.
            View inflate = mInflater.inflate(R.layout.item_group_review, null);

            TextView time = (TextView) inflate.findViewById(R.id.tv_groupAttachment_time);
            time.setText(groupReviewBean.getDefCreateTimeStr());

            TextView mineName = (TextView) inflate.findViewById(R.id.tv_groupAttachment_mineName);
            mineName.setText(groupReviewBean.getMineName());

            final String content = groupReviewBean.getContent();
            TextView contentView = (TextView) inflate.findViewById(R.id.tv_groupAttachment_content);
            final LinearLayout attachmentsLayout = (LinearLayout) inflate.findViewById(R.id.ll_groupAttachment_attachments);

            // Clears the attachment container of the freshly inflated row before attachment rows
            // are added to it.
            attachmentsLayout.removeAllViews();

            // Empty text hides the content view rather than leaving a blank line.
            if (TextUtils.isEmpty(content))
                contentView.setVisibility(View.GONE);
            else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }

            List<GroupReviewBean.AttachmentsBean> attachments = groupReviewBean.getAttachments();
            if (!attachments.isEmpty()) {
                for (final GroupReviewBean.AttachmentsBean attachment : attachments) {

                    View attachmentLayout = mInflater.inflate(R.layout.item_group_attachment, null);

                    TextView title = (TextView) attachmentLayout.findViewById(R.id.tv_groupAttachment_title);
                    final String extension = attachment.getExtension();
                    // The shown name and the name checked on disk are built the same way: name
                    // "report" with extension "pdf" gives "report.pdf".
                    final String fileName = attachment.getName() + "." + extension;
                    title.setText(fileName);

                    ImageView img = (ImageView) attachmentLayout.findViewById(R.id.iv_groupAttachment_img);
                    boolean isImage;
                    final String uri = attachment.getURI();
                    // Image attachments show a thumbnail loaded from their URI; other types show
                    // the generic attachment icon.
                    if (FileOperationsUtils.whetherImage(extension)) {
                        ImgLoaderUtils.loadImg(this, uri, img);
                        isImage = true;
                    } else {
                        ImgLoaderUtils.loadImg(this, R.mipmap.group_attachment, img);
                        isImage = false;
                    }

                    TextView download = (TextView) attachmentLayout.findViewById(R.id.tv_groupAttachment_download);
                    // The download label appears only for attachments that are not images, and it
                    // reads as downloaded when FileOperationsUtils.fileExists finds fileName.
                    if (isImage)
                        download.setVisibility(View.GONE);
                    else {
                        download.setVisibility(View.VISIBLE);
                        if (FileOperationsUtils.fileExists(fileName))
                            download.setText("已下载");
                        else
                            download.setText("下载");
                    }

                    TextView size = (TextView) attachmentLayout.findViewById(R.id.tv_groupAttachment_size);
                    // The raw size from the bean is turned into display text by
                    // CommonUtils.setSize.
                    size.setText(CommonUtils.setSize(attachment.getSize()));

                    // NoDoubleClickListener filters repeated taps. Images open full screen from
                    // their URI; other files go to downAndOpenFile with the attachment ID, name
                    // and extension.
                    attachmentLayout.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (FileOperationsUtils.whetherImage(extension)) {
                                Intent intent = new Intent(GroupInfoActivity.this, ImgDetailActivity.class);
                                intent.putExtra("ImgPath", attachment.getURI());
                                GroupInfoActivity.this.startActivity(intent);
                            } else {
                                mFileUtil.downAndOpenFile(attachment.getID(), attachment.getName(), extension);
                            }
                        }
                    });

                    attachmentsLayout.addView(attachmentLayout);
                }
            }

            mGroupreviewLayout.addView(inflate);
        }
    }

    @OnClick(R.id.ll_groupInfo_groupAttachmentList)
    public void groupAttachmentList() {
        // Opens CreateGroupReviewActivity without extras, so that screen relies on shared state
        // for the current group.
        Intent intent = new Intent(this, CreateGroupReviewActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_groupInfo_groupMemberList)
    public void toGroupMemberList() {
        // Passes the group ID, relation ID and type, plus "boolean", which is true only for the
        // holder.
        Intent intent = new Intent(this, ManaGroupMemberActivity.class);
        intent.putExtra("groupId", MyConfig.accentGroupData.getGroupID());
        intent.putExtra("ID", MyConfig.accentGroupData.getGroupRelationID());
        intent.putExtra("type", MyConfig.accentGroupData.getGroupType());
        int isGroupHolder = MyConfig.accentGroupData.getIsGroupHolder();
        if (isGroupHolder == 1)
            intent.putExtra("boolean", true);
        else
            intent.putExtra("boolean", false);
        startActivity(intent);
    }

    @OnClick(R.id.ll_groupInfo_groupReviewList)
    public void toGroupReviewList() {
        Intent intent = new Intent(this, GroupReviewListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_groupInfo_head)
    public void selectHeadImg() {
        // Non-holders get no response. A holder needs both permissions that getPermission checks;
        // then the selector allows one image and reports back to onActivityResult under
        // REQUEST_IMAGE.
        if (isGroupHolder == 1) {
            boolean permission = getPermission();
            if (permission) {
                MultiImageSelector.create()
                        .count(1)
                        .start(this, Constants.REQUEST_IMAGE);
            }
        }
    }

    @OnClick(R.id.ll_groupInfo_groupName)
    public void changeGroupName() {
        if (isGroupHolder == 1) {
            // The dialog's EditText is prefilled with the current name, with the cursor placed at
            // the end.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final EditText editText = new EditText(this);
            editText.setText(mGroupName.getText().toString());
            editText.setSelection(editText.length());
            editText.setPadding(dimen_25dp, dimen_15dp, dimen_25dp, dimen_15dp);
            builder.setView(editText);
            builder.setTitle("修改群名称");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String groupName = editText.getText().toString();
                    // A blank name is refused with a toast. Otherwise the empty second argument
                    // tells operateGroup to leave the image unchanged.
                    if (TextUtils.isEmpty(groupName))
                        Toast.makeText(GroupInfoActivity.this, "群名称不能为空", Toast.LENGTH_SHORT).show();
                    else
                        operateGroup(groupName, "");
                }
            });
            builder.show();
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE and CAMERA are both granted. Otherwise it logs
     * and shows a toast and returns false, and the caller does nothing.
     */
    private boolean getPermission() {
        boolean permission = false;
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (writePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        } else {
            LogUtils.logi("没有权限");
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            Toast.makeText(this, "选择图片请先开启存储和摄像头的权限", Toast.LENGTH_SHORT).show();
        }
        return permission;
    }

    @OnClick(R.id.tv_groupInfo_leaveGroup)
    public void operateGroup() {
        // The bottom button does one of two things: the holder confirms dissolveGroup, anyone else
        // confirms leaveGroup.
        if (isGroupHolder == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请问您是要解散此群吗？");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dissolveGroup();
                }
            });
            builder.show();
        } else {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage("请问您是要退出此群吗？");
            alertDialog.setNegativeButton("取消", null);
            alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    leaveGroup();
                }
            });
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }
    }

    /**
     * Confirms, then sends status 0; this button is visible only at status 1.
     */
    @OnClick(R.id.ll_groupInfo_status0)
    public void status0Click() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("是否确认激活群聊？");
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateMatterGroupStatus(0);
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Confirms, then sends status 1; this button is visible only at status 0.
     */
    @OnClick(R.id.ll_groupInfo_status1)
    public void status1Click() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("是否确认结束群聊？");
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateMatterGroupStatus(1);
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Confirms, then sends status 2; this button is visible only at status 1. Once status 2 is
     * stored, all status buttons are hidden.
     */
    @OnClick(R.id.ll_groupInfo_status2)
    public void status2Click() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("是否确认归档群聊？");
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateMatterGroupStatus(2);
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Adds (isAdd true) or removes the given member IDs for this group relation. Success reloads
     * the grid through getGroupMember. The server message is shown as a toast in both cases.
     */
    private void operateGroupMember(List<String> members, boolean isAdd) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/OperateGroupMember");
        JSONObject data = new JSONObject();
        data.put("groupRelationID", MyConfig.accentGroupData.getGroupRelationID());
        data.put("members", members);
        data.put("isAdd", isAdd);
        LogUtils.logi("data =" + data.toJSONString());

        HttpRequestUtils.okHttpUtilsRequest(path, data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    getGroupMember();
                }
                Toast.makeText(GroupInfoActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the opposite of the stored push flag. The callback reads the stored value as it was
     * before the change and flips it only on success.
     */
    private void setPushAndPromptPermission() {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/SetPushAndPromptPermission");
        JSONObject data = new JSONObject();
        data.put("groupRelationID", MyConfig.accentGroupData.getGroupRelationID());
        // The stored flag is flipped only after the server accepts, so the new state is its opposite.
        data.put("isPush", !MyConfig.accentGroupData.getIsPushMessage());
        LogUtils.logi("data =" + data.toJSONString());

        HttpRequestUtils.okHttpUtilsRequest(path, data.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                boolean aBoolean = MyConfig.accentGroupData.getIsPushMessage();
                if (jsonCommonBean.IsSuccess) {
                    MyConfig.accentGroupData.setIsPushMessage(!aBoolean);
                    // aBoolean true means push was just turned off, so prompt sound is unchecked
                    // too; its listener then stores false for this group.
                    if (aBoolean) mPromptSound.setChecked(false);
                } else {
                    // On failure the switch is set back to the stored value. The push listener
                    // sees the two match and sends nothing more.
                    mIsPush.setChecked(aBoolean);
                    Toast.makeText(GroupInfoActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An empty groupName or selectHeadImg means that field is left out of the request, so one call
     * can change the name, the image or both. A success toast and events are shown only on
     * IsSuccess; a failure shows nothing.
     */
    private void operateGroup(final String groupName, final String selectHeadImg) {
        final String groupID = MyConfig.accentGroupData.getGroupID();
        String path = RequestApi.HOST_PORT.concat("/Api/Group/OperateGroup");
        JSONObject params = new JSONObject();
        params.put("groupID", groupID);
        params.put("mineID", MyConfig.userLogin.MineID);
        if (!TextUtils.isEmpty(groupName))
            params.put("groupName", groupName);
        if (!TextUtils.isEmpty(selectHeadImg)) {
            // The image is scaled using a factor from getScale, with 2000000 as its limit, then
            // sent as the string from getImgBinaryString in the "groupImage" field.
            int scale = ImageLoader.getInstance().getScale(selectHeadImg, 2000000);
            String imagesJsonParams = ImageUtils.getImgBinaryString(selectHeadImg, scale);
            params.put("groupImage", imagesJsonParams);
        }

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    Toast.makeText(GroupInfoActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();

                    if (!TextUtils.isEmpty(groupName)) {
                        // The name is written to the shared group data and the view before
                        // EDIT_GROUP_NAME is posted, so listeners see the new name.
                        MyConfig.accentGroupData.setGroupName(groupName);
                        mGroupName.setText(groupName);
                        EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.EDIT_GROUP_NAME, groupID, groupName));
                    }
                    if (!TextUtils.isEmpty(selectHeadImg)) {
                        // The event carries the local file path of the chosen image, not a server
                        // URL.
                        EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.EDIT_GROUP_IMAGE, groupID, selectHeadImg));
                    }
                }
            }
        });
    }

    private void dissolveGroup() {
        // A GET request with the relation ID appended as a query string. On success DISSOLVE_GROUP
        // is posted and the screen closes; the server message is shown either way.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/DissolveGroup").concat("?groupRelationID=").concat(MyConfig.accentGroupData.getGroupRelationID());
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.DISSOLVE_GROUP));
                    GroupInfoActivity.this.finish();
                }
                Toast.makeText(GroupInfoActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void leaveGroup() {
        // Same shape as dissolveGroup, but success posts event code 1031 before closing the
        // screen.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/LeaveGroup").concat("?groupRelationID=").concat(MyConfig.accentGroupData.getGroupRelationID());
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    EventBus.getDefault().post(new CommunityVoiceEvent(1031));
                    GroupInfoActivity.this.finish();
                }
                Toast.makeText(GroupInfoActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the status is stored, the buttons are redrawn by setGroupStatus and
     * SET_GROUP_STATUS is posted with the new value. The server message is always shown as a
     * toast.
     */
    private void updateMatterGroupStatus(final int status) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/UpdateMatterGroupStatus");
        JSONObject params = new JSONObject();
        params.put("groupRelationID", MyConfig.accentGroupData.getGroupRelationID());
        params.put("status", status);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    MyConfig.accentGroupData.setStatus(status);
                    setGroupStatus();
                    EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.SET_GROUP_STATUS,status));
                }
                Toast.makeText(GroupInfoActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Subscribe
    public void onMemberOperate(CommunityVoiceEvent event) {
        // SET_GROUP_MEMBER_LIST acts only when the event's source equals this class's name, set by
        // the invite cell's intent. Its obj2 is the list of chosen member IDs, which are added.
        // GROUP_REVIEW_LIST_REFRESH reloads the reviews, and OPERATE_GROUP_MEMBER reloads the
        // member grid.
        int eventCode = event.getEventCode();
        switch (eventCode) {
            case CommunityVoiceEvent.SET_GROUP_MEMBER_LIST:
                if (GroupInfoActivity.this.getClass().getName().equals(event.getEventSource())) {
                    List<String> mSelectGroupMemberID = (List<String>) event.getObj2();
                    operateGroupMember(mSelectGroupMemberID, true);
                }
            case CommunityVoiceEvent.GROUP_REVIEW_LIST_REFRESH:
                getMatterGroupReviewList();
                break;
            case CommunityVoiceEvent.OPERATE_GROUP_MEMBER:
                getGroupMember();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the single-image selector is handled. The first entry of
        // "select_result" is shown at once from local storage and then uploaded, so it appears
        // before the server answers.
        if (requestCode == Constants.REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> mScaleSelectImgpath = data.getStringArrayListExtra("select_result");
            mSelectHeadImg = mScaleSelectImgpath.get(0);
            ImgLoaderUtils.loadLocalImg(GroupInfoActivity.this, mSelectHeadImg, mGroupImg);
            operateGroup("", mSelectHeadImg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each member cell: name, a borderless round head image, and either the member's own
     * image or a default.
     */
    private class GroupMemberAdapter extends BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {

        public GroupMemberAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupMemberBean item) {
            helper.setText(R.id.tv_addMember_selected, item.getRealName());
            CircleImageView headImg = helper.getView(R.id.iv_addMember_selected);
            headImg.setBorderWidth(0);

            int status = item.getType();
            final String mineHeadImage = item.getHeadImage();
            // Without a head image, sex 1 gets the woman default and any other value gets the man
            // default. The invite sentinel has no image, so its default load is followed by a
            // second load of the add icon.
            if (!TextUtils.isEmpty(mineHeadImage)) {
                ImgLoaderUtils.loadImg(mContext, mineHeadImage, headImg);
            } else {
                if (1 == item.getSex())
                    ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconWoman(), headImg);
                else
                    ImgLoaderUtils.loadImg(mContext, ProjectDifferenceManager.getHeadiconMan(), headImg);

                if (99 == status) {
                    ImgLoaderUtils.loadImg(mContext, R.mipmap.edit_group_add, headImg);
                }
            }
        }
    }


}
