/*
 * Models a Serializable category tree in which each node holds an ID, a title and child nodes of
 * its own type.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 商品/互助分类，List为子分类
 */
public class GoodsTypeBean implements Serializable {

    private String ID;
    private String Title;
    /**
     * The children serialize with the node, which needs a serializable List implementation such as
     * ArrayList.
     */
    private List<GoodsTypeBean> List;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public List<GoodsTypeBean> getList() {
        return List;
    }

    public void setList(List<GoodsTypeBean> List) {
        this.List = List;
    }
}
