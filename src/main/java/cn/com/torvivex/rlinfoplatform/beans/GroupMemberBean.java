/*
 * Plain holder for one group member: identity and display fields, the role and permission flags
 * stored as ints, IsAttention, the IsDefriend and IsBeDefriend flags, a selection flag, and a
 * separate Type and Message pair. It has no behaviour beyond field access. The full constructor
 * and the setters are the only ways to fill it, and the no-argument constructor leaves every
 * reference null, every int zero and every boolean false.
 */
package cn.com.torvivex.rlinfoplatform.beans;

public class GroupMemberBean{

    private String GroupRelationID;
    private String MineID;
    private String Name;
    private String RealName;
    private String HeadImage;
    /**
     * Kept as a String rather than a number, so it is stored and printed exactly as given, and any
     * arithmetic on it needs parsing first.
     */
    private String FansCount;
    private int Sex;
    private int IsCanSendMsg;
    private int IsAdministrator;
    private int IsGroupHolder;
    private String DeptName;
    private int IsAttention;
    /**
     * Lower-case, unlike the other fields. It is read through getIsSelect and written through
     * setIsSelect; no accessor named isSelect exists.
     */
    private boolean isSelect;
    private String CellPhoneNumber;

    /**
     * Set only by the full constructor or their setters, and left out of toString.
     */
    private int Type;
    private String Message;

    /**
     * The getters are isDefriend and isBeDefriend, while the setters keep the Is prefix as
     * setIsDefriend and setIsBeDefriend.
     */
    private boolean IsDefriend;
    private boolean IsBeDefriend;

    public GroupMemberBean() {

    }

    /**
     * Takes all eighteen fields in declaration order, with the IsSelect argument stored in
     * isSelect. Callers must keep that order exactly: sex, isCanSendMsg, isAdministrator,
     * isGroupHolder, isAttention and type are all ints, and several neighbouring arguments are
     * Strings, so a swapped pair still compiles.
     */
    public GroupMemberBean(String groupRelationID, String mineID, String name, String realName, String headImage, String fansCount, int sex, int isCanSendMsg, int isAdministrator, int isGroupHolder, String deptName, int isAttention, boolean IsSelect, String cellPhoneNumber, int type, String message, boolean isDefriend, boolean isBeDefriend) {
        GroupRelationID = groupRelationID;
        MineID = mineID;
        Name = name;
        RealName = realName;
        HeadImage = headImage;
        FansCount = fansCount;
        Sex = sex;
        IsCanSendMsg = isCanSendMsg;
        IsAdministrator = isAdministrator;
        IsGroupHolder = isGroupHolder;
        DeptName = deptName;
        IsAttention = isAttention;
        isSelect = IsSelect;
        CellPhoneNumber = cellPhoneNumber;
        Type = type;
        Message = message;
        IsDefriend = isDefriend;
        IsBeDefriend = isBeDefriend;
    }

    public String getGroupRelationID() {
        return GroupRelationID;
    }

    public void setGroupRelationID(String GroupRelationID) {
        this.GroupRelationID = GroupRelationID;
    }

    public String getMineID() {
        return MineID;
    }

    public void setMineID(String MineID) {
        this.MineID = MineID;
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

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getFansCount() {
        return FansCount;
    }

    public void setFansCount(String FansCount) {
        this.FansCount = FansCount;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public int getIsCanSendMsg() {
        return IsCanSendMsg;
    }

    public void setIsCanSendMsg(int IsCanSendMsg) {
        this.IsCanSendMsg = IsCanSendMsg;
    }

    public int getIsAdministrator() {
        return IsAdministrator;
    }

    public void setIsAdministrator(int IsAdministrator) {
        this.IsAdministrator = IsAdministrator;
    }

    public int getIsGroupHolder() {
        return IsGroupHolder;
    }

    public void setIsGroupHolder(int IsGroupHolder) {
        this.IsGroupHolder = IsGroupHolder;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public String getCellPhoneNumber() {
        return CellPhoneNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        CellPhoneNumber = cellPhoneNumber;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isDefriend() {
        return IsDefriend;
    }

    public void setIsDefriend(boolean defriend) {
        IsDefriend = defriend;
    }

    public boolean isBeDefriend() {
        return IsBeDefriend;
    }

    public void setIsBeDefriend(boolean beDefriend) {
        IsBeDefriend = beDefriend;
    }

    @Override
    public String toString() {
        // Omits RealName, Type, Message, IsDefriend and IsBeDefriend, so log output cannot tell
        // apart members that differ only in those fields.
        return "GroupMemberBean{" +
                "GroupRelationID='" + GroupRelationID + '\'' +
                ", MineID='" + MineID + '\'' +
                ", Name='" + Name + '\'' +
                ", HeadImage='" + HeadImage + '\'' +
                ", FansCount='" + FansCount + '\'' +
                ", Sex=" + Sex +
                ", IsCanSendMsg=" + IsCanSendMsg +
                ", IsAdministrator=" + IsAdministrator +
                ", IsGroupHolder=" + IsGroupHolder +
                ", DeptName='" + DeptName + '\'' +
                ", IsAttention=" + IsAttention +
                ", isSelect=" + isSelect +
                ", CellPhoneNumber='" + CellPhoneNumber + '\'' +
                '}';
    }
}
