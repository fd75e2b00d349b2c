/*
 * Shows one hot topic passed in as a Parcelable "bean" extra: the header text and image, a list of
 * dynamics searched by the topic tag, and a join button that opens CreateHotTopicActivity. It also
 * wires the inherited reply box for @-mentions: typing the mention character opens
 * GroupMemberActivity, and the chosen member comes back through EventBus to setAtMember. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so events are handled
 * only while it exists.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.TopicListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.fragment.AccentDynamicListFragment;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描    述：热门话题界面
 */

public class HotTopicActivity extends BaseCommunityReplyActivity {

    @BindView(R.id.fl_topic_content)
    FrameLayout mContent;
    @BindView(R.id.iv_topic_img)
    ImageView  topicImg;
    @BindView(R.id.tv_topic_name)
    TextView   topicName;
    @BindView(R.id.tv_topic_scanCount)
    TextView   scanCount;
    @BindView(R.id.tv_topic_dynamicCount)
    TextView   dynamicCount;
    @BindView(R.id.tv_topic_joinBtn)
    TextView   mJoinBtn;

    private TopicListBean topicBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        // Registration comes before any member picker can be opened, so that no selection event is
        // missed.
        EventBus.getDefault().register(this);
        // The extra is required, because the next line and init dereference topicBean straight
        // away.
        topicBean = getIntent().getParcelableExtra("bean");
        LogUtils.logi("topicListBean =" + topicBean.toString());

        init();
    }

    private void init() {
        final String topicName = topicBean.getTopicName();
        initToolbar(topicName);

        // The name is wrapped in # marks, so "Sports" becomes "#Sports#"; the same tagged form is
        // the fragment's search text.
        this.topicName.setText("#" + topicName + "#");
        scanCount.setText("浏览：" + topicBean.getScanCount());
        dynamicCount.setText("讨论：" + topicBean.getDynamicCount());
        //图片
        String imgUrl = topicBean.getImgUrl();
        // An empty or null URL falls back to the bundled default topic image.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImgLoaderUtils.loadImg(this, imgUrl, topicImg);
        } else {
            ImgLoaderUtils.loadImg(this, R.mipmap.topic_default_img, topicImg);
        }
        //动态布局
        FragmentManager fragmentManager = getSupportFragmentManager();
        AccentDynamicListFragment accentDynamicListFragment = new AccentDynamicListFragment();
        accentDynamicListFragment.isJustSearchTopic();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_topic_content, accentDynamicListFragment, accentDynamicListFragment.getClass().getName()).commit();
        // The tagged topic name is the search text, and the other two search arguments are passed
        // empty.
        accentDynamicListFragment.searchList("#" + topicName + "#", "", "");
        //"发布"状态设置
        addSubmitBtnWatcher();
        //添加@联系人功能监听器
        mReplyContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                //跳转到选择@联系人界面
                Intent intent = new Intent(HotTopicActivity.this, GroupMemberActivity.class);
                // Mentions are limited to members of MyConfig.accentGroupData's group. This class
                // name, sent as "type", is what setAtMember compares against the event source.
                intent.putExtra("groupId", MyConfig.accentGroupData.getGroupID());
                intent.putExtra("type", HotTopicActivity.this.getClass().getName());
                startActivity(intent);
            }
        });
        //适配
        mJoinBtn.setBackground(ProjectDifferenceManager.getAttentionBtnBg(this));
    }

    @OnClick(R.id.tv_topic_joinBtn)
    void sendDynamic() {
        Intent intent = new Intent(this, CreateHotTopicActivity.class);
        intent.putExtra("searchContent", topicBean.getTopicName());
        intent.putExtra("ID", topicBean.getTopicID());
        startActivity(intent);
    }

    /**
     * 通过eventBus将@的联系人展示在mReplyContent中
     *
     * @param event
     */
    @Subscribe
    public void setAtMember(CommunityVoiceEvent event) {
        //@成员操作
        if (event.getEventCode() == CommunityVoiceEvent.SELECT_GROUP_MEMBER) {
            String eventSource = event.getEventSource();
            String className = getClass().getName();
            GroupMemberBean item = (GroupMemberBean) event.getObj();
            LogUtils.logi("eventSource =" + eventSource + " className =" + className);
            // The same event may reach other subscribers, so the class-name match keeps the
            // mention in this screen only. The trailing space ends the mention text.
            if (className.equals(eventSource)) {
                mReplyContent.mentionUser(item.getMineID(), item.getRealName() + " ");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
