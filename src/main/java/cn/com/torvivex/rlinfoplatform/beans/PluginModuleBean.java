/*
 * Describes one module entry: either a plugin with a prefix and an add-bar image and URL, or a
 * simpler entry given only code, name, flag and icon resource ID. It implements Parcelable so it
 * can be put into an Intent or Bundle. isPluginModule tells the two kinds apart and starts as
 * true. All eight fields are parceled, in the same order in writeToParcel and the Parcel
 * constructor.
 */
package cn.com.torvivex.rlinfoplatform.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginModuleBean implements Parcelable {
    public PluginModuleBean() {
    }

    /**
     * Reads in writeToParcel's order; the byte read here replaces the true default of
     * isPluginModule, so a parceled false stays false.
     */
    protected PluginModuleBean(Parcel in) {
        Code = in.readString();
        Name = in.readString();
        Prefix = in.readString();
        InAddBarImage = in.readString();
        InAddBarUrl = in.readString();
        CheckRoleType = in.readInt();
        isPluginModule = in.readByte() != 0;
        iconResID = in.readInt();
    }

    /**
     * Leaves isPluginModule at its true default and iconResID at 0.
     */
    public PluginModuleBean(String code, String name, String prefix, String inAddBarImage, String inAddBarUrl, int checkRoleType) {
        Code = code;
        Name = name;
        Prefix = prefix;
        InAddBarImage = inAddBarImage;
        InAddBarUrl = inAddBarUrl;
        CheckRoleType = checkRoleType;
    }

    /**
     * Sets only code, name, flag and icon; Prefix, InAddBarImage and InAddBarUrl stay null and
     * CheckRoleType stays 0.
     */
    public PluginModuleBean(String code, String name, boolean isPluginModule, int iconResID) {
        Code = code;
        Name = name;
        this.isPluginModule = isPluginModule;
        this.iconResID = iconResID;
    }

    /**
     * Code : CD3F3A5F35
     * Name : Name1491375549444
     * Prefix : Prefix1491375549444
     * InAddBarImage : InAddBarImage1491375549444
     * InAddBarUrl : InAddBarUrl1491375549444
     * CheckRoleType : 0
     */

    private String Code;
    private String Name;
    private String Prefix;
    private String InAddBarImage;
    private String InAddBarUrl;
    private int CheckRoleType;


    /**
     * The initializer runs before each constructor body, so the flag is false only where a
     * constructor or setter assigns false.
     */
    private boolean isPluginModule = true;  //是否是插件模块，默认true
    /**
     * Int resource ID; stays 0 when neither the four-argument constructor nor the setter sets it.
     */
    private int iconResID;  //插件模块图标

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrefix() {
        return Prefix;
    }

    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    public String getInAddBarImage() {
        return InAddBarImage;
    }

    public void setInAddBarImage(String inAddBarImage) {
        InAddBarImage = inAddBarImage;
    }

    public String getInAddBarUrl() {
        return InAddBarUrl;
    }

    public void setInAddBarUrl(String inAddBarUrl) {
        InAddBarUrl = inAddBarUrl;
    }

    public int getCheckRoleType() {
        return CheckRoleType;
    }

    public void setCheckRoleType(int checkRoleType) {
        CheckRoleType = checkRoleType;
    }

    public boolean isPluginModule() {
        return isPluginModule;
    }

    public void setPluginModule(boolean pluginModule) {
        isPluginModule = pluginModule;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }


    /**
     * Factory that rebuilds instances through the Parcel constructor; newArray only allocates an
     * empty array.
     */
    public static final Creator<PluginModuleBean> CREATOR = new Creator<PluginModuleBean>() {
        @Override
        public PluginModuleBean createFromParcel(Parcel source) {
            return new PluginModuleBean(source);
        }

        @Override
        public PluginModuleBean[] newArray(int size) {
            return new PluginModuleBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Code);
        dest.writeString(Name);
        dest.writeString(Prefix);
        dest.writeString(InAddBarImage);
        dest.writeString(InAddBarUrl);
        dest.writeInt(CheckRoleType);
        // The boolean goes out as one byte, 1 or 0, because it is read back with readByte() != 0.
        dest.writeByte(isPluginModule ? (byte) 1 : (byte) 0);
        dest.writeInt(iconResID);
    }
}
