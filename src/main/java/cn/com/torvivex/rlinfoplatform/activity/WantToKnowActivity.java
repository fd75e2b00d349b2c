/*
 * Shows information columns as tabs over a ViewPager, with an overlay panel for subscribing to
 * those columns. onCreate sets up the views and then getDynamicMenu fetches the menu list. Its
 * reply builds the WantToKnowAdapter and the tab strip, and fills the overlay with subscription
 * buttons in rows of three. Tapping a button toggles its flag in allSubscriberMenuStatus, sends
 * dynamicMenuSubscribe and sets isSubscribe. The overlay slides in and out over 500 ms. Closing it
 * after any toggle saves preferences and restarts the activity, which fetches the columns again.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.WantToKnowAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.InfoDyamicMenuBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.view.PagerSlidingTabStrip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
* 最想知道
* */
public class WantToKnowActivity extends BaseCommunityReplyActivity implements View.OnClickListener {


    /**
     * Pager that is given WantToKnowAdapter only after the menu list arrives.
     */
    private ViewPager content;

    /**
     * Overlay container; a tap on it, outside the buttons, slides it away.
     */
    private FrameLayout subscription;
    private WantToKnowAdapter wantToKnowAdapter;
    private LayoutInflater inflater;
    /**
     * Holds the rows of three subscription buttons and is added to the overlay in initViews.
     */
    private LinearLayout mSubscriberLayout;
    /**
     * Buttons in menu order, so index i is the button for menu item i. Rows add three at a time,
     * so up to two trailing slots can be left unused.
     */
    private List<TextView> allSubscriberMenu;
    /**
     * Subscription flags (1 subscribed, 0 not) kept in parallel with allSubscriberMenu and updated
     * by index on each tap.
     */
    private List<Integer> allSubscriberMenuStatus;

    private TextView mDistrict, mSociety, mVillage, mWealth;


    /**
     * isDistrictSelect, isSocietySelect and isWealthSelect are read in getPref and written in
     * putPref; each defaults to true when nothing is stored.
     */
    private boolean isDistrictSelect = true;
    private boolean isSocietySelect = true;
    private boolean isVillageSelect = true;
    private boolean isWealthSelect = true;
    /**
     * Set once any subscription is toggled; it makes closing the overlay save preferences and
     * restart the screen.
     */
    private boolean isSubscribe = false;
    /**
     * Title from the launching intent, passed on again when the screen restarts itself.
     */
    private String mTitle;
    private PagerSlidingTabStrip tabs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know);
        mTitle = getIntent().getStringExtra("title");

        inflater = LayoutInflater.from(this);

        allSubscriberMenu = new ArrayList<>();
        allSubscriberMenuStatus = new ArrayList<>();

        initViews();

        // Called after initViews because the reply callback uses tabs, content and
        // mSubscriberLayout.
        getDynamicMenu();
    }

    private void initViews() {


        initToolbar(mTitle);
        setRightImgAndText(R.mipmap.search_icon_black, "搜索");
        getRightImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WantToKnowActivity.this, SearchInfoPublicActivity.class);
                startActivity(intent);
            }
        });


        subscription = (FrameLayout) findViewById(R.id.fl_subscription);
        subscription.setOnClickListener(this);

        // Inflated without a parent and then added to the overlay; the menu rows are appended into
        // it later.
        mSubscriberLayout = (LinearLayout) inflater.inflate(R.layout.subscriber_layout, null);
        subscription.addView(mSubscriberLayout);


        ImageButton open_menu = (ImageButton) findViewById(R.id.tv_open_menu);
        open_menu.setOnClickListener(this);
        getPref();
        findViewById(R.id.subscribe_green_ch).setOnClickListener(this);


        addSubmitBtnWatcher();

        tabs =
                (PagerSlidingTabStrip) findViewById(R.id.id_info_tabs);
        content =
                (ViewPager) findViewById(R.id.vp_info);
    }

    private void getDynamicMenu() {
        // The params template is filled with the current department, the user ID and 0.
        String mParmas = String.format(RequestApi.GET_INFOPUBLIC_DYNAMICMENU_PARAMS,MyConfig.currDeptID,MyConfig.appUserID,0);
        String path = RequestApi.HOST_PORT.concat(RequestApi.GET_INFOPUBLIC_DYNAMICMENU).concat(mParmas);

        LogUtils.logi("path ="+path);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError"+e.toString());
                Toast.makeText(WantToKnowActivity.this, "获取栏目失败，请检查网络后重新进入", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response ="+response);
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean isSuccess = jsonObject.getBoolean("IsSuccess");
                // On success the pager and the overlay are built from the same list, so tab order
                // and button order match.
                if (isSuccess){
                    String lstInfoDyamicMenu = jsonObject.getString("lstInfoDyamicMenu");
                    List<InfoDyamicMenuBean> infoDyamicMenuBeen = JSON.parseArray(lstInfoDyamicMenu, InfoDyamicMenuBean.class);
                    // The first reply creates the adapter and styles the tab strip. A later reply
                    // only passes the new list to the existing adapter and refreshes the tabs.
                    if (wantToKnowAdapter == null) {
                        wantToKnowAdapter = new WantToKnowAdapter(getSupportFragmentManager(),
                                infoDyamicMenuBeen);
                        content.setAdapter(wantToKnowAdapter);
                        tabs.setViewPager(content);
                        //设置可以自动填充满屏幕的展开
                        tabs.setShouldExpand(false);
                        tabs.setSelectedTextColor(Color.parseColor("#191D21"));
                        tabs.setDividerColor(Color.parseColor("#00FFFFFF"));
                        tabs.setIndicatorHeight(10);
                        tabs.setIndicatorColor(ProjectDifferenceManager.getIndicatorColor());

                        tabs.setTypeface(Typeface.DEFAULT_BOLD, 1);
                    } else {
                        wantToKnowAdapter.setSubscribe(infoDyamicMenuBeen);
                        tabs.notifyDataSetChanged();
                    }
                    setSubscriberDynamicMenu(infoDyamicMenuBeen);
                }else {
                    String message = jsonObject.getString("Message");
                    Toast.makeText(WantToKnowActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setSubscriberDynamicMenu(List<InfoDyamicMenuBean> infoDyamicMenuBeen) {

        // Position i links the list, allSubscriberMenu and allSubscriberMenuStatus together.
        int size = infoDyamicMenuBeen.size();

        for (int i = 0; i < size; i++) {
            final InfoDyamicMenuBean infoDyamicMenuBean = infoDyamicMenuBeen.get(i);
            // A new row is inflated at i = 0, 3, 6 and so on, and its three TextViews are
            // appended. For example, 5 items give two rows and six slots, and slot 5 is never set
            // up.
            if (i % 3==0){
                View inflate = inflater.inflate(R.layout.item_dynamic_menu, null);
                mSubscriberLayout.addView(inflate);

                allSubscriberMenu.add((TextView) inflate.findViewById(R.id.tv_dynamicMenu_1));
                allSubscriberMenu.add((TextView) inflate.findViewById(R.id.tv_dynamicMenu_2));
                allSubscriberMenu.add((TextView) inflate.findViewById(R.id.tv_dynamicMenu_3));



            }
            TextView textView = allSubscriberMenu.get(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(infoDyamicMenuBean.getName());
            // Only subscribed items get the selected background here; the others keep the layout
            // default.
            if (infoDyamicMenuBean.getIsSubscribe() == 1){
                textView.setBackgroundResource(R.drawable.subscribe_select);
            }
            allSubscriberMenuStatus.add(infoDyamicMenuBean.getIsSubscribe());
            // The position is stored on the view so the shared click logic can find the flag index
            // from whichever button was tapped.
            textView.setTag(R.id.tag_menu_pos,i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Menus with CanBeSubscribed 0 ignore taps. An empty appUserID gets a login
                    // toast. Toggling happens only when the current department equals the user's
                    // department; otherwise the tap is only logged.
                    if (infoDyamicMenuBean.getCanBeSubscribed()!=0 ){
                        if ("".equals(MyConfig.appUserID)){
                            Toast.makeText(WantToKnowActivity.this, "需要登录后才能订阅栏目", Toast.LENGTH_SHORT).show();
                        }else if (MyConfig.currDeptID.equals(MyConfig.userDeptID)){
                            int position = (int) v.getTag(R.id.tag_menu_pos);
                            int status = allSubscriberMenuStatus.get(position);
                            LogUtils.logi("status ="+status);
                            // A status of 0 means subscribe: the button gets the selected
                            // background, the flag becomes 1 and a request is sent with 1. Any
                            // other status reverses all three.
                            if (status == 0) {
                                v.setBackgroundResource(R.drawable.subscribe_select);
                                // Because position is an int, remove takes out the element at that
                                // index, and add puts the new flag at the same index, so the list
                                // keeps its length.
                                allSubscriberMenuStatus.remove(position);
                                allSubscriberMenuStatus.add(position, 1);
                                // The button and the flag change at once, without waiting for the
                                // server's reply.
                                dynamicMenuSubscribe(infoDyamicMenuBean.getID(),1);
                            } else {
                                v.setBackgroundResource(R.drawable.subscribe_shape);
                                allSubscriberMenuStatus.remove(position);
                                allSubscriberMenuStatus.add(position, 0);
                                dynamicMenuSubscribe(infoDyamicMenuBean.getID(),0);
                            }
                            isSubscribe = true;
                        }else {
                            LogUtils.logi("不是本村");
                        }
                    }
                }
            });

        }


    }

    /**
     * Sends one subscribe (1) or unsubscribe (0) request for menuID. A network error or a failure
     * reply is shown to the user.
     */
    private void dynamicMenuSubscribe(String menuID, int isSubscribe) {
        // The params template is filled with the user ID, the menu ID and the 0/1 action.
        String mParmas = String.format(RequestApi.DYNAMIC_MENU_SUBSCRIBE_PARAMS,MyConfig.appUserID,menuID,isSubscribe);
        String path = RequestApi.HOST_PORT.concat(RequestApi.DYNAMIC_MENU_SUBSCRIBE).concat(mParmas);
        LogUtils.logi("path ="+path);
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.logi("onError"+e.toString());
                Toast.makeText(WantToKnowActivity.this, "订阅操作失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logi("response ="+response);
                JSONObject jsonObject = JSON.parseObject(response);
                // Only an explicit IsSuccess of false shows a message; a reply with true or
                // without the key shows nothing.
                if (jsonObject != null && Boolean.FALSE.equals(jsonObject.getBoolean("IsSuccess"))) {
                    String message = jsonObject.getString("Message");
                    Toast.makeText(WantToKnowActivity.this, message != null ? message : "订阅操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void putPref() {
        Pref_utils.putBoolean(this, "isDistrictSelect", isDistrictSelect);
        Pref_utils.putBoolean(this, "isSocietySelect", isSocietySelect);
        Pref_utils.putBoolean(this, "isWealthSelect", isWealthSelect);
    }

    private void getPref() {
        isDistrictSelect = Pref_utils.getBoolean(this, "isDistrictSelect", true);
        isSocietySelect = Pref_utils.getBoolean(this, "isSocietySelect", true);
        isWealthSelect = Pref_utils.getBoolean(this, "isWealthSelect", true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_open_menu:
                // Slides the overlay from -2000 px down into place over 500 ms and makes it
                // visible at the same moment.
                ObjectAnimator animator = ObjectAnimator.ofFloat(subscription, "translationY", -2000, 0);
                animator.setDuration(500);

                animator.start();
                subscription.setVisibility(View.VISIBLE);


                break;
            case R.id.fl_subscription:


                // The reverse slide, with visibility set to GONE only when the animation ends so
                // the panel stays visible while it moves.
                ObjectAnimator vanishAnimator = ObjectAnimator.ofFloat(subscription, "translationY", 0, -2000);
                vanishAnimator.setDuration(500);
                vanishAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        subscription.setVisibility(View.GONE);
                        // After any toggle, the screen saves preferences and starts a fresh copy
                        // of itself with the same title, then finishes, so the menu is fetched and
                        // built again.
                        if (isSubscribe) {
                            putPref();
                            Intent intent = new Intent(WantToKnowActivity.this, WantToKnowActivity.class);
                            intent.putExtra("title", mTitle);
                            startActivity(intent);
                            finish();
                        }
                    }
                });


                vanishAnimator.start();



                break;
        }
    }


}
