/*
 * One row of a multi-type list, with public member fields.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 工作群成员列表的一行：type 0为成员，type 1为群名称头
 */
public class WorkGroupMemberBean implements MultiItemEntity {
    public String MineID;
    public String Name;
    public String RealName;
    public String HeadImage;
    public int Sex;
    public int type;

    @Override
    public int getItemType() {
        return type;
    }
}
