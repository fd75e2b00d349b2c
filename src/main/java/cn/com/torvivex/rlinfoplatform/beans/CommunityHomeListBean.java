/*
 * Holds the community home content, which is one list of scrolling activity items, each an
 * instance of the nested class.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 社区服务首页内容
 */
public class CommunityHomeListBean {

    private List<ActivityScrollListBean> ActivityScrollList;

    public List<ActivityScrollListBean> getActivityScrollList() {
        return ActivityScrollList;
    }

    public void setActivityScrollList(List<ActivityScrollListBean> activityScrollList) {
        ActivityScrollList = activityScrollList;
    }

    /**
     * 滚动显示的活动
     */
    public static class ActivityScrollListBean {
        /**
         * The nested class exposes public fields with no accessors, so callers read and write them
         * directly.
         */
        public String Title;
        public String BeginTime;
        public String AttachURL;
    }
}
