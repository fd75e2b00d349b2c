/*
 * Runs the app's home screen: a five-tab bottom bar switches between six fragments stacked in one
 * FrameLayout, and the last tab shows either a register fragment or a user-info fragment depending
 * on login and verification state. A group-chat input bar with a "+" module panel can replace the
 * tab bar when the community page asks for it. Most coordination goes through EventBus: fragments
 * post AppEvent and CommunityVoiceEvent codes that toggle the input bar, set red-dot hints,
 * deliver chosen members for @-mentions and forward module clicks, and this activity posts sent
 * text, images and matter changes back to them. setUpViewAndData must run first, because it binds
 * views, registers on the bus, starts messaging for a logged-in user and builds or restores the
 * fragments before init wires the tabs. Static helpers ask the server about a new version,
 * download the APK behind a progress dialog and launch the system installer.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.IM.ChatInputManager;
import cn.com.torvivex.rlinfoplatform.IM.MultiChannelPushManager;
import cn.com.torvivex.rlinfoplatform.IM.RabbitMQManager;
import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.SelectGroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.AppStatusConstant;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.beans.PluginModuleBean;
import cn.com.torvivex.rlinfoplatform.beans.UpDataBean;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLoginEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.UserLogoutEvent;
import cn.com.torvivex.rlinfoplatform.fragment.ChatListPageFragment;
import cn.com.torvivex.rlinfoplatform.fragment.MainPageFragment;
import cn.com.torvivex.rlinfoplatform.fragment.MainPageNotifyFragment;
import cn.com.torvivex.rlinfoplatform.fragment.MainPageSearchFragment;
import cn.com.torvivex.rlinfoplatform.fragment.RegisterFragment;
import cn.com.torvivex.rlinfoplatform.fragment.UserInfoFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.service.UpdataOnlineTimeService;
import cn.com.torvivex.rlinfoplatform.utils.ImageUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;
import cn.com.torvivex.rlinfoplatform.view.AutofitViewPager;
import cn.com.torvivex.rlinfoplatform.view.MentionEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新的主页面
 */

public class NewMainActivity extends BaseCommunityReplyActivity {

    /**
     * Bottom navigation bar. Tab positions 0 to 4 map directly onto the cases of switchFargment,
     * and positions 1 and 3 also carry the red-dot hints set in setNotifyHint.
     */
    @BindView(R.id.tb_main_tab)
    TabLayout mTab;
    /**
     * One container for all six fragments. They are added once and then only shown or hidden, so
     * each keeps its state while another tab is in front.
     */
    @BindView(R.id.fl_main_fragment)
    FrameLayout mLayout;
    // 社群页群聊的输入框和"+"面板
    @BindView(R.id.ll_chat_inputLayout)
    LinearLayout mInputLayout;
    /**
     * Chat input for the group page. Typing '@' here calls the mention listener set in init, and
     * the mention ranges it records become AtPersonBean entries in sendMessage.
     */
    @BindView(R.id.et_chat_input)
    MentionEditText mInput;
    /**
     * Pager for the "+" panel, filled by ChatInputManager. It is hidden after init, toggled by the
     * more button and hidden again when a matter is submitted.
     */
    @BindView(R.id.vp_input_moduleLayout)
    AutofitViewPager mModuleLayout;
    //底部导航图片资源
    private  int[] mTabImgRes = new int[]{ProjectDifferenceManager.getHomepageIcon(),
                                          ProjectDifferenceManager.getCommunityIcon(),
                                          ProjectDifferenceManager.getSearchIcon(),
                                          ProjectDifferenceManager.getNoticeIcon(),
                                          ProjectDifferenceManager.getMineIcon(),
                                          };
    // 底部名称
    private  String[] mTabName = new String[]{"主页",ProjectDifferenceManager.getCommunityModuleName(),"搜索","通知","个人中心"};

    /**
     * Taken from getSupportFragmentManager during setup. switchFargment and onUserLogout both
     * depend on it being set.
     */
    private FragmentManager fragmentManager;
    // key：MainPageFragment.class.getName()
    private MainPageFragment mainPageFragment;
    // key：ChatListPageFragment.class.getName()
    private ChatListPageFragment communityVoiceFragment;
    // key：MainPageSearchFragment.class.getName()
    private MainPageSearchFragment mainPageSearchFragment;
    // key：MainPageNotifyFragment.class.getName()
    private MainPageNotifyFragment mainPageNotifyFragment;
    // key：UserInfoFragment.class.getName()
    private UserInfoFragment userInfoFragment;
    // key：RegisterFragment.class.getName()
    private RegisterFragment registerReplyFragment;
    /**
     * Replaced on every userLogin call and closed in onDestroy, so at most one instance is held by
     * this activity at a time.
     */
    private RabbitMQManager rabbitMQManager;
    /**
     * Changes only after a tab passes the login and audit checks, so the login and audit dialogs
     * can reselect it. It is written to the saved state and read back when the activity is
     * recreated.
     */
    private int lastPosition = 0;//表明最后选中的位置
    /**
     * Set to false only while sendMessage's counterpart, the module '@' path, appends an '@' from
     * code. This keeps the mention listener from opening the member picker a second time.
     */
    private boolean isInputAt = true;//检测@人的切换
    /**
     * 10 means the user typed '@' in the input, and 11 means the '@' module button was used. Only
     * 11 gets a toast for groups that cannot @, and only 11 gets an '@' appended before the chosen
     * name.
     */
    private int atTrigger =0;//检测@的触发方式
    /**
     * Set by event 1039. When false, both the matter module and every server-provided web module
     * show a refusal toast instead of running.
     */
    private boolean isShowModule;
    /**
     * Created the first time showMatter builds its dialog. getMatterMember and createMatter use
     * it, so both expect showMatter to have run first.
     */
    private SelectGroupMemberAdapter mAdapter;
    /**
     * Built once and reused. Its dismiss listener clears the name field and both check boxes, so
     * each opening starts empty.
     */
    private Dialog mMatterDialog;
    /**
     * Normally true. It is dropped to false for a single check-all callback when the box is
     * unchecked from code, so that callback does not clear the other members' selection.
     */
    private boolean isCheckAllByUser = true;
    /**
     * Highest member page loaded successfully. Load-more requests this value plus one.
     */
    private int mMembListPage = 1;
    /**
     * TotalRows reported by the server for the current group's members. Loading stops once the
     * adapter holds this many.
     */
    private int mMembListCount;
    /**
     * Measured in the one-shot layout listener after the first layout pass.
     */
    private int mTabHeight;

    /**
     * Request code that ties onRequestPermissionsResult to the batch request made in
     * getPermission.
     */
    private final int REQUEST_ALL_PERMISSION = 60050;

    /**
     * Restarts the app through WelcomeActivity, passing the restart action in the intent, and
     * finishes this instance so it does not stay in the back stack.
     */
    @Override
    protected void restartApp() {
        Intent intent = new Intent(NewMainActivity.this, WelcomeActivity.class);
        intent.putExtra(AppStatusConstant.KEY_HOME_ACTION, AppStatusConstant.ACTION_RESTART_APP);
        startActivity(intent);
        finish();
    }

    /**
     * Order matters here: views are bound and the bus is registered before any fragment can post
     * to this activity, and fragments exist before init attaches the tab listener that switches
     * between them.
     */
    @Override
    protected void setUpViewAndData(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_new_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Adjust-pan moves the window up when the keyboard opens instead of resizing the layout,
        // so the fragment container keeps its height.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Bundle extras = getIntent().getExtras();
        LogUtils.logi("extras =" + extras);
        // When the launch intent carries extras, the "FIRST_APP_KEY" string is shown as a toast.
        // If that key is missing, a null value is passed to the toast helper.
        if(extras != null){
            String value = extras.getString("FIRST_APP_KEY");
            ToastUtils.showShortToast(value);
        }
        // An empty user ID means there is no session. Messaging and push start only for a
        // logged-in user. Otherwise the login page opens, this instance leaves the bus before
        // posting logout so it does not handle its own event, and it finishes. finish() does not
        // return early, so the rest of this method still runs.
        if(!TextUtils.isEmpty(MyConfig.appUserID)){
            userLogin();
        }else {
            toLoginPage();
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().post(new UserLogoutEvent());
            finish();
        }

        final View rootView = findViewById(android.R.id.content);
        // One-shot layout listener. It removes itself on the first call, so the tab bar is
        // measured once, after it has real dimensions. removeOnGlobalLayoutListener needs API 16,
        // which is why the method is annotated.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View line = findViewById(R.id.v_main_line);
                mTabHeight = mTab.getHeight();
                // The main page gets the tab height plus the divider line's height, for example
                // 120 + 2 = 122 px. The listener fires after this method returns, by which time
                // mainPageFragment has been assigned below.
                mainPageFragment.setTabHeight(mTabHeight + line.getHeight());

            }
        });

        // Fragments are looked up by tag when the activity is recreated, so the same manager must
        // be used for both adding and finding them.
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // First start. All six fragments are created and added with their class names as tags,
        // which is what the restore branch searches for. Only the main page is left visible.
        if (savedInstanceState == null) {
            mainPageFragment = new MainPageFragment();
            communityVoiceFragment = new ChatListPageFragment();
            mainPageSearchFragment = new MainPageSearchFragment();
            mainPageNotifyFragment = new MainPageNotifyFragment();
            userInfoFragment = new UserInfoFragment();
            registerReplyFragment = new RegisterFragment();
            transaction
                    .add(R.id.fl_main_fragment, mainPageFragment, mainPageFragment.getClass().getName())
                    .add(R.id.fl_main_fragment, communityVoiceFragment, communityVoiceFragment.getClass().getName())
                    .add(R.id.fl_main_fragment, mainPageSearchFragment, mainPageSearchFragment.getClass().getName())
                    .add(R.id.fl_main_fragment, mainPageNotifyFragment, mainPageNotifyFragment.getClass().getName())
                    .add(R.id.fl_main_fragment, userInfoFragment, userInfoFragment.getClass().getName())
                    .add(R.id.fl_main_fragment, registerReplyFragment, registerReplyFragment.getClass().getName())
                    .show(mainPageFragment)
                    .hide(communityVoiceFragment)
                    .hide(mainPageSearchFragment)
                    .hide(mainPageNotifyFragment)
                    .hide(userInfoFragment)
                    .hide(registerReplyFragment)

                    .commit();
        }else {
            // Recreated after being killed. The fragment manager has already restored the six
            // fragments, so they are found by tag rather than created again.
            LogUtils.logi("savedInstanceState 不为空");
            // LoginActivity is opened on top during the restore path.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            mainPageFragment = (MainPageFragment) fragmentManager.findFragmentByTag(MainPageFragment.class.getName());
            communityVoiceFragment = (ChatListPageFragment) fragmentManager.findFragmentByTag(ChatListPageFragment.class.getName());
            mainPageSearchFragment = (MainPageSearchFragment) fragmentManager.findFragmentByTag(MainPageSearchFragment.class.getName());
            mainPageNotifyFragment = (MainPageNotifyFragment) fragmentManager.findFragmentByTag(MainPageNotifyFragment.class.getName());
            userInfoFragment = (UserInfoFragment) fragmentManager.findFragmentByTag(UserInfoFragment.class.getName());
            registerReplyFragment = (RegisterFragment) fragmentManager.findFragmentByTag(RegisterFragment.class.getName());
            // The saved tab position decides which fragment is shown. Each branch mirrors the
            // matching case of switchFargment.
            lastPosition = savedInstanceState.getInt("lastPosition");
            LogUtils.logi("重新显示位置 =" +lastPosition);
            if(lastPosition == 0){
                fragmentManager.beginTransaction().show(mainPageFragment).commit();
            }else if(lastPosition == 1){
                fragmentManager.beginTransaction().hide(mainPageFragment).show(communityVoiceFragment).hide(mainPageSearchFragment)
                        .hide(mainPageNotifyFragment).hide(userInfoFragment).hide(registerReplyFragment).commit();
                transaction.commit();
            }else if(lastPosition == 2){
                fragmentManager.beginTransaction().hide(mainPageFragment).hide(communityVoiceFragment).show(mainPageSearchFragment)
                        .hide(mainPageNotifyFragment).hide(userInfoFragment).hide(registerReplyFragment).commit();
                transaction.commit();
            }else if(lastPosition == 3){
                fragmentManager.beginTransaction().hide(mainPageFragment).hide(communityVoiceFragment).hide(mainPageSearchFragment)
                        .show(mainPageNotifyFragment).hide(userInfoFragment).hide(registerReplyFragment).commit();
                transaction.commit();
            }else if(lastPosition == 4){
                // Same rule as case 4 in switchFargment: a logged-in account whose isVerifyed is 0
                // or 1 sees the register fragment, and any other state sees the user-info
                // fragment.
                if(!TextUtils.isEmpty(MyConfig.appUserID) && (MyConfig.isVerifyed == 0 || 1 == MyConfig.isVerifyed)){
                    fragmentManager.beginTransaction().hide(mainPageFragment).hide(communityVoiceFragment).hide(mainPageSearchFragment)
                            .hide(mainPageNotifyFragment).hide(userInfoFragment).show(registerReplyFragment).commit();
                    transaction.commit();
                }else {
                    fragmentManager.beginTransaction().hide(mainPageFragment).hide(communityVoiceFragment).hide(mainPageSearchFragment)
                            .hide(mainPageNotifyFragment).show(userInfoFragment).hide(registerReplyFragment).commit();
                    transaction.commit();
                }
            }
        }

        // init needs the fragments assigned above, because its tab listener switches between them.
        // After that come the permission request, the notification check and the version check, in
        // that order.
        init();
        getPermission();
        checkNotifySetting();
        checkVersion(this);
    }

    /**
     * 初始化导航栏
     */
    private void init(){
        initTab();
        // Every selection passes through this listener. That includes the delayed reselect done by
        // the login and audit dialogs.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tabs 1 to 3 need a logged-in, reviewed account. On failure the method returns
                // before lastPosition changes and before any fragment switches. Example: a
                // logged-out user on tab 0 taps tab 2, the login dialog appears, and Cancel
                // reselects tab 0 100 ms later.
                if(position == 1 || position == 2 || position == 3){
                    if(TextUtils.isEmpty(MyConfig.appUserID)){
                        showLoginDialog();
                        return;
                    }
                    if(MyConfig.isVerifyed == 0 || 1 == MyConfig.isVerifyed){
                        showAuditDialog();
                        return;
                    }
                    // The search tab posts a refresh each time it is selected, and the community
                    // tab posts event 1010.
                    if (position == 2) {
                        EventBus.getDefault().post(new AppEvent<>(AppEvent.REFRESH_SEARCH_PAGE));
                    }
                    if(position == 1){
                        EventBus.getDefault().post(new AppEvent<>(1010));
                    }
                }
                // Tabs 0 and 4 are never gated. The position is stored before the switch so that
                // the saved state and the dialogs see the newest allowed tab.
                lastPosition = position;
                switchFargment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        addSubmitBtnWatcher();

        // '@' in the inherited reply box opens the member picker. Its type is the class name plus
        // "reply", which is the same source string the SELECT_GROUP_MEMBER branch checks to route
        // the chosen member back into the reply box.
        mReplyContent.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                LogUtils.logi("onMentionCharacterInput");
                Intent intent = new Intent(NewMainActivity.this, GroupMemberActivity.class);
                intent.putExtra("groupId", mGroupID);
                intent.putExtra("type", NewMainActivity.this.getClass().getName() + "reply");
                startActivity(intent);
            }
        });

        // A typed '@' marks the trigger as 10. When isInputAt is false, the '@' came from the
        // module path, and the picker is already open.
        mInput.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionCharacterInput() {
                atTrigger = 10;
                if (isInputAt) {
                    atMember();
                }
            }
        });
        // The class name given here is the event source that the INPUT_MODULE_CLICK branch of
        // setNotifyHint accepts before it calls onModuleClick. The local module list supplies the
        // five built-in entries.
        ChatInputManager chatInputManager = new ChatInputManager(this, initLocalModule(), mModuleLayout, getClass().getName());
        chatInputManager.setModuleLayout();
        chatInputManager.getPluginModule();
        // The panel stays hidden until the "+" button is pressed.
        mModuleLayout.setVisibility(View.GONE);
    }

    /**
     * 发送群聊文字，@的人随1018交给社群页
     */
    @OnClick(R.id.iv_chat_sentBtn)
    void sendMessage() {
        String input = mInput.getText().toString();
        // Empty input sends nothing and leaves any mention ranges in place.
        if (TextUtils.isEmpty(input)) {
            return;
        }
        ArrayList<AtPersonBean> atPerson = new ArrayList<>();
        // Each mention range becomes an AtPersonBean holding its id, start offset and length. For
        // example, a name spanning offsets 3 to 9 gives start 3 and length 6.
        for (MentionEditText.Range range : mInput.getRangeList()) {
            atPerson.add(new AtPersonBean(range.id, range.from, range.to - range.from));
        }
        mInput.setText("");
        EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.SEND_GROUPCHAT_MESSAGE, input, atPerson));
    }

    @OnClick(R.id.iv_chat_moreBtn)
    void changeMoreLayoutStatus() {
        // Toggles the panel. It is also hidden after a matter is submitted.
        mModuleLayout.setVisibility(mModuleLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * "+"面板的模块点击（InputModuleFragment 的1043）
     */
    private void onModuleClick(String code, PluginModuleBean moduleBean) {
        switch (code) {
            case "sendImg":
                // Picks one image. The result arrives in onActivityResult under REQUEST_IMAGE and
                // is posted as a group image.
                ImageUtils.selectImg(this, 1, Constants.REQUEST_IMAGE);
                break;
            case "openCamear":
                // showCamera is inherited. Its result, or its cancellation, is handled under
                // OPEN_CAMEAR in onActivityResult.
                showCamera(Constants.OPEN_CAMEAR);
                break;
            case "addDynamic":
                EventBus.getDefault().post(new CommunityVoiceEvent<>(1045));// 社群页存入当前事项
                // 1045 reaches the tab only after this 1043, so the matter is read on the next turn
                mInput.post(new Runnable() {
                    @Override
                    public void run() {
                        // The matter ID is read from MyConfig.UserDictionary, which onResume
                        // rebuilds.
                        startActivity(new Intent(NewMainActivity.this, AccentAddDynamicActivity.class).putExtra("ID", MyConfig.UserDictionary.getString("matterID")));
                    }
                });
                break;
            case "atMember":
                // Marked as a module trigger, so atMember can show the toast and the selection
                // handler can append the missing '@'.
                atTrigger = 11;
                atMember();
                break;
            case "showMatter":
                // Matters can only be created when event 1039 has set isShowModule.
                if (!isShowModule) {
                    ToastUtils.showShortToast("分组不能创建事项");
                } else {
                    showMatter();
                }
                break;
            default:
                // Web modules are refused for the same isShowModule reason. The toast names the
                // module, and break skips the launch.
                if (!isShowModule) {
                    ToastUtils.showShortToast("分组不能使用" + moduleBean.getName() + "模块");
                    break;
                }
                // Event 1045 is posted before the page opens, the same as for addDynamic.
                EventBus.getDefault().post(new CommunityVoiceEvent<>(1045));
                // A null prefix is treated as empty, so the URL is just the module's in-add-bar
                // address.
                String prefix = moduleBean.getPrefix() == null ? "" : moduleBean.getPrefix();
                startActivity(new Intent(this, HybridWebViewActivity.class).putExtra("title", moduleBean.getName())
                        .putExtra("url", prefix.concat(moduleBean.getInAddBarUrl())));
                break;
        }
    }

    /**
     * 新建事项：填名称、选成员（可全选），提交成功后社群页重新加载事项（1041）
     */
    private void showMatter() {
        if (mMatterDialog == null) {
            View view = View.inflate(this, R.layout.dialog_create_matter, null);
            final EditText name = (EditText) view.findViewById(R.id.et_matter_name);
            final CheckBox isPublic = (CheckBox) view.findViewById(R.id.cb_matter_isPublic);
            final CheckBox checkAll = (CheckBox) view.findViewById(R.id.cb_matter_checkAll);
            final TextView submit = (TextView) view.findViewById(R.id.tv_matter_rightBtn);
            // Check boxes and the submit button take their drawables from the project-specific
            // resources, so each build variant looks the same as its other screens.
            isPublic.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
            checkAll.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
            submit.setBackground(ProjectDifferenceManager.getButtonShape2(this));
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The submit button's background shows whether a name has been entered. An
                    // empty name uses shape 2, and any text uses shape 1.
                    submit.setBackground(TextUtils.isEmpty(s) ? ProjectDifferenceManager.getButtonShape2(NewMainActivity.this)
                            : ProjectDifferenceManager.getButtonShape1(NewMainActivity.this));
                }
            });
            submit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // An empty name does nothing, and the dialog stays open. A valid submit sends
                    // the request and hides the "+" panel, but the dialog only closes after the
                    // server reports success.
                    if (!TextUtils.isEmpty(name.getText())) {
                        createMatter(name.getText().toString(), isPublic.isChecked(), checkAll.isChecked());
                        mModuleLayout.setVisibility(View.GONE);
                    }
                }
            });
            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Applies the box's state to every loaded member unless the change came from
                    // code. The flag is then reset, so the next user click is honoured.
                    if (isCheckAllByUser) {
                        mAdapter.setAllSelect(isChecked);
                    }
                    isCheckAllByUser = true;
                }
            });
            RecyclerView memberList = (RecyclerView) view.findViewById(R.id.rv_matter_memberList);
            // The adapter is created together with the dialog and kept for its lifetime, so
            // selections survive load-more pages.
            mAdapter = new SelectGroupMemberAdapter(R.layout.item_my_group, true);
            memberList.setAdapter(mAdapter);
            memberList.setLayoutManager(new LinearLayoutManager(this));
            BaseQuickAdapter.OnItemClickListener select = new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 全选时取消一人：只去掉全选框，其他人仍选中
                    if (!mAdapter.setItemSelect(position) && checkAll.isChecked()) {
                        // The flag is cleared before setChecked, so the check-all callback leaves
                        // the other selected members alone.
                        isCheckAllByUser = false;
                        checkAll.setChecked(false);
                    }
                }
            };
            mAdapter.setOnItemClickListener(select);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps on a row's child views go to the same handler as taps on the row
                    // itself, so both toggle selection the same way.
                    select.onItemClick(adapter, view, position);
                }
            });
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Pages are requested only while fewer rows are loaded than TotalRows. The
                    // current check-all state is passed so new rows match it. Example: 20 of 45
                    // loaded on page 1 means page 2 is requested with the current check-all value.
                    if (mAdapter.getData().size() < mMembListCount) {
                        getMatterMember(mMembListPage + 1, checkAll.isChecked());
                    }
                }
            }, memberList);
            mMatterDialog = new Dialog(this, R.style.MyDialog);
            mMatterDialog.setContentView(view);
            Window window = mMatterDialog.getWindow();
            // -1 is MATCH_PARENT for the width, and the height is 80% of the screen, for example
            // 1920 × 0.8 = 1536 px. The dialog is pinned to the bottom and slides in.
            window.setLayout(-1, (int) (RLIApplication.getMetrics().heightPixels * 0.8));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            // Reset on every dismissal. If check-all was on, unchecking it here also clears the
            // adapter's selection, because the flag is true at this point.
            mMatterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkAll.setChecked(false);
                    isPublic.setChecked(false);
                    name.setText("");
                }
            });
        }
        // Page 1 with check-all off replaces the previous list, so each opening shows fresh
        // members.
        getMatterMember(1, false);
        mMatterDialog.show();
    }

    /**
     * 当前群的成员（不含自己），第一页替换列表，之后追加；全选时新加载的也选中
     */
    private void getMatterMember(final int page, final boolean isCheckAll) {
        JSONObject params = new JSONObject();
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("pageIndex", page);
        // Asks the server to leave out the current user, so the creator never has to select
        // themselves.
        params.put("isWithoutSelf", true);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat("/Api/Group/GetGroupMember"), params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                // On failure the server message is shown, and the page, the total and the
                // load-more state all stay as they were, so a later scroll retries the same page.
                if (!commonBean.IsSuccess) {
                    ToastUtils.showShortToast(commonBean.Message);
                    return;
                }
                JSONObject data = JSON.parseObject(commonBean.ReturnData);
                // The page is recorded only after success. The next load-more then asks for the
                // following page.
                mMembListPage = page;
                mMembListCount = data.getIntValue("TotalRows");
                List<GroupMemberBean> members = JSON.parseArray(data.getString("Data"), GroupMemberBean.class);
                // Each new row's selection is set to the check-all state at request time, so rows
                // added while check-all is on arrive selected.
                for (GroupMemberBean member : members) {
                    member.setIsSelect(isCheckAll);
                }
                // Page 1 replaces the list, and later pages are appended.
                if (page == 1) {
                    mAdapter.setNewData(members);
                } else {
                    mAdapter.addData(members);
                }
                // Example with a total of 45: 40 loaded calls loadMoreComplete and keeps paging,
                // while 45 loaded calls loadMoreEnd and stops further requests.
                if (mAdapter.getData().size() < mMembListCount) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * Sends the matter name, its visibility, whether all group members are added, and the selected
     * member IDs joined by commas. For example, IDs 12 and 37 become "12,37".
     */
    private void createMatter(String name, boolean isPublic, boolean isCheckAll) {
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID", MyConfig.accentGroupData.getGroupID());
        params.put("name", name);
        params.put("isAppendAllGroupMember", isCheckAll);
        params.put("appendMineID", TextUtils.join(",", mAdapter.getSelectItem()));
        params.put("isPublic", isPublic);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat("/Api/Group/OperateMatter"), params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSON.parseObject(response, JsonCommonBean.class);
                // The server message is shown whether the request succeeded or failed.
                ToastUtils.showShortToast(commonBean.Message);
                if (commonBean.IsSuccess) {
                    // Only on success does the dialog close, which also resets its fields. The
                    // adapter's selection is cleared and event 1041 is posted.
                    mMatterDialog.dismiss();
                    mAdapter.resetSelectItem();
                    EventBus.getDefault().post(new CommunityVoiceEvent<String>(1041));
                }
            }
        });
    }

    /**
     * 只有普通群和专项群能@，社群页打开选人页面（1032）
     */
    private void atMember() {
        String groupType = MyConfig.accentGroupData.getGroupType();
        // Group types "1" and "4" post AT_MEMBER with "groupChat". The member chosen later comes
        // back as SELECT_GROUP_MEMBER with the class name plus "groupChat" as its source. For
        // other types, a typed '@' just stays as plain text.
        if ("1".equals(groupType) || "4".equals(groupType)) {
            EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.AT_MEMBER, "groupChat"));
        } else if (atTrigger == 11) {
            ToastUtils.showShortToast("合并群不能@");
        }
    }

    /**
     * Each code here has a matching case in onModuleClick. If a code is renamed, that switch must
     * be changed too.
     */
    private ArrayList<PluginModuleBean> initLocalModule(){
        ArrayList<PluginModuleBean> mLocalModule = new ArrayList<>();
        mLocalModule.add(new PluginModuleBean("sendImg","图片",false, R.mipmap.input_image));
        mLocalModule.add(new PluginModuleBean("openCamear","相机",false, R.mipmap.input_camear));
        mLocalModule.add(new PluginModuleBean("addDynamic","动态",false, R.mipmap.input_dynamic));
        mLocalModule.add(new PluginModuleBean("atMember","@",false, R.mipmap.input_at));
        mLocalModule.add(new PluginModuleBean("showMatter","事项",false, R.mipmap.input_matter));
        return  mLocalModule;
    }

    /**
     * 初始化导航栏
     */
    private void initTab(){
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.setSelectedTabIndicatorHeight(0);
        // One tab per icon. mTabName has the same five entries, and the position order must match
        // the cases of switchFargment.
        for(int i = 0; i < mTabImgRes.length; i ++){
            TabLayout.Tab tab = mTab.newTab();
            tab.setCustomView(R.layout.item_main_tab_layout);//插入自定义布局
            ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_img);
            imageView.setImageResource(mTabImgRes[i]);
            TextView tabName = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_name);
            tabName.setText(mTabName[i]);
            mTab.addTab(tab);
        }
        // The first tab's custom view is marked selected by hand so it looks active before any
        // selection event fires.
        TabLayout.Tab tabAt = mTab.getTabAt(0);
        if(tabAt!=null){
            tabAt.getCustomView().setSelected(true);
        }
    }

    /**
     * Called at startup and on every login event. Any earlier manager is closed before a new one
     * is created, so repeated logins do not leave an older manager running.
     */
    private void userLogin() {

        if (rabbitMQManager != null) {
            rabbitMQManager.closeMQ();
        }
        rabbitMQManager = new RabbitMQManager(NewMainActivity.this);
        rabbitMQManager.initRabbitMQ();
        // Starts the online-time service together with messaging, for every logged-in session.
        startService(new Intent(this, UpdataOnlineTimeService.class));

        // 按手机厂商选择推送通道
        switch (MyConfig.PHONE_PROPERTY) {
            // The push channel depends on MyConfig.PHONE_PROPERTY. A value that matches none of
            // these constants registers no push channel.
            case Constants.ANDROID:
                MultiChannelPushManager.getInstance(this).JPushSetAlias();
                break;
            case Constants.EMUI:
                MultiChannelPushManager.getInstance(this).getHuaWeiPushToken(this);
                break;
            case Constants.MIUI:
                MultiChannelPushManager.getInstance(this).XiaoMiSetAlias();
                break;
            default:
                break;
        }
    }


    /**
     * 弹出对话框强制用户登录，否则返回刚才的选项页
     */
    private void showLoginDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("使用此模块需要先登录账号");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 100 ms delay lets the dialog close first. Reselecting lastPosition runs the
                // tab listener again, which switches back to the previous allowed tab.
                mTab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTab.getTabAt(lastPosition).select();
                    }
                },100);
            }
        });

        // Login opens LoginActivity without reselecting a tab, so the gated tab stays highlighted
        // while its fragment is not shown.
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(NewMainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so the user must pick one of the two buttons. Without that, the bar
        // would stay highlighted on the blocked tab.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 弹出账号审核中的提示，确定后返回刚才的选项页
     */
    private void showAuditDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您的账号正在审核中");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTab.getTabAt(lastPosition).select();
                    }
                },100);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 切换Fargment
     * @param curFragment 当前选中的导航位置
     */
    public void switchFargment(int curFragment){

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        switch (curFragment){
            case 0:
                transaction
                        .show(mainPageFragment)
                        .hide(communityVoiceFragment)
                        .hide(mainPageSearchFragment)
                        .hide(mainPageNotifyFragment)
                        .hide(userInfoFragment)
                        .hide(registerReplyFragment);
                transaction.commit();
                break;
            case 1:
                transaction
                        .hide(mainPageFragment)
                        .show(communityVoiceFragment)
                        .hide(mainPageSearchFragment)
                        .hide(mainPageNotifyFragment)
                        .hide(userInfoFragment)
                        .hide(registerReplyFragment);
                transaction.commit();
                break;
            case 2:
                transaction.hide(mainPageFragment)
                        .hide(communityVoiceFragment)
                        .show(mainPageSearchFragment)
                        .hide(mainPageNotifyFragment)
                        .hide(userInfoFragment)
                        .hide(registerReplyFragment);
                transaction.commit();
                break;
            case 3:
                transaction.hide(mainPageFragment)
                        .hide(communityVoiceFragment)
                        .hide(mainPageSearchFragment)
                        .show(mainPageNotifyFragment)
                        .hide(userInfoFragment)
                        .hide(registerReplyFragment);
                transaction.commit();
                break;
            case 4:
                // Case 4 uses the same login and review rule as the restore path in
                // setUpViewAndData.
                if(!TextUtils.isEmpty(MyConfig.appUserID) && (MyConfig.isVerifyed == 0 || 1 == MyConfig.isVerifyed)){
                    transaction.hide(mainPageFragment)
                            .hide(communityVoiceFragment)
                            .hide(mainPageSearchFragment)
                            .hide(mainPageNotifyFragment)
                            .hide(userInfoFragment)
                            .show(registerReplyFragment);
                    transaction.commit();
                }else {
                    transaction.hide(mainPageFragment)
                            .hide(communityVoiceFragment)
                            .hide(mainPageSearchFragment)
                            .hide(mainPageNotifyFragment)
                            .show(userInfoFragment)
                            .hide(registerReplyFragment);
                    transaction.commit();
                }
                break;
            default:
                break;
        }

    }

    /**
     *  检测新版本，弹出下载
     */
    public static void  checkVersion(final Context context){
        int curVersion = 0;
        try {
            curVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Builds the query string. For example, versionCode 37 gives
        // "?versionCode=37&applicationCode=" followed by the project ID.
        String path = RequestApi.HOST_PORT.concat("/Api/System/CheckVersion").concat(String.format("?versionCode=%d&applicationCode=%s", curVersion, RequestApi.PROJECT_ID));
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                UpDataBean upDataBean = JSON.parseObject(response, UpDataBean.class);
                // The popup appears whenever the response reports success, and the must-update
                // flag and download URL come from the same response.
                if(upDataBean.isSuccess()){
                    LogUtils.logi("upDataBean.getDownLoadUrl()" +upDataBean.getDownLoadUrl());
                    initUpdataPopup(context, upDataBean.isMustUpdate(),upDataBean.getDownLoadUrl());
                }
            }
        });

    }

    /**
     * The dialog layout depends on the project variant. Both layouts must contain the not-now
     * button, the update button and the text view used below.
     */
    public static void initUpdataPopup(final Context context, boolean mustUpdate,final String downLoadUrl){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View popView;
        if(ProjectDifferenceManager.isQLTProject()) {
            popView = LayoutInflater.from(context).inflate(R.layout.qlt_updata_dialog, null);
        }else {
            popView = LayoutInflater.from(context).inflate(R.layout.xlt_updata_dialog,null);
        }

        builder.setView(popView);
        final AlertDialog upDataPopup = builder.create();
        Button doNotUpgrade = (Button) popView.findViewById(R.id.btn_no_updata);

        // A mandatory update makes the dialog non-cancelable and hides the not-now button, so the
        // only way out is to update.
        if(mustUpdate) {
            upDataPopup.setCancelable(false);
            doNotUpgrade.setVisibility(View.GONE);
        }else {
            doNotUpgrade.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    LogUtils.logi("onNoDoubleClick");
                    upDataPopup.dismiss();
                }
            });
        }

        final Button upData = (Button) popView.findViewById(R.id.btn_updata);
        upData.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No network shows a toast. A connected non-Wi-Fi network changes the text and
                // rebinds the button, so a second tap is needed to download. Wi-Fi downloads at
                // once. A network that exists but is not connected does nothing.
                ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manger.getActiveNetworkInfo();
                if(networkInfo == null){
                    Toast.makeText(context, R.string.toast_nonetwork, Toast.LENGTH_SHORT).show();
                }else {
                    if(networkInfo.isConnected()){
                        int type = networkInfo.getType();
                        LogUtils.logi("type =" + type);
                        if(type != ConnectivityManager.TYPE_WIFI){
                            LogUtils.logi("没有wifi");
                            TextView textView = (TextView) popView.findViewById(R.id.tv_updata_dialog);
                            textView.setText("您现在不是使用wifi状态，更新版本需要较多流量，您需要现在更新吗？");
                            upData.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    downloadNewVersion(context, downLoadUrl);
                                    upDataPopup.dismiss();
                                }
                            });
                        }else {
                            downloadNewVersion(context, downLoadUrl);
                            upDataPopup.dismiss();
                        }
                    }
                }

            }
        });
        upDataPopup.show();
    }


    /**
     * Static timestamp used to throttle progress updates. downloadNewVersion sets it at the start
     * of each download, and inProgress moves it forward.
     */
    public static long mDownLoadStartMillis;
    /**
     * downloadNewVersion
     * @param path Apk下载地址
     */
    public static void downloadNewVersion(final Context context, String path){

        View inflate = LayoutInflater.from(context).inflate(R.layout.notification,null);
        final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.pb_notifi);
        ImageView appicon = (ImageView) inflate.findViewById(R.id.iv_notify_icon);
        appicon.setImageResource(ProjectDifferenceManager.getAppIcon());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("正在升级中，请稍后");
        builder.setView(inflate);
        builder.setCancelable(false);
        final AlertDialog alertDialog  =builder.show();

        mDownLoadStartMillis = System.currentTimeMillis();
        // The file name is the project's app name plus ".apk". It is written to the fits/download
        // folder on external storage, which needs the storage permission requested in
        // getPermission.
        String appName = ProjectDifferenceManager.getAppName(context.getResources())+".apk";
        OkHttpUtils.get().url(path).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath()+"/fits/download",appName) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A missing-file error is detected by its text and explained as a storage
                // permission problem. Every error dismisses the dialog.
                boolean equals = e.toString().contains("java.io.FileNotFoundException");
                LogUtils.logi("onError" + e.toString());
                if(equals)
                    Toast.makeText(context, "无法将更新包保存到本地文件，请检查是否禁止本应用保存文件的权限",Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }

            @Override
            public void onResponse(File file, int i) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context passed to this static helper may not be
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LogUtils.logi("file =" + file.toString());
                    LogUtils.logi("执行1");
                    Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                    LogUtils.logi("apkUri =" + apkUri.toString());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                }else{
                    LogUtils.logi("执行2");
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
                alertDialog.dismiss();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                long nowMillis = System.currentTimeMillis();
                // The bar is updated at most once every 500 ms. The fraction is turned into a
                // percentage, for example 0.42 becomes 42.
                if(nowMillis - mDownLoadStartMillis > 500) {
                    mDownLoadStartMillis = nowMillis;
                    progressBar.setProgress((int) (100 * progress));
                }
            }
        });
        LogUtils.logi("更新的下载地址是"+path);
    }


    /**
     * Offers the app's system settings page only when notifications are turned off. Cancel simply
     * closes the dialog.
     */
    private void checkNotifySetting(){

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        boolean isOpened = manager.areNotificationsEnabled();
        if(!isOpened){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("离线消息推送需要允许通知，推荐您开启本应用通知");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package",NewMainActivity.this.getApplication().getPackageName(),null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消",null);
            builder.show();
        }
    }

    private boolean isReadGranted;
    /**
     * If any of the six permissions is missing, all six are requested in one batch under
     * REQUEST_ALL_PERMISSION.
     */
    private void getPermission(){

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
                ) {

            LogUtils.logi("没有权限");
            ActivityCompat
                    .shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS}, REQUEST_ALL_PERMISSION);
        }
    }

    /**
     * One denied permission is enough to show the settings dialog. An empty result array, as when
     * the request is interrupted, leaves the flag true and shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_ALL_PERMISSION) {
            isReadGranted = true;
            for (int grant : grantResults) {
                if(grant != PackageManager.PERMISSION_GRANTED){
                    isReadGranted = false;
                    break;
                }
            }
            if (!isReadGranted) {
                openAppDetails();
            }
        }
    }

    /**
     * Opens this package's system details page as a separate task that is kept out of history and
     * out of the recents list.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("使用本应用需要开启权限，请到 “应用信息 -> 权限” 中授予");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Only the image picker and the camera are handled here. Both results are posted as
     * SEND_GROUPCHAT_IMAGE for the community page to send.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_IMAGE:
                    // Only the first selected path is used, which matches the single-image pick
                    // made in onModuleClick.
                    List<String> selectResult = data.getStringArrayListExtra("select_result");
                    String imgPath = selectResult.get(0);
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.SEND_GROUPCHAT_IMAGE, imgPath));
                    break;
                case Constants.OPEN_CAMEAR:
                    // cameraFilePath is the inherited path prepared by showCamera.
                    EventBus.getDefault().post(new CommunityVoiceEvent<>(CommunityVoiceEvent.SEND_GROUPCHAT_IMAGE, cameraFilePath));
                    break;
            }
        } else if (requestCode == Constants.OPEN_CAMEAR) {
            // 取消拍照：删除 showCamera 建的空文件
            new File(cameraFilePath).delete();
        }
    }

    /**
     * 应用事件
     * @param event 事件
     */
    @Subscribe
    public void onAppEvent(AppEvent event) {
        int eventCode = event.getEventCode();
        switch (eventCode){
            // Event 1000 opens the user's own group when logged in, and otherwise shows the login
            // dialog.
            case 1000:
                if (TextUtils.isEmpty(MyConfig.appUserID)) {
                    showLoginDialog();
                }else {
                    LogUtils.logi("切换页面");
                    Intent intent1 = new Intent(this, SocialGroupActivity.class);
                    intent1.putExtra("groupId", MyConfig.userLogin.GroupID);
                    intent1.putExtra("name", MyConfig.userLogin.GroupName);
                    startActivity(intent1);
                }
                break;
            case 1005:
                finish();
                break;
            case 1002:
                // Event 1002 toggles between the chat input bar and the tab bar, so exactly one of
                // the two is visible. Event 1004 always restores the tab bar.
                boolean showInput = mInputLayout.getVisibility() != View.VISIBLE;
                mInputLayout.setVisibility(showInput ? View.VISIBLE : View.GONE);
                mTab.setVisibility(showInput ? View.GONE : View.VISIBLE);
                break;
            case 1004:
                mInputLayout.setVisibility(View.GONE);
                mTab.setVisibility(View.VISIBLE);
                break;
            case 1011:
                // Event 1011 carries a token string that is passed to the web-login authorization
                // screen as its "ID".
                String lgToken = (String)event.getObj();
                Intent intent = new Intent(this, WebLoginAuthorizeActivity.class);
                intent.putExtra("ID",lgToken);
                startActivity(intent);
                break;
        }
    }

    /**
     * 通信事件
     * @param event
     */
    @Subscribe
    public void setNotifyHint(CommunityVoiceEvent event){

        int eventCode = event.getEventCode();
        event.getEventSource();

        switch (eventCode){

            case CommunityVoiceEvent.SET_MAINPAGE_NOTIFY:
                // 1 shows the red dot on the notify tab (3) and -1 hides it. Any other value
                // leaves it unchanged. The chat hint below does the same for tab 1.
                int code = (Integer) event.getObj();
                if(code == 1){
                    mTab.getTabAt(3).getCustomView().findViewById(R.id.iv_right_point).setVisibility(View.VISIBLE);
                }else if(code == -1){
                    mTab.getTabAt(3).getCustomView().findViewById(R.id.iv_right_point).setVisibility(View.GONE);
                }
                break;
            case CommunityVoiceEvent.SET_MAINPAGE_CHAT_HINT:
                int chatCode = (Integer) event.getObj();
                if(chatCode == 1){
                    mTab.getTabAt(1).getCustomView().findViewById(R.id.iv_right_point).setVisibility(View.VISIBLE);
                }else if(chatCode == -1){
                    mTab.getTabAt(1).getCustomView().findViewById(R.id.iv_right_point).setVisibility(View.GONE);
                }
                break;
            case CommunityVoiceEvent.SELECT_GROUP_MEMBER:
                GroupMemberBean member = (GroupMemberBean) event.getObj();
                // The event source says which box started the pick. Class name plus "groupChat"
                // goes to the chat input, and class name plus "reply" goes to the reply box.
                if ((getClass().getName() + "groupChat").equals(event.getEventSource())) {
                    if (atTrigger == 11) {
                        isInputAt = false;// 模块@时补上'@'，不再触发选人
                        mInput.append("@");
                        isInputAt = true;
                    }
                    // The trailing space ends the mention, so the next text the user types is not
                    // part of the name.
                    mInput.mentionUser(member.getMineID(), member.getRealName() + " ");
                } else if ((getClass().getName() + "reply").equals(event.getEventSource())) {
                    mReplyContent.mentionUser(member.getMineID(), member.getRealName() + " ");
                }
                break;
            case 1038:
                // Event 1038 sets the input hint text, and event 1039 sets the module gate used by
                // onModuleClick.
                mInput.setHint((String) event.getObj());
                break;
            case 1039:
                isShowModule = (boolean) event.getObj();
                break;
            case CommunityVoiceEvent.INPUT_MODULE_CLICK:
                // Module clicks are handled only when their source is this activity's own class
                // name, as passed to ChatInputManager in init.
                if (getClass().getName().equals(event.getEventSource())) {
                    onModuleClick((String) event.getObj(), (PluginModuleBean) event.getObj2());
                }
                break;
        }
    }

    /**
     * 用户登陆事件
     * @param event
     */
    @Subscribe
    public void userLoginEvent(UserLoginEvent event) {
        userLogin();
    }

    /**
     * 用户退出
     * @param event
     */
    @Subscribe
    public void onUserLogout(UserLogoutEvent event){
        mTab.getTabAt(1).getCustomView().findViewById(R.id.iv_right_point).setVisibility(View.GONE);
        mTab.getTabAt(3).getCustomView().findViewById(R.id.iv_right_point).setVisibility(View.GONE);
        fragmentManager.beginTransaction()
                .hide(mainPageFragment)
                .hide(communityVoiceFragment)
                .hide(mainPageSearchFragment)
                .hide(mainPageNotifyFragment)
                .show(userInfoFragment)
                .hide(registerReplyFragment)
                .commit();
    }


    /**
     * Forced onto the main thread because it builds a dialog. Only VERIFICATION_OFFLINE is handled
     * here, and the dialog cannot be cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OFFLINE(AppEvent event) {
        if (event.getEventCode() == AppEvent.VERIFICATION_OFFLINE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您的账号在其他设备登陆，即将注销本机登录");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the login page, then wipes the session globals and the stored account
                    // and password, so the next launch does not log in again on its own.
                    toLoginPage();
                    // 退出登录，返回登陆界面，删除全局变量，删除sp中的账号密码
                    MyConfig.userLogin = new UserLoginBean();
                    MyConfig.accentGroupData = new MyGroupBean();
                    MyConfig.appUserName = "";
                    MyConfig.appUserID = "";
                    MyConfig.isMember = false;
                    MyConfig.userDeptID ="";
                    MyConfig.currDeptID ="";
                    MyConfig.deptName="";
                    MyConfig.currDeptName = ProjectDifferenceManager.getToolbarHint();
                    Pref_utils.putString(NewMainActivity.this, "userId", "");
                    Pref_utils.putString(NewMainActivity.this, "password", "");

                    // Logout is posted before finish() while this instance is still registered, so
                    // its own onUserLogout also runs.
                    EventBus.getDefault().post(new UserLogoutEvent());
                    Toast.makeText(NewMainActivity.this,"账号已经退出",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * 跳转到登陆页面
     */
    private void toLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Any message clears the exit flag. The back-key handler schedules one after 1500 ms.
     */
    private Handler appExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isAppExit = false;
        }
    };
    private boolean isAppExit = false; //标志位，判断程序是否退出
    private final int APP_EXIT = 101;
    /**
     * Double-press to exit. The first back press arms the flag and schedules its reset in 1500 ms.
     * A second press inside that window clears the user ID, sends the FINISH broadcast and
     * finishes. Key repeats are ignored, and back is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            ToastUtils.showShortToast("再按一次退出程序");
            LogUtils.logi("isAppExit =" + isAppExit);
                // The toast above also appears on the second press, because it is shown before
                // this check.
                if (isAppExit) {
                    MyConfig.appUserID = "";
                    Intent intent = new Intent();
                    intent.setAction("cn.com.torvivex.broadcast.FINISH");
                    sendBroadcast(intent);
                    finish();
                }
            appExitHandler.sendEmptyMessageDelayed(APP_EXIT, 1500);
                isAppExit = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the tab position that setUpViewAndData reads on recreation, plus the login and
     * current-group beans in a nested bundle under "bundle".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("lastPosition", lastPosition);
        Bundle bundle = new Bundle();

        bundle.putParcelable("userLogin",MyConfig.userLogin);
        bundle.putParcelable("accentGroupData", MyConfig.accentGroupData);
        outState.putBundle("bundle", bundle);
    }

    /**
     * The user dictionary is rebuilt each time the screen returns to the front, so onModuleClick's
     * addDynamic reads an up-to-date matter ID.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logi("onResume");
        MyConfig.UserDictionary.clear();
        LoginActivity.setUserDictionary();
    }

    /**
     * Leaves the bus and closes the messaging manager if one was created. userLogin may never have
     * run for this instance, which is why it is checked for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(rabbitMQManager != null)
            rabbitMQManager.closeMQ();
        LogUtils.logi("主页被回收了");
    }
}
