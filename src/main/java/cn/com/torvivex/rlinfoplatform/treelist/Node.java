package cn.com.torvivex.rlinfoplatform.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点：id、父节点id、名称、展开与选中状态、父子关系
 */
public class Node<T> {

    private T id;
    private T pId;
    private String name;
    private boolean isExpand = false;
    private boolean isChecked = false;
    private Node<T> parent;
    private List<Node<T>> children = new ArrayList<>();

    public Node(T id, T pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public T getId() {
        return id;
    }

    public T getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Node<T> getParent() {
        return parent;
    }

    public void setParent(Node<T> parent) {
        this.parent = parent;
    }

    public List<Node<T>> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 根节点为0级
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
