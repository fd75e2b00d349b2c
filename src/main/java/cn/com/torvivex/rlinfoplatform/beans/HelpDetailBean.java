/*
 * Holds one mutual-help item in detail: title, category name, a begin and end date, contact name,
 * phone, address, description, an int status and a list of images. Each value is stored and
 * returned unchanged, with no parsing or checks.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import java.util.List;

/**
 * 互助信息详情
 */
public class HelpDetailBean {

    private String Title;
    private String HelpInfoCategoryName;
    /**
     * BeginDate and EndDate are Strings, and nothing here checks that the begin date comes first
     * or parses either value.
     */
    private String BeginDate;
    private String EndDate;
    private String Contacts;
    private String Tel;
    private String Address;
    private String Describe;
    /**
     * Status is an int that reads 0 when unset.
     */
    private int Status;
    /**
     * ImgesList stays null until set, so iterating it before then throws NullPointerException;
     * each entry is one ImageBean.
     */
    private List<ImageBean> ImgesList;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getHelpInfoCategoryName() {
        return HelpInfoCategoryName;
    }

    public void setHelpInfoCategoryName(String HelpInfoCategoryName) {
        this.HelpInfoCategoryName = HelpInfoCategoryName;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String Contacts) {
        this.Contacts = Contacts;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String Describe) {
        this.Describe = Describe;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public List<ImageBean> getImgesList() {
        return ImgesList;
    }

    public void setImgesList(List<ImageBean> ImgesList) {
        this.ImgesList = ImgesList;
    }
}
