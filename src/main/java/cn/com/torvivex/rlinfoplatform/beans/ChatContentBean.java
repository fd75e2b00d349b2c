/*
 * Holds one chat message for a multi-type list: sender fields, content, two time strings and a
 * flag for whether a time label is shown. Through MultiItemEntity, getItemType returns IsSender,
 * so a multi-item adapter picks each row's layout from that value rather than from Type. The
 * public fields isImage, imgPath, imgBase64 and iSLoading sit outside the constructor and getters
 * and are read and written directly.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatContentBean implements MultiItemEntity {

    private String ID;
    private int Type;
    private int IsSender;
    private String Content;
    private String MineID;
    private String Name;
    private String RealName;
    private int Sex;
    private String HeadImage;
    private String CreateTimeStr;
    private String DefCreateTimeStr;
    /**
     * Its accessors are named isDisplayTime and setDisplayTime, in the boolean getter form.
     */
    private boolean isDisplayTime;
    /**
     * 是否是图片
     */
    public boolean isImage;
    /**
     * 图片路径
     */
    public String imgPath;
    /**
     * Set directly like the other public fields; no accessor covers it.
     */
    public String imgBase64;
    /**
     * 是否是正在加载
     */
    public int iSLoading;
    /**
     * Leaves every field at its Java default, so getItemType returns 0 until IsSender is set.
     */
    public ChatContentBean() {
    }

    /**
     * Takes sex and headImage before realName, unlike the field order; several neighbouring
     * parameters are Strings, so a misordered call still compiles.
     */
    public ChatContentBean(String ID, int type, int isSender, String content, String mineID, String name, int sex, String headImage, String realName, String createTimeStr, String defCreateTimeStr,boolean isDisplayTime) {
        this.ID = ID;
        Type = type;
        IsSender = isSender;
        Content = content;
        MineID = mineID;
        Name = name;
        Sex = sex;
        HeadImage = headImage;
        RealName = realName;
        CreateTimeStr = createTimeStr;
        DefCreateTimeStr = defCreateTimeStr;
        this.isDisplayTime=isDisplayTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getIsSender() {
        return IsSender;
    }

    public void setIsSender(int isSender) {
        IsSender = isSender;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String mineID) {
        MineID = mineID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        CreateTimeStr = createTimeStr;
    }

    public String getDefCreateTimeStr() {
        return DefCreateTimeStr;
    }

    public void setDefCreateTimeStr(String defCreateTimeStr) {
        DefCreateTimeStr = defCreateTimeStr;
    }

    public boolean isDisplayTime() {
        return isDisplayTime;
    }

    public void setDisplayTime(boolean displayTime) {
        isDisplayTime = displayTime;
    }

    /**
     * Returning IsSender ties the row layout to that value. For example, a message with IsSender 1
     * is drawn with the layout the adapter registered for item type 1.
     */
    @Override
    public int getItemType() {
        return IsSender;
    }

    /**
     * Prints the constructor-set fields only; isImage, imgPath, imgBase64 and iSLoading are left
     * out.
     */
    @Override
    public String toString() {
        return "ChatContentBean{" +
                "ID='" + ID + '\'' +
                ", Type=" + Type +
                ", IsSender=" + IsSender +
                ", Content='" + Content + '\'' +
                ", MineID='" + MineID + '\'' +
                ", Name='" + Name + '\'' +
                ", Sex=" + Sex +
                ", HeadImage='" + HeadImage + '\'' +
                ", RealName='" + RealName + '\'' +
                ", CreateTimeStr='" + CreateTimeStr + '\'' +
                ", DefCreateTimeStr='" + DefCreateTimeStr + '\'' +
                ", isDisplayTime=" + isDisplayTime +
                '}';
    }
}
