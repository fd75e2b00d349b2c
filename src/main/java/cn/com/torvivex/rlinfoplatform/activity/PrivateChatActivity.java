/*
 * Shows a one-to-one chat with the user whose ID comes in the launching intent's "ID" extra, in a
 * reversed list where adapter index 0 is the newest message, drawn at the bottom. getChatSession
 * loads history pages from GetChatContent, and each later page is keyed by the ID of the oldest
 * loaded message. sendMessage inserts outgoing text or images at index 0 as loading placeholders,
 * and infoProcessing swaps each one for the server's copy once SendMessage replies. Incoming
 * messages arrive as EventBus RabbitMQEvent posts, and mIMMessageIDs stops either path from
 * showing one server message twice. setCreateTimeStr rebuilds the time labels after each change,
 * and the EventBus registration lasts from onCreate to onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.IM.ChatInputManager;
import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.PrivateChatListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.ChatContentBean;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.PluginModuleBean;
import cn.com.torvivex.rlinfoplatform.beans.PrivateChatBean;
import cn.com.torvivex.rlinfoplatform.beans.PrivateChatMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.AutofitViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivateChatActivity extends BaseAppCompatActivity {

    @BindView(R.id.rl_privateChat_infoList)
    RecyclerView mPrivateChatList;
    @BindView(R.id.ll_chat_inputLayout)
    LinearLayout mInputLayout;
    @BindView(R.id.et_chat_input)
    EditText mInput;
    @BindView(R.id.vp_input_moduleLayout)
    AutofitViewPager mModuleLayout;
    private PrivateChatListAdapter mPrivateChatAdapter;
    private ChatInputManager mChatInputManager;
    /**
     * Absolute path of the file made for the last camera request; onActivityResult sends it on
     * success and deletes it on cancel.
     */
    private String cameraFilePath;
    /**
     * Peer user's ID from the intent; it is sent as searchMineID and receiveMineID and filters
     * incoming messages by session.
     */
    private String mSearchMineID = "";
    /**
     * Profile of the logged-in user and of the peer, refreshed from every history page and copied
     * onto that page's messages.
     */
    private PrivateChatMineBean mMine;
    private PrivateChatMineBean mSearchMine;
    /**
     * Server IDs of messages already shown, filled by both the send reply and the RabbitMQ event
     * so a message reaching both paths is added once.
     */
    private Set<String> mIMMessageIDs;
    /**
     * Only ever increases, so local placeholder IDs made in the same second still differ.
     */
    private int mLocalMessageCount;
    public final int REQUEST_IMAGE = 10080;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        // Must come before any event can be handled; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        mSearchMineID = getIntent().getStringExtra("ID");

        mIMMessageIDs = new HashSet<>();
        initViews();
        // An empty oldID asks for the newest page; loadMore later passes the oldest loaded ID as
        // the cursor.
        getChatSession("");
    }

    private void initViews() {
        initToolbar("私聊");
        mPrivateChatAdapter = new PrivateChatListAdapter(new ArrayList());
        // Fires when the user scrolls to the end of the data, which in the reversed layout is the
        // top of the screen where the oldest messages sit.
        mPrivateChatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mPrivateChatList);
        mPrivateChatAdapter.setEnableLoadMore(true);

        mPrivateChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter data, where 0 is the newest message.
                ChatContentBean item = mPrivateChatAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_groupChat_headImg:
                        Intent intent = new Intent(PrivateChatActivity.this, UserDynamicActivity.class);
                        // false together with the message author's ID opens that author's
                        // dynamics, not the current user's.
                        intent.putExtra("isMineDynamic", false);
                        intent.putExtra("ID", item.getMineID());
                        startActivity(intent);
                        break;
                    case R.id.iv_groupChat_img:
                        getGroupChatImgs(item);
                        break;
                    case R.id.iv_groupChat_reload:
                        // A null content and a non-null bean make sendMessage resend the existing
                        // failed row in place.
                        sendMessage(null, false, item);
                        break;
                    default:
                        break;
                }
            }
        });
        mPrivateChatList.setAdapter(mPrivateChatAdapter);
        //        取数据方向颠倒了
        mPrivateChatList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));

        mInputLayout.setVisibility(View.VISIBLE);
        // The class name is passed as the event source; setNotifyHint acts only on
        // CommunityVoiceEvent posts that carry this same name.
        mChatInputManager = new ChatInputManager(this, initLocalModule(), mModuleLayout, this.getClass().getName());
        mChatInputManager.setModuleLayout();
    }

    private ArrayList<PluginModuleBean> initLocalModule() {
        // The codes "sendImg" and "openCamear" must match the cases in onModuleClick, which routes
        // the module clicks that come back through EventBus.
        ArrayList<PluginModuleBean> mLocalModule = new ArrayList<>();
        mLocalModule.add(new PluginModuleBean("sendImg", "图片", false, R.mipmap.input_image));
        mLocalModule.add(new PluginModuleBean("openCamear", "相机", false, R.mipmap.input_camear));

        return mLocalModule;
    }

    /**
     * Opens the image viewer on every image in the conversation, ordered oldest first, starting at
     * the tapped one.
     */
    private void getGroupChatImgs(ChatContentBean item) {
        ArrayList<String> groupChatImgsPath = new ArrayList<>();
        List<ChatContentBean> dataList = mPrivateChatAdapter.getData();
        for (ChatContentBean temp :
                dataList) {
            // Type 1 marks an image message whose content is the image path; other types are
            // skipped.
            if (temp.getType() == 1)
                groupChatImgsPath.add(temp.getContent());
        }
        // The adapter holds newest first, so reversing gives time order. For example data [C,
        // text, B, A] gives [A, B, C], and tapping B gives position 1.
        Collections.reverse(groupChatImgsPath);

        int imgPos = 0;
        int imgCount = groupChatImgsPath.size();
        // The loop runs to the end, so a path that appears twice resolves to its later index; if
        // nothing matches, the position stays 0.
        for (int i = 0; i < imgCount; i++) {
            if (item.getContent().equals(groupChatImgsPath.get(i))) {
                imgPos = i;
            }
        }
        Intent imgDetailIntent = new Intent(this, ImgListDetailActivity.class);
        imgDetailIntent.putExtra("imgPaths", groupChatImgsPath);
        imgDetailIntent.putExtra("imgType", 0);
        imgDetailIntent.putExtra("imgPosition", imgPos);
        startActivity(imgDetailIntent);
    }

    /**
     * 获取私聊信息
     */
    private void getChatSession(String oldID) {

        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetChatContent");

        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("searchMineID", mSearchMineID);
        // The page number stays 1; paging works only through oldID.
        params.put("pageIndex", 1);
        params.put("oldID", oldID);

        LogUtils.logi("params =" + params.toJSONString());

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                String message = jsonCommonBean.Message;
                if (isSuccess) {
                    // ReturnData is itself a JSON string holding the page under "Data" and the two
                    // profiles under "SearchMine" and "Mine".
                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
                    String list = object.getString("Data");

                    List<ChatContentBean> accentListBean = JSON.parseArray(list, ChatContentBean.class);
                    mSearchMine = JSONObject.parseObject(object.getString("SearchMine"), PrivateChatMineBean.class);
                    setToolBarTitle(mSearchMine.getRealName());
                    mMine = JSONObject.parseObject(object.getString("Mine"), PrivateChatMineBean.class);

                    // Each message gets its author's name, head image and sex from the matching
                    // profile; isSender 0 marks the peer and 1 the current user. A message whose
                    // author matches neither ID keeps its fields as sent.
                    for (ChatContentBean chatContentBean :
                            accentListBean) {
                        String id = chatContentBean.getMineID();
                        if (id.equals(mSearchMine.getID())) {
                            chatContentBean.setName(mSearchMine.getName());
                            chatContentBean.setRealName(mSearchMine.getRealName());
                            chatContentBean.setHeadImage(mSearchMine.getHeadImage());
                            chatContentBean.setSex(mSearchMine.getSex());
                            chatContentBean.setIsSender(0);
                        } else if (id.equals(mMine.getID())) {
                            chatContentBean.setName(mMine.getName());
                            chatContentBean.setRealName(mMine.getRealName());
                            chatContentBean.setHeadImage(mMine.getHeadImage());
                            chatContentBean.setSex(mMine.getSex());
                            chatContentBean.setIsSender(1);
                        }
                    }

                    // Labels are computed over this page alone before it is appended, so time
                    // grouping does not span the border with rows already loaded.
                    setCreateTimeStr(accentListBean);
                    // Appending puts this older page after the existing rows, which shows above
                    // them in the reversed layout.
                    mPrivateChatAdapter.addData(accentListBean);

                    LogUtils.logi("123" + accentListBean.toString());

                    // An empty page stops further load-more requests; any other result re-arms the
                    // listener for the next scroll.
                    if (accentListBean.size() == 0) {
                        mPrivateChatAdapter.loadMoreEnd();
                    } else {
                        mPrivateChatAdapter.loadMoreComplete();
                    }
                } else {
                    Toast.makeText(PrivateChatActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 打开本地摄像头
     */
    private void showCamera(int cameraType) {
        // Capturing needs external storage, so without a mounted card only a long toast is shown.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(this, "未检测到SDCard，拍照功能暂时停用", Toast.LENGTH_LONG).show();
        } else {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //定义文件保存的路径和文件名
            long time = System.currentTimeMillis();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // Names the file by capture time to the second, e.g. 20240105_143000.jpg, so two shots
            // in one second map to the same file.
            String imgName = df.format(time);
            String filePath = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last directory and its result is not checked; the
                // following file creation depends on DCIM existing.
                file.mkdir();
            }

            cameraFilePath = filePath + imgName + ".jpg";

            // The empty file is created in advance so that a FileProvider URI can be built for it
            // and the camera app can write into it.
            File vFile = new File(cameraFilePath);
            if (!vFile.exists()) {
                try {
                    // A failure here is rethrown unchecked and ends the capture flow with a crash,
                    // not a toast.
                    vFile.createNewFile();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            Uri vUri;
            // Before Android N a plain file URI may be handed to another app; from N on it must be
            // a content URI from the FileProvider with authority package name plus
            // ".fileprovider".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                vUri = Uri.fromFile(vFile);
            } else {
                String s = getPackageName() + ".provider";
                LogUtils.logi("s =" + s);
                vUri = FileProvider.getUriForFile(PrivateChatActivity.this, getPackageName() + ".fileprovider", vFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, vUri);

            MediaScannerConnection.scanFile(this,
                    new String[]{cameraFilePath}, null, null);
            // cameraType comes back as requestCode in onActivityResult, which reads cameraFilePath
            // to find the picture.
            startActivityForResult(intent, cameraType);
        }
    }

    /**
     * 发送消息，传入已有消息时重新发送
     */
    private void sendMessage(String content, boolean isImage, ChatContentBean chatContentBean) {

        final ChatContentBean bean;
        String privateChatID;

        if (chatContentBean == null) {
            //            文字消息或者第一次加载的图片消息
            bean = new ChatContentBean();
            Date date = new Date(System.currentTimeMillis());
            // Date.toString() has one-second resolution, so a running count is appended to keep it
            // unique. The value serves only as the local key that infoProcessing removes once the
            // server replies.
            privateChatID = date.toString() + "_" + (++mLocalMessageCount);
            bean.setID(privateChatID);
            bean.setContent(content);
            bean.setRealName(MyConfig.userLogin.Name);
            bean.setIsSender(1);
            // Image rows keep the local path in imgPath too, because a large image's content is
            // replaced by encoded data later and a resend must start from the file again.
            if (isImage) {
                bean.setType(1);
                bean.imgPath = content;
            } else {
                bean.setType(0);
            }
            bean.isImage = isImage;
            bean.iSLoading = 1;
            // Inserting at 0 and scrolling to 0 puts the new row at the bottom, where the reversed
            // layout shows the newest message.
            mPrivateChatAdapter.addData(0, bean);
            mPrivateChatList.smoothScrollToPosition(0);
        } else {
//            消息重新发送
            bean = chatContentBean;
            privateChatID = chatContentBean.getID();
            // On resend the stored flag and the stored path or text decide what goes out, so the
            // caller's isImage and content arguments are ignored.
            isImage = chatContentBean.isImage;
            if (isImage) {
                content = chatContentBean.imgPath;
            } else {
                content = chatContentBean.getContent();
            }
            bean.iSLoading = 1;
            // The row object is changed in place, so a full refresh is needed to redraw its
            // loading state.
            mPrivateChatAdapter.notifyDataSetChanged();
        }


        String path = RequestApi.HOST_PORT.concat("/Api/Group/SendMessage");

//        小于2000000字节的图片以文件方式上传
        if (bean.isImage) {
            File file = new File(bean.imgPath);
            LogUtils.logi("file.length() =" + file.length());

            // File.length gives 0 for a file that does not exist, so a missing file also takes the
            // multipart branch.
            if (file.length() < 2000000) {
                String name = file.getName();
                final String sendingID = privateChatID;
                OkHttpUtils.post().
                        addFile("file", name, file).
                        addParams("mineID", MyConfig.userLogin.MineID).
                        addParams("receiveMineID", mSearchMineID).
                        addParams("content", content).
                        addParams("isImage", String.valueOf(isImage)).
                        url(path).
                        build().
                        execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.logi("onError =" + e.toString());
                                // The upload failed, so the row moves to state 2 and the reload
                                // button becomes its only way to send again.
                                bean.iSLoading = 2;
                                mPrivateChatAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                infoProcessing(response, sendingID);
                            }
                        });
                // The return keeps the multipart request from being sent a second time as JSON
                // below.
                return;
            } else {
                content = ImageUtils.getImgString(content);
            }
        }

        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("receiveMineID", mSearchMineID);
        params.put("content", content);
        params.put("isImage", isImage);

        LogUtils.logi("params =" + params.toJSONString());
        // The local key travels into the callback so the reply can remove exactly this
        // placeholder.
        final String sendingID = privateChatID;
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                bean.iSLoading = 2;
                mPrivateChatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                infoProcessing(response, sendingID);
            }
        });
    }

    /**
     * Handles a SendMessage reply by removing the local placeholder whose key is privateChatID,
     * then showing the server's copy unless the RabbitMQ path has already shown it. On failure
     * only the server's message is toasted.
     */
    private void infoProcessing(String response, String privateChatID) {
        JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
        if (commonBean.IsSuccess) {
            IMInfoBean imInfoBean = JSONObject.parseObject(commonBean.ReturnData, IMInfoBean.class);
            // These session IDs go to setPrivateChat, which shows the message only if they include
            // the peer.
            List<String> groupIDs = imInfoBean.getSessionID();
            PrivateChatBean privateChatBean = JSONObject.parseObject(imInfoBean.getMessage(), PrivateChatBean.class);
//            移除本地发送中的消息
            mPrivateChatAdapter.removeData(privateChatID);
            String chatID = privateChatBean.getChatContent().getID();
            // The push for the same message may arrive first; a recorded ID means the row already
            // exists, so only the placeholder removal takes effect.
            if (!mIMMessageIDs.contains(chatID)) {
                mIMMessageIDs.add(chatID);
                setPrivateChat(groupIDs, privateChatBean);
            }
        } else {
            ToastUtils.showShortToast(commonBean.Message);
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {

        // Adapter data is newest first, so its last entry is the oldest loaded message.
        List<ChatContentBean> data = mPrivateChatAdapter.getData();

        // With fewer than 4 rows loaded, no further page is requested and loading is marked
        // finished.
        if (data.size() < 4) {
            mPrivateChatAdapter.loadMoreEnd();
        } else {
            String oldID = "";
            if (data != null) {
                // The oldest loaded message's ID is the cursor for the next older page.
                oldID = data.get(data.size() - 1).getID();
            }
            getChatSession(oldID);
        }

    }

    @OnClick(R.id.first_item)
    public void changeMoreLayoutStatus() {
        LogUtils.logi("changeMoreLayoutStatus" + mModuleLayout.getVisibility());
        if (mModuleLayout.getVisibility() == View.VISIBLE) {
            mModuleLayout.setVisibility(View.GONE);
        } else {
            mModuleLayout.setVisibility(View.VISIBLE);
            LogUtils.logi("顯示");
        }
    }

    /**
     * 发送消息
     */
    @OnClick(R.id.btn_chat_commit)
    public void sendMessage() {
        String string = mInput.getText().toString();
        // Empty input sends nothing, and the field is cleared before the request starts.
        if (!TextUtils.isEmpty(string)) {
            mInput.setText("");
            sendMessage(string, false, null);
        }
    }

    @Subscribe
    public void privateCharMessage(RabbitMQEvent event) {

        if (event.getEventCode() == 1001) {
            List<String> SessionID = (List<String>) event.getObj();
            PrivateChatBean privateChatBean = (PrivateChatBean) event.getObj2();
            String id = privateChatBean.getChatContent().getID();
            // The same dedupe set as infoProcessing, so a message that first came back from this
            // device's own send is not added twice.
            if (!mIMMessageIDs.contains(id)) {
                mIMMessageIDs.add(id);
                setPrivateChat(SessionID, privateChatBean);
            }
        }

    }

    @Subscribe
    public void setNotifyHint(CommunityVoiceEvent event) {

        int eventCode = event.getEventCode();

        String eventSource = event.getEventSource();

        switch (eventCode) {

            case CommunityVoiceEvent.INPUT_MODULE_CLICK:
//                Object=moduleCode

                if (eventSource.equals(this.getClass().getName())) {
                    String moduleCode = (String) event.getObj();
                    PluginModuleBean moduleLayout = (PluginModuleBean) event.getObj2();
                    onModuleClick(moduleCode, moduleLayout);
                }

                break;
            // The pager posts this after measuring its height, and the panel is then hidden until
            // the user opens it.
            case CommunityVoiceEvent.VIEWPAGE_MEASURE:
                if (eventSource.equals(this.getClass().getName())) {
                    LogUtils.logi("設置高度");
                    mModuleLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    private void onModuleClick(String code, PluginModuleBean moduleBean) {
        switch (code) {
            case "sendImg":
                sendImg();
                break;
            case "openCamear":
                openCamera();
                break;
            default:
                break;
        }
    }

    //    选择图片
    private void sendImg() {
        // The result arrives in onActivityResult under Constants.REQUEST_IMAGE, where the first
        // selected path is sent.
        ImageUtils.selectImg(this,1, Constants.REQUEST_IMAGE);
    }

    //    开启照相机
    private void openCamera() {
        showCamera(Constants.OPEN_CAMEAR);
    }

    /**
     * 功能:设置私聊消息的显示
     */
    private void setPrivateChat(List<String> sessionID, PrivateChatBean privateChatBean) {
        if (sessionID.contains(mSearchMineID)) {
            final ChatContentBean chatContent = privateChatBean.getChatContent();
            LogUtils.logi("chatContent =" + chatContent.toString());
            // The server's default time string is set on the message so that setCreateTimeStr can
            // parse it and build the display label.
            chatContent.setCreateTimeStr(privateChatBean.getDefCreateTimeStr());
            chatContent.setDefCreateTimeStr(privateChatBean.getDefCreateTimeStr());
            // Event and HTTP callbacks may run off the main thread, and the adapter and list must
            // be changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPrivateChatAdapter.addData(0, chatContent);
                    // The whole list is labelled again, because a new newest row can change which
                    // rows show a time.
                    setCreateTimeStr(mPrivateChatAdapter.getData());
                    mPrivateChatAdapter.notifyDataSetChanged();
                    mPrivateChatList.smoothScrollToPosition(0);
                }
            });
        }
    }

    /**
     * Builds display labels and decides which rows show them, walking the list newest first. A row
     * joins the current group while it is at most one minute older than the group's first row and
     * the group has fewer than 10 rows after it; when a group ends, its last, oldest row shows the
     * time, and so does the oldest row overall.
     */
    private void setCreateTimeStr(List<ChatContentBean> chatContents) {

        ChatContentBean lastChat = null;
        long lastTime = 0;
        int chatCount = 0;
        // 最初展示的时间
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat isZeroStr = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dayTime = new SimpleDateFormat("MM-dd HH:mm");


        Date currDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currDate);
        int currYear = calendar.get(Calendar.YEAR);
        int currDay = calendar.get(Calendar.DAY_OF_YEAR);
        for (ChatContentBean chatContent :
                chatContents) {

            String createTimeStr = chatContent.getDefCreateTimeStr();
            try {
                if (createTimeStr == null) {
                    createTimeStr = "";
                }

                // A null time becomes "" and fails to parse; that row is then skipped, keeps its
                // old flags and does not become lastChat.
                Date date = sdf1.parse(createTimeStr);

                long currTime = date.getTime();

                if (lastTime == 0) {
                    lastTime = currTime;
                }

                // Times are parsed to the minute, so differences are whole minutes. With an anchor
                // of 10:05, a 10:04 row gives 1 and joins the group, while 10:03 gives 2 and
                // starts a new one.
                int minutes = (int) ((lastTime - currTime) / (60 * 1000));
                if (minutes <= 1 && chatCount != 10) {
                    chatContent.setDisplayTime(false);
                    chatCount++;
                } else {
                    if (lastChat != null) {
                        // The previous row is the oldest of the group that just closed, so it
                        // shows the time at the top of that group in the reversed layout.
                        lastChat.setDisplayTime(true);
                    }
                    chatContent.setDisplayTime(false);
                    chatCount = 0;
                    lastTime = currTime;
                }

                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                int diffDay = currDay - day;

                // Same year and day gives "HH:mm", one day earlier gives "昨日 HH:mm", other days
                // that year give "MM-dd HH:mm", and other years the full date. A message from 31
                // December seen on 1 January falls in the last case because the years differ.
                if (year == currYear) {
                    if (diffDay == 0) {
                        chatContent.setCreateTimeStr(isZeroStr.format(date));
                    } else {
                        if (diffDay == 1) {
                            chatContent.setCreateTimeStr("昨日 ".concat(isZeroStr.format(date)));
                        } else {
                            chatContent.setCreateTimeStr(dayTime.format(date));
                        }
                    }
                } else {
                    chatContent.setCreateTimeStr(sdf1.format(date));
                }
                lastChat = chatContent;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (lastChat != null) {
            lastChat.setDisplayTime(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logi("resultCode =" + resultCode);
        // Any result other than OK counts as a cancel.
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.logi("requestCode =" + requestCode);
            switch (requestCode) {
                case Constants.REQUEST_IMAGE:
//                    文件的唯一地址
                    String imgPath = (String) ImageUtils.obtainResult(data).get(0);
                    // When FileOperationsUtils.sizeGreater500mGIF reports true the image is not
                    // sent and the panel stays open.
                    if (FileOperationsUtils.sizeGreater500mGIF(imgPath)) {
                        ToastUtils.showShortToast("不支持大于2M的GIF图");
                    } else {
                        sendMessage(imgPath, true, null);
                        changeMoreLayoutStatus();
                    }
                    break;
                case Constants.OPEN_CAMEAR:
                    // The camera wrote into the file made by showCamera, so its path is sent as an
                    // image message.
                    sendMessage(cameraFilePath, true, null);
                    changeMoreLayoutStatus();
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case Constants.OPEN_CAMEAR:
                    // On a cancelled capture the empty file made in advance by showCamera is
                    // deleted so it does not stay in the camera folder.
                    File file = new File(cameraFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a read notice for this conversation keyed by the peer's ID before unregistering,
        // so the event goes out even though this activity stops receiving events.
        EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.PRIVATE_CHAT_READ, mSearchMineID));

        EventBus.getDefault().unregister(this);
    }
}
