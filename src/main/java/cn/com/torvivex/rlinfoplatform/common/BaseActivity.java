/*
 * Base activity that checks the app status before any screen setup runs. If the status is
 * STATUS_FORCE_KILLED, it starts NewMainActivity with the restart action and closes itself. If the
 * status is STATUS_NORMAL, it calls the setUpViewAndData hook. setContentView also binds
 * ButterKnife fields once the layout exists.
 */
package cn.com.torvivex.rlinfoplatform.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.com.torvivex.rlinfoplatform.activity.NewMainActivity;
import cn.com.torvivex.rlinfoplatform.app.AppStatusConstant;
import cn.com.torvivex.rlinfoplatform.app.AppStatusManager;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logi("BaseActivity");
        int appStatus = AppStatusManager.getInstance().getAppStatus();
        LogUtils.logi("appStatus =" + appStatus);
        // Only the two listed statuses are handled. For any other value, neither the restart nor
        // setUpViewAndData runs.
        switch (appStatus) {
            case AppStatusConstant.STATUS_FORCE_KILLED:
                restartApp();
                finish();
                break;
            case AppStatusConstant.STATUS_NORMAL:
                setUpViewAndData(savedInstanceState);
                break;
        }
    }


    /**
     * Subclass hook that runs only when the status is STATUS_NORMAL. Screen setup placed here is
     * skipped when the app is being restarted.
     */
    protected void setUpViewAndData(@Nullable Bundle savedInstanceState) {


    }


    /**
     * 重新启动app，从NewMainActivity启动
     */
    protected void restartApp() {
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.putExtra(AppStatusConstant.KEY_HOME_ACTION, AppStatusConstant.ACTION_RESTART_APP);
        startActivity(intent);
        finish();
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        //绑定ButterKnife
        ButterKnife.bind(this);
    }

}
