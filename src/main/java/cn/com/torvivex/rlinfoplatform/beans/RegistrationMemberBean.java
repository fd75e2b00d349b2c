/*
 * Holds one member's sign-up record for a reservation and carries it between Android components as
 * a Parcelable. The fields are filled either through the all-fields constructor or through the
 * setters, and the Parcel constructor rebuilds them from a Parcel. writeToParcel and the Parcel
 * constructor must handle the same thirteen fields in the same order, because a Parcel stores
 * values by position and not by name. Sex and Dignity start at -1, so a freshly built bean can be
 * told apart from one whose value was set to 0.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationMemberBean implements Parcelable {
    //预约报名的成员id
    private String RegistrationID;
    //预约报名的成员名字
    private String Name;
    //预约报名的成员头像
    private String HeadImage;
    //预约报名的成员审核状态
    private String Status;
    //预约报名的成员电话号码
    private String TelePhone;
    //预约报名的成员的紧急联系人
    private String Contact;
    //紧急联系人电话
    private String ContactTel;
    //预约报名人身份证号码
    private String IdentityID;
    // 预约报名成员性别
    private int Sex=-1;
    //预约报名报名成员的年龄
    private String Age;
    //荣誉
    private int Dignity=-1;

    /**
     * This is a selection flag, unlike the other fields, which are record data; it starts false
     * and is carried through the Parcel as well.
     */
    private boolean isSelect = false;
    private String Remarks;

    public RegistrationMemberBean() {
    }


    /**
     * The reads follow writeToParcel one for one. Adding, removing or reordering a field on only
     * one side shifts every later value. For example, a String would then be read where Sex's int
     * was written.
     */
    protected RegistrationMemberBean(Parcel in) {
        RegistrationID = in.readString();
        Name = in.readString();
        HeadImage = in.readString();
        Status = in.readString();
        TelePhone = in.readString();
        Contact = in.readString();
        ContactTel = in.readString();
        IdentityID = in.readString();
        Sex = in.readInt();
        Age = in.readString();
        Dignity = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        Remarks = in.readString();
    }

    /**
     * Android calls this factory to rebuild beans from a Parcel. It must be a public static field
     * named CREATOR for the framework to find it.
     */
    public static final Creator<RegistrationMemberBean> CREATOR = new Creator<RegistrationMemberBean>() {
        @Override
        public RegistrationMemberBean createFromParcel(Parcel in) {
            return new RegistrationMemberBean(in);
        }

        @Override
        public RegistrationMemberBean[] newArray(int size) {
            return new RegistrationMemberBean[size];
        }
    };

    /**
     * This constructor sets all thirteen fields, including isSelect and Remarks, so the -1
     * defaults for Sex and Dignity apply only through the no-argument constructor.
     */
    public RegistrationMemberBean(String registrationID, String name, String headImage, String status, String telePhone, String contact, String contactTel, String identityID, int sex, String age, int dignity, boolean isSelect, String remarks) {
        RegistrationID = registrationID;
        Name = name;
        HeadImage = headImage;
        Status = status;
        TelePhone = telePhone;
        Contact = contact;
        ContactTel = contactTel;
        IdentityID = identityID;
        Sex = sex;
        Age = age;
        Dignity = dignity;
        this.isSelect = isSelect;
        Remarks = remarks;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTelePhone() {
        return TelePhone;
    }

    public void setTelePhone(String telePhone) {
        TelePhone = telePhone;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String contactTel) {
        ContactTel = contactTel;
    }

    public String getIdentityID() {
        return IdentityID;
    }

    public void setIdentityID(String identityID) {
        IdentityID = identityID;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public int getDignity() {
        return Dignity;
    }

    public void setDignity(int dignity) {
        Dignity = dignity;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in declaration order: eight Strings, Sex as an int, Age, Dignity as an
     * int, isSelect as a byte, then Remarks.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RegistrationID);
        dest.writeString(Name);
        dest.writeString(HeadImage);
        dest.writeString(Status);
        dest.writeString(TelePhone);
        dest.writeString(Contact);
        dest.writeString(ContactTel);
        dest.writeString(IdentityID);
        dest.writeInt(Sex);
        dest.writeString(Age);
        dest.writeInt(Dignity);
        // The flag is encoded as 1 or 0 so that the Parcel constructor's "!= 0" test restores it.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        // Remarks is written last, matching its position as the final read in the Parcel
        // constructor.
        dest.writeString(Remarks);
    }

    @Override
    public String toString() {
        return "RegistrationMemberBean{" +
                "RegistrationID='" + RegistrationID + '\'' +
                ", Name='" + Name + '\'' +
                ", HeadImage='" + HeadImage + '\'' +
                ", Status=" + Status +
                ", TelePhone='" + TelePhone + '\'' +
                ", Contact='" + Contact + '\'' +
                ", ContactTel='" + ContactTel + '\'' +
                ", IdentityID='" + IdentityID + '\'' +
                ", Sex=" + Sex +
                ", Age='" + Age + '\'' +
                ", Dignity=" + Dignity +
                ", isSelect=" + isSelect +
                '}';
    }
}
