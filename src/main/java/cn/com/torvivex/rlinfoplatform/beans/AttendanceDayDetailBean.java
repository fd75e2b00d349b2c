/*
 * Carries one day's attendance detail: a head image string, an address string and a list of
 * AttendanceTimeBean records. Each record holds a type code, time, office type, address,
 * questionnaire text and an IsFill code. Both levels are plain getter and setter holders with no
 * checks, so the int codes keep whatever values callers put in.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

public class AttendanceDayDetailBean {

    private String HeadImage;
    private String SohoAddress;
    /**
     * Null until set; the list is kept by reference as given.
     */
    private List<AttendanceTimeBean> AttendanceTime;

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getSohoAddress() {
        return SohoAddress;
    }

    public void setSohoAddress(String sohoAddress) {
        SohoAddress = sohoAddress;
    }

    public List<AttendanceTimeBean> getAttendanceTime() {
        return AttendanceTime;
    }

    public void setAttendanceTime(List<AttendanceTimeBean> attendanceTime) {
        AttendanceTime = attendanceTime;
    }

    /**
     * Static nested, so records can be built without an enclosing AttendanceDayDetailBean.
     */
    public static class AttendanceTimeBean {

        private int Type;
        private String Time;
        private int OfficeType;
        private String Address;
        private String Questionnaire;
        /**
         * Stored as an int; no range is checked.
         */
        private int IsFill;

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public int getOfficeType() {
            return OfficeType;
        }

        public void setOfficeType(int officeType) {
            OfficeType = officeType;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getQuestionnaire() {
            return Questionnaire;
        }

        public void setQuestionnaire(String questionnaire) {
            Questionnaire = questionnaire;
        }

        public int getIsFill() {
            return IsFill;
        }

        public void setIsFill(int isFill) {
            IsFill = isFill;
        }
    }
}
