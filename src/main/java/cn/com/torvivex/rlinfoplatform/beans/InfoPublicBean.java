/*
 * Describes one public information entry by ID, URL, type, title, preview text, publish date,
 * cover image URL, data source and an int IsProject flag. GreenChannelBean extends this class
 * without adding members, so any change here also changes that type.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 信息公开列表项
 */
public class InfoPublicBean {

    private String ID;
    private String URL;
    /**
     * InfoType is a String, so matching it against a code needs equals.
     */
    private String InfoType;
    private String Title;
    private String PreContent;
    /**
     * PublishDate is a String, so ordering entries by date needs parsing outside this class.
     */
    private String PublishDate;
    private String CoverPhotoUrl;
    private String DataSource;
    /**
     * IsProject is an int rather than a boolean and reads 0 when unset.
     */
    private int IsProject;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String InfoType) {
        this.InfoType = InfoType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPreContent() {
        return PreContent;
    }

    public void setPreContent(String PreContent) {
        this.PreContent = PreContent;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getCoverPhotoUrl() {
        return CoverPhotoUrl;
    }

    public void setCoverPhotoUrl(String CoverPhotoUrl) {
        this.CoverPhotoUrl = CoverPhotoUrl;
    }

    public String getDataSource() {
        return DataSource;
    }

    public void setDataSource(String DataSource) {
        this.DataSource = DataSource;
    }

    public int getIsProject() {
        return IsProject;
    }

    public void setIsProject(int IsProject) {
        this.IsProject = IsProject;
    }
}
