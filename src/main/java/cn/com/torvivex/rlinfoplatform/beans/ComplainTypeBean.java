/*
 * Pairs the ID and Name of one report type as two Strings; the accessors store and return values
 * unchanged.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 举报类型
 */
public class ComplainTypeBean {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
