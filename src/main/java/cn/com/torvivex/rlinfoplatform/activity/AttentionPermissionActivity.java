/*
 * Settings screen with two switches for whether others may see the user's fans and followed list,
 * plus rows for version, image cache size, battery-optimization exemption, a manufacturer
 * autostart page, a hidden-apps page, password change and cache clearing. onCreate detects the
 * manufacturer into mPhoneModel before init, because both init and bootStart branch on it. Switch
 * states are read from the shared MyConfig.userLogin on start and sent to the server once, in
 * onDestroy. The shared flags are updated only when the server reports success. Clicks reach the
 * annotated handlers through the binding class.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.db.DateBaseUtil;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.GlideCacheUtil;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.PhoneParamUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 关注权限设置
 */

public class AttentionPermissionActivity extends BaseAppCompatActivity {
    /**
     * Checked means fans are hidden: init sets it to the negation of IsCanSeeFans, and
     * setAttentionPermission negates it back before sending.
     */
    @BindView(R.id.sc_attentio_canSeeFans)
    SwitchCompat mCanSeeFans;
    /**
     * Same inverted meaning as mCanSeeFans, for the followed list and IsCanSeeAttention.
     */
    @BindView(R.id.sc_attentio_canSeeAttention)
    SwitchCompat mCanSeeAttention;
    @BindView(R.id.tv_version_name)
    TextView mVersionName;
    /**
     * Shows the image cache size text; clearCaache resets it to 0.0B without re-measuring.
     */
    @BindView(R.id.tv_setting_clearCache)
    TextView mCache;
    @BindView(R.id.tv_setting_ignoreBattery)
    TextView mIgnoreBattery;
    @BindView(R.id.tv_setting_bootStart)
    TextView mBootStart;
    /**
     * Made visible by init only when mPhoneModel is XIAO_MI; otherwise it keeps the visibility the
     * layout gives it.
     */
    @BindView(R.id.ll_setting_kamikakushi)
    LinearLayout mGodModeLayout;
    @BindView(R.id.tv_setting_kamikakushi)
    TextView mGodMode;



    /**
     * Manufacturer codes for mPhoneModel; the code only compares them for equality in init and
     * bootStart.
     */
    private static final int HUA_WEI = 50010;
    private static final int XIAO_MI = 50011;
    private static final int OPPO = 50012;
    private static final int VIVO = 50013;
    private static final int MEI_ZU = 50014;
    private static final int SAMSUNG = 50015;
    private static final int LE_TV = 50016;
    private static final int SMARTISAN = 50017;

    /**
     * Stays 0 when no manufacturer check matches, which sends bootStart to its default toast.
     */
    private int mPhoneModel = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentio_permission);
        // Must run before init, since init reads mPhoneModel to decide whether to show the XIAO_MI
        // row.
        getPhoneParam();
        init();
    }

    private void init() {
        initToolbar("设置");
        // Inverts the server flag, e.g. IsCanSeeFans true starts the switch unchecked.
        mCanSeeFans.setChecked(!MyConfig.userLogin.IsCanSeeFans);
        mCanSeeAttention.setChecked(!MyConfig.userLogin.IsCanSeeAttention);
        try {
            // On NameNotFoundException the label keeps its layout text; the exception is only
            // printed.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersionName.setText("版本号:" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(this);
        LogUtils.logi("cacheSize =" + cacheSize);
        // Shortens the unit suffix, e.g. "12.5Byte" becomes "12.5B"; strings without "Byte" pass
        // through unchanged.
        cacheSize = cacheSize.replace("Byte", "B");
        mCache.setText(cacheSize);

        mIgnoreBattery.setBackground(ProjectDifferenceManager.getAttentionBtnBg(this));
        mBootStart.setBackground(ProjectDifferenceManager.getAttentionBtnBg(this));

        if(mPhoneModel == XIAO_MI){
            mGodModeLayout.setVisibility(View.VISIBLE);
            mGodMode.setBackground(ProjectDifferenceManager.getAttentionBtnBg(this));
        }
    }

    /**
     * 获取手机型号产商
     */
    private void getPhoneParam() {
        // Checks run in order and the first match wins; if none matches, mPhoneModel keeps its
        // initial 0.
        if (PhoneParamUtils.isHuawei()) {
            mPhoneModel = HUA_WEI;
        } else if (PhoneParamUtils.isXiaomi()) {
            mPhoneModel = XIAO_MI;
        } else if (PhoneParamUtils.isOPPO()) {
            mPhoneModel = OPPO;
        } else if (PhoneParamUtils.isVIVO()) {
            mPhoneModel = VIVO;
        } else if (PhoneParamUtils.isMeizu()) {
            mPhoneModel = MEI_ZU;
        } else if (PhoneParamUtils.isSamsung()) {
            mPhoneModel = SAMSUNG;
        } else if (PhoneParamUtils.isLeTV()) {
            mPhoneModel = LE_TV;
        } else if (PhoneParamUtils.isSmartisan()) {
            mPhoneModel = SMARTISAN;
        }
    }

    /**
     * 设置所关注事件权限可见不可见
     */
    private void setAttentionPermission() {
        // Each flag is sent as the negation of its switch, so a checked switch sends false,
        // matching the inversion done in init.
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("peopleCanSeeAttention", !mCanSeeAttention.isChecked());
        params.put("peopleCanSeeFans", !mCanSeeFans.isChecked());
        String path = RequestApi.HOST_PORT.concat("/Api/Group/SetAttentionPermission");
        // Runs asynchronously; the callback re-reads the switches when the reply arrives rather
        // than reusing the values put in params.
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi( "response =" + response);
                JsonCommonBean object = JSONObject.parseObject(response, JsonCommonBean.class);
                // The shared login flags change only on success, so after a failure init will next
                // show the old values.
                if(object.IsSuccess){
                    MyConfig.userLogin.IsCanSeeFans = !mCanSeeFans.isChecked();
                    MyConfig.userLogin.IsCanSeeAttention = !mCanSeeAttention.isChecked();
                }
            }
        });
    }

    /**
     * 调转到修改密码页面
     */
    @OnClick(R.id.ll_setting_changePassword)
    void changePassword() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 忽略电池优化
     */
    @OnClick(R.id.tv_setting_ignoreBattery)
    void ignoreBattery() {
        // The exemption API exists only from API 23 (M); older versions only get a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean ignoring = isIgnoringBatteryOptimizations();
            // Already exempt shows an info dialog instead of asking again.
            if(!ignoring){
                //未加入白名单，点击出去加入白名单
                requestIgnoreBatteryOptimizations();
            }else{
                //已经加入了白名单
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您已经成功设置了白名单");
                builder.setNegativeButton("知道了",  null);
                builder.show();
            }
        } else {
            ToastUtils.showShortToast("您无需设置白名单");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        // Stays false when the power service is unavailable, which makes ignoreBattery open the
        // request screen.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null){
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }


    /**
     * 6.0以上的手机授权白名单
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        try {
            // Only used for logging; the intent builds its own identical package URI.
            Uri parse = Uri.parse("package:" + getPackageName());
            // The system asks the user to exempt this package; any exception, such as no activity
            // handling the action, is logged and swallowed.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            LogUtils.logi("parse =" + parse.toString());
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.logi("e=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 设置开机自启动
     */
    @OnClick(R.id.tv_setting_bootStart)
    void bootStart() {
        LogUtils.logi("mPhoneModel =" + mPhoneModel);
        // Each case opens a manufacturer settings page, either by explicit component or by the
        // package's launch intent.
        switch (mPhoneModel) {
            case HUA_WEI:
                // If this component is absent, startActivity in the two-argument showActivity
                // throws and the second component name is tried.
                try {
                    showActivity("com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                } catch (Exception e) {
                    showActivity("com.huawei.systemmanager","com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                }
                break;
            case XIAO_MI:
                showActivity("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case OPPO:
                try {
                    showActivity("com.coloros.phonemanager");
                } catch (Exception e) {
                    try {
                        showActivity("com.oppo.safe");
                    } catch (Exception e1) {
                        try {
                            showActivity("com.coloros.oppoguardelf");
                        } catch (Exception e2) {
                            showActivity("com.coloros.safecenter");
                        }
                    }
                }
                break;
            case VIVO:
                showActivity("com.iqoo.secure");
                break;
            case MEI_ZU:
                showActivity("com.meizu.safe");
                break;
            case SAMSUNG:
                try {
                    showActivity("com.samsung.android.sm_cn");
                } catch (Exception e) {
                    showActivity("com.samsung.android.sm");
                }
                break;
            case LE_TV:
                showActivity("com.letv.android.letvsafe","com.letv.android.letvsafe.AutobootManageActivity");
                break;
            case SMARTISAN:
                showActivity("com.smartisanos.security");
                break;
            // Reached when mPhoneModel is 0.
            default:
                ToastUtils.showShortToast("无法跳转到后台权限页面");
                break;
        }
    }

    /**
     * 小米开启神隐模式
     */
    @OnClick(R.id.tv_setting_kamikakushi)
    void godMode() {
        openGodMode();
    }

    /**
     * 清理缓存
     */
    @OnClick(R.id.ll_setting_clearCache)
    void clearCaache() {
        // Asks for confirmation; cancelling does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定清除所有缓存？");
        builder.setMessage("包括最近浏览、搜索历史和图片缓存");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the search history, then the image caches, then shows zero directly
                // instead of measuring again.
                DateBaseUtil.dbClean(); //清空搜索历史
                GlideCacheUtil.getInstance().clearImageAllCache(AttentionPermissionActivity.this); //清理缓存
                mCache.setText("0.0B");
            }
        });
        builder.show();
    }

    /**
     * Opens a component of the power-keeper package, passing this app's package name and label as
     * extras so that page can show this app.
     */
    public void openGodMode() {
        String packageName = getPackageName();
        LogUtils.logi("packageName =" + packageName);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
        intent.putExtra("package_name", packageName);
        intent.putExtra("package_label", ProjectDifferenceManager.getAppName(getResources()));
        startActivity(intent);
    }

    /**
     * Activity跳转
     */
    private void showActivity(@NonNull String packageName) {
        // Opens the package through its launcher intent; any exception is printed and swallowed,
        // so callers never see one.
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity跳转
     */
    private void showActivity(@NonNull String packageName, @NonNull String activityDir) {
        // Exceptions from startActivity, e.g. when the component does not exist, propagate to the
        // caller; bootStart relies on this to try a second component.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityDir));
        // NEW_TASK starts the other app's page in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The visibility settings are sent only here, once per screen, regardless of how often the
        // switches were toggled.
        setAttentionPermission();
    }
}
