/*
 * Runs a keyword search over community content. It reads the starting query and options from the
 * launching intent and shows either stored history chips or a tabbed ViewPager of results. Each
 * search sends the query and the selected tag ID to a VoiceSearchResultAdapter. History is kept
 * per user in a LitePal table, newest first, without duplicates, and capped in size. An overlay
 * panel offers an advanced search by name and date range, which is posted over EventBus. EventBus
 * also delivers topic details and group-member picks for the inherited reply box, so init must run
 * after ButterKnife binding and EventBus registration.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.VoiceSearchResultAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.CommunityTagBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.TopicListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.db.SearchDynamicHistory;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.flexbox.FlexboxLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

/**
 *
 * 类描述：搜索结果界面
 */

public class SearchResultActivity extends BaseCommunityReplyActivity implements View.OnClickListener{

    /**
     * Only one of the history layout and the result layout is meant to be visible. The search path
     * and the isJustShowResult flag switch the screen from history to results.
     */
    @BindView(R.id.ll_search_histoyrLayout)LinearLayout mHistoryLayout;
    @BindView(R.id.ll_search_resultLayout)LinearLayout mResultLayout;
    @BindView(R.id.search_et_input)EditText mSearchInput;
    @BindView(R.id.fbl_search_history)FlexboxLayout mSearchHistoryLayout;
    @BindView(R.id.vp_search_content)ViewPager mSearchResult;
    @BindView(R.id.tl_search_tabs)TabLayout mTabs;
    /**
     * Comes from the intent's "type" list and is handed unchanged to the adapter.
     * getStringArrayListExtra gives null when the extra is absent.
     */
    private List<String> mSearchType;
    private VoiceSearchResultAdapter mResultAdapter;
    /**
     * Starts as the intent query, then is overwritten with the input field's text on every search.
     * The handler compares its messages against this value.
     */
    private String mSearchContent;
    private String mSearchMineID;
    private boolean isRefresh=true;
    /**
     * When true, the result layout is shown at startup even before any search has run.
     */
    private boolean isJustShowResult=false;
    private boolean isJustShowDynamicList=false;
    @BindDimen(R.dimen.margin_10)int marginTop;
    @BindDimen(R.dimen.margin_20)int marginRight;
    @BindColor(R.color.black)int textColor;
    @BindDimen(R.dimen.text_size_14)int textSize;
    @BindDimen(R.dimen.padding_7)int drawablePadding;
    @BindDimen(R.dimen.padding_14)int paddingTop;
    @BindColor(R.color.background_color2)int backfroundColor2;
    @BindColor(R.color.border_color1)int borderColor1;
    @BindColor(R.color.border_color2)int borderColor2;
    /**
     * Used only for its density, to turn a 1dp stroke into pixels. It is assigned in init, so tag
     * views must be built or clicked only after init.
     */
    private DisplayMetrics metrics;
    @BindDrawable(R.mipmap.voice_point_red)Drawable mVoicePoint;
    @BindView(R.id.fbl_search_tags)FlexboxLayout mTagsLayout;
    /**
     * The tag view clicked most recently. Its background is reset to the unselected look before
     * the next click is applied.
     */
    private TextView mLastSelectTag;
    /**
     * The empty string means no tag filter. It is sent with the keyword on every search, so
     * choosing a tag takes effect on the next search rather than at once.
     */
    private String mTagID="";
    @BindView(R.id.tv_search_selectTag)TextView mSelectTag;
    @BindView(R.id.ll_search_advancedSearch)LinearLayout mAdvancedSearchLayout;
    @BindView(R.id.tv_dialog_startTime)TextView mStartTime;
    @BindView(R.id.tv_dialog_endTime)TextView mEndTime;
    @BindView(R.id.et_dialog_name)EditText mDialogName;
    @BindView(R.id.ll_dialog_inputLayout)LinearLayout mDialogInputLayout;
    @BindView(R.id.fl_dialog_layout)FrameLayout mDialogLayout;
    /**
     * startDate and endDate bound each other's picker: startDate is the lower limit of the end
     * picker, and endDate is the upper limit of the start picker.
     */
    private Calendar startDate;
    private Calendar endDate;
    private TopicListBean mTopicBean;
    private View topic;
    private View topicLine;
    private ImageView topicImg;
    private TextView topicName;
    private TextView scanCount;
    private TextView dynamicCount;
    /**
     * Set in init when the query is wrapped in '#'. It is passed to the adapter's constructor, so
     * it stays fixed for the life of the activity.
     */
    private boolean isJustSearchTopic = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dynamic);
        // Binding must come before init, which reads bound views, dimensions and colours.
        ButterKnife.bind(this);
        // Registration is needed for the setTopic and atMember subscribers and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Intent intent=getIntent();
        mSearchContent = intent.getStringExtra("searchContent");
        mSearchMineID = intent.getStringExtra("ID");
        isJustShowResult = intent.getBooleanExtra("boolean", false);
        mSearchType=intent.getStringArrayListExtra("type");
        isJustShowDynamicList=intent.getBooleanExtra("isJustShowDynamicList",false);
        mTopicBean = intent.getParcelableExtra("bean");
        // init must run before the initial search because searchKeyAndTag uses the adapter that
        // init creates.
        init();
        if(!TextUtils.isEmpty(mSearchContent)){
            // The text is put into the field first because searchKeyAndTag reads the query from
            // the input, not from mSearchContent.
            mSearchInput.setText(mSearchContent);
            searchKeyAndTag();
        }
    }

    /**
     * Builds one pill-shaped, clickable tag chip. The stroke is 1dp, so density 3.0 gives a 3px
     * border. The tag ID is stored under R.id.tag_id and the view ID tagView_id, so onClick can
     * route the click and read the ID back.
     */
    private void initTags(CommunityTagBean communityTagBean) {
        TextView tag=new TextView(this);
        tag.setTextColor(textColor);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        tag.setText(communityTagBean.getTagName());
        tag.setPadding(paddingTop,drawablePadding,paddingTop,drawablePadding);
        GradientDrawable background=new GradientDrawable();
        background.setCornerRadius(60);
        background.setStroke((int) (metrics.density*1),borderColor1);
        tag.setBackground(background);

        FlexboxLayout.LayoutParams lp=new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,marginTop,marginRight,0);
        tag.setLayoutParams(lp);
        tag.setCompoundDrawablesWithIntrinsicBounds(mVoicePoint,null,null,null);
        tag.setCompoundDrawablePadding(drawablePadding);
        tag.setId(R.id.tagView_id);
        tag.setTag(R.id.tag_id,communityTagBean.getTagID());
        tag.setOnClickListener(this);
        mTagsLayout.addView(tag);
    }

    /**
     * Order matters here: topic detection decides isJustSearchTopic before the adapter is built,
     * and the tab and input listeners are attached before the history chips are added.
     */
    private void init(){
        if (!TextUtils.isEmpty(mSearchContent)){
            // The test only compares the first and last characters. "#news#" qualifies, and so
            // does a lone "#", because both checks then read the same character.
            String fristChar=String.valueOf(mSearchContent.charAt(0));
            String lastChar=String.valueOf(mSearchContent.charAt(mSearchContent.length()-1));
            if ("#".equals(fristChar) && "#".equals(lastChar)){
                // The topic header views are looked up only in this branch, so these fields are
                // set only for '#' queries.
                topic = findViewById(R.id.topicLayout);
                topicLine = findViewById(R.id.topic_line);
                topicImg = findViewById(R.id.iv_topic_img);
                topicName = findViewById(R.id.tv_topic_name);
                scanCount = findViewById(R.id.tv_topic_scanCount);
                dynamicCount = findViewById(R.id.tv_topic_dynamicCount);
                // Without a bean in the intent, the header keeps its layout visibility and can be
                // filled in later by a SEARCH_TOPIC event.
                if (mTopicBean!= null){
                    topic.setVisibility(View.VISIBLE);
                    topicLine.setVisibility(View.VISIBLE);
                    String imgUrl = mTopicBean.getImgUrl();
                    if (!TextUtils.isEmpty(imgUrl)){
                        ImgLoaderUtils.loadImgWithCorners(this, imgUrl, 3, topicImg);
                    }else {
                        ImgLoaderUtils.loadImg(this, R.mipmap.topic_default_img, topicImg);
                    }
                    topicName.setText("#" + mTopicBean.getTopicName() + "#");
                    scanCount.setText("浏览：" + mTopicBean.getScanCount());
                    dynamicCount.setText("讨论：" + mTopicBean.getDynamicCount());
                }
                isJustSearchTopic = true;
            }
        }

        metrics=RLIApplication.getMetrics();
        mResultAdapter = new VoiceSearchResultAdapter(getSupportFragmentManager(),mSearchType,mSearchMineID,isJustShowDynamicList, isJustSearchTopic);
        mSearchResult.setAdapter(mResultAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        mSearchResult.setOffscreenPageLimit(3);
        mTabs.setSelectedTabIndicatorColor(ProjectDifferenceManager.getIndicatorColor());
        mTabs.setupWithViewPager(mSearchResult);

        // The advanced-search entry is shown only while the first tab is selected.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0){
                    mAdvancedSearchLayout.setVisibility(View.VISIBLE);
                }else{
                    mAdvancedSearchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        if (isJustShowResult){
            mResultLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
        }

        // The keyboard's search key runs the same search as the search button. Returning false
        // lets the default editor handling continue.
        mSearchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                searchKeyAndTag();
                CommonUtils.hideSoftInput(SearchResultActivity.this);
            }
            return false;
        });

        // mReplyContent and mGroupID come from the base reply activity. The class name is sent as
        // "type" so that atMember can pick out the member-selection events meant for this screen.
        mReplyContent.setOnMentionInputListener(() -> {
            Intent mentionIntent = new Intent(this, GroupMemberActivity.class);
            mentionIntent.putExtra("groupId",mGroupID);
            mentionIntent.putExtra("type",getClass().getName());
            startActivity(mentionIntent);
        });

        addSubmitBtnWatcher();

        // History chips are built once, at startup. Searches saved later change the database but
        // add no chips until the screen is opened again.
        initSearchHistoryLayout();
    }

    /**
     * Adds one grey rounded chip per stored query, newest first. Each chip carries the view ID
     * search_history so onClick can route it, and its text is the query that will be rerun.
     */
    private void initSearchHistoryLayout(){

        List<String> data = dbQueryHistory();

        for (String name : data) {
            TextView history=new TextView(this);
            history.setTextColor(textColor);
            history.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            history.setText(name);
            history.setPadding(paddingTop,drawablePadding,paddingTop,drawablePadding);
            GradientDrawable background=new GradientDrawable();
            background.setCornerRadius(10);
            background.setColor(backfroundColor2);
            history.setBackground(background);

            FlexboxLayout.LayoutParams lp=new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,marginTop,marginRight,0);
            history.setLayoutParams(lp);
            history.setId(R.id.search_history);
            history.setTag(R.id.tag_content,name);
            history.setOnClickListener(this);
            mSearchHistoryLayout.addView(history);
        }

    }

    /**
     * Takes the query from the input field. Empty input only shows a toast. Otherwise the screen
     * switches to results, the query is saved to history, and the adapter searches with the
     * keyword plus the current tag ID.
     */
    private void searchKeyAndTag() {
        mSearchContent = mSearchInput.getText().toString();
        if (TextUtils.isEmpty(mSearchContent)) {
            ToastUtils.showShortToast("请输入搜索的内容");
        } else {
            mResultLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
            dbSave(mSearchContent);
            mResultAdapter.search(mSearchContent,mTagID);
        }
    }

    @OnClick(R.id.cancel_searchResult)
    public void searchAction(){
        // noDoubleClick filters out rapid repeat taps, so one tap saves the query once and starts
        // one search.
        if (CommonUtils.noDoubleClick()){
            searchKeyAndTag();
            CommonUtils.hideSoftInput(this);
        }
    }

    @OnClick(R.id.tv_container_clean)
    public void cleanHistory(){
        dbClean();
    }

    /**
     * Loads the current user's history rows and reverses the order the query returns them in. With
     * rows in insertion order, the latest search therefore comes first.
     */
    private List<String> dbQueryHistory() {
        List<SearchDynamicHistory> asset = DataSupport.where("userID = ?", MyConfig.appUserID).find(SearchDynamicHistory.class);
        Collections.reverse(asset);
        List<String> history=new ArrayList<>();
        for (SearchDynamicHistory orderHistory : asset) {
            history.add(orderHistory.getInfoName());
        }
        return history;
    }

    /**
     * Deletes any row with the same text for this user before saving, so a repeated query appears
     * once and moves to newest. For example, history [a, b] becomes [b, a] after searching a
     * again.
     */
    private void dbSave(String orderName) {
        SearchDynamicHistory history=new SearchDynamicHistory();
        history.setInfoName(orderName);
        history.setUserID(MyConfig.appUserID);
        DataSupport.deleteAll(SearchDynamicHistory.class, "infoName = ? and userID = ?", orderName, MyConfig.appUserID);
        history.save();
        verifyHistoryCount();
    }

    /**
     * Runs after each single save, so the count can reach at most 11 and one deletion brings it
     * back to 10. For example, the eleventh distinct query removes the row returned by findFirst
     * for this user.
     */
    private void verifyHistoryCount() {
        if (DataSupport.where("userID = ?", MyConfig.appUserID).count(SearchDynamicHistory.class) > 10) {
            // 删除最早的一条搜索记录
            Class<SearchDynamicHistory> c = SearchDynamicHistory.class;
            SearchDynamicHistory last = DataSupport.where("userID = ?", MyConfig.appUserID).findFirst(SearchDynamicHistory.class);
            DataSupport.delete(c, last.getId());
        }
    }

    /**
     * Clears both the stored rows and the chips on screen, so the list stays empty until the next
     * launch even if new searches are saved.
     */
    private void dbClean() {
        DataSupport.deleteAll(SearchDynamicHistory.class, "userID = ?", MyConfig.appUserID);
        mSearchHistoryLayout.removeAllViews();
    }

    @OnClick(R.id.iv_searchResult_back)
    void ClickBackBtn(){
        finish();
    }

    @OnClick(R.id.clean_search_key)
    void cleanSearchKey(){
        mSearchInput.setText("");
    }

    /**
     * Reruns the search for a message whose "search" string still equals the current query, so
     * stale requests are ignored. Pending messages are dropped on a history click and in
     * onDestroy.
     */
    private Handler mSearchHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String search = msg.getData().getString("search");
            if (search.equals(mSearchContent)) {
                searchKeyAndTag();
            }
        }
    };

    @OnClick(R.id.tb_search_tags)
    void showAdvancedSearchDialog(){
        dialogShowanim();
    }

    /**
     * The overlay is made visible first so its fade-in can be seen. The input panel slides from
     * 500px above down to 0 while the overlay's alpha goes from 0 to 1, both over 300ms.
     */
    private void dialogShowanim(){
        mDialogLayout.setVisibility(View.VISIBLE);
        ObjectAnimator translation=ObjectAnimator.ofFloat(mDialogInputLayout,"translationY",-500,0);
        ObjectAnimator alpha=ObjectAnimator.ofFloat(mDialogLayout,"alpha",0,1);
        AnimatorSet animSet=new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * Plays the reverse animation. The overlay is hidden only in onAnimationEnd, so it stays
     * visible while it slides out and fades.
     */
    private void dialogGoneanim(){
        ObjectAnimator translation=ObjectAnimator.ofFloat(mDialogInputLayout,"translationY",0,-500);
        ObjectAnimator alpha=ObjectAnimator.ofFloat(mDialogLayout,"alpha",1,0);
        AnimatorSet animSet=new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDialogLayout.setVisibility(View.GONE);
            }
        });
        animSet.play(translation).with(alpha);
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * Opens a date-only picker (year, month and day) with the chosen end date as its upper bound.
     * The picked day is stored in startDate and shown as yyyy-MM-dd.
     */
    @OnClick(R.id.tv_dialog_startTime)
    void selectStartTime(){
        CommonUtils.hideSoftInput(this);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal=Calendar.getInstance();
                cal.setTime(date);
                startDate = cal;
                mStartTime.setText(dateFormat.format(date));
            }
        })
                .setType(new boolean[]{true,true,true,false,false,false})
                .setRangDate(null, endDate)
                .build();
        pvTime.show();
    }

    /**
     * Mirrors selectStartTime: the chosen start date is the lower bound, and the result goes to
     * endDate and the end-time label.
     */
    @OnClick(R.id.tv_dialog_endTime)
    void selectEndTime(){
        CommonUtils.hideSoftInput(this);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal=Calendar.getInstance();
                cal.setTime(date);
                endDate = cal;
                mEndTime.setText(dateFormat.format(date));
            }
        })
                .setType(new boolean[]{true,true,true,false,false,false})
                .setRangDate(startDate, null)
                .build();
        pvTime.show();
    }

    /**
     * Clicks on the outer layout and on the overlay both close the panel with the same animation.
     */
    @OnClick(R.id.ll_dialog_outLayout)
    void dialogGone(){
        dialogGoneanim();
    }

    @OnClick(R.id.fl_dialog_layout)
    void dialogGone_(){
        dialogGoneanim();
    }

    /**
     * Reads the name and both date labels, each empty if never set, closes the panel, and posts an
     * ADVANCED_SEARCH event with these three strings. Nothing in this method filters results
     * itself.
     */
    @OnClick(R.id.tv_dialog_submit)
    void advancedSearch(){
        String name = mDialogName.getText().toString();
        String startTime = mStartTime.getText().toString();
        String endTime = mEndTime.getText().toString();
        CommonUtils.hideSoftInput(this);
        dialogGoneanim();
        EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.ADVANCED_SEARCH, name, startTime, endTime));
    }

    /**
     * On SEARCH_TOPIC, getObj holds a boolean that shows or hides the topic header, and getObj2
     * holds the TopicListBean used to fill it, the same way init does. It uses the header views
     * looked up in init.
     */
    @Subscribe
    public void setTopic(CommunityVoiceEvent event){
        if (event.getEventCode() == CommunityVoiceEvent.SEARCH_TOPIC){
            boolean isSearchTopic = (boolean) event.getObj();
            if (isSearchTopic){
                topic.setVisibility(View.VISIBLE);
                topicLine.setVisibility(View.VISIBLE);
                mTopicBean = (TopicListBean) event.getObj2();

                String imgUrl = mTopicBean.getImgUrl();
                if (!TextUtils.isEmpty(imgUrl)){
                    ImgLoaderUtils.loadImgWithCorners(this, imgUrl, 3, topicImg);
                }else {
                    ImgLoaderUtils.loadImg(this, R.mipmap.topic_default_img, topicImg);
                }
                topicName.setText("#" + mTopicBean.getTopicName() + "#");
                scanCount.setText("浏览：" + mTopicBean.getScanCount());
                dynamicCount.setText("讨论：" + mTopicBean.getDynamicCount());
            }else{
                topic.setVisibility(View.GONE);
                topicLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A history chip puts its text in the input, drops pending handler messages and searches at
     * once. A tag chip toggles the filter: clicking A selects it, clicking A again clears mTagID
     * to "". Clicking B after A resets A's look and selects B.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_history:
                String item = ((TextView)v).getText().toString();
                mSearchInput.setText(item);
                mSearchHandler.removeCallbacksAndMessages(null);
                searchKeyAndTag();
                break;
            case R.id.tagView_id:
                // The previous chip is reset before the toggle check, so clicking the selected
                // chip again leaves it in the unselected look.
                if (mLastSelectTag!=null){
                    GradientDrawable background= (GradientDrawable) mLastSelectTag.getBackground();
                    background.setStroke((int) (metrics.density*1),borderColor1);
                    background.setColor(null);
                }
                mLastSelectTag = (TextView) v;
                String tagid= (String) v.getTag(R.id.tag_id);
                if (tagid.equals(mTagID)){
                    mTagID="";
                    mSelectTag.setText("");
                }else{
                    mTagID=tagid;
                    GradientDrawable background= (GradientDrawable) v.getBackground();
                    background.setStroke((int) (metrics.density*1),borderColor2);
                    background.setColor(Color.parseColor("#FFF3EC"));
                    mSelectTag.setText("已选择："+mLastSelectTag.getText().toString());
                }
                break;
        }
    }

    /**
     * Acts only on SELECT_GROUP_MEMBER events whose source equals this class name, matching the
     * "type" sent with the mention intent. It inserts the member's name followed by a space.
     */
    @Subscribe
    public void atMember(CommunityVoiceEvent event){
        if (event.getEventCode() == CommunityVoiceEvent.SELECT_GROUP_MEMBER){
            String eventSource = event.getEventSource();
            String className = getClass().getName();
            GroupMemberBean item= (GroupMemberBean) event.getObj();
            if (className.equals(eventSource)){
                mReplyContent.mentionUser(item.getMineID(), item.getRealName() + " ");
            }
        }
    }

    /**
     * Drops pending search messages and unregisters from EventBus so that neither reaches the
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearchHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
