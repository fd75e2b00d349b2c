/*
 * Holds the content of the user home page as separate sections: carousel images, scrolling menu
 * items, a titled scrolling content list and a titled list of posts. Each section is a List of
 * item beans, and two String titles go with the two content lists. ScrollContentListBean and
 * ContentListBean are declared as non-static inner classes with public fields and no accessors.
 * Because they are non-static, each instance is tied to an enclosing UserHomePageBean.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 用户App首页内容
 */

public class UserHomePageBean {


    private List<CarouselImageBean> ScrollImageList;
    private List<AppMenuBean> ScrollAppMenuList;
    /**
     * 审批列表 咨询列表 等
     */
    private List<ScrollContentListBean> ScrollContentList;
    private String ScrollContentTitle;
    /**
     * 跳转列表
     */
    private List<ContentListBean> ContentList;
    private String SkipListTitle;

    public UserHomePageBean() {
    }

    /**
     * This constructor sets the four lists but not the two titles, which stay null until their
     * setters are called.
     */
    public UserHomePageBean(List<CarouselImageBean> scrollImageList, List<AppMenuBean> scrollAppMenuList, List<ScrollContentListBean> scrollContentList, List<ContentListBean> contentList) {
        ScrollImageList = scrollImageList;
        ScrollAppMenuList = scrollAppMenuList;
        ScrollContentList = scrollContentList;
        ContentList = contentList;
    }

    /**
     * The getters return the stored List references directly, so changes a caller makes to a
     * returned list also change this bean's contents.
     */
    public List<CarouselImageBean> getScrollImageList() {
        return ScrollImageList;
    }

    public void setScrollImageList(List<CarouselImageBean> scrollImageList) {
        ScrollImageList = scrollImageList;
    }

    public List<AppMenuBean> getScrollAppMenuList() {
        return ScrollAppMenuList;
    }

    public void setScrollAppMenuList(List<AppMenuBean> scrollAppMenuList) {
        ScrollAppMenuList = scrollAppMenuList;
    }

    public List<ScrollContentListBean> getScrollContentList() {
        return ScrollContentList;
    }

    public void setScrollContentList(List<ScrollContentListBean> scrollContentList) {
        ScrollContentList = scrollContentList;
    }

    public List<ContentListBean> getContentList() {
        return ContentList;
    }

    public void setContentList(List<ContentListBean> contentList) {
        ContentList = contentList;
    }

    public String getScrollContentTitle() {
        return ScrollContentTitle;
    }

    public void setScrollContentTitle(String scrollContentTitle) {
        ScrollContentTitle = scrollContentTitle;
    }

    public String getSkipListTitle() {
        return SkipListTitle;
    }

    public void setSkipListTitle(String skipListTitle) {
        SkipListTitle = skipListTitle;
    }

    /**
     * This class is non-static, so code outside UserHomePageBean can only create an instance
     * through an existing home-page object, for example outer.new ScrollContentListBean().
     */
    public class ScrollContentListBean {
        public String ID;
        public String InfoType;
        public String PhoteUrl;
        public String DataSource;
        public String PublishDate;
        public String Title;
        public String Description;
        public String Url;

        public ScrollContentListBean() {
        }

        /**
         * The parameters map one to one onto the public fields in declaration order, and every
         * value is a String, including PublishDate.
         */
        public ScrollContentListBean(String ID, String infoType, String photeUrl, String dataSource, String publishDate, String title, String description, String url) {
            this.ID = ID;
            InfoType = infoType;
            PhoteUrl = photeUrl;
            DataSource = dataSource;
            PublishDate = publishDate;
            Title = title;
            Description = description;
            Url = url;
        }
    }

    /**
     * This class is also non-static and so carries an implicit reference to its enclosing
     * UserHomePageBean. The post's like and comment counts, the IsLike value and MineSex are ints,
     * while the timestamps are Strings.
     */
    public class ContentListBean {

        public String FirstImage;
        public String ID;
        public String Content;
        public String CreateTimeStr;
        public String DefCreateTime;
        public String DeptName;
        public int IsLike;
        public int LikeCount;
        public String MineID;
        public String MineName;
        public int MineSex;
        public int CommentCount;
        /**
         * 登录人真实名字
         */
        public String RealName;

        public ContentListBean() {
        }

        /**
         * The parameter order does not follow field order: likeCount comes before commentCount and
         * isLike, and IsLike is assigned after both counts. Callers must pass the ints in the
         * order mineSex, likeCount, commentCount, isLike.
         */
        public ContentListBean(String firstImage, String ID, String content, String createTimeStr, String defCreateTime, String deptName, String mineID, String mineName, int mineSex, int likeCount, int commentCount, int isLike, String realName) {
            FirstImage = firstImage;
            this.ID = ID;
            Content = content;
            CreateTimeStr = createTimeStr;
            DefCreateTime = defCreateTime;
            DeptName = deptName;
            MineID = mineID;
            MineName = mineName;
            MineSex = mineSex;
            LikeCount = likeCount;
            CommentCount = commentCount;
            IsLike = isLike;
            RealName = realName;
        }
    }

}
