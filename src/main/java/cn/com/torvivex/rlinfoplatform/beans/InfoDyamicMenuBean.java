/*
 * Mutable holder for one menu entry: three strings (ID, Code, Name) and three int flags. It is
 * filled either field by field through the setters after the no-argument constructor, or all at
 * once through the six-argument constructor. Nothing is validated, so any field may stay null or
 * 0.
 */
package cn.com.torvivex.rlinfoplatform.beans;

public class InfoDyamicMenuBean {

    /**
     * ID : d381bc8d-255c-4b7a-a795-7ddf01a48f93
     * Code : 711053012260
     * Name : 全部
     * IsSubscribe : 0
     */

    private String ID;
    private String Code;
    private String Name;
    private int IsSubscribe;
    private int Type;
    private int CanBeSubscribed;

    public InfoDyamicMenuBean() {

    }

    /**
     * Assigns the six arguments to the fields in declaration order without checking any of them.
     */
    public InfoDyamicMenuBean(String ID, String code, String name, int isSubscribe, int type, int canBeSubscribed) {
        this.ID = ID;
        this.Code = code;
        this.Name = name;
        this.IsSubscribe = isSubscribe;
        this.Type = type;
        this.CanBeSubscribed = canBeSubscribed;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIsSubscribe() {
        return IsSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        IsSubscribe = isSubscribe;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getCanBeSubscribed() {
        return CanBeSubscribed;
    }

    public void setCanBeSubscribed(int canBeSubscribed) {
        CanBeSubscribed = canBeSubscribed;
    }

    @Override
    public String toString() {
        // Prints only ID, Code, Name and IsSubscribe; Type and CanBeSubscribed are not part of the
        // output.
        return "InfoDyamicMenuBean{" +
                "ID='" + ID + '\'' +
                ", Code='" + Code + '\'' +
                ", Name='" + Name + '\'' +
                ", IsSubscribe=" + IsSubscribe +
                '}';
    }
}
