/*
 * Carries one resident's household record: a success flag, personal details mostly as Strings, an
 * int Age and a list of family members. Accessors store and return values unchanged, with no
 * parsing or validation.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 群众家庭信息及家庭成员
 */
public class FamilyBean {

    /**
     * IsSuccess is read through isSuccess() but written through setIsSuccess(), so the getter and
     * setter names do not share one suffix.
     */
    private boolean IsSuccess;
    private String MemberName;
    private String Name;
    private String Sex;
    /**
     * Age is an int that reads 0 when unset, so an unset age and a real age of zero look the same.
     */
    private int Age;
    private String IDNum;
    /**
     * Telphone and Telephone are two independent fields with their own accessors; a value set on
     * one is never visible through the other.
     */
    private String Telphone;
    private String Telephone;
    private String Education;
    private String Community;
    /**
     * AverageIncome and IsPoor are kept as Strings, so arithmetic on the income or a boolean test
     * on IsPoor needs the caller to convert first.
     */
    private String AverageIncome;
    private String IsPoor;
    private String Address;
    /**
     * FamilyMemberInfoList stays null until set, so iterating it before then throws
     * NullPointerException.
     */
    private List<FamilyMemberBean> FamilyMemberInfoList;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String MemberName) {
        this.MemberName = MemberName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int Age) {
        this.Age = Age;
    }

    public String getIDNum() {
        return IDNum;
    }

    public void setIDNum(String IDNum) {
        this.IDNum = IDNum;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String Telphone) {
        this.Telphone = Telphone;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String Education) {
        this.Education = Education;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String Community) {
        this.Community = Community;
    }

    public String getAverageIncome() {
        return AverageIncome;
    }

    public void setAverageIncome(String AverageIncome) {
        this.AverageIncome = AverageIncome;
    }

    public String getIsPoor() {
        return IsPoor;
    }

    public void setIsPoor(String IsPoor) {
        this.IsPoor = IsPoor;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public List<FamilyMemberBean> getFamilyMemberInfoList() {
        return FamilyMemberInfoList;
    }

    public void setFamilyMemberInfoList(List<FamilyMemberBean> FamilyMemberInfoList) {
        this.FamilyMemberInfoList = FamilyMemberInfoList;
    }
}
