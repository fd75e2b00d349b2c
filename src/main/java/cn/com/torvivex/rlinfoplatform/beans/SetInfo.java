/*
 * Groups the display and behaviour settings for one page in plain fields read and written through
 * getters and setters: the page's identifier, title, reload and upload-count values, whether it
 * listens for appear and disappear events, status-bar styling and navigation-view visibility.
 * alwaysReload, uploadImgNum and the status-bar colour are kept as Strings and are not parsed
 * here.
 */
package cn.com.torvivex.rlinfoplatform.beans;

public class SetInfo {
    private String pageID;

    private String alwaysReload;

    private String title;

    private String uploadImgNum;

    private boolean listenAppear;

    private boolean listenDisAppear;

    private boolean isStatusBarWhiteColor;

    private String statusBarBackgroundColor;

    /**
     * This is the only field with a non-default initial value, so a new SetInfo shows the
     * navigation view until it is set to false.
     */
    private boolean showNavigationView = true;

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getAlwaysReload() {
        return alwaysReload;
    }

    public void setAlwaysReload(String alwaysReload) {
        this.alwaysReload = alwaysReload;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploadImgNum() {
        return uploadImgNum;
    }

    public void setUploadImgNum(String uploadImgNum) {
        this.uploadImgNum = uploadImgNum;
    }

    public boolean isListenAppear() {
        return listenAppear;
    }

    public void setListenAppear(boolean listenAppear) {
        this.listenAppear = listenAppear;
    }

    public boolean isListenDisAppear() {
        return listenDisAppear;
    }

    public void setListenDisAppear(boolean listenDisAppear) {
        this.listenDisAppear = listenDisAppear;
    }

    /**
     * The "isIs" prefix comes from a field that already starts with "is". Code or tools that look
     * up accessors by name must use this exact name.
     */
    public boolean isIsStatusBarWhiteColor() {
        return isStatusBarWhiteColor;
    }

    public void setIsStatusBarWhiteColor(boolean isStatusBarWhiteColor) {
        this.isStatusBarWhiteColor = isStatusBarWhiteColor;
    }

    public String getStatusBarBackgroundColor() {
        return statusBarBackgroundColor;
    }

    public void setStatusBarBackgroundColor(String statusBarBackgroundColor) {
        this.statusBarBackgroundColor = statusBarBackgroundColor;
    }

    /**
     * The getter and setter add "Is" to the name even though the field is showNavigationView, so
     * name-based mapping sees a property other than the field name.
     */
    public boolean getIsShowNavigationView() {
        return showNavigationView;
    }

    public void setIsShowNavigationView(boolean showNavigationView) {
        this.showNavigationView = showNavigationView;
    }
}
