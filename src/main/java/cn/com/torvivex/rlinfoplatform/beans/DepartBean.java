/*
 * Holds a department's ID, name and map coordinates as doubles behind plain accessors.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 带地图坐标的部门
 */
public class DepartBean {

    private String ID;
    private String DepartName;
    /**
     * Unset coordinates read as 0.0, itself a valid position, so they cannot be told from real
     * ones by value alone.
     */
    private double Latitude;
    private double Longitude;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDepartName() {
        return DepartName;
    }

    public void setDepartName(String DepartName) {
        this.DepartName = DepartName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }
}
