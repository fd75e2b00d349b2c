/*
 * Screen for picking users to add to a group: it fetches candidates from the server, shows them as
 * an expandable grouped list, keeps the picks in a horizontal preview strip, and returns the
 * result to the caller over EventBus. A sticky CommunityVoiceEvent delivered at registration can
 * preload the picked members and their IDs. The ID list is then shared with the list adapter so
 * rows render as checked. Each tap toggles a member in mSelectGroupMember and refreshes the
 * preview and the done button. Searching reloads the list with the typed key, and tapping done
 * posts the picks and closes the screen.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.EditGroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.GroupMemberPervieAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.ContactListBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddGroupMemberActivity extends BaseAppCompatActivity {

    /**
     * Done button; its text carries the pick count and its background switches between the two
     * project button shapes.
     */
    @BindView(R.id.tv_toolbar_rightBtn)
    TextView mRightBtn;
    @BindView(R.id.rv_addMember_list)
    RecyclerView mMemberList;
    @BindView(R.id.perview_emptyView)
    LinearLayout mEmptyView;
    @BindView(R.id.rv_addMember_preview)
    RecyclerView mPerviewList;
    @BindView(R.id.iv_addMember_more)
    ImageView mMore;
    @BindView(R.id.search_et_input)
    EditText mSearchInput;
    @BindColor(R.color.toolbar_complete_btn1)
    int mToolbarBtnColor1;
    @BindColor(R.color.toolbar_complete_btn2)
    int mToolbarBtnColor2;

    private LayoutInflater inflater;
    private EditGroupMemberAdapter mAdapter;
    private GroupMemberPervieAdapter mPervieAdapter;//预览

    /**
     * Picked members, newest first; the same list object is handed to the preview adapter, so
     * changes here appear after notifyDataSetChanged without re-setting data.
     */
    private List<GroupMemberBean> mSelectGroupMember;
    /**
     * IDs of picked members; passed by reference to the list adapter, used to mark fetched users
     * as already selected, and checked before done may proceed.
     */
    private List<String> mSelectGroupMemberID;
    private List<String> mContactPhones;
    private List<ContactUserBean> mContactUser;
    /**
     * Group ID and source come from the launching intent and fall back to an empty string, so
     * request params and the result event never carry null.
     */
    private String mGroupID = "";
    private String mSource = "";
    private int mCurPage = 1;
    private int mTotalCount = 1;
    /**
     * Search key sent with every fetch; empty until the user searches.
     */
    private String mKey = "";
    private boolean isSetNewData = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_member);
        Intent intent = getIntent();
        mGroupID = intent.getStringExtra("ID");
        if (mGroupID == null) {
            mGroupID = "";
        }

        mSource = intent.getStringExtra("source");
        if (mSource == null) {
            mSource = "";
        }
        // Registering before the lists are created lets a pending sticky CommunityVoiceEvent
        // replace both selection lists first. The null checks below and initViews then hand those
        // lists to the adapters; registering later would leave the adapters holding fresh empty
        // lists.
        EventBus.getDefault().register(this);
        mContactPhones = new ArrayList<>();
        mContactUser = new ArrayList<>();
        // Empty lists are created only when no sticky event supplied them.
        if (mSelectGroupMemberID == null) {
            mSelectGroupMemberID = new ArrayList<>();
        }
        if (mSelectGroupMember == null) {
            mSelectGroupMember = new ArrayList<>();
        }
        // Loads candidates with the still-empty search key.
        getCanAddGroupMember();
        initViews();
    }

    private void initViews() {
        initToolbar("添加成员");
        inflater = getLayoutInflater();
        mRightBtn.setBackground(ProjectDifferenceManager.getButtonShape2(this));
        // The keyboard search action runs the same search as the search icon; returning false
        // leaves the default IME handling in place.
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMember();
                }
                return false;
            }
        });
        //初始化联系人好友列表
        mAdapter = new EditGroupMemberAdapter(new ArrayList<MultiItemEntity>(), mSelectGroupMemberID);
        // Taps on a row and taps on a row's child views both toggle the member at that position.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectMember(position);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectMember(position);
            }
        });
        // Shown by the adapter whenever the fetched list is empty.
        View inflate = getLayoutInflater().inflate(R.layout.list_empty_view, null);
        mAdapter.setEmptyView(inflate);
        mMemberList.setAdapter(mAdapter);
        mMemberList.setLayoutManager(new LinearLayoutManager(this));

        // The preview adapter holds mSelectGroupMember itself, so selectMember only needs to
        // notify it.
        mPervieAdapter = new GroupMemberPervieAdapter(R.layout.item_addmembers_preview);
        mPervieAdapter.setNewData(mSelectGroupMember);
        // Sets the empty view, done button and more icon for any members preloaded from a sticky
        // event.
        showAndHideViews();
        mPerviewList.setAdapter(mPervieAdapter);
        mPerviewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 选择成员
     *
     * @param position 选择的下标
     */
    private void selectMember(int position) {
        // The clicked row is cast to a user entry, not a group header.
        UserMineBean item = (UserMineBean) mAdapter.getItem(position);
        String mineID = item.getMineID();

        int size = mSelectGroupMember.size();

        // Toggle by ID. An already picked member is removed from the preview list by matching
        // mineID; otherwise a new preview bean is built. This method never edits
        // mSelectGroupMemberID directly and only calls setItemSelect on the adapter that holds
        // that list.
        if (mSelectGroupMemberID.contains(mineID)) {
            // Only the first bean with this ID is removed; break ends the loop right after the
            // removal shifts the indices.
            for (int i = 0; i < size; i++) {
                GroupMemberBean groupMemberBean = mSelectGroupMember.get(i);
                if (mineID.equals(groupMemberBean.getMineID())) {
                    mSelectGroupMember.remove(i);
                    break;
                }
            }
            mAdapter.setItemSelect(position, false);
        } else {
            LogUtils.logi("mSelectGroupMemberID =" + mSelectGroupMemberID.toString());
            // Copies the user's ID, names, avatar, sex, select flag and phone; the remaining
            // constructor slots get empty strings, zeros and false.
            GroupMemberBean bean = new GroupMemberBean("", item.getMineID(),
                    item.getName(), item.getRealName(), item.getHeadImage(), "",
                    item.getSex(), 0, 0, 0, "", 0,
                    item.isSelect(), item.getCellPhoneNumber(), 0, "",
                    false, false);
            // Inserted at index 0 so the latest pick appears first in the horizontal preview.
            mSelectGroupMember.add(0, bean);
            mAdapter.setItemSelect(position, true);
        }

        mPervieAdapter.notifyDataSetChanged();
        showAndHideViews();
    }

    /**
     * 获取联系人
     */
    private void getContacts() {

        if (!getPermission()) {
            Toast.makeText(this, "请开启读取手机联系人的权限才能添加群成员", Toast.LENGTH_SHORT).show();
        } else {
            ContentResolver cr = getContentResolver();
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            };
            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            while (cursor.moveToNext()) {
                String person = cursor.getString(0);
                String phone = cursor.getString(1);
                int id = cursor.getInt(2);

                if (phone.contains("+86")) {
                    phone = phone.replace("+86", "");
                }
                phone = phone.replace(" ", "");
                LogUtils.logi("phone =" + phone);
                if (!mContactPhones.contains(phone)) {
                    ContactUserBean userBean = new ContactUserBean();
                    userBean.contactName = person;
                    userBean.phoneNumber = phone;
                    mContactPhones.add(phone);
                    mContactUser.add(userBean);
                }

                LogUtils.logi("person =" + person + " phone =" + phone + " id =" + id);
            }
            cursor.close();
            LogUtils.logi("mContactPhones =" + mContactPhones.toString());
            getCanAddGroupMember();
        }
    }

    private void showAndHideViews() {
        int size = mSelectGroupMember.size();
        // For example, 0 picks shows the empty view and plain "完成"; 3 picks hides it and shows
        // "完成3" on the other button shape.
        if (size == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRightBtn.setBackground(ProjectDifferenceManager.getButtonShape2(this));
            mRightBtn.setText("完成");
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRightBtn.setBackground(ProjectDifferenceManager.getButtonShape1(this));
            mRightBtn.setText("完成" + size);
        }
        // The more icon appears from six picks up: 6 shows it, 5 hides it.
        if (size > 5) {
            mMore.setVisibility(View.VISIBLE);
        } else {
            mMore.setVisibility(View.GONE);
        }
    }

    /**
     * 校验权限
     */
    private boolean getPermission() {
        boolean flag = true;
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            LogUtils.logi("没有权限");
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            flag = false;
        }
        return flag;
    }

    /**
     * 获取可以添加到群组的用户信息
     */
    private void getCanAddGroupMember() {
        // POSTs a JSON body with the logged-in user's ID, the search key, the group ID and
        // isForGroup=true. The response wraps the candidates as a JSON array string in ReturnData.
        String link = "/Api/v2/User/GetContactList";
        String path = RequestApi.HOST_PORT.concat(link);
        LogUtils.logi("path =" + path);

        final JSONObject params = new JSONObject();
        params.put("appUserID", MyConfig.userLogin.ID);
        params.put("key", mKey);
        params.put("groupID", mGroupID);
        params.put("isForGroup", true);
        LogUtils.logi("params =" + params.toJSONString());

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // On success the adapter content is replaced wholesale, so each search shows only
                // its own results. On failure the server message is toasted and the list stays as
                // it was.
                if (commonBean.IsSuccess) {
                    List<ContactListBean> data = JSONObject.parseArray(commonBean.ReturnData, ContactListBean.class);
                    // A missing array becomes an empty list, which makes the adapter show its
                    // empty view.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    ArrayList<MultiItemEntity> multiItemEntities = generateData(data);
                    mAdapter.setNewData(multiItemEntities);
                } else {
                    Toast.makeText(AddGroupMemberActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Builds the expandable list: each ContactListBean becomes a header carrying its UserMineBean
     * entries as sub-items. Users whose ID is already picked are flagged selected, so checks
     * survive a new search. A null user list gives a header with no children, and only headers go
     * into the result, with the users riding inside them.
     */
    private ArrayList<MultiItemEntity> generateData(List<ContactListBean> contactList) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (ContactListBean contactListBean : contactList) {
            List<UserMineBean> userMineList = contactListBean.getMineList();
            if (userMineList == null) {
                userMineList = new ArrayList<>();
            }
            for (UserMineBean userMineBean : userMineList) {
                if (mSelectGroupMemberID.contains(userMineBean.getMineID())) {
                    userMineBean.setIsSelect(true);
                }
                contactListBean.addSubItem(userMineBean);
            }
            res.add(contactListBean);
        }
        return res;
    }

    /**
     * 判断用户是否选择
     */
    private void determiningMember(List<GroupMemberBean> data) {
        for (GroupMemberBean groupMemberBean : data) {
            String mineID = groupMemberBean.getMineID();
            if (mSelectGroupMemberID.contains(mineID)) {
                groupMemberBean.setIsSelect(true);
            }
        }
    }

    /**
     * 使用联系人名字代替手机号
     */
    private void setContactName(List<GroupMemberBean> data) {
        for (GroupMemberBean groupMemberBean : data) {
            for (ContactUserBean userBean : mContactUser) {
                LogUtils.logi("groupMemberBean.getCellPhoneNumber() =" + groupMemberBean.getCellPhoneNumber() + " userBean.phoneNumber =" + userBean.phoneNumber);
                String cellPhoneNumber = groupMemberBean.getCellPhoneNumber();
                if (cellPhoneNumber == null) {
                    cellPhoneNumber = "";
                }
                if (cellPhoneNumber.equals(userBean.phoneNumber)) {
                    groupMemberBean.setCellPhoneNumber(userBean.contactName);
                    break;
                }
            }
        }
    }

    @OnClick(R.id.tv_toolbar_rightBtn)
    void setSelectList() {
        // At least one picked ID is required; the check reads the ID list, not the preview list.
        if (mSelectGroupMemberID.isEmpty()) {
            ToastUtils.showShortToast("请选择添加的用户");
        } else {
            // Posts a plain, non-sticky event carrying both lists, tagged with the source passed
            // in the intent, and then closes the screen.
            CommunityVoiceEvent communityVoiceEvent = new CommunityVoiceEvent(CommunityVoiceEvent.SET_GROUP_MEMBER_LIST, mSelectGroupMember, mSelectGroupMemberID);
            communityVoiceEvent.setEventSource(mSource);
            EventBus.getDefault().post(communityVoiceEvent);
            finish();
        }
    }

    @OnClick(R.id.search_iv_action)
    void searchMember() {
        // Reads the key, reloads the list with it, and hides the soft keyboard using the decor
        // view's window token.
        mKey = mSearchInput.getText().toString();
        isSetNewData = true;
        getCanAddGroupMember();
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick(R.id.search_cleanBtn)
    void cleanSearchKey() {
        // Only clears the text; the list keeps the last results until the next search.
        mSearchInput.setText("");
    }

    /**
     * Sticky subscriber: because registration happens in onCreate, it runs during register for an
     * already posted event. Only SET_GROUP_MEMBER_LIST events replace both selection lists with
     * the event's objects.
     */
    @Subscribe(sticky = true)
    public void setGroupMember(CommunityVoiceEvent event) {
        LogUtils.logi("setGroupMember");
        if (event.getEventCode() == CommunityVoiceEvent.SET_GROUP_MEMBER_LIST) {
            mSelectGroupMemberID = (List<String>) event.getObj2();
            mSelectGroupMember = (List<GroupMemberBean>) event.getObj();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private class ContactUserBean {
        public String contactName;
        public String phoneNumber;
    }
}
