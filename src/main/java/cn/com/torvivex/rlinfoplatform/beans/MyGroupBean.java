/*
 * Holds one group's identity, role flags, display data and nested child groups, and implements
 * Parcelable so it can be put into an Intent or Bundle. Parceling carries ten fields, in a fixed
 * order that writeToParcel and the Parcel constructor share. Child groups are written and read
 * recursively through the same CREATOR, so a whole tree travels as one value.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyGroupBean implements Parcelable {

    /**
     * GroupRelationID : 00e56281-d15d-11e7-b1a9-309c23482ce1
     * GroupID : a338a3fb-e580-11e7-be89-37bceb992ef6
     * IsAdministrator : 1
     * IsGroupHolder : 1
     * MemberCount : 4
     * ChildGroup : []
     */

    private String GroupRelationID;
    private String GroupID;
    private String GroupName;
    private int IsAdministrator;
    private int IsGroupHolder;
    /**
     * MemberCount is a string although the sample shows a number, so numeric use needs parsing by
     * the caller.
     */
    private String MemberCount;
    private String GroupImage;
    private String GroupType;
    /**
     * Child groups of the same type, forming a tree; may be null, or empty as in the sample's [].
     */
    private List<MyGroupBean> ChildGroup;
    /**
     * Selection flag not present in the sample data; it is parceled as one byte.
     */
    private boolean isSelect;
    /**
     * Two accessor pairs, getIsPushMessage/setIsPushMessage and isPushMessage/setPushMessage, read
     * and write this same field.
     */
    private boolean IsPushMessage;

    /**
     * OfflineMessageCount, the Newest* fields and Status are set only through their setters; none
     * of the three constructors fills them.
     */
    private int OfflineMessageCount;

    private String NewestTimeStr;
    private String NewestName;
    private String NewestContent;
    private int Status;

    public MyGroupBean() {

    }

    /**
     * Sets the eleven listed fields and keeps the given childGroup list itself, so later edits to
     * that list show through getChildGroup.
     */
    public MyGroupBean(String groupRelationID, String groupID, String groupName, int isAdministrator, int isGroupHolder, String memberCount, String groupImage, String groupType, List<MyGroupBean> childGroup, boolean isSelect, boolean isPushMessage) {
        GroupRelationID = groupRelationID;
        GroupID = groupID;
        GroupName = groupName;
        IsAdministrator = isAdministrator;
        IsGroupHolder = isGroupHolder;
        MemberCount = memberCount;
        GroupImage = groupImage;
        GroupType = groupType;
        ChildGroup = childGroup;
        this.isSelect = isSelect;
        IsPushMessage = isPushMessage;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side makes
     * every later read return the wrong value.
     */
    protected MyGroupBean(Parcel in) {
        GroupRelationID = in.readString();
        GroupID = in.readString();
        GroupName = in.readString();
        IsAdministrator = in.readInt();
        IsGroupHolder = in.readInt();
        MemberCount = in.readString();
        GroupImage = in.readString();
        GroupType = in.readString();
        // Rebuilds nested groups by calling CREATOR for each element, so a tree of any depth comes
        // back; a null list, written as -1, comes back as null.
        ChildGroup = in.createTypedArrayList(MyGroupBean.CREATOR);
        // Any nonzero byte reads as true and 0 as false, mirroring the 1 or 0 written by
        // writeToParcel.
        isSelect = in.readByte() != 0;
    }

    public String getGroupRelationID() {
        return GroupRelationID;
    }

    public void setGroupRelationID(String groupRelationID) {
        GroupRelationID = groupRelationID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getIsAdministrator() {
        return IsAdministrator;
    }

    public void setIsAdministrator(int isAdministrator) {
        IsAdministrator = isAdministrator;
    }

    public int getIsGroupHolder() {
        return IsGroupHolder;
    }

    public void setIsGroupHolder(int isGroupHolder) {
        IsGroupHolder = isGroupHolder;
    }

    public String getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(String memberCount) {
        MemberCount = memberCount;
    }

    public String getGroupImage() {
        return GroupImage;
    }

    public void setGroupImage(String groupImage) {
        GroupImage = groupImage;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public List<MyGroupBean> getChildGroup() {
        return ChildGroup;
    }

    public void setChildGroup(List<MyGroupBean> childGroup) {
        ChildGroup = childGroup;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public boolean getIsPushMessage() {
        return IsPushMessage;
    }

    public void setIsPushMessage(boolean pushMessage) {
        IsPushMessage = pushMessage;
    }


    public int getOfflineMessageCount() {
        return OfflineMessageCount;
    }

    public void setOfflineMessageCount(int offlineMessageCount) {
        OfflineMessageCount = offlineMessageCount;
    }
    public boolean isPushMessage() {
        return IsPushMessage;
    }

    public void setPushMessage(boolean pushMessage) {
        IsPushMessage = pushMessage;
    }

    public String getNewestTimeStr() {
        return NewestTimeStr;
    }

    public void setNewestTimeStr(String newestTimeStr) {
        NewestTimeStr = newestTimeStr;
    }

    public String getNewestName() {
        return NewestName;
    }

    public void setNewestName(String newestName) {
        NewestName = newestName;
    }

    public String getNewestContent() {
        return NewestContent;
    }

    public void setNewestContent(String newestContent) {
        NewestContent = newestContent;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Includes ChildGroup, whose elements' toString runs for every nested group, so the output
        // grows with the tree; the Newest* fields and Status are left out.
        return "MyGroupBean{" +
                "GroupRelationID='" + GroupRelationID + '\'' +
                ", GroupID='" + GroupID + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", IsAdministrator=" + IsAdministrator +
                ", IsGroupHolder=" + IsGroupHolder +
                ", MemberCount='" + MemberCount + '\'' +
                ", GroupImage='" + GroupImage + '\'' +
                ", GroupType='" + GroupType + '\'' +
                ", ChildGroup=" + ChildGroup +
                ", isSelect=" + isSelect +
                ", IsPushMessage=" + IsPushMessage +
                ", OfflineMessageCount=" + OfflineMessageCount +
                '}';
    }

    /**
     * Parcelable factory used by the system and by createTypedArrayList above to rebuild
     * instances; newArray only allocates an empty array of the given size.
     */
    public static final Creator<MyGroupBean> CREATOR = new Creator<MyGroupBean>() {
        @Override
        public MyGroupBean createFromParcel(Parcel in) {
            return new MyGroupBean(in);
        }

        @Override
        public MyGroupBean[] newArray(int size) {
            return new MyGroupBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes ten fields in the order the Parcel constructor reads them: six strings and two ints
     * interleaved, then the child list, then isSelect as a byte; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GroupRelationID);
        dest.writeString(GroupID);
        dest.writeString(GroupName);
        dest.writeInt(IsAdministrator);
        dest.writeInt(IsGroupHolder);
        dest.writeString(MemberCount);
        dest.writeString(GroupImage);
        dest.writeString(GroupType);
        // Each child is written through its own writeToParcel, recursing down the tree.
        dest.writeTypedList(ChildGroup);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
