/*
 * Carries user data for forms: a success flag and a ReturnData string, plus login name, real name,
 * sex, age, ID number, phone, work and community fields. Every accessor passes values through
 * unchanged. No format is enforced here for the ID number, the phone or any other field.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 用户信息（注册、活动报名时填表用）
 */
public class UserInfoBean {

    /**
     * Read through getIsSuccess rather than isSuccess; defaults to false.
     */
    private boolean IsSuccess;
    private String ReturnData;
    private String LoginName;
    private String UserName;
    /**
     * Sex is a String here, unlike the int Sex in the chat and group member beans.
     */
    private String Sex;
    /**
     * Primitive int, so an unset age reads 0.
     */
    private int Age;
    private String IDNum;
    private String TelPhone;
    /**
     * WorkID and CommunityID sit beside their display names WorkName and Community; setting one
     * does not update the other.
     */
    private String WorkID;
    private String WorkName;
    private String CommunityID;
    private String Community;

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getReturnData() {
        return ReturnData;
    }

    public void setReturnData(String ReturnData) {
        this.ReturnData = ReturnData;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String LoginName) {
        this.LoginName = LoginName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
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

    public String getTelPhone() {
        return TelPhone;
    }

    public void setTelPhone(String TelPhone) {
        this.TelPhone = TelPhone;
    }

    public String getWorkID() {
        return WorkID;
    }

    public void setWorkID(String WorkID) {
        this.WorkID = WorkID;
    }

    public String getWorkName() {
        return WorkName;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String CommunityID) {
        this.CommunityID = CommunityID;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String Community) {
        this.Community = Community;
    }
}
