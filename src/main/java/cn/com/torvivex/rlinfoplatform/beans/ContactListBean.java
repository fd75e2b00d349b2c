/*
 * Serves as a department header row, item type 0, in an expandable list whose children are
 * members.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 通讯录中的部门，展开后显示部门成员（类型0为部门头，成员UserMineBean为类型1）
 */
public class ContactListBean extends AbstractExpandableItem<UserMineBean> implements MultiItemEntity {

    private String DeptName;
    private List<UserMineBean> MineList;

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public List<UserMineBean> getMineList() {
        return MineList;
    }

    /**
     * setMineList only stores the field and calls no addSubItem, so the sub-items inherited for
     * expansion stay unchanged by it.
     */
    public void setMineList(List<UserMineBean> mineList) {
        MineList = mineList;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
