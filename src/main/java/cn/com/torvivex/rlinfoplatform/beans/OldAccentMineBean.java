/*
 * Holds the signed-in user's own community profile (id, name, head image, signature text and a
 * dynamic count). Each value is read and written through plain getters and setters with no checks.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 登录用户自己的社区之音信息
 */
public class OldAccentMineBean {

    private String ID;
    private String Name;
    private String HeadImage;
    private String Autograph;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int DynamicInfoCount;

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

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getAutograph() {
        return Autograph;
    }

    public void setAutograph(String Autograph) {
        this.Autograph = Autograph;
    }

    public int getDynamicInfoCount() {
        return DynamicInfoCount;
    }

    public void setDynamicInfoCount(int DynamicInfoCount) {
        this.DynamicInfoCount = DynamicInfoCount;
    }
}
