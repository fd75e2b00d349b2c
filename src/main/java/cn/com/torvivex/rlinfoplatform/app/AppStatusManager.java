/*
 * Holds one app-wide status value in a lazily created single instance. It reads
 * STATUS_FORCE_KILLED until something calls setAppStatus.
 */
package cn.com.torvivex.rlinfoplatform.app;

/**
 * 记录程序状态：进程被系统回收重建后状态回到STATUS_FORCE_KILLED，欢迎页启动后设为STATUS_NORMAL
 */
public class AppStatusManager {

    private static AppStatusManager instance;
    /**
     * Each new process creates a new instance, so the status falls back to STATUS_FORCE_KILLED
     * after the process restarts.
     */
    private int appStatus = AppStatusConstant.STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
