/*
 * Holds one entry of a dynamic list: who posted it, the group it came from, its text, images, time
 * strings and counters, plus flags that affect how it is shown. The adapter library reads
 * getItemType to pick a layout, and that method adds 10 to Type when the poster's MineID matches
 * the logged-in user held in MyConfig. Instances move between Android components through the
 * Parcelable methods, where writeToParcel and the Parcel constructor must keep the same field
 * order. copyDynamicListBean overwrites an existing instance in place from another one.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DynamicListBean implements MultiItemEntity, Parcelable {

    // 显示条件
    private int IsAdministrator;// 是否为管理员
    private int IsGroupHolder;
    private int IsAttention;

    // 动态来自的分组群
    private List<GroupListTabBean> ReceiveGroup;
    private String ExtraData;// 扩展字段

    // 分组群身份
    private int IsPartyMember;// 是否为党员
    private String DeptName;// 部门名称

    // 事项相关
    private String MatterID;// 事项id
    private String MatterName;// 事项名称

    // 头像
    private String MineHeadImage;

    // 分组群
    private String GroupID;
    private String GroupName;

    // 动态图片
    private List<String> Images;
    /**
     * Public, and set by no method shown here; it is neither copied by copyDynamicListBean nor
     * written to a parcel.
     */
    public String ImgPath;

    // 创建时间
    private String DefCreateTimeStr;
    private String CreateTimeStr;

    // 动态相关
    private String ID;
    private String Content;
    private String MineID;
    /**
     * Used directly as the view type for other users' entries and shifted by 10 for the user's
     * own, so Type 3 gives 3 or 13 depending on who posted.
     */
    private int Type;// 动态类型
    private String MineName;
    private int MineSex;
    private int LikeCount;
    private int CommentCount;
    private int IsLike;

    // 姓名
    private String RealName;

    // 是否显示时间块
    private boolean isDisplayTime;
    /**
     * Public. It is not filled by either constructor, copied by copyDynamicListBean or carried
     * through the parcel, so it starts at zero.
     */
    public int iSLoading;

    /**
     * Leaves every field at its default: null references, zero ints and false booleans.
     */
    public DynamicListBean() {

    }

    /**
     * Assigns each argument to the field of the same name, except that the AtPersonBean list is
     * stored as AtPerson. Lists are kept by reference, not copied. IsAtAll, isDisplayTime, ImgPath
     * and iSLoading are not parameters and keep their defaults.
     */
    public DynamicListBean(List<GroupListTabBean> ReceiveGroup, int IsAdministrator, int IsGroupHolder,
                           int IsAttention, String ExtraData, int IsPartyMember, String DeptName,
                           String MatterID, String MatterName, String MineHeadImage,
                           String GroupID, String GroupName,
                           List<String> Images, String DefCreateTimeStr, String CreateTimeStr,
                           String ID, String Content, String MineID, int Type, String MineName, int MineSex,
                           int LikeCount, int CommentCount, int IsLike, String RealName, List<AtPersonBean> AtPersonBean) {
        this.ReceiveGroup = ReceiveGroup;
        this.IsAdministrator = IsAdministrator;
        this.IsGroupHolder = IsGroupHolder;
        this.IsAttention = IsAttention;
        this.ExtraData = ExtraData;
        this.IsPartyMember = IsPartyMember;
        this.DeptName = DeptName;
        this.MatterID = MatterID;
        this.MatterName = MatterName;
        this.MineHeadImage = MineHeadImage;
        this.GroupID = GroupID;
        this.GroupName = GroupName;
        this.Images = Images;
        this.DefCreateTimeStr = DefCreateTimeStr;
        this.CreateTimeStr = CreateTimeStr;
        this.ID = ID;
        this.Content = Content;
        this.MineID = MineID;
        this.Type = Type;
        this.MineName = MineName;
        this.MineSex = MineSex;
        this.LikeCount = LikeCount;
        this.CommentCount = CommentCount;
        this.IsLike = IsLike;
        this.RealName = RealName;
        this.AtPerson = AtPersonBean;
    }

    /**
     * Overwrites this bean's fields in place with another bean's values. Lists such as Images and
     * ReceiveGroup are shared by reference, so adding to one afterwards shows in both beans.
     * IsAtAll, isDisplayTime, ImgPath and iSLoading are not copied and keep this bean's values. A
     * null argument throws NullPointerException at the first getter call.
     */
    public void copyDynamicListBean(DynamicListBean dynamicList) {
        this.ReceiveGroup = dynamicList.getReceiveGroup();
        this.IsAdministrator = dynamicList.getIsAdministrator();
        this.IsGroupHolder = dynamicList.getIsGroupHolder();
        this.IsAttention = dynamicList.getIsAttention();
        this.ExtraData = dynamicList.getExtraData();
        this.IsPartyMember = dynamicList.IsPartyMember;
        this.DeptName = dynamicList.getDeptName();
        this.MatterID = dynamicList.getMatterID();
        this.MatterName = dynamicList.getMatterName();
        this.MineHeadImage = dynamicList.getMineHeadImage();
        this.GroupID = dynamicList.getGroupID();
        this.GroupName = dynamicList.getGroupName();
        this.Images = dynamicList.getImages();
        this.DefCreateTimeStr = dynamicList.getDefCreateTimeStr();
        this.CreateTimeStr = dynamicList.getCreateTimeStr();
        this.ID = dynamicList.getID();
        this.Content = dynamicList.getContent();
        this.MineID = dynamicList.getMineID();
        this.Type = dynamicList.getType();
        this.MineName = dynamicList.getMineName();
        this.MineSex = dynamicList.getMineSex();
        this.LikeCount = dynamicList.getLikeCount();
        this.CommentCount = dynamicList.getCommentCount();
        this.IsLike = dynamicList.getIsLike();
        this.RealName = dynamicList.getRealName();
        this.AtPerson = dynamicList.getAtPerson();
    }

    public List<GroupListTabBean> getReceiveGroup() {
        return ReceiveGroup;
    }

    public void setReceiveGroup(List<GroupListTabBean> ReceiveGroup) {
        this.ReceiveGroup = ReceiveGroup;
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

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public int getIsPartyMember() {
        return IsPartyMember;
    }

    public void setIsPartyMember(int isPartyMember) {
        IsPartyMember = isPartyMember;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public String getMineHeadImage() {
        return MineHeadImage;
    }

    public void setMineHeadImage(String mineHeadImage) {
        MineHeadImage = mineHeadImage;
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

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        CreateTimeStr = createTimeStr;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getMineName() {
        return MineName;
    }

    public void setMineName(String mineName) {
        MineName = mineName;
    }

    public int getMineSex() {
        return MineSex;
    }

    public void setMineSex(int mineSex) {
        MineSex = mineSex;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int isLike) {
        IsLike = isLike;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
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

    // 是否@全部人员
    private boolean IsAtAll;

    public boolean isAtAll() {
        return IsAtAll;
    }

    public void setAtAll(boolean atAll) {
        IsAtAll = atAll;
    }

    /**
     * Declared after its accessors, but it is filled by both the full constructor and
     * copyDynamicListBean. It is not written to the parcel.
     */
    private List<AtPersonBean> AtPerson;

    public List<AtPersonBean> getAtPerson() {
        return AtPerson;
    }

    public void setAtPerson(List<AtPersonBean> atPerson) {
        AtPerson = atPerson;
    }

    public String getMatterID() {
        return MatterID;
    }

    public void setMatterID(String matterID) {
        MatterID = matterID;
    }

    public String getMatterName() {
        return MatterName;
    }

    public void setMatterName(String matterName) {
        MatterName = matterName;
    }

    public String getExtraData() {
        return ExtraData;
    }

    public void setExtraData(String extraData) {
        ExtraData = extraData;
    }

    @Override
    public String toString() {
        // Prints only ID and Content, so two beans that share an ID and text look the same in logs
        // even if their other fields differ.
        return "DynamicListBean{" +
                "ID='" + ID + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }

    // 本人发布的动态，类型值加10
    @Override
    public int getItemType() {
        // Calls equals on the logged-in user's MineID, so this bean's MineID may be null (the
        // plain Type is then returned), but MyConfig.userLogin and its MineID must not be null.
        // For example, Type 2 posted by the current user yields 12, and Type 2 posted by anyone
        // else yields 2.
        return MyConfig.userLogin.MineID.equals(MineID) ? Type + 10 : Type;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, and inserting,
        // removing or reordering a field on one side only shifts every later read. Only these
        // fields cross the parcel. ReceiveGroup, MatterID, MatterName, AtPerson, IsAtAll, ImgPath
        // and iSLoading are not written, so a restored bean has them null, false or zero.
        dest.writeInt(this.IsAdministrator);
        dest.writeInt(this.IsGroupHolder);
        dest.writeInt(this.IsAttention);
        dest.writeString(this.ExtraData);
        dest.writeInt(this.IsPartyMember);
        dest.writeString(this.DeptName);
        dest.writeString(this.MineHeadImage);
        dest.writeString(this.GroupID);
        dest.writeString(this.GroupName);
        // writeStringList records a null list as length -1, and createStringArrayList turns that
        // back into null rather than an empty list.
        dest.writeStringList(this.Images);
        dest.writeString(this.DefCreateTimeStr);
        dest.writeString(this.CreateTimeStr);
        dest.writeString(this.ID);
        dest.writeString(this.Content);
        dest.writeString(this.MineID);
        dest.writeInt(this.Type);
        dest.writeString(this.MineName);
        dest.writeInt(this.MineSex);
        dest.writeInt(this.LikeCount);
        dest.writeInt(this.CommentCount);
        dest.writeInt(this.IsLike);
        dest.writeString(this.RealName);
        // Parcel has no plain boolean write here, so the flag is packed into one byte.
        dest.writeByte(this.isDisplayTime ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached only through CREATOR. Each read must match the type and position of the matching
     * write in writeToParcel.
     */
    protected DynamicListBean(Parcel in) {
        this.IsAdministrator = in.readInt();
        this.IsGroupHolder = in.readInt();
        this.IsAttention = in.readInt();
        this.ExtraData = in.readString();
        this.IsPartyMember = in.readInt();
        this.DeptName = in.readString();
        this.MineHeadImage = in.readString();
        this.GroupID = in.readString();
        this.GroupName = in.readString();
        this.Images = in.createStringArrayList();
        this.DefCreateTimeStr = in.readString();
        this.CreateTimeStr = in.readString();
        this.ID = in.readString();
        this.Content = in.readString();
        this.MineID = in.readString();
        this.Type = in.readInt();
        this.MineName = in.readString();
        this.MineSex = in.readInt();
        this.LikeCount = in.readInt();
        this.CommentCount = in.readInt();
        this.IsLike = in.readInt();
        this.RealName = in.readString();
        // Any nonzero byte counts as true.
        this.isDisplayTime = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<DynamicListBean> CREATOR = new Creator<DynamicListBean>() {
        @Override
        public DynamicListBean createFromParcel(Parcel source) {
            return new DynamicListBean(source);
        }

        @Override
        public DynamicListBean[] newArray(int size) {
            return new DynamicListBean[size];
        }
    };
}
