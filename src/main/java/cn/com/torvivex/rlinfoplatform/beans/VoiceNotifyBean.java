/*
 * A notification record that carries sender, dynamic and content fields and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * twelve fields in the same order. IsAtAll, AtPerson, NotifyType and NotifyTypeID are set only
 * through setters and are not written to the parcel. A copy rebuilt from a Parcel therefore has
 * them at false, null, 0 and null.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VoiceNotifyBean implements Parcelable {

    /**
     * The Android framework needs this CREATOR to rebuild instances. createFromParcel delegates to
     * the protected Parcel constructor, and newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Parcelable.Creator<VoiceNotifyBean> CREATOR = new Parcelable.Creator<VoiceNotifyBean>() {
        @Override
        public VoiceNotifyBean createFromParcel(Parcel in) {
            return new VoiceNotifyBean(in);
        }

        @Override
        public VoiceNotifyBean[] newArray(int size) {
            return new VoiceNotifyBean[size];
        }
    };
    private String ID;
    private String MineName;
    private String RealName;
    private String MineID;
    private int MineSex;
    private String MineHeadImage;
    private String DefCreateTimeStr;
    private String DynamicInfoID;
    private int IsNewNotify;
    private String FirstImage;
    private String Content;
    private String DynamicInfoContent;

    /**
     * This field and AtPerson below are not parcelled. They are lost when the bean is passed
     * through an Intent or Bundle.
     */
    private boolean IsAtAll;
    //@list
    private List<AtPersonBean> AtPerson;

    /**
     * NotifyType and NotifyTypeID are also outside the parcel. Their values are not interpreted in
     * this class.
     */
    private int NotifyType;

    //通知类型ID
    private String NotifyTypeID;

    public VoiceNotifyBean() {
    }


    /**
     * Sets exactly the twelve parcelled fields. The @-mention and notify-type fields keep their
     * defaults until their setters are called.
     */
    public VoiceNotifyBean(String ID, String mineName, String realName, String mineID, int mineSex, String mineHeadImage,
                           String defCreateTimeStr, String dynamicInfoID, int isNewNotify, String firstImage, String content, String dynamicInfoContent) {
        this.ID = ID;
        this.MineName = mineName;
        this.RealName = realName;
        this.MineID = mineID;
        this.MineSex = mineSex;
        this.MineHeadImage = mineHeadImage;
        this.DefCreateTimeStr = defCreateTimeStr;
        this.DynamicInfoID = dynamicInfoID;
        this.IsNewNotify = isNewNotify;
        this.FirstImage = firstImage;
        this.Content = content;
        this.DynamicInfoContent = dynamicInfoContent;
    }


    /**
     * The read order must match writeToParcel value for value, with strings and ints interleaved.
     * For example, MineSex is the fifth value in both places. Adding a field to one side only
     * shifts every later value and can mismatch string and int reads.
     */
    protected VoiceNotifyBean(Parcel in) {
        ID = in.readString();
        MineName = in.readString();
        RealName = in.readString();
        MineID = in.readString();
        MineSex = in.readInt();
        MineHeadImage = in.readString();
        DefCreateTimeStr = in.readString();
        DynamicInfoID = in.readString();
        IsNewNotify = in.readInt();
        FirstImage = in.readString();
        Content = in.readString();
        DynamicInfoContent = in.readString();
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMineName() {
        return MineName;
    }

    public void setMineName(String mineName) {
        MineName = mineName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String mineID) {
        MineID = mineID;
    }

    public int getMineSex() {
        return MineSex;
    }

    public void setMineSex(int mineSex) {
        MineSex = mineSex;
    }

    public String getMineHeadImage() {
        return MineHeadImage;
    }

    public void setMineHeadImage(String mineHeadImage) {
        MineHeadImage = mineHeadImage;
    }

    public String getDefCreateTimeStr() {
        return DefCreateTimeStr;
    }

    public void setDefCreateTimeStr(String defCreateTimeStr) {
        DefCreateTimeStr = defCreateTimeStr;
    }

    public String getDynamicInfoID() {
        return DynamicInfoID;
    }

    public void setDynamicInfoID(String dynamicInfoID) {
        DynamicInfoID = dynamicInfoID;
    }

    public int getIsNewNotify() {
        return IsNewNotify;
    }

    public void setIsNewNotify(int isNewNotify) {
        IsNewNotify = isNewNotify;
    }

    public String getFirstImage() {
        return FirstImage;
    }

    public void setFirstImage(String firstImage) {
        FirstImage = firstImage;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDynamicInfoContent() {
        return DynamicInfoContent;
    }

    public void setDynamicInfoContent(String dynamicInfoContent) {
        DynamicInfoContent = dynamicInfoContent;
    }

    public boolean isAtAll() {
        return IsAtAll;
    }

    public void setAtAll(boolean atAll) {
        IsAtAll = atAll;
    }

    public List<AtPersonBean> getAtPerson() {
        return AtPerson;
    }

    public void setAtPerson(List<AtPersonBean> atPerson) {
        AtPerson = atPerson;
    }

    public int getNotifyType() {
        return NotifyType;
    }

    public void setNotifyType(int notifyType) {
        NotifyType = notifyType;
    }

    public String getNotifyTypeID() {
        return NotifyTypeID;
    }

    public void setNotifyTypeID(String notifyTypeID) {
        NotifyTypeID = notifyTypeID;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in the order the Parcel constructor reads them. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(ID);
        dest.writeString(MineName);
        dest.writeString(RealName);
        dest.writeString(MineID);
        dest.writeInt(MineSex);
        dest.writeString(MineHeadImage);
        dest.writeString(DefCreateTimeStr);
        dest.writeString(DynamicInfoID);
        dest.writeInt(IsNewNotify);
        dest.writeString(FirstImage);
        dest.writeString(Content);
        dest.writeString(DynamicInfoContent);

    }
}
