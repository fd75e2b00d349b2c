/*
 * Renders the personal "mine" page from the shared MyConfig.userLogin bean, and reacts to login,
 * logout and profile-update events posted on EventBus. init fills the labels, writes defaults back
 * into MyConfig for empty fields, picks the login or logout toolbar icon and fixes which rows are
 * visible. Most row clicks first pass through showLoginDialog, so a guest gets a login prompt
 * instead of the target screen. The follower, attention and dynamic counts are fetched again on
 * onResume and whenever the fragment is unhidden. Logging out unregisters push, resets the global
 * user state, clears the stored password and posts UserLogoutEvent. A row also checks the
 * installed version code against the server.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.IM.MultiChannelPushManager;
import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.ArchiveImageActivity;
import cn.com.torvivex.rlinfoplatform.activity.AttentionMemberActivity;
import cn.com.torvivex.rlinfoplatform.activity.AttentionPermissionActivity;
import cn.com.torvivex.rlinfoplatform.activity.ContactListActivity;
import cn.com.torvivex.rlinfoplatform.activity.GetAppealActivity;
import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;
import cn.com.torvivex.rlinfoplatform.activity.LoginActivity;
import cn.com.torvivex.rlinfoplatform.activity.MatterListActivity;
import cn.com.torvivex.rlinfoplatform.activity.MineDynamicActivity;
import cn.com.torvivex.rlinfoplatform.activity.MyGoodsActivity;
import cn.com.torvivex.rlinfoplatform.activity.MyGuideListActivity;
import cn.com.torvivex.rlinfoplatform.activity.NewMainActivity;
import cn.com.torvivex.rlinfoplatform.activity.UserInfoActivity;
import cn.com.torvivex.rlinfoplatform.activity.UserLegalConsultingActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.beans.UpDataBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLogoutEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.ImgLoaderUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the sheet-item listener so that the confirm item of the logout sheet calls onClick.
 */
public class UserInfoFragment extends BaseFragment implements ActionSheetDialog.OnSheetItemClickListener {

    @BindView(R.id.iv_mine_headImg)
    CircleImageView mHeadImg;
    @BindView(R.id.tv_mine_name)
    TextView mUserName;
    @BindView(R.id.iv_mine_deptName)
    TextView mDeptName;
    @BindView(R.id.tv_mine_autograph)
    TextView mAutograph;

    @BindView(R.id.tv_mine_beAttentionCount)
    TextView mBeAttentionCount;

    @BindView(R.id.tv_mine_attentionCount)
    TextView mAttentionCount;
    @BindView(R.id.tv_mine_dynamicInfoCount)
    TextView mDynamicInfoCount;
    @BindView(R.id.fl_mine_layout)
    FrameLayout mLayout;
    @BindView(R.id.toolbar_right_smallIcon)
    ImageView mRightIcon;
    @BindView(R.id.toolbar_right_smallText)
    TextView mRightText;
    @BindView(R.id.tv_mine_harvestList)
    TextView mHarvestList;
    @BindView(R.id.tv_mine_legal)
    TextView mLegal;
    @BindView(R.id.tv_mine_psychological)
    TextView mPsychological;
    @BindView(R.id.tv_mine_annualReport)
    TextView mAuunalReport;
    @BindView(R.id.v_mine_line)
    View mLine;
    @BindView(R.id.v_mine_line2)
    View mLine2;
    @BindView(R.id.v_mine_line3)
    View mLine3;
    @BindView(R.id.v_mine_line4)
    View mLine4;
    @BindView(R.id.v_mine_line5)
    View mLine5;
    /**
     * A new sheet is built on every logout tap, and this field keeps the latest one.
     */
    private ActionSheetDialog mDialog;


    private long mDownLoadStartMillis;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration lasts from onCreate to onDestroy, giving one registration per
        // instance. Registering the same subscriber twice would throw.
        EventBus.getDefault().register(this);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View inflate = inflater.inflate(R.layout.fragment_userinfo, null);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated so the bound views exist before init touches them.
        init();


    }

    private void init() {


        // The default is stored back into the shared bean, not just shown, so any other reader of
        // MyConfig.userLogin sees it too.
        if (TextUtils.isEmpty(MyConfig.userLogin.Name))
            MyConfig.userLogin.Name = "游客";
        mUserName.setText(MyConfig.userLogin.Name);

        mDeptName.setText(MyConfig.userLogin.CommunityName);

        mAutograph.setText(MyConfig.userLogin.MineAutograph);

        String mineHeadImage = MyConfig.userLogin.HeadImage;


        // A guest (empty appUserID) always gets the default icon. Otherwise the stored head image
        // and Sex are passed on.
        if (TextUtils.isEmpty(MyConfig.appUserID))
            ImgLoaderUtils.loadImg(mActivity, R.mipmap.voice_headicon_default, mHeadImg);
        else
            ImageUtils.setHeadImage(mActivity, mineHeadImage, MyConfig.userLogin.Sex, mHeadImg);

        // Empty counts are saved as "0" so the labels never show blank. The server values from
        // getHomePageNumber later replace the label text only.
        if (TextUtils.isEmpty(MyConfig.userLogin.FansCount))
            MyConfig.userLogin.FansCount = "0";
        mBeAttentionCount.setText(MyConfig.userLogin.FansCount);

        if (TextUtils.isEmpty(MyConfig.userLogin.AttentionCount))
            MyConfig.userLogin.AttentionCount = "0";
        mAttentionCount.setText(MyConfig.userLogin.AttentionCount);

        if (TextUtils.isEmpty(MyConfig.userLogin.DynamicInfoCount))
            MyConfig.userLogin.DynamicInfoCount = "0";
        mDynamicInfoCount.setText(MyConfig.userLogin.DynamicInfoCount);

        // appUserID is the login test used here, in logout() and in showLoginDialog. An empty ID
        // means guest.
        if (TextUtils.isEmpty(MyConfig.appUserID)) {
            mRightText.setText("登录");
            mRightIcon.setImageResource(R.mipmap.login_icon);
        } else {
            mRightText.setText("退出");
            mRightIcon.setImageResource(R.mipmap.logout_icon);
        }

        mHarvestList.setVisibility(View.GONE);

        mLine.setVisibility(View.GONE);

        mLegal.setVisibility(View.GONE);

        mLine2.setVisibility(View.GONE);

        mPsychological.setVisibility(View.GONE);

        mLine3.setVisibility(View.GONE);

        mLine4.setVisibility(View.GONE);

        mAuunalReport.setVisibility(View.VISIBLE);

        mLine5.setVisibility(View.VISIBLE);

    }

    /**
     * 获取个人中心的数字
     **/
    private void getHomePageNumber() {

        // Without a MineID no request is made, and the labels keep the values init set.
        if (TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            return;
        }

        // For MineID "abc" the path is HOST_PORT + "/Api/Group/GetHomePageNumber?mineID=abc". The
        // ID is appended as is.
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetHomePageNumber").concat("?mineID=")
                .concat(MyConfig.userLogin.MineID);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 jsonCommonBeanV2 = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                // A failed reply leaves the counts unchanged and shows nothing.
                if (jsonCommonBeanV2.IsSuccess) {

                    LogUtils.logi("jsonCommonBeanV2.ReturnData =" + jsonCommonBeanV2.ReturnData);
                    // These values go to the labels only, not into MyConfig, so the next init
                    // shows the stored values until the next fetch.
                    mBeAttentionCount.setText(jsonCommonBeanV2.ReturnData.getString("FansCount"));

                    mAttentionCount.setText(jsonCommonBeanV2.ReturnData.getString("AttentionCount"));

                    mDynamicInfoCount.setText(jsonCommonBeanV2.ReturnData.getString("DynamicInfoCount"));

                }

            }
        });
    }

    @OnClick(R.id.toolbar_right_smallIcon)
    void logout() {

        // A guest tapping the icon goes straight to login, and the host activity is finished. A
        // logged-in user gets a confirm sheet whose single item leads to onClick.
        if (TextUtils.isEmpty(MyConfig.appUserID))
            toLoginPage();
        else {
            mDialog = new ActionSheetDialog(mActivity);
            mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
            mDialog.setTitle("您确定要注销吗？");
            mDialog.addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red, this);
            mDialog.show();
        }
    }

    @OnClick(R.id.fl_mine_layout)
    void toUserInfo() {
        // showLoginDialog returns false for guests and has already shown its prompt, so nothing
        // more happens here.
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, UserInfoActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_dynamicInfoCount)
    void toDynamicList() {
        if (showLoginDialog()) {
            Intent userIntent = new Intent(mActivity, MineDynamicActivity.class);
            startActivity(userIntent);
        }
    }

    @OnClick(R.id.tv_mine_beAttentionCount)
    void toBeAttentionCount() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, AttentionMemberActivity.class);
            // The follower count opens this list with type 0, and the attention count opens it
            // with type 1. Both pass the same MineID and "boolean" flag.
            intent.putExtra("type", 0);
            intent.putExtra("boolean", true);
            intent.putExtra("ID", MyConfig.userLogin.MineID);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_attentionCount)
    void toAttentionCount() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, AttentionMemberActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("boolean", true);
            intent.putExtra("ID", MyConfig.userLogin.MineID);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_annualReport)
    void toannualReport() {
        // Opens without a login check and with no title extra, unlike the other rows.
        String url = RequestApi.HOST_PORT.concat("/Static/qlt/annualReport.html");
        Intent intent = new Intent(mActivity, HybridWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @OnClick(R.id.tv_mine_matter)
    void toMyMatter() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, MatterListActivity.class);
            intent.putExtra("boolean", true);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_contactList)
    void toContactList() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, ContactListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_goods)
    void toMyGoods() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, MyGoodsActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_guide)
    void toMyGuide() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, MyGuideListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_harvestList)
    void toHarvest() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, GetAppealActivity.class);
            intent.putExtra("title", "投诉建议");
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_legal)
    void toLegal() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, UserLegalConsultingActivity.class);
            // The legal and psychological rows open the same activity with TAG 0 and differ only
            // in the "type" string.
            intent.putExtra("TAG", 0);
            intent.putExtra("type", "LegalService");
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_psychological)
    void toPsychological() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, UserLegalConsultingActivity.class);
            intent.putExtra("TAG", 0);
            intent.putExtra("type", "Counseling");
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_archive)
    void toArchive(){
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, ArchiveImageActivity.class);
            startActivity(intent);
        }
    }



    @OnClick(R.id.tv_mine_share)
    void setAttentionPermission() {
        if (showLoginDialog()) {
            Intent intent = new Intent(mActivity, AttentionPermissionActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_mine_check_updata)
    void chechUpdata() {

        checkVersion();
    }

    /**
     * 检查版本号
     * 获取版本号  跟服务器对比
     **/
    private void checkVersion() {
        // If the package lookup fails, versionCode stays 0 and the request is still sent with 0.
        int versionCode = 0;

        try {
            versionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
            LogUtils.logi("versionCode =" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // For version code 12 this appends "?versionCode=12&applicationCode=" followed by
        // PROJECT_ID.
        String path = RequestApi.HOST_PORT.concat("/Api/System/CheckVersion").concat(String
                        .format("?versionCode=%d&applicationCode=%s", versionCode, RequestApi.PROJECT_ID)
        );
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                UpDataBean upDataBean = JSON.parseObject(response, UpDataBean.class);
                LogUtils.logi("是否升级:" + upDataBean.toString());
                if (upDataBean.isSuccess()) {  //有更新

                    LogUtils.logi("upDataBean.getDownLoadUrl()" + upDataBean.getDownLoadUrl());
                    // The server's must-update flag and download URL are handed to the shared
                    // popup in NewMainActivity.
                    NewMainActivity.initUpdataPopup(mActivity, upDataBean.isMustUpdate(), upDataBean.getDownLoadUrl());

                } else {
                    Toast.makeText(mActivity, "您使用的已经是最新的版本", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 判断用户是否登录,如果没有登录则弹窗提示登录
     **/
    private boolean showLoginDialog() {
        // Returns true for a logged-in user. Otherwise it shows the prompt and returns false. Its
        // login button starts LoginActivity without finishing the host, unlike toLoginPage.
        boolean b = true;
        if (TextUtils.isEmpty(MyConfig.appUserID)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("提示");
            builder.setMessage("使用此模块需要先登录账号");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                }
            });
            builder.show();
            b = false;
        }
        return b;
    }


    /**
     * 用户更新界面
     **/
    @Subscribe
    public void updateMine(CommunityVoiceEvent event) {
        // Only the UPDATE_MINE code re-renders the page. Other codes of this event are ignored.
        if (event.getEventCode() == CommunityVoiceEvent.UPDATE_MINE) {
            init();
        }
    }

    /**
     * 用户登录界面
     **/
    @Subscribe
    public void userLogin(UserLoginEvent event) {
        // Login and logout both just re-run init, because the page reads everything from MyConfig.
        init();
    }

    @Subscribe
    public void userLogout(UserLogoutEvent event) {
        init();
    }

    /**
     * 点击注销  1.跳转界面  2.退出登录
     **/
    @Override
    public void onClick(int which) {

        // 根据手机厂商来注销推送
        if (MyConfig.PHONE_PROPERTY == Constants.EMUI) {
            // Push is unregistered according to the detected phone type. Other phone types skip
            // this step.
            MultiChannelPushManager.getInstance(RLIApplication.getAppContext()).deleteHuaWeiPushToken();
        } else if (MyConfig.PHONE_PROPERTY == Constants.MIUI) {
            MultiChannelPushManager.getInstance(RLIApplication.getAppContext()).XiaoMiUnSetAlias();
        }

        // Login is opened and the host finished before the globals are reset. The rest of this
        // method still runs in the same call.
        toLoginPage();


        // The shared state is reset to a guest: new empty beans, empty IDs and names, the
        // department name back to the toolbar hint, and an empty saved password.
        MyConfig.userLogin = new UserLoginBean();
        MyConfig.accentGroupData = new MyGroupBean();
        MyConfig.appUserName = "";
        MyConfig.appUserID = "";
        MyConfig.isMember = false;
        MyConfig.userDeptID = "";
        MyConfig.currDeptID = "";
        MyConfig.deptName = "";
        MyConfig.currDeptName = ProjectDifferenceManager.getToolbarHint();
        Pref_utils.putString(mActivity, "password", "");
        // The event is posted after the reset, so subscribers, including this fragment's
        // userLogout, render the cleared guest state.
        EventBus.getDefault().post(new UserLogoutEvent());
        Toast.makeText(mActivity, "账号已经退出", Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转至登录页面
     **/
    private void toLoginPage() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);

        // Finishing the host keeps the back button from returning to the page of the logged-out
        // user.
        mActivity.finish();

    }

    /**
     * 判断Fragment是否被隐藏
     **/
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not call onResume, so the counts are fetched here when the
        // fragment becomes visible again.
        if (!hidden) {
            LogUtils.logi("1");
            getHomePageNumber();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // fragment重新显示到最前端
        getHomePageNumber();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
