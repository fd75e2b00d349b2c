/*
 * Describes one community activity row: identifiers for the registration and the activity, a
 * title, an address, two time values kept as text, and three integer status codes. It can be built
 * empty and filled by setters, or in one call through the nine-argument constructor.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 社区活动列表项
 */
public class CommunityActivityBean {

    private String RegistrationID;
    private String ActivityID;
    private String Title;
    private String Address;
    /**
     * BeginTime and RegistrationDeadline are plain Strings; nothing here parses them, so ordering
     * or comparing the dates falls to the caller.
     */
    private String BeginTime;
    private String RegistrationDeadline;
    /**
     * ActivityStatus, RegistrationStatus and Status are three independent ints; each reads 0 when
     * unset, and setting one never changes another.
     */
    private int ActivityStatus;
    private int RegistrationStatus;
    private int Status;

    public CommunityActivityBean() {
    }

    /**
     * The six String parameters come first in field order and the three ints last; two Strings
     * passed in the wrong order, for example title and address, compile and are stored swapped.
     */
    public CommunityActivityBean(String registrationID, String activityID, String title, String address, String beginTime, String registrationDeadline, int activityStatus, int registrationStatus, int status) {
        RegistrationID = registrationID;
        ActivityID = activityID;
        Title = title;
        Address = address;
        BeginTime = beginTime;
        RegistrationDeadline = registrationDeadline;
        ActivityStatus = activityStatus;
        RegistrationStatus = registrationStatus;
        Status = status;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String RegistrationID) {
        this.RegistrationID = RegistrationID;
    }

    public String getActivityID() {
        return ActivityID;
    }

    public void setActivityID(String ActivityID) {
        this.ActivityID = ActivityID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getRegistrationDeadline() {
        return RegistrationDeadline;
    }

    public void setRegistrationDeadline(String RegistrationDeadline) {
        this.RegistrationDeadline = RegistrationDeadline;
    }

    public int getActivityStatus() {
        return ActivityStatus;
    }

    public void setActivityStatus(int ActivityStatus) {
        this.ActivityStatus = ActivityStatus;
    }

    public int getRegistrationStatus() {
        return RegistrationStatus;
    }

    public void setRegistrationStatus(int RegistrationStatus) {
        this.RegistrationStatus = RegistrationStatus;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
