/*
 * Event with no setters, pairing a display title with a department id; both are fixed at
 * construction.
 */
package cn.com.torvivex.rlinfoplatform.eventbus;

/**
 * 地图上选择了部门（deptID为空表示全部）
 */
public class MapMarkerClickEvent {

    private String title;
    private String deptID;

    public MapMarkerClickEvent(String title, String deptID) {
        this.title = title;
        this.deptID = deptID;
    }

    public String getTitle() {
        return title;
    }

    public String getDeptID() {
        return deptID;
    }
}
