/*
 * Models one node of a department tree that nests itself through Children, with ParentID also
 * naming the parent.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 部门树节点
 */
public class DepartTreeBean {

    private String ID;
    /**
     * ParentID and Children both describe links, but nothing here keeps them in step; each is set
     * separately.
     */
    private String ParentID;
    private String Name;
    private List<DepartTreeBean> Children;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String ParentID) {
        this.ParentID = ParentID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public List<DepartTreeBean> getChildren() {
        return Children;
    }

    public void setChildren(List<DepartTreeBean> Children) {
        this.Children = Children;
    }
}
