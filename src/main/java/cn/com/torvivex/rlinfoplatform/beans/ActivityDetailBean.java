/*
 * Holds the detail view of one community activity. It adds detail fields to the inherited activity
 * summary fields: a cancel reason, registration and limit counts, body text, a name, a sex code
 * and a phone string, two lists of RegistrationMemberBean and an IsShowApplicant code. Every field
 * is private and reached only through plain getters and setters, so nothing is checked or derived
 * here. Callers fill it either field by field or through one of the two constructors.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * The summary fields come from CommunityActivityBean, and this class only layers detail fields on
 * top of them.
 */
public class ActivityDetailBean extends CommunityActivityBean {

    private String CancelReason;
    private int RegistrationCount;
    private int LimitCount;
    private String Content;
    private String Name;
    private int Sex;
    private String TelePhone;
    private List<RegistrationMemberBean> MineRegistration;
    private List<RegistrationMemberBean> RegistrationMember;
    private int IsShowApplicant ;

    /**
     * Leaves every field at its Java default: null for strings and lists, 0 for the int counts and
     * codes.
     */
    public ActivityDetailBean() {
    }

    /**
     * Sets only the detail fields; the implicit super() call leaves the inherited summary fields
     * as the parent's no-argument constructor sets them.
     */
    public ActivityDetailBean( String cancelReason, int registrationCount, int limitCount, String content, String name, int sex, String telePhone, List<RegistrationMemberBean> mineRegistration, List<RegistrationMemberBean> registrationMember,int isShowApplicant ) {
        CancelReason = cancelReason;
        RegistrationCount = registrationCount;
        LimitCount = limitCount;
        Content = content;
        Name = name;
        Sex = sex;
        TelePhone = telePhone;
        // Both lists are stored by reference, so later changes to the caller's lists show through
        // the getters.
        MineRegistration = mineRegistration;
        RegistrationMember = registrationMember;
        IsShowApplicant=isShowApplicant;
    }

    /**
     * First passes the first nine arguments, in this order, to the parent constructor; several
     * neighbouring parameters share a type, so a misordered call still compiles.
     */
    public ActivityDetailBean(String registrationID, String activityID, String title, String address, String beginTime, String registrationDeadline, int activityStatus, int registrationStatus, int status, String cancelReason, int registrationCount, int limitCount, String content, String name, int sex, String telePhone, List<RegistrationMemberBean> mineRegistration, List<RegistrationMemberBean> registrationMember,int isShowApplicant) {
        super(registrationID, activityID, title, address, beginTime, registrationDeadline, activityStatus, registrationStatus, status);
        CancelReason = cancelReason;
        RegistrationCount = registrationCount;
        LimitCount = limitCount;
        Content = content;
        Name = name;
        Sex = sex;
        TelePhone = telePhone;
        MineRegistration = mineRegistration;
        RegistrationMember = registrationMember;
        IsShowApplicant=isShowApplicant;
    }


    public String getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(String cancelReason) {
        CancelReason = cancelReason;
    }

    public int getRegistrationCount() {
        return RegistrationCount;
    }

    public void setRegistrationCount(int registrationCount) {
        RegistrationCount = registrationCount;
    }

    /**
     * No relation between RegistrationCount and LimitCount is enforced; either takes any int.
     */
    public int getLimitCount() {
        return LimitCount;
    }

    public void setLimitCount(int limitCount) {
        LimitCount = limitCount;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getTelePhone() {
        return TelePhone;
    }

    public void setTelePhone(String telePhone) {
        TelePhone = telePhone;
    }

    public List<RegistrationMemberBean> getMineRegistration() {
        return MineRegistration;
    }

    public void setMineRegistration(List<RegistrationMemberBean> mineRegistration) {
        MineRegistration = mineRegistration;
    }

    public List<RegistrationMemberBean> getRegistrationMember() {
        return RegistrationMember;
    }

    public void setRegistrationMember(List<RegistrationMemberBean> registrationMember) {
        RegistrationMember = registrationMember;
    }

    public int getIsShowApplicant() {
        return IsShowApplicant;
    }

    public void setIsShowApplicant(int isShowApplicant) {
        IsShowApplicant = isShowApplicant;
    }
}
