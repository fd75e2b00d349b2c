/*
 * Carries the data returned for a logged-in user: identity, department and community, profile
 * counters, group membership, a list of tabs and the login result fields IsSuccess, Message and
 * ReturnData. It is Parcelable, so the whole session object can be handed between Android
 * components. writeToParcel and the Parcel constructor must process the fields in exactly the same
 * sequence, because a Parcel is read by position. That sequence is not declaration order:
 * GroupName and ProjectID come after ReturnData. Tab has no Parcelable type of its own and is
 * flattened into a length prefix followed by string pairs.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录返回的参数
 */

public class UserLoginBean implements Parcelable {

    /**
     * Several String fields start as "" rather than null, so a bean made with the no-argument
     * constructor gives empty strings for these. Code that parses them must still handle null,
     * because the other two constructors can assign null.
     */
    public String ID ="";
    public String WorkID="";
    public int Enabled;
    public int Status;
    public String Name;
    public String AppLoginID="";
    public String IDNum;
    public String DeptID;
    public String DeptName;
    public int DeptType;
    public String CommunityID;
    public String CommunityName;
    public int Sex;
    public String Age;
    public String Telphone;
    public String Address;
    public String Nation;
    public String Hometown;
    public int Political;
    public String ApprovalOpinion;
    public boolean IsMember;
    public int IsVerifyed;
    public boolean IsFirstTimeLogin;
    public String GroupID="";
    public String GroupName="";
    public String MineID="";
    public String MineName="";
    public String MineAutograph="";
    public String HeadImage="";
    public String FansCount="";
    public String AttentionCount="";
    public String DynamicInfoCount="";
    public String GroupRelationID;

    /**
     * This field and the ones after it are not set by the long constructor, so they keep their
     * defaults there: null for ProjectID and Tab, false for the booleans and 0 for RoleType.
     */
    public String ProjectID;
    public List<TabBean> Tab;
    public boolean IsCanSeeAttention;
    public boolean IsCanSeeFans;
    public boolean IsSuccess;
    public String Message;
    public String ReturnData;

    public int RoleType;

    public boolean HasSettedPassword;

    public boolean IsVerifyDevice;

    public UserLoginBean() {
    }

    /**
     * This constructor sets thirty-six fields but not GroupName, which stays "". It also leaves
     * ProjectID, IsCanSeeAttention, IsCanSeeFans, RoleType, HasSettedPassword and IsVerifyDevice
     * at their defaults.
     */
    public UserLoginBean(String ID, String workID, int enabled, int status, String name, String appLoginID, String IDNum, String deptID, String deptName, int deptType, String communityID, String communityName, int sex, String age, String telphone, String address, String nation, String hometown, int political, String approvalOpinion, boolean isMember, int isVerifyed, boolean isFirstTimeLogin, String groupID, String mineID, String mineName, String mineAutograph, String headImage, String fansCount, String attentionCount, String dynamicInfoCount, String groupRelationID, List<TabBean> tab, boolean isSuccess, String message, String returnData) {
        this.ID = ID;
        WorkID = workID;
        Enabled = enabled;
        Status = status;
        Name = name;
        AppLoginID = appLoginID;
        this.IDNum = IDNum;
        DeptID = deptID;
        DeptName = deptName;
        DeptType = deptType;
        CommunityID = communityID;
        CommunityName = communityName;
        Sex = sex;
        Age = age;
        Telphone = telphone;
        Address = address;
        Nation = nation;
        Hometown = hometown;
        Political = political;
        ApprovalOpinion = approvalOpinion;
        IsMember = isMember;
        IsVerifyed = isVerifyed;
        IsFirstTimeLogin = isFirstTimeLogin;
        GroupID = groupID;
        MineID = mineID;
        MineName = mineName;
        MineAutograph = mineAutograph;
        HeadImage = headImage;
        FansCount = fansCount;
        AttentionCount = attentionCount;
        DynamicInfoCount = dynamicInfoCount;
        GroupRelationID = groupRelationID;
        Tab = tab;
        IsSuccess = isSuccess;
        Message = message;
        ReturnData = returnData;
    }

    /**
     * Each read here mirrors a write in writeToParcel, and the values read replace the field
     * initialisers, including any "" defaults.
     */
    protected UserLoginBean(Parcel in) {
        ID = in.readString();
        WorkID = in.readString();
        Enabled = in.readInt();
        Status = in.readInt();
        Name = in.readString();
        AppLoginID = in.readString();
        IDNum = in.readString();
        DeptID = in.readString();
        DeptName = in.readString();
        DeptType = in.readInt();
        CommunityID = in.readString();
        CommunityName = in.readString();
        Sex = in.readInt();
        Age = in.readString();
        Telphone = in.readString();
        Address = in.readString();
        Nation = in.readString();
        Hometown = in.readString();
        Political = in.readInt();
        ApprovalOpinion = in.readString();
        // Booleans are read back from single bytes, and any nonzero byte means true.
        IsMember = in.readByte() != 0;
        IsVerifyed = in.readInt();
        IsFirstTimeLogin = in.readByte() != 0;
        GroupID = in.readString();
        MineID = in.readString();
        MineName = in.readString();
        MineAutograph = in.readString();
        HeadImage = in.readString();
        FansCount = in.readString();
        AttentionCount = in.readString();
        DynamicInfoCount = in.readString();
        GroupRelationID = in.readString();
        IsSuccess = in.readByte() != 0;
        Message = in.readString();
        ReturnData = in.readString();
        // GroupName and ProjectID are read at this point, after ReturnData, because writeToParcel
        // writes them here and not next to GroupID.
        GroupName = in.readString();
        ProjectID = in.readString();
        // A count of -1 means Tab was null when written. The check skips the loop and leaves Tab
        // null, so null and an empty list stay distinct: a count of 0 gives an empty ArrayList.
        int tabSize = in.readInt();
        if (tabSize >= 0) {
            Tab = new ArrayList<>(tabSize);
            for (int i = 0; i < tabSize; i++) {
                // Java evaluates arguments from left to right, so the first readString becomes
                // Name and the second becomes SearchType. This matches the write order. For two
                // tabs, the Parcel holds 2 followed by four Strings.
                Tab.add(new TabBean(in.readString(), in.readString()));
            }
        }
        // These five values follow the tab block, so a wrong tab count would misalign every one of
        // them.
        IsCanSeeAttention = in.readByte() != 0;
        IsCanSeeFans = in.readByte() != 0;
        RoleType = in.readInt();
        HasSettedPassword = in.readByte() != 0;
        IsVerifyDevice = in.readByte() != 0;
    }

    /**
     * Android rebuilds a UserLoginBean from a Parcel through this public static CREATOR field.
     */
    public static final Creator<UserLoginBean> CREATOR = new Creator<UserLoginBean>() {
        @Override
        public UserLoginBean createFromParcel(Parcel in) {
            return new UserLoginBean(in);
        }

        @Override
        public UserLoginBean[] newArray(int size) {
            return new UserLoginBean[size];
        }
    };

    /**
     * This class is static and is not Parcelable. Its two Strings are written and read directly by
     * the outer class's parcel methods, so any field added here must also be added to both of
     * them.
     */
    public static class TabBean {

        public String Name;
        public String SearchType;

        public TabBean() {
        }

        public TabBean(String name, String searchType) {
            Name = name;
            SearchType = searchType;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same fields that the Parcel constructor reads, in the same positions. When adding
     * a field, append it on both sides at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(WorkID);
        dest.writeInt(Enabled);
        dest.writeInt(Status);
        dest.writeString(Name);
        dest.writeString(AppLoginID);
        dest.writeString(IDNum);
        dest.writeString(DeptID);
        dest.writeString(DeptName);
        dest.writeInt(DeptType);
        dest.writeString(CommunityID);
        dest.writeString(CommunityName);
        dest.writeInt(Sex);
        dest.writeString(Age);
        dest.writeString(Telphone);
        dest.writeString(Address);
        dest.writeString(Nation);
        dest.writeString(Hometown);
        dest.writeInt(Political);
        dest.writeString(ApprovalOpinion);
        // Booleans are encoded as 1 or 0 bytes, since the reader tests only for "!= 0".
        dest.writeByte((byte) (IsMember ? 1 : 0));
        dest.writeInt(IsVerifyed);
        dest.writeByte((byte) (IsFirstTimeLogin ? 1 : 0));
        dest.writeString(GroupID);
        dest.writeString(MineID);
        dest.writeString(MineName);
        dest.writeString(MineAutograph);
        dest.writeString(HeadImage);
        dest.writeString(FansCount);
        dest.writeString(AttentionCount);
        dest.writeString(DynamicInfoCount);
        dest.writeString(GroupRelationID);
        dest.writeByte((byte) (IsSuccess ? 1 : 0));
        dest.writeString(Message);
        dest.writeString(ReturnData);
        dest.writeString(GroupName);
        dest.writeString(ProjectID);
        // A null list is written as the count -1 with no entries, so the reader can bring back
        // null instead of an empty list.
        if (Tab == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(Tab.size());
            // Each tab adds exactly two Strings, Name then SearchType. A list of three tabs
            // therefore writes 3 followed by six Strings.
            for (TabBean tab : Tab) {
                dest.writeString(tab.Name);
                dest.writeString(tab.SearchType);
            }
        }
        dest.writeByte((byte) (IsCanSeeAttention ? 1 : 0));
        dest.writeByte((byte) (IsCanSeeFans ? 1 : 0));
        dest.writeInt(RoleType);
        dest.writeByte((byte) (HasSettedPassword ? 1 : 0));
        dest.writeByte((byte) (IsVerifyDevice ? 1 : 0));
    }

    @Override
    public String toString() {
        return "UserLoginBean{" +
                "ID='" + ID + '\'' +
                ", WorkID='" + WorkID + '\'' +
                ", Enabled=" + Enabled +
                ", Status=" + Status +
                ", Name='" + Name + '\'' +
                ", AppLoginID='" + AppLoginID + '\'' +
                ", IDNum='" + IDNum + '\'' +
                ", DeptID='" + DeptID + '\'' +
                ", DeptName='" + DeptName + '\'' +
                ", DeptType=" + DeptType +
                ", CommunityID='" + CommunityID + '\'' +
                ", CommunityName='" + CommunityName + '\'' +
                ", Sex=" + Sex +
                ", Age='" + Age + '\'' +
                ", Telphone='" + Telphone + '\'' +
                ", Address='" + Address + '\'' +
                ", Nation='" + Nation + '\'' +
                ", Hometown='" + Hometown + '\'' +
                ", Political=" + Political +
                ", ApprovalOpinion='" + ApprovalOpinion + '\'' +
                ", IsMember=" + IsMember +
                ", IsVerifyed=" + IsVerifyed +
                ", IsFirstTimeLogin=" + IsFirstTimeLogin +
                ", GroupID='" + GroupID + '\'' +
                ", GroupName='" + GroupName + '\'' +
                ", MineID='" + MineID + '\'' +
                ", MineName='" + MineName + '\'' +
                ", MineAutograph='" + MineAutograph + '\'' +
                ", HeadImage='" + HeadImage + '\'' +
                ", FansCount='" + FansCount + '\'' +
                ", AttentionCount='" + AttentionCount + '\'' +
                ", DynamicInfoCount='" + DynamicInfoCount + '\'' +
                ", GroupRelationID='" + GroupRelationID + '\'' +
                ", ProjectID='" + ProjectID + '\'' +
                ", Tab=" + Tab +
                ", IsCanSeeAttention=" + IsCanSeeAttention +
                ", IsCanSeeFans=" + IsCanSeeFans +
                ", IsSuccess=" + IsSuccess +
                ", Message='" + Message + '\'' +
                ", ReturnData='" + ReturnData + '\'' +
                '}';
    }
}
