/*
 * Stores one service-guide category as three Strings: ID, Code and Name. Code and ID are separate
 * values, and setting one does not affect the other.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 办事指南分类
 */
public class DoWorkTypeBean {

    private String ID;
    private String Code;
    private String Name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
