/*
 * Holds one participant's user data for a private chat, through getters and setters that copy
 * values unchanged.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 私聊双方的用户信息
 */
public class PrivateChatMineBean {

    private String ID;
    private String Name;
    private String RealName;
    private String HeadImage;
    /**
     * Sex is an int here, while UserInfoBean stores it as a String, so values need converting
     * between the two.
     */
    private int Sex;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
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

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }
}
