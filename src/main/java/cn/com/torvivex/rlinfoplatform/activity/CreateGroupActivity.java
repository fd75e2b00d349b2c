/*
 * Screen for building a new group: the user types a name, adds named tags through a dialog, opens
 * another screen to pick members, chooses a type, then submits. Picked members come back as an
 * EventBus event handled by setGroupMember, which fills the list adapter and the member ID list.
 * The toolbar button takes its active shape only while the name is non-empty and the member ID
 * list is non-empty, and createGroup sends the request only in that same state. On a successful
 * reply it posts a CREATE_GROUP event and closes the screen.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.SelectGroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.CreateTabBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The two header buttons live in a view inflated at runtime, so they are wired to this listener in
 * initHeadView rather than through the binding class.
 */
public class CreateGroupActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @BindView(R.id.rv_createGroup_memberList)
    RecyclerView mMemberList;
    @BindView(R.id.tv_toolbar_rightBtn)
    TextView mRightBtn;
    @BindColor(R.color.toolbar_complete_btn1)
    int mToolbarBtnColor1;
    @BindColor(R.color.toolbar_complete_btn2)
    int mToolbarBtnColor2;
    private SelectGroupMemberAdapter mAdapter;

    private FlexboxLayout mTags, mTagsLayout;
    /**
     * Tags created so far, in creation order; used for the duplicate-name check and sent as the
     * "tags" field.
     */
    private List<CreateTabBean> tags;
    /**
     * Both flags must be true for the submit button to look active and for createGroup to send
     * anything.
     */
    private boolean isEditName = false, isSelectGroupMember = false;
    private DisplayMetrics metrics;
    /**
     * This and mSelectGroupMemberID stay null until the first member event arrives; onClick passes
     * them on as they are.
     */
    private List<GroupMemberBean> mSelectGroupMember;
    private List<String> mSelectGroupMemberID;
    private EditText mGroupName;
    private RadioButton mGroupType1, mGroupType4;
    /**
     * Group type sent to the server, either "1" or "4" from the two radio buttons; starts at "1".
     */
    private String mGroupType = "1";

    @BindColor(R.color.black)
    int textColor;
    @BindColor(R.color.border_color1)
    int borderColor1;
    @BindDimen(R.dimen.margin_20)
    int marginRight;
    @BindDimen(R.dimen.margin_10)
    int marginTop;
    @BindDimen(R.dimen.padding_7)
    int drawablePadding;
    @BindDimen(R.dimen.padding_14)
    int paddingTop;
    @BindDimen(R.dimen.text_size_14)
    int textSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // Registration lasts until onDestroy, so member events posted while this screen is alive
        // reach setGroupMember.
        EventBus.getDefault().register(this);
        init();
    }

    private void init(){
        initToolbar("新建群");
        tags = new ArrayList<>();
        metrics = RLIApplication.getMetrics();
        mRightBtn.setBackground(ProjectDifferenceManager.getButtonShape2(this));
        // The form is added as a header, so the chosen member rows appear below it in the same
        // list.
        mAdapter = new SelectGroupMemberAdapter(R.layout.item_my_group, false);
        View headView = initHeadView();
        mAdapter.addHeaderView(headView);
        mMemberList.setAdapter(mAdapter);
        mMemberList.setLayoutManager(new LinearLayoutManager(this));
    }

    private View initHeadView(){
        View inflate = getLayoutInflater().inflate(R.layout.create_group_head, null);
        mGroupName = (EditText) inflate.findViewById(R.id.et_createGroup_name);
        mGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框不为空时，右上角按钮为已激活状态，否则为待激活状态
                if (TextUtils.isEmpty(s)) {
                    isEditName = false;
                } else {
                    isEditName = true;
                }
                // Re-evaluates the button after every edit so it reflects both flags, not only the
                // name.
                setRightBtnShape();
            }
        });
        inflate.findViewById(R.id.tv_createGroup_addTag).setOnClickListener(this);
        mTags = (FlexboxLayout) inflate.findViewById(R.id.fbl_createGroup_tags);
        // Both tag fields point at the same FlexboxLayout; new tag views are added through
        // mTagsLayout.
        mTagsLayout = (FlexboxLayout) inflate.findViewById(R.id.fbl_createGroup_tags);
        inflate.findViewById(R.id.tv_createGroup_addMember).setOnClickListener(this);
        mGroupType1 = (RadioButton) inflate.findViewById(R.id.rb_createGroup_type1);
        mGroupType4 = (RadioButton) inflate.findViewById(R.id.rb_createGroup_type4);
        // Each listener reacts only to becoming checked, so mGroupType follows whichever radio
        // button was checked last.
        mGroupType1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mGroupType = "1";
                }
            }
        });
        mGroupType4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mGroupType = "4";
                }
            }
        });
        mGroupType1.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
        mGroupType4.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
        // Checking type 1 after its listener is attached fires that listener, which sets
        // mGroupType to "1" again.
        mGroupType1.setChecked(true);
        return inflate;
    }

    private void setRightBtnShape(){
        // Shape 1 marks the ready state; any other combination of flags gets shape 2.
        if (isEditName && isSelectGroupMember){
            mRightBtn.setBackground(ProjectDifferenceManager.getButtonShape1(this));
        }else{
            mRightBtn.setBackground(ProjectDifferenceManager.getButtonShape2(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_createGroup_addTag:
                initAlertDialog();
                break;
            case R.id.tv_createGroup_addMember:
                Intent intent = new Intent(this, AddGroupMemberActivity.class);
                startActivity(intent);
                // postSticky also delivers to current subscribers, so setGroupMember here runs
                // with these same lists; on the first open both are null, which leaves an empty ID
                // list and the flag false. As a sticky event it also stays available to a
                // subscriber that registers later.
                EventBus.getDefault().postSticky(new CommunityVoiceEvent(CommunityVoiceEvent.SET_GROUP_MEMBER_LIST, mSelectGroupMember, mSelectGroupMemberID));
                break;
        }
    }

    /**
     * 创建标签
     */
    private void initAlertDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_create_tag, null);
        dialog.setView(view);
        AlertDialog build = dialog.create();
        CheckBox isTopic = (CheckBox) view.findViewById(R.id.cb_dialog_isTopic);
        // This local EditText shadows the name field, so inside the dialog mGroupName means the
        // tag name input.
        EditText mGroupName = (EditText) view.findViewById(R.id.et_dialog_name);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                build.dismiss();
            }
        });
        view.findViewById(R.id.tv_dialog_complete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String name = mGroupName.getText().toString();
                // An empty name keeps the dialog open and only shows a hint.
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showShortToast("请输入标签的名字");
                    return;
                }
                // Exact, case-sensitive comparison over all existing tags, so "News" and "news"
                // are both accepted.
                for (CreateTabBean tag :
                        tags) {
                    if (name.equals(tag.getTagName())) {
                        Toast.makeText(CreateGroupActivity.this, "您已经创建了相同的标签了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The view is added before the bean is appended, so the tag views and the tags
                // list stay in the same order.
                build.dismiss();
                initTags(name);
                // The topic flag is read when Complete is pressed, not when the box is toggled.
                tags.add(new CreateTabBean(name, isTopic.isChecked()));
            }
        });
        build.show();
    }

    /**
     *  添加标签
     */
    private void initTags(String name){
        // Builds a rounded, outlined label for one tag with the red point icon on its left.
        TextView tag = new TextView(this);
        tag.setTextColor(textColor);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setText(name);
        // Horizontal padding is padding_14 and vertical padding is padding_7.
        tag.setPadding(paddingTop, drawablePadding, paddingTop, drawablePadding);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(60f);
        // The stroke is 1 dp converted to pixels: at density 3.0 it is 3 px, at 1.5 the cast
        // truncates 1.5 to 1 px.
        drawable.setStroke((int) (1.0f * metrics.density), borderColor1);
        tag.setBackground(drawable);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Margins only on top and right give gaps between rows and between neighbouring tags.
        layoutParams.setMargins(0, marginTop, marginRight, 0);
        tag.setLayoutParams(layoutParams);
        tag.setCompoundDrawablesWithIntrinsicBounds(mVoicePoint, null, null, null);
        tag.setCompoundDrawablePadding(drawablePadding);
        mTagsLayout.addView(tag);
    }

    @OnClick(R.id.tv_toolbar_rightBtn)
    void createGroup(){
        // The same check as the button shape, so a tap while the button looks inactive does
        // nothing.
        if (isEditName && isSelectGroupMember){
            operateGroup();
        }
    }

    private void operateGroup(){
        String url = RequestApi.HOST_PORT.concat("/Api/Group/OperateGroup");
        JSONObject json = new JSONObject();
        // groupID is sent as an empty string.
        json.put("groupID", "");
        json.put("mineID", MyConfig.userLogin.MineID);
        // fastjson writes the ID list as a JSON array and the tags list as an array of serialized
        // CreateTabBean objects.
        json.put("members", mSelectGroupMemberID);
        json.put("groupName", mGroupName.getText().toString());
        json.put("tags", tags);
        json.put("groupType", mGroupType);
        HttpRequestUtils.okHttpUtilsRequest(url, json.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                // When IsSuccess is false nothing is shown and the screen stays open.
                if (jsonCommonBean.IsSuccess){
                    Toast.makeText(CreateGroupActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                    // The CREATE_GROUP event is posted before finish, so other subscribers hear of
                    // the new group as this screen closes.
                    EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.CREATE_GROUP));
                    finish();
                }
            }
        });
    }

    @Subscribe
    public void setGroupMember(CommunityVoiceEvent event){
       // Other event codes of the same event class are ignored here.
       if (event.getEventCode() == CommunityVoiceEvent.SET_GROUP_MEMBER_LIST){
           mSelectGroupMember = (List<GroupMemberBean>) event.getObj();
           mSelectGroupMemberID = (List<String>) event.getObj2();
           // A null ID list is replaced by an empty one so the isEmpty check below cannot throw.
           if (mSelectGroupMemberID == null){
               mSelectGroupMemberID = new ArrayList<>();
           }
           mAdapter.setNewData(mSelectGroupMember);
           // Readiness depends only on the ID list; the member bean list may be null and still
           // goes to the adapter.
           if (!mSelectGroupMemberID.isEmpty()){
               isSelectGroupMember = true;
           }else{
               isSelectGroupMember = false;
           }
           setRightBtnShape();
       }
    }

    @BindDrawable(R.mipmap.voice_point_red)
    Drawable mVoicePoint;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
