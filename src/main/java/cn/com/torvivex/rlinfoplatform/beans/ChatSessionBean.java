/*
 * Carries one entry of the private chat session list as eight values, filled either field by field
 * through setters or all at once through the eight-argument constructor; no method checks or
 * converts a value.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 私聊会话列表的一项
 */
public class ChatSessionBean {

    /**
     * NotifyCount is kept as a String, so comparing it with a number needs the caller to parse it
     * first, and an unset value stays null.
     */
    private String NotifyCount;
    private String Name;
    private String RealName;
    private String MineID;
    private int MineSex;
    private String MineHeadImage;
    private String CreateTimeStr;
    private String Content;

    /**
     * The no-argument constructor leaves every String null and MineSex at 0.
     */
    public ChatSessionBean() {
    }

    /**
     * Arguments are assigned in declaration order; seven are Strings, so swapping two of them, say
     * name and realName, still compiles and silently stores each in the other's field.
     */
    public ChatSessionBean(String notifyCount, String name, String realName, String mineID, int mineSex, String mineHeadImage, String createTimeStr, String content) {
        NotifyCount = notifyCount;
        Name = name;
        RealName = realName;
        MineID = mineID;
        MineSex = mineSex;
        MineHeadImage = mineHeadImage;
        CreateTimeStr = createTimeStr;
        Content = content;
    }

    public String getNotifyCount() {
        return NotifyCount;
    }

    public void setNotifyCount(String NotifyCount) {
        this.NotifyCount = NotifyCount;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String MineID) {
        this.MineID = MineID;
    }

    public int getMineSex() {
        return MineSex;
    }

    public void setMineSex(int MineSex) {
        this.MineSex = MineSex;
    }

    public String getMineHeadImage() {
        return MineHeadImage;
    }

    public void setMineHeadImage(String MineHeadImage) {
        this.MineHeadImage = MineHeadImage;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public void setCreateTimeStr(String CreateTimeStr) {
        this.CreateTimeStr = CreateTimeStr;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}
