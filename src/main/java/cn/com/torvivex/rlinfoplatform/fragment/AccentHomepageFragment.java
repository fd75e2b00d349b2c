/*
 * Shows the current user's name, signature, avatar and post count, copied from
 * MyConfig.accentMineData whenever a sticky INIT_MINE_PAGE or UPDATE_INFO_COUNT community-voice
 * event arrives. Registration waits until the views are injected and ends in onDestroy, so the
 * first redraw happens only after the views exist. Two click handlers open VoiceUpdateMineActivity
 * and UserDynamicActivity.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.UserDynamicActivity;
import cn.com.torvivex.rlinfoplatform.activity.VoiceUpdateMineActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：用户主页中的用户信息
 */
@EFragment(R.layout.fragment_accent_homepage)
public class AccentHomepageFragment extends BaseFragment {

    @ViewById(R.id.tv_homepage_name)
    TextView mName;
    @ViewById(R.id.tv_homepage_autograph)
    TextView mAutograph;
    @ViewById(R.id.iv_homepage_headImg)
    CircleImageView mHeadImg;
    @ViewById(R.id.tv_homepage_dynamicCount)
    TextView mDynamicCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void registerEvents() {
        // Registering delivers the latest sticky CommunityVoiceEvent at once. A page-init event
        // posted before this fragment existed still reaches it once the views are injected.
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters because EventBus rejects a second register call for
            // the same subscriber, which would happen if @AfterViews ran again on this instance.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Under EventBus's default mode this runs on the posting thread, and it sets view text, so
     * these events must be posted from the main thread.
     */
    @Subscribe(sticky = true)
    public void onAccentEvent(CommunityVoiceEvent event){
        int eventCode = event.getEventCode();
        switch (eventCode){
            //初始化我的页面
            case CommunityVoiceEvent.INIT_MINE_PAGE:
                initHomepageInfo();
                break;
            //更新信息数量
            case CommunityVoiceEvent.UPDATE_INFO_COUNT:
                initHomepageInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Reads MyConfig.accentMineData, which must be filled before either event is posted. An empty
     * avatar URL skips the Glide load and leaves whatever image the view already had.
     */
    private void initHomepageInfo() {
        mName.setText(MyConfig.accentMineData.getName());
        mAutograph.setText(MyConfig.accentMineData.getAutograph());
        String headImage = MyConfig.accentMineData.getHeadImage();
        if (!TextUtils.isEmpty(headImage)){
            Glide.with(mActivity).load(headImage).into(mHeadImg);
        }
        int dynamicInfoCount = MyConfig.accentMineData.getDynamicInfoCount();
        // A count of 12 is shown as 12条.
        mDynamicCount.setText(dynamicInfoCount +"条");
    }

    @Click(R.id.tv_homepage_update)
    public void updateMineInfo(){
        Intent intent = new Intent(mActivity,VoiceUpdateMineActivity.class);
        startActivity(intent);
    }

    @Click(R.id.tv_homepage_dynamic)
    public void toUserDynamic(){
        Intent intent = new Intent(mActivity,UserDynamicActivity.class);
        intent.putExtra("isMineDynamic",true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register in registerEvents. Without it the bus keeps a reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
