/*
 * A plain profile record for one user, read and written through getters and setters and shown in a
 * multi-item list adapter. Every instance reports the same item type, so all of them share one row
 * layout.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserMineBean implements MultiItemEntity {

    protected String HeadImage;
    protected String Name;
    protected String MineID;
    protected int Sex;
    protected String Autograph;
    protected String CellPhoneNumber;
    protected String RealName;
    protected boolean IsCanSeeAttention;
    protected boolean IsCanSeeFans;
    protected String ExtraData;
    /**
     * Selection flag. Its getter is isSelect() and its setter is setIsSelect, unlike the getIs-
     * and setIs- names of the other booleans.
     */
    protected boolean isSelect;
    /**
     * Kept as an int rather than a boolean. This class does not interpret its values.
     */
    protected int IsCanCall;

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String MineID) {
        this.MineID = MineID;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getAutograph() {
        return Autograph;
    }

    public void setAutograph(String Autograph) {
        this.Autograph = Autograph;
    }

    public String getCellPhoneNumber() {
        return CellPhoneNumber;
    }

    public void setCellPhoneNumber(String CellPhoneNumber) {
        this.CellPhoneNumber = CellPhoneNumber;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public boolean getIsCanSeeAttention() {
        return IsCanSeeAttention;
    }

    public void setIsCanSeeAttention(boolean IsCanSeeAttention) {
        this.IsCanSeeAttention = IsCanSeeAttention;
    }

    public boolean getIsCanSeeFans() {
        return IsCanSeeFans;
    }

    public void setIsCanSeeFans(boolean IsCanSeeFans) {
        this.IsCanSeeFans = IsCanSeeFans;
    }

    public String getExtraData() {
        return ExtraData;
    }

    public void setExtraData(String ExtraData) {
        this.ExtraData = ExtraData;
    }

    /**
     * Returns the constant 1 for every instance, so the multi-type adapter always gives these
     * items the same view type.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public int getIsCanCall() {
        return IsCanCall;
    }

    public void setIsCanCall(int isCanCall) {
        IsCanCall = isCanCall;
    }

    /**
     * Prints the profile fields from HeadImage through ExtraData. isSelect and IsCanCall are not
     * included, so log lines built from it do not show them.
     */
    @Override
    public String toString() {
        return "UserMineBean{" +
                "HeadImage='" + HeadImage + '\'' +
                ", Name='" + Name + '\'' +
                ", MineID='" + MineID + '\'' +
                ", Sex=" + Sex +
                ", Autograph='" + Autograph + '\'' +
                ", CellPhoneNumber='" + CellPhoneNumber + '\'' +
                ", RealName='" + RealName + '\'' +
                ", IsCanSeeAttention=" + IsCanSeeAttention +
                ", IsCanSeeFans=" + IsCanSeeFans +
                ", ExtraData='" + ExtraData + '\'' +
                '}';
    }
}
