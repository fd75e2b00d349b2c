/*
 * Holds an attendance place type code, its display name and a selection flag, all behind plain
 * accessors.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 考勤地点类型（isSelect为界面选中状态）
 */
public class GeoPointBean {

    private int Type;
    private String TypeName;
    /**
     * IsSelect starts false and changes only through setIsSelect; nothing here clears other
     * entries' selections.
     */
    private boolean IsSelect;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public boolean getIsSelect() {
        return IsSelect;
    }

    public void setIsSelect(boolean IsSelect) {
        this.IsSelect = IsSelect;
    }
}
