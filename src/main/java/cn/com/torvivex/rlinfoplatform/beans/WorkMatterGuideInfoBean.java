/*
 * Holds one guide item: id, name, page URL, type code and booking URL, each set and returned
 * exactly as given with no checks on the URL strings.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 办事指南事项
 */
public class WorkMatterGuideInfoBean {

    private String ID;
    private String Name;
    private String Url;
    private String TypeCode;
    /**
     * BespeakUrl is independent of Url; either stays null when not provided.
     */
    private String BespeakUrl;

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

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String TypeCode) {
        this.TypeCode = TypeCode;
    }

    public String getBespeakUrl() {
        return BespeakUrl;
    }

    public void setBespeakUrl(String BespeakUrl) {
        this.BespeakUrl = BespeakUrl;
    }
}
