/*
 * Lets the user compose a post for a group and submit it, with optional images, tags, @-mentions
 * and #-topics. onCreate seeds the selected group from MyConfig.accentGroupData, builds the views
 * and listeners in init(), then fetches the tag choices (only when no "ID" extra was passed) and
 * the user's group list. Typing '@' or '#', or tapping the topic button, opens another activity,
 * and its choice comes back as a CommunityVoiceEvent to onTopicSelected, which inserts it into the
 * text. Submitting posts a JSON body. On success it either broadcasts the new item and finishes,
 * or passes the returned ID to CreateImageViewGroup so the images can be uploaded.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.MyGroupAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.CommunityTagBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.IMInfoBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.common.ISwipeLayoutClickListener;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CreateImageViewGroup;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccentAddDynamicActivity extends BaseAppCompatActivity implements View.OnClickListener {


    @BindView(R.id.et_accent_content)
    MentionEditText mContent;
    @BindView(R.id.ll_accent_imgsLayout)
    LinearLayout mImgLayout;
    @BindView(R.id.toolbar_right_layout2)
    LinearLayout mTopicBtn;
    @BindView(R.id.fbl_accent_tags)
    FlexboxLayout mTagsLayout;
    @BindView(R.id.tv_accent_tag)
    TextView mTagsHint;
    @BindView(R.id.tv_accent_getGroupList)
    TextView mSelectedGroup;
    @BindView(R.id.rv_voice_groupList)
    RecyclerView mGroupList;
    @BindDimen(R.dimen.padding_14)
    int paddingTop;
    @BindDimen(R.dimen.padding_7)
    int drawablePadding;
    @BindDimen(R.dimen.margin_20)
    int marginRight;
    @BindDimen(R.dimen.margin_10)
    int marginTop;

    @BindColor(R.color.black)
    int textColor;
    @BindDimen(R.dimen.text_size_14)
    int textSize;
    @BindColor(R.color.border_color1)
    int borderColor1;
    @BindDrawable(R.mipmap.voice_point_gray)
    Drawable mVoiceGrayPoint;

    /**
     * Set in init() from ProjectDifferenceManager. These give a selected tag its look; unselected
     * tags use borderColor1 and mVoiceGrayPoint.
     */
    int borderColor2;
    Drawable mVoicePoint;

    private String mTagID = "";

    /**
     * Group the post is sent to and whose members the @ picker lists. It starts as the
     * accentGroupData group and is replaced when a list item is clicked.
     */
    private String mSelectGroupID;
    private TextView mLastSelectTag;
    private LinearLayout mImgLineLayout;
    /**
     * Selected tags keyed by tag ID: an entry exists only while its tag is selected. The values
     * become tagList on submit.
     */
    private Map<String, CommunityTagBean> mSelectTags;
    private DisplayMetrics metrics;
    private CreateImageViewGroup mCreateImageViewGroup;
    private Toast toast;
    private MyGroupAdapter mGroupAdapter;
    protected Dialog progressDialog;

    String mMatterID;    //稍后发送传入的动态id

    /**
     * Its group type drives behaviour: "3" enables the '#' watcher, the topic button and topic
     * extraction on submit; "2" disables the '@' member picker.
     */
    private MyGroupBean mSelectGroupBean;
    /**
     * Stops the '#' watcher from reopening the topic list repeatedly. It is cleared when the list
     * is launched and set again in onResume.
     */
    private boolean canGoToSelect = true;
    /**
     * True when the topic list was opened from the toolbar button, where no '#' was typed, so
     * onTopicSelected must append one first.
     */
    private boolean needAddChar = false;

    /**
     * One-shot flag for afterTextChanged. It is cleared before the member picker opens, so the
     * next text change skips the '#' check and only re-arms the flag.
     */
    private boolean needWatcher = true;
    private int mCurPage = 1;
    private int mTotalCount = 1;
    /**
     * Guards against double submission: set before the request, reset in both network callbacks.
     */
    private boolean isSubmit = false;
    /**
     * Flipped only when a show or hide animation ends, not when it starts.
     */
    private boolean isShowGroupList = false;
    private List<String> mTopicList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accent_add_dynamic);
        mMatterID = getIntent().getStringExtra("ID");
        // Registered here and unregistered in onDestroy; onTopicSelected receives topic and member
        // choices from the activities this screen opens.
        EventBus.getDefault().register(this);
        mTopicList = new ArrayList<>();
        mSelectTags = new HashMap<>();
        // The selected group is copied before init() runs, because the listeners installed there
        // read its type.
        mSelectGroupBean = new MyGroupBean();
        mSelectGroupBean.setGroupName(MyConfig.accentGroupData.getGroupName());
        mSelectGroupBean.setGroupID(MyConfig.accentGroupData.getGroupID());
        mSelectGroupBean.setGroupType(MyConfig.accentGroupData.getGroupType());
        // init() must precede both requests: their callbacks use metrics, the tag dimensions and
        // mGroupAdapter, which are set up there.
        init();
        // Tags are fetched only for a new post; when an existing item ID was passed, no tag
        // choices are shown.
        if (TextUtils.isEmpty(mMatterID)) {
            getTagList();
        }
        getGroupList();
    }

    /**
     * 获取标签列表
     */
    private void getTagList() {
        String mParmas = String.format("?groupID=%s&mineID=%s", MyConfig.accentGroupData.getGroupID(), MyConfig.userLogin.MineID);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupTag").concat(mParmas);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {


            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                if (jsonCommonBean.IsSuccess) {
                    List<CommunityTagBean> tagList = JSON.parseArray(jsonCommonBean.ReturnData, CommunityTagBean.class);
                    // parseArray can yield null, for example when ReturnData is empty; that case
                    // is treated as an empty tag list, so no hint is shown.
                    if (tagList == null) {
                        tagList = new ArrayList<>();
                    }
                    //如果有标签，就显示点击提示，用户可选可不选标签
                    if (!tagList.isEmpty()) {
                        mTagsHint.setVisibility(View.VISIBLE);
                    }
                    for (CommunityTagBean communityTagBean : tagList) {
                        initTags(communityTagBean);
                    }
                } else {
                    // A failed response adds no tags and only shows the server Message.
                    Toast.makeText(AccentAddDynamicActivity.this, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    private void getGroupList() {
        // mCurPage is sent as pageIndex, and loadMore() advances it before calling here. The page
        // size in the query stays 100.
        String mParmas = String.format("?mineID=%s&pageIndex=%d&isWithOutTypeThree=%b&pageSize=100", MyConfig.userLogin.MineID, mCurPage, false);
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetMyGroup").concat(mParmas);
        LogUtils.logi("path = " + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
                JsonCommonBeanV2 jsonCommonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                if (jsonCommonBean.IsSuccess) {
                    // TotalRows is stored for the load-more decision below and for the page
                    // arithmetic in loadMore().
                    mTotalCount = jsonCommonBean.ReturnData.getIntValue("TotalRows");
                    //展开子圈
                    List<MyGroupBean> Data = JSONObject.parseArray(jsonCommonBean.ReturnData.getString("Data"), MyGroupBean.class);
                    List<MyGroupBean> groups = new ArrayList<>();
                    // Flattens the tree into one list: each parent is followed directly by its
                    // child groups, so children appear in the list as ordinary items.
                    for (MyGroupBean myGroupBean : Data) {
                        groups.add(myGroupBean);
                        List<MyGroupBean> childGroup = myGroupBean.getChildGroup();
                        if (childGroup != null) {
                            groups.addAll(childGroup);
                        }
                    }

                    //加载更多数据
                    mGroupAdapter.addData(groups);
                    // Child groups are added to the adapter too, so they count toward the size
                    // compared with TotalRows. For example, 40 items loaded with TotalRows 130
                    // keeps loading enabled; 130 or more ends it.
                    if (mGroupAdapter.getData().size() < mTotalCount) {
                        mGroupAdapter.loadMoreComplete();
                    } else {
                        mGroupAdapter.loadMoreEnd();    //定义加载完成
                    }
                }
            }
        });
    }


    /**
     * 标签初始化
     */
    private void initTags(CommunityTagBean communityTagBean) {
        // The @BindDimen values are pixels, which is why the text size uses COMPLEX_UNIT_PX. The
        // stroke is 1dp scaled by density: at density 3.0 it is 3px.
        TextView tag = new TextView(this);
        tag.setTextColor(textColor);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setText(communityTagBean.getTagName());
        tag.setPadding(paddingTop, drawablePadding, paddingTop, drawablePadding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(60f);
        background.setStroke((int) (1.0f * metrics.density), borderColor1);
        // Each tag gets its own GradientDrawable, which onClick later casts and restyles, so tags
        // never share a background.
        tag.setBackground(background);

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, marginRight, 0);

        tag.setLayoutParams(params);
        tag.setCompoundDrawablesWithIntrinsicBounds(mVoiceGrayPoint, null, null, null);
        tag.setCompoundDrawablePadding(drawablePadding);


        // Every tag shares one view id, so onClick handles all of them in a single case. The bean
        // stored under R.id.tag_id tells them apart.
        tag.setId(R.id.tagView_id);
        tag.setTag(R.id.tag_id, communityTagBean);
        tag.setOnClickListener(this);


        mTagsLayout.addView(tag);

    }

    private void init() {
        initToolbar(MyConfig.accentGroupData.getGroupName());
        // The first right-hand toolbar button submits and the second opens the topic list. The
        // topic button is hidden unless the starting group's type is "3".
        setRightImgAndText(R.mipmap.submit_icon, "提交");
        getRightImgView().setOnClickListener(this);

        setRightImgAndText2(R.mipmap.toolbar_topic_icon, "话题");
        getRightImgView2().setOnClickListener(this);
        if (!"3".equals(MyConfig.accentGroupData.getGroupType())) {
            mTopicBtn.setVisibility(View.GONE);
        }

        mVoicePoint = getResources().getDrawable(ProjectDifferenceManager.getTopicPoint());
        borderColor2 = ProjectDifferenceManager.getBorderColor2();

        mSelectGroupID = MyConfig.accentGroupData.getGroupID();

        initProgress();

        metrics = RLIApplication.getMetrics();
        // Sets up nine image slots. The helper registers its own EventBus subscription, which
        // onDestroy releases.
        mCreateImageViewGroup = new CreateImageViewGroup(this, mImgLayout);
        mCreateImageViewGroup.regisEventBus();
        mCreateImageViewGroup.createImageViews(9);

        mContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                // The "type" extra carries this class's name. onTopicSelected compares it with the
                // event source, so only member picks started here are inserted.
                if (!"2".equals(mSelectGroupBean.getGroupType())) {
                    needWatcher = false;
                    Intent intent = new Intent(AccentAddDynamicActivity.this, GroupMemberActivity.class);
                    intent.putExtra("groupId", mSelectGroupID);
                    intent.putExtra("type", AccentAddDynamicActivity.this.getClass().getName());
                    startActivity(intent);
                }
            }
        });

        //文本框监听，判断是否有"#"键入
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only type "3" groups watch for '#'. A skipped change just re-arms needWatcher,
                // so the change right after a mention insert is not scanned.
                if ("3".equals(mSelectGroupBean.getGroupType())) {
                    if (!needWatcher) {
                        needWatcher = true;
                    } else {
                        String string = s.toString();
                        if (string.length() == 0) {
                            return;
                        }
                        int selectionStart = mContent.getSelectionStart();
                        // A cursor at 0 has no character before it, and the substring below would
                        // be out of range.
                        if (selectionStart == 0) {
                            return;
                        }
                        int mLastCharPos = selectionStart - 1;
                        // Reads the single character just typed before the cursor. In "hi#" with
                        // the cursor at 3, substring(2, 3) is "#", which opens the topic list once
                        // until onResume re-arms it.
                        String substring = string.substring(mLastCharPos, selectionStart);
                        LogUtils.logi("substring =" + substring);
                        //输入了#，自动跳转到话题列表
                        if ("#".equals(substring) && canGoToSelect) {
                            Intent intent = new Intent(AccentAddDynamicActivity.this, GroupTopicListActivity.class);
                            startActivity(intent);
                            needAddChar = false;
                            canGoToSelect = false;
                        } else if ("@".equals(substring)) {
                            return;
                        }
                        initTopicString("#6693F7");
                    }
                }
            }
        });

        // The adapter's load-more callback drives paging through loadMore(), which advances
        // mCurPage before fetching again.
        mGroupAdapter = new MyGroupAdapter(R.layout.item_my_group_swipe, false);
        mGroupAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mGroupList);

        mGroupList.setAdapter(mGroupAdapter);
        mGroupList.setLayoutManager(new LinearLayoutManager(this));


        mGroupAdapter.setOnItemClickListener(new ISwipeLayoutClickListener() {
            @Override
            public void onItemClick(int position) {
                // Switching groups retitles the toolbar and clears existing mention ranges, since
                // those people were picked from the previous group.
                mSelectGroupBean = mGroupAdapter.getItem(position);
                mSelectGroupID = mSelectGroupBean.getGroupID();
                mToolbarTitle.setText(mSelectGroupBean.getGroupName());
                mContent.clearRangeList();
                groupListGoneAnim();
                // Topic UI follows the new group: type "3" shows the topic button, any other type
                // hides it.
                if ("3".equals(mSelectGroupBean.getGroupType())) {
                    initTopicString("#6693F7");
                    mTopicBtn.setVisibility(View.VISIBLE);
                } else {
                    initTopicString("#191D21");
                    mTopicBtn.setVisibility(View.GONE);
                }
            }
        });

    }

    //加载更多
    private void loadMore() {
        mCurPage++;
        // Page count is derived in units of 10. With mTotalCount 25, 25/10+1 is 3, so pages 2 and
        // 3 are fetched. With mTotalCount 20, 20/10 is 2, so page 3 is refused.
        if (mTotalCount % 10 != 0 && mTotalCount / 10 + 1 >= mCurPage) {
            getGroupList();
        } else if (mTotalCount % 10 == 0 && mTotalCount / 10 >= mCurPage) {
            getGroupList();
        } else {
            // Undoes the increment so mCurPage still names the last page fetched, then ends
            // load-more and tells the user this is the last page.
            mCurPage--;
            mGroupAdapter.loadMoreEnd();    //定义加载完成
            Toast.makeText(this, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
        }

    }

    private void initTopicString(String textColor) {
    }


    private void initProgress() {
        // Built once here, shown while submitting and dismissed in both request callbacks. Being
        // cancelable, the user can close it before the response arrives.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍候");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tagView_id:
                // Toggle logic: the icon is reset to gray first and replaced with the colored
                // point only when the tag becomes selected. The cast holds because initTags gave
                // every tag a GradientDrawable.
                mLastSelectTag = (TextView) v;
                CommunityTagBean tagBean = (CommunityTagBean) v.getTag(R.id.tag_id);
                String tagid = tagBean.getTagID();
                mLastSelectTag.setCompoundDrawablesWithIntrinsicBounds(mVoiceGrayPoint, null, null, null);
                GradientDrawable background;
                if (mSelectTags.containsKey(tagid)) {
                    background = (GradientDrawable) v.getBackground();
                    background.setStroke((int) (1.0f * metrics.density), borderColor1);
                    // A QLT build keeps the fill unchanged and only swaps the border color; other
                    // builds also clear or tint the fill.
                    if (!ProjectDifferenceManager.isQLTProject()) {
                        background.setColor(null);
                    }
                    mSelectTags.remove(tagid);
                } else {
                    background = (GradientDrawable) v.getBackground();
                    background.setStroke((int) (1.0f * metrics.density), borderColor2);
                    if (!ProjectDifferenceManager.isQLTProject()) {
                        background.setColor(Color.parseColor("#FFF3EC"));
                    }
                    mLastSelectTag.setCompoundDrawablesWithIntrinsicBounds(mVoicePoint, null, null, null);
                    mSelectTags.put(tagid, tagBean);
                }
                break;
            // Submission runs only for clicks from a view whose id is R.id.toolbar_right_layout.
            case R.id.toolbar_right_layout:
                sumbitAccent();
                break;
            case R.id.toolbar_right_layout2:
                // Opened from the button, not by typing '#'. So needAddChar tells the result
                // handler to add the '#', and canGoToSelect blocks the watcher meanwhile.
                Intent intent = new Intent(this, GroupTopicListActivity.class);
                startActivity(intent);
                canGoToSelect = false;
                needAddChar = true;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only image-picker results with RESULT_OK are forwarded; other request codes or cancelled
        // picks are ignored.
        if (requestCode == mCreateImageViewGroup.getRequestCode() && resultCode == RESULT_OK) {
            mCreateImageViewGroup.onImgSelected(data);
        }
    }


    /**
     * 选择我的星圈
     */
    @OnClick(R.id.toolbar_title)
    void selectMyGroup() {
        // The choice reads isShowGroupList, which changes only when an animation finishes, so a
        // tap mid-animation repeats the same direction.
        if (!isShowGroupList) {
            groupListShowAnim();
        } else {
            groupListGoneAnim();
        }
    }

    /**
     * 跳转换星圈列表
     */
    @OnClick(R.id.tv_accent_getGroupList)
    void clickGroupList() {
        Intent intent = new Intent(this, AccentGroupListActivity.class);
        startActivity(intent);
    }

    /**
     * 提交发表动态
     */
    private void sumbitAccent() {
        // While a request is pending, further submit taps do nothing.
        if (!isSubmit) {
            String content = mContent.getText().toString();
            // A post needs text or at least one image. The same Toast instance is reused so
            // repeated taps don't stack messages.
            if (TextUtils.isEmpty(content) && mCreateImageViewGroup.mSelectImgList.isEmpty()) {
                if (toast == null) {
                    toast = Toast.makeText(this, "请输入您要发送动态的内容或者图片", Toast.LENGTH_SHORT);
                } else {
                    toast.setText("请输入您要发送动态的内容或者图片");
                }
                toast.show();
            } else {

                List<CommunityTagBean> tags = new ArrayList<>();
                for (Map.Entry<String, CommunityTagBean> stringTextViewEntry : mSelectTags.entrySet()) {
                    tags.add(stringTextViewEntry.getValue());
                }
                // An image-only post is sent with this fixed text as its content.
                if (TextUtils.isEmpty(content)) {
                    content = "分享图片";
                }


                // isFinal is false when images remain to be uploaded after the post is created,
                // using the ID the server returns.
                boolean isFinal = true;
                if (!mCreateImageViewGroup.mSelectImgList.isEmpty()) {
                    isFinal = false;
                }

                //@人员
                ArrayList<MentionEditText.Range> rangeList = mContent.getRangeList();
                List<AtPersonBean> atPerson = new ArrayList<>();
                for (MentionEditText.Range range : rangeList) {
                    atPerson.add(new AtPersonBean(range.id, range.from, range.to - range.from));
                }

                isSubmit = true;
                progressDialog.show();
                String path = RequestApi.HOST_PORT.concat("/Api/Group/AddDynamicInfo");

                //圈友不用上传话题
                if ("3".equals(mSelectGroupBean.getGroupType())) {
                    mTopicList = initTopicList();
                }
                JSONObject object = new JSONObject();
                object.put("mineID", MyConfig.userLogin.MineID);
                object.put("content", content);
                object.put("tagList", tags);
                object.put("groupID", mSelectGroupID);
                object.put("topic", mTopicList);
                // matterID is sent only when the screen was opened with an "ID" extra.
                if (!TextUtils.isEmpty(mMatterID)) {
                    object.put("matterID", mMatterID);
                }
                object.put("isFinal", isFinal);
                if (atPerson != null) {
                    object.put("atPerson", atPerson);
                    // Any mention whose ID is "all" also sets isAtAll.
                    for (AtPersonBean bean : atPerson) {
                        if ("all".equals(bean.getID())) {
                            object.put("isAtAll", Boolean.valueOf(true));
                        }
                    }
                }

                object.put("type", "0");

                LogUtils.logi("object =" + object.toJSONString());
                HttpRequestUtils.okHttpUtilsRequest(path, object.toJSONString(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError =" + e.toString());
                        progressDialog.dismiss();
                        isSubmit = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("response =" + response);
                        progressDialog.dismiss();
                        // The dialog is dismissed before parsing, so it closes whether the server
                        // accepts or rejects the post.
                        JSONObject object = JSON.parseObject(response);
                        Boolean isSuccess = object.getBoolean("IsSuccess");
                        String message = object.getString("Message");
                        if (isSuccess) {
                            Toast.makeText(AccentAddDynamicActivity.this, message, Toast.LENGTH_SHORT).show();
                            // Without images the post is complete: ReturnData is parsed as an
                            // IMInfoBean, broadcast as ADD_NEW_DYNAMIC, and the screen closes.
                            // With images, ReturnData's ID goes to the image uploader and the
                            // screen stays open.
                            if (mCreateImageViewGroup.mSelectImgList.isEmpty()) {
                                String returnData = object.getString("ReturnData");
                                IMInfoBean imInfoBean = JSONObject.parseObject(returnData, IMInfoBean.class);
                                EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.ADD_NEW_DYNAMIC, imInfoBean));
                                finish();
                            } else {
                                JSONObject returnData = object.getJSONObject("ReturnData");
                                String dataKey = returnData.getString("ID");
                                LogUtils.logi("dataKey =" + dataKey);
                                mCreateImageViewGroup.upLoadOtherImg(dataKey);
                            }
                        } else {
                            Toast.makeText(AccentAddDynamicActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        // Reset on both success and server rejection, so the user may submit
                        // again.
                        isSubmit = false;
                    }
                });
            }
        }
    }


    /**
     * 分享朋友圈动态信息
     */
    public class PostBean {
        public String mineID;
        public String content;
        public List<String> images;
        public String atGroup;
        public String groupID;

        public PostBean() {
        }

        public PostBean(String mineID, String content, List<String> images, String atGroup, String groupID) {
            this.mineID = mineID;
            this.content = content;
            this.images = images;
            this.atGroup = atGroup;
            this.groupID = groupID;
        }
    }


    /**
     * 初始化话题string列表
     */
    private List<String> initTopicList() {
        // Topic positions come from StringUtils.initTopicList. Each name is cut from startPos+1,
        // dropping the leading '#', up to but excluding endPos: with startPos 0 and endPos 4 in
        // "#cat#" the result is "cat".
        String content = mContent.getText().toString();
        List<StringUtils.TopicCount> topicCounts = StringUtils.initTopicList(content);
        LogUtils.logi("topicCounts =" + topicCounts.toString());
        List<String> list = new ArrayList<>();
        for (StringUtils.TopicCount topicCount : topicCounts) {
            String substring = content.substring(topicCount.startPos + 1, topicCount.endPos);
            list.add(substring);
        }
        return list;
    }


    //星圈列表展开时动画
    private void groupListShowAnim() {
        // Made visible first so the slide is seen. It moves from 500px above into place while
        // fading in, over 300ms.
        mGroupList.setVisibility(View.VISIBLE);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mGroupList, "translationY", -500, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mGroupList, "alpha", 0, 1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isShowGroupList = true;
            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }

    private void groupListGoneAnim() {
        // Visibility is set to GONE only at the end, so the list can slide up and fade before
        // disappearing.
        ObjectAnimator translation = ObjectAnimator.ofFloat(mGroupList, "translationY", 0, -500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mGroupList, "alpha", 1, 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mGroupList.setVisibility(View.GONE);
                isShowGroupList = false;
            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }


    @Subscribe
    public void onTopicSelected(CommunityVoiceEvent event) {
        int eventCode = event.getEventCode();
        if (eventCode == CommunityVoiceEvent.TOPIC_SELECTED) {
            // A topic is inserted as a mention with ID "topic" and a closing '#'. When the list
            // was opened from the button, an opening '#' is appended first.
            String topicName = (String) event.getObj();
            LogUtils.logi("topicName =" + topicName + "  " + needAddChar);

            if (needAddChar) {
                mContent.append("#");
            }
            mContent.mentionUser("topic", topicName + "#");
        } else if (eventCode == CommunityVoiceEvent.SELECT_GROUP_MEMBER) {
            String source = event.getEventSource();
            getClass().getName();
            // Member picks are inserted only when the event came from a picker started by this
            // class: the real name followed by a space, linked to the member's ID.
            if (getClass().getName().equals(source)) {
                GroupMemberBean item = (GroupMemberBean) event.getObj();
                mContent.mentionUser(item.getMineID(), item.getRealName() + " ");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the '#' trigger after returning from the topic list or any other screen.
        canGoToSelect = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both EventBus registrations made during setup are released here.
        mCreateImageViewGroup.unregisterEventBus();
        EventBus.getDefault().unregister(this);
    }
}
