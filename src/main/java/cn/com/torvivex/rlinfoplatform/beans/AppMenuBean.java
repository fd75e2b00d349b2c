/*
 * Holds one home menu entry's display name, icon URL and external-link data as public fields.
 */
package cn.com.torvivex.rlinfoplatform.beans;

/**
 * 首页菜单项，Code决定打开的页面，外链菜单打开ExternallinksUrl
 */
public class AppMenuBean {
    public String Code;
    public String Name;
    public String ImageUrl;
    /**
     * A Boolean object, so it can be null as well as true or false.
     */
    public Boolean IsExternallinks;
    public String ExternallinksUrl;
}
