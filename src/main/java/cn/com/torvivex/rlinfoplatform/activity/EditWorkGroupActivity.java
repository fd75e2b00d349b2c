/*
 * Lets the user edit an existing work group. It shows the group's head image and name from the
 * Parcelable passed in the Intent, loads the group's child groups from the server into a
 * five-column grid that ends with an add entry, and saves the name, the child-group IDs and an
 * optional new head image in one request. mSelectChildGroupID is the shared state behind a save:
 * the load response fills it, tapping the add entry rebuilds it from the grid and posts it sticky
 * on EventBus, and a SET_CHILD_GROUP_LIST event replaces it. Searching filters through the
 * adapter, and an empty query or the clear button shows mMyGroupBean again. Dissolving only posts
 * DISSOLVE_WORK_GROUP with the group ID and closes the screen.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.EditChildGroupAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.ChildGroupBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImageLoader;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditWorkGroupActivity extends BaseAppCompatActivity {
    /**
     * Request code given to the image selector. onActivityResult ignores results that carry any
     * other code.
     */
    public final int REQUEST_IMAGE = 10080;
    @BindView(R.id.iv_editGroup_headImg)
    CircleImageView mHeadImg;
    @BindView(R.id.et_editGroup_name)
    EditText mGroupName;
    @BindView(R.id.rv_editGroup_childGroups)
    RecyclerView mChildGroupList;
    @BindView(R.id.search_et_input)
    EditText mSearchInput;


    /**
     * Read from the "ID" extra. It is sent as groupID when child groups are loaded and as
     * workGroupID when the group is saved.
     */
    private String mGroupID;
    /**
     * Read from the "bean" extra. It must be present, because init reads its image and name
     * without a null check.
     */
    private MyGroupBean mGroupBean;
    /**
     * The full grid content that is shown when no search is active. An event carrying a new
     * selection replaces it.
     */
    private List<MyGroupBean> mMyGroupBean;
    private EditChildGroupAdapter mChildGroupAdapter;
    /**
     * Path of the picked local image. While it stays empty, createWorkGroup leaves groupImage out
     * of the request.
     */
    private String mSelectHeadImg = "";

    private List<String> mSelectChildGroupID;//选中的群成员
    /**
     * Holds the list from the last SET_CHILD_GROUP_LIST event that carried a second object, with
     * the add entry appended.
     */
    private List<MyGroupBean> mSelectChildGroup;//选中的群成员

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_work_group);
        // Registered here and unregistered in onDestroy, so setChildGroup receives events only
        // while the screen exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mGroupID = intent.getStringExtra("ID");
        mGroupBean = intent.getParcelableExtra("bean");
        mMyGroupBean = new ArrayList<>();
        mSelectChildGroupID = new ArrayList<>();
        mSelectChildGroup = new ArrayList<>();

        // init must run first because it creates mChildGroupAdapter, which the load callback
        // fills.
        init();
        getChildGrouplList();
    }

    /**
     * Sets up the toolbar save action, shows the current image and name, builds the grid and wires
     * the search key.
     */
    private void init() {
        initToolbar("编辑");
        setRightImgAndText(R.mipmap.toolbar_edit_icon_black, "完成");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Saves through CreateWorkGroup, sending whatever IDs mSelectChildGroupID holds
                // at the moment of the tap.
                createWorkGroup(mSelectChildGroupID, mGroupName.getText().toString());
            }
        });


        //显示头像 名称
        String headimg = mGroupBean.getGroupImage();
        // A null or empty image falls back to the default work-group image from
        // ProjectDifferenceManager.
        if (TextUtils.isEmpty(headimg)) {
            ImgLoaderUtils.loadImg(this, ProjectDifferenceManager.getWorkGroupImg(), mHeadImg);
        } else {
            ImgLoaderUtils.loadImg(this, headimg, mHeadImg);
        }
        mGroupName.setText(mGroupBean.getGroupName());


        mChildGroupAdapter = new EditChildGroupAdapter(R.layout.item_edit_child_group);
        mChildGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add entry reacts to a tap. Taps on real child groups do nothing here.
                String groupType = mChildGroupAdapter.getItem(position).getGroupType();
                if ("添加".equals(groupType)) {
                    Intent intent = new Intent(EditWorkGroupActivity.this, AddChildGroupActivity.class);
                    startActivity(intent);
                    // The ID list is cleared and rebuilt from what the adapter holds now. The add
                    // entry has no ID and is skipped. For example, a grid showing A, B and the add
                    // entry gives [idA, idB].
                    List<MyGroupBean> data = mChildGroupAdapter.getData();
                    mSelectChildGroupID.clear();
                    LogUtils.logi("data =" + data.toString());
                    for (MyGroupBean bean : data) {
                        String groupID = bean.getGroupID();
                        if (!TextUtils.isEmpty(groupID)) {
                            mSelectChildGroupID.add(groupID);
                        }
                    }
                    LogUtils.logi("mSelectChildGroupID =" + mSelectChildGroupID.toString());

                    // The post is sticky, so a subscriber that registers after this call, such as
                    // the screen started above, can still receive the current IDs.
                    EventBus.getDefault().postSticky(new CommunityVoiceEvent(CommunityVoiceEvent.SET_CHILD_GROUP_LIST, mSelectChildGroupID));
                }
            }
        });
        // Five tiles per row.
        mChildGroupList.setLayoutManager(new GridLayoutManager(this, 5));
        mChildGroupList.setAdapter(mChildGroupAdapter);

        //搜索框事件
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchChildGroup();
                    CommonUtils.hideSoftInput(EditWorkGroupActivity.this);
                }
                // Returning false leaves the editor action to the default handling as well.
                return false;
            }
        });

    }


    //获取子群
    public void getChildGrouplList() {
        // Posts {"groupID": mGroupID} and turns each returned child group into a MyGroupBean for
        // the grid.
        String url = RequestApi.HOST_PORT.concat("/Api/Group/GetChildGrouplList");
        JSONObject object = new JSONObject();
        object.put("groupID", mGroupID);
        LogUtils.logi("object =" + object.toJSONString());

        HttpRequestUtils.okHttpUtilsRequest(url, object.toJSONString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(EditWorkGroupActivity.this, "获取子群失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response =" + response);
                // When IsSuccess is false, the grid is left as it is and no message is shown.
                JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    List<ChildGroupBean> childGroups = JSONObject.parseArray(jsonCommonBean.ReturnData, ChildGroupBean.class);
                    for (ChildGroupBean childGroupBean : childGroups) {
                        MyGroupBean bean = new MyGroupBean();
                        bean.setGroupName(childGroupBean.getGroupName());
                        bean.setGroupType(childGroupBean.getGroupType());
                        bean.setGroupImage(childGroupBean.getGroupImage());
                        String groupID = childGroupBean.getID();

                        bean.setGroupID(groupID);
                        // Each ID is appended to mSelectChildGroupID without clearing it first, so
                        // a save with no further edits sends the loaded IDs.
                        mSelectChildGroupID.add(groupID);
                        mMyGroupBean.add(bean);
                    }
                    // The add entry has no ID, which is how the tap handler and the ID loop tell
                    // it apart from real groups.
                    MyGroupBean myGroupBean = new MyGroupBean();
                    myGroupBean.setGroupName("添加");
                    myGroupBean.setGroupType("添加");
                    mMyGroupBean.add(myGroupBean);
                    mChildGroupAdapter.setNewData(mMyGroupBean);
                }
            }
        });
    }


    /**
     * Sends mineID from the logged-in user, workGroupID, the groupID list and groupName.
     * groupImage is added only when a new image was picked.
     */
    private void createWorkGroup(List<String> selectedGroup, final String groupName) {
        String url = RequestApi.HOST_PORT.concat("/Api/Group/CreateWorkGroup");

        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("workGroupID", mGroupID);
        params.put("groupID", selectedGroup);
        params.put("groupName", groupName);
        if (!TextUtils.isEmpty(mSelectHeadImg)) {
            // The picked file is encoded at a scale that ImageLoader works out for it and is sent
            // as a string.
            int scale = ImageLoader.getInstance().getScale(mSelectHeadImg, 2000000);//降低图片质量
            String imgCode = ImageUtils.getImgBinaryString(mSelectHeadImg, scale);
            params.put("groupImage", imgCode);
        }
        LogUtils.logi("params =" + params.toJSONString());
        HttpRequestUtils.okHttpUtilsRequest(url, params.toJSONString(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(EditWorkGroupActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                // On success, the cached current group takes the new name, OPERATION_WORK_GROUP is
                // posted with the group ID and the screen closes.
                if (jsonCommonBean.IsSuccess) {
                    MyConfig.accentGroupData.setGroupName(groupName);
                    EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.OPERATION_WORK_GROUP, mGroupID));
                    finish();
                }
                // The server's Message is shown after both success and failure.
                Toast.makeText(EditWorkGroupActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles only SET_CHILD_GROUP_LIST. The ID list is replaced even when obj2 is null, but the
     * grid changes only when obj2 holds a group list.
     */
    @Subscribe
    public void setChildGroup(CommunityVoiceEvent event) {
        if (event.getEventCode() == CommunityVoiceEvent.SET_CHILD_GROUP_LIST) {
            mSelectChildGroupID = (List<String>) event.getObj();
            Object obj2 = event.getObj2();
            if (obj2 != null) {
                mSelectChildGroup = (List<MyGroupBean>) obj2;
                LogUtils.logi("mSelectChildGroupID =" + mSelectChildGroupID.toString());
                LogUtils.logi("mSelectChildGroup =" + mSelectChildGroup.toString());
                MyGroupBean myGroupBean = new MyGroupBean();
                myGroupBean.setGroupName("添加");
                myGroupBean.setGroupType("添加");
                // The add entry is appended to the received list so the grid keeps its final add
                // tile.
                mSelectChildGroup.add(myGroupBean);
                LogUtils.logi("mSelectChildGroup =" + mSelectChildGroup.toString());
                mChildGroupAdapter.setNewData(mSelectChildGroup);
                // Stored as the base list, so clearing a search later shows this selection.
                mMyGroupBean = mSelectChildGroup;
            }
        }
    }


    @OnClick(R.id.iv_editGroup_headImg)
    public void selectHeadImg() {
        // The picker opens only when both permissions are already granted. Otherwise getPermission
        // shows a toast and nothing opens.
        boolean ifs = getPermission();
        if (ifs) {
            // Limited to a single image. The path comes back in onActivityResult.
            MultiImageSelector.create()
                    .count(1)
                    .start(EditWorkGroupActivity.this, REQUEST_IMAGE);
        }
    }

    /**
     * Checks storage-read and camera permissions but does not request them. If either is missing,
     * it logs, shows a hint and returns false.
     */
    private boolean getPermission() {
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        } else {
            LogUtils.logi("没有权限");
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            Toast.makeText(this, "选择图片请先开启存储和摄像头的权限", Toast.LENGTH_SHORT).show();
        }
        return granted;
    }


    @OnClick(R.id.ll_editGroup_edit)
    void setEditStatus() {
        // Switches the adapter's edit mode. How the tiles change is up to the adapter.
        mChildGroupAdapter.changeEditStatus();
    }

    @OnClick(R.id.search_iv_action)
    void searchChildGroup() {
        // Reached both from the search icon and from the keyboard's search action.
        String input = mSearchInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            // An empty query restores mMyGroupBean, the list loaded from the server or the
            // latest selection received through event 1020.
            mChildGroupAdapter.setNewData(mMyGroupBean);
        } else {
            mChildGroupAdapter.searchChildGroup(input);
        }
    }

    @OnClick(R.id.search_cleanBtn)
    void resetChildGroup() {
        // Clears the query and shows the full base list again.
        mSearchInput.setText("");
        mChildGroupAdapter.setNewData(mMyGroupBean);
    }

    @OnClick(R.id.tv_editGroup_dissolveWorkGroup)
    void dissolveWorkGroup() {
        // Asks for confirmation first. Cancel only dismisses the dialog. Confirm posts
        // DISSOLVE_WORK_GROUP with mGroupID and closes the screen without making a request here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您是否要解散分组？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.DISSOLVE_WORK_GROUP, mGroupID));
                finish();
            }

        });
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                //获取图片
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                // Only the first returned path is used. The image is previewed and remembered here
                // and is uploaded when the group is saved.
                mSelectHeadImg = mSelectPath.get(0);
                ImgLoaderUtils.loadLocalImg(this, mSelectHeadImg, mHeadImg);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
