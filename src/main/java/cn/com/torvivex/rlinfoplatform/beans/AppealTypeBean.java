/*
 * Holds an ID and title pair; SelectTypeAdapter compares the ID to mark the selected row and shows
 * the title.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 诉求/办事类型
 */
public class AppealTypeBean {

    private String ID;
    private String Title;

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
}
