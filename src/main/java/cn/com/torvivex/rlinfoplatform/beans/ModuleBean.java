/*
 * Holds one module's code, name and icon, plus a nested ModuleContent with title, text, click
 * target and creation time, all as strings. It can be built empty and filled by the setters, or in
 * one step with the four-argument constructor.
 */
package cn.com.torvivex.rlinfoplatform.beans;

public class ModuleBean {

    /**
     * Content : {"ClickUrl":null,"Title":"邮箱","Content":"邮箱内邮件未读数量：12","DefCreateTimeStr":"2017/05/04 17:35:30"}
     * ModuleCode : 7S1V09Q3Z
     * ModuleName : 邮箱
     */

    private ModuleContent Content;
    private String ModuleCode;
    /**
     * ModuleIcon has no key in the sample and stays null unless set.
     */
    private String ModuleIcon;
    private String ModuleName;

    public ModuleBean() {
    }

    /**
     * Stores the given content object itself, not a copy, so later changes to it show through
     * getContent.
     */
    public ModuleBean(ModuleContent content, String moduleCode, String moduleIcon, String moduleName) {
        this.Content = content;
        this.ModuleCode = moduleCode;
        this.ModuleIcon = moduleIcon;
        this.ModuleName = moduleName;
    }

    public ModuleContent getContent() {
        return Content;
    }

    public void setContent(ModuleContent content) {
        this.Content = content;
    }

    public String getModuleCode() {
        return ModuleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.ModuleCode = moduleCode;
    }

    public String getModuleIcon() {
        return ModuleIcon;
    }

    public void setModuleIcon(String moduleIcon) {
        this.ModuleIcon = moduleIcon;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        this.ModuleName = moduleName;
    }

    /**
     * Nested value of Content; its own Content field is the plain text line, distinct from the
     * outer object field of the same name.
     */
    public static class ModuleContent {
        /**
         * ClickUrl : null
         * Title : 邮箱
         * Content : 邮箱内邮件未读数量：12
         * DefCreateTimeStr : 2017/05/04 17:35:30
         */

        private String ClickUrl;
        private String Title;
        private String Content;
        private String DefCreateTimeStr;

        public String getClickUrl() {
            return ClickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.ClickUrl = clickUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public String getDefCreateTimeStr() {
            return DefCreateTimeStr;
        }

        public void setDefCreateTimeStr(String defCreateTimeStr) {
            this.DefCreateTimeStr = defCreateTimeStr;
        }
    }
}
