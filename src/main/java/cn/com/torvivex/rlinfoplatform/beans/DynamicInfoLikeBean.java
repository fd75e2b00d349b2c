/*
 * Describes one liking user by ID, name, head image and sex behind plain accessors.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 点赞动态的用户
 */
public class DynamicInfoLikeBean {

    private String MineID;
    private String RealName;
    private String HeadImage;
    /**
     * Sex is an int here, while FamilyBean and FamilyMemberBean keep Sex as a String, so the two
     * cannot be compared directly.
     */
    private int Sex;

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String MineID) {
        this.MineID = MineID;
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
